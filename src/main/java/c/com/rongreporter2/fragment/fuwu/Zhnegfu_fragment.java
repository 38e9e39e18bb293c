/*
 * Fetches one list of service entries and splits it across three grids of three columns by the
 * last character of each title. lazyLoad binds the views and preferences first, then makes the
 * first request and wires pull-to-refresh to repeat it. infodata reads the sharedPreferences
 * field, so it needs lazyLoad to have run. A reply code of 200 rebuilds all three adapters, 201
 * clears the stored preferences and sends the user to the login screen, and other codes and
 * network failures change nothing.
 */
package c.com.rongreporter2.fragment.fuwu;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.com.rongreporter2.R;
import c.com.rongreporter2.activity.Login_Activity;
import c.com.rongreporter2.base.BaseFragment;
import c.com.rongreporter2.net.ServiceGenerator;
import c.com.rongreporter2.net.inter.Fuwu_interfice;
import c.com.rongreporter2.net.intresult.Fuw_bean;
import c.com.rongreporter2.utils.SPkeys;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Zhnegfu_fragment extends BaseFragment {
    private SmartRefreshLayout srlControl;
    private RecyclerView zhengrecy,gerenrecy,farecy;
    private SharedPreferences sharedPreferences;
    @Override
    protected int setContentView() {
        return R.layout.fragment_zhengfu_layout;
    }
    @Override
    protected void lazyLoad() {
        sharedPreferences = getActivity().getSharedPreferences(SPkeys.SP_NAME, Context.MODE_PRIVATE);
        zhengrecy=(RecyclerView) findViewById(R.id.zhengrecy);
        gerenrecy=(RecyclerView) findViewById(R.id.gerenrecy);
        srlControl = (SmartRefreshLayout) findViewById(R.id.srl_control);
        farecy=(RecyclerView) findViewById(R.id.farecy);
        // Each grid gets three columns and has nested scrolling turned off, so it does not
        // dispatch nested scroll events to an enclosing scrolling parent.
        zhengrecy.setLayoutManager(new GridLayoutManager(getActivity(),3));
        zhengrecy.setNestedScrollingEnabled(false);
        gerenrecy.setLayoutManager(new GridLayoutManager(getActivity(),3));
        gerenrecy.setNestedScrollingEnabled(false);
        farecy.setLayoutManager(new GridLayoutManager(getActivity(),3));
        farecy.setNestedScrollingEnabled(false);
        infodata();
        Intodata();
    }

    private void Intodata() {
        //刷新
        srlControl.setOnRefreshListener(refreshLayout -> {
            srlControl.setEnableRefresh(true);
            // Posting with zero delay on the current thread's looper runs infodata after this
            // listener returns. finishRefresh below is called without waiting for the reply, so
            // the refresh indicator closes before the new data arrives.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    infodata();
                }
            }, 0);
            srlControl.finishRefresh();
        });
    }

    final void infodata() {
        // A missing user id or token is sent as an empty string.
        String user = sharedPreferences.getString(SPkeys.USER_ID, "");
        String token = sharedPreferences.getString(SPkeys.TOKEN, "");
        Fuwu_interfice service = ServiceGenerator.createService(Fuwu_interfice.class, null);
        Call<Fuw_bean> call=service.fuwu_data(user,token);
        call.enqueue(new Callback<Fuw_bean>() {
            @Override
            public void onResponse(Call<Fuw_bean> call, Response<Fuw_bean> response) {
                Fuw_bean bean=response.body();
                // The callback ends here before any view is touched when the body is missing,
                // which Retrofit gives for a non-2xx reply, or when the fragment is no longer
                // attached to an activity.
                if (bean == null || getActivity() == null) {
                    return;
                }
                if (bean.getCode()==200){
                    List<Fuw_bean.DataBean.ListBean> list= bean.getData().getList();
                    List<Fuw_bean.DataBean.ListBean> list1=new ArrayList<>();
                    List<Fuw_bean.DataBean.ListBean> list2=new ArrayList<>();
                    List<Fuw_bean.DataBean.ListBean> list3=new ArrayList<>();
                    // The last character of the title chooses the grid: "2" goes to zhengrecy, "3"
                    // to gerenrecy and "4" to farecy, and any other ending is dropped. A title
                    // ending in "3" therefore shows only in gerenrecy.
                    for (int i=0;i<list.size();i++){
                        String  lian=list.get(i).getTitle();
                        String  str =lian.substring(lian.length()-1,lian.length());
                        if (str.equals("2")){
                            list1.add(list.get(i));
                        }else if (str.equals("3")){
                            list2.add(list.get(i));
                        }else if (str.equals("4")){
                            list3.add(list.get(i));
                        }
                    }
                    Zheng_Adapter zheng_adapter=new Zheng_Adapter(getActivity(), list1);
                    zhengrecy.setAdapter(zheng_adapter);
                    Zheng_Adapter zheng_adapter2=new Zheng_Adapter(getActivity(), list2);
                    gerenrecy.setAdapter(zheng_adapter2);
                    Zheng_Adapter zheng_adapter3=new Zheng_Adapter(getActivity(), list3);
                    farecy.setAdapter(zheng_adapter3);
                }else if (bean.getCode()==201){
                    // Every stored preference is cleared with a synchronous commit before the
                    // login screen starts and the hosting activity finishes.
                    SharedPreferences.Editor edit=sharedPreferences.edit();
                    edit.clear();
                    edit.commit();
                    Intent intent = new Intent(getActivity(), Login_Activity.class);
                    startActivity(intent);
                    getActivity().finish();
                }
            }

            @Override
            public void onFailure(Call<Fuw_bean> call, Throwable t) {

            }
        });
    }


}
