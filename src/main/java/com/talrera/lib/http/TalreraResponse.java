package com.talrera.lib.http;

/**
 * A successful answer: the HTTP status, the headers and the body converted to T.
 */
public class TalreraResponse<T> {
    private final int responseCode;
    private final TalreraHeaders headers;
    private final T result;

    TalreraResponse(int responseCode, TalreraHeaders headers, T result) {
        this.responseCode = responseCode;
        this.headers = headers;
        this.result = result;
    }

    public T get() {
        return result;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public TalreraHeaders getHeaders() {
        return headers;
    }
}
