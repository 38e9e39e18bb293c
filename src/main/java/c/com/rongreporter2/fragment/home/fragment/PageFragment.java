/*
 * Home page fragment: a pull-to-zoom banner at the top of a nested scroll view, a feature tile,
 * and a paged news list that supports refresh and load-more. lazyLoad binds views, wires the
 * refresh and load-more callbacks through lastdata, then calls infodata, which sends two requests:
 * one fills the banner and tile, the other appends one page of news to list1. The page counter is
 * shared by the refresh, load-more and pull-zoom paths, and each of them sets it before calling
 * infodata. Scrolling fades in a header bar that belongs to the host activity.
 */
package c.com.rongreporter2.fragment.home.fragment;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.com.rongreporter2.R;
import c.com.rongreporter2.activity.Login_Activity;
import c.com.rongreporter2.base.BaseFragment;
import c.com.rongreporter2.fragment.home.Banner_UrlActivity;
import c.com.rongreporter2.fragment.home.ZHuanti_Activity;
import c.com.rongreporter2.fragment.home.adapter.Adapter_Home_news;
import c.com.rongreporter2.net.ServiceGenerator;
import c.com.rongreporter2.net.inter.Home_Interfice;
import c.com.rongreporter2.net.intresult.Home_bean;
import c.com.rongreporter2.net.intresult.Home_news_bane;
import c.com.rongreporter2.utils.BannerUtils;
import c.com.rongreporter2.utils.SPkeys;
import c.com.rongreporter2.view.MyUtils;

