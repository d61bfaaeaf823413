// Stand-in for the (unserved) customer-service chat SDK: callback of an operation that yields a value.
package com.hyphenate.helpdesk.callback;

public interface ValueCallBack<T> {
    void onSuccess(T value);

    void onError(int error, String errorMsg);
}
