/*
 * Shows one guide entry, fetched by the "id" extra, as a shortened title in the header and the
 * entry's HTML content in a WebView. initdata reads the id and the stored user id and token, sends
 * banshideta, and on code 200 fills both views. getHtmlData wraps the content so it fits the
 * screen. Code 201 clears the stored preferences and opens the login screen, and other codes and
 * failures leave the page empty.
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
import c.com.rongreporter2.net.intresult.Banshi_deta_bean;
import c.com.rongreporter2.utils.SPkeys;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Banshi_Details extends BaseActivity {
    private WebView webView;
    private SharedPreferences sharedPreferences;
    private TextView title;
    private String id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferences = getSharedPreferences(SPkeys.SP_NAME, MODE_PRIVATE);
        initSystemBarTint();
        UrlConstant.windows(Banshi_Details.this);
        initdata();
    }

    private void initdata() {
        // The id is read once when the screen opens; getStringExtra gives null when the extra is
        // absent.
        id=getIntent().getStringExtra("id");
        webView = findViewById(R.id.web_view);
        RelativeLayout back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String user = sharedPreferences.getString(SPkeys.USER_ID, "");
        String token = sharedPreferences.getString(SPkeys.TOKEN, "");
        Fuwu_interfice service=ServiceGenerator.createService(Fuwu_interfice.class,null);
        Call<Banshi_deta_bean> call=service.banshideta(user,token,id);
        call.enqueue(new Callback<Banshi_deta_bean>() {
            @Override
            public void onResponse(Call<Banshi_deta_bean> call, Response<Banshi_deta_bean> response) {
                Banshi_deta_bean bean=response.body();
                if (bean == null) {
                    return;
                }
                if (bean.getCode()==200){
                    String m=bean.getData().getGuide().getTitle();
                    // Titles longer than eight characters are cut to their first eight plus "...".
                    // A twelve-character title shows eight characters and the dots, while a title
                    // of exactly eight characters is shown whole.
                    if (m.length()>8){
                        title.setText(m.substring(0,8)+"...");
                    }else {
                        title.setText(m);
                    }
                    // The content is placed as-is between the generated head and the closing tags,
                    // with no escaping.
                    String text=getHtmlData(bean.getData().getGuide().getContent());
                    // The page is loaded as a string with the given MIME type and encoding; no base
                    // URL is set.
                    webView.loadDataWithBaseURL(null,text,"text/html","UTF-8",null);
                }else if (bean.getCode()==201){
                    SharedPreferences.Editor edit=sharedPreferences.edit();
                    edit.clear();
                    edit.commit();
                    Intent intent = new Intent(Banshi_Details.this, Login_Activity.class);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onFailure(Call<Banshi_deta_bean> call, Throwable t) {

            }
        });
    }
    private String getHtmlData(String bodyHTML) {
        // The viewport meta sizes the page to the device width and turns off user zoom. The style
        // caps every image at the page width while keeping its aspect ratio, so wide images do not
        // force horizontal scrolling.
        String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> " +
                "<style>img{max-width: 100%; width:auto; height:auto;}</style>" +
                "</head><body>";
        String end = "</body></html>";
        String html = head + bodyHTML + end;
        return html;
    }
    @Override
    protected boolean translucentStatusBar() {
        return true;
    }

    @Override
    public int provideLayoutRes() {
        return R.layout.activity_banshi__details;
    }
}
