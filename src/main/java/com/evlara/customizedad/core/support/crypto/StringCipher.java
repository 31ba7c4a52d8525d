package com.evlara.customizedad.core.support.crypto;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * XOR with the key's bytes, Base64 text outside. Deterministic: the same input and key always give
 * the same text, so stored ciphertext can be looked up.
 */
public class StringCipher {
    public static String encrypt(byte[] plain, String key) throws UnsupportedEncodingException {
        return Base64.encodeToString(xor(plain, key.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    /**
     * cipher holds the Base64 text's bytes; text that is not Base64 throws IllegalArgumentException.
     */
    public static String decrypt(byte[] cipher, String key) throws UnsupportedEncodingException {
        // XOR is its own inverse, so decrypt reuses xor after Base64 decoding.
        return new String(xor(Base64.decode(cipher, Base64.NO_WRAP), key.getBytes("UTF-8")), "UTF-8");
    }

    private static byte[] xor(byte[] data, byte[] key) {
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            // The key repeats over the data, e.g. a 3-byte key on 5 bytes uses key bytes
            // 0,1,2,0,1. Non-empty data with an empty key throws ArithmeticException.
            out[i] = (byte) (data[i] ^ key[i % key.length]);
        }
        return out;
    }
}
