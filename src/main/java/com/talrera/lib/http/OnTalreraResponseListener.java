package com.talrera.lib.http;

/**
 * Result of a TalreraHttp request, delivered on the main thread: onStart, then onSucceed or
 * onFailed, then onFinish.
 */
public interface OnTalreraResponseListener<T> {
    void onStart();

    void onFinish();

    /**
     * @param responseCode the HTTP status, or -1 when no answer came
     */
    void onFailed(Exception e, int responseCode);

    void onSucceed(TalreraResponse<T> response);
}
