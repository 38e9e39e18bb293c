/*
 * Hosts the exchange-order screen as two swipeable tabs, one for each redemption state. initdata
 * fills the title list first, because the pager adapter reads its titles and page count from that
 * list. It then attaches the adapter, which builds a Dingdan_page_fragment for each position.
 * Finally it binds the TabLayout to the pager.
 */
package c.com.rongreporter2.fragment.me.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import c.com.rongreporter2.R;
import c.com.rongreporter2.base.BaseActivity;
import c.com.rongreporter2.net.UrlConstant;
import c.com.rongreporter2.utils.SPkeys;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class Dingdan_listActivity extends BaseActivity{
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Tab titles in page order; the size of this list is the page count, so it must stay in step
     * with the cases in getItem.
     */
    private List<String> sort = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferences = getSharedPreferences(SPkeys.SP_NAME, MODE_PRIVATE);
        initSystemBarTint();
        UrlConstant.windows(Dingdan_listActivity.this);
        initdata();
    }

    private void initdata() {

        sort.add("未兑换");
        sort.add("已兑换");



        RelativeLayout back = findViewById(R.id.back);
        tabLayout = findViewById(R.id.tab);
        viewPager = findViewById(R.id.view_pager);

        // With only two pages, a limit of one keeps both fragments alive while the user swipes
        // between them.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public CharSequence getPageTitle(int position) {
                return sort.get(position);
            }

            @Override
            public int getCount() {
                return sort.size();
            }

            @Override
            public Fragment getItem(int position) {

                Fragment fragment = null;
                // A position outside 0 and 1 would return null, so adding a title to sort also
                // needs a matching case here.
                switch (position) {
                    case 0:
                        fragment = new Dingdan_page_fragment("0");// 0 未兑换   1 已兑换
                        break;
                    case 1:
                        fragment = new Dingdan_page_fragment("1");
                        break;
                }

                return fragment;
            }


        });

        // Runs after the adapter is set, so the tabs are built from getPageTitle with one tab per
        // entry in sort.
        tabLayout.setupWithViewPager(viewPager);


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    public int provideLayoutRes() {
        return R.layout.activity_dingdan_list;
    }

    @Override
    protected boolean translucentStatusBar() {
        return true;
    }

}
