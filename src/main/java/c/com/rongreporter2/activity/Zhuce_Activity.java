/*
 * A sign-up screen with the same phone, code and password form, plus an optional binding step. On
 * submit it calls the login endpoint with type "3". On a 200 reply it stores the returned user id
 * and token, a hash of the password and the signature in SharedPreferences. When the Intent extra
 * "state" is 1, it then binds that user id to the openid and "typpppe" extras, and opens
 * MainActivity if the bind succeeds. In other cases it closes after a success toast. The code
 * request and countdown work as on the other phone-form screen.
 */
package c.com.rongreporter2.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import c.com.rongreporter2.MainActivity;
import c.com.rongreporter2.R;
import c.com.rongreporter2.base.BaseActivity;
import c.com.rongreporter2.net.ServiceGenerator;
import c.com.rongreporter2.net.UrlConstant;
import c.com.rongreporter2.net.inter.Login_Interfice;
import c.com.rongreporter2.net.intresult.Tongyong_bean;
import c.com.rongreporter2.net.intresult.Yanzheng_bran;
import c.com.rongreporter2.net.intresult.Zhuce_bean;
import c.com.rongreporter2.utils.SPkeys;
import c.com.rongreporter2.utils.ToastUtils;
import c.com.rongreporter2.utils.Validator;
import c.com.rongreporter2.view.Md5_utils;

