package com.tortatix.easdk_base.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts the signing key the server sends in the config ("key": Base64 of AES/ECB/PKCS5Padding
 * ciphertext under the built-in key).
 */
public class CryptoUtils {

    // Placeholder: the real built-in key is not part of this code base.
    private static final String KEY = "KEY_PLACEHOLDER_";

    public static byte[] getKey() {
        return KEY.getBytes(StandardCharsets.UTF_8);
    }

    public static byte[] toBytes(String base64) {
        // android.util.Base64.decode throws IllegalArgumentException on bad input.
        return Base64.decode(base64, Base64.DEFAULT);
    }

    /**
     * With ECB and PKCS5 padding, data must be a multiple of 16 bytes and the key must be 16, 24
     * or 32 bytes; otherwise init or doFinal throws.
     */
    public static byte[] decrypt(byte[] key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
        return cipher.doFinal(data);
    }
}
