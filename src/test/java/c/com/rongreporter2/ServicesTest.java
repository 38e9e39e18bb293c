/*
 * Robolectric tests cover the services tab of MainActivity, the hotline, guide, feedback, traffic
 * and web-page screens it leads to, and the version rule of CustomUpdateParser. Screens are driven
 * by clicks and taps, then checked through started intents, WebView shadows and adapter counts,
 * with waits for asynchronous loads. Tab contents are found by list(), which returns a view from a
 * visible instance of a given fragment class. The error test leaves backend.Backend.fail set for
 * its whole run and only requires that no screen finishes.
 */
package c.com.rongreporter2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import c.com.rongreporter2.fragment.fuwu.Fuwu_fragment;
import c.com.rongreporter2.fragment.fuwu.Zhnegfu_fragment;
import c.com.rongreporter2.fragment.fuwu.activity.AddActivity;
import c.com.rongreporter2.fragment.fuwu.activity.Banshi;
import c.com.rongreporter2.fragment.fuwu.activity.Banshi_Details;
import c.com.rongreporter2.fragment.fuwu.activity.Bianmin_Rexian;
import c.com.rongreporter2.fragment.fuwu.activity.Fuwu_Web_Details;
import c.com.rongreporter2.fragment.fuwu.activity.Map_lukuang;
import c.com.rongreporter2.fragment.fuwu.activity.Zhengfu_Details;
import c.com.rongreporter2.fragment.fuwu.activity.Zhengfua;
import c.com.rongreporter2.view.CustomUpdateParser;

import com.xuexiang.xupdate.entity.UpdateEntity;

import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The services tab and its screens, and the update parser's rule. */
public class ServicesTest extends AppTest {
    /**
     * Base under which tile pages are expected; web() compares each page's loaded URL to it plus a
     * file name.
     */
    private static final String PAGES = "http://api.service.example:9180/index.php/uploads/";

