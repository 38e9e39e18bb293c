package c.com.rongreporter2.base;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import c.com.rongreporter2.utils.SPkeys;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens: sets the subclass's layout, opens the app's preferences and keeps
 * every open screen so realBack() can close them all.
 */
public abstract class BaseActivity extends AppCompatActivity {
    private static final List<Activity> activities = new ArrayList<>();
    protected Context mContext;
    protected SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(provideLayoutRes());
        mContext = this;
        sharedPreferences = getSharedPreferences(SPkeys.SP_NAME, MODE_PRIVATE);
        activities.add(this);
    }

    @Override
    protected void onDestroy() {
        activities.remove(this);
        super.onDestroy();
    }

    public abstract int provideLayoutRes();

    protected abstract boolean translucentStatusBar();

    /** Lets the window draw under a translucent status bar when the screen asks for it. */
    protected void initSystemBarTint() {
        if (translucentStatusBar()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /** Exits the app: finishes every open screen. */
    public static void realBack() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
