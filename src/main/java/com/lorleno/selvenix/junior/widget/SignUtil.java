/*
 * Encodes and decodes book files with one fixed key. A file's name on disk is the MD5 hex of its
 * book name followed by the key. Its text is UTF-8 bytes XORed with the key, cycled, then Base64
 * without line breaks. encode and decode undo each other because XOR with the same key twice gives
 * back the bytes.
 */
package com.lorleno.selvenix.junior.widget;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * The book files' format, shared with the server that makes them: a file's name on disk is the
 * MD5 of its name in the book and a key, and its text is stored XORed with the key and in Base64.
 */
public class SignUtil {
    private static final String KEY = "lldiandu";

    public static String getKey() {
        return KEY;
    }

    /** The key the server's signed requests end with. */
    public static String getSignKey() {
        return KEY;
    }

    /** The name a book file has on disk. */
    public static String encodeName(String name, String key) {
        return hash(name + key);
    }

    /** The MD5 of a text, in hex (32 characters). */
    public static String hash(String text) {
        try {
            // MD5 always yields 16 bytes, so the loop below writes 32 hex characters.
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            // Masking with 0xff keeps negative bytes from sign-extending, so -1 prints as "ff" and
            // not as a longer run of f's.
            for (byte b : hash) hex.append(String.format("%02x", b & 0xff));
            return hex.toString();
        } catch (Exception e) {
            // The checked lookup exception is rethrown unchecked, so callers need no try block.
            throw new IllegalStateException(e);
        }
    }

    /** A book file's text as stored. */
    public static String encode(String text) {
        return Base64.encodeToString(xor(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    /** The text of a stored book file. */
    public static String decode(String stored) {
        // trim() drops whitespace or a trailing newline around the stored text before Base64
        // decoding.
        return new String(xor(Base64.decode(stored.trim(), Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }

    private static byte[] xor(byte[] data) {
        byte[] key = KEY.getBytes(StandardCharsets.UTF_8);
        // The array is changed in place; the key repeats every key.length bytes, so byte i uses
        // key byte i mod that length.
        for (int i = 0; i < data.length; i++) data[i] ^= key[i % key.length];
        return data;
    }
}
