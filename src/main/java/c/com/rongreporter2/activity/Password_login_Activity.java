/*
 * Password login screen: it checks a phone number and password, sends them to the login service
 * and, on a 200 reply, stores the user id, token, signature and login flag in shared preferences
 * before closing. It also starts WeChat and QQ authorization. The QQ result arrives through
 * onActivityResult into BaseUiListener, and a sticky Event_fragment with msg 1 is handled by
 * fangfa; both paths call wxdata, which either stores the session (200) or opens BoundActivity for
 * binding (201). When started with state 1, the screen becomes a login-then-bind form, and a
 * successful password login is followed by bandging with the openid and type it was started with.
 * Whenever the login flag is already set, onResume jumps to MainActivity.
 */
package c.com.rongreporter2.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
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

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Password_login_Activity extends BaseActivity implements View.OnClickListener{

    /**
     * Opened on file SPkeys.SP_NAME, re-read in onResume and written by every successful login
     * callback.
     */
    private SharedPreferences sharedPreferences;
    private TextView wangji,login_button;
    private EditText edit_password,edte_iphone;
    private TextView yanzheng;
    private CheckBox check;
    /**
     * Read from the launching intent with default 0. A value of 1 switches on bind mode, which is
     * checked in initdata, onClick and infodata.
     */
    private int state;
    /**
     * The third-party identity and its type, taken from the launching intent. In bind mode they
     * are passed to Login_Activity and to the bind request.
     */
    private String openid,typpppe;
    private static final String APP_ID = "QQ_APP_ID_PLACEHOLDER";//官方获取的APPID
    /**
     * Created in onCreate. BaseUiListener.onComplete loads the openid and access token into it
     * before user info is fetched.
     */
    private Tencent mTencent;
    /**
     * Replaced on every QQ click and handed to onActivityResultData, so the result goes to the
     * listener of the latest attempt.
     */
    private BaseUiListener mIUiListener;
    private UserInfo mUserInfo;
    /**
     * Each instance starts with true, so EventBus registration happens once per instance and pairs
     * with the unregister in onDestroy.
     */
    private boolean flag  =true;
    @Override
    protected boolean translucentStatusBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras are read before initdata, because initdata uses state to choose the bind-mode
        // layout.
        openid = getIntent().getStringExtra("openid");
        typpppe = getIntent().getStringExtra("typpppe");
        state = getIntent().getIntExtra("state", 0);
        sharedPreferences = getSharedPreferences(SPkeys.SP_NAME,MODE_PRIVATE);

        initSystemBarTint();
        UrlConstant.windows(this);

        if (flag) {
            EventBus.getDefault().register(this);
            flag = false;
        }

        // This instance must exist before any QQ click, since onClick calls mTencent.login on it.
        mTencent = Tencent.createInstance(APP_ID,this.getApplicationContext());
        // The WeChat API object is kept in Constants.wx_api and registered here, before the WeChat
        // button can send an auth request through it.
        Constants.wx_api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", true);
        Constants.wx_api.registerApp("WX_APP_ID_PLACEHOLDER");
        initdata();
    }


    /**
     * The subscription is sticky, so an event posted before this activity registered is still
     * delivered, on the main thread. Only msg 1 acts, sending the event's openid to wxdata with
     * type "2".
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void fangfa(Event_fragment event_fragment){
        int msg = event_fragment.getMsg();
        String openid = event_fragment.getOpenid();
        String city = event_fragment.getCity();
        String country = event_fragment.getCountry();
        String headimgurl = event_fragment.getHeadimgurl();
        String language = event_fragment.getLanguage();
        String sex = event_fragment.getSex();
        String nickname = event_fragment.getNickname();
        String province = event_fragment.getProvince();
        String unionid = event_fragment.getUnionid();

        if( msg == 1){
            wxdata(openid,"2");
        }


    }

    /**
     * Logs in by third-party openid; QQ passes type "1" and the event path passes "2". Code 200
     * stores the session and closes, 201 opens BoundActivity with the same openid and type and
     * closes, and any other code shows the server message. A null body leaves the screen as it is.
     */
    private void wxdata(String openid, final String type) {

        ServiceGenerator.createService(Login_Interfice.class, null)
                .wxlogin(openid,type)
                .enqueue(new Callback<Zhuce_bean>() {
                    @Override
                    public void onResponse(Call<Zhuce_bean> call, Response<Zhuce_bean> response) {
                        Zhuce_bean body = response.body();
                        if (body == null) {
                            return;
                        }

                        if(body.getCode() == 200){
                            Zhuce_bean.DataBean data = body.getData();
                            // commit writes synchronously, so IS_LOGIN is already saved when the
                            // activity finishes.
                            SharedPreferences.Editor commit = sharedPreferences.edit();
                            commit.putString(SPkeys.USER_ID,data.getUser_id());
                            commit.putBoolean(SPkeys.IS_LOGIN,true);
                            commit.putString(SPkeys.TOKEN,data.getUser_token());
                            commit.putString(SPkeys.QIANMING,data.getSignature());
                            commit.commit();
                            finish();
                        }else if (body.getCode() == 201){
                            Intent intent = new Intent(Password_login_Activity.this,BoundActivity.class);
                            intent.putExtra("openid",openid);
                            intent.putExtra("type",type);
                            startActivity(intent);
                            finish();
                        }else {
                            ToastUtils.getToast(Password_login_Activity.this, body.getMsg());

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
        // Re-read on every resume, so a login flag set while this screen was in the background
        // sends the user straight to MainActivity.
        sharedPreferences = getSharedPreferences(SPkeys.SP_NAME,MODE_PRIVATE);
        if (sharedPreferences.getBoolean(SPkeys.IS_LOGIN,false)){
            startActivity(new Intent(Password_login_Activity.this, MainActivity.class));
            finish();
        }
    }

    /**
     * Finds the views and attaches listeners. It depends on state having already been read in
     * onCreate.
     */
    private void initdata() {
        yanzheng = findViewById(R.id.yanzheng);
        wangji = findViewById(R.id.wangji);
        edte_iphone = findViewById(R.id.edte_iphone);
        edit_password = findViewById(R.id.edit_password);
        login_button = findViewById(R.id.login_button);
        TextView xieyi = findViewById(R.id.xieyi);
        TextView title = findViewById(R.id.title);
        TextView qita = findViewById(R.id.qita);
        LinearLayout sanfan = findViewById(R.id.sanfan);
        check = findViewById(R.id.check);
        ImageView weixin_login = findViewById(R.id.weixin_login);
        ImageView qq_login = findViewById(R.id.qq_login);


        RelativeLayout back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Bind mode: the title and button are relabelled, and qita, sanfan and wangji are hidden,
        // leaving only phone and password login.
        if (state == 1){
            title.setText("登录绑定");
            login_button.setText("登录绑定");
            qita.setVisibility(View.GONE);
            sanfan.setVisibility(View.GONE);
            wangji.setVisibility(View.GONE);
        }
        yanzheng.setOnClickListener(this);
        wangji.setOnClickListener(this);
        login_button.setOnClickListener(this);
        xieyi.setOnClickListener(this);
        weixin_login.setOnClickListener(this);
        qq_login.setOnClickListener(this);


    }

    @Override
    public int provideLayoutRes() {
        return R.layout.activity_password_login;
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.yanzheng:
                // In bind mode the switch to Login_Activity carries state 1, typpppe and openid
                // along. In either case this screen finishes.
                if (state == 1){
                    Intent intent = new Intent(Password_login_Activity.this, Login_Activity.class);
                    intent.putExtra("state",1);
                    intent.putExtra("typpppe",typpppe);
                    intent.putExtra("openid",openid);
                    startActivity(intent);
                    finish();
                }else {
                    startActivity(new Intent(Password_login_Activity.this, Login_Activity.class));
                    finish();
                }
                break;
            case R.id.wangji:
                startActivity(new Intent(Password_login_Activity.this,Wangji_Activity.class));
                break;
            case R.id.login_button:
                String textphone = edte_iphone.getText().toString().trim();
                String edpass = edit_password.getText().toString().trim();
                boolean mobileNO = Validator.isMobileNO(textphone);

                // The checks run in order: empty phone, empty password, phone format, then the
                // agreement box; the first failure shows its toast and sends no request. For
                // example, a password of only spaces trims to "" and stops at the second check.
                if (TextUtils.isEmpty(textphone)){
                    ToastUtils.getToast(Password_login_Activity.this , "请输入手机号");
                }else if (TextUtils.isEmpty(edpass)){
                    ToastUtils.getToast(Password_login_Activity.this , "请输入密码");
                }else if (!mobileNO){
                    ToastUtils.getToast(Password_login_Activity.this , "手机号格式错误");
                }else {
                    if (check.isChecked()){
                        infodata(textphone,edpass,"1");
                    }else {
                        ToastUtils.getToast(Password_login_Activity.this , "请阅读协议后再登录！");
                    }
                }
                break;
            case R.id.xieyi:
                startActivity(new Intent(Password_login_Activity.this , XieyiActivity.class));
                break;
            case R.id.weixin_login:
                // If WeChat is not installed, the market page for its package opens instead of an
                // auth request. The agreement box is checked only when WeChat is present.
                if(isWeixinAvilible(this)){

                    if (check.isChecked()){

                        SendAuth.Req req = new SendAuth.Req();
                        req.scope = "snsapi_userinfo";
                        req.state = "wechat_sdk_微信登录";
                        Constants.wx_api.sendReq(req);
                    }else {
                        ToastUtils.getToast(Password_login_Activity.this , "请阅读协议后再登录！");
                    }
                }else{
                    Toast.makeText(Password_login_Activity.this,"您还没有安装微信，请先安装微信客户端", Toast.LENGTH_SHORT).show();
                    Uri uri = Uri.parse("market://details?id=com.tencent.mm");
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                }



                break;
            case R.id.qq_login:
                if (check.isChecked()){
                    // A new listener is made for each attempt and kept in a field, because the
                    // same object must be passed to onActivityResultData.
                    mIUiListener = new BaseUiListener();
                    mTencent.login(this, "all", mIUiListener);
                }else {
                    ToastUtils.getToast(Password_login_Activity.this , "请阅读协议后再登录！");
                }

                break;
        }


    }

    /**
     * Sends the phone and password with the fixed type "1". On 200 it stores the user id, the
     * phone number, the Md5_utils.generateCode result of the password, the token, the signature
     * and the login flag, then shows the server message. In bind mode the screen stays open for
     * bandging; otherwise it finishes at once. Any other code only shows the message.
     */
    private void infodata(final String textphone2, final String edpass, final String type) {

        ServiceGenerator.createService(Login_Interfice.class, null)
                .login(textphone2,"",edpass,"1")
                .enqueue(new Callback<Zhuce_bean>() {
                    @Override
                    public void onResponse(Call<Zhuce_bean> call, Response<Zhuce_bean> response) {
                        Zhuce_bean login_bean = response.body();
                        if (login_bean == null) {
                            return;
                        }
                        if(login_bean.getCode() == 200){
                            Zhuce_bean.DataBean data = login_bean.getData();
                            SharedPreferences.Editor commit = sharedPreferences.edit();
                            commit.putString(SPkeys.USER_ID,data.getUser_id());
                            commit.putString(SPkeys.IPHONE,textphone2);
                            commit.putString(SPkeys.PASS,Md5_utils.generateCode(edpass));
                            commit.putBoolean(SPkeys.IS_LOGIN,true);
                            commit.putString(SPkeys.TOKEN,data.getUser_token());
                            commit.putString(SPkeys.QIANMING,data.getSignature());
                            commit.commit();
                            ToastUtils.getToast(Password_login_Activity.this , login_bean.getMsg());

                            if (state == 1){
                                bandging(data.getUser_id(),typpppe);
                            }else {
                                finish();
                            }

                        }else {
                            ToastUtils.getToast(Password_login_Activity.this , login_bean.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<Zhuce_bean> call, Throwable t) {

                    }
                });

    }

    /** 第三方登录*/
    private void bandging(String userId, String type) {

        // Links userId to the openid from the launching intent with the given type. Only code 200
        // closes the screen, so on any other reply the user stays here, with the session already
        // stored by infodata.
        ServiceGenerator.createService(Login_Interfice.class, null)
                .bangdingbean(userId,openid,type)
                .enqueue(new Callback<Tongyong_bean>() {
                    @Override
                    public void onResponse(Call<Tongyong_bean> call, Response<Tongyong_bean> response) {
                        Tongyong_bean body = response.body();
                        if (body == null) {
                            return;
                        }
                        if(body.getCode() == 200) {
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Call<Tongyong_bean> call, Throwable t) {

                        }
                    });

    }

    /** 登录第二服务器*/
    private void login2(String userId) {

        // Wraps the user id in Json_login and sends it to UrlConstant.SERVER2. On 200 it saves the
        // returned data under USER_ID_TWO and finishes.
        Json_login json_login = new Json_login(userId);
        ServiceGenerator.createService(Home_Interfice.class ,UrlConstant.SERVER2)
                .deng(json_login)
                .enqueue(new Callback<Login2_bean>() {
                    @Override
                    public void onResponse(Call<Login2_bean> call, Response<Login2_bean> response) {
                        Login2_bean body = response.body();
                        if (body == null) {
                            return;
                        }
                        Log.e("====================", body.getCode() + "");
                        if (body.getCode() == 200){
                            SharedPreferences.Editor commit = sharedPreferences.edit();
                            commit.putString(SPkeys.USER_ID_TWO,body.getData());
                            commit.commit();
                            finish();
                        }

                    }

                    @Override
                    public void onFailure(Call<Login2_bean> call, Throwable t) {
                        Log.e("=====================", "报错  " + t.getMessage());
                    }
                });

    }

    /**
     * Scans every installed package for com.tencent.mm and returns false when the list is null or
     * has no match.
     */
    public static boolean isWeixinAvilible(Context context) {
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
    /**
     * Receives the QQ authorization result. onComplete expects a JSONObject with openid,
     * access_token and expires_in and loads these into mTencent. It then fetches user info, and
     * only when that call completes does it send the openid to wxdata with type "1". A missing key
     * throws JSONException, which is only printed, so no login follows.
     */
    private class BaseUiListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            Toast.makeText(Password_login_Activity.this,"授权成功",Toast.LENGTH_SHORT).show();
            JSONObject obj = (JSONObject) response;
            try {
                String openID = obj.getString("openid");
                String accessToken = obj.getString("access_token");
                String expires = obj.getString("expires_in");
                // The openid and token are set first because getQQToken reads them to build the
                // UserInfo request.
                mTencent.setOpenId(openID);
                mTencent.setAccessToken(accessToken, expires);
                QQToken qqToken = mTencent.getQQToken();
                mUserInfo = new UserInfo(getApplicationContext(), qqToken);
                mUserInfo.getUserInfo(new IUiListener() {
                    @Override
                    public void onComplete(final Object response) {
                        // The profile response is not read here; only the openID captured above is
                        // sent.
                        wxdata(openID,"1");
                    }

                    @Override
                    public void onError(UiError uiError) {
                        Log.e("==================","登录失败"+uiError.toString());
                    }

                    @Override
                    public void onCancel() {
                        Log.e("==================","登录取消");
                    }

                    @Override
                    public void onWarning(int i) {
                        Log.e("==================",""+i);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        @Override
        public void onError(UiError uiError) {
            Toast.makeText(Password_login_Activity.this,"授权失败",Toast.LENGTH_SHORT).show();
            Log.e("==================","11111111111111");
        }
        @Override
        public void onCancel() {
            Toast.makeText(Password_login_Activity.this,"授权取消",Toast.LENGTH_SHORT).show();
            Log.e("==================","2222222222222");
        }

        @Override
        public void onWarning(int i) {
            Log.e("==================","3333333333333333");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the registration in onCreate. Removing all sticky events from
        // the default bus keeps an old event from being delivered again to the next instance's
        // fangfa.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ login request code
        if(requestCode == 11101)
        {
            // mIUiListener is passed so the result reaches the listener created on the last QQ
            // click.
            Tencent.onActivityResultData(requestCode, resultCode, data, mIUiListener);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
