// Stand-in for the QQ SDK's UserInfo. QQ's user service can't be reached here, so the answer is
// made from the token: its openid and a nickname from the openid's last four characters.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {

    private final Context context;
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.context = context;
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        new Handler(context.getMainLooper()).post(() -> {
            String openId = token.getOpenId();
            if (TextUtils.isEmpty(openId)) {
                listener.onError(new UiError(-1, "no openid", null));
                return;
            }
            try {
                JSONObject info = new JSONObject().put("ret", 0).put("openid", openId)
                        .put("nickname", "QQ用户" + openId.substring(Math.max(0, openId.length() - 4)));
                listener.onComplete(info);
            } catch (JSONException e) {
                listener.onError(new UiError(-1, e.getMessage(), null));
            }
        });
    }
}
