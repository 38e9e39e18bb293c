/*
 * News list for one category: the category type comes from fragment arguments, and pages of items
 * are fetched with the stored user id and token, appended to a shared list and shown through an
 * adapter. lazyLoad reads the arguments, paints the host activity's header bar opaque, wires
 * refresh and load-more through Intodata, and then fetches the first page only if the list is
 * still empty. Refresh resets page to 1 and clears the list; load-more increments page; both then
 * call infodata. An empty list swaps the recycler view for a placeholder image and text.
 */
package c.com.rongreporter2.fragment.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class Shizhneg_fragment extends BaseFragment {
    private SmartRefreshLayout srlControl;
    private RecyclerView time_recy;
    /**
     * Backing list shared with the adapter; it is cleared on refresh and appended to on each
     * successful page.
     */
    List<New_XInwen_bean.DataBean.ListBean> list = new ArrayList<>();
    private LinearLayout tab;
    private View xian;
    private Adapter_Shizheng_news adapter_shizheng_news;
    /**
     * Category sent with each request; lazyLoad fills it from the arguments.
     */
    private String type="";
    int page=1;
    int row=10;
    private ImageView zanwu;
    private TextView zanwutext;
    private SharedPreferences sharedPreferences;
    @Override
    protected int setContentView() {
        return R.layout.fragment__news_shizheng;
    }

    /**
     * Empty constructor, which the framework needs to recreate the fragment.
     */
    public Shizhneg_fragment(){
    }

    /**
     * Stores the type in the arguments rather than the field so it survives recreation; lazyLoad
     * copies it back into type.
     */
    public Shizhneg_fragment(String type){
        Bundle args=new Bundle();
        args.putString("type",type);
        setArguments(args);
    }
    @Override
    protected void lazyLoad() {
        type=getArguments().getString("type");
        sharedPreferences=getActivity().getSharedPreferences(SPkeys.SP_NAME, Context.MODE_PRIVATE);
        zanwu = (ImageView) findViewById(R.id.zanwu);
        zanwutext = (TextView) findViewById(R.id.zanwutext);
        time_recy= (RecyclerView) findViewById(R.id.time_recy);
        srlControl = (SmartRefreshLayout) findViewById(R.id.srl_control);
        tab= getActivity().findViewById(R.id.lin256);
        xian=getActivity().findViewById(R.id.xian222) ;
        // This screen shows the activity's header fully opaque, with no fade.
        tab.setBackgroundColor(Color.argb(255,227,29,26));
        xian.setBackgroundColor(Color.argb(255,227,29,26));
        // Intodata creates the adapter that infodata's callback notifies, so it must come first;
        // the empty check keeps a repeated lazyLoad from fetching page 1 again on top of loaded
        // data.
        Intodata();
        if (list.size()==0){
            infodata();
        }
    }
    final void infodata() {
        Log.e("==================","type=="+type);
        // Missing values default to empty strings.
        String userId = sharedPreferences.getString(SPkeys.USER_ID, "");
        String token = sharedPreferences.getString(SPkeys.TOKEN, "");
        Home_Interfice hn=ServiceGenerator.createService(Home_Interfice.class,null);
        Call<New_XInwen_bean> call = hn.xiwen2(userId,token,type,page+"",row+"");
        call.enqueue(new Callback<New_XInwen_bean>() {
            @Override
            public void onResponse(Call<New_XInwen_bean> call, Response<New_XInwen_bean> response) {
                New_XInwen_bean inwen_bean = response.body();
                if (inwen_bean == null || getActivity() == null) {
                    return;
                }
                if (inwen_bean.getCode()==200){
                    List<New_XInwen_bean.DataBean.ListBean> list1 = inwen_bean.getData().getList();
                    if (page>1){
                        if (list1!=null&&list1.size()>0){
                            list.addAll(list1);
                        }
                    }else {
                        // A page may come without a list, so it is checked before it is read.
                        if (list1!=null) {
                            if(list1.size()>0) {
                                list.addAll(list1);
                            }
                        }
                    }
                    // Visibility is decided from the whole accumulated list, so an empty later
                    // page keeps the earlier items showing.
                    if (list.size()>0){
                        time_recy.setVisibility(View.VISIBLE);
                        zanwu.setVisibility(View.GONE);
                        zanwutext.setVisibility(View.GONE);
                    }else {
                        time_recy.setVisibility(View.GONE);
                        zanwu.setVisibility(View.VISIBLE);
                        zanwutext.setVisibility(View.VISIBLE);
                    }
                    adapter_shizheng_news.notifyDataSetChanged();
                }else if (inwen_bean.getCode()==201){
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.clear();
                    editor.commit();
                    Intent intent=new Intent(getActivity(), Login_Activity.class);
                    startActivity(intent);
                    getActivity().finish();
                }

            }

            @Override
            public void onFailure(Call<New_XInwen_bean> call, Throwable t) {
                // The page asked for was not loaded, so the next load asks for it again.
                if (page > 1) {
                    page--;
                }
            }
        });

    }
    /**
     * Wires refresh and load-more and builds the list; when a request fails, infodata's failure
     * handler undoes the load-more increment.
     */
    private void Intodata() {
        srlControl.setOnRefreshListener(refreshlayout -> {
            srlControl.setEnableRefresh(true);
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    // Clearing first keeps old items from mixing with the new first page.
                    list.clear();
                    adapter_shizheng_news.notifyDataSetChanged();
                    page=1;
                    row=10;
                    infodata();
                }
            }, 0);
            //刷新完成
            srlControl.finishRefresh();
        });
        srlControl.setOnLoadmoreListener(refreshlayout -> {
            srlControl.setEnableLoadmore(true);
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    // Page grows by 1 on each load-more, e.g. page 3 after two.
                    page=page+1;
                    infodata();
                }
            }, 0);
            //刷新完成
            srlControl.finishLoadmore();
        });


        int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        time_recy.setNestedScrollingEnabled(false);
        //设置布局管理器
        time_recy.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));

        //添加Adapter
        adapter_shizheng_news=new Adapter_Shizheng_news(getActivity(),list,screenWidth);
        time_recy.setAdapter(adapter_shizheng_news);

    }
    public void aaa(){

    }
}
