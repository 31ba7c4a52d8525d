package com.evlara.customizedad.core.base.hash;

import java.security.MessageDigest;

public class HashUtil {
    /**
     * MD5 of the text as 32 lower-case hex digits; "" if it cannot be computed.
     */
    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Masking keeps each byte in 0..255, so each gives two digits: -1 gives "ff" and
                // 10 gives "0a".
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
