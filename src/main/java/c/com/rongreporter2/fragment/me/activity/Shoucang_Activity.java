/*
 * Shows the signed-in user's saved items in a swipe list that supports pull-to-refresh, load-more
 * and swipe-to-unsave. onCreate calls initdata, which finds the views, requests the first page
 * through infodata while the list is empty, and then lets lastdata attach the listeners, swipe
 * menu and adapter. The shared list backs the adapter. infodata appends each page the server
 * returns to it, while refresh and a confirmed unsave clear it and reset page to 1 first. Both
 * requests treat code 201 as a lost session: they wipe all stored preferences and go to
 * Login_Activity.
 */
package c.com.rongreporter2.fragment.me.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import c.com.rongreporter2.R;
import c.com.rongreporter2.activity.Login_Activity;
import c.com.rongreporter2.base.BaseActivity;
import c.com.rongreporter2.fragment.me.Adapter_shoucang_news;
import c.com.rongreporter2.net.ServiceGenerator;
import c.com.rongreporter2.net.UrlConstant;
import c.com.rongreporter2.net.inter.Home_Interfice;
import c.com.rongreporter2.net.inter.Me_Imterface;
import c.com.rongreporter2.net.intresult.Add_zhengfu_bean;
import c.com.rongreporter2.net.intresult.Shoucang_llist_bean;
import c.com.rongreporter2.utils.SPkeys;
import c.com.rongreporter2.utils.ToastUtils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Shoucang_Activity extends BaseActivity {

    /**
     * Swipe list showing the saved items; rows can be swiped to reveal an unsave button.
     */
    private SwipeRecyclerView mrecycler;
    private SmartRefreshLayout srlControl;
    private Adapter_shoucang_news message_adapter;
    /**
     * Empty-state image, shown together with zanwutext only when the list holds no items.
     */
    private ImageView zanwu;
    private TextView zanwutext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSystemBarTint();
        UrlConstant.windows(this);
        initdata();
    }

    /**
     * page and row are sent as strings with every list request. Load-more adds 1 to page, so the
     * third page asks for page 3 with row 10.
     */
    int page = 1, row = 10;
    /**
     * Passed by reference to Adapter_shoucang_news, so adds, removes and clears made here are what
     * the adapter shows once it is notified.
     */
    List<Shoucang_llist_bean.DataBean.NListBean> list = new ArrayList<>();

    private void initdata() {

        RelativeLayout back = findViewById(R.id.back);
        mrecycler = findViewById(R.id.recycler);
        srlControl = findViewById(R.id.srl_control);
        zanwu = findViewById(R.id.zanwu);
        zanwutext = findViewById(R.id.zanwutext);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // infodata runs before lastdata creates message_adapter, and its response handler calls
        // notifyDataSetChanged on that adapter, so it depends on the reply arriving after lastdata
        // has run.
        if (list.size() == 0) {
            infodata();
        }
        lastdata();
    }

    /**
     * Sends page and row with the stored user id and token, which default to empty strings, and
     * merges the reply into list.
     */
    final void infodata() {
        String userId = sharedPreferences.getString(SPkeys.USER_ID, "");
        String token = sharedPreferences.getString(SPkeys.TOKEN, "");
        Me_Imterface me_imterface = ServiceGenerator.createService(Me_Imterface.class, null);
        Call<Shoucang_llist_bean> call = me_imterface.shoucanglist(userId, token, "" + page, "" + row);
        call.enqueue(new Callback<Shoucang_llist_bean>() {
            @Override
            public void onResponse(Call<Shoucang_llist_bean> call, Response<Shoucang_llist_bean> response) {
                Shoucang_llist_bean body = response.body();
                // A missing body is ignored and the list stays as it was.
                if (body == null) {
                    return;
                }
                if (body.getCode() == 200) {
                    List<Shoucang_llist_bean.DataBean.NListBean> n_list = body.getData().getN_list();
                    // On later pages only non-empty results are appended. If page 2 comes back
                    // empty, the list is left unchanged and page stays at 2 until the next
                    // load-more raises it.
                    if (page > 1) {
                        if (n_list.size() > 0) {
                            list.addAll(n_list);
                        }
                    } else {
                        list.addAll(n_list);
                    }
                    // Switches between the list and the empty-state views from the total count,
                    // not from the size of the page just loaded.
                    if (list.size() > 0) {
                        mrecycler.setVisibility(View.VISIBLE);
                        zanwu.setVisibility(View.GONE);
                        zanwutext.setVisibility(View.GONE);
                    } else {
                        mrecycler.setVisibility(View.GONE);
                        zanwu.setVisibility(View.VISIBLE);
                        zanwutext.setVisibility(View.VISIBLE);
                    }
                    message_adapter.notifyDataSetChanged();
                } else if (body.getCode() == 201) {
                    // Code 201 wipes every stored preference, including the user id and token,
                    // before sending the user to login, so the next screen starts with no session.
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    edit.clear();
                    edit.commit();
                    Intent intent = new Intent(Shoucang_Activity.this, Login_Activity.class);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onFailure(Call<Shoucang_llist_bean> call, Throwable t) {
                // The page asked for was not loaded, so the next load asks for it again.
                if (page > 1) {
                    page--;
                }
            }
        });
    }

    /**
     * Registers the refresh and load-more listeners, then builds the list's layout, swipe menu and
     * adapter.
     */
    private void lastdata() {

        srlControl.setOnRefreshListener((RefreshLayout refreshlayout) -> {
            // The zero-delay post lets the reload run after this listener returns. finishRefresh
            // below is called at once, so the indicator stops before the request comes back.
            final Handler handler = new Handler();
            srlControl.setEnableRefresh(true);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The list is cleared and the adapter notified before page resets to 1, so the
                    // fresh first page is not appended to old rows.
                    list.clear();
                    message_adapter.notifyDataSetChanged();
                    page = 1;
                    row = 10;
                    infodata();

                }
            }, 0);
            srlControl.finishRefresh();
        });
        srlControl.setOnLoadmoreListener((RefreshLayout refreshlayout) -> {
            //触发加载后将执行的代码
            srlControl.setEnableLoadmore(true);
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The page is raised before the request is sent. If the request fails,
                    // onFailure lowers it again.
                    page++;
                    infodata();
                }
            }, 0);
            srlControl.finishLoadmore();
        });

        mrecycler.setNestedScrollingEnabled(false);
        mrecycler.setLayoutManager(new LinearLayoutManager(Shoucang_Activity.this));
        mrecycler.addItemDecoration(new DividerItemDecoration(Shoucang_Activity.this, DividerItemDecoration.VERTICAL));
        message_adapter = new Adapter_shoucang_news(Shoucang_Activity.this, list);
        // Gives every row one red right-side "取消收藏" button.
        SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(Shoucang_Activity.this);
                deleteItem.setWeight(500);
                deleteItem.setHeight(300);
                deleteItem.setText("   取消收藏   ");
                deleteItem.setTextSize(14);
                deleteItem.setBackgroundColor(getResources().getColor(R.color.red));
                deleteItem.setTextColor(Color.WHITE);
                rightMenu.addMenuItem(deleteItem);

            }
        };
        mrecycler.setSwipeMenuCreator(mSwipeMenuCreator);
        mrecycler.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {

                // The row's type id and id are read before remove shifts the indexes. The row
                // disappears at once, without waiting for the server.
                shanchu(list.get(adapterPosition).getType_id(), list.get(adapterPosition).getId());
                list.remove(adapterPosition);
                menuBridge.closeMenu();
                message_adapter.notifyDataSetChanged();
                mrecycler.setAdapter(message_adapter);
            }
        });
        // The swipe list takes its menu creator and listener only before its first adapter.
        mrecycler.setAdapter(message_adapter);
    }

    /**
     * Asks the server to unsave one item by type and id. On success it reloads the list from page
     * 1 and shows the server's message.
     */
    private void shanchu(String type, String id) {
        String userId = sharedPreferences.getString(SPkeys.USER_ID, "");
        String token = sharedPreferences.getString(SPkeys.TOKEN, "");
        Home_Interfice home_interfice = ServiceGenerator.createService(Home_Interfice.class, null);
        Call<Add_zhengfu_bean> call = home_interfice.quxiaoshoucang(userId, token, type, id);
        call.enqueue(new Callback<Add_zhengfu_bean>() {
            @Override
            public void onResponse(Call<Add_zhengfu_bean> call, Response<Add_zhengfu_bean> response) {
                Add_zhengfu_bean body = response.body();
                if (body == null) {
                    return;
                }
                if (body.getCode() == 200) {
                    // The list is rebuilt from page 1 after the server confirms.
                    list.clear();
                    message_adapter.notifyDataSetChanged();
                    page = 1;
                    infodata();
                    ToastUtils.getToast(Shoucang_Activity.this, body.getMsg());
                } else if (body.getCode() == 201) {
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    edit.clear();
                    edit.commit();
                    Intent intent = new Intent(Shoucang_Activity.this, Login_Activity.class);
                    startActivity(intent);
                    finish();
                } else {
                    ToastUtils.getToast(Shoucang_Activity.this, body.getMsg());
                }
            }

            @Override
            public void onFailure(Call<Add_zhengfu_bean> call, Throwable t) {

            }
        });
    }

    @Override
    protected boolean translucentStatusBar() {
        return true;
    }

    @Override
    public int provideLayoutRes() {
        return R.layout.activity_shoucang_;
    }
}
