/*
 * Item detail screen that reads the title, point cost, original price, image URL and HTML
 * description from Intent extras and shows them. The description is rendered in a WebView after
 * getHtmlData wraps it in a full page. The redeem button forwards the id, cost, image and title to
 * Queren_xiadanActivity under the extra names that screen reads. The on-screen back button sets
 * result code 2002 before finishing, while the system back key only finishes.
 */
package c.com.rongreporter2.fragment.me.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import c.com.rongreporter2.R;
import c.com.rongreporter2.base.BaseActivity;
import c.com.rongreporter2.net.UrlConstant;
import c.com.rongreporter2.utils.SPkeys;

import com.bumptech.glide.Glide;

public class Shop_DetailsActivity extends BaseActivity {
    private SharedPreferences sharedPreferences;
    /**
     * Each value comes from getStringExtra, so a missing extra is null and shows as "null" in the
     * concatenated labels.
     */
    private String id,title,yuanjia,jinbi,datu,content;
    private WebView webview;

    @Override
    public int provideLayoutRes() {
        return R.layout.activity_shop__details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferences = getSharedPreferences(SPkeys.SP_NAME, MODE_PRIVATE);
        id  =getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");
        yuanjia = getIntent().getStringExtra("yuanjia");
        jinbi = getIntent().getStringExtra("jinbi");
        datu = getIntent().getStringExtra("datu");
        content = getIntent().getStringExtra("content");
        initSystemBarTint();
        UrlConstant.windows(this);
        initdata();

    }

    private void initdata() {
        RelativeLayout back = findViewById(R.id.back);
        TextView txttitle = findViewById(R.id.txttitle);
        TextView text_jinbi = findViewById(R.id.text_jinbi);
        TextView text_kucun = findViewById(R.id.text_kucun);
        TextView yuanjia1 = findViewById(R.id.yuanjia);
        ImageView tu = findViewById(R.id.tu);
        Glide.with(this).load(datu).into(tu);
        webview = findViewById(R.id.webview);
        TextView duihuan_button = findViewById(R.id.duihuan_button);

        txttitle.setText(title);
        text_jinbi.setText(jinbi + " 积分");
        yuanjia1.setText("原价：" + yuanjia + "元");
        // Draws the original price struck through, setting it apart from the point cost.
        yuanjia1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        String webData = getHtmlData(content);
        // Loads the page from a string; with a null base URL, images in the description need
        // absolute URLs to load.
        webview.loadDataWithBaseURL(null, webData, "text/html", "UTF-8", null);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent1 = new Intent();
                // Result code 2002 only reaches a caller that started this screen for a result;
                // the list adapter starts it with startActivity.
                Shop_DetailsActivity.this.setResult(2002, intent1);
                finish();
            }
        });
        duihuan_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This screen stays on the back stack, so when the order screen finishes the user
                // comes back here.
                Intent intent = new Intent(Shop_DetailsActivity.this, Queren_xiadanActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("jinbi", jinbi);
                intent.putExtra("tu", datu);
                intent.putExtra("title", title);
                startActivity(intent);
            }
        });
    }
    @Override
    public void onBackPressed() {
        finish();
    }
    @Override
    protected boolean translucentStatusBar() {
        return true;
    }
    /**
     * The viewport meta tag fits the page to the device width with zoom turned off, and the img
     * rule caps every image at 100% of the width so large pictures do not overflow.
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}</style></head><body>";
        String end = "</body></html>";
        return head + bodyHTML + end;
    }
}
