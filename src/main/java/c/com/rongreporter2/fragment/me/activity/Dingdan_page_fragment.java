/*
 * Shows one tab of exchange orders in a two-column grid, filtered by the state string passed in
 * its arguments. Each onResume empties the shared list, queues the order-record request (infodata)
 * and then builds the adapter and refresh listeners (Intodata). The request reply is delivered on
 * the main thread after onResume returns, so by then the adapter exists. The reply appends rows to
 * the list the adapter reads and switches between the grid and the empty-text view.
 * Pull-to-refresh clears the rows and runs the request again.
 */
package c.com.rongreporter2.fragment.me.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.com.rongreporter2.R;
import c.com.rongreporter2.net.ServiceGenerator;
import c.com.rongreporter2.net.inter.Me_Imterface;
import c.com.rongreporter2.net.intresult.ShopJilu_bean;
import c.com.rongreporter2.utils.SPkeys;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Dingdan_page_fragment extends Fragment {

    private SharedPreferences sharedPreferences;
    private SmartRefreshLayout srlControl;
    private RecyclerView time_recy;
    /**
     * Shared with the adapter: infodata appends to it, while refresh and onResume empty it.
     */
    List<ShopJilu_bean.DataBean.ListBean> list = new ArrayList<>();
    private Dingdan_list_adapter dingdan_list_adatater;
    /**
     * The page number and page size are sent as strings to the order-record call; page is 1 for
     * every request made here.
     */
    private int page = 1;
    private int pagesize = 10;
    private String state;
    private TextView zanwutext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        sharedPreferences = getActivity().getSharedPreferences(SPkeys.SP_NAME, Context.MODE_PRIVATE);
        View view = inflater.inflate(R.layout.fragment_page10, container, false);
        // Requires arguments holding "state", as set by the one-argument constructor.
        state = getArguments().getString("state");

        time_recy = view.findViewById(R.id.time_recy);
        zanwutext = view.findViewById(R.id.zanwutext);
        srlControl = view.findViewById(R.id.srl_control);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing first stops rows doubling each time the page comes back into view: ten rows on
        // the first showing would become twenty without it.
        list.clear();
        infodata();
        Intodata();
    }

    public Dingdan_page_fragment() {
    }

    /**
     * Keeping state in the argument Bundle rather than a field lets it survive when the system
     * re-creates the fragment through the empty constructor.
     */
    public Dingdan_page_fragment(String state) {
        Bundle args = new Bundle();
        args.putString("state", state);
        setArguments(args);
    }

    final void infodata() {
        String user_id = sharedPreferences.getString(SPkeys.USER_ID, "");
        String token = sharedPreferences.getString(SPkeys.TOKEN, "");

        ServiceGenerator.createService(Me_Imterface.class, null)
                .duijilu(user_id, token, page + "", state, pagesize + "")
                .enqueue(new Callback<ShopJilu_bean>() {
                    @Override
                    public void onResponse(Call<ShopJilu_bean> call, Response<ShopJilu_bean> response) {
                        ShopJilu_bean bean = response.body();
                        if (bean == null) {
                            return;
                        }
                        if (bean.getCode() == 200) {
                            List<ShopJilu_bean.DataBean.ListBean> list1 = bean.getData().getList();
                            // Rows from the reply are appended, and the visibility switch below
                            // checks the whole list, so an empty reply still shows the grid if
                            // earlier rows exist.
                            if (list1.size() > 0) {
                                list.addAll(list1);
                            }

                            if (list.size() > 0) {
                                time_recy.setVisibility(View.VISIBLE);
                                zanwutext.setVisibility(View.GONE);
                            } else {
                                time_recy.setVisibility(View.GONE);
                                zanwutext.setVisibility(View.VISIBLE);
                            }

                            // Notifies the adapter built in Intodata, which wraps this same list.
                            dingdan_list_adatater.notifyDataSetChanged();
                        }

                    }

                    @Override
                    public void onFailure(Call<ShopJilu_bean> call, Throwable t) {
                        Log.e("=====================", "报错  " + t.getMessage());
                    }
                });


    }

    private void Intodata() {

        // The reload is posted to run after this listener returns; it clears the rows and
        // notifies, then requests page 1 again. finishRefresh runs at once, without waiting for
        // the reply.
        srlControl.setOnRefreshListener(refreshLayout -> {
            srlControl.setEnableRefresh(true);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    list.clear();
                    dingdan_list_adatater.notifyDataSetChanged();
                    infodata();
                }
            }, 0);
            srlControl.finishRefresh();
        });

        srlControl.setOnLoadmoreListener(refreshLayout -> {
            srlControl.setEnableLoadmore(true);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 0);
            srlControl.finishLoadmore();
        });

        // Two-column grid; each onResume attaches a new adapter over the same list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        time_recy.setLayoutManager(gridLayoutManager);
        time_recy.setNestedScrollingEnabled(false);
        dingdan_list_adatater = new Dingdan_list_adapter(getActivity(), list);
        time_recy.setAdapter(dingdan_list_adatater);

    }
}