import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PageFragment extends BaseFragment {
    private Banner banner;
    private ImageView zhuanti;
    private SharedPreferences sharedPreferences;
    private SmartRefreshLayout srlControl;
    private RecyclerView time_recy;
    /**
     * Backing list shared with the news adapter; refresh clears it and each successful page is
     * appended, so the adapter must be notified after every change.
     */
    List<Home_news_bane.DataBean.ListBean> list1 = new ArrayList<>();
    private LinearLayout tab;
    private View xian;
    private Adapter_Home_news renwuAdapter;
    private DisplayMetrics metric;
    /**
     * Finger Y at the moment a pull-zoom starts; the stretch is measured from this point.
     */
    private float mFirstPosition = 0.0f;
    /**
     * True while a downward pull is enlarging the banner, so later moves keep measuring from
     * mFirstPosition even after scrollY leaves 0; reset on finger up.
     */
    private Boolean mScaling = false;
    /**
     * 1-based page number sent with the news request; row is the page size.
     */
    int page=1;
    int row=10;
    /**
     * Last banner list from the server; banner clicks index into it by position.
     */
    private List<Home_bean.DataBean.BannerImgBean> banner_img;
    private String name;
    private OnBannerListener bannerListener;
    /**
     * Name and id of the first type_list entry from the last home response, passed to the
     * feature-tile screen; id stays 0 until a response sets it.
     */
    private int id;
    @Override
    protected int setContentView() {
        return R.layout.fragment_page;
    }

    @Override
    protected void lazyLoad() {
        sharedPreferences = getActivity().getSharedPreferences(SPkeys.SP_NAME, Context.MODE_PRIVATE);
        metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        banner= (Banner) findViewById(R.id.banner);
        zhuanti= (ImageView) findViewById(R.id.zhuanti);
        srlControl = (SmartRefreshLayout) findViewById(R.id.srl_control);
        time_recy= (RecyclerView) findViewById(R.id.time_recy);
        // The header bar and its line belong to the host activity, so they are looked up there;
        // starting them fully transparent lets the scroll listener fade them in.
        tab= getActivity().findViewById(R.id.lin256);
        xian=getActivity().findViewById(R.id.xian222) ;
        tab.setBackgroundColor(Color.argb(0,227,29,26));
        xian.setBackgroundColor(Color.argb(0,227,29,26));
        NestedScrollView scrollView = (NestedScrollView) findViewById(R.id.scrollView);
        scrollView.smoothScrollBy(0, Integer.MAX_VALUE);
        // lastdata creates renwuAdapter, so it must run before infodata, whose news callback
        // notifies that adapter.
        lastdata();
        infodata();
        ViewGroup.LayoutParams lp = banner.getLayoutParams();
        lp.width = metric.widthPixels;
        // The banner keeps a 10:7 shape at full screen width, e.g. 1080 px wide gives 756 px high.
        lp.height = metric.widthPixels * 7 / 10;
        banner.setLayoutParams(lp);
        // Pull-to-zoom: while the content is at the top, dragging down enlarges the banner instead
        // of scrolling.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                ViewGroup.LayoutParams lp = banner.getLayoutParams();
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_UP:
                        replyImage();
                        mScaling = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // A zoom can only begin when the content is scrolled to the top; otherwise
                        // the move is left to normal scrolling.
                        if (!mScaling) {
                            if (scrollView.getScrollY() == 0) {
                                mFirstPosition = motionEvent.getY();
                            } else {
                                break;
                            }
                        }
                        // Only 60% of finger travel is applied: a 100 px drag gives 60, so a 1080
                        // px wide banner becomes 1140 by 798.
                        int distance = (int) ((motionEvent.getY() - mFirstPosition) * 0.6);
                        if (distance >= 0) {
                            mScaling = true;
                            lp.width = metric.widthPixels + distance;
                            lp.height = (metric.widthPixels + distance) * 7 / 10;
                            banner.setLayoutParams(lp);
                            // Consuming the move stops the scroll view from scrolling while the
                            // banner grows; a drag above the start point gives a negative distance
                            // and falls through to normal handling.
                            return true;
                        }
                        break;
                }
                return false;
            }
        });
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                // Header opacity follows the first 300 px of scroll: at scrollY 150 the alpha is
                // 127, and from 300 on it is opaque.
                if (scrollY <= 0){
                    tab.setBackgroundColor(Color.argb(0,227,29,26));
                    xian.setBackgroundColor(Color.argb(0,227,29,26));
                }else if (scrollY > 0 && scrollY <= 300){
                    int alpha = (int) ((scrollY/300f)*255);
                    tab.setBackgroundColor(Color.argb(alpha,227,29,26));
                    xian.setBackgroundColor(Color.argb(alpha,227,29,26));
                }else {
                    tab.setBackgroundColor(Color.argb(255,227,29,26));
                    xian.setBackgroundColor(Color.argb(255,227,29,26));
                }
            }
        });
        //设置点击事件
        banner.setOnBannerListener(bannerListener = new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                // The banner position indexes banner_img, so this list must match the images given
                // to the banner; only targets containing "http" open the web page screen, and
                // others are ignored.
                String target_url = banner_img.get(position).getTarget_url();
                if (target_url.indexOf("http")!=-1){
                    Intent in=new Intent(getActivity(), Banner_UrlActivity.class);
                    in.putExtra("url",target_url);
                    getActivity().startActivity(in);
                }
            }
        });
        zhuanti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getActivity(),ZHuanti_Activity.class);
                intent.putExtra("name",name);
                // The id goes out as a string extra.
                intent.putExtra("id",id+"");
                startActivity(intent);
            }
        });
    }
    /**
     * Animates the banner from its stretched size back to the 10:7 resting size over 200 ms; it
     * runs on every finger up, and an unstretched banner just animates to the size it already has.
     */
    public void replyImage() {

        final ViewGroup.LayoutParams lp = this.banner
                .getLayoutParams();
        final float w = this.banner.getLayoutParams().width;
        final float h = this.banner.getLayoutParams().height;
        final float newW = metric.widthPixels;
        // Integer math happens before conversion: 1080 wide gives 756.
        final float newH = metric.widthPixels * 7 / 10;
        // A pull stretched far enough to reach 1000 px high also reloads from page 1, as a refresh
        // does. On a 1080 px screen that is a 349 px stretch, about 582 px of finger travel.
        if (h>=1000)
        {
            list1.clear();
            renwuAdapter.notifyDataSetChanged();
            page=1;
            infodata();
        }

        ValueAnimator anim = ObjectAnimator.ofFloat(0.0F, 1.0F).setDuration(200);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float cVal = (Float) animation.getAnimatedValue();
                // Linear interpolation from the stretched size to the resting one, e.g. halfway
                // from 1140 back to 1080 gives 1110.
                lp.width = (int) (w - (w - newW) * cVal);
                lp.height = (int) (h - (h - newH) * cVal);
                banner.setLayoutParams(lp);
            }
        });
        anim.start();
    }

    /**
     * Sends two independent requests; their callbacks may arrive in either order, and each updates
     * only its own views and data.
     */
    final void infodata() {
        Home_Interfice interfice= ServiceGenerator.createService(Home_Interfice.class,null);
       Call<Home_bean> call = interfice.home_banner();
       call.enqueue(new Callback<Home_bean>() {
           @Override
           public void onResponse(Call<Home_bean> call, Response<Home_bean> response) {
               Home_bean home_bean = response.body();
               // A missing body or a detached fragment ends here, so views and the activity are
               // not touched once the fragment has no activity.
               if (home_bean == null || getActivity() == null) {
                   return;
               }
               if(home_bean.getCode()==200) {
                   banner_img = home_bean.getData().getBanner_img();
                   // With an empty banner list nothing is rebuilt, and the feature tile keeps its
                   // previous state.
                   if(banner_img.size()>0) {
                       List<String> urls = new ArrayList<String>();
                       for (int i = 0; i < banner_img.size(); i++) {
                           urls.add(banner_img.get(i).getImg_url());
                       }
                       ViewGroup.LayoutParams lp = banner.getLayoutParams();
                       // Height is set again from the screen width with the same 10:7 ratio.
                       lp.height = ((MyUtils.getScreenWidth(getActivity())  * 7) / 10);
                       banner.setLayoutParams(lp);
                       banner.setLoopTime(3000);
                       BannerUtils.startBanner(banner, urls);
                       // Banner 2 keeps the listener on its adapter, so it is set again on each new adapter.
                       banner.setOnBannerListener(bannerListener);
                       List<Home_bean.DataBean.CenterImgBean> center_img = home_bean.getData().getCenter_img();
                       // No center image, no type, or a sort of 0 on the first center image
                       // hides the feature tile. Otherwise the first type_list entry supplies the
                       // name and id that the tile's click passes on.
                       if (center_img.isEmpty() || center_img.get(0).getSort()==0 || home_bean.getData().getType_list().isEmpty()){
                           zhuanti.setVisibility(View.GONE);
                       }else {
                           zhuanti.setVisibility(View.VISIBLE);
                           Glide.with(getActivity()).load(center_img.get(0).getImg_url()).into(zhuanti);
                           name=home_bean.getData().getType_list().get(0).getName();
                           id=home_bean.getData().getType_list().get(0).getId();
                       }
                   }
               }else if (home_bean.getCode()==201){
                   SharedPreferences.Editor editor = sharedPreferences.edit();
                   editor.clear();
                   editor.commit();
                   Intent intent=new Intent(getActivity(), Login_Activity.class);
                   startActivity(intent);
                   getActivity().finish();
               }
           }

           @Override
           public void onFailure(Call<Home_bean> call, Throwable t) {

           }
       });
       // Uses the page value current when infodata runs, so callers set page before calling.
       Call<Home_news_bane> call_news = interfice.home_news(page+"",row+"");
       call_news.enqueue(new Callback<Home_news_bane>() {
           @Override
           public void onResponse(Call<Home_news_bane> call, Response<Home_news_bane> response) {
               Home_news_bane home_news_bane = response.body();
               if (home_news_bane == null) {
                   return;
               }
               if(home_news_bane.getCode()==200) {
                   List<Home_news_bane.DataBean.ListBean> lists = home_news_bane.getData().getList();
                   if (page > 1) {
                       if (lists.size() > 0) {
                           list1.addAll(lists);
                       }
                   } else {
                       list1.addAll(lists);
                   }
                   renwuAdapter.notifyDataSetChanged();
               }
           }

           @Override
           public void onFailure(Call<Home_news_bane> call, Throwable t) {
               // The page asked for was not loaded, so the next load asks for it again.
               if (page > 1) {
                   page--;
               }
           }
       });
    }

    /**
     * Sets up the refresh and load-more callbacks and the news list; the adapter holds list1
     * itself, so later changes only need notifyDataSetChanged.
     */
    private void lastdata() {
            //下拉刷新
            srlControl.setOnRefreshListener(refreshlayout -> {
                srlControl.setEnableRefresh(true);
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // Refresh empties the list before reloading page 1, so stale items are not
                        // mixed with the new first page; row is also reset to 10.
                        list1.clear();
                        renwuAdapter.notifyDataSetChanged();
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
                        // Each load-more asks for the next page of row items.
                        page=page+1;
                        infodata();
                    }
                }, 0);
                //刷新完成
                srlControl.finishLoadmore();
            });

            int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
            // Nested scrolling is off, so the list scrolls as part of the outer NestedScrollView
            // together with the banner.
            time_recy.setNestedScrollingEnabled(false);
            //设置布局管理器
            time_recy.setLayoutManager(new LinearLayoutManager(getActivity()));
            //添加分割线
            time_recy.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
            //添加Adapter
            renwuAdapter=new Adapter_Home_news(getActivity(),list1,screenWidth);
            time_recy.setAdapter(renwuAdapter);
        }
}
