package com.talrera.lib.http;

import okhttp3.Headers;

/**
 * Response headers of a request or download.
 */
public class TalreraHeaders {
    private final Headers headers;

    TalreraHeaders(Headers headers) {
        this.headers = headers;
    }

    public String get(String name) {
        return headers.get(name);
    }
}
