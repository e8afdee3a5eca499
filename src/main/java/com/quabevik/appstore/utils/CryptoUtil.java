/*
 * Encrypts UTF-8 text with DES in ECB mode and PKCS5 padding, returning the raw cipher bytes.
 */
package com.quabevik.appstore.utils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/** DES encryption (ECB, PKCS5 padding) of a text with a text key (its first 8 bytes are used). */
public class CryptoUtil {

    private CryptoUtil() {
    }

    public static byte[] encrypt(String data, String key) {
        try {
            byte[] keyBytes = new byte[8];
            byte[] given = key.getBytes(StandardCharsets.UTF_8);
            // The key bytes are fitted to exactly 8: a shorter key is filled with zero bytes, and
            // a longer key is cut after its eighth byte.
            System.arraycopy(given, 0, keyBytes, 0, Math.min(given.length, keyBytes.length));
            SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            return cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            // Checked crypto failures are rethrown unchecked, so callers never get null back.
            throw new IllegalStateException(e);
        }
    }
}
