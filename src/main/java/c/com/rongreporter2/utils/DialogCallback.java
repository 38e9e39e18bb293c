/*
 * An OkGo callback that shows a LoadingFragment when a POST starts. It parses the body into T with
 * Gson, using the class given to the constructor, and removes the fragment when the request
 * finishes. Subclasses supply the success and error handling.
 */
package c.com.rongreporter2.utils;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import c.com.rongreporter2.view.LoadingFragment;

import com.google.gson.Gson;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.PostRequest;

/** Upload callback: parses the JSON reply into T and shows the loading dialog while it runs. */
public abstract class DialogCallback<T> extends AbsCallback<T> {
    private final Activity activity;
    private final Class<T> clazz;
    private LoadingFragment loading;

    public DialogCallback(Activity activity, Class<T> clazz) {
        this.activity = activity;
        this.clazz = clazz;
    }

    @Override
    public void onStart(PostRequest<T> request) {
        // The dialog needs a FragmentActivity's fragment manager and an activity that is not
        // finishing. Otherwise loading stays null and onFinish skips the dismiss.
        if (activity instanceof FragmentActivity && !activity.isFinishing()) {
            loading = LoadingFragment.newInstance();
            loading.show(((FragmentActivity) activity).getSupportFragmentManager(), "loading");
        }
    }

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        return new Gson().fromJson(response.body().string(), clazz);
    }

    @Override
    public void onFinish() {
        if (loading != null) {
            // Allowing state loss avoids an exception when the activity has already saved its
            // state.
            loading.dismissAllowingStateLoss();
            loading = null;
        }
    }
}
