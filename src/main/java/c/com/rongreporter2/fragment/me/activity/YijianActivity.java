/*
 * Feedback screen whose back button and submit button both close the activity; submit also shows a
 * "提交成功" toast, and neither reads any input.
 */
package c.com.rongreporter2.fragment.me.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import c.com.rongreporter2.R;
import c.com.rongreporter2.base.BaseActivity;
import c.com.rongreporter2.net.UrlConstant;
import c.com.rongreporter2.utils.ToastUtils;

/**
 * 意见反馈
 */
public class YijianActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSystemBarTint();
        UrlConstant.windows(this);
        intodata();
    }

    private void intodata() {
        RelativeLayout back = findViewById(R.id.back);
        TextView login_button = findViewById(R.id.login_button);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // finish() only asks for the activity to close, so the toast call after it still runs with
        // this activity as its context.
        login_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                ToastUtils.getToast(YijianActivity.this, "提交成功");
            }
        });
    }

    @Override
    public int provideLayoutRes() {
        return R.layout.activity_yijian;
    }

    @Override
    protected boolean translucentStatusBar() {
        return true;
    }

}
