/*
 * Sets the status bar and navigation bar appearance on a window: translucent or transparent bars
 * for immersive layouts, and the choice between dark and light status bar text.
 */
package c.com.rongreporter2.view;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class SatusBarUtil {

    public static void setImmersion(Window window){
        // Below KitKat the window is left as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.flags = layoutParams.flags | WindowManager.LayoutParams
                        .FLAG_TRANSLUCENT_NAVIGATION;
                window.setAttributes(layoutParams);
                window.setStatusBarColor(Color.TRANSPARENT);
                // setSystemUiVisibility replaces the decor view's earlier visibility flags instead
                // of adding to them.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

            } else {
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                // On KitKat the status bar color cannot be set, so both bars are only made
                // translucent.
                layoutParams.flags = layoutParams.flags | WindowManager.LayoutParams
                        .FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams
                        .FLAG_TRANSLUCENT_NAVIGATION;
                window.setAttributes(layoutParams);
            }
        }
    }

    /**
     *
     * @param isDartColor   状态栏字体是否是深色
     * @param window  Window
     * @param color  背景色
     */
    public static void setStatusTextColor(boolean isDartColor, Window window, int color) {
        if (isDartColor) {
            // Dark text and the background color are applied only on Marshmallow and later. On
            // older versions this branch changes nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                window.setStatusBarColor(color);
            }

        } else {
            // SYSTEM_UI_FLAG_VISIBLE is 0, so this clears the light-status-bar flag and the status
            // bar text returns to light. The color argument is not applied in this branch.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

}
