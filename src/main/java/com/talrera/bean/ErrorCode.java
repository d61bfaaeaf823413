package com.talrera.bean;

/**
 * EventBus event for a server code that concerns the session: 302 (session invalid, log in
 * again silently) or 304 (kicked).
 */
public class ErrorCode {

    private final int code;

    public ErrorCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
