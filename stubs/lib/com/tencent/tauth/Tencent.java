// Stand-in for the QQ SDK's Tencent (com.tencent.tauth), which can't be had here: asks the QQ app to
// sign in and reads its answer. The constants name what that answer carries.
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

    public static final int REQUEST_LOGIN = 11101;
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final String ACTION_LOGIN = "com.tencent.qq.login";
    public static final String EXTRA_APP_ID = "app_id";
    public static final String EXTRA_SCOPE = "scope";
    public static final String EXTRA_OPENID = "openid";
    public static final String EXTRA_ACCESS_TOKEN = "access_token";
    public static final String EXTRA_EXPIRES_IN = "expires_in";
    // An int code; its message and detail come in the two extras after it.
    public static final String EXTRA_ERROR = "error";
    public static final String EXTRA_ERROR_MESSAGE = "error_message";
    public static final String EXTRA_ERROR_DETAIL = "error_detail";

    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        Intent intent = new Intent(ACTION_LOGIN).setPackage(QQ_PACKAGE)
                .putExtra(EXTRA_APP_ID, token.getAppId())
                .putExtra(EXTRA_SCOPE, scope);
        try {
            activity.startActivityForResult(intent, REQUEST_LOGIN);
        } catch (ActivityNotFoundException e) {
            // Without QQ installed this stub reports an error, while the real SDK can fall back to
            // a web sign-in page.
            listener.onError(new UiError(-1, "QQ is not installed", null));
        }
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN || listener == null) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.onCancel();
        } else if (data.hasExtra(EXTRA_ERROR)) {
            listener.onError(new UiError(data.getIntExtra(EXTRA_ERROR, -1),
                    data.getStringExtra(EXTRA_ERROR_MESSAGE), data.getStringExtra(EXTRA_ERROR_DETAIL)));
        } else {
            Bundle extras = data.getExtras();
            JSONObject obj = new JSONObject();
            try {
                obj.put("ret", 0);
                // Only ret and these three fields go into the answer, while the real SDK's login
                // answer also carries fields such as pay_token and pf.
                for (String key : new String[]{EXTRA_OPENID, EXTRA_ACCESS_TOKEN, EXTRA_EXPIRES_IN}) {
                    obj.put(key, extras == null ? null : extras.get(key));
                }
            } catch (JSONException e) {
                listener.onError(new UiError(-1, e.getMessage(), null));
                return true;
            }
            listener.onComplete(obj);
        }
        return true;
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public QQToken getQQToken() {
        return token;
    }
}
