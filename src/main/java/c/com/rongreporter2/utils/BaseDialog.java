/*
 * Builds a Dialog with no title bar from a Builder that collects a layout id, padding in dp,
 * gravity, a window animation, a size in pixels and an outside-touch flag. builder() passes the
 * Builder to the private constructor, which inflates the layout and applies every setting to the
 * window in one pass. Callers then reach views in the layout through getView and close the dialog
 * with close. Any setting left unset on the Builder keeps Java's default of 0 or false, so a
 * layout id must always be set.
 */
package c.com.rongreporter2.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/** A dialog showing one layout, placed and sized by its Builder. */
public class BaseDialog extends Dialog {
    private final View view;

    private BaseDialog(Builder builder) {
        super(builder.context);
        // A window feature must be requested before setContentView; Android throws if it is
        // requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        view = LayoutInflater.from(builder.context).inflate(builder.viewId, null);
        setContentView(view);
        Window window = getWindow();
        // Padding is given in dp and converted to pixels here. With density 3, a left of 10
        // becomes 30 px, and the cast drops any fraction.
        float density = builder.context.getResources().getDisplayMetrics().density;
        window.getDecorView().setPadding((int) (builder.left * density), (int) (builder.top * density),
                (int) (builder.right * density), (int) (builder.bottom * density));
        WindowManager.LayoutParams params = window.getAttributes();
        // Width and height go in as given, as pixel counts or layout constants such as
        // MATCH_PARENT.
        params.width = builder.width;
        params.height = builder.height;
        params.gravity = builder.gravity;
        window.setAttributes(params);
        window.setWindowAnimations(builder.animation);
        setCanceledOnTouchOutside(builder.touchCanceled);
    }

    /**
     * Searches only inside the inflated layout. The generic return saves a cast at the call site,
     * and a wrong type fails there with ClassCastException.
     */
    public <T extends View> T getView(int id) {
        return view.findViewById(id);
    }

    public void close() {
        dismiss();
    }

    public static class Builder {
        private final Context context;
        private int viewId, left, top, right, bottom, gravity, animation, width, height;
        private boolean touchCanceled;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setViewId(int viewId) {
            this.viewId = viewId;
            return this;
        }

        public Builder setPaddingdp(int left, int top, int right, int bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setAnimation(int animation) {
            this.animation = animation;
            return this;
        }

        public Builder setWidthHeightpx(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder isOnTouchCanceled(boolean touchCanceled) {
            this.touchCanceled = touchCanceled;
            return this;
        }

        public BaseDialog builder() {
            return new BaseDialog(this);
        }
    }
}
