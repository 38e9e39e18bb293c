/*
 * Shows the lottery rules page. initdate wires the back button and asynchronously requests the
 * rules content. On code 200, getHtmlData wraps that content in a full HTML page, which is then
 * loaded into the WebView.
 */
package c.com.rongreporter2.fragment.me.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import c.com.rongreporter2.R;
import c.com.rongreporter2.base.BaseActivity;
import c.com.rongreporter2.net.ServiceGenerator;
import c.com.rongreporter2.net.UrlConstant;
import c.com.rongreporter2.net.inter.Me_Imterface;
import c.com.rongreporter2.net.intresult.Chou_gui_bean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Guize extends BaseActivity {
    private RelativeLayout back;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike the other screens here, no preferences are loaded, because the rules request
        // takes no user id or token.
        initSystemBarTint();
        UrlConstant.windows(Guize.this);
        initdate();
    }

    private void initdate() {

        back = findViewById(R.id.back);
        webView = findViewById(R.id.web_view);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ServiceGenerator.createService(Me_Imterface.class, null)
                .chou_guize()
                .enqueue(new Callback<Chou_gui_bean>() {
                    @Override
                    public void onResponse(Call<Chou_gui_bean> call, Response<Chou_gui_bean> response) {
                        Chou_gui_bean bean = response.body();
                        if (bean == null) {
                            return;
                        }
                        if (bean.getCode() == 200) {
                            // The server content is treated as body markup, so it is wrapped into
                            // a complete page before loading.
                            String data = getHtmlData(bean.getData().getContent());
                            // Loaded with a null base URL, so relative paths in the content have
                            // no base to resolve against; the page is read as UTF-8.
                            webView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
                        }
                    }

                    @Override
                    public void onFailure(Call<Chou_gui_bean> call, Throwable t) {

                    }
                });
    }


    /**
     * Sets the viewport to device width with zoom disabled, and caps images at full width so wide
     * pictures scale down instead of scrolling sideways; a body of <p>x</p> ends up between the
     * head string and the closing tags.
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}</style></head><body>";
        String end = "</body></html>";
        String html = head + bodyHTML + end;
        return html;
    }

    @Override
    public int provideLayoutRes() {
        return R.layout.activity_guize;
    }

    @Override
    protected boolean translucentStatusBar() {
        return true;
    }
}
