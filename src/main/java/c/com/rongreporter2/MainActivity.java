/*
 * Hosts a five-tab bottom bar that swaps fragments in one container and sends the user to the
 * login screen for every tab but home when not logged in. onCreate loads the shared preferences,
 * reports the stored push id, then calls initdata, which builds the home tab, wires the tabs and
 * fetches a second user id. After that it asks XUpdate to check for a new version. AddFragment
 * keeps the visible fragment in currfit, so each tab's fragment is created once and later only
 * hidden and shown. onResume lifts the bottom bar when a virtual navigation bar takes screen
 * height.
 */
package c.com.rongreporter2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.lang.reflect.Method;

import c.com.rongreporter2.activity.Login_Activity;
import c.com.rongreporter2.base.BaseActivity;
import c.com.rongreporter2.fragment.fuwu.Fuwu2_fragment;
import c.com.rongreporter2.fragment.home.Home_fragment;
import c.com.rongreporter2.fragment.laba.Labafragment;
import c.com.rongreporter2.fragment.me.Me_fragment;
import c.com.rongreporter2.fragment.zhibo.Zhibo_fragment;
import c.com.rongreporter2.net.ServiceGenerator;
import c.com.rongreporter2.net.UrlConstant;
import c.com.rongreporter2.net.inter.Home_Interfice;
import c.com.rongreporter2.net.intresult.Add_zhengfu_bean;
import c.com.rongreporter2.net.intresult.Login2_bean;
import c.com.rongreporter2.net.result.Json_login;
import c.com.rongreporter2.utils.SPkeys;
import c.com.rongreporter2.view.CustomUpdateParser;
import c.com.rongreporter2.view.SatusBarUtil;

