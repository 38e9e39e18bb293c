/*
 * Shows msg as a short toast. Call it from a thread with a Looper, normally the main thread.
 */
package c.com.rongreporter2.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static void getToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
