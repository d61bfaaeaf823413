package com.talrera.util;

import com.talrera.lib.utils.Md5;

/**
 * MD5 for request signatures: 32 lower-case hex digits (same as lib.utils.Md5).
 */
public class ALMd5 {

    public static String encode(String text) {
        return Md5.encode(text);
    }
}
