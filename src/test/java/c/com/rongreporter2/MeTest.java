/*
 * Robolectric tests drive the Me tab of MainActivity and the screens it opens, then check views,
 * toasts, dialogs, started intents, saved preferences and what the backend stored. Most tests
 * start with logIn() or meTab(), click views by id, and wait on a condition before asserting,
 * because loads finish asynchronously. Failure paths are set up by calling backend.Backend.fail or
 * drop with a path fragment before the step. Several tests then call it again with an empty string
 * before a step that must succeed. Private helpers at the end answer picker requests, drag grid
 * cells, force a layout and read private fields by reflection.
 */
package c.com.rongreporter2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import c.com.rongreporter2.fragment.home.News_Details_Activity;
import c.com.rongreporter2.fragment.me.activity.Choujiang_Jilu_Activity;
import c.com.rongreporter2.fragment.me.activity.Dingdan_listActivity;
import c.com.rongreporter2.fragment.me.activity.Fapiao_Activity;
import c.com.rongreporter2.fragment.me.activity.Guize;
import c.com.rongreporter2.fragment.me.activity.My_Xiansuo_Activity;
import c.com.rongreporter2.fragment.me.activity.News_Baoliao_Activity;
import c.com.rongreporter2.fragment.me.activity.Queren_xiadanActivity;
import c.com.rongreporter2.fragment.me.activity.Shop_DetailsActivity;
import c.com.rongreporter2.fragment.me.activity.Shoping_JifenActivity;
import c.com.rongreporter2.fragment.me.activity.Shoucang_Activity;
import c.com.rongreporter2.fragment.me.activity.YijianActivity;
import c.com.rongreporter2.net.ServiceGenerator;
import c.com.rongreporter2.net.inter.Me_Imterface;
import c.com.rongreporter2.utils.SPkeys;
import c.com.rongreporter2.view.LoadingFragment;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Me tab and the screens it opens. */
public class MeTest extends AppTest {

