/*
 * Shows a paged list of news for the topic whose id and name arrive as intent extras, with the
 * name as the screen title. infodata asks xiwen2 for the current page and row count and adds the
 * returned items to list, which backs Adapter_Zhuanti_news. Pull-to-refresh clears list and starts
 * again at page 1, and load-more moves to the next page and appends its items. When list is empty,
 * an empty-state image and text replace the list. A 201 reply clears the stored preferences and
 * opens the login screen.
 */
package c.com.rongreporter2.fragment.home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.com.rongreporter2.R;
import c.com.rongreporter2.activity.Login_Activity;
import c.com.rongreporter2.base.BaseActivity;
import c.com.rongreporter2.fragment.home.adapter.Adapter_Zhuanti_news;
import c.com.rongreporter2.net.ServiceGenerator;
import c.com.rongreporter2.net.UrlConstant;
import c.com.rongreporter2.net.inter.Home_Interfice;
import c.com.rongreporter2.net.intresult.New_XInwen_bean;
import c.com.rongreporter2.utils.SPkeys;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ZHuanti_Activity extends BaseActivity {

    private RecyclerView time_recy;
    private TextView title;
    private SmartRefreshLayout srlControl;

    private String id;
    /**
     * page starts at 1 and row at 10; each load-more adds 1 to page, so after two load-mores page
     * is 3.
     */
    int page=1;
    int row=10;
    private Adapter_Zhuanti_news adapter_zhuanti_news;
    /**
     * Holds the items of every page loaded so far; only a refresh empties it.
     */
    List<New_XInwen_bean.DataBean.ListBean> list=new ArrayList<>();
    private String name;
    private ImageView zanwu;
    private TextView zanwutext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        name=getIntent().getStringExtra("name");
        id=getIntent().getStringExtra("id");
        initSystemBarTint();
        UrlConstant.windows(this);
        initdata();
    }

    @Override
    public int provideLayoutRes() {
        return R.layout.activity_zhuanti_;
    }

    @Override
    protected boolean translucentStatusBar() {
        return true;
    }
    private void initdata() {
        RelativeLayout back = findViewById(R.id.back);
        time_recy = findViewById(R.id.time_recy);
        title=findViewById(R.id.title);
        srlControl = findViewById(R.id.srl_control);
        title.setText(name);
        zanwu = findViewById(R.id.zanwu);
        zanwutext=findViewById(R.id.zanwutext);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // infodata runs before Intodata creates the adapter. This works because Retrofit delivers
        // the reply on the main thread, which cannot happen until onCreate has returned, and by
        // then adapter_zhuanti_news is set.
        infodata();
        Intodata();
    }

    final void infodata() {
        String userid = sharedPreferences.getString(SPkeys.USER_ID, "");
        String token = sharedPreferences.getString(SPkeys.TOKEN, "");

        Home_Interfice anInterface = ServiceGenerator.createService(Home_Interfice.class, null);
        Call<New_XInwen_bean> beanCall = anInterface.xiwen2(userid,token,id,""+page,""+row);
        beanCall.enqueue(new Callback<New_XInwen_bean>() {
            @Override
            public void onResponse(Call<New_XInwen_bean> call, Response<New_XInwen_bean> response) {
                New_XInwen_bean inwen_bean = response.body();
                if (inwen_bean == null) {
                    return;
                }
                if (inwen_bean.getCode()==200){
                    List<New_XInwen_bean.DataBean.ListBean> list1 = inwen_bean.getData().getList();
                    // For page 1 the reply is added to a list that is either still empty or was
                    // just cleared by a refresh. For later pages, a page 2 that returns 4 items
                    // after a first page of 10 grows the list to 14.
                    if (page>1){
                        if (list1.size()>0){
                            list.addAll(list1);
                        }
                    }else{
                        list.addAll(list1);
                    }
                    // Visibility depends on the whole accumulated list, so an empty later page
                    // keeps the items already shown.
                    if (list.size()>0){
                        time_recy.setVisibility(View.VISIBLE);
                        zanwu.setVisibility(View.GONE);
                        zanwutext.setVisibility(View.GONE);
                    }else{
                        time_recy.setVisibility(View.GONE);
                        zanwu.setVisibility(View.VISIBLE);
                        zanwutext.setVisibility(View.VISIBLE);
                    }

                    adapter_zhuanti_news.notifyDataSetChanged();

                }else if (inwen_bean.getCode()==201){
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.clear();
                    editor.commit();
                    Intent intent = new Intent(ZHuanti_Activity.this, Login_Activity.class);
                    startActivity(intent);
                    finish();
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

    private void Intodata() {
        // postDelayed with a zero delay queues the reset on the main thread to run after this
        // listener returns. finishRefresh is called straight away, before the new reply arrives.
        srlControl.setOnRefreshListener(refreshLayout -> {
            srlControl.setEnableRefresh(true);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    list.clear();
                    adapter_zhuanti_news.notifyDataSetChanged();
                    // Setting page back to 1 before infodata makes the request fetch the first
                    // page again and take the page-1 branch in onResponse.
                    page=1;
                    row=10;
                    infodata();
                }
            }, 0);
            srlControl.finishRefresh();
        });
        srlControl.setOnLoadmoreListener(refreshLayout -> {
            // Load more asks for the next page, e.g. page 2 after the first load.
            // finishLoadmore also runs before the reply arrives.
            srlControl.setEnableLoadmore(true);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    page++;
                    infodata();
                }
            }, 0);
            srlControl.finishLoadmore();
        });

        // The screen width in pixels is handed to the adapter along with the shared list.
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();   //直接用getwidth()获取屏幕的宽度

        time_recy.setNestedScrollingEnabled(false);
        time_recy.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter_zhuanti_news = new Adapter_Zhuanti_news(this, list, width);
        time_recy.setAdapter(adapter_zhuanti_news);
    }

}
