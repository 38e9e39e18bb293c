/*
 * Fetches one feedback item, using the "id" extra along with the stored user id and token. It then
 * shows the item's title and wraps its HTML content in a minimal page for a WebView. Code 200
 * fills the screen, and code 201 wipes all saved preferences, opens the login screen and closes
 * this one. Any other code, an empty body or a network failure leaves the screen blank.
 */
package c.com.rongreporter2.fragment.fuwu.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import c.com.rongreporter2.R;
import c.com.rongreporter2.activity.Login_Activity;
import c.com.rongreporter2.base.BaseActivity;
import c.com.rongreporter2.net.ServiceGenerator;
import c.com.rongreporter2.net.UrlConstant;
import c.com.rongreporter2.net.inter.Fuwu_interfice;
import c.com.rongreporter2.net.intresult.Zhengfu_details_bean;
import c.com.rongreporter2.utils.SPkeys;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One feedback item, fetched by the "id" extra: its title and its HTML content.
 */
public class Zhengfu_Details extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSystemBarTint();
        UrlConstant.windows(Zhengfu_Details.this);
        initdata();
    }

    private void initdata() {
        WebView webView = findViewById(R.id.web_view);
        TextView title = findViewById(R.id.title);
        RelativeLayout back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Missing values fall back to an empty string, so the request is still sent when nothing
        // is stored.
        String user = sharedPreferences.getString(SPkeys.USER_ID, "");
        String token = sharedPreferences.getString(SPkeys.TOKEN, "");
        // A null base URL makes ServiceGenerator use UrlConstant.SERVER. Its callbacks run on the
        // main thread, so onResponse can set the views directly.
        Fuwu_interfice service = ServiceGenerator.createService(Fuwu_interfice.class, null);
        Call<Zhengfu_details_bean> call = service.zhengfudetails(user, token, getIntent().getStringExtra("id"));
        call.enqueue(new Callback<Zhengfu_details_bean>() {
            @Override
            public void onResponse(Call<Zhengfu_details_bean> call, Response<Zhengfu_details_bean> response) {
                Zhengfu_details_bean bean = response.body();
                // Retrofit gives a null body for a non-2xx status or an empty reply, and in that
                // case nothing is shown.
                if (bean == null) {
                    return;
                }
                if (bean.getCode() == 200) {
                    title.setText(bean.getData().getTitle());
                    // The viewport meta tag makes the page width follow the device's width, so the
                    // bare HTML fragment is not laid out at a fixed desktop width.
                    String html = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\"></head><body>"
                            + bean.getData().getContent() + "</body></html>";
                    // The content goes in as a string, and naming UTF-8 makes non-ASCII text
                    // decode correctly.
                    webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
                } else if (bean.getCode() == 201) {
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    // clear() drops every key in the app's preferences, not only the token.
                    // commit() writes the change synchronously, before the login screen starts.
                    edit.clear();
                    edit.commit();
                    startActivity(new Intent(Zhengfu_Details.this, Login_Activity.class));
                    // Finishing this screen keeps Back on the login screen from returning to a
                    // page that has no valid session.
                    finish();
                }
            }

            @Override
            public void onFailure(Call<Zhengfu_details_bean> call, Throwable t) {

            }
        });
    }

    @Override
    protected boolean translucentStatusBar() {
        return true;
    }

    @Override
    public int provideLayoutRes() {
        return R.layout.activity_zhengfu_details;
    }
}
