/*
 * Plays one live or video entry whose id and type arrive as intent extras. initdata sends the
 * stored user id and token with them in a details request; on code 200 it shows the title, loads
 * the returned source into the JZ player and starts playback by tapping the start button in code.
 * A second request, guankan, is sent with the same values, and its result is ignored. Code 201
 * wipes stored preferences and opens Login_Activity. onDestroy releases the player library's
 * videos when the screen closes.
 */
package c.com.rongreporter2.fragment.zhibo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import c.com.rongreporter2.R;
import c.com.rongreporter2.activity.Login_Activity;
import c.com.rongreporter2.base.BaseActivity;
import c.com.rongreporter2.net.ServiceGenerator;
import c.com.rongreporter2.net.UrlConstant;
import c.com.rongreporter2.net.inter.Home_Interfice;
import c.com.rongreporter2.net.inter.Zhibi_interfice;
import c.com.rongreporter2.net.intresult.Add_zhengfu_bean;
import c.com.rongreporter2.net.intresult.Zhibodetails_bean;
import c.com.rongreporter2.utils.SPkeys;

import cn.jzvd.JZVideoPlayerStandard;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Zhibo_DetailActivity extends BaseActivity {
    private RelativeLayout back;
    private TextView title;
    private String id;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSystemBarTint();
        UrlConstant.windows(this);
        initdata();
    }

    private JZVideoPlayerStandard videoplayer;

    private void initdata() {
        // If the extras are missing, these stay null and are passed unchanged to both requests.
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        videoplayer = findViewById(R.id.videoplayer);
        JZVideoPlayerStandard.goOnPlayOnResume();
        String userId = sharedPreferences.getString(SPkeys.USER_ID, "");
        String token = sharedPreferences.getString(SPkeys.TOKEN, "");
        Zhibi_interfice zhibi_interfice = ServiceGenerator.createService(Zhibi_interfice.class, null);
        // Asks for the entry's details. The reply fills the title and the video source.
        Call<Zhibodetails_bean> zhibodetails_beanCall = zhibi_interfice.zhibodeta_data(userId, token, id,type);
        zhibodetails_beanCall.enqueue(new Callback<Zhibodetails_bean>() {
            @Override
            public void onResponse(Call<Zhibodetails_bean> call, Response<Zhibodetails_bean> response) {
                Zhibodetails_bean body = response.body();
                if (body == null) {
                    return;
                }
                // The player is set up only on code 200. A null body or any other code leaves it
                // empty.
                if (body.getCode() == 200) {
                    String src = body.getData().getSrc();
                    title.setText(body.getData().getTitle());
                    videoplayer.setUp(src, 0, "");
                    videoplayer.thumbImageView.setScaleType(ImageView.ScaleType.FIT_XY);  //以ScaleType.FIT_XY的方式显示在imageView上
                    // These are static fields, so they apply to every JZVideoPlayerStandard in the
                    // process, not only this screen's. Full screen is set to landscape and the
                    // normal view to portrait.
                    JZVideoPlayerStandard.WIFI_TIP_DIALOG_SHOWED = true;
                    JZVideoPlayerStandard.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    JZVideoPlayerStandard.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    // Simulates a tap on the start button so playback begins without the user
                    // pressing it.
                    videoplayer.startButton.performClick();
                } else if (body.getCode() == 201) {
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    edit.clear();
                    edit.commit();
                    Intent intent = new Intent(Zhibo_DetailActivity.this, Login_Activity.class);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onFailure(Call<Zhibodetails_bean> call, Throwable t) {

            }
        });

        // Sent right after the details request without waiting for it, so the two may finish in
        // either order. Both callbacks are empty, so this request's outcome never changes the
        // screen.
        Home_Interfice home_interfice = ServiceGenerator.createService(Home_Interfice.class, null);
        Call<Add_zhengfu_bean> guankan = home_interfice.guankan(userId, token, type, id);
        guankan.enqueue(new Callback<Add_zhengfu_bean>() {
            @Override
            public void onResponse(Call<Add_zhengfu_bean> call, Response<Add_zhengfu_bean> response) {

            }

            @Override
            public void onFailure(Call<Add_zhengfu_bean> call, Throwable t) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        JZVideoPlayerStandard.releaseAllVideos();
        JZVideoPlayerStandard.releaseAllVideos();
    }

    @Override
    protected boolean translucentStatusBar() {
        return true;
    }

    @Override
    public int provideLayoutRes() {
        return R.layout.activity_zhibo__detail;
    }
}
