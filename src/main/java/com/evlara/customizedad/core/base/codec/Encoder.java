package com.evlara.customizedad.core.base.codec;

import java.io.UnsupportedEncodingException;

public class Encoder {
    /**
     * UTF-8 bytes of the text.
     */
    public static byte[] encode(String text) throws UnsupportedEncodingException {
        // Null text throws NullPointerException.
        return text.getBytes("UTF-8");
    }
}
