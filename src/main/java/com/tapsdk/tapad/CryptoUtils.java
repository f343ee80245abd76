/*
 * Encrypts a byte array into one Base64 string and decrypts it back, both keyed from the same text
 * through secretKey. The two methods must get the same key text, and decrypt reads only the
 * IV-then-cipher-bytes layout that encrypt writes. No state is shared: each call builds its own
 * Cipher and key.
 */
package com.tapsdk.tapad;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (CBC, PKCS5 padding) for the cached bid responses. The key text's UTF-8 bytes, cut to 32,
 * are the AES key; the text must give at least 16 bytes. The cipher text is Base64 of a random
 * 16-byte IV followed by the encrypted bytes.
 */
public final class CryptoUtils {

    /**
     * A fresh random IV is made on every call, so encrypting the same data twice gives different
     * strings, and both still decrypt with the same key.
     */
    public static String encrypt(String key, byte[] data) throws GeneralSecurityException {
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKey(key), new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(data);
        // copyOf grows the IV array to the full output size with the IV at the front; arraycopy
        // then fills the rest with the cipher bytes. A 16-byte IV and 32 encrypted bytes give 48
        // bytes before Base64.
        byte[] out = Arrays.copyOf(iv, iv.length + encrypted.length);
        System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    /** Throws for text that was not made by encrypt with the same key, the empty text included. */
    public static byte[] decrypt(String text, String key) throws GeneralSecurityException {
        byte[] in = Base64.decode(text, Base64.NO_WRAP);
        // PKCS5 padding always adds at least one 16-byte block, so real output from encrypt is at
        // least 32 bytes. Sixteen bytes or fewer means there is only an IV or less, for example 0
        // bytes for the empty text.
        if (in.length <= 16) {
            throw new GeneralSecurityException("no cipher text");
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, secretKey(key), new IvParameterSpec(in, 0, 16));
        return cipher.doFinal(in, 16, in.length - 16);
    }

    private static SecretKeySpec secretKey(String key) {
        byte[] bytes = key.getBytes(StandardCharsets.UTF_8);
        // The key length is picked from the UTF-8 byte count: 40 bytes keep the first 32
        // (AES-256), 30 keep 24 (AES-192), and 20 keep 16 (AES-128).
        return new SecretKeySpec(Arrays.copyOf(bytes, bytes.length >= 32 ? 32 : bytes.length >= 24 ? 24 : 16), "AES");
    }
}
