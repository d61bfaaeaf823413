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

    /**
     * Content-Length, or -1 when the server did not send it.
     */
    public long getContentLength() {
        String value = headers.get("Content-Length");
        try {
            return value == null ? -1 : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
