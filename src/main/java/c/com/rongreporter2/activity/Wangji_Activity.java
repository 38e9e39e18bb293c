/*
 * A screen that takes a phone number, a verification code and a password, and sends them to the
 * server through the Login_Interfice Retrofit service. The send button checks the phone number,
 * signs it together with the current millisecond time, and asks for a code. When the server
 * replies with code 200, the shared TimeCount runs a 60-second countdown on that button. The
 * submit button checks that all three fields are filled and that the phone number is valid before
 * calling chongzhidata. That call closes the screen on a 200 reply and otherwise shows the
 * server's message.
 */
package c.com.rongreporter2.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import c.com.rongreporter2.R;
import c.com.rongreporter2.base.BaseActivity;
import c.com.rongreporter2.net.ServiceGenerator;
import c.com.rongreporter2.net.UrlConstant;
import c.com.rongreporter2.net.inter.Login_Interfice;
import c.com.rongreporter2.net.intresult.Chongzhi_bean;
import c.com.rongreporter2.net.intresult.Yanzheng_bran;
import c.com.rongreporter2.utils.ToastUtils;
import c.com.rongreporter2.utils.Validator;
import c.com.rongreporter2.view.Md5_utils;

import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 忘记密码
 */

public class Wangji_Activity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout back;
    private EditText edte_iphone;
    private EditText edit_password;

    private EditText edit_yanzheng;
    private TextView verify_button;
    private TextView login_button;
    /**
     * Made once in initdata and restarted after each successful code request: it runs 60000 ms in
     * total with a tick every 1000 ms.
     */
    private TimeCount time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initSystemBarTint();

        //全局设置
        UrlConstant.windows(this);
        initdata();
    }

    private void initdata() {
        // This must exist before any click, because the reply to a code request calls
        // time.start().
        time = new TimeCount(60000, 1000);
        edte_iphone = findViewById(R.id.edte_iphone);
        back = findViewById(R.id.back);
        edit_password = findViewById(R.id.edit_password);
        edit_yanzheng = findViewById(R.id.edit_yanzheng);
        verify_button = findViewById(R.id.verify_button);
        login_button = findViewById(R.id.login_button);

        // All three views share onClick, which picks its branch by view id.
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
                long currentTimeMillis = date.getTime();

                String phone = edte_iphone.getText().toString().trim();
                // This is computed even for empty input, but the empty check below runs first, so
                // an empty field gets the "enter phone" toast rather than the format toast.
                boolean isphone = Validator.isMobileNO(phone);
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.getToast(Wangji_Activity.this, "请输入手机号");
                } else {
                    if (isphone) {
                        // The phone digits and the millisecond digits are joined with no separator
                        // before hashing: for a time of 1234, the input is the phone followed by
                        // "1234".
                        String md5String = Md5_utils.generateCode(phone + currentTimeMillis);
                        Infodata(phone, currentTimeMillis, md5String);
                    } else {
                        ToastUtils.getToast(Wangji_Activity.this, "手机号格式错误");
                    }

                }

                break;
            case R.id.login_button:
                //重置密码
                String phone_login = edte_iphone.getText().toString().trim();
                String password_login = edit_password.getText().toString().trim();
                String yanzheng_login = edit_yanzheng.getText().toString().trim();
                boolean isphone_login = Validator.isMobileNO(phone_login);

                // Checks run in the order phone, password, code, then phone format, and only the
                // first one that fails shows a toast.
                if (TextUtils.isEmpty(phone_login)) {
                    ToastUtils.getToast(Wangji_Activity.this, "请输入手机号");
                } else if (TextUtils.isEmpty(password_login)) {
                    ToastUtils.getToast(Wangji_Activity.this, "请输入密码");
                } else if (TextUtils.isEmpty(yanzheng_login)) {
                    ToastUtils.getToast(Wangji_Activity.this, "请输入验证码");
                } else {
                    if (isphone_login) {
                        // The arguments are passed as (phone, password, code); chongzhidata sends
                        // them to the API as (phone, code, password).
                        chongzhidata(phone_login, password_login, yanzheng_login);
                    } else {
                        ToastUtils.getToast(Wangji_Activity.this, "手机号格式错误");

                    }
                }

                break;
        }
    }

    //重置密码
    private void chongzhidata(String phone, String password, String yanzheng) {
        Login_Interfice apiService = ServiceGenerator.createService(Login_Interfice.class, null);
        Call<Chongzhi_bean> call = apiService.chongzhidata(phone, yanzheng, password);
        call.enqueue(new Callback<Chongzhi_bean>() {
            @Override
            public void onResponse(Call<Chongzhi_bean> call, Response<Chongzhi_bean> response) {
                Chongzhi_bean body = response.body();
                // Retrofit gives a null body for HTTP error responses, so those, like onFailure,
                // leave the screen unchanged.
                if (body == null) {
                    return;
                }
                // Both branches show the server's message, but only code 200 also closes the
                // screen.
                if (body.getCode() == 200) {
                    ToastUtils.getToast(Wangji_Activity.this, body.getMsg());
                    finish();
                } else {
                    ToastUtils.getToast(Wangji_Activity.this, body.getMsg());
                }
            }

            @Override
            public void onFailure(Call<Chongzhi_bean> call, Throwable t) {

            }
        });
    }

    //发送验证码

    private void Infodata(String phone, long currentTimeMillis, String md5String) {
        Login_Interfice apiService = ServiceGenerator.createService(Login_Interfice.class, null);
        // The timestamp goes to the server as a decimal string, matching the digits that were
        // hashed.
        Call<Yanzheng_bran> call = apiService.sendVCode(phone, currentTimeMillis + "", md5String);
        call.enqueue(new Callback<Yanzheng_bran>() {
            @Override
            public void onResponse(Call<Yanzheng_bran> call, Response<Yanzheng_bran> response) {
                Yanzheng_bran body = response.body();
                if (body == null) {
                    return;
                }
                int code = body.getCode();
                // The countdown starts only on 200. Any other code leaves the button clickable and
                // shows no message.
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
     * Updates verify_button from the outer activity. Each update sits in an empty try/catch, so an
     * error while changing the view is dropped and the timer carries on.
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
                // Integer division rounds down: 59500 ms left shows as 59. The button stays
                // unclickable until onFinish.
                verify_button.setText("(" + millisUntilFinished / 1000 + ") 秒后可重新发送");
                verify_button.setClickable(false);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public int provideLayoutRes() {
        // BaseActivity uses this to inflate the form whose ids initdata looks up.
        return R.layout.activity_wangji_;

    }

    @Override
    protected boolean translucentStatusBar() {
        return true;
    }
}
