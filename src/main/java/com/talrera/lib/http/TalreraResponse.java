package com.talrera.lib.http;

/**
 * A successful answer: the body converted to T.
 */
public class TalreraResponse<T> {
    private final T result;

    TalreraResponse(T result) {
        this.result = result;
    }

    public T get() {
        return result;
    }
}
