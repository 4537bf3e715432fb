// Stand-in for Tencent QQ sign-in (com.tencent.tauth, not served): the login listener.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
