/*
 * Signs a user in with a phone number and SMS code, or through WeChat or QQ, and stores the
 * returned user id, token and signature in shared preferences before closing. Code requests send a
 * timestamp with a value from Md5_utils.generateCode and lock the send button for 60 seconds. A
 * WeChat result arrives as a sticky Event_fragment in fangfa, and a QQ result arrives through
 * BaseUiListener; both paths end in wxdata. A 201 reply from wxdata opens BoundActivity. Started
 * with state 1, the screen runs in bind mode: it hides registration and third-party options, and
 * after a phone login it links the intent's openid to the account through bandging.
 */
package c.com.rongreporter2.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import c.com.rongreporter2.MainActivity;
import c.com.rongreporter2.R;
import c.com.rongreporter2.base.BaseActivity;
import c.com.rongreporter2.net.ServiceGenerator;
import c.com.rongreporter2.net.UrlConstant;
import c.com.rongreporter2.net.inter.Home_Interfice;
import c.com.rongreporter2.net.inter.Login_Interfice;
import c.com.rongreporter2.net.intresult.Login2_bean;
import c.com.rongreporter2.net.intresult.Tongyong_bean;
import c.com.rongreporter2.net.intresult.Yanzheng_bran;
import c.com.rongreporter2.net.intresult.Zhuce_bean;
import c.com.rongreporter2.net.result.Json_login;
import c.com.rongreporter2.utils.Constants;
import c.com.rongreporter2.utils.SPkeys;
import c.com.rongreporter2.utils.ToastUtils;
import c.com.rongreporter2.utils.Validator;
import c.com.rongreporter2.view.Md5_utils;

