/*
 * Launch screen that shows an agreement page from the app assets in a WebView and, on first run, a
 * panel with confirm and cancel. Confirming, or any launch where YES_GUIDE is already set,
 * schedules message 99 after one second; the handler then opens MainActivity, sets YES_GUIDE and
 * finishes. Cancel closes the screen without setting the flag, so the panel appears again on the
 * next launch.
 */
package c.com.rongreporter2.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import c.com.rongreporter2.MainActivity;
import c.com.rongreporter2.R;
import c.com.rongreporter2.utils.SPkeys;

public class Start_stypeActivity extends AppCompatActivity {

    private SharedPreferences sharedPreferences;
    /**
     * The number of extra one-second waits before moving on. At 0 the first message opens
     * MainActivity; 2 would run 1s with count 2→1, 2s with 1→0, then open at 3s.
     */
    private int count = 0;
    private LinearLayout tan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_stype);
        sharedPreferences = getSharedPreferences(SPkeys.SP_NAME, MODE_PRIVATE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//去掉信息栏

        TextView queding = findViewById(R.id.queding);
        TextView quxiao = findViewById(R.id.quxiao);
        tan = findViewById(R.id.tan);


        WebView webview = findViewById(R.id.webview);
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);  //支持js弹出
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setSavePassword(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // The page comes from the app's assets, so it loads without a network.
        webview.loadUrl("file:///android_asset/xieyi.html");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDisplayZoomControls(false);
        }

        if (sharedPreferences.getBoolean(SPkeys.YES_GUIDE,false)) {
            tan.setVisibility(View.GONE);
            handler.sendEmptyMessageDelayed(99, 1000);
        }else {
            tan.setVisibility(View.VISIBLE);
        }

        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tan.setVisibility(View.GONE);
                handler.sendEmptyMessageDelayed(99, 1000);
            }
        });
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
    }

    /**
     * Every message is handled the same way; the what value 99 is never checked.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            if (count == 0) {

                startActivity(new Intent(Start_stypeActivity.this, MainActivity.class));
                // YES_GUIDE is written only here, after MainActivity is started, so later launches
                // skip the panel.
                SharedPreferences.Editor commit = sharedPreferences.edit();
                commit.putBoolean(SPkeys.YES_GUIDE, true);
                commit.commit();
                finish();


            }else{
                count--;
                handler.sendEmptyMessageDelayed(99, 1000);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A screen closed during the delay opens nothing.
        handler.removeCallbacksAndMessages(null);
    }
}
