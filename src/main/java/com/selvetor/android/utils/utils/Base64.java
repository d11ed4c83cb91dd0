package com.selvetor.android.utils.utils;

import java.io.IOException;

/**
 * Base64 encoding of raw bytes, on top of android.util.Base64.
 */
public class Base64 {

    /** Breaks the output into lines of at most 76 characters. */
    public static final int DO_BREAK_LINES = 8;

    /**
     * Encodes the bytes. Without DO_BREAK_LINES in options (16 is what callers pass) the result is
     * one line.
     */
    public static String encodeBytes(byte[] source, int options) throws IOException {
        // A null array is rejected; an empty array gives an empty string.
        if (source == null) {
            throw new IOException("Cannot serialize a null array.");
        }
        // DEFAULT wraps lines and ends with a newline; NO_WRAP gives a single line with no
        // newline.
        int flags = (options & DO_BREAK_LINES) != 0 ? android.util.Base64.DEFAULT : android.util.Base64.NO_WRAP;
        return android.util.Base64.encodeToString(source, flags);
    }
}
