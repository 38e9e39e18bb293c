/*
 * Robolectric tests that drive the home, live and broadcast screens against the backend and check
 * what the app shows and which screens it opens. Each test starts screens through AppTest, then
 * polls with waitFor or settle, because replies arrive in real time. State is read back through
 * views, shadows and, in star, Glide's request tag by reflection. Private helpers lay lists out to
 * read row titles, check the seeded numbering, fake finger drags on the refresh layout, and pick
 * started intents out of the queue. Some tests set Backend.drop or Backend.fail before a step and
 * change it again afterwards.
 */
package c.com.rongreporter2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.com.rongreporter2.activity.Login_Activity;
import c.com.rongreporter2.fragment.home.Banner_UrlActivity;
import c.com.rongreporter2.fragment.home.News_Details_Activity;
import c.com.rongreporter2.fragment.home.Search_Activity;
import c.com.rongreporter2.fragment.home.Xuexi;
import c.com.rongreporter2.fragment.home.ZHuanti_Activity;
import c.com.rongreporter2.fragment.home.fragment.PageFragment;
import c.com.rongreporter2.fragment.home.fragment.Shizhneg_fragment;
import c.com.rongreporter2.fragment.laba.Labafragment;
import c.com.rongreporter2.fragment.me.Me_fragment;
import c.com.rongreporter2.fragment.me.activity.Shoucang_Activity;
import c.com.rongreporter2.fragment.zhibo.Zhibo_DetailActivity;
import c.com.rongreporter2.fragment.zhibo.Zhibo_fragment;
import c.com.rongreporter2.utils.SPkeys;

import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.youth.banner.Banner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

/** Home channels, feeds, topic, search, news details, favourite, share, live and broadcast tabs. */
public class HomeTest extends AppTest {
    /**
     * Base URL for the backend's files. Every asserted file URL is this prefix plus a file name.
     */
    private static final String FILES = "http://api.service.example:9180/index.php/uploads/";

    /**
     * The tab names come from the server, so the test waits for exactly four tabs before reading
     * them. It then checks which fragment type each chosen tab shows.
     */
    @Test
    public void homeBuildsChannelTabsFromServer() {
        MainActivity main = start(MainActivity.class);
        TabLayout tabs = main.findViewById(R.id.tab);
        waitFor(() -> tabs.getTabCount() == 4);
        String[] names = {"推荐", "时政", "民生", "学习"};
        for (int i = 0; i < 4; i++) {
            assertEquals(names[i], tabs.getTabAt(i).getText().toString());
        }
        // The first tab is shown by default as a PageFragment. Tab 3 then swaps in a web page, and
        // tab 1 swaps in a channel list.
        shown(main, PageFragment.class);

        tabs.getTabAt(3).view.performClick();
        Xuexi web = shown(main, Xuexi.class);
        // The web tab's page is a file URL from the server, read back as the WebView shadow's last
        // loaded URL.
        assertEquals(FILES + "xuexi.html", shadowOf((WebView) web.getView().findViewById(R.id.webview)).getLastLoadedUrl());
        tabs.getTabAt(1).view.performClick();
        shown(main, Shizhneg_fragment.class);

        // nextStarted times out and fails the test if no Search_Activity intent appears.
        click(main, R.id.sousuo);
        nextStarted(Search_Activity.class);
    }