    @Test
    public void servicesTabGroupsTilesAndRoutesThem() {
        logIn();
        MainActivity main = start(MainActivity.class);
        click(main, R.id.fuwu_line);
        waitFor(() -> list(main, Zhnegfu_fragment.class, R.id.farecy) != null && list(main, Zhnegfu_fragment.class, R.id.farecy).getAdapter() != null);
        // groups and sizes are parallel: group i must hold sizes[i] tiles.
        int[] groups = {R.id.zhengrecy, R.id.gerenrecy, R.id.farecy};
        int[] sizes = {2, 2, 1};
        for (int i = 0; i < groups.length; i++) {
            assertEquals(sizes[i], list(main, Zhnegfu_fragment.class, groups[i]).getAdapter().getItemCount());
        }
        // The 公积金 tile must open Fuwu_Web_Details titled with the tile name and loading
        // gongjijin.html under PAGES.
        tap(row(list(main, Zhnegfu_fragment.class, R.id.zhengrecy), "公积金"));
        web("公积金", PAGES + "gongjijin.html");

        click(main, R.id.rela_dian);
        // list() returns a view only from a visible fragment, so after switching tabs the test
        // waits again for Fuwu_fragment's list.
        waitFor(() -> list(main, Fuwu_fragment.class, R.id.fuwurecy) != null && list(main, Fuwu_fragment.class, R.id.fuwurecy).getAdapter() != null);
        RecyclerView handy = list(main, Fuwu_fragment.class, R.id.fuwurecy);
        // Five tiles: four open native screens, checked in order, and 社保查询 opens a web page.
        assertEquals(5, handy.getAdapter().getItemCount());
        String[] tiles = {"便民热线", "办事指南", "意见建议", "实时路况"};
        Class<?>[] screens = {Bianmin_Rexian.class, Banshi.class, Zhengfua.class, Map_lukuang.class};
        for (int i = 0; i < tiles.length; i++) {
            tap(row(handy, tiles[i]));
            // getNextStartedActivity removes the intent it returns, so each tap is checked against
            // its own start.
            assertEquals(screens[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
        tap(row(handy, "社保查询"));
        web("社保查询", PAGES + "shebao.html");
    }

    @Test
    public void hotlineGroupsShowTheirNumbersAndDial() {
        logIn();
        Bianmin_Rexian hotlines = start(Bianmin_Rexian.class);
        RecyclerView groups = hotlines.findViewById(R.id.coderecy);
        RecyclerView numbers = hotlines.findViewById(R.id.namerecy);
        waitFor(() -> groups.getAdapter() != null);
        assertEquals(3, groups.getAdapter().getItemCount());
        assertEquals("12345", text(item(row(numbers, "市民服务热线")), R.id.code_iph));

        tap(row(groups, "紧急求助"));
        // Tapping 紧急求助 replaces the numbers list, so 市民服务热线 is gone and 火警 can be tapped.
        assertNull(row(numbers, "市民服务热线"));
        tap(row(numbers, "火警"));
        // ACTION_DIAL with a tel: URI opens the dialer with 119 filled in rather than placing the
        // call.
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:119", dial.getDataString());
    }

    @Test
    public void guideSearchesPerKeystrokeAndOpensDetails() {
        logIn();
        Banshi guide = start(Banshi.class);
        RecyclerView list = guide.findViewById(R.id.contrecy);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 6);
        EditText search = guide.findViewById(R.id.search_edit);
        // Searching follows each edit, with no submit: appending 证 narrows 6 entries to 2, then
        // inserting 住 at the front gives 住证 and 1 entry.
        search.append("证");
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        search.getText().insert(0, "住");
        waitFor(() -> list.getAdapter().getItemCount() == 1);

        tap(row(list, "居住证办理指南"));
        Banshi_Details details = follow(Banshi_Details.class);
        // The title is set once the details load; only then is the WebView checked for the guide's
        // heading.
        waitFor(() -> "居住证办理指南".equals(((TextView) details.findViewById(R.id.title)).getText().toString()));
        assertTrue(shadowOf((WebView) details.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data.contains("<h3>居住证办理指南</h3>"));
    }

    @Test
    public void feedbackAddedShowsOnReturnAndOpens() {
        logIn();
        // A controller is used so the list screen can be stopped while AddActivity runs and
        // restarted later, as a return from another screen would.
        ActivityController<Zhengfua> screen = Robolectric.buildActivity(Zhengfua.class).setup();
        RecyclerView list = screen.get().findViewById(R.id.contrecy);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(4, list.getAdapter().getItemCount());
        click(screen.get(), R.id.add);
        AddActivity add = follow(AddActivity.class);
        screen.pause().stop();
        click(add, R.id.tijiao);
        assertEquals("请输入标题！", ShadowToast.getTextOfLatestToast());
        ((TextView) add.findViewById(R.id.biao)).setText("井盖缺失");
        click(add, R.id.tijiao);
        assertEquals("请输入内容！", ShadowToast.getTextOfLatestToast());
        ((TextView) add.findViewById(R.id.contented)).setText("<p>中山路井盖缺失。</p>");
        click(add, R.id.tijiao);
        waitForToast("提交成功");
        assertTrue(add.isFinishing());

        // Restarting and resuming the list must reload it, raising the count from 4 to 5 with the
        // new entry.
        screen.restart().start().resume();
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        tap(row(list, "井盖缺失"));
        Zhengfu_Details details = follow(Zhengfu_Details.class);
        waitFor(() -> "井盖缺失".equals(((TextView) details.findViewById(R.id.title)).getText().toString()));
        // The HTML typed into AddActivity must reach Zhengfu_Details' WebView unchanged.
        assertTrue(shadowOf((WebView) details.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data.contains("<p>中山路井盖缺失。</p>"));
        screen.pause().stop().destroy();
    }

    @Test
    public void serverErrorsLeaveServiceScreensAsTheyWere() {
        logIn();
        // fail stays set for the whole test; every screen here is started or used under it and
        // must not finish.
        backend.Backend.fail("api/");
        MainActivity main = start(MainActivity.class);
        click(main, R.id.fuwu_line);
        settle();
        click(main, R.id.rela_dian);
        settle();
        AddActivity add = start(AddActivity.class);
        ((TextView) add.findViewById(R.id.biao)).setText("井盖缺失");
        ((TextView) add.findViewById(R.id.contented)).setText("中山路井盖缺失。");
        click(add, R.id.tijiao);
        List<Activity> screens = List.of(main, add, start(Bianmin_Rexian.class), start(Banshi.class), start(Zhengfua.class),
                start(Banshi_Details.class, new Intent(app, Banshi_Details.class).putExtra("id", "1")),
                start(Zhengfu_Details.class, new Intent(app, Zhengfu_Details.class).putExtra("id", "1")));
        settle();
        for (Activity screen : screens) {
            assertFalse(screen.isFinishing());
        }
    }

    @Test
    public void liveTrafficLoadsTheServedTrafficPage() throws Exception {
        // Map_lukuang's WebView must load the traffic page URL, and a real request to that URL
        // must return 200 with 人民路 in the body.
        String url = shadowOf((WebView) start(Map_lukuang.class).findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals("http://api.service.example:9180/index.php/traffic/index.html", url);
        try (Response page = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(200, page.code());
            assertTrue(page.body().string().contains("人民路"));
        }
    }

    @Test
    public void updateParserOffersOnlyNewerBuilds() throws Exception {
        CustomUpdateParser parser = new CustomUpdateParser();
        // A build_name of 2 is offered as an update and 1 is not. An empty update_text falls back
        // to 修复了一些未知的bug, while a non-empty one is kept either way.
        UpdateEntity newer = parser.parseJson(version("\"build_name\":\"2\",\"update_text\":\"\""));
        assertTrue(newer.isHasUpdate());
        assertFalse(newer.isForce());
        assertEquals("修复了一些未知的bug", newer.getUpdateContent());
        UpdateEntity same = parser.parseJson(version("\"build_name\":\"1\",\"update_text\":\"新增直播\""));
        assertFalse(same.isHasUpdate());
        assertEquals("新增直播", same.getUpdateContent());
        // Without build_name, parseJson must throw.
        assertThrows(Exception.class, () -> parser.parseJson(version("\"update_text\":\"x\"")));
    }

    private static String version(String fields) {
        // Wraps the given fields in a code-200 response with a fixed version_name, url and
        // is_force_update of no, which is why isForce is false.
        return "{\"code\":200,\"data\":{" + fields + ",\"version_name\":\"1.1.0\",\"is_force_update\":\"no\",\"url\":\"u\"}}";
    }

    /** The next screen is the tile's web page: its title and url. */
    private void web(String title, String url) {
        Fuwu_Web_Details page = follow(Fuwu_Web_Details.class);
        // The title is looked up from the decor view, so the search covers the whole window and
        // not only the content view.
        assertEquals(title, text(page.getWindow().getDecorView(), R.id.title));
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /**
     * Returns the view with this id from the first visible fragment of class tab, or null while
     * none is visible; the callers' waits rely on that null.
     */
    private static RecyclerView list(Activity main, Class<? extends Fragment> tab, int id) {
        for (Fragment f : fragments(((MainActivity) main).getSupportFragmentManager())) {
            if (tab.isInstance(f) && f.isVisible()) {
                return f.getView().findViewById(id);
            }
        }
        return null;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
