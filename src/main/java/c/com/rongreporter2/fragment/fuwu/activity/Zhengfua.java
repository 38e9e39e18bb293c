/*
 * Lists the user's feedback items in a vertical RecyclerView and offers a button that opens
 * AddActivity. Views and listeners are set up once in onCreate, while the request itself runs from
 * onResume. Each request sends the stored user id and token. Code 200 installs a fresh adapter
 * over the returned list, and code 201 clears all preferences, opens login and closes this screen.
 */
package c.com.rongreporter2.fragment.fuwu.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.com.rongreporter2.R;
import c.com.rongreporter2.activity.Login_Activity;
import c.com.rongreporter2.base.BaseActivity;
import c.com.rongreporter2.fragment.fuwu.Zhengfu_Adapter;
import c.com.rongreporter2.net.ServiceGenerator;
import c.com.rongreporter2.net.UrlConstant;
import c.com.rongreporter2.net.inter.Fuwu_interfice;
import c.com.rongreporter2.net.intresult.Zhengfu_bean;
import c.com.rongreporter2.utils.SPkeys;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 意见建议: the feedback list, with an add button that opens AddActivity. The list reloads each
 * time the screen shows, so a new item appears on return.
 */
public class Zhengfua extends BaseActivity {
    /**
     * Kept as a field because the request callback, which runs after initdata(), sets its adapter.
     */
    private RecyclerView contrecy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSystemBarTint();
        UrlConstant.windows(Zhengfua.this);
        initdata();
    }

    private void initdata() {
        RelativeLayout back = findViewById(R.id.back);
        TextView add = findViewById(R.id.add);
        contrecy = findViewById(R.id.contrecy);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Zhengfua.this, AddActivity.class));
            }
        });
        contrecy.setNestedScrollingEnabled(false);
        // The layout manager is set here, before the first request in onResume, so the adapter set
        // later can lay out its rows.
        contrecy.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume always follows onCreate, so contrecy exists before the first request. It runs
        // again when AddActivity closes.
        infodata();
    }

    private void infodata() {
        String user = sharedPreferences.getString(SPkeys.USER_ID, "");
        String token = sharedPreferences.getString(SPkeys.TOKEN, "");
        Fuwu_interfice service = ServiceGenerator.createService(Fuwu_interfice.class, null);
        // The three literal arguments never change, so every call asks for the same slice of data.
        // Only the user id and token vary.
        Call<Zhengfu_bean> call = service.zhengfudata(user, token, "1", "20", "");
        call.enqueue(new Callback<Zhengfu_bean>() {
            @Override
            public void onResponse(Call<Zhengfu_bean> call, Response<Zhengfu_bean> response) {
                Zhengfu_bean bean = response.body();
                if (bean == null) {
                    return;
                }
                if (bean.getCode() == 200) {
                    // A new adapter replaces the previous one on each reload rather than updating
                    // it in place.
                    contrecy.setAdapter(new Zhengfu_Adapter(Zhengfua.this, bean.getData().getList()));
                } else if (bean.getCode() == 201) {
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    // Every saved key is removed, not just the session, and commit() finishes the
                    // write before login opens.
                    edit.clear();
                    edit.commit();
                    startActivity(new Intent(Zhengfua.this, Login_Activity.class));
                    // Finishing this screen keeps Back on the login screen from returning here.
                    finish();
                }
            }

            @Override
            public void onFailure(Call<Zhengfu_bean> call, Throwable t) {

            }
        });
    }

    @Override
    protected boolean translucentStatusBar() {
        return true;
    }

    @Override
    public int provideLayoutRes() {
        return R.layout.activity_zhengfua;
    }
}
