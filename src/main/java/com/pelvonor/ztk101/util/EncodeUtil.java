package com.pelvonor.ztk101.util;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Encodes the "mm" request value: Base64 (no line breaks) of the UTF-8 bytes.
 */
public class EncodeUtil {

    private static EncodeUtil instance;

    public static synchronized EncodeUtil getInstance() {
        if (instance == null) {
            instance = new EncodeUtil();
        }
        return instance;
    }

    public String encode(String source) {
        return Base64.encodeToString(source.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }
}