import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Login_Activity extends BaseActivity implements View.OnClickListener {

    private TextView zhuce;
    private TextView mima;
    private TextView verify_button;
    private TextView login_button;
    private EditText edte_iphone;
    private CheckBox check;
    private ImageView qq_login;
    /**
     * qq分配的应用标识APP_ID
     */
    private static final String APP_ID = "YOUR_QQ_APP_ID";
    /**
     * A new listener is created on each QQ press, and onActivityResult hands it to the SDK. It
     * stays null until the first press.
     */
    private BaseUiListener mIUiListener;
    /**
     * Assigned in onResume, so every network callback that writes through it relies on onResume
     * having run first.
     */
    private SharedPreferences sharedPreferences;
    /**
     * 腾讯Tencent实例
     */
    private Tencent mTencent;
    /**
     * 自定义的UserInfo类
     */
    private UserInfo mUserInfo;
    private EditText edit_password;
    /**
     * 1 means bind mode. Without the extra the value is 0, which keeps the normal login layout.
     */
    private int state;
    /**
     * The openid and type forwarded from BoundActivity in bind mode. bandging sends this openid to
     * the server.
     */
    private String openid;
    private String typpppe;
    //计时器
    private TimeCount time;
    private TextView xieyi;


    /**
     * Sticky delivery means an event posted before registration in onCreate is still handled.
     * onDestroy clears sticky events, so a stale event is not replayed to a later instance.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void fangfa(Event_fragment event_fragment) {
        int msg = event_fragment.getMsg();
        String openid2 = event_fragment.getOpenid();
        event_fragment.getCity();
        event_fragment.getCountry();
        event_fragment.getHeadimgurl();
        event_fragment.getLanguage();
        event_fragment.getSex();
        event_fragment.getNickname();
        event_fragment.getProvince();
        event_fragment.getUnionid();

        // Only msg 1 starts a server login. WeChat logins pass type "2" here, while the QQ path
        // passes "1".
        if (msg == 1) {
            wxdata(openid2, "2");
        }
    }

    /**
     * Asks the server to log in with a third-party openid. Code 200 stores the session and closes
     * the screen. Code 201 means the openid is not linked yet, so BoundActivity receives the
     * openid and type to continue. Any other code shows the server message, and a null body ends
     * silently.
     */
    private void wxdata(String openid2, String type) {
        Log.e("==================", "openid=" + openid2);
        Log.e("==================", "type=" + type);
        Login_Interfice login_interfice = ServiceGenerator.createService(Login_Interfice.class, null);
        login_interfice.wxlogin(openid2, type).enqueue(new Callback<Zhuce_bean>() {
            @Override
            public void onResponse(Call<Zhuce_bean> call, Response<Zhuce_bean> response) {
                Zhuce_bean body = response.body();
                if (body == null) {
                    return;
                }
                if (body.getCode() == 200) {
                    Zhuce_bean.DataBean data = body.getData();
                    // commit writes synchronously, so IS_LOGIN is already stored when finish runs
                    // and the next screen reads it.
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    edit.putString(SPkeys.USER_ID, data.getUser_id());
                    edit.putBoolean(SPkeys.IS_LOGIN, true);
                    edit.putString(SPkeys.TOKEN, data.getUser_token());
                    edit.putString(SPkeys.QIANMING, data.getSignature());
                    edit.commit();
                    finish();
                } else if (body.getCode() == 201) {
                    Intent intent = new Intent(Login_Activity.this, BoundActivity.class);
                    intent.putExtra("openid", openid2);
                    intent.putExtra("type", type);
                    startActivity(intent);
                    finish();
                } else {
                    ToastUtils.getToast(Login_Activity.this, body.getMsg());
                }
            }

            @Override
            public void onFailure(Call<Zhuce_bean> call, Throwable t) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Preferences are re-read on every resume. If another screen stored IS_LOGIN as true,
        // coming back here goes straight to MainActivity.
        sharedPreferences = getSharedPreferences(SPkeys.SP_NAME, Context.MODE_PRIVATE);
        boolean isLogin = sharedPreferences.getBoolean(SPkeys.IS_LOGIN, false);
        if (isLogin) {
            Intent intent_login_success1 = new Intent(this, MainActivity.class);
            startActivity(intent_login_success1);
            finish();
        }
    }

    @Override
    protected boolean translucentStatusBar() {
        return true;
    }

    @Override
    public int provideLayoutRes() {
        return R.layout.activity_login;
    }

    /**
     * Guards EventBus registration within this instance, because EventBus throws when one
     * subscriber is registered twice.
     */
    private boolean flag = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        state = getIntent().getIntExtra("state", 0);
        openid = getIntent().getStringExtra("openid");
        typpppe = getIntent().getStringExtra("typpppe");

        initSystemBarTint();
        UrlConstant.windows(this);
        if (flag) {
            EventBus.getDefault().register(this);
            flag = false;
        }

        // Each onCreate builds a new QQ client. The WeChat API object goes into the static
        // Constants.wx_api rather than an instance field, and the weixin_login case later sends
        // through it.
        mTencent = Tencent.createInstance(APP_ID, getApplicationContext());
        Constants.wx_api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        Constants.wx_api.registerApp("YOUR_WECHAT_APP_ID");
        initdata();
    }

    private void initdata() {
        // Counts 60000 ms in 1000 ms ticks. onTick divides the remaining time by 1000 with integer
        // division, so 59400 ms left shows (59) and 999 ms shows (0).
        time = new TimeCount(60000, 1000);
        zhuce = findViewById(R.id.zhuce);
        mima = findViewById(R.id.mima);
        edte_iphone = findViewById(R.id.edte_iphone);
        edit_password = findViewById(R.id.edit_password);
        verify_button = findViewById(R.id.verify_button);
        login_button = findViewById(R.id.login_button);
        check = findViewById(R.id.check);
        ImageView weixin_login = findViewById(R.id.weixin_login);
        qq_login = findViewById(R.id.qq_login);
        xieyi = findViewById(R.id.xieyi);

        TextView title = findViewById(R.id.title);
        TextView qita = findViewById(R.id.qita);
        LinearLayout sanfan = findViewById(R.id.sanfan);
        RelativeLayout back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Bind mode retitles the screen and the button, and hides registration, the third-party
        // section and its label. Only phone-code and password login remain.
        if (state == 1) {
            title.setText("登录绑定");
            login_button.setText("登录绑定");
            qita.setVisibility(View.GONE);
            sanfan.setVisibility(View.GONE);
            zhuce.setVisibility(View.GONE);
        }


        zhuce.setOnClickListener(this);
        mima.setOnClickListener(this);
        verify_button.setOnClickListener(this);
        login_button.setOnClickListener(this);
        xieyi.setOnClickListener(this);
        weixin_login.setOnClickListener(this);
        qq_login.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_button:
                // The checks run in order: empty phone, empty code, phone format, then the
                // agreement checkbox. logindata is called only when all of them pass, and each
                // failure shows its own toast.
                String textphone2 = edte_iphone.getText().toString().trim();
                String yanzheng = edit_password.getText().toString().trim();
                boolean mobileNO = Validator.isMobileNO(textphone2);
                if (TextUtils.isEmpty(textphone2)) {
                    ToastUtils.getToast(this, "请输入手机号");
                } else if (TextUtils.isEmpty(yanzheng)) {
                    ToastUtils.getToast(this, "请输入验证码");
                } else if (mobileNO) {
                    if (check.isChecked()) {
                        logindata(textphone2, yanzheng);

                    } else {
                        ToastUtils.getToast(this, "请阅读协议后再登录！");
                    }
                } else {
                    ToastUtils.getToast(this, "手机号格式错误");
                }

                break;
            case R.id.zhuce:
                Intent intent = new Intent(this, Zhuce_Activity.class);
                startActivity(intent);
                break;
            case R.id.mima:
                // In bind mode the password screen receives the same state, type and openid, so it
                // can continue the binding. In both branches this screen closes.
                if (state == 1) {
                    Intent intent_loging = new Intent(this, Password_login_Activity.class);
                    intent_loging.putExtra("state", 1);
                    intent_loging.putExtra("typpppe", typpppe);
                    intent_loging.putExtra("openid", openid);
                    startActivity(intent_loging);
                    finish();
                } else {
                    startActivity(new Intent(this, Password_login_Activity.class));
                    finish();
                }
                break;
            case R.id.verify_button:
                // The same millisecond value is signed and sent. For example, phone 13800000000 at
                // time 1000 gives generateCode("138000000001000"), and Infodata sends "1000" as
                // the time.
                long currentTimeMillis = new Date().getTime();
                String textphone = edte_iphone.getText().toString().trim();
                boolean mobileNO3 = Validator.isMobileNO(textphone);
                if (TextUtils.isEmpty(textphone)) {
                    ToastUtils.getToast(this, "请输入手机号");
                } else if (mobileNO3) {
                    String generateCode = Md5_utils.generateCode(textphone + currentTimeMillis);
                    Infodata(textphone, currentTimeMillis, generateCode);
                } else {
                    ToastUtils.getToast(this, "手机号格式错误");
                }
                break;
            case R.id.weixin_login:
                // When no WeChat package is installed, the code skips the login and opens the
                // market page for that package instead.
                if (isWeixinAvilible(this)) {
                    if (check.isChecked()) {
                        // No result returns to this method. fangfa is the handler here that
                        // receives an Event_fragment carrying an openid.
                        SendAuth.Req req = new SendAuth.Req();
                        req.scope = "snsapi_userinfo";
                        req.state = "wechat_sdk_微信登录";
                        Constants.wx_api.sendReq(req);
                    } else {
                        ToastUtils.getToast(this, "请阅读协议后再登录！");
                    }

                } else {
                    Toast.makeText(this, "您还没有安装微信，请先安装微信客户端", Toast.LENGTH_SHORT).show();
                    Uri uri = Uri.parse("market://details?id=com.tencent.mm");
                    Intent intent_weixin = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent_weixin);
                }
                break;
            case R.id.qq_login:
                if (check.isChecked()) {
                    // Stored in the field so that onActivityResult can pass this same listener to
                    // Tencent.onActivityResultData.
                    mIUiListener = new BaseUiListener();
                    //all表示获取所有权限
                    mTencent.login(Login_Activity.this, "all", mIUiListener);
                } else {
                    ToastUtils.getToast(this, "请阅读协议后再登录！");
                }
                break;
            case R.id.xieyi:
                Intent intent1 = new Intent(this, XieyiActivity.class);
                startActivity(intent1);
                break;


            default:
                break;
        }
    }

    /**
     * Logs in with the phone and code, an empty third argument and a fixed "2". On 200 it stores
     * the user id, phone, login flag, token and signature, and shows the server message. It then
     * calls bandging with the new user id and typpppe in bind mode, or finishes otherwise. Any
     * other code only shows the message.
     */
    private void logindata(final String textphone2, String yanzheng) {
        Login_Interfice login_interfice = ServiceGenerator.createService(Login_Interfice.class, null);
        login_interfice.login(textphone2, yanzheng, "", "2").enqueue(new Callback<Zhuce_bean>() {
            @Override
            public void onResponse(Call<Zhuce_bean> call, Response<Zhuce_bean> response) {
                Zhuce_bean body = response.body();
                if (body == null) {
                    return;
                }
                if (body.getCode() == 200) {
                    Zhuce_bean.DataBean data = body.getData();
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    edit.putString(SPkeys.USER_ID, data.getUser_id());
                    edit.putString(SPkeys.IPHONE, textphone2);
                    edit.putBoolean(SPkeys.IS_LOGIN, true);
                    edit.putString(SPkeys.TOKEN, data.getUser_token());
                    edit.putString(SPkeys.QIANMING, data.getSignature());
                    edit.commit();
                    ToastUtils.getToast(Login_Activity.this, body.getMsg());

                    if (state == 1) {
                        bandging(data.getUser_id(), typpppe);
                    } else {
                        finish();
                    }
                } else {
                    ToastUtils.getToast(Login_Activity.this, body.getMsg());
                }
            }

            @Override
            public void onFailure(Call<Zhuce_bean> call, Throwable t) {

            }
        });
    }

    /**
     * Posts the user id as Json_login to the SERVER2 host and stores the returned data under
     * USER_ID_TWO. On 200 it either binds with type "2" in bind mode or finishes; other codes
     * leave the screen open.
     */
    private void login2(final String user_id) {
        Json_login json_login = new Json_login(user_id);
        ServiceGenerator.createService(Home_Interfice.class, UrlConstant.SERVER2).deng(json_login).enqueue(new Callback<Login2_bean>() {
            @Override
            public void onResponse(Call<Login2_bean> call, Response<Login2_bean> response) {
                Login2_bean body = response.body();
                if (body == null) {
                    return;
                }
                if (body.getCode() == 200) {
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    edit.putString(SPkeys.USER_ID_TWO, body.getData());
                    edit.commit();

                    if (state == 1) {
                        bandging(user_id, "2");
                    } else {
                        finish();
                    }
                }


            }

            @Override
            public void onFailure(Call<Login2_bean> call, Throwable t) {

            }
        });
    }

    /**
     * Links the openid from the intent to user_id with the given type. Only a 200 reply closes the
     * screen; other codes and a null body leave it open. The preferences written by logindata stay
     * in place either way.
     */
    private void bandging(String user_id, String type) {
        Login_Interfice login_interfice = ServiceGenerator.createService(Login_Interfice.class, null);
        login_interfice.bangdingbean(user_id, openid, type).enqueue(new Callback<Tongyong_bean>() {
            @Override
            public void onResponse(Call<Tongyong_bean> call, Response<Tongyong_bean> response) {
                Tongyong_bean body = response.body();
                if (body == null) {
                    return;
                }
                int code = body.getCode();

                if (code == 200) {
                    finish();
                }

            }

            @Override
            public void onFailure(Call<Tongyong_bean> call, Throwable t) {

            }
        });
    }

    /**
     * Requests an SMS code, sending the timestamp as a decimal string together with the generated
     * value. Only a 200 reply starts the countdown, so a rejected request leaves the button usable
     * for another try.
     */
    private void Infodata(String iphone, long currentTimeMillis, String code) {
        Login_Interfice login_interfice = ServiceGenerator.createService(Login_Interfice.class, null);
        login_interfice.sendVCode(iphone, currentTimeMillis + "", code).enqueue(new Callback<Yanzheng_bran>() {
            @Override
            public void onResponse(Call<Yanzheng_bran> call, Response<Yanzheng_bran> response) {
                Yanzheng_bran body = response.body();
                if (body == null) {
                    return;
                }
                int code = body.getCode();
                if (code == 200) {
                    time.start();

                }
            }

            @Override
            public void onFailure(Call<Yanzheng_bran> call, Throwable t) {

            }
        });
    }

    /**
     * A non-static inner class, so its callbacks can reach verify_button. Each tick disables the
     * button and shows the remaining whole seconds; onFinish restores the text and makes it
     * clickable again.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Any exception from updating the button is caught and ignored, so a failed update
            // does not end the countdown.
            try {
                verify_button.setText("(" + millisUntilFinished / 1000 + ") 秒后可重新发送");
                verify_button.setClickable(false);
            } catch (Exception mE) {

            }
        }

        @Override
        public void onFinish() {
            try {
                verify_button.setText("重新获取验证码");
                verify_button.setClickable(true);
            } catch (Exception mE) {
            }
        }
    }

    //判断手机是否安装了微信客户端
    public static boolean isWeixinAvilible(Context context) {
        // Walks every installed package and returns true at the first exact match on the WeChat
        // package name. A null list counts as not installed.
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the registration in onCreate. removeAllStickyEvents clears
        // every sticky event on the default bus, not only those this screen handles.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only this request code is forwarded to the QQ SDK, together with the listener from the
        // last QQ press. Every result still reaches the superclass afterwards.
        if (requestCode == 11101) {
            Tencent.onActivityResultData(requestCode, resultCode, data, mIUiListener);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Handles the QQ authorization result. On success it reads openid, access_token and
     * expires_in, sets them on mTencent, then fetches the user profile. Only when that fetch
     * completes does it call wxdata with type "1". Errors and cancel only show a toast.
     */
    private class BaseUiListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            Toast.makeText(Login_Activity.this, "授权成功", Toast.LENGTH_SHORT).show();
            // The cast expects the SDK to deliver a JSONObject. A missing key throws
            // JSONException, which is caught below, and then no server login happens.
            JSONObject obj = (JSONObject) response;
            try {
                String openID = obj.getString("openid");
                String accessToken = obj.getString("access_token");
                String expires = obj.getString("expires_in");
                mTencent.setOpenId(openID);
                mTencent.setAccessToken(accessToken, expires);
                QQToken qqToken = mTencent.getQQToken();
                mUserInfo = new UserInfo(getApplicationContext(), qqToken);
                mUserInfo.getUserInfo(new IUiListener() {
                    @Override
                    public void onComplete(Object response) {
                        // The profile response is not read. Completing the fetch only triggers the
                        // server login with the saved openID.
                        wxdata(openID, "1");
                    }

                    @Override
                    public void onError(UiError uiError) {
                        Log.e("==================", "登录失败" + uiError.toString());
                    }

                    @Override
                    public void onCancel() {
                        Log.e("==================", "登录取消");

                    }

                    @Override
                    public void onWarning(int i) {

                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(UiError uiError) {
            Toast.makeText(Login_Activity.this, "授权失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {
            Toast.makeText(Login_Activity.this, "授权取消", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onWarning(int i) {

        }
    }
}
