// Stand-in for the QQ SDK result listener (com.tencent.tauth.IUiListener), which is not served here.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
