/*
 * Returns the display's width in pixels, read from the activity's resources.
 */
package c.com.rongreporter2.view;

import android.app.Activity;

public class MyUtils {
    public static int getScreenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }
}
