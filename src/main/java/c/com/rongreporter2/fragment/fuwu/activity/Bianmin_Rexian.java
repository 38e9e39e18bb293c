/*
 * Two linked vertical lists of grouped entries fetched through rexian_data. coderecy shows the
 * groups through Rexian_Adapter, and namerecy shows one group's entries through Rexian2_Adapter.
 * The activity registers itself with the group adapter as its Getjikeou, and each Clickjiekou call
 * replaces namerecy's adapter with the list it receives. On code 200 the first group's entries
 * fill namerecy; 201 clears the stored preferences and opens the login screen; other codes and
 * failures leave both lists empty.
 */
package c.com.rongreporter2.fragment.fuwu.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.com.rongreporter2.R;
import c.com.rongreporter2.activity.Login_Activity;
import c.com.rongreporter2.base.BaseActivity;
import c.com.rongreporter2.fragment.fuwu.Rexian2_Adapter;
import c.com.rongreporter2.fragment.fuwu.Rexian_Adapter;
import c.com.rongreporter2.net.ServiceGenerator;
import c.com.rongreporter2.net.UrlConstant;
import c.com.rongreporter2.net.inter.Fuwu_interfice;
import c.com.rongreporter2.net.intresult.Rexian_bean;
import c.com.rongreporter2.utils.SPkeys;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Bianmin_Rexian extends BaseActivity implements Rexian_Adapter.Getjikeou {
    private SharedPreferences sharedPreferences;
    private RecyclerView coderecy,namerecy;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferences = getSharedPreferences(SPkeys.SP_NAME, MODE_PRIVATE);
        initSystemBarTint();
        UrlConstant.windows(Bianmin_Rexian.this);
        initdata();
    }
    private void initdata() {
    RelativeLayout back=findViewById(R.id.back);
    coderecy=findViewById(R.id.coderecy);
    namerecy=findViewById(R.id.namerecy);
    back.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    });
    // Both lists get a vertical linear layout and have nested scrolling off before the request is
    // sent, so the reply only has to set adapters.
    coderecy.setNestedScrollingEnabled(false);
    coderecy.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
    namerecy.setNestedScrollingEnabled(false);
    namerecy.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
    String user=sharedPreferences.getString(SPkeys.USER_ID,"");
    String token =sharedPreferences.getString(SPkeys.TOKEN,"");
    Fuwu_interfice service = ServiceGenerator.createService(Fuwu_interfice.class, null);
    Call<Rexian_bean> call=service.rexian_data(user,token);
    call.enqueue(new Callback<Rexian_bean>() {
        @Override
        public void onResponse(Call<Rexian_bean> call, Response<Rexian_bean> response) {
            Rexian_bean bean=response.body();
            if (bean == null) {
                return;
            }
            if (bean.getCode()==200){
                List<Rexian_bean.DataBean.ListBeanX> list=bean.getData().getList();
                // Logs the number of groups at error level, under a tag of repeated equals signs.
                Log.e("================",""+list.size());
                codedata(list);
            }else if (bean.getCode()==201){
                // Every stored preference is cleared with a synchronous commit before the login
                // screen starts and this screen finishes.
                SharedPreferences.Editor edit=sharedPreferences.edit();
                edit.clear();
                edit.commit();
                Intent intent = new Intent(Bianmin_Rexian.this, Login_Activity.class);
                startActivity(intent);
                finish();
            }
        }

        @Override
        public void onFailure(Call<Rexian_bean> call, Throwable t) {

        }
    });
    }

    private void codedata(List<Rexian_bean.DataBean.ListBeanX> list) {
        Rexian_Adapter adapter=new Rexian_Adapter(this, list);
        // Passing this activity to messjiekou is what links the two lists. Clickjiekou below is
        // the method the adapter is given for passing a group's entries back.
        adapter.messjiekou(this);
        coderecy.setAdapter(adapter);
        // namerecy starts on the first group's entries, and stays empty when there is no group.
        if (list.isEmpty()) {
            return;
        }
        // With a reply of three groups, namerecy first shows group 0's entries until Clickjiekou
        // supplies another group's list.
        List<Rexian_bean.DataBean.ListBeanX.ListBean> list2=list.get(0).getList();
        Rexian2_Adapter adapter2=new Rexian2_Adapter(this, list2);
        namerecy.setAdapter(adapter2);
    }

    @Override
    public void Clickjiekou(List<Rexian_bean.DataBean.ListBeanX.ListBean> list2) {
        // Each call builds a fresh Rexian2_Adapter, so the earlier entry list is dropped rather
        // than merged.
        Rexian2_Adapter adapter2=new Rexian2_Adapter(this, list2);
        namerecy.setAdapter(adapter2);
    }

    @Override
    protected boolean translucentStatusBar() {
        return true;
    }
    @Override
    public int provideLayoutRes() {
        return R.layout.activity_bianmin__rexian;
    }
}
