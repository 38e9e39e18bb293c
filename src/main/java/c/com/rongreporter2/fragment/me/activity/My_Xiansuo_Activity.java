/*
 * Loads a list of entries for the stored user from the server into a RecyclerView, with
 * pull-to-refresh and per-item deletion. Both the list request and the delete request send the
 * user id and token read from the inherited sharedPreferences. The adapter reports a delete tap
 * through getdianshan, which sends the delete request and, on code 200, reloads the whole list
 * through infodata. A list response with code 201 clears every stored preference and opens the
 * login screen.
 */
package c.com.rongreporter2.fragment.me.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.com.rongreporter2.R;
import c.com.rongreporter2.activity.Login_Activity;
import c.com.rongreporter2.base.BaseActivity;
import c.com.rongreporter2.fragment.me.Adapter_MyXiansuo;
import c.com.rongreporter2.net.ServiceGenerator;
import c.com.rongreporter2.net.UrlConstant;
import c.com.rongreporter2.net.inter.Me_Imterface;
import c.com.rongreporter2.net.intresult.Add_zhengfu_bean;
import c.com.rongreporter2.net.intresult.My_Xinwen;
import c.com.rongreporter2.utils.SPkeys;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the adapter's callback interface so the adapter can hand back the id of an item to
 * delete.
 */
public class My_Xiansuo_Activity extends BaseActivity implements Adapter_MyXiansuo.dian_shanchu {
    //布局
    private RecyclerView time_recy;
    private SmartRefreshLayout srlControl;
    private ImageView zanwu;
    private TextView zanwutext;

    @Override
    public int provideLayoutRes() {
        return R.layout.activity_my__xiansuo_;
    }

    @Override
    protected boolean translucentStatusBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSystemBarTint();
        UrlConstant.windows(this);
        initdata();
    }

    private void initdata() {
        time_recy = findViewById(R.id.xianrecy);
        srlControl = findViewById(R.id.srl_control);
        zanwu = findViewById(R.id.zanwu);
        zanwutext = findViewById(R.id.zanwutext);
        //返回
        RelativeLayout back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        time_recy.setNestedScrollingEnabled(false);
        time_recy.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        // Into2data only wires the refresh listeners; the first load comes from infodata on the
        // next line.
        Into2data();

        infodata();

    }

    /**
     * Missing preference keys fall back to empty strings, and the request is still sent with them.
     * Network failures are ignored, so the screen keeps whatever it showed before.
     */
    final void infodata() {
        String use_id = sharedPreferences.getString(SPkeys.USER_ID, "");
        String token = sharedPreferences.getString(SPkeys.TOKEN, "");

        //创建 网络请求接口 的实例
        Me_Imterface intface = ServiceGenerator.createService(Me_Imterface.class, null);

        //对 发送请求 进行封装
        Call<My_Xinwen> call = intface.myxianda(use_id, token);

        call.enqueue(new Callback<My_Xinwen>() {
            @Override
            public void onFailure(Call<My_Xinwen> call, Throwable t) {

            }

            @Override
            public void onResponse(Call<My_Xinwen> call, Response<My_Xinwen> response) {
                My_Xinwen xinwen_b = response.body();
                // Retrofit gives a null body for non-2xx responses, so those leave the UI
                // unchanged.
                if (xinwen_b == null) {
                    return;
                }
                if (xinwen_b.getCode() == 200){
                    List<My_Xinwen.DataBean.ListBean> beanList = xinwen_b.getData().getList();
                    // Each successful load builds a new adapter, replacing the old one, so the
                    // list after a delete shows exactly what the server returned.
                    if (beanList.size() > 0){
                        time_recy.setVisibility(View.VISIBLE);
                        zanwu.setVisibility(View.GONE);
                        zanwutext.setVisibility(View.GONE);
                        Adapter_MyXiansuo xinwen = new Adapter_MyXiansuo(My_Xiansuo_Activity.this,beanList);
                        // Registers this activity as the adapter's delete callback, which leads
                        // into getdianshan.
                        xinwen.getshanjiekou(My_Xiansuo_Activity.this);
                        time_recy.setAdapter(xinwen);
                    }else{
                        time_recy.setVisibility(View.GONE);
                        zanwu.setVisibility(View.VISIBLE);
                        zanwutext.setVisibility(View.VISIBLE);
                    }
                }else if (xinwen_b.getCode() == 201){
                    // Clears all stored preferences, not just the token. commit writes
                    // synchronously, so the login screen starts with the cleared values.
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    edit.clear();
                    edit.commit();
                    Intent intent = new Intent(My_Xiansuo_Activity.this, Login_Activity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    private void Into2data() {
        //上拉加载 下拉刷新

        srlControl.setOnRefreshListener(refresh -> {
            //刷新数据
            srlControl.setEnableRefresh(true);//启用刷新
            Handler handler = new Handler();
            // A zero delay still posts infodata to the main thread queue, so it runs after this
            // listener returns.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    infodata();
                }
            }, 0);
            // The refresh indicator is closed right away, before the request started above has
            // answered.
            srlControl.finishRefresh();
        });
        // Load-more posts an empty runnable and closes its indicator at once, so no further items
        // are fetched.
        srlControl.setOnLoadmoreListener(loadmore -> {
            srlControl.setEnableLoadmore(true);//启用加载
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 0);
            srlControl.finishLoadmore();
        });

    }

    /**
     * The id comes from the adapter's delete tap. Only a body with code 200 triggers a reload; any
     * other code, a null body or a failure leaves the list unchanged.
     */
    @Override
    public void getdianshan(String id) {
        String use_id = sharedPreferences.getString(SPkeys.USER_ID, "");
        String token = sharedPreferences.getString(SPkeys.TOKEN, "");
        //创建 网络请求接口 的实例
        Me_Imterface intface = ServiceGenerator.createService(Me_Imterface.class, null);

        //对 发送请求 进行封装
        Call<Add_zhengfu_bean> call = intface.shanchu(use_id, token, id);

        call.enqueue(new Callback<Add_zhengfu_bean>() {
            @Override
            public void onResponse(Call<Add_zhengfu_bean> call, Response<Add_zhengfu_bean> response) {
                Add_zhengfu_bean bean = response.body();
                if (bean == null) {
                    return;
                }
                if (bean.getCode() == 200){
                    // Reloads the full list instead of removing the row locally, so the displayed
                    // data always matches the server.
                    infodata();
                }
            }

            @Override
            public void onFailure(Call<Add_zhengfu_bean> call, Throwable t) {

            }
        });

    }
}
