/*
 * Builds the home screen's tab strip from a server list of content types, and opens the search
 * screen from the search bar. lazyLoad looks up the stored preferences and views, then infodata
 * fetches the types asynchronously. On success, tabdata attaches a pager adapter and links the
 * TabLayout to it. The first tab is a fixed recommended page, and each later tab's page is chosen
 * by its type's sort value. A reply code of 201 wipes the stored preferences and sends the user to
 * the login screen.
 */
package c.com.rongreporter2.fragment.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import c.com.rongreporter2.R;
import c.com.rongreporter2.activity.Login_Activity;
import c.com.rongreporter2.base.BaseFragment;
import c.com.rongreporter2.fragment.home.fragment.PageFragment;
import c.com.rongreporter2.fragment.home.fragment.Shizhneg_fragment;
import c.com.rongreporter2.net.ServiceGenerator;
import c.com.rongreporter2.net.inter.Home_Interfice;
import c.com.rongreporter2.net.intresult.Home_bean;
import c.com.rongreporter2.utils.SPkeys;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Home_fragment extends BaseFragment {

    private TabLayout tabLayout;
    private SharedPreferences sharedPreferences;

    public Home_fragment() {
    }

    @SuppressLint("ValidFragment")
    public Home_fragment(int page) {
    }
    private void infodata() {
        Home_Interfice anInterface = ServiceGenerator.createService(Home_Interfice.class, null);
        Call<Home_bean> beanCall = anInterface.home_banner();
        beanCall.enqueue(new Callback<Home_bean>() {
            @Override
            public void onResponse(Call<Home_bean> call, Response<Home_bean> response) {
                Home_bean home_bean = response.body();
                // The reply can arrive after the fragment has left its activity; getActivity() is
                // then null and nothing is built.
                if (home_bean == null || getActivity() == null) {
                    return;
                }
                if (home_bean.getCode()==200){

                    List<Biaobean> list=new ArrayList<>();
                    // Position 0 is a fixed entry with "0" fields, so the list is never empty when
                    // tabdata runs and getItem can treat index 0 on its own.
                    list.add(new Biaobean("推荐","0","0","0"));
                    List<Home_bean.DataBean.TypeListBean> type_list = home_bean.getData().getType_list();
                    for (int i=0;i<type_list.size();i++){
                        // Only sort values 100 and 200 become tabs. For example, sorts 100, 300,
                        // 200 give the tabs 推荐, the 100 type and the 200 type, in server order,
                        // and the 300 type is dropped.
                        if (type_list.get(i).getSort()==100||type_list.get(i).getSort()==200){
                            // Sort and id are stored as strings, which is why getItem compares the
                            // sort with equals("100").
                            Biaobean biaobean=new Biaobean(type_list.get(i).getName(),"" + type_list.get(i).getSort(),"" + type_list.get(i).getId(),type_list.get(i).getTarget_url());
                            list.add(biaobean);
                        }
                    }

                    tabdata(list);
                }else if (home_bean.getCode()==201){
                    // commit writes synchronously, so the cleared preferences are saved before the
                    // login screen starts.
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.clear();
                    editor.commit();
                    Intent intent = new Intent(getActivity(), Login_Activity.class);
                    startActivity(intent);
                    getActivity().finish();
                }
            }

            @Override
            public void onFailure(Call<Home_bean> call, Throwable t) {

            }
        });
    }

    private ViewPager viewPager;
    private void tabdata(List<Biaobean> list) {
        if (list.size()>0){
            viewPager.setOffscreenPageLimit(1);
            // Titles, count and pages all come from the same list, so each tab label lines up with
            // its fragment.
            viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
                @Override
                public CharSequence getPageTitle(int position) {
                    return list.get(position).getName();
                }

                @Override
                public int getCount() {
                    return list.size();
                }

                @Override
                public Fragment getItem(int i) {
                    if (i==0){
                        return new PageFragment();
                    }else if(list.get(i).getSort().equals("100")){
                        return new Shizhneg_fragment(list.get(i).getId());
                    }else if(list.get(i).getSort().equals("200")){
                        return new Xuexi(list.get(i).getUrl());
                    }
                    return null;
                }

            });
            // setupWithViewPager runs after setAdapter so the tabs are created from the adapter's
            // page titles.
            tabLayout.setupWithViewPager(viewPager);
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_home;
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void lazyLoad() {
        // sharedPreferences must be set before infodata, because the 201 branch of its callback
        // clears it.
        sharedPreferences =getActivity().getSharedPreferences(SPkeys.SP_NAME, Context.MODE_PRIVATE);
        tabLayout = (TabLayout)findViewById(R.id.tab);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        RelativeLayout layout=(RelativeLayout)findViewById(R.id.sousuo);
        infodata();
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(),Search_Activity.class));
            }
        });
    }

}
