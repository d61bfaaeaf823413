package com.talrera.lib.upload;

/**
 * Where an upload goes on the upload server: the handling servlet, the file extension for
 * generated keys (may be empty) and the storage bucket.
 */
public class Type {
    public final String servlet;
    public final String ext;
    public final String bucket;

    public Type(String servlet, String ext, String bucket) {
        this.servlet = servlet;
        this.ext = ext;
        this.bucket = bucket;
    }
}
