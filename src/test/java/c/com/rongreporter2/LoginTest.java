/*
 * Drives the sign-in screens under Robolectric against backend.Backend and checks what each one
 * leaves behind: toasts, screens it starts, whether it finishes, and the session stored in prefs.
 * Small helpers fill fields by view id, tick the agreement box, read back the SMS code the backend
 * recorded, and play the QQ and WeChat apps by feeding the screens sign-in answers. Most flows
 * need the agreement box ticked before a login click, and a valid phone typed before a code is
 * asked for. The tests expect account id 1 for 13800138000, 2 for 13900139000 and 3 for the newly
 * registered 13700137000.
 */
package c.com.rongreporter2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import c.com.rongreporter2.activity.BoundActivity;
import c.com.rongreporter2.activity.Login_Activity;
import c.com.rongreporter2.activity.Password_login_Activity;
import c.com.rongreporter2.activity.Wangji_Activity;
import c.com.rongreporter2.activity.XieyiActivity;
import c.com.rongreporter2.activity.Zhuce_Activity;
import c.com.rongreporter2.utils.SPkeys;
import c.com.rongreporter2.utils.Validator;
import c.com.rongreporter2.view.Md5_utils;
import c.com.rongreporter2.wxapi.WXEntryActivity;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.Tencent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** SMS code, SMS and password login, register, reset password, agreement page, WeChat and QQ login,
 *  binding a third-party account; then the login checks, the phone rule and the SMS sign. */
public class LoginTest extends AppTest {
    @Test
    public void smsCodeIsSentAndCountsDownOnAllThreeScreens() {
        // The three screens share the same view ids for the phone field and the code button, so
        // one loop covers them; each screen gets its own phone.
        List<Class<? extends Activity>> screens = List.of(Login_Activity.class, Zhuce_Activity.class, Wangji_Activity.class);
        String[] phones = {"13800138000", "13700137000", "13900139000"};
        for (int i = 0; i < 3; i++) {
            Activity screen = start(screens.get(i));
            click(screen, R.id.verify_button);
            // With the phone field empty, the first click is refused before any request is sent.
            assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
            // Ten digits fail the phone rule, so the second click is refused too.
            type(screen, R.id.edte_iphone, "1380013800");
            click(screen, R.id.verify_button);
            assertEquals("手机号格式错误", ShadowToast.getTextOfLatestToast());

            assertNotNull(sms(screen, phones[i]));
            TextView button = screen.findViewById(R.id.verify_button);
            // Once the code is sent, the button shows a 60-second countdown and ignores clicks
            // until it ends.
            assertEquals("(60) 秒后可重新发送", button.getText().toString());
            assertFalse(button.isClickable());
            later(60000);
            assertEquals("重新获取验证码", button.getText().toString());
            assertTrue(button.isClickable());
        }
        // The ten-digit number was refused on the screen every time, so the backend never recorded
        // a code for it.
        assertNull(backend.Backend.smsCode("1380013800"));
    }

