/*
 * Screen for submitting a title and body text through addzhengfu, with a checkbox choosing the
 * request's last argument. The submit handler checks the two fields in order and only then calls
 * infodata, which reads the saved user id and token and sends the request. Reply code 200 shows
 * the server's message and closes the screen, 201 clears the stored preferences and opens the
 * login screen, and other codes only show the message. Network failures are silent.
 */
package c.com.rongreporter2.fragment.fuwu.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import c.com.rongreporter2.R;
import c.com.rongreporter2.activity.Login_Activity;
import c.com.rongreporter2.base.BaseActivity;
import c.com.rongreporter2.net.ServiceGenerator;
import c.com.rongreporter2.net.UrlConstant;
import c.com.rongreporter2.net.inter.Fuwu_interfice;
import c.com.rongreporter2.net.intresult.Add_zhengfu_bean;
import c.com.rongreporter2.utils.SPkeys;
import c.com.rongreporter2.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddActivity extends BaseActivity {
 private SharedPreferences sharedPreferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The preferences must be loaded before any submit can happen, because the submit path
        // reads the user id and token from them.
        sharedPreferences = getSharedPreferences(SPkeys.SP_NAME, MODE_PRIVATE);
        initSystemBarTint();
        UrlConstant.windows(AddActivity.this);
        initdata();
    }

    private void initdata() {
    RelativeLayout back=findViewById(R.id.back);
    EditText biao=findViewById(R.id.biao);
    EditText contented=findViewById(R.id.contented);
    CheckBox check=findViewById(R.id.check);
    TextView tijiao=findViewById(R.id.tijiao);
    back.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    });
    tijiao.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The title is checked before the body, so when both are empty only the title prompt
            // shows. Text made only of spaces is not empty to TextUtils.isEmpty and passes the
            // check.
            String message=biao.getText().toString();
            String content=contented.getText().toString();
            if (TextUtils.isEmpty(message)){
                ToastUtils.getToast(AddActivity.this, "请输入标题！");
            }else if (TextUtils.isEmpty(content)){
                ToastUtils.getToast(AddActivity.this, "请输入内容！");
            } else {
                if (check.isChecked()){
                    infodata(message,content,"2");
                }else {
                    infodata(message,content,"1");
                }
            }
        }
    });
    }

    /**
     * message and content go to the request exactly as typed, and s is the "1" or "2" chosen from
     * the checkbox. Each tap that passes validation sends its own request.
     */
    private void infodata(String message,String content,String s) {
        String user = sharedPreferences.getString(SPkeys.USER_ID, "");
        String token = sharedPreferences.getString(SPkeys.TOKEN, "");
        Fuwu_interfice service=ServiceGenerator.createService(Fuwu_interfice.class,null);
        Call<Add_zhengfu_bean> call=service.addzhengfu(user,token,message,content,s);
        call.enqueue(new Callback<Add_zhengfu_bean>() {
            @Override
            public void onResponse(Call<Add_zhengfu_bean> call, Response<Add_zhengfu_bean> response) {
                Add_zhengfu_bean bean=response.body();
                // A null body, which Retrofit gives for a non-2xx reply, ends the callback without
                // showing any message.
                if (bean == null) {
                    return;
                }
                if (bean.getCode()==200){
                    ToastUtils.getToast(AddActivity.this, bean.getMsg());
                    finish();
                }else if (bean.getCode()==201){
                    // Clearing every preference with commit writes the change at once, so the
                    // login screen starts with no stored user id or token.
                    SharedPreferences.Editor edit=sharedPreferences.edit();
                    edit.clear();
                    edit.commit();
                    Intent intent = new Intent(AddActivity.this, Login_Activity.class);
                    startActivity(intent);
                    finish();
                }else {
                    ToastUtils.getToast(AddActivity.this, bean.getMsg());
                }
            }

            @Override
            public void onFailure(Call<Add_zhengfu_bean> call, Throwable t) {

            }
        });
    }

    @Override
    protected boolean translucentStatusBar() {
        return true;
    }

    @Override
    public int provideLayoutRes() {
        return R.layout.activity_add;
    }
}
