/*
 * Opens the bundled asset page xieyi.html in a WebView, with JavaScript, DOM storage, zoom and
 * screen-fitting layout turned on. It also makes the back control close the screen.
 */
package c.com.rongreporter2.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import c.com.rongreporter2.R;
import c.com.rongreporter2.base.BaseActivity;
import c.com.rongreporter2.net.UrlConstant;

public class XieyiActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSystemBarTint();

        //全局设置
        UrlConstant.windows(this);
        initdata();
    }

    private void initdata() {
       // The view is kept only in a local variable, so it is set up and loaded entirely within
       // this method.
       WebView  mWebView = findViewById(R.id.webview);



        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);  //设置支持js
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8"); //设置字符编码
        //允许js自动打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //开启数据库储存
        webSettings.setDatabaseEnabled(true);
        //开启缓存储存
        webSettings.setAppCacheEnabled(true);
        //开启保存密码
        webSettings.setSavePassword(true);

        webSettings.setSupportZoom(true); //设置支持缩放
        webSettings.setBuiltInZoomControls(true);// 设置内置的缩放控件。若为false，则该WebView不可缩放
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        // 自适应屏幕
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        String url = "file:///android_asset/xieyi.html";

        mWebView.loadUrl(url);

        //隐藏缩放控件


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDisplayZoomControls(false);
        }

        //返回返钮
        RelativeLayout back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public int provideLayoutRes() {
        return R.layout.activity_xieyi;
    }

    @Override
    protected boolean translucentStatusBar() {
        return true;
    }
}
