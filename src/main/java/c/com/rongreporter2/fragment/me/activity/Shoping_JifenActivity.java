/*
 * Points shop screen that shows the stored points balance and a two-column grid of redeemable
 * items fetched page by page. lastdata must run before infodata, because it creates the adapter
 * that infodata's callback notifies. Pull-to-refresh posts a RefreshTask that clears the list and
 * reloads page 1; pull-up posts a LoadMoreTask that increments page and fetches that page,
 * appending to the same list the adapter displays. page, pagesize, list and shopListadatater are
 * package-visible so those tasks can change them.
 */
package c.com.rongreporter2.fragment.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.com.rongreporter2.R;
import c.com.rongreporter2.base.BaseActivity;
import c.com.rongreporter2.net.ServiceGenerator;
import c.com.rongreporter2.net.UrlConstant;
import c.com.rongreporter2.net.inter.Me_Imterface;
import c.com.rongreporter2.net.intresult.Shangchengbean;
import c.com.rongreporter2.utils.SPkeys;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Shoping_JifenActivity extends BaseActivity {

    private String jifen;
    private TextView fen,youxiao;
    ShopListadatater shopListadatater;
    private SmartRefreshLayout srlControl;
    private TextView zanwutext;
    private RecyclerView time_recy;
    /**
     * The page number starts at 1 and is sent with pagesize on every request.
     */
    int page = 1;
    int pagesize = 10;
    /**
     * The single list shared with the adapter; it is never replaced, only cleared and appended to.
     */
    List<Shangchengbean.DataBean.ListBean> list = new ArrayList<>();
    @Override
    public int provideLayoutRes() {
        return R.layout.activity_shoping__jifen;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        jifen = getIntent().getStringExtra("jifen");
        initSystemBarTint();
        UrlConstant.windows(this);
        initdate();

    }

    private void initdate() {
        RelativeLayout back = findViewById(R.id.back);
        TextView ding_list = findViewById(R.id.ding_list);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ding_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Shoping_JifenActivity.this,Dingdan_listActivity.class));
            }
        });
        time_recy = findViewById(R.id.time_recy);
        zanwutext = findViewById(R.id.zanwutext);
        srlControl = findViewById(R.id.srl_control);
        // The adapter must exist before the first request's callback calls notifyDataSetChanged on
        // it.
        lastdata();
        infodata();
    }

    @Override
    protected boolean translucentStatusBar() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The balance is read on every resume, so returning after a redemption shows the value
        // Queren_xiadanActivity saved.
        fen = findViewById(R.id.fen);
        youxiao = findViewById(R.id.youxiao);

        String jifen = sharedPreferences.getString(SPkeys.JIFEN, "");
        fen.setText(jifen);
        youxiao.setText(jifen+"积分永久有效");
    }

    /**
     * 信息
     */
    final void infodata() {
        Me_Imterface me_imterface = ServiceGenerator.createService(Me_Imterface.class, null);
        // page and pagesize are sent as strings, for example "2" and "10" for the second page.
        Call<Shangchengbean> call = me_imterface.shangcheng( "" + page,
                "" + pagesize);
        call.enqueue(new Callback<Shangchengbean>() {
            @Override
            public void onResponse(Call<Shangchengbean> call, Response<Shangchengbean> response) {
                Shangchengbean info = response.body();
                if (info == null) {
                    return;
                }
                // Any other code leaves the list and its visibility as they were.
                if (info.getCode() == 200) {
                    List<Shangchengbean.DataBean.ListBean> list1 = info.getData().getList();
                    // Page 1 appends to a list that starts empty or was emptied by RefreshTask.
                    // For example, a refresh followed by 10 results gives 10 items, and a page 2
                    // with 4 results brings the total to 14.
                    if (page > 1) {
                        if (list1.size() > 0){
                            list.addAll(list1);
                        }
                    }else {
                        list.addAll(list1);
                    }
                    // An empty list hides the grid and shows the zanwutext placeholder instead.
                    if (list.size()>0){
                        time_recy.setVisibility(View.VISIBLE);
                        zanwutext.setVisibility(View.GONE);
                    }else {
                        time_recy.setVisibility(View.GONE);
                        zanwutext.setVisibility(View.VISIBLE);
                    }

                    // The adapter holds this same list, so notifying it is enough to redraw.
                    shopListadatater.notifyDataSetChanged();

                }
            }

            @Override
            public void onFailure(Call<Shangchengbean> call, Throwable t) {
                Log.e("=====================", "报错  " + t.getMessage());
                // The page asked for was not loaded, so the next load asks for it again.
                if (page > 1) {
                    page--;
                }
            }
        });


    }
    /**
     * 请求
     */
    private void lastdata() {

        // Replaces nothing directly: it queues a RefreshTask that clears the list and reloads page
        // 1.
        srlControl.setOnRefreshListener((RefreshLayout refreshLayout) -> {
            srlControl.setEnableRefresh(true);
            Handler handler = new Handler();
            // A zero delay queues the task on the main looper, where it runs after this listener
            // returns; finishRefresh below runs first, so the indicator closes before the new data
            // arrives.
            handler.postDelayed(new RefreshTask(this), 0);
            srlControl.finishRefresh();
        });

        srlControl.setOnLoadmoreListener((RefreshLayout refreshLayout) -> {
            srlControl.setEnableLoadmore(true);
            Handler handler = new Handler();
            // Queues the next-page load the same way, for example moving from page 2 to page 3;
            // finishLoadmore then runs before the response comes back.
            handler.postDelayed(new LoadMoreTask(this), 0);
            srlControl.finishLoadmore();
        });

        // Items are laid out two per row.
        time_recy.setLayoutManager(new GridLayoutManager(this,2));
        time_recy.setNestedScrollingEnabled(false);
        // The adapter receives the list itself, not a copy, so the appends in infodata show up
        // after notifyDataSetChanged.
        shopListadatater = new ShopListadatater(this, list);
        time_recy.setAdapter(shopListadatater);
    }
}