import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Zhuce_Activity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout back;
    private EditText edte_iphone;
    private EditText edit_password;

    private EditText edit_yanzheng;
    private TextView verify_button;
    private TextView login_button;
    private TimeCount time;
    /**
     * Opened in onCreate before any request is made, because the sign-up reply writes the user's
     * session values into it.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Set from the "state" extra, defaulting to 0. Only the value 1 changes the title and adds the
     * binding step after sign-up.
     */
    private int state;
    /**
     * Read from the Intent and used only by bandging, as the id to bind the new user to. It is
     * null if the extra was not given.
     */
    private String openid;
    private TextView title;
    private String typpppe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before initdata and before any click, because the response callbacks use
        // it.
        sharedPreferences = getSharedPreferences(SPkeys.SP_NAME, Context.MODE_PRIVATE);

        state = getIntent().getIntExtra("state", 0);
        openid = getIntent().getStringExtra("openid");
        typpppe = getIntent().getStringExtra("typpppe");
        initSystemBarTint();

        //全局设置
        UrlConstant.windows(this);
        initdata();
    }

    private void initdata() {
        time = new TimeCount(60000, 1000);
        edte_iphone = findViewById(R.id.edte_iphone);
        back = findViewById(R.id.back);
        edit_password = findViewById(R.id.edit_password);
        edit_yanzheng = findViewById(R.id.edit_yanzheng);
        verify_button = findViewById(R.id.verify_button);
        login_button = findViewById(R.id.login_button);
        title = findViewById(R.id.title);
        // Any state other than 1 keeps the title and button text from the layout.
        if (state == 1) {
            title.setText("注册绑定");
            login_button.setText("注册绑定");
        }
        verify_button.setOnClickListener(this);
        login_button.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                //返回
                finish();
                break;
            case R.id.verify_button:
                //发送验证码
                Date date = new Date();
                // One time value is both hashed and sent, so the server can check the signature
                // against the same digits.
                long currentTimeMillis = date.getTime();

                String phone = edte_iphone.getText().toString().trim();
                boolean isphone = Validator.isMobileNO(phone);
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.getToast(Zhuce_Activity.this, "请输入手机号");
                } else {
                    if (isphone) {
                        String md5String = Md5_utils.generateCode(phone + currentTimeMillis);
                        Infodata(phone, currentTimeMillis, md5String);
                    } else {
                        ToastUtils.getToast(Zhuce_Activity.this, "手机号格式错误");
                    }

                }

                break;
            case R.id.login_button:
                //注册
                String phone_login = edte_iphone.getText().toString().trim();
                String password_login = edit_password.getText().toString().trim();
                String yanzheng_login = edit_yanzheng.getText().toString().trim();
                boolean isphone_login = Validator.isMobileNO(phone_login);

                // Checks run in the order phone, password, code, then phone format, and only the
                // first one that fails is reported.
                if (TextUtils.isEmpty(phone_login)) {
                    ToastUtils.getToast(Zhuce_Activity.this, "请输入手机号");
                } else if (TextUtils.isEmpty(password_login)) {
                    ToastUtils.getToast(Zhuce_Activity.this, "请输入密码");
                } else if (TextUtils.isEmpty(yanzheng_login)) {
                    ToastUtils.getToast(Zhuce_Activity.this, "请输入验证码");
                } else {
                    if (isphone_login) {
                        // The login type is always "3" from this screen.
                        zhucedata(phone_login, password_login, yanzheng_login,"3");
                    } else {
                        ToastUtils.getToast(Zhuce_Activity.this, "手机号格式错误");

                    }
                }

                break;
        }
    }

    //用户注册
    private void zhucedata(String phone, String password, String yanzheng,String login_type) {
        Login_Interfice apiService = ServiceGenerator.createService(Login_Interfice.class, null);
        // The API takes (phone, code, password, type), which differs from this method's parameter
        // order.
        Call<Zhuce_bean> call = apiService.login(phone, yanzheng, password, login_type);
        call.enqueue(new Callback<Zhuce_bean>() {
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
                    edit.putString(SPkeys.TOKEN, data.getUser_token());
                    // The stored value is Md5_utils.generateCode of the password as typed.
                    edit.putString(SPkeys.PASS, Md5_utils.generateCode(password));
                    edit.putString(SPkeys.QIANMING, data.getSignature());
                    // commit writes synchronously, so the stored values are on disk before the
                    // binding call or finish below.
                    edit.commit();

                    // state is read from the enclosing activity. It is fixed in onCreate, so it
                    // does not change between the click and the reply.
                    if (Zhuce_Activity.this.state==1){
                        // Uses the user id the server just returned and the type from the Intent,
                        // together with openid inside bandging.
                        bandging(data.getUser_id(), typpppe);
                    }else{
                        ToastUtils.getToast(Zhuce_Activity.this, "注册成功");
                        finish();
                    }

                } else {
                    // A non-200 sign-up reply stores nothing and keeps the form open with the
                    // server's message.
                    ToastUtils.getToast(Zhuce_Activity.this, body.getMsg());
                }
            }

            @Override
            public void onFailure(Call<Zhuce_bean> call, Throwable t) {

            }
        });
    }

    //绑定
    private void bandging(String user_id, String type) {
        Login_Interfice apiService = ServiceGenerator.createService(Login_Interfice.class, null);
        Call<Tongyong_bean> call = apiService.bangdingbean(user_id, openid, type);
        call.enqueue(new Callback<Tongyong_bean>() {
            @Override
            public void onResponse(Call<Tongyong_bean> call, Response<Tongyong_bean> response) {
                Tongyong_bean body = response.body();
                if (body == null) {
                    return;
                }
                // Only a 200 bind opens MainActivity and closes this screen. Any other code, a
                // null body or a failed call leaves the user here with no message.
                if (body.getCode() == 200) {
                    startActivity(new Intent(Zhuce_Activity.this, MainActivity.class));
                    finish();
                }
            }

            @Override
            public void onFailure(Call<Tongyong_bean> call, Throwable t) {

            }
        });
    }

    //发送验证码

    private void Infodata(String phone, long currentTimeMillis, String md5String) {
        Login_Interfice apiService = ServiceGenerator.createService(Login_Interfice.class, null);
        Call<Yanzheng_bran> call = apiService.sendVCode(phone, currentTimeMillis + "", md5String);
        call.enqueue(new Callback<Yanzheng_bran>() {
            @Override
            public void onResponse(Call<Yanzheng_bran> call, Response<Yanzheng_bran> response) {
                Yanzheng_bran body = response.body();
                if (body == null) {
                    return;
                }
                int code = body.getCode();
                // The countdown starts only on 200. Other codes leave the button clickable with no
                // feedback.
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
     * Drives verify_button's label and clickability. View errors are caught and dropped so the
     * timer keeps running.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            try {
                verify_button.setText("重新获取验证码");
                verify_button.setClickable(true);
            } catch (Exception e) {
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            try {
                // Integer division rounds down: 59500 ms shows as 59. The button stays unclickable
                // until onFinish re-enables it.
                verify_button.setText("(" + millisUntilFinished / 1000 + ") 秒后可重新发送");
                verify_button.setClickable(false);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public int provideLayoutRes() {
        // BaseActivity inflates this layout, which must contain every id that initdata looks up,
        // including title.
        return R.layout.activity_zhuce;

    }

    @Override
    protected boolean translucentStatusBar() {
        return true;
    }
}
