/*
 * Shows the signed-in user's lottery record list. onCreate loads the shared preferences before
 * initdate runs, because infodata reads the stored user id and token from them. initdate wires the
 * back button, sets up the list and then calls infodata. infodata asynchronously requests the
 * record list and fills the RecyclerView when the reply has code 200. A reply with code 201 wipes
 * the stored preferences and sends the user to the login screen.
 */
package c.com.rongreporter2.fragment.me.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.com.rongreporter2.R;
import c.com.rongreporter2.activity.Login_Activity;
import c.com.rongreporter2.base.BaseActivity;
import c.com.rongreporter2.fragment.Adapter_Choujiang_Jiu;
import c.com.rongreporter2.net.ServiceGenerator;
import c.com.rongreporter2.net.UrlConstant;
import c.com.rongreporter2.net.inter.Me_Imterface;
import c.com.rongreporter2.net.intresult.Jilu_bena;
import c.com.rongreporter2.utils.SPkeys;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Choujiang_Jilu_Activity extends BaseActivity {

    private RecyclerView time_recy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before initdate, because infodata reads the user id and token from this store;
        // a missing key comes back as an empty string, not null.
        sharedPreferences = getSharedPreferences(SPkeys.SP_NAME, MODE_PRIVATE);
        initSystemBarTint();
        UrlConstant.windows(Choujiang_Jilu_Activity.this);
        initdate();
    }

    private void initdate() {
        RelativeLayout back = findViewById(R.id.back);
        time_recy = findViewById(R.id.xianrecy);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Nested scrolling is turned off, and the list is laid out as one vertical column.
        time_recy.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        time_recy.setLayoutManager(linearLayoutManager);

        infodata();
    }

    private void infodata() {
        String user_id = sharedPreferences.getString(SPkeys.USER_ID, "");
        String token = sharedPreferences.getString(SPkeys.TOKEN, "");
        ServiceGenerator.createService(Me_Imterface.class, null)
                .jilu(user_id,token)
                .enqueue(new Callback<Jilu_bena>() {
                    @Override
                    public void onResponse(Call<Jilu_bena> call, Response<Jilu_bena> response) {
                        // Retrofit leaves the body null for an unsuccessful HTTP status or an
                        // empty reply, so in that case the screen stays blank.
                        Jilu_bena bean = response.body();
                        if (bean == null) {
                            return;
                        }
                        // Only code 200 fills the list and only 201 signs out; any other code
                        // leaves the screen unchanged. Each 200 reply gets a fresh adapter over
                        // the server's list exactly as returned.
                        if (bean.getCode() == 200) {
                            List<Jilu_bena.DataBean.ListBean> list = bean.getData().getList();
                            Adapter_Choujiang_Jiu adapter = new Adapter_Choujiang_Jiu(Choujiang_Jilu_Activity.this,list);
                            time_recy.setAdapter(adapter);
                        }else if (bean.getCode() == 201){
                            // clear removes every stored preference, not just the id and token,
                            // and commit writes synchronously before the login screen opens.
                            // finish then drops this screen so Back does not return to it.
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.clear();
                            editor.commit();
                            Intent intent = new Intent(Choujiang_Jilu_Activity.this, Login_Activity.class);
                            startActivity(intent);
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Call<Jilu_bena> call, Throwable t) {

                    }
                });
    }

    /**
     * initdate looks up the ids back and xianrecy, so both must be present in this layout.
     */
    @Override
    public int provideLayoutRes() {
        return R.layout.activity_choujiang__jilu_;
    }

    @Override
    protected boolean translucentStatusBar() {
        return true;
    }
}
