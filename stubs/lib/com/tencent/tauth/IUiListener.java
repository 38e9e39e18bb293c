// Stand-in for the QQ SDK's IUiListener: how sign-in and user-info answers come back.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
