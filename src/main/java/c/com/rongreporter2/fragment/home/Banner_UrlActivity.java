/*
 * Shows a web page whose address arrives as the "url" intent extra, in a WebView with JavaScript,
 * DOM storage, zoom and wide-viewport layout turned on and caching turned off. onCreate reads the
 * extra into url1 before initdata runs, because both the first load and the link handler use it.
 * Any navigation whose address contains "sina.cn" is cancelled and url1 is loaded again, so the
 * view goes back to the starting page. Every other link loads in place.
 */
package c.com.rongreporter2.fragment.home;

import android.os.Build;
import android.os.Bundle;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import c.com.rongreporter2.R;
import c.com.rongreporter2.base.BaseActivity;
import c.com.rongreporter2.net.UrlConstant;

public class Banner_UrlActivity extends BaseActivity {

    private WebView web_view;

    private String url1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url1=getIntent().getStringExtra("url");
        initSystemBarTint();
        UrlConstant.windows(this);
        initdata();
    }

    @Override
    public int provideLayoutRes() {
        return R.layout.activity_banner__url;
    }

    @Override
    protected boolean translucentStatusBar() {
        return true;
    }
    private void initdata() {
        web_view = findViewById(R.id.webview);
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


        // The WebView calls the String overload on older platforms and the request overload on
        // newer ones, so both carry the same check. Returning true tells the WebView the
        // navigation was handled here; returning false lets it load the link itself.
        web_view.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 通过url.toString()来判断该要加载的网址
                if (url.toString().contains("sina.cn")) {
                    // For example, tapping a link whose address contains sina.cn reloads url1 and
                    // does not open that link.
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


}