import com.xuexiang.xupdate.XUpdate;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout mShou_lin, mZhi_lin, mMe_lin, mfuwu_line;
    private RadioButton mShou_imag, mZhi_imag, mMe_imag, mfuwu_imag,mlaba_imag;
    private Home_fragment home_fragment;
    private Zhibo_fragment zhibo_fragment;
    private Me_fragment me_fragment;
    private Fuwu2_fragment fuwu2_fragment;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; it starts at 0, so
     * the first press always shows the toast.
     */
    private long preTime;
    private LinearLayout radio_group;
    private FragmentManager supportFragmentManager;
    private FragmentTransaction fragmentTransaction;
    /**
     * The fragment currently shown in R.id.Frame_fl, or null before the first AddFragment call;
     * AddFragment hides it before showing the next one.
     */
    private Fragment currfit;
    private LinearLayout mlaba_line;
    private Labafragment labafragment;
    /**
     * Set in onCreate before initdata runs, because initdata and onClick read the login flag and
     * user ids from it.
     */
    private SharedPreferences sharedPreferences;
    @Override
    protected boolean translucentStatusBar() {
        return true;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No saved fragments are restored: initdata() adds the home tab again and the other tabs
        // are added on first use, so restored ones would lie under them.
        super.onCreate(null);
        SatusBarUtil.setImmersion(getWindow());
        //接收服务端消息
        sharedPreferences = getSharedPreferences(SPkeys.SP_NAME, MODE_PRIVATE);
        // Missing keys read as empty strings, so the push-id request below is still sent before
        // any login.
        String token = sharedPreferences.getString(SPkeys.TOKEN, "");
        String userid = sharedPreferences.getString(SPkeys.USER_ID, "");
        String pushid = sharedPreferences.getString(SPkeys.JPUSH_ID, "");

        Log.e("=======================", token.isEmpty() ? "token empty" : "token present");
        // Sends the user id, token and push id without waiting for an answer; a failed or empty
        // response is dropped and the screen carries on.
        ServiceGenerator.createService(Home_Interfice.class, null).
                tuisongid(userid,token, pushid).enqueue(new Callback<Add_zhengfu_bean>() {
            @Override
            public void onResponse(Call<Add_zhengfu_bean> call, Response<Add_zhengfu_bean> response) {
                if (response.body() != null) {
                    response.body().getCode();
                }
            }
            @Override
            public void onFailure(Call<Add_zhengfu_bean> call, Throwable t) {

            }
        });
        initSystemBarTint();
        UrlConstant.windows(MainActivity.this);

        // Must run after sharedPreferences is set, since initdata reads the user id from it.
        initdata();
        updateVersion();
    }
    /**
     * 检查更新
     */

    private void updateVersion() {
        // The version URL is UrlConstant.TEST_URL plus a fixed path, and CustomUpdateParser turns
        // the server reply into XUpdate's update info.
        XUpdate.newBuild(MainActivity.this)
                .updateUrl(UrlConstant.TEST_URL+"api/v1_0_0.version/get_new_version")
                .updateParser(new CustomUpdateParser())
                .update();
    }

    @Override
    public int provideLayoutRes() {
        return R.layout.activity_main;
    }

    private void initdata() {
        mShou_lin = findViewById(R.id.shou_line);
        mShou_imag = findViewById(R.id.shou_imag);

        mZhi_lin = findViewById(R.id.zhi_line);
        mZhi_imag = findViewById(R.id.zhi_imag);

        mlaba_line = findViewById(R.id.laba_line);
        mlaba_imag = findViewById(R.id.laba_imag);

        mfuwu_line = findViewById(R.id.fuwu_line);
        mfuwu_imag = findViewById(R.id.fuwu_imag);


        mMe_lin = findViewById(R.id.me_line);
        mMe_imag = findViewById(R.id.me_imag);
        // The cached instance is reused, so a second call never builds a second home fragment.
        if (home_fragment == null) {
            home_fragment = new Home_fragment(111);
        }
        AddFragment(home_fragment);
        mShou_lin.setOnClickListener(MainActivity.this);
        mZhi_lin.setOnClickListener(MainActivity.this);
        mlaba_line.setOnClickListener(this);
        mfuwu_line.setOnClickListener(MainActivity.this);
        mMe_lin.setOnClickListener(MainActivity.this);

        // Touches on each tab's RadioButton go to the enclosing layout's onTouchEvent, so the
        // layout's click runs onClick and the button never toggles itself; the checked states are
        // set only in onClick.
        mShou_imag.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mShou_lin.onTouchEvent(event);
            }
        });
        mZhi_imag.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mZhi_lin.onTouchEvent(event);
            }
        });
        mlaba_imag.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mlaba_line.onTouchEvent(event);
            }
        });
        mfuwu_imag.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mfuwu_line.onTouchEvent(event);
            }
        });
        mMe_imag.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mMe_lin.onTouchEvent(event);
            }
        });
        String usrid=sharedPreferences.getString(SPkeys.USER_ID, "");
        Json_login json_login = new Json_login(usrid);
        // Posts the stored user id to UrlConstant.SERVER2. Only a body with code 200 replaces
        // USER_ID_TWO with its data, and commit writes it at once. A null body, another code or a
        // failed call keeps the earlier value.
        ServiceGenerator.createService(Home_Interfice.class, UrlConstant.SERVER2).
                deng(json_login).
                enqueue(new Callback<Login2_bean>() {
                    @Override
                    public void onResponse(Call<Login2_bean> call, Response<Login2_bean> response) {
                        Login2_bean body = response.body();
                        if (body == null) {
                            return;
                        }
                        int code=body.getCode();
                        if(code==200){
                            SharedPreferences.Editor edit = sharedPreferences.edit();
                            edit.putString(SPkeys.USER_ID_TWO,body.getData());
                            edit.commit();
                        }
                    }
                    @Override
                    public void onFailure(Call<Login2_bean> call, Throwable t) {
                    }
                });


    }

    @Override
    protected void onResume() {
        super.onResume();
        radio_group = findViewById(R.id.radio_group);
        // The margin is set on the existing layout params. A virtual bar of nonzero height lifts
        // the bar by a fixed 130 pixels, whatever the bar's real height. No virtual bar, or a
        // height of 0, resets the margin to 0.
        if (isnavebar(this)) {
            int virtualBarHeight = getVirtualBarHeigh(this);
            if (virtualBarHeight == 0) {
                RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) radio_group.getLayoutParams();
                param.setMargins(0, 0, 0, 0);
            } else {
                RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) radio_group.getLayoutParams();
                param.setMargins(0, 0, 0, 130);
                Log.e("=======================", virtualBarHeight + "    高");
            }
        } else {
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) radio_group.getLayoutParams();
            param.setMargins(0, 0, 0, 0);
        }
    }

    @Override
    public void onClick(View v) {
        // Home needs no login. The other four tabs check IS_LOGIN, which defaults to false. If it
        // is false, Login_Activity starts and the checked button and visible fragment stay as they
        // were.
        switch (v.getId()) {
            case R.id.shou_line:
                mShou_imag.setChecked(true);
                mMe_imag.setChecked(false);
                mfuwu_imag.setChecked(false);
                mZhi_imag.setChecked(false);
                mlaba_imag.setChecked(false);

                if (home_fragment == null) {
                    home_fragment = new Home_fragment(111);
                }
                AddFragment(home_fragment);
                break;
            case R.id.zhi_line:
                if(sharedPreferences.getBoolean(SPkeys.IS_LOGIN, false)){
                    mShou_imag.setChecked(false);
                    mMe_imag.setChecked(false);
                    mfuwu_imag.setChecked(false);
                    mZhi_imag.setChecked(true);
                    mlaba_imag.setChecked(false);
                    if (zhibo_fragment == null) {
                        zhibo_fragment = new Zhibo_fragment();
                    }
                    AddFragment(zhibo_fragment);
                }else {
                    Intent intent = new Intent(MainActivity.this, Login_Activity.class);
                    startActivity(intent);
                }
                break;
            case R.id.fuwu_line:
                if(sharedPreferences.getBoolean(SPkeys.IS_LOGIN, false)){
                    mShou_imag.setChecked(false);
                    mMe_imag.setChecked(false);
                    mfuwu_imag.setChecked(true);
                    mZhi_imag.setChecked(false);
                    mlaba_imag.setChecked(false);
                    if (fuwu2_fragment == null) {
                        fuwu2_fragment = new Fuwu2_fragment();
                    }
                    AddFragment(fuwu2_fragment);
                }else {
                    Intent intent = new Intent(MainActivity.this, Login_Activity.class);
                    startActivity(intent);
                }
                break;
            case R.id.me_line:
                if(sharedPreferences.getBoolean(SPkeys.IS_LOGIN, false)){
                    mShou_imag.setChecked(false);
                    mMe_imag.setChecked(true);
                    mfuwu_imag.setChecked(false);
                    mZhi_imag.setChecked(false);
                    mlaba_imag.setChecked(false);
                    if (me_fragment == null) {
                        me_fragment = new Me_fragment();
                    }
                    AddFragment(me_fragment);
                }else {
                    Intent intent = new Intent(MainActivity.this, Login_Activity.class);
                    startActivity(intent);
                }
                break;
            case R.id.laba_line:
                if(sharedPreferences.getBoolean(SPkeys.IS_LOGIN, false)){
                    mShou_imag.setChecked(false);
                    mMe_imag.setChecked(false);
                    mfuwu_imag.setChecked(false);
                    mZhi_imag.setChecked(false);
                    mlaba_imag.setChecked(true);
                    if (labafragment == null) {
                        labafragment = new Labafragment();
                    }
                    AddFragment(labafragment);
                }else {
                    Intent intent = new Intent(MainActivity.this, Login_Activity.class);
                    startActivity(intent);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Two presses within 2000 ms exit. For example, a toast at 10000 sets preTime to 10000; a
        // press at 11500 is not past 12000, so the activity finishes and realBack runs; a press at
        // 12500 would show the toast again.
        if (System.currentTimeMillis() > preTime + 2000) {
            Toast.makeText(MainActivity.this, "再按一次退出", Toast.LENGTH_SHORT).show();
            preTime = System.currentTimeMillis();
        } else {
            super.onBackPressed();
            BaseActivity.realBack();
        }
    }

    /**
     * Every switch runs in one transaction: hide the current fragment, add the new one to
     * R.id.Frame_fl only if it is not yet added, then show it. Picking the visible tab again hides
     * and shows the same fragment, which leaves it on screen.
     */
    public void AddFragment(Fragment newfit) {
        supportFragmentManager = getSupportFragmentManager();
        fragmentTransaction = supportFragmentManager.beginTransaction();

        if (currfit != null) {
            fragmentTransaction.hide(currfit);
        }
        if (!newfit.isAdded()) { // 先判断是否被add过
            fragmentTransaction.add(R.id.Frame_fl, newfit); // 隐藏当前的fragment，add下一个到Activity中
        }
        fragmentTransaction.show(newfit);
        fragmentTransaction.commit();
        // Updated right after commit, so the next call hides the fragment shown here.
        currfit = newfit;
    }

    /**
     * 判断是否存在虚拟按键
     */
    public boolean isnavebar(Context context) {
        Resources res = context.getResources();
        // Reads the framework's own bool resource; if the resource id is not found the starting
        // answer is false.
        int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean hasNav = resourceId > 0 ? res.getBoolean(resourceId) : false;
        // check override flag
        try {
            // Reads the system property qemu.hw.mainkeys by reflection. A value of "1" forces
            // false and "0" forces true. Any other value, or any reflection error, which is
            // ignored, keeps the resource's answer.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method m = c.getMethod("get", String.class);
            String sNavBarOverride = (String) m.invoke(c, "qemu.hw.mainkeys");
            if ("1".equals(sNavBarOverride)) {
                hasNav = false;
            } else if ("0".equals(sNavBarOverride)) {
                hasNav = true;
            }
        } catch (Exception e) {
        }
        return hasNav;
    }

    /**
     * 获取虚拟按键的高度
     */

    public int getVirtualBarHeigh(Context context) {
        // Stays 0 when the reflective call fails, which onResume treats as no virtual bar.
        int vh = 0;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        try {
            @SuppressWarnings("rawtypes")
            Class c = Class.forName("android.view.Display");
            @SuppressWarnings("unchecked")
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            // Full display height minus the height left for the app. For example, 2340 real pixels
            // with 2210 usable gives 130.
            vh = dm.heightPixels - windowManager.getDefaultDisplay().getHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vh;
    }
}
