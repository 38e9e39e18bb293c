/*
 * Hosts two child fragments behind a pair of tabs and switches between them by hiding and showing
 * instead of replacing. lazyLoad binds the tab views, creates Zhnegfu_fragment on demand and shows
 * it first, then wires both tab containers to onClick. Each tap recolours the tab labels, toggles
 * the underline views, lazily creates the matching fragment and hands it to AddFragment.
 * AddFragment records the visible fragment in currfit so the next switch knows what to hide.
 */
package c.com.rongreporter2.fragment.fuwu;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import c.com.rongreporter2.R;
import c.com.rongreporter2.base.BaseFragment;

public class Fuwu2_fragment extends BaseFragment implements View.OnClickListener {
    private Zhnegfu_fragment zhnegfu_fragment;
    private Fuwu_fragment fuwu_fragment;
    private FragmentManager childFragmentManager;
    private Fragment currfit;
    private FragmentTransaction fragmentTransaction;
    private TextView text_shui, text_dian;
    private View view_shui, view_dian;

    @Override
    protected int setContentView() {
        return R.layout.fragment_fuwu2_layout;
    }

    @Override
    protected void lazyLoad() {
        RelativeLayout relaShui = (RelativeLayout) findViewById(R.id.rela_shui);
        RelativeLayout relaDian = (RelativeLayout) findViewById(R.id.rela_dian);
        text_shui = (TextView) findViewById(R.id.text_shui);
        text_dian = (TextView) findViewById(R.id.text_dian);
        view_shui = findViewById(R.id.view_shui);
        view_dian = findViewById(R.id.view_dian);
        // The null check keeps a single instance per tab, so AddFragment's isAdded test finds the
        // same fragment on later switches.
        if (zhnegfu_fragment == null) {
            zhnegfu_fragment = new Zhnegfu_fragment();
        }
        AddFragment(zhnegfu_fragment);
        relaShui.setOnClickListener(this);
        relaDian.setOnClickListener(this);
    }

    /**
     * Builds one transaction: hide the current child, add the target to Frame_f2 only the first
     * time, then show it. Without the isAdded check the same fragment would be added twice, which
     * FragmentManager rejects with an exception. Without the hide, both children would stay
     * visible on top of each other.
     */
    public void AddFragment(Fragment fragment) {
        childFragmentManager = getChildFragmentManager();
        fragmentTransaction = childFragmentManager.beginTransaction();
        if (currfit != null) {
            fragmentTransaction.hide(currfit);
        }

        if (!fragment.isAdded()) {
            fragmentTransaction.add(R.id.Frame_f2, fragment);
        }

        fragmentTransaction.show(fragment);
        fragmentTransaction.commit();
        currfit = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rela_shui:
                text_shui.setTextColor(getResources().getColor(R.color.black));
                text_dian.setTextColor(getResources().getColor(R.color.hui_text));
                view_shui.setVisibility(View.VISIBLE);
                view_dian.setVisibility(View.GONE);
                if (zhnegfu_fragment == null) {
                    zhnegfu_fragment = new Zhnegfu_fragment();
                }
                AddFragment(zhnegfu_fragment);
                break;
            case R.id.rela_dian:
                text_dian.setTextColor(getResources().getColor(R.color.black));
                text_shui.setTextColor(getResources().getColor(R.color.hui_text));
                view_dian.setVisibility(View.VISIBLE);
                view_shui.setVisibility(View.GONE);
                if (fuwu_fragment == null) {
                    fuwu_fragment = new Fuwu_fragment();
                }
                AddFragment(fuwu_fragment);
                break;
        }
    }
}
