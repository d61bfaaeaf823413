package com.talrera.lib.http;

/**
 * Download callbacks (main thread). Override the ones needed.
 */
public class CommonDownloadListener {
    /**
     * @param isRange   true when the download continues a partial file
     * @param startSize bytes already on disk
     * @param totalSize full size of the file, or -1 if unknown
     */
    public void onStart(boolean isRange, long startSize, TalreraHeaders headers, long totalSize) {
    }

    public void onDownloadError(Exception e) {
    }

    public void onFinish(String filePath) {
    }
}
