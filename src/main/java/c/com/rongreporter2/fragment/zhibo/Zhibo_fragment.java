/*
 * Shows a two-column grid of live-stream entries filtered by one of four tabs and keeps it in step
 * with the server. lazyLoad looks up the views, runs a first fetch and then attaches the tab and
 * pull-to-refresh listeners. Each tab click recolours the labels, shows only that tab's indicator
 * view, stores the tab's type in state and refetches. infodata posts the stored user id, token and
 * state to the live-list endpoint. It either rebuilds the grid from the reply or, on code 201,
 * clears saved preferences and sends the user to login.
 */
package c.com.rongreporter2.fragment.zhibo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.com.rongreporter2.R;
import c.com.rongreporter2.activity.Login_Activity;
import c.com.rongreporter2.base.BaseFragment;
import c.com.rongreporter2.net.ServiceGenerator;
import c.com.rongreporter2.net.inter.Zhibi_interfice;
import c.com.rongreporter2.net.intresult.Zhibo_bean;
import c.com.rongreporter2.utils.SPkeys;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//直播
public class Zhibo_fragment extends BaseFragment implements View.OnClickListener {

    private RecyclerView pinrecy;
    /**
     * Live-list type sent as the type form field: the tai tab sets 1, pin 2, huo 3 and dian 4. The
     * initial 4 is therefore what the first fetch in lazyLoad requests, the same as after a dian
     * click.
     */
    private int state = 4;
    /**
     * Each label is paired with the indicator view of the same suffix; onClick turns one label
     * blue and the other three grey, and shows only its indicator.
     */
    private TextView text_tai, text_pin, text_huo, text_dian;
    private View view_tai, view_pin, view_huo, view_dian;

    private SharedPreferences sharedPreferences;

    private SmartRefreshLayout srlControl;

    @Override
    protected void lazyLoad() {
        // Must run before infodata below, which reads the user id and token from these
        // preferences; a null field here would throw on the first fetch.
        sharedPreferences = getActivity().getSharedPreferences(SPkeys.SP_NAME, Context.MODE_PRIVATE);

        RelativeLayout rela_tai = (RelativeLayout) findViewById(R.id.rela_tai);
        RelativeLayout rela_pin = (RelativeLayout) findViewById(R.id.rela_pin);
        RelativeLayout rela_huo = (RelativeLayout) findViewById(R.id.rela_huo);
        RelativeLayout rela_dian = (RelativeLayout) findViewById(R.id.rela_dian);
        text_tai = (TextView) findViewById(R.id.text_tai);
        text_pin = (TextView) findViewById(R.id.text_pin);
        text_huo = (TextView) findViewById(R.id.text_huo);
        text_dian = (TextView) findViewById(R.id.text_dian);
        view_tai = findViewById(R.id.view_tai);
        view_pin = findViewById(R.id.view_pin);
        view_huo = findViewById(R.id.view_huo);
        view_dian = findViewById(R.id.view_dian);
        pinrecy = (RecyclerView) findViewById(R.id.pinrecy);
        srlControl = (SmartRefreshLayout) findViewById(R.id.srl_control);

        // The first fetch starts before any listener is set, so the grid loads with type 4 without
        // a click. Intodata then needs srlControl, which is found just above.
        infodata();
        Intodata();

        rela_tai.setOnClickListener(this);
        rela_huo.setOnClickListener(this);
        rela_pin.setOnClickListener(this);
        rela_dian.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every case follows the same pattern: recolour all four labels, toggle all four
        // indicators, set state, then refetch. state has to be set before infodata, because
        // infodata reads it when it builds the request.
        switch (v.getId()) {
            case R.id.rela_tai:
                text_tai.setTextColor(getResources().getColor(R.color.color_blue));
                text_dian.setTextColor(getResources().getColor(R.color.hui_text));
                text_huo.setTextColor(getResources().getColor(R.color.hui_text));
                text_pin.setTextColor(getResources().getColor(R.color.hui_text));

                view_tai.setVisibility(View.VISIBLE);
                view_dian.setVisibility(View.GONE);
                view_huo.setVisibility(View.GONE);
                view_pin.setVisibility(View.GONE);
                state = 1;
                infodata();
                break;
            case R.id.rela_huo:
                text_tai.setTextColor(getResources().getColor(R.color.hui_text));
                text_dian.setTextColor(getResources().getColor(R.color.hui_text));
                text_huo.setTextColor(getResources().getColor(R.color.color_blue));
                text_pin.setTextColor(getResources().getColor(R.color.hui_text));

                view_tai.setVisibility(View.GONE);
                view_dian.setVisibility(View.GONE);
                view_huo.setVisibility(View.VISIBLE);
                view_pin.setVisibility(View.GONE);
                state = 3;
                infodata();
                break;
            case R.id.rela_pin:
                text_tai.setTextColor(getResources().getColor(R.color.hui_text));
                text_dian.setTextColor(getResources().getColor(R.color.hui_text));
                text_huo.setTextColor(getResources().getColor(R.color.hui_text));
                text_pin.setTextColor(getResources().getColor(R.color.color_blue));

                view_tai.setVisibility(View.GONE);
                view_dian.setVisibility(View.GONE);
                view_huo.setVisibility(View.GONE);
                view_pin.setVisibility(View.VISIBLE);
                state = 2;
                infodata();
                break;
            case R.id.rela_dian:
                text_tai.setTextColor(getResources().getColor(R.color.hui_text));
                text_dian.setTextColor(getResources().getColor(R.color.color_blue));
                text_huo.setTextColor(getResources().getColor(R.color.hui_text));
                text_pin.setTextColor(getResources().getColor(R.color.hui_text));

                view_tai.setVisibility(View.GONE);
                view_dian.setVisibility(View.VISIBLE);
                view_huo.setVisibility(View.GONE);
                view_pin.setVisibility(View.GONE);
                state = 4;
                infodata();
                break;
            default:
                break;
        }
    }

