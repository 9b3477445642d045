package com.zenriza.pwrd.sdk.util;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The encoding of the signing key the server sends (config and code 30002, field "key"): Base64
 * text of DES/CBC/PKCS5Padding cipher bytes under Constant.KEY with Constant.IV. The constants are
 * placeholders in this copy; a server must use the same ones.
 */
public class Base64Util {
    /**
     * Fixed to UTF-8 so the key and IV bytes do not depend on the platform charset.
     */
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static byte[] decode(String text) {
        // Base64.DEFAULT accepts line breaks and throws IllegalArgumentException on bad Base64.
        return Base64.decode(text, Base64.DEFAULT);
    }

    public static Key getKey() {
        return new SecretKeySpec(Constant.KEY.getBytes(UTF_8), "DES");
    }

    public static byte[] decrypt(Key key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        // DES in CBC mode needs an IV of exactly 8 bytes, or init throws.
        cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(Constant.IV.getBytes(UTF_8)));
        // A wrong key or IV, or altered data, usually fails the padding check and throws.
        return cipher.doFinal(data);
    }
}
