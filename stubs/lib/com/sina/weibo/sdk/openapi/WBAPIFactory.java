// Stand-in for the Weibo SDK's WBAPIFactory (the real SDK needs a native library that can't load
// here). Shares go to the Weibo app by intent; its answer comes back to onActivityResult. The
// constants name the intent and the extras of both directions.
package com.sina.weibo.sdk.openapi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.share.WbShareCallback;

public class WBAPIFactory {

    public static final int REQUEST_SHARE = 10001;
    public static final String WEIBO_PACKAGE = "com.sina.weibo";
    public static final String ACTION_SHARE = "com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY";
    public static final String EXTRA_APP_KEY = "_weibo_appKey";
    public static final String EXTRA_TEXT = "_weibo_text";
    public static final String EXTRA_TITLE = "_weibo_title";
    public static final String EXTRA_DESCRIPTION = "_weibo_description";
    public static final String EXTRA_URL = "_weibo_url";
    public static final String EXTRA_THUMB = "_weibo_thumb";
    // Weibo's answer: an int, 0 shared, 1 cancelled, else failed with the string below.
    public static final String RESP_ERRCODE = "_weibo_resp_errcode";
    public static final String RESP_ERRSTR = "_weibo_resp_errstr";

    public static IWBAPI createWBAPI(Activity activity) {
        return new WBAPI(activity);
    }

    private static class WBAPI implements IWBAPI {
        private final Activity activity;
        private AuthInfo authInfo;
        private boolean logger;

        WBAPI(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void registerApp(Context context, AuthInfo authInfo) {
            this.authInfo = authInfo;
        }

        @Override
        public void setLoggerEnable(boolean enable) {
            logger = enable;
        }

        // clientOnly is always honoured: there is no web fallback.
        @Override
        public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
            Intent intent = new Intent(ACTION_SHARE).setPackage(WEIBO_PACKAGE)
                    .putExtra(EXTRA_APP_KEY, authInfo == null ? null : authInfo.getAppKey());
            if (message.textObject != null) {
                intent.putExtra(EXTRA_TEXT, message.textObject.text);
            }
            if (message.mediaObject != null) {
                intent.putExtra(EXTRA_TITLE, message.mediaObject.title)
                        .putExtra(EXTRA_DESCRIPTION, message.mediaObject.description)
                        .putExtra(EXTRA_URL, message.mediaObject.actionUrl)
                        .putExtra(EXTRA_THUMB, message.mediaObject.thumbData);
            }
            if (logger) {
                // Logging covers only the extras of each share, not the SDK's own trace of its
                // work.
                Log.d("WBAPI", "share " + intent.getExtras());
            }
            try {
                activity.startActivityForResult(intent, REQUEST_SHARE);
            } catch (ActivityNotFoundException e) {
                Log.e("WBAPI", "Weibo is not installed", e);
            }
        }

        @Override
        public void doResultIntent(Intent data, WbShareCallback callback) {
            if (data == null || !data.hasExtra(RESP_ERRCODE)) {
                return;
            }
            int code = data.getIntExtra(RESP_ERRCODE, -1);
            if (code == 0) {
                callback.onComplete();
            } else if (code == 1) {
                callback.onCancel();
            } else {
                callback.onError(new UiError(code, data.getStringExtra(RESP_ERRSTR), ""));
            }
        }
    }
}