    /**
     * Reads user id and token, with "" when absent, and always requests page "1" with page size
     * "20" for the current state. The reply arrives asynchronously through enqueue, so a later tab
     * click can start a second request before the first returns. Whichever reply lands last sets
     * the grid.
     */
    final void infodata() {
        String user_id = sharedPreferences.getString(SPkeys.USER_ID, "");
        String user_token = sharedPreferences.getString(SPkeys.TOKEN, "");
        Zhibi_interfice interfice = ServiceGenerator.createService(Zhibi_interfice.class, null);
        interfice.zhibo_data(user_id, user_token, "1", "20", state).enqueue(new Callback<Zhibo_bean>() {
            @Override
            public void onResponse(Call<Zhibo_bean> call, Response<Zhibo_bean> response) {
                Zhibo_bean body = response.body();
                // A null body, as for a non-2xx reply, or a fragment no longer attached to an
                // activity ends the callback. getActivity() would otherwise be null in the
                // adapter, the Intent and finish().
                if (body == null || getActivity() == null) {
                    return;
                }
                if (body.getCode() == 200) {
                    List<Zhibo_bean.DataBean.ListBean> list = body.getData().getList();
                    // The layout manager and a new adapter are set on every successful reply, so
                    // each tab switch or refresh replaces the whole list rather than appending to
                    // it.
                    pinrecy.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                    pinrecy.setNestedScrollingEnabled(false);
                    Live_zaixian_Adapter live_zaixian_adapter = new Live_zaixian_Adapter(getActivity(), list);
                    pinrecy.setAdapter(live_zaixian_adapter);
                } else if (body.getCode() == 201) {
                    // Code 201 wipes every key in the preferences file, not just the user id and
                    // token. It then opens Login_Activity and finishes the host activity so the
                    // user cannot go back to this screen.
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.clear();
                    editor.commit();
                    Intent intent = new Intent(getActivity(), Login_Activity.class);
                    startActivity(intent);
                    getActivity().finish();

                }
            }

            @Override
            public void onFailure(Call<Zhibo_bean> call, Throwable t) {

            }
        });
    }

    private void Intodata() {
        //刷新监听
        srlControl.setOnRefreshListener(refreshlayout -> {
            srlControl.setEnableRefresh(true);//启用刷新
            // The fetch is posted with zero delay and finishRefresh runs straight after. The
            // refresh indicator therefore closes without waiting for the network reply.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    infodata();
                }
            }, 0);
            srlControl.finishRefresh();
        });

        // The load-more gesture is closed at once with finishLoadmore. The list keeps whatever the
        // last infodata call put in it.
        srlControl.setOnLoadmoreListener(refreshLayout -> {

            srlControl.setEnableLoadmore(true);//启用加载更多

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                }
            }, 0);
            srlControl.finishLoadmore();
        });

    }

    @Override
    protected int setContentView() {
        // Layout that must contain every id looked up in lazyLoad.
        return R.layout.fragment_zhibo;
    }
}
