/*
 * Collects six invoice fields and submits them as a lottery entry, with links to the record list
 * and the rules page. initdate wires the links and the submit button. The button reads every field
 * as raw text, checks them in order and calls infodata only when all six are non-empty. infodata
 * sends them with the stored user id and token. Code 200 shows a success toast and closes the
 * form; code 201 wipes the stored preferences and opens the login screen.
 */
package c.com.rongreporter2.fragment.me.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import c.com.rongreporter2.R;
import c.com.rongreporter2.activity.Login_Activity;
import c.com.rongreporter2.base.BaseActivity;
import c.com.rongreporter2.net.ServiceGenerator;
import c.com.rongreporter2.net.UrlConstant;
import c.com.rongreporter2.net.inter.Me_Imterface;
import c.com.rongreporter2.net.intresult.Add_zhengfu_bean;
import c.com.rongreporter2.utils.SPkeys;
import c.com.rongreporter2.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Fapiao_Activity extends BaseActivity {

    /**
     * Inputs read as text when the button is tapped, in the order daima, haoma, jine, riqi,
     * leibie, guishu; that is also the order of the empty-field checks.
     */
    private EditText daima, haoma, jine, riqi, leibie, guishu;
    private TextView chou_button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferences = getSharedPreferences(SPkeys.SP_NAME, MODE_PRIVATE);
        initSystemBarTint();
        UrlConstant.windows(Fapiao_Activity.this);
        initdate();
    }

    private void initdate() {
        RelativeLayout back = findViewById(R.id.back);
        daima = findViewById(R.id.daima);
        haoma = findViewById(R.id.haoma);
        jine = findViewById(R.id.jine);
        riqi = findViewById(R.id.riqi);
        leibie = findViewById(R.id.leibie);
        TextView guize = findViewById(R.id.guize);
        TextView jilu = findViewById(R.id.jilu);
        guishu = findViewById(R.id.guishu);
        chou_button = findViewById(R.id.chou_button);

        // Opens the lottery record list.
        jilu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Fapiao_Activity.this, Choujiang_Jilu_Activity.class));
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Opens the rules page.
        guize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Fapiao_Activity.this, Guize.class));
            }
        });
        chou_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String daimama = daima.getText().toString();
                String haomama = haoma.getText().toString();
                String jinee = jine.getText().toString();
                String riqila = riqi.getText().toString();
                String leibiee = leibie.getText().toString();
                String guishuu = guishu.getText().toString();

                // Checks stop at the first empty field, so each tap shows at most one prompt. Text
                // made only of spaces is not empty and passes. Values are neither trimmed nor
                // parsed, so the amount and date reach the server exactly as typed.
                if (TextUtils.isEmpty(daimama)) {
                    ToastUtils.getToast(Fapiao_Activity.this, "请输入代码！");
                } else if (TextUtils.isEmpty(haomama)) {
                    ToastUtils.getToast(Fapiao_Activity.this, "请输入号码！");
                } else if (TextUtils.isEmpty(jinee)) {
                    ToastUtils.getToast(Fapiao_Activity.this, "请输入金额！");
                } else if (TextUtils.isEmpty(riqila)) {
                    ToastUtils.getToast(Fapiao_Activity.this, "请输入日期！");
                } else if (TextUtils.isEmpty(leibiee)) {
                    ToastUtils.getToast(Fapiao_Activity.this, "请输入类别！");
                } else if (TextUtils.isEmpty(guishuu)) {
                    ToastUtils.getToast(Fapiao_Activity.this, "请输入归属地！");
                } else {
                    infodata(daimama, haomama, jinee, riqila, leibiee, guishuu);
                }
            }
        });
    }

    /**
     * Sends the six values together with the stored user id and token; every tap that passes
     * validation starts its own request.
     */
    private void infodata(String daimama, String haomama, String jinee, String riqila, String leibiee, String guishuu) {
        String user_id = sharedPreferences.getString(SPkeys.USER_ID, "");
        String token = sharedPreferences.getString(SPkeys.TOKEN, "");
        ServiceGenerator.createService(Me_Imterface.class, null)
                .fapiaoadd(user_id, token, daimama, haomama, jinee, riqila, leibiee, guishuu)
                .enqueue(new Callback<Add_zhengfu_bean>() {
                    @Override
                    public void onResponse(Call<Add_zhengfu_bean> call, Response<Add_zhengfu_bean> response) {
                        Add_zhengfu_bean bean = response.body();
                        if (bean == null) {
                            return;
                        }
                        // Code 200 shows the success toast and closes the form; any code other
                        // than 200 or 201 does nothing.
                        if (bean.getCode() == 200) {
                            ToastUtils.getToast(Fapiao_Activity.this, "抽奖成功！");
                            finish();
                        } else if (bean.getCode() == 201){
                            // clear removes every stored preference, and commit writes
                            // synchronously before the login screen opens and this form finishes.
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.clear();
                            editor.commit();
                            Intent intent = new Intent(Fapiao_Activity.this, Login_Activity.class);
                            startActivity(intent);
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Call<Add_zhengfu_bean> call, Throwable t) {

                    }
                });
    }

    @Override
    public int provideLayoutRes() {
        return R.layout.activity_fapiao_;
    }

    @Override
    protected boolean translucentStatusBar() {
        return true;
    }
}
