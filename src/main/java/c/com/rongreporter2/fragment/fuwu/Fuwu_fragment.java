/*
 * Loads the service list for the signed-in user and shows the entries marked for this screen in a
 * three-column grid. lazyLoad opens the preferences first, since infodata reads the user id and
 * token from them, then fires the first request and attaches a pull-to-refresh handler that
 * repeats it. A 200 response filters the list and installs a fresh Fuwu_Adapter. A 201 response
 * wipes the stored preferences and sends the user to the login screen.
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

public class Fuwu_fragment extends BaseFragment {
    private RecyclerView fuwurecy;
    private SmartRefreshLayout srlControl;
    private SharedPreferences sharedPreferences;

    @Override
    protected int setContentView() {
        return R.layout.fragment_fuwu;
    }
    @Override
    protected void lazyLoad() {
        sharedPreferences = getActivity().getSharedPreferences(SPkeys.SP_NAME, Context.MODE_PRIVATE);

        fuwurecy = (RecyclerView) findViewById(R.id.fuwurecy);
        infodata();
        srlControl = (SmartRefreshLayout) findViewById(R.id.srl_control);
        Intodata();

    }

    private void Intodata() {
        // The handler posts infodata to the main thread with no delay and closes the refresh
        // indicator at once, so the indicator does not wait for the network reply.
        srlControl.setOnRefreshListener(refreshLayout -> {
            srlControl.setEnableRefresh(true);//启用刷新
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    infodata();

                }
            }, 0);
            srlControl.finishRefresh();
        });
    }


    private void infodata() {
        // Missing values fall back to empty strings and are still sent with the request.
        String user_id = sharedPreferences.getString(SPkeys.USER_ID, "");
        String token = sharedPreferences.getString(SPkeys.TOKEN, "");

        ServiceGenerator.createService(Fuwu_interfice.class, null).fuwu_data(user_id,token)
                .enqueue(new Callback<Fuw_bean>() {
                    @Override
                    public void onResponse(Call<Fuw_bean> call, Response<Fuw_bean> response) {
                        Fuw_bean body = response.body();
                        // A response with no body, or a fragment already detached from its
                        // activity, stops here, since every later step needs getActivity().
                        if (body == null || getActivity() == null) {
                            return;
                        }
                        if (body.getCode()==200){
                            List<Fuw_bean.DataBean.ListBean> list = body.getData().getList();
                            List<Fuw_bean.DataBean.ListBean> list_position = new ArrayList<>();
                            // The layout manager and adapter are set anew on every successful
                            // reply, so a refresh replaces the grid's contents instead of
                            // appending to them.
                            fuwurecy.setLayoutManager(new GridLayoutManager(getActivity(), 3));
                            fuwurecy.setNestedScrollingEnabled(false);
                            for (int i = 0; i < list.size(); i++) {
                                String title = list.get(i).getTitle();
                                // Keeps only entries whose title ends in "1": "办事指南1" stays, while
                                // a title ending in any other character is dropped. Titles must be
                                // non-empty for this substring to work.
                                String repon = title.substring(title.length() - 1, title.length());
                                if (repon.equals("1")) {
                                    list_position.add(list.get(i));
                                }
                            }

                            Fuwu_Adapter fuwu_adapter = new Fuwu_Adapter(getActivity(), list_position);
                              fuwurecy.setAdapter(fuwu_adapter);




                        }else if (body.getCode()==201){
                            // Every key in this preferences file is cleared, not only the token,
                            // before the login screen opens and the hosting activity finishes.
                            SharedPreferences.Editor edit = sharedPreferences.edit();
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