    /**
     * Recommended feed, step by step: a first page of 10, load-more to 20, a pull on the banner
     * that reloads back to 10, then a row click and a banner click.
     */
    @Test
    public void recommendedFeedShowsBannerPagesAndOpensNews() {
        MainActivity main = start(MainActivity.class);
        PageFragment page = shown(main, PageFragment.class);
        RecyclerView list = page.getView().findViewById(R.id.time_recy);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertNumbered(titles(list), 10);

        // An upward drag of 200 px at the list's end loads more. The second page appends rows 11
        // to 20.
        drag(page.getView().findViewById(R.id.srl_control), -200);
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        assertNumbered(titles(list), 20);

        // a banner pulled down past 1000 px reloads the feed from its first page
        View scroll = page.getView().findViewById(R.id.scrollView);
        // Scrolling to the top first lets the pull act on the header. The two moves go from y 0 to
        // y 2000, a pull of 2000 px, and the up event ends the gesture.
        scroll.scrollTo(0, 0);
        scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 0, 0));
        scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 2000, 0));
        scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 2000, 0));
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertNumbered(titles(list), 10);

        // Row 0 is seeded item 104 of type 2. The details screen receives both values as string
        // extras.
        list.getChildAt(0).performClick();
        Intent details = nextStarted(News_Details_Activity.class);
        assertEquals("104", details.getStringExtra("id"));
        assertEquals("2", details.getStringExtra("type_id"));

        Banner<?, ?> banner = page.getView().findViewById(R.id.banner);
        // The banner's adapter is set only after the banner reply arrives, so the test waits for
        // it before counting pages.
        waitFor(() -> banner.getAdapter() != null);
        assertEquals(2, banner.getRealCount());
        assertEquals(FILES + "banner1.png", banner.getAdapter().getData(0));
        assertEquals(FILES + "banner2.png", banner.getAdapter().getData(1));
        // ViewPager2's first child is its internal RecyclerView, and that list's first child is
        // the first slide.
        RecyclerView slides = (RecyclerView) banner.getViewPager2().getChildAt(0);
        slides.getChildAt(0).performClick();
        Banner_UrlActivity web = follow(Banner_UrlActivity.class);
        assertEquals(FILES + "banner.html", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /**
     * Channel paging. After two pages, one page request is dropped, so the next pull must ask for
     * the same page again. assertNumbered would catch a skipped page through a gap in the numbers
     * 1 to 25.
     */
    @Test
    public void channelPagesAndShowsEmptyState() {
        MainActivity main = start(MainActivity.class);
        TabLayout tabs = main.findViewById(R.id.tab);
        waitFor(() -> tabs.getTabCount() == 4);
        tabs.getTabAt(1).view.performClick();
        Shizhneg_fragment channel = shown(main, Shizhneg_fragment.class);
        RecyclerView list = channel.getView().findViewById(R.id.time_recy);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        drag(channel.getView().findViewById(R.id.srl_control), -200);
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        assertNumbered(titles(list), 20);
        // a page lost on the way is asked for again by the next pull
        backend.Backend.drop("news/index");
        drag(channel.getView().findViewById(R.id.srl_control), -200);
        // settle waits until the dropped call has ended before the backend is changed back.
        settle();
        backend.Backend.drop("");
        drag(channel.getView().findViewById(R.id.srl_control), -200);
        waitFor(() -> list.getAdapter().getItemCount() == 25);
        assertNumbered(titles(list), 25);

        // A downward drag refreshes, replacing the 25 rows with the first page of 10.
        drag(channel.getView().findViewById(R.id.srl_control), 200);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertNumbered(titles(list), 10);

        // a channel without news
        Shizhneg_fragment empty = new Shizhneg_fragment("99");
        // commitNow attaches the extra fragment at once, so its view exists for the lookups that
        // follow.
        main.getSupportFragmentManager().beginTransaction().add(R.id.Frame_fl, empty).commitNow();
        View none = empty.getView().findViewById(R.id.zanwu);
        // The empty markers appear only after the reply, hence the wait. The list itself is then
        // hidden.
        waitFor(() -> none.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, empty.getView().findViewById(R.id.zanwutext).getVisibility());
        assertEquals(View.GONE, empty.getView().findViewById(R.id.time_recy).getVisibility());
    }

    /**
     * The topic tile stays hidden until the home data makes it visible. The topic screen it opens
     * lists three items, and a row click passes that row's own ids.
     */
    @Test
    public void topicTileListsTopicNews() {
        MainActivity main = start(MainActivity.class);
        PageFragment page = shown(main, PageFragment.class);
        View tile = page.getView().findViewById(R.id.zhuanti);
        waitFor(() -> tile.getVisibility() == View.VISIBLE);
        tile.performClick();
        ZHuanti_Activity topic = follow(ZHuanti_Activity.class);
        assertEquals("专题", ((TextView) topic.findViewById(R.id.title)).getText().toString());
        RecyclerView list = topic.findViewById(R.id.time_recy);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("[专题：城市更新进行时, 专题：文明城市创建, 专题：防汛抗旱在行动]", titles(list).toString());

        // Row 1 carries id 102 and type 1, which shows that the clicked row's ids are used, not
        // the first row's.
        list.getChildAt(1).performClick();
        Intent details = nextStarted(News_Details_Activity.class);
        assertEquals("102", details.getStringExtra("id"));
        assertEquals("1", details.getStringExtra("type_id"));
    }

    /**
     * Each text change triggers a new search. The second query replaces the three results with one
     * instead of adding to them.
     */
    @Test
    public void searchListsMatchingTitlesPerKeystroke() {
        Search_Activity search = start(Search_Activity.class);
        RecyclerView list = search.findViewById(R.id.sear_recy);
        ((EditText) search.findViewById(R.id.search_edit)).setText("地铁");
        // The adapter is null until the first reply, so the wait checks for null before counting.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        for (String title : titles(list)) {
            assertTrue(title, title.startsWith("城市地铁三号线开通运营"));
        }
        ((EditText) search.findViewById(R.id.search_edit)).setText("菜篮子");
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("[菜篮子价格保持平稳]", titles(list).toString());
    }

    /**
     * The view count on row 0 goes from 1452 to 1453 after the article is opened once and the list
     * is refreshed.
     */
    @Test
    public void newsDetailsShowArticleAndCountTheView() {
        MainActivity main = start(MainActivity.class);
        PageFragment page = shown(main, PageFragment.class);
        RecyclerView list = page.getView().findViewById(R.id.time_recy);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("1452", watchCount(list, 0));

        list.getChildAt(0).performClick();
        News_Details_Activity details = follow(News_Details_Activity.class);
        TextView full = details.findViewById(R.id.biaoti);
        // The full title fills in only after the details reply. The top bar shows its first 8
        // characters followed by three dots.
        waitFor(() -> full.length() > 0);
        assertEquals("市政府召开常务会议部署近期重点工作（1）", full.getText().toString());
        assertEquals("市政府召开常务会...", ((TextView) details.findViewById(R.id.title)).getText().toString());
        // Inline articles reach the WebView through loadDataWithBaseURL, so the check reads that
        // call's data.
        String html = shadowOf((WebView) details.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<p>本报讯 这是示例新闻正文，第104条。</p>"));

        // a news item with its own page
        list.getChildAt(3).performClick();
        // For this item the WebView is given a file URL instead of inline HTML, and the wait
        // covers that load.
        News_Details_Activity outside = follow(News_Details_Activity.class);
        WebView web = outside.findViewById(R.id.web_view);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals(FILES + "article.html", shadowOf(web).getLastLoadedUrl());

        // the refreshed list shows the first view counted
        drag(page.getView().findViewById(R.id.srl_control), 200);
        // Both conditions are polled together, so the wait lasts until the refreshed rows carry
        // the new count.
        waitFor(() -> list.getAdapter().getItemCount() == 10 && "1453".equals(watchCount(list, 0)));
    }

    /**
     * As a visitor, the star and share buttons both lead to login. Once logged in, the star adds
     * and removes the favourite through the server, and the favourites screen lists it.
     */
    @Test
    public void starNeedsLoginThenFavouritesAndCancels() {
        Intent open = new Intent(app, News_Details_Activity.class).putExtra("id", "104").putExtra("type_id", "2");
        News_Details_Activity visitor = start(News_Details_Activity.class, open);
        // star() returns the drawable id the app last gave Glide for the star, or 0 if no image
        // has been requested yet.
        waitFor(() -> star(visitor) == R.drawable.shoucang_no);
        click(visitor, R.id.sc_imag);
        nextStarted(Login_Activity.class);
        click(visitor, R.id.fenxiang);
        nextStarted(Login_Activity.class);

        logIn();
        // While the details call fails, a tap on the star has no article to act on. settle lets
        // the failed call end before the failure is switched off.
        backend.Backend.fail("news/read");
        News_Details_Activity early = start(News_Details_Activity.class, open);
        click(early, R.id.sc_imag); // no details yet: the star does nothing
        settle();
        backend.Backend.fail("");
        News_Details_Activity details = start(News_Details_Activity.class, open);
        waitFor(() -> star(details) == R.drawable.shoucang_no);
        click(details, R.id.sc_imag);
        waitForToast("收藏成功");
        waitFor(() -> star(details) == R.drawable.shoucang_yes);
        Shoucang_Activity saved = start(Shoucang_Activity.class);
        RecyclerView list = saved.findViewById(R.id.recycler);
        // The favourites list holds two entries, and the new favourite comes first.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals("市政府召开常务会议部署近期重点工作（1）", titles(list).get(0));

        // A second tap on the same screen removes the favourite, and the star returns to the empty
        // drawable.
        click(details, R.id.sc_imag);
        waitForToast("取消收藏成功");
        waitFor(() -> star(details) == R.drawable.shoucang_no);
    }

    /**
     * Shares one article to WeChat and then to Weibo, and checks the credits earned. The WeChat
     * SDK only sends when WeChat is installed with the expected signature, which installWeChat
     * provides.
     */
    @Test
    public void shareSendsToWeChatAndWeiboAndEarnsCredits() throws ReflectiveOperationException {
        logIn();
        installWeChat();
        Intent open = new Intent(app, News_Details_Activity.class).putExtra("id", "104").putExtra("type_id", "2");
        News_Details_Activity details = start(News_Details_Activity.class, open);
        waitFor(() -> ((TextView) details.findViewById(R.id.title)).length() > 0);

        click(details, R.id.fenxiang);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.findViewById(R.id.haoyou).performClick());
        // The intent to WeChat is picked out of the started activities by package. The scene extra
        // shows the share went to a chat session.
        Intent toWeChat = next(intent -> intent.getComponent() != null && "com.tencent.mm".equals(intent.getComponent().getPackageName()));
        assertEquals(SendMessageToWX.Req.WXSceneSession, toWeChat.getExtras().getInt("_wxapi_sendmessagetowx_req_scene"));
        SendMessageToWX.Resp shared = new SendMessageToWX.Resp();
        shared.errCode = BaseResp.ErrCode.ERR_OK;
        // weChatAnswers plays WeChat's reply, and WXEntryActivity must finish itself after
        // handling it.
        assertTrue(weChatAnswers(shared).isFinishing());
        waitForToast("分享成功");
        // Resetting the toasts means the Weibo check below sees only its own toast.
        ShadowToast.reset();

        click(details, R.id.fenxiang);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.weibo).performClick());
        // Weibo is started for a result. Feeding back error code 0 makes the toast appear at once,
        // so no wait is needed.
        Intent toWeibo = shadowOf(details).getNextStartedActivityForResult().intent;
        assertEquals(WBAPIFactory.ACTION_SHARE, toWeibo.getAction());
        shadowOf(details).receiveResult(toWeibo, Activity.RESULT_OK, new Intent().putExtra(WBAPIFactory.RESP_ERRCODE, 0));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        // each share earned 5 credits
        MainActivity main = start(MainActivity.class);
        click(main, R.id.me_line);
        Me_fragment me = shown(main, Me_fragment.class);
        TextView credits = me.getView().findViewById(R.id.text_jifen);
        // User 1 starts at 100 credits, so two shares give 100 + 2 × 5 = 110.
        waitFor(() -> "110积分".equals(credits.getText().toString()));
    }

    /**
     * The live tab shows a two-column grid. Each of the four type buttons reloads it with that
     * type's two shows, and a tapped show plays in the detail screen.
     */
    @Test
    public void liveTabListsEachTypeAndPlaysItem() {
        logIn();
        MainActivity main = start(MainActivity.class);
        click(main, R.id.zhi_line);
        Zhibo_fragment live = shown(main, Zhibo_fragment.class);
        RecyclerView grid = live.getView().findViewById(R.id.pinrecy);
        // Before any button is pressed, the grid shows the list that the fourth button also loads.
        waitFor(() -> grid.getAdapter() != null && "体育赛事直播".equals(titles(grid).get(0)));
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        int[] tabs = {R.id.rela_tai, R.id.rela_pin, R.id.rela_huo, R.id.rela_dian};
        String[][] shows = {{"市民广场直播", "城市风光直播"}, {"新闻发布会直播", "政务访谈直播"}, {"文艺晚会直播", "非遗展演直播"}, {"体育赛事直播", "马拉松直播"}};
        for (int i = 0; i < 4; i++) {
            live.getView().findViewById(tabs[i]).performClick();
            String shown = java.util.Arrays.toString(shows[i]);
            waitFor(() -> shown.equals(titles(grid).toString()));
        }

        // After the loop the grid holds the fourth button's list, so child 1 is the second show in
        // it.
        grid.getChildAt(1).performClick();
        Zhibo_DetailActivity play = follow(Zhibo_DetailActivity.class);
        TextView title = play.findViewById(R.id.title);
        waitFor(() -> title.length() > 0);
        assertEquals("马拉松直播", title.getText().toString());
        // The player's first child is the VideoView. Its shadow confirms both the video URL and
        // that playback was started.
        VideoView video = (VideoView) ((ViewGroup) play.findViewById(R.id.videoplayer)).getChildAt(0);
        assertEquals(FILES + "live8.mp4", shadowOf(video).getVideoURIString());
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
    }

    /**
     * The broadcast tab lists three items. Row 2 opens the details screen with that row's own id
     * and type.
     */
    @Test
    public void broadcastTabListsItsNews() {
        logIn();
        MainActivity main = start(MainActivity.class);
        click(main, R.id.laba_line);
        Labafragment laba = shown(main, Labafragment.class);
        RecyclerView list = laba.getView().findViewById(R.id.time_recy);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("[广播：早间新闻播报, 广播：交通路况提示, 广播：天气预报与出行]", titles(list).toString());
        list.getChildAt(2).performClick();
        Intent details = nextStarted(News_Details_Activity.class);
        assertEquals("135", details.getStringExtra("id"));
        assertEquals("11", details.getStringExtra("type_id"));
    }

    /**
     * With api calls failing, a refresh, tab switches, a search and freshly started screens must
     * all keep running, and none of them may finish itself.
     */
    @Test
    public void serverErrorsLeaveHomeScreensAsTheyWere() {
        logIn();
        MainActivity main = start(MainActivity.class);
        TabLayout tabs = main.findViewById(R.id.tab);
        waitFor(() -> tabs.getTabCount() == 4);
        PageFragment page = shown(main, PageFragment.class);
        RecyclerView list = page.getView().findViewById(R.id.time_recy);
        waitFor(() -> list.getAdapter().getItemCount() == 10);

        // From here on, each step is followed by settle, so its failed calls reach the screen
        // before the next step runs.
        backend.Backend.fail("api/");
        drag(page.getView().findViewById(R.id.srl_control), 200);
        settle();
        tabs.getTabAt(1).view.performClick();
        shown(main, Shizhneg_fragment.class);
        settle();
        click(main, R.id.laba_line);
        shown(main, Labafragment.class);
        settle();
        Search_Activity search = start(Search_Activity.class);
        ((EditText) search.findViewById(R.id.search_edit)).setText("地铁");
        settle();
        // Screens started now also hit the failures on their first load. The final settle lets
        // those replies land before the check.
        List<Activity> screens = List.of(main, search, start(MainActivity.class),
                start(ZHuanti_Activity.class, new Intent(app, ZHuanti_Activity.class).putExtra("name", "专题").putExtra("id", "3")),
                start(Zhibo_DetailActivity.class, new Intent(app, Zhibo_DetailActivity.class).putExtra("id", "8").putExtra("type", "4")));
        settle();
        for (Activity screen : screens) {
            assertFalse(screen.isFinishing());
        }
    }

    /**
     * A refused token on a channel request opens login, finishes the home screen and removes the
     * login flag.
     */
    @Test
    public void expiredSessionOnChannelListOpensLogin() {
        logIn();
        // Only the token changes. The user id and flag set by logIn stay, so the app acts as
        // logged in until the server refuses the token.
        prefs.edit().putString(SPkeys.TOKEN, "expired").commit();
        MainActivity main = start(MainActivity.class);
        TabLayout tabs = main.findViewById(R.id.tab);
        waitFor(() -> tabs.getTabCount() == 4);
        tabs.getTabAt(1).view.performClick();
        follow(Login_Activity.class);
        assertTrue(main.isFinishing());
        assertFalse(prefs.contains(SPkeys.IS_LOGIN));
    }

    /** Waits until a fragment of this class is shown in the activity (and loaded). */
    private static <T extends Fragment> T shown(MainActivity main, Class<T> type) {
        List<Fragment> found = new ArrayList<>();
        waitFor(() -> {
            for (Fragment f : fragments(main.getSupportFragmentManager())) {
                // A fragment counts only if it is visible and carries the user-visible hint, so a
                // tab kept alive off screen is skipped. Nested child fragments are searched as
                // well.
                if (type.isInstance(f) && f.isVisible() && f.getUserVisibleHint()) {
                    found.add(f);
                    return true;
                }
            }
            return false;
        });
        // The result is collected in a list because a lambda cannot assign a local variable.
        return type.cast(found.get(0));
    }

    /** Lays the list out in full and reads each row's title. */
    private static List<String> titles(RecyclerView list) {
        // Before the first layout the width is 0, so 320 px is used instead. The unspecified
        // height lets every row be laid out, not only those that would fit on screen.
        int width = list.getWidth() > 0 ? list.getWidth() : 320;
        list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, width, list.getMeasuredHeight());
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Rows from different adapters use different title ids. The three ids are tried in
            // order, and a row with none of them throws NullPointerException.
            TextView title = row.findViewById(R.id.tv_title);
            if (title == null) {
                title = row.findViewById(R.id.con_title);
            }
            if (title == null) {
                title = row.findViewById(R.id.title);
            }
            titles.add(title.getText().toString());
        }
        return titles;
    }

    private static String watchCount(RecyclerView list, int row) {
        // titles is called for its layout pass, so the row exists before its view count is read.
        titles(list);
        return ((TextView) list.getChildAt(row).findViewById(R.id.chakan)).getText().toString();
    }

    /** Rows 1..n of the seeded 时政 news, in order. */
    private static void assertNumbered(List<String> titles, int n) {
        // The whole title list is used as the failure message, so a failure shows what was on
        // screen. Title i must end with the full-width bracketed number i + 1, so row 0 ends in
        // （1）.
        assertEquals(titles.toString(), n, titles.size());
        for (int i = 0; i < n; i++) {
            assertTrue(titles.toString(), titles.get(i).endsWith("（" + (i + 1) + "）"));
        }
    }

    /** A finger drag on the refresh layout: down (dy > 0) at the top refreshes, up (dy < 0) at the end loads more. */
    private static void drag(SmartRefreshLayout layout, int dy) {
        View content = layout.getChildAt(0);
        // First scrolls the content to the edge the drag starts from. For dy -200, signum(200) is
        // 1, so it scrolls down 2000 px per step while it can, up to 100 steps.
        for (int i = 0; i < 100 && content.canScrollVertically(Integer.signum(-dy)); i++) {
            content.scrollBy(0, -dy * 10);
        }
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f, y = layout.getHeight() / 2f;
        // Down at the layout's centre, then four moves of a quarter of dy each, 10 ms apart, then
        // up at the full offset 50 ms after the start. For dy 200 the moves reach 50, 100, 150 and
        // 200 px below the start.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 4; step++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 10, MotionEvent.ACTION_MOVE, x, y + dy * step / 4f, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** The drawable resource the app last asked Glide to show in the details' star. */
    private static int star(News_Details_Activity details) {
        // Glide keeps the view's current request in a tag under this id. The request's private
        // model field holds the resource id passed to load.
        Object request = details.findViewById(R.id.sc_imag).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        if (request == null) {
            return 0;
        }
        try {
            Field model = request.getClass().getDeclaredField("model");
            model.setAccessible(true);
            // The cast expects the model to be an Integer resource id. Any other model type throws
            // ClassCastException here.
            return (Integer) model.get(request);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Unlike nextStarted, this matches any intent by predicate, which lets it find the intent sent
     * to WeChat's package. Non-matching intents taken off the queue along the way are discarded.
     */
    private Intent next(java.util.function.Predicate<Intent> wanted) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
                if (wanted.test(i)) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }
}
