/*
 * Shows a web page in a WebView under a title bar, taking both the page and the title from the
 * launching Intent's extras. Subclasses such as Map_lukuang fill those extras before calling this
 * onCreate. The back button only finishes the screen.
 */
package c.com.rongreporter2.fragment.fuwu.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import c.com.rongreporter2.R;
import c.com.rongreporter2.base.BaseActivity;
import c.com.rongreporter2.net.UrlConstant;

/**
 * Web page of a service tile: the "title" extra in the title bar and the "url" extra in a WebView.
 */
public class Fuwu_Web_Details extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // BaseActivity.onCreate sets the layout from provideLayoutRes(), so the views that
        // initdata() looks up exist only after this call.
        super.onCreate(savedInstanceState);
        initSystemBarTint();
        UrlConstant.windows(this);
        initdata();
    }

    private void initdata() {
        RelativeLayout back = findViewById(R.id.back);
        TextView title = findViewById(R.id.title);
        WebView webView = findViewById(R.id.webview);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A missing "title" extra gives null, which leaves the title empty.
        title.setText(getIntent().getStringExtra("title"));
        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are turned on so that pages needing scripts or web storage
        // can run.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        // Links open inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        // The URL is loaded last, after the settings and the client are set, so the first load
        // already uses them.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected boolean translucentStatusBar() {
        return true;
    }

    @Override
    public int provideLayoutRes() {
        return R.layout.activity_fuwu_web_details;
    }
}
