package com.talrera.lib.http;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * URL and parameters of one request. GET sends the strings as query parameters; POST sends them
 * as a form, or as multipart/form-data when a file is added.
 */
public class TalreraRequestParams {
    final String url;
    final Map<String, String> params = new LinkedHashMap<>();
    final Map<String, File> files = new LinkedHashMap<>();

    public TalreraRequestParams(String url) {
        this.url = url;
    }

    public TalreraRequestParams add(String key, String value) {
        params.put(key, value == null ? "" : value);
        return this;
    }

    public TalreraRequestParams add(String key, File file) {
        files.put(key, file);
        return this;
    }
}