    @Test
    public void smsLoginStoresSessionAndCloses() {
        Login_Activity login = start(Login_Activity.class);
        // On the SMS login screen the code goes into the field with id edit_password, the same
        // field that holds the password on the password screen.
        submit(login, "13800138000", sms(login, "13800138000"));
        waitFor(login::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertSession("1", "13800138000");
    }

    @Test
    public void passwordLoginStoresPasswordAndWrongOneStoresNothing() {
        Password_login_Activity screen = start(Password_login_Activity.class);
        submit(screen, "13800138000", "000000");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // A wrong password must leave none of the user id, token or login flag behind.
        assertFalse(prefs.contains(SPkeys.USER_ID) || prefs.contains(SPkeys.TOKEN) || prefs.contains(SPkeys.IS_LOGIN));

        submit(screen, "13800138000", "123456");
        assertTrue(screen.isFinishing());
        assertSession("1", "13800138000");
        assertEquals(Md5_utils.generateCode("123456"), prefs.getString(SPkeys.PASS, null));
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains("123456")));
    }

    @Test
    public void registeredAccountLogsInWithItsPassword() {
        Zhuce_Activity zhuce = start(Zhuce_Activity.class);
        // Registration shares the phone, code and password steps with reset, so the same helper
        // fills both screens.
        register(zhuce, "13700137000", "abc123");
        waitForToast("注册成功");
        assertTrue(zhuce.isFinishing());
        assertEquals(Md5_utils.generateCode("abc123"), prefs.getString(SPkeys.PASS, null));
        // The new account is then checked by a real password login rather than by prefs written
        // during registration.
        assertTrue(passwordLogin("13700137000", "abc123").isFinishing());
        assertTrue(prefs.getBoolean(SPkeys.IS_LOGIN, false));
        assertEquals("3", prefs.getString(SPkeys.USER_ID, null));
    }

    @Test
    public void resetPasswordThenNewPasswordLogsIn() {
        Wangji_Activity wangji = start(Wangji_Activity.class);
        // Reset uses the same three fields as registration; after it, the old account id 1 must
        // log in with the new password.
        register(wangji, "13800138000", "newpass");
        waitForToast("修改成功");
        assertTrue(wangji.isFinishing());
        assertTrue(passwordLogin("13800138000", "newpass").isFinishing());
        assertEquals("1", prefs.getString(SPkeys.USER_ID, null));
    }

    @Test
    public void agreementLinkOpensAgreementPage() {
        for (Class<? extends Activity> screen : List.of(Login_Activity.class, Password_login_Activity.class)) {
            click(start(screen), R.id.xieyi);
            XieyiActivity page = follow(XieyiActivity.class);
            // Both screens open the same agreement page, which loads a bundled asset into its
            // WebView.
            assertEquals("file:///android_asset/xieyi.html", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        }
    }

    @Test
    public void weChatNewCodeOpensBindingAndBoundCodeLogsIn() {
        installWeChat();

        Login_Activity login = start(Login_Activity.class);
        // WeChat sign-in is only started with the agreement box ticked.
        tick(login);
        click(login, R.id.weixin_login);
        weChatAnswers("wx-code-new");
        // An auth code with no linked account sends the user to the binding screen with the WeChat
        // openid; type "2" marks WeChat, where QQ uses "1".
        Intent bound = nextStarted(BoundActivity.class);
        assertEquals("oWX_new_0002", bound.getStringExtra("openid"));
        assertEquals("2", bound.getStringExtra("type"));
        assertTrue(login.isFinishing());
        // The sign-in screen closes, but no login is stored until the binding is done.
        assertFalse(prefs.contains(SPkeys.IS_LOGIN));

        EventBus.getDefault().removeAllStickyEvents(); // as the closed screen's onDestroy does
        Password_login_Activity password = start(Password_login_Activity.class);
        tick(password);
        click(password, R.id.weixin_login);
        weChatAnswers("wx-code-bound");
        waitFor(password::isFinishing);
        assertEquals("1", prefs.getString(SPkeys.USER_ID, null));
        assertTrue(prefs.getBoolean(SPkeys.IS_LOGIN, false));
        assertTrue(prefs.getString(SPkeys.TOKEN, "").startsWith("tk_"));

        // a code WeChat's server refuses, or no answer for the token or the user info, ends the sign-in screen
        for (String drop : new String[]{"", "sns/oauth2", "sns/userinfo"}) {
            backend.Backend.drop(drop);
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = BaseResp.ErrCode.ERR_OK;
            // The first pass uses a code unknown to the server; the later passes reuse the bound
            // code, so only the dropped request differs from the successful login above.
            resp.code = drop.isEmpty() ? "wx-code-unknown" : "wx-code-bound";
            // This overload returns the WXEntryActivity that received the answer, and each pass
            // waits for it to finish.
            WXEntryActivity entry = weChatAnswers(resp);
            waitFor(entry::isFinishing);
        }
    }

    @Test
    public void serverErrorsLeaveLoginScreensAsTheyWere() {
        backend.Backend.fail("api/|user/login");
        // With the listed server calls failing, none of the four screens may close, whatever path
        // it takes.
        for (Class<? extends Activity> type : List.of(Login_Activity.class, Password_login_Activity.class, Zhuce_Activity.class, Wangji_Activity.class)) {
            Activity screen = start(type);
            type(screen, R.id.edte_iphone, "13800138000");
            // Not every screen has every view, so each step runs only where its view exists.
            if (screen.findViewById(R.id.verify_button) != null) {
                click(screen, R.id.verify_button);
                settle();
            }
            if (screen.findViewById(R.id.edit_yanzheng) != null) {
                type(screen, R.id.edit_yanzheng, "1234");
            }
            if (screen.findViewById(R.id.check) != null) {
                tick(screen);
                // Screens with an agreement box also offer QQ, whose answer meets the same server
                // failure.
                qq(screen, "QQ_A");
                settle();
            }
            type(screen, R.id.edit_password, "123456");
            click(screen, R.id.login_button);
            settle();
            assertFalse(screen.isFinishing());
        }

        // the account logs in, but linking it to QQ fails: the screen stays for another try, by code or by password
        backend.Backend.fail("bindingThirdparty");
        // On the binding screen, the "you" button leads to login-and-bind and the "wu" button to
        // register-and-bind.
        click(start(BoundActivity.class, bound("QQ_A")), R.id.you);
        Login_Activity login = follow(Login_Activity.class);
        submit(login, "13900139000", sms(login, "13900139000"));
        settle();
        assertFalse(login.isFinishing());
        prefs.edit().clear().commit(); // a stored login would close the password screen at once
        click(login, R.id.mima);
        Password_login_Activity password = follow(Password_login_Activity.class);
        submit(password, "13900139000", "654321");
        settle();
        assertFalse(password.isFinishing());
    }

    @Test
    public void qqLoginFromBothScreensOpensBindingWithQqOpenid() {
        for (Class<? extends Activity> screen : List.of(Login_Activity.class, Password_login_Activity.class)) {
            Activity login = start(screen);
            qq(login, "QQ_" + screen.getSimpleName());
            Intent bound = nextStarted(BoundActivity.class);
            assertEquals("QQ_" + screen.getSimpleName(), bound.getStringExtra("openid"));
            assertEquals("1", bound.getStringExtra("type"));
            assertTrue(login.isFinishing());
        }
    }

    @Test
    public void bindingByLoginOrRegisterLinksTheQqAccount() {
        click(start(BoundActivity.class, bound("QQ_A")), R.id.you);
        Login_Activity login = follow(Login_Activity.class);
        assertEquals("登录绑定", ((TextView) login.findViewById(R.id.login_button)).getText().toString());
        submit(login, "13900139000", sms(login, "13900139000"));
        waitFor(login::isFinishing);
        // Clearing prefs makes the next QQ sign-in start logged out, so reaching user 2 shows that
        // QQ_A is now linked to that account.
        prefs.edit().clear().commit();
        qq(start(Login_Activity.class), "QQ_A");
        waitFor(() -> "2".equals(prefs.getString(SPkeys.USER_ID, null)) && prefs.getBoolean(SPkeys.IS_LOGIN, false));

        prefs.edit().clear().commit();
        click(start(BoundActivity.class, bound("QQ_B")), R.id.wu);
        Zhuce_Activity zhuce = follow(Zhuce_Activity.class);
        assertEquals("注册绑定", ((TextView) zhuce.findViewById(R.id.title)).getText().toString());
        register(zhuce, "13700137000", "abc123");
        // A completed register-and-bind goes straight to the main screen.
        nextStarted(MainActivity.class);
        assertTrue(zhuce.isFinishing());
        prefs.edit().clear().commit();
        qq(start(Login_Activity.class), "QQ_B");
        waitFor(() -> "3".equals(prefs.getString(SPkeys.USER_ID, null)) && prefs.getBoolean(SPkeys.IS_LOGIN, false));
    }

    @Test
    public void loginChecksComeInOrderOnBothScreens() {
        String[][] inputs = {{"", ""}, {"1380013800", ""}, {"1380013800", "1"}, {"13800138000", "1"}};
        for (Activity screen : new Activity[]{start(Login_Activity.class), start(Password_login_Activity.class)}) {
            // The toasts show the order of the checks: phone present, then code or password
            // present, then phone format, then agreement ticked.
            String[] toasts = {"请输入手机号", screen instanceof Login_Activity ? "请输入验证码" : "请输入密码", "手机号格式错误", "请阅读协议后再登录！"};
            for (int i = 0; i < inputs.length; i++) {
                type(screen, R.id.edte_iphone, inputs[i][0]);
                type(screen, R.id.edit_password, inputs[i][1]);
                click(screen, R.id.login_button);
                assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            }
            // None of the four refused attempts may close the screen.
            assertFalse(screen.isFinishing());
        }
    }

    @Test
    public void mobileNumberRuleAndSmsSign() {
        // Eleven digits starting with 1 pass, with second digits 3, 4 and 9 shown here.
        for (String good : new String[]{"13800138000", "14700000000", "19999999999"}) {
            assertTrue(good, Validator.isMobileNO(good));
        }
        // Null, empty, a second digit of 2 or 0, a leading 2, ten or twelve digits, a letter, a
        // country prefix and a trailing newline all fail.
        for (String bad : new String[]{null, "", "12800138000", "10800138000", "23800138000", "1380013800", "138001380001",
                "1380013800a", "+8613800138000", "13800138000\n"}) {
            assertFalse(bad, Validator.isMobileNO(bad));
        }
        // the server's check: lowercase hex MD5 of phone + millis, two digits per byte
        assertEquals("0c0054ed1d2cd71ae1bd1f9e208b61d5", Md5_utils.generateCode("13800138000" + 1700000000000L));
    }

    /**
     * Casting to TextView lets one helper fill both plain and editable fields.
     */
    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /**
     * Ticks the agreement box that every login path checks before sending anything.
     */
    private static void tick(Activity screen) {
        ((CheckBox) screen.findViewById(R.id.check)).setChecked(true);
    }

    /** Asks for an SMS code and returns the one the server sent. */
    private static String sms(Activity screen, String phone) {
        type(screen, R.id.edte_iphone, phone);
        click(screen, R.id.verify_button);
        TextView button = screen.findViewById(R.id.verify_button);
        // The countdown text starting with "(" appears only after the send succeeded, so the
        // backend's code can be read safely from then on.
        waitFor(() -> button.getText().toString().startsWith("("));
        return backend.Backend.smsCode(phone);
    }

    /** Fills and sends a login screen, waiting for the server's answer. */
    private static void submit(Activity screen, String phone, String secret) {
        type(screen, R.id.edte_iphone, phone);
        type(screen, R.id.edit_password, secret);
        tick(screen);
        // Counting toasts rather than reading the latest text keeps an older toast with the same
        // text from ending the wait early.
        int toasts = ShadowToast.shownToastCount();
        click(screen, R.id.login_button);
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
    }

    /**
     * Returns the screen so callers can check whether the login closed it.
     */
    private Password_login_Activity passwordLogin(String phone, String password) {
        Password_login_Activity screen = start(Password_login_Activity.class);
        submit(screen, phone, password);
        return screen;
    }

    /** Register or reset: phone, SMS code, password. */
    private static void register(Activity screen, String phone, String password) {
        type(screen, R.id.edit_yanzheng, sms(screen, phone));
        type(screen, R.id.edit_password, password);
        // The result is not awaited here; callers wait for the success toast or the next screen.
        click(screen, R.id.login_button);
    }

    private void assertSession(String userId, String phone) {
        assertEquals(userId, prefs.getString(SPkeys.USER_ID, null));
        assertTrue(prefs.getBoolean(SPkeys.IS_LOGIN, false));
        assertEquals(phone, prefs.getString(SPkeys.IPHONE, null));
        assertTrue(prefs.getString(SPkeys.TOKEN, "").startsWith("tk_"));
        // Every fresh login is expected to store the user id, login flag, phone, a token starting
        // with tk_ and this signature text.
        assertEquals("热心市民", prefs.getString(SPkeys.QIANMING, null));
    }

    /**
     * Builds the intent the binding screen receives after a QQ sign-in for an unlinked account,
     * with type "1" for QQ.
     */
    private Intent bound(String openid) {
        return new Intent(app, BoundActivity.class).putExtra("openid", openid).putExtra("type", "1");
    }

    /** Plays QQ: answers the screen's sign-in request with this openid. */
    private static void qq(Activity screen, String openid) {
        tick(screen);
        click(screen, R.id.qq_login);
        // The screen must start QQ's login for a result; that same request is then answered as if
        // QQ returned with an openid, token and expiry.
        Intent ask = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Tencent.ACTION_LOGIN, ask.getAction());
        shadowOf(screen).receiveResult(ask, Activity.RESULT_OK, new Intent().putExtra(Tencent.EXTRA_OPENID, openid)
                .putExtra(Tencent.EXTRA_ACCESS_TOKEN, "qq-token").putExtra(Tencent.EXTRA_EXPIRES_IN, "7776000"));
    }

    /** Plays WeChat: checks the app asked it to sign in, then answers with this auth code. */
    private void weChatAnswers(String code) {
        // The sign-in request is started from the application into WeChat's own package, so it is
        // read from the app's shadow rather than the screen's.
        Intent ask = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", ask.getComponent().getPackageName());
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        // Passes the response on to the shared overload, which delivers it to the app's WeChat
        // entry screen.
        weChatAnswers(resp);
    }
}
