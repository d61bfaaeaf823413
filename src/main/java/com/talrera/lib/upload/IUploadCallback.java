package com.talrera.lib.upload;

/**
 * Outcome of an upload, delivered on the main thread.
 */
public interface IUploadCallback {
    /**
     * @param errorCode the HTTP status or the server's code, -1 when there was no answer, -2 when
     *                  the file could not be read
     */
    void onUploadFail(int errorCode);

    /**
     * @param key the key the file is stored under; App.LOADIMAGE_URL + key loads it
     */
    void onComplete(String key);
}
