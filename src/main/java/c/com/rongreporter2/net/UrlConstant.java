/*
 * Holds the API base addresses and a page address built from one of them. It also holds a helper
 * that lays an activity's content under the status bar with dark status-bar icons.
 */
package c.com.rongreporter2.net;

import android.app.Activity;
import android.view.View;

public class UrlConstant {

    public static String SERVER = "http://api.service.example:9180/index.php/";
    public static String SERVER2 = "http://api.service.example:9090/";

    /**
     * TEST_URL and LUKUANG copy SERVER once at class load, so assigning SERVER later does not
     * change them.
     */
    public static String TEST_URL = SERVER;

    // 实时路况: the live-traffic page
    public static String LUKUANG = SERVER + "traffic/index.html";

    public static String getServerURL() {
        return SERVER;
    }


    public static void windows(Activity activity) {
        //状态栏深色字体，布局延伸到状态栏
        View decorView = activity.getWindow().getDecorView();
        int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decorView.setSystemUiVisibility(option);
    }
    
}
