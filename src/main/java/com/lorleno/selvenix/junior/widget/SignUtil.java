package com.lorleno.selvenix.junior.widget;

/**
 * Names and reads the book files whose names and contents are hidden from readers. This build
 * holds no key and decodes nothing: each call fails, and its callers show their error.
 */
public class SignUtil {

    public static String getKey() {
        throw new UnsupportedOperationException("no key in this build");
    }

    public static String encode(String name, String key) {
        throw new UnsupportedOperationException("hidden names are not made in this build");
    }

    public static String decode(String text) {
        throw new UnsupportedOperationException("hidden content is not decoded in this build");
    }
}
