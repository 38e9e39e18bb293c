/*
 * A tab page that shows the web address stored in its arguments; Home_fragment creates it for
 * types with sort 200. lazyLoad reads the address, sets up the WebView with JavaScript, DOM
 * storage, zoom and no caching, and loads the page. Navigations to addresses containing "sina.cn"
 * are replaced by reloading the starting address, and other links load in place. onDestroy
 * destroys the WebView.
 */
package c.com.rongreporter2.fragment.home;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import c.com.rongreporter2.R;
import c.com.rongreporter2.base.BaseFragment;

public class Xuexi extends BaseFragment {
    private WebView web_view;

    private String url1;
    public Xuexi() {
    }

    /**
     * The URL comes through this constructor's arguments and is kept in url1 for both the first
     * load and redirects.
     */
    @SuppressLint("ValidFragment")
    public Xuexi(String url) {
        Bundle args = new Bundle();
        args.putString("url", url);
        setArguments(args);
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_xuexi;
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void lazyLoad() {
        // The address is read from the arguments because the system saves and restores them when
        // it recreates the fragment through the empty constructor, so the address is kept.
        url1 = getArguments().getString("url");
        web_view = (WebView) findViewById(R.id.webview);
        //网页设置
        WebSettings web_Settings = web_view.getSettings();
        web_Settings.setJavaScriptEnabled(true);//是否支持JavaScript
        web_Settings.setDomStorageEnabled(true); //是否支持DomStorage
        web_Settings.setDefaultTextEncodingName("utf-8");
        web_Settings.setJavaScriptCanOpenWindowsAutomatically(true);  //支持通过Javascript打开新窗口
        web_Settings.setCacheMode(WebSettings.LOAD_NO_CACHE); //缓存问题
        web_Settings.setDatabaseEnabled(true);
        web_Settings.setAppCacheEnabled(true);
        web_Settings.setSavePassword(true);

        //支持手机缩放
        web_Settings.setSupportZoom(true);
        web_Settings.setBuiltInZoomControls(true);
        web_Settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);  //为了使网页适应手机 默认不能缩放
        web_Settings.setUseWideViewPort(true); //是否使用 wide viewport
        web_Settings.setLoadWithOverviewMode(true);  //是否缩小


        // Returning true means the navigation was handled here by reloading url1; returning false
        // lets the WebView load the link itself.
        web_view.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 通过url.toString()来判断该要加载的网址
                if (url.toString().contains("sina.cn")) {
                    view.loadUrl(url1);
                    return true;
                } else {
                    return false;
                }

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {  //API 21
                    String url = request.getUrl().toString();
                    if (url.contains("sina.cn")) {
                        view.loadUrl(url1);
                        return true;
                    } else {
                        return false;
                    }
                }
                return false;
            }

        });

        web_view.loadUrl(url1);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // destroy releases the WebView's resources, and clearing the field drops the fragment's
        // reference to it.
        web_view.destroy();
        web_view = null;
    }
}
