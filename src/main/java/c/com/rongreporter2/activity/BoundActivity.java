/*
 * Offers a user who signed in with a third-party account two ways to link it: log in to an
 * existing account, or register a new one. The openid and type from the launching intent go
 * unchanged, with state 1, to the chosen screen. This screen then finishes, so going back does not
 * return to it. Leaving by the back key needs two presses within two seconds.
 */
package c.com.rongreporter2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import c.com.rongreporter2.R;
import c.com.rongreporter2.base.BaseActivity;
import c.com.rongreporter2.net.UrlConstant;

public class BoundActivity extends BaseActivity {


    private long preTime;
    private String openid;
    private String type;

    @Override
    protected boolean translucentStatusBar() {
        return true;
    }

    @Override
    public int provideLayoutRes() {
        return R.layout.activity_bound;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Login_Activity sets these extras when a third-party login returns code 201. Either extra
        // may be null, and it is passed on as is.
        openid = getIntent().getStringExtra("openid");
        type = getIntent().getStringExtra("type");

        initSystemBarTint();
        UrlConstant.windows(this);
        initdata();
    }

    private void initdata() {
        TextView you = findViewById(R.id.you);
        TextView wu = findViewById(R.id.wu);
        RelativeLayout back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        you.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BoundActivity.this, Login_Activity.class);
                intent.putExtra("openid", openid);
                // State 1 puts the next screen into bind mode. The type travels under the key
                // "typpppe", which is the key Login_Activity reads back.
                intent.putExtra("state", 1);
                intent.putExtra("typpppe", type);
                startActivity(intent);
                finish();

            }
        });
        wu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BoundActivity.this, Zhuce_Activity.class);
                intent.putExtra("openid", openid);
                intent.putExtra("state", 1);
                intent.putExtra("typpppe", type);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // preTime starts at 0, so the first press always only shows a toast and records the time.
        // For example, presses at 10000 ms and 11500 ms exit, while presses at 10000 ms and 12500
        // ms just show the toast again.
        if (System.currentTimeMillis() > preTime + 2000) {
            Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
            preTime = System.currentTimeMillis();

        } else {
            super.onBackPressed();
            realBack();
        }
    }
}
