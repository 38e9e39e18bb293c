/*
 * Shows a paged list of news items with pull-to-refresh and pull-up load-more. lazyLoad binds the
 * views, sends the first request through infodata, and then Intodata wires the refresh listeners
 * and creates the adapter. The page and row fields and the list field are shared by all three
 * methods. Each successful response appends to the list and switches between the list and the
 * empty-state views. A 201 code clears the saved preferences and sends the user to the login
 * screen.
 */
package c.com.rongreporter2.fragment.laba;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.com.rongreporter2.R;
import c.com.rongreporter2.activity.Login_Activity;
import c.com.rongreporter2.base.BaseFragment;
import c.com.rongreporter2.fragment.home.adapter.Adapter_Shizheng_news;
import c.com.rongreporter2.net.ServiceGenerator;
import c.com.rongreporter2.net.inter.Home_Interfice;
import c.com.rongreporter2.net.intresult.New_XInwen_bean;
import c.com.rongreporter2.utils.SPkeys;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
* 喇叭界面
* */
public class Labafragment extends BaseFragment {
    private SmartRefreshLayout srlControl;
    private RecyclerView time_recy;
    private ImageView zanwu;
    private TextView zanwutext;
    private Adapter_Shizheng_news adapter_shizheng_news;
    /**
     * The same instance is handed to the adapter and is never reassigned, so changing it in place
     * and calling notifyDataSetChanged is what updates the screen.
     */
    List<New_XInwen_bean.DataBean.ListBean> list = new ArrayList<>();
    /**
     * Holds the user id and token read on every request, and is wiped on a 201 response.
     */
    private SharedPreferences sharedPreferences;
    /**
     * page starts at 1 and row at 10. Refresh resets both, and each load-more adds 1 to page, so
     * the second request sends page 2, row 10. Both go to the server as strings.
     */
    int page = 1;
    int row = 10;

    @Override
    protected int setContentView() {
        return R.layout.fragment_laba;
    }

    @Override
    protected void lazyLoad() {
        sharedPreferences = getActivity().getSharedPreferences(SPkeys.SP_NAME, Context.MODE_PRIVATE);
        time_recy = (RecyclerView) findViewById(R.id.time_recy);
        srlControl = (SmartRefreshLayout) findViewById(R.id.srl_control);
        zanwu = (ImageView) findViewById(R.id.zanwu);
        zanwutext = (TextView) findViewById(R.id.zanwutext);
        // The first page request is sent here, but its callback uses adapter_shizheng_news, which
        // Intodata creates.
        infodata();
        Intodata();
    }

    private void Intodata() {
        //刷新
        srlControl.setOnRefreshListener((refreshlayout) -> {
            srlControl.setEnableRefresh(true);//启用刷新
            // A zero-delay post still queues the runnable on this thread's looper, so the reset
            // runs after the listener returns.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    list.clear();
                    adapter_shizheng_news.notifyDataSetChanged();
                    page = 1;
                    row = 10;
                    infodata();
                }
            }, 0);
            srlControl.finishRefresh();
        });
        //加载
        srlControl.setOnLoadmoreListener((refreshLayout) -> {
            srlControl.setEnableLoadmore(true);//是否启用上拉加载功能
            //上拉加载
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    page = page + 1;
                    infodata();
                }
            }, 0);
            //结束加载
            srlControl.finishLoadmore();
        });
        // The screen width is passed to the adapter.
        int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        time_recy.setNestedScrollingEnabled(false);
        time_recy.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        adapter_shizheng_news = new Adapter_Shizheng_news(getActivity(), list, width);
        time_recy.setAdapter(adapter_shizheng_news);

    }

    //数据加载
    final void infodata() {
        // An empty string is sent when no id or token has been saved.
        String user_id = sharedPreferences.getString(SPkeys.USER_ID, "");
        String token = sharedPreferences.getString(SPkeys.TOKEN, "");

        // Page and row are sent as decimal strings, for example "2" and "10" on the first
        // load-more.
        ServiceGenerator.createService(Home_Interfice.class, null).xiwen2(user_id, token, "11", page + "", row + "").enqueue(new Callback<New_XInwen_bean>() {
            @Override
            public void onResponse(Call<New_XInwen_bean> call, Response<New_XInwen_bean> response) {
                New_XInwen_bean inwen_bean = response.body();
                // A null body or a detached fragment stops here, with no change to the list or the
                // views.
                if (inwen_bean == null || getActivity() == null) {
                    return;
                }
                if (inwen_bean.getCode() == 200) {
                    List<New_XInwen_bean.DataBean.ListBean> list1 = inwen_bean.getData().getList();
                    // After a load-more, an empty page leaves the list as it is and page keeps its
                    // raised value. On page 1 the list was already cleared by refresh, so
                    // everything returned is added.
                    if (page > 1) {
                        if (list1.size() > 0) {
                            list.addAll(list1);
                        }
                    } else {
                        list.addAll(list1);
                    }
                    // If the list is still empty after the merge, the placeholder image and text
                    // are shown in place of the RecyclerView.
                    if (list.size() > 0) {
                        time_recy.setVisibility(View.VISIBLE);
                        zanwu.setVisibility(View.GONE);
                        zanwutext.setVisibility(View.GONE);
                    } else {
                        time_recy.setVisibility(View.GONE);
                        zanwu.setVisibility(View.VISIBLE);
                        zanwutext.setVisibility(View.VISIBLE);
                    }
                    adapter_shizheng_news.notifyDataSetChanged();
                } else if (inwen_bean.getCode() == 201) {
                    // commit writes synchronously and clears every key in this preference file,
                    // including the user id and token, before the login screen opens and the host
                    // activity finishes.
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    edit.clear();
                    edit.commit();
                    Intent intent = new Intent(getActivity(), Login_Activity.class);
                    startActivity(intent);
                    getActivity().finish();
                }
            }

            @Override
            public void onFailure(Call<New_XInwen_bean> call, Throwable e) {
                // The page asked for was not loaded, so the next load asks for it again.
                if (page > 1) {
                    page--;
                }
            }
        });

    }
}
