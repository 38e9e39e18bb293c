// Stand-in for XUpdate (com.xuexiang.xupdate), which can't be had here: fetches the update URL,
// parses it with the app's parser and offers a newer version in a dialog.
package com.xuexiang.xupdate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.proxy.IUpdateParser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class XUpdate {

    private static final String TAG = "XUpdate";
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static Builder newBuild(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private String url;
        private IUpdateParser parser;

        Builder(Context context) {
            this.context = context;
        }

        public Builder updateUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder updateParser(IUpdateParser parser) {
            this.parser = parser;
            return this;
        }

        public void update() {
            final Handler main = new Handler(Looper.getMainLooper());
            // This stub fetches the URL itself with one OkHttp GET, whereas the real XUpdate sends
            // the request through the HTTP service given to it at init.
            CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e(TAG, "update check failed", e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String json;
                    try (Response r = response) {
                        json = r.body().string();
                    }
                    // parsed and shown on the main thread, as the app's parser expects
                    main.post(() -> {
                        try {
                            UpdateEntity entity = parser.parseJson(json);
                            if (entity != null && entity.isHasUpdate()) {
                                show(entity);
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "update check failed", e);
                        }
                    });
                }
            });
        }

        private void show(UpdateEntity entity) {
            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                return;
            }
            // The update button opens the download URL with another app, while the real XUpdate
            // downloads and installs the APK itself.
            AlertDialog.Builder dialog = new AlertDialog.Builder(context)
                    .setTitle("发现新版本 V" + entity.getVersionName())
                    .setMessage(entity.getUpdateContent())
                    .setPositiveButton("立即更新", (d, which) -> context.startActivity(
                            new Intent(Intent.ACTION_VIEW, Uri.parse(entity.getDownloadUrl()))))
                    .setCancelable(!entity.isForce());
            if (!entity.isForce()) {
                dialog.setNegativeButton("以后再说", null);
            }
            dialog.show();
        }
    }
}
