/*
 * Order confirmation screen for redeeming one item with points. It reads the item id, title, image
 * URL and point cost from the launching Intent, shows them, and on the confirm button opens a
 * centred yes/no dialog. Choosing yes calls chuangjian, which sends the redemption request with
 * the stored user id and token. A 200 code subtracts the cost from the points balance kept in
 * SharedPreferences and closes the screen; any other code shows the server's message.
 * sharedPreferences and the extras are set in onCreate, before any click can reach chuangjian.
 */
package c.com.rongreporter2.fragment.me.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import c.com.rongreporter2.R;
import c.com.rongreporter2.base.BaseActivity;
import c.com.rongreporter2.net.ServiceGenerator;
import c.com.rongreporter2.net.UrlConstant;
import c.com.rongreporter2.net.inter.Me_Imterface;
import c.com.rongreporter2.net.intresult.Tongyong_bean;
import c.com.rongreporter2.utils.BaseDialog;
import c.com.rongreporter2.utils.SPkeys;
import c.com.rongreporter2.utils.ToastUtils;

import com.bumptech.glide.Glide;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Queren_xiadanActivity extends BaseActivity {
    private RelativeLayout line_add;
    private TextView text_addres;
    /**
     * Filled from the extras "id", "title", "jinbi" and "tu"; a missing extra leaves its field
     * null. jinbi must hold an integer, because it is parsed when the balance is updated.
     */
    private String id,title,jinbi,tu ;
    private TextView title1,jinbi1,jinbi2,duihuan_button;
    private SharedPreferences sharedPreferences;
    private BaseDialog mDialog;
    private BaseDialog.Builder mBuilder;
    @Override
    public int provideLayoutRes() {
        return R.layout.activity_queren_xiadan;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is the same store that chuangjian reads the user id, token and points balance from,
        // and writes the new balance to.
        sharedPreferences = getSharedPreferences(SPkeys.SP_NAME, MODE_PRIVATE);
        id  =getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");
        tu = getIntent().getStringExtra("tu");
        jinbi = getIntent().getStringExtra("jinbi");
        initSystemBarTint();
        UrlConstant.windows(this);
        initdata();

    }

    private void initdata(){
        RelativeLayout back = findViewById(R.id.back);
        title1 = findViewById(R.id.title);
        jinbi1 = findViewById(R.id.jinbi1);
        jinbi2 = findViewById(R.id.jinbi2);
        line_add = findViewById(R.id.line_add);
        ImageView icon_tu = findViewById(R.id.icon_tu);
        // Glide loads the image URL asynchronously, so the picture can appear after the text.
        Glide.with(this).load(tu).into(icon_tu);

        TextView bianti = findViewById(R.id.bianti);
        duihuan_button = findViewById(R.id.duihuan_button);
        bianti.setText("确认下单");
        duihuan_button.setText("确认兑换");
        title1.setText(title);
        // Both labels show the same cost with the points suffix.
        jinbi1.setText(jinbi+"积分");
        jinbi2.setText(jinbi+"积分");

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        duihuan_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dia_tui();
            }
        });
    }

    /**
     * Builds a new dialog on every click of the confirm button, so mDialog only ever refers to the
     * most recent one.
     */
    private void dia_tui() {
        mBuilder = new BaseDialog.Builder(Queren_xiadanActivity.this);
        mDialog = mBuilder
                .setViewId(R.layout.dialog_zhong1)    //设置dialog布局
                .setPaddingdp(0, 0, 0, 0)       //设置边距，单位dp
                .setGravity(Gravity.CENTER)     //设置方向
                .setAnimation(R.style.bottom_aniamtion)      //设置动画
                .setWidthHeightpx(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)    //设置宽高，单位px
                .isOnTouchCanceled(false)
                .builder();

        // With setCancelable(true) the back key can also close the dialog without placing the
        // order.
        mDialog.setCancelable(true);
        mDialog.show();

        TextView title = mDialog.getView(R.id.title);
        TextView dialog_cont = mDialog.getView(R.id.cont);
        TextView queding = mDialog.getView(R.id.queding);
        TextView quxiao = mDialog.getView(R.id.quxiao);

        title.setText("确认支付");
      dialog_cont.setText("是否支付当前订单？");


        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the request starts, so it does not stay open
                // while the network call runs.
                mDialog.dismiss();
                chuangjian();
            }
        });
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });



    }

    @Override
    protected boolean translucentStatusBar() {
        return true;
    }
    private void chuangjian() {
        // Both values default to an empty string when absent, and the request is still sent with
        // them.
        final String uid = sharedPreferences.getString(SPkeys.USER_ID,"");
        final String token = sharedPreferences.getString(SPkeys.TOKEN,"");

        Me_Imterface me_imterface = ServiceGenerator.createService(Me_Imterface.class, null);

        Call<Tongyong_bean> call = me_imterface.duihuadaa(uid, token, id, jinbi);
        // enqueue runs the call in the background; Retrofit on Android delivers the callbacks on
        // the main thread, so views and toasts can be touched there.
        call.enqueue(new Callback<Tongyong_bean>() {
            @Override
            public void onResponse(Call<Tongyong_bean> call, Response<Tongyong_bean> response) {
                Tongyong_bean info = response.body();
                // A missing body returns without a toast, so the user sees no feedback and the
                // balance is unchanged.
                if (info == null) {
                    return;
                }
                if (info.getCode() == 200) {

                    // Both strings must hold integers, because parseInt throws on an empty or
                    // non-numeric value.
                    int yuan = Integer.parseInt(sharedPreferences.getString(SPkeys.JIFEN, ""));
                    int jian = Integer.parseInt(jinbi);
                    ToastUtils.getToast(Queren_xiadanActivity.this, "兑换成功！");
                    // 保存积分数
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // For example, a stored balance of "500" and a cost of "120" saves "380".
                    editor.putString(SPkeys.JIFEN, ""+(yuan-jian));
                    // commit writes synchronously before finish, so the points shop's onResume
                    // later reads the reduced balance.
                    editor.commit();

                    finish();

                } else {
                    ToastUtils.getToast(Queren_xiadanActivity.this, info.getMsg());
                }
            }

            @Override
            public void onFailure(Call<Tongyong_bean> call, Throwable t) {
                // A network failure is only logged; the stored balance is left as it was.
                Log.e("=====================", "报错  " + t.getMessage());
            }
        });


    }
}
