/* Stand-in for the QQ open SDK's IUiListener (vendor SDK, not served). */
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
