package com.talrera.module.base;

/**
 * Result of a request: the body (null on failure) and the HTTP status, or -1 when the request
 * did not get an answer.
 */
public interface BaseCallBack<T> {

    void onResult(T t, int code);
}
