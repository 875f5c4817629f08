// Stand-in for the QQ SDK's IUiListener (not served by any registry): the answer of a QQ login, share or query.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError uiError);

    void onCancel();
}
