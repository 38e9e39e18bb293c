package c.com.rongreporter2.fragment.fuwu.activity;

import android.os.Bundle;

import c.com.rongreporter2.R;
import c.com.rongreporter2.net.UrlConstant;

/**
 * 实时路况: the live-traffic page of UrlConstant.LUKUANG, shown as a service web page.
 */
public class Map_lukuang extends Fuwu_Web_Details {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("title", "实时路况").putExtra("url", UrlConstant.LUKUANG);
        super.onCreate(savedInstanceState);
    }

    @Override
    public int provideLayoutRes() {
        return R.layout.activity_map_lukuang;
    }
}
