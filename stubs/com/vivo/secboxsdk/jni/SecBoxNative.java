package com.vivo.secboxsdk.jni;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import com.vivo.secboxsdk.SecBoxCipherException;

/**
 * Stand-in for the cipher's native library: AES/CBC and RSA done with the
 * platform's javax.crypto. The key is hashed to 16 bytes; RSA uses a key pair
 * made on first use (the server's public key is not available here).
 */
public final class SecBoxNative {
    private static KeyPair rsa;

    private static byte[] aes(int mode, byte[] data, byte[] key, byte[] iv) throws SecBoxCipherException {
        try {
            byte[] k = key.length == 16 ? key : java.util.Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(key), 16);
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(mode, new SecretKeySpec(k, "AES"), new IvParameterSpec(iv));
            return c.doFinal(data);
        } catch (Exception e) {
            throw new SecBoxCipherException(String.valueOf(e.getMessage()), e, -1000);
        }
    }

    public static byte[] aesEncrypt(byte[] data, byte[] key, byte[] iv) throws SecBoxCipherException {
        return aes(Cipher.ENCRYPT_MODE, data, key, iv);
    }

    public static byte[] aesDecrypt(byte[] data, byte[] key, byte[] iv) throws SecBoxCipherException {
        return aes(Cipher.DECRYPT_MODE, data, key, iv);
    }

    public static synchronized byte[] rsaEncrypt(byte[] data) throws SecBoxCipherException {
        try {
            if (rsa == null) {
                KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
                g.initialize(1024);
                rsa = g.generateKeyPair();
            }
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.ENCRYPT_MODE, rsa.getPublic());
            return c.doFinal(data);
        } catch (Exception e) {
            throw new SecBoxCipherException(String.valueOf(e.getMessage()), e, -1000);
        }
    }
}