    @Test
    public void meTabShowsProfileAndOpensItsScreens() {
        MainActivity main = meTab();
        // meTab has already waited for the credits label to read 100积分, so the stored JIFEN
        // preference must hold the same 100 by now.
        assertEquals("100", prefs.getString(SPkeys.JIFEN, ""));
        assertEquals("示例新闻8000", text(main, R.id.user_hao));
        assertEquals("V.1.0", text(main, R.id.banben));
        // rows and screens are parallel: clicking rows[i] must start screens[i], compared by the
        // class name of the next started intent.
        int[] rows = {R.id.xinwen, R.id.xiansuo, R.id.shoucang, R.id.fapiao};
        List<Class<?>> screens = Arrays.asList(News_Baoliao_Activity.class, My_Xiansuo_Activity.class, Shoucang_Activity.class, Fapiao_Activity.class);
        for (int i = 0; i < rows.length; i++) {
            click(main, rows[i]);
            // getNextStartedActivity removes the intent it returns, so each loop pass sees only
            // the one started by its own click.
            assertEquals(screens.get(i).getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void pickedAvatarIsUploadedAndSaved() throws Exception {
        MainActivity main = meTab();
        click(main, R.id.edit_user);
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView grid = dialog.findViewById(R.id.grid_view);
        // The dialog's grid offers 21 choices; clicking position 0 must show the loading fragment
        // at once.
        assertEquals(21, grid.getAdapter().getCount());
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        FragmentManager fm = main.getSupportFragmentManager();
        // executePendingTransactions applies the commit made by the click, so findFragmentByTag
        // sees the loading fragment now and not on a later frame.
        fm.executePendingTransactions();
        assertTrue(fm.findFragmentByTag("loading") instanceof LoadingFragment);

        waitForToast("更换成功！");
        waitFor(() -> fm.findFragmentByTag("loading") == null);
        assertFalse(dialog.isShowing());
        // The profile is read back through the app's own Me_Imterface for user 1 with its token,
        // so the avatar check goes to the server's record rather than to the screen.
        String avatar = ServiceGenerator.createService(Me_Imterface.class, null).medata("1", "token-user1").execute().body().getData().getAvatar();
        assertTrue(avatar, avatar.startsWith("http://api.service.example:9180/index.php/uploads/up_"));
        // A plain OkHttp client downloads the stored avatar; 0xFF 0xD8 are the JPEG start-of-image
        // bytes.
        byte[] image = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(avatar).build()).execute().body().bytes();
        assertEquals((byte) 0xFF, image[0]); // the compressed JPEG arrived
        assertEquals((byte) 0xD8, image[1]);
    }

    @Test
    public void logOutClearsPrefsAndRestartsMain() {
        MainActivity main = meTab();
        click(main, R.id.tui_button);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("退出登录", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        // performClick returns true only when a click listener is set, so this assert also proves
        // queding is wired.
        assertTrue(dialog.findViewById(R.id.queding).performClick());
        assertFalse(dialog.isShowing());
        assertTrue(prefs.getAll().isEmpty());
        assertTrue(main.isFinishing());
        // The restart is a fresh MainActivity intent, and it is checked after main is already
        // finishing.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void clearCacheDeletesCachedFilesOnce() throws Exception {
        MainActivity main = meTab();
        // A 100-byte file under the cache dir gives the clear action something to delete, after
        // which huancun must read 0K.
        File cached = new File(app.getCacheDir(), "img/a.png");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[100]);
        click(main, R.id.qing);
        assertFalse(cached.exists());
        assertEquals("清除缓存成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("0K", text(main, R.id.huancun));
        // A second click with nothing left must give the other toast, not the success one.
        click(main, R.id.qing);
        assertEquals("当前没有需要清除的缓存", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tipChecksComeInOrderAndFullTipIsSaved() throws Exception {
        logIn();
        News_Baoliao_Activity tip = start(News_Baoliao_Activity.class);
        // Each checkTip clicks submit with one more field filled, so the sequence of toasts pins
        // the order of the checks: title, content, category, cover, phone, name, attachments, then
        // phone format.
        checkTip(tip, "请输入标题！");
        set(tip, R.id.biao, "路灯坏了");
        checkTip(tip, "请输入内容！");
        set(tip, R.id.contented, "人民路路灯不亮");
        checkTip(tip, "请选择分类！");
        // The category list arrives asynchronously in the private field types; waiting for it
        // keeps the fenlei click from racing that load.
        waitFor(() -> field(tip, "types") != null);
        click(tip, R.id.fenlei);
        tap(row(ShadowDialog.getLatestDialog().findViewById(R.id.dianshang_recy), "民生诉求"));
        assertEquals("民生诉求", text(tip, R.id.sort_leibie));
        checkTip(tip, "请选择封面！");
        click(tip, R.id.camers_xiang);
        // The cover picker must have been started with request code 909, and it is answered with
        // one file.
        pick(tip, 909, "cover.png");
        checkTip(tip, "请输入手机号！");
        set(tip, R.id.shoujihao, "1380013");
        checkTip(tip, "请输入姓名！");
        set(tip, R.id.name, "张三");
        checkTip(tip, "请选择附件图片！");
        backend.Backend.fail("do_upload");
        attach(tip, "x.png"); // not uploaded: not shown, not sent
        backend.Backend.fail("");
        for (String name : new String[]{"a.png", "b.png", "c.png"}) {
            attach(tip, name); // one pick at a time, so the uploads return in the grid's order
        }
        GridView grid = tip.findViewById(R.id.mygridview);
        assertEquals(4, grid.getAdapter().getCount()); // three images and the add cell
        // lay gives the grid a 900 by 900 layout, so getChildAt returns real cells with bounds
        // that drag can hit.
        lay(grid);
        // Dragging cell 0 onto cell 2 moves a to the end: a, b, c becomes b, c, a in listAll, the
        // activity's list of local paths read by reflection.
        drag(grid, 0, 2);
        assertEquals(Arrays.asList("b.png", "c.png", "a.png"), ((List<?>) field(tip, "listAll")).stream().map(p -> new File((String) p).getName()).collect(java.util.stream.Collectors.toList()));
        // Cell 3 is the add cell, which refuses a dragged image with a toast.
        drag(grid, 0, 3);
        assertEquals("此处不可拖动", ShadowToast.getTextOfLatestToast());
        // The grid is laid out again so child 0 is the reordered first image, b, before its delete
        // button is clicked.
        lay(grid);
        assertTrue(grid.getChildAt(0).findViewById(R.id.bt_del).performClick()); // b
        // With b gone, c and a remain, and the 7-digit phone 1380013 now fails the format check.
        checkTip(tip, "手机号格式错误");
        set(tip, R.id.shoujihao, "13800138000");
        for (boolean answered : new boolean[]{true, false}) { // an error status, then no answer
            // Each pass sets exactly one of fail and drop on the save path and clears the other,
            // so the two failures are tried separately.
            backend.Backend.fail(answered ? "userknock/save" : "");
            backend.Backend.drop(answered ? "" : "userknock/save");
            // Clearing the shown toasts keeps the first pass's 提交失败 from counting for the second
            // pass.
            ShadowToast.reset();
            click(tip, R.id.tijiao);
            waitForToast("提交失败");
            assertFalse(tip.isFinishing());
        }
        backend.Backend.drop("");
        click(tip, R.id.tijiao);
        waitFor(tip::isFinishing);
        // The last entry of the stored knocks array is this submission; its files field joins the
        // upload URLs with a comma and a space.
        JsonArray knocks = new Gson().fromJson(backend.Backend.stored("knocks"), JsonArray.class);
        List<String> sent = new java.util.ArrayList<>();
        for (String url : knocks.get(knocks.size() - 1).getAsJsonObject().get("files").getAsString().split(", ")) {
            // pick wrote each file's own name as its content, so reading an upload back names the
            // local file sent: c then a shows that deleted b was left out and the dragged order
            // kept.
            try (InputStream in = new URL(url).openStream()) {
                sent.add(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
        assertEquals(Arrays.asList("c.png", "a.png"), sent);

        My_Xiansuo_Activity mine = start(My_Xiansuo_Activity.class);
        RecyclerView list = mine.findViewById(R.id.xianrecy);
        waitFor(() -> list.getAdapter() != null);
        // The new tip must be listed under its title with state 未审核.
        assertEquals("未审核", ((TextView) item(row(list, "路灯坏了")).findViewById(R.id.state)).getText().toString());
    }

    @Test
    public void backWithTextSavesDraftRestoredNextTime() {
        logIn();
        News_Baoliao_Activity blank = start(News_Baoliao_Activity.class);
        // Going back from an untouched form finishes at once, with no draft dialog.
        click(blank, R.id.back);
        assertTrue(blank.isFinishing());

        News_Baoliao_Activity tip = start(News_Baoliao_Activity.class);
        set(tip, R.id.biao, "草稿标题");
        set(tip, R.id.name, "李四");
        // With text entered, back asks 是否保存草稿？ and keeps the activity open until the dialog is
        // answered.
        tip.onBackPressed();
        assertFalse(tip.isFinishing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(find(dialog.getWindow().getDecorView(), "是否保存草稿？"));
        dialog.findViewById(R.id.queding).performClick();
        assertTrue(tip.isFinishing());

        // Confirming saved the draft, so a new instance comes up with title and name filled in
        // again.
        News_Baoliao_Activity again = start(News_Baoliao_Activity.class);
        assertEquals("草稿标题", text(again, R.id.biao));
        assertEquals("李四", text(again, R.id.name));
    }

    @Test
    public void myTipsShowStatusAndDeleteEmptiesList() {
        logIn();
        My_Xiansuo_Activity mine = start(My_Xiansuo_Activity.class);
        RecyclerView list = mine.findViewById(R.id.xianrecy);
        waitFor(() -> list.getAdapter() != null);
        View item = item(row(list, "小区门口道路破损"));
        assertEquals("已审核", ((TextView) item.findViewById(R.id.state)).getText().toString());
        // A failing delete must leave the list visible; once fail is reset, the same item's delete
        // empties the list and shows zanwu instead.
        backend.Backend.fail("userknock/delete");
        assertTrue(item.findViewById(R.id.shanchu).performClick());
        settle();
        assertEquals(View.VISIBLE, list.getVisibility());
        backend.Backend.fail("");
        assertTrue(item.findViewById(R.id.shanchu).performClick());
        waitFor(() -> mine.findViewById(R.id.zanwu).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void collectionsOpenDetailsAndSwipeMenuCancels() {
        logIn();
        // This screen cancels while cancel_favourite fails. The row leaves the screen, and the
        // second screen proves the server kept it by listing it again.
        Shoucang_Activity failed = start(Shoucang_Activity.class);
        SwipeRecyclerView shown = failed.findViewById(R.id.recycler);
        waitFor(() -> shown.getAdapter().getItemCount() == 1);
        assertNotNull(row(shown, "全市重点项目建设推进会召开（2）"));
        // smoothOpenRightMenu(0) reveals row 0's swipe menu so that its 取消收藏 button can be found
        // and tapped.
        shown.smoothOpenRightMenu(0);
        backend.Backend.fail("cancel_favourite");
        tap(find(shown, "取消收藏")); // the row goes at once, but the server keeps it
        settle();
        backend.Backend.fail("");

        Shoucang_Activity screen = start(Shoucang_Activity.class);
        SwipeRecyclerView list = screen.findViewById(R.id.recycler);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        tap(row(list, "全市重点项目建设推进会召开（2）"));
        // Tapping the row passes the item's id, 105, to News_Details_Activity in the id extra.
        assertEquals("105", nextStarted(News_Details_Activity.class).getStringExtra("id"));

        list.smoothOpenRightMenu(0);
        tap(find(list, "取消收藏"));
        waitForToast("取消收藏成功");
        waitFor(() -> screen.findViewById(R.id.zanwutext).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void exchangeLowersCreditsOnlyWhenEnough() {
        MainActivity main = meTab();
        click(main, R.id.jifenshop);
        Shoping_JifenActivity shop = follow(Shoping_JifenActivity.class);
        assertEquals("100", text(shop, R.id.fen));
        RecyclerView grid = shop.findViewById(R.id.time_recy);
        // All 4 goods must be in the grid before row looks one up by name.
        waitFor(() -> grid.getAdapter().getItemCount() == 4);

        tap(row(grid, "定制帆布袋"));
        Shop_DetailsActivity details = follow(Shop_DetailsActivity.class);
        assertEquals("50 积分", text(details, R.id.text_jinbi));
        // With credits/exchange failing, confirming leaves the order screen open and the stored
        // credits at 100.
        backend.Backend.fail("credits/exchange");
        Queren_xiadanActivity failed = confirm(details);
        settle();
        assertFalse(failed.isFinishing());
        assertEquals("100", prefs.getString(SPkeys.JIFEN, ""));
        backend.Backend.fail("");
        Queren_xiadanActivity order = confirm(details);
        waitForToast("兑换成功！");
        // Subtracting the price of 50 shown on the details screen from 100 leaves 50.
        assertEquals("50", prefs.getString(SPkeys.JIFEN, ""));
        assertTrue(order.isFinishing());

        // The shop grid is still usable after the order screen finished; with 50 credits left,
        // this item's exchange is refused with 积分不足.
        tap(row(grid, "蓝牙音箱"));
        Queren_xiadanActivity tooDear = confirm(follow(Shop_DetailsActivity.class));
        waitForToast("积分不足");
        assertEquals("50", prefs.getString(SPkeys.JIFEN, ""));
        assertFalse(tooDear.isFinishing());
    }

    @Test
    public void exchangeRecordsSplitByStatusAndOpenTheirGoods() {
        logIn();
        // Credits are written straight to prefs, since this test does not go through meTab.
        prefs.edit().putString(SPkeys.JIFEN, "100").commit();
        click(start(Shoping_JifenActivity.class), R.id.ding_list);
        Dingdan_listActivity records = follow(Dingdan_listActivity.class);
        TabLayout tabs = records.findViewById(R.id.tab);
        assertEquals("未兑换", tabs.getTabAt(0).getText().toString());
        assertEquals("已兑换", tabs.getTabAt(1).getText().toString());
        // The test takes fragment 1 as the 已兑换 page, matching tab 1.
        RecyclerView done = records.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.time_recy);
        waitFor(() -> done.getAdapter().getItemCount() == 1);
        tap(row(done, "文创笔记本"));
        Shop_DetailsActivity details = follow(Shop_DetailsActivity.class);
        assertEquals("文创笔记本", text(details, R.id.txttitle));
        confirm(details);
        waitForToast("兑换成功！");
        // The stored credits fall from 100 to 70, so this item cost 30.
        assertEquals("70", prefs.getString(SPkeys.JIFEN, ""));

        // the server exchanged the goods shown: it is the one record not yet collected
        Dingdan_listActivity listed = start(Dingdan_listActivity.class);
        List<Fragment> pages = listed.getSupportFragmentManager().getFragments();
        RecyclerView open = pages.get(0).getView().findViewById(R.id.time_recy);
        RecyclerView again = pages.get(1).getView().findViewById(R.id.time_recy);
        // Both pages are waited for together, because each loads its own list.
        waitFor(() -> open.getAdapter().getItemCount() == 1 && again.getAdapter().getItemCount() == 1);
        assertNotNull(row(open, "文创笔记本"));

        // after a rotation each page still lists its own records
        RecyclerView turned = recreate(listed).getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.time_recy);
        // turned is read from the activity returned by recreate, since the old activity's views
        // are gone.
        waitFor(() -> turned.getAdapter().getItemCount() == 1);
        assertNotNull(row(turned, "文创笔记本"));
    }

    @Test
    public void invoiceFieldsCheckedInOrderThenSavedShownInRecords() {
        logIn();
        Fapiao_Activity form = start(Fapiao_Activity.class);
        // fields, missing and values are parallel: each pass clicks submit with only the earlier
        // fields set, expects the toast for fields[i], then fills that field.
        int[] fields = {R.id.daima, R.id.haoma, R.id.jine, R.id.riqi, R.id.leibie, R.id.guishu};
        String[] missing = {"请输入代码！", "请输入号码！", "请输入金额！", "请输入日期！", "请输入类别！", "请输入归属地！"};
        String[] values = {"044001900211", "87654321", "250.00", "2024-07-01", "增值税普通发票", "市区"};
        for (int i = 0; i < fields.length; i++) {
            click(form, R.id.chou_button);
            assertEquals(missing[i], ShadowToast.getTextOfLatestToast());
            set(form, fields[i], values[i]);
        }
        click(form, R.id.chou_button);
        waitForToast("抽奖成功！");
        assertTrue(form.isFinishing());

        Fapiao_Activity again = start(Fapiao_Activity.class);
        click(again, R.id.jilu);
        RecyclerView records = follow(Choujiang_Jilu_Activity.class).findViewById(R.id.xianrecy);
        waitFor(() -> records.getAdapter() != null);
        // The records screen shows 2 entries, one of them the invoice with code 044001900211 just
        // submitted.
        assertEquals(2, records.getAdapter().getItemCount());
        assertNotNull(row(records, "044001900211"));
        click(again, R.id.guize);
        WebView rules = follow(Guize.class).findViewById(R.id.web_view);
        // Guize fills its WebView with loadDataWithBaseURL asynchronously; the wait lets that load
        // land before its data is read.
        waitFor(() -> shadowOf(rules).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(rules).getLastLoadDataWithBaseURL().data.contains("发票抽奖规则"));
    }

    @Test
    public void feedbackSubmitCloses() {
        MainActivity main = meTab();
        click(main, R.id.yijian);
        YijianActivity feedback = follow(YijianActivity.class);
        // Submitting the feedback screen with nothing typed still shows 提交成功 and finishes it.
        click(feedback, R.id.login_button);
        assertTrue(feedback.isFinishing());
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serverErrorsLeaveMyScreensAsTheyWere() {
        MainActivity main = meTab();
        // With user/update failing, the avatar pick must still end with its loading fragment
        // removed.
        backend.Backend.fail("user/update");
        click(main, R.id.edit_user);
        GridView avatars = ShadowDialog.getLatestDialog().findViewById(R.id.grid_view);
        avatars.performItemClick(avatars.getAdapter().getView(0, null, avatars), 0, 0);
        FragmentManager fm = main.getSupportFragmentManager();
        fm.executePendingTransactions();
        waitFor(() -> fm.findFragmentByTag("loading") == null);
        settle();

        // fail stays set for the rest of this test; the final loop requires that none of the nine
        // screens used or started under it is finishing.
        backend.Backend.fail("api/");
        click(main, R.id.me_line);
        Fapiao_Activity form = start(Fapiao_Activity.class);
        int[] fields = {R.id.daima, R.id.haoma, R.id.jine, R.id.riqi, R.id.leibie, R.id.guishu};
        for (int field : fields) {
            set(form, field, "1");
        }
        click(form, R.id.chou_button);
        List<Activity> screens = List.of(main, form, start(My_Xiansuo_Activity.class), start(Shoucang_Activity.class),
                start(Shoping_JifenActivity.class), start(Dingdan_listActivity.class), start(Choujiang_Jilu_Activity.class),
                start(Guize.class), start(News_Baoliao_Activity.class));
        settle();
        for (Activity screen : screens) {
            assertFalse(screen.isFinishing());
        }
    }

    /**
     * Logs in, opens MainActivity on the Me tab and waits until its credits label reads 100积分, so
     * callers can assert on loaded profile data right away.
     */
    private MainActivity meTab() {
        logIn();
        MainActivity main = start(MainActivity.class);
        click(main, R.id.me_line);
        waitFor(() -> "100积分".equals(text(main, R.id.text_jifen)));
        return main;
    }

    /**
     * Goes from the details screen to Queren_xiadanActivity, clicks its exchange button and
     * confirms the dialog, then returns the order screen so the caller can check whether it
     * finished.
     */
    private Queren_xiadanActivity confirm(Shop_DetailsActivity details) {
        click(details, R.id.duihuan_button);
        Queren_xiadanActivity order = follow(Queren_xiadanActivity.class);
        click(order, R.id.duihuan_button);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.queding).performClick());
        return order;
    }

    /**
     * No wait follows the click, so the latest toast must already be set when the click returns.
     */
    private static void checkTip(Activity tip, String toast) {
        click(tip, R.id.tijiao);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** Answers the picture picker's request with these new files and waits for their uploads. */
    private void pick(News_Baoliao_Activity tip, int request, String... names) throws Exception {
        // The picker must have been started for a result with ACTION_GET_CONTENT and the expected
        // request code.
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(tip).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.getAction());
        assertEquals(request, asked.requestCode);
        // The first file creates the ClipData and the rest are added as items, so one result can
        // carry several files.
        ClipData clip = null;
        for (String name : names) {
            File f = new File(app.getFilesDir(), name);
            Files.write(f.toPath(), name.getBytes(StandardCharsets.UTF_8)); // the name, to know the file again by its upload
            if (clip == null) {
                clip = ClipData.newRawUri(name, Uri.fromFile(f));
            } else {
                clip.addItem(new ClipData.Item(Uri.fromFile(f)));
            }
        }
        Intent picked = new Intent();
        picked.setClipData(clip);
        // receiveResult hands RESULT_OK and the clip to the activity's result callback, as a real
        // picker would.
        shadowOf(tip).receiveResult(asked.intent, Activity.RESULT_OK, picked);
        FragmentManager fm = tip.getSupportFragmentManager();
        fm.executePendingTransactions();
        // The result must show the loading fragment at once, and the helper returns only after it
        // is removed.
        assertTrue(fm.findFragmentByTag("loading") instanceof LoadingFragment);
        waitFor(() -> fm.findFragmentByTag("loading") == null);
    }

    private void attach(News_Baoliao_Activity tip, String... names) throws Exception {
        GridView grid = tip.findViewById(R.id.mygridview);
        // An item click at position 0 must start the picker with request code 188, which pick then
        // answers.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        pick(tip, 188, names);
    }

    /**
     * The target cell is read before the long click, so it is the cell laid out there beforehand.
     * The drag starts on cell from and is released with an ACTION_UP 5 px inside target's top-left
     * corner.
     */
    private static void drag(GridView grid, int from, int to) {
        View target = grid.getChildAt(to);
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(from), from, 0);
        grid.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, target.getLeft() + 5, target.getTop() + 5, 0));
    }

    private static void lay(GridView grid) {
        // An exact 900 by 900 measure and layout gives the children real bounds for getChildAt and
        // drag.
        grid.measure(MeasureSpec.makeMeasureSpec(900, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(900, MeasureSpec.EXACTLY));
        grid.layout(0, 0, 900, 900);
    }

    /**
     * getDeclaredField finds only fields declared on the owner's own class, not inherited ones;
     * reflection errors are rethrown as AssertionError, so they fail the test.
     */
    private static Object field(Object owner, String name) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void set(Activity a, int id, String value) {
        ((TextView) a.findViewById(id)).setText(value);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
