/*
 * Drives the app's screens under Robolectric, using the app, prefs and helper calls that AppTest
 * provides for starting activities, clicking, waiting and logging in. Results are read from the
 * queue of activities started through the application shadow, from the shared preferences, and
 * from the latest toast or alert dialog. The flows covered are the launcher's agreement panel and
 * the YES_GUIDE flag it leaves, and the main tab bar that routes to Login_Activity until logIn.
 * The rest check the state after a recreate, the double back press, the update dialog, and a
 * screen opened with a rejected token.
 */
package c.com.rongreporter2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import c.com.rongreporter2.activity.Login_Activity;
import c.com.rongreporter2.activity.Start_stypeActivity;
import c.com.rongreporter2.fragment.home.Home_fragment;
import c.com.rongreporter2.fragment.me.activity.Shoucang_Activity;
import c.com.rongreporter2.fragment.zhibo.Zhibo_fragment;
import c.com.rongreporter2.utils.SPkeys;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Launch and agreement, main tabs with their login gate, update check, session expiry. */
public class StartTest extends AppTest {

    @Test
    public void launcherShowsAgreementAndAgreeOpensMain() {
        // The launcher intent comes from the package manager, so this checks that the manifest's
        // launcher entry is Start_stypeActivity rather than starting that class by name.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Start_stypeActivity.class.getName(), launch.getComponent().getClassName());
        Start_stypeActivity start = start(Start_stypeActivity.class, launch);
        assertEquals(View.VISIBLE, start.findViewById(R.id.tan).getVisibility());
        // getLastLoadedUrl gives the last URL handed to the WebView, so the agreement text must
        // come from the bundled asset file.
        assertEquals("file:///android_asset/xieyi.html", shadowOf((android.webkit.WebView) start.findViewById(R.id.webview)).getLastLoadedUrl());

        // Agreeing hides the panel at once. The main screen is only checked after later(1000), and
        // by then YES_GUIDE must be stored and the start screen finishing.
        click(start, R.id.queding);
        assertEquals(View.GONE, start.findViewById(R.id.tan).getVisibility());
        later(1000);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(prefs.getBoolean(SPkeys.YES_GUIDE, false));
        assertTrue(start.isFinishing());

        // the next start skips the agreement
        Start_stypeActivity again = start(Start_stypeActivity.class);
        // YES_GUIDE is still true from the first run, so the panel stays hidden and the main
        // screen still follows the same delay.
        assertEquals(View.GONE, again.findViewById(R.id.tan).getVisibility());
        later(1000);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void declineCloses() {
        Start_stypeActivity start = start(Start_stypeActivity.class);
        // Declining finishes the screen. The later(1000) then confirms that no delayed start of
        // the main screen fires, and that YES_GUIDE stays absent, which reads as false.
        click(start, R.id.quxiao);
        assertTrue(start.isFinishing());
        later(1000);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(prefs.getBoolean(SPkeys.YES_GUIDE, false));
    }

    @Test
    public void tabsNeedLoginOnlyBeyondHome() {
        MainActivity main = start(MainActivity.class);
        // The first fragment in the manager's list is expected to be the home tab.
        Home_fragment home = (Home_fragment) main.getSupportFragmentManager().getFragments().get(0);
        assertTrue(home.isVisible());
        // Each of the four tabs other than home, tapped while logged out, must open Login_Activity
        // and leave home showing. getNextStartedActivity removes the intent it returns, so each
        // pass of the loop sees only its own start.
        for (int tab : new int[]{R.id.zhi_line, R.id.laba_line, R.id.fuwu_line, R.id.me_line}) {
            click(main, tab);
            assertEquals(Login_Activity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            assertTrue(home.isVisible());
        }

        logIn();
        click(main, R.id.zhi_line);
        // After logIn the same tap switches tabs. The test waits for a visible Zhibo_fragment,
        // then checks that home is hidden rather than removed and that the zhi radio button is
        // checked.
        waitFor(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof Zhibo_fragment && f.isVisible()));
        assertTrue(home.isHidden());
        assertTrue(((android.widget.RadioButton) main.findViewById(R.id.zhi_imag)).isChecked());

        // after a rotation the home tab shows, alone
        MainActivity turned = recreate(main);
        // After recreate, exactly one fragment may be visible and it must be home, with shou
        // checked and zhi unchecked. If a restored Zhibo_fragment shows next to home, this fails.
        waitFor(() -> turned.getSupportFragmentManager().getFragments().stream().anyMatch(Fragment::isVisible));
        List<Fragment> tabs = turned.getSupportFragmentManager().getFragments().stream().filter(Fragment::isVisible).collect(Collectors.toList());
        assertEquals(1, tabs.size());
        assertTrue(tabs.get(0) instanceof Home_fragment);
        assertTrue(((android.widget.RadioButton) turned.findViewById(R.id.shou_imag)).isChecked());
        assertFalse(((android.widget.RadioButton) turned.findViewById(R.id.zhi_imag)).isChecked());
    }

    @Test
    public void startLogsInToSecondServerAndBackTwiceExits() {
        logIn();
        MainActivity main = start(MainActivity.class);
        // The stub's SERVER2 answers /user/login with "S2-" plus the user id, so "S2-1" in
        // USER_ID_TWO means MainActivity signed the user with id 1 in to that server.
        waitFor(() -> "S2-1".equals(prefs.getString(SPkeys.USER_ID_TWO, "")));

        // The first back press only shows the toast and keeps the activity. The second one
        // finishes it.
        main.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void newerBuildOnServerShowsUpdateDialog() {
        start(MainActivity.class);
        // The update check runs on its own when MainActivity starts, so the test waits until any
        // alert dialog exists.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        ShadowAlertDialog shadow = shadowOf(dialog);
        assertTrue(shadow.getTitle().toString().startsWith("发现新版本"));
        assertFalse(shadow.isCancelable()); // the server marks it forced
        // The positive button must start an ACTION_VIEW intent within later(10), which is how the
        // update is opened.
        Button update = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        assertNotNull(update);
        update.performClick();
        later(10);
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void expiredSessionClearsPrefsAndOpensLogin() {
        logIn();
        // The stub server compares user_token with the token stored for that user, so "expired"
        // gets code 201. JIFEN is set so the test can show the logout clears more than the login
        // flag.
        prefs.edit().putString(SPkeys.TOKEN, "expired").putString(SPkeys.JIFEN, "100").commit();
        Shoucang_Activity screen = start(Shoucang_Activity.class);
        // Shoucang_Activity's call with the rejected token must lead to Login_Activity, finish the
        // screen, and remove both IS_LOGIN and JIFEN from prefs.
        follow(Login_Activity.class);
        assertTrue(screen.isFinishing());
        assertFalse(prefs.contains(SPkeys.IS_LOGIN));
        assertFalse(prefs.contains(SPkeys.JIFEN));
    }
}
