/*
 * Static helpers for hashing and simple checks. fileDigest streams a file, and bytesDigest hashes
 * an in-memory array, through MessageDigest; both pass the hash bytes to toHexString to get an
 * uppercase hex string. Failures are logged through Log2 and turn into an empty string instead of
 * an exception. The exception is a throwable that the inner catch of fileDigest does not handle:
 * it closes the stream and propagates. getClassLoaderPaths cuts this class's loader description
 * into an array of strings, and the two emptiness checks treat null and zero length the same way.
 */
package com.vivo.secboxsdk.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

/**
 * 关于加密方面的静态方法。通用的一些方法
 */
public class Digests {
    /**
     * Works on the loader's toString text. Starting at the first occurrence of a marker string, it
     * removes one literal string, strips a regex pattern and splits on a delimiter. It returns
     * null when there is no loader or the marker is absent.
     */
    public static String[] getClassLoaderPaths() {
        String[] result = null;
        ClassLoader classloader = Digests.class.getClassLoader();
        if (classloader == null) {
            return null;
        } else {
            String classloaderDesc = classloader.toString();
            int n = classloaderDesc.indexOf(StringDecoder.decodeString(new byte[]{},144));
            if (n != -1) {
                result = classloaderDesc
                        .substring(n)
                        .replace(XorDecoder.decodeString(new byte[]{},94), "")
                        .replaceAll(StringDecoder.decodeString(new byte[]{},185), "")
                        .split(XorDecoder.decodeString(new byte[]{},110));
                return result;
            }
        }
        return null;
    }

    public static boolean isEmptyBytes(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return true;
        }
        return false;
    }

    /**
     * Each byte is masked with 0xFF, so negative bytes give values from 0 to ff instead of
     * sign-extended text. For example, byte -1 gives ff, while byte 10 gives the single character
     * a, so a prefix string is appended before it.
     */
    private static String toHexString(byte[] bytes) {
        StringBuffer buf = new StringBuffer();
        for (byte aByte : bytes) {
            String hex = Integer.toHexString(aByte & 0xFF);
            if (hex.length() == 1) {
                buf.append(StringDecoder.decodeString(new byte[]{},181));
            }
            buf.append(hex);
        }
        return buf.toString().toUpperCase();
    }

    /**
     * 拿文件的摘要值
     *
     * @param file 要计算的文件
     * @return 大写十六进制的摘要，失败或不是文件时返回空串
     */
    public static String fileDigest(File file) {
        String result = "";
        // Directories and missing paths both fail isFile, so they return the empty string without
        // opening anything.
        if (!file.isFile()) {
            return result;
        }

        // Reads in 20480-byte chunks. Only the count returned by each read is fed to the digest,
        // so a short final chunk adds no leftover bytes from the previous read.
        int len = 5 * 4096;
        byte[] buf = new byte[len];
        FileInputStream fis = null;
        MessageDigest digest = null;
        try {
            try {
                digest = MessageDigest.getInstance(XorDecoder.decodeString(new byte[]{},190));
                fis = new FileInputStream(file);
                int temp = 0;
                while ((temp = fis.read(buf)) != -1) {
                    digest.update(buf, 0, temp);
                }
            } catch (Exception e) {
                // Any Exception, such as an unknown algorithm or a read error, closes the stream
                // if it was opened and returns the empty string, so no partial hash is produced.
                Log2.logException(StringDecoder.decodeString(new byte[]{},143), XorDecoder.decodeString(new byte[]{},25) + e.getMessage(), e);
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e1) {
                        Log2.logException(XorDecoder.decodeString(new byte[]{},42), StringDecoder.decodeString(new byte[]{},40) + e1.getMessage(), e1);
                    }
                }
                return result;
            }
        } catch (Throwable t) {
            // 其他异常时关闭文件后继续抛出
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    Log2.logException(StringDecoder.decodeString(new byte[]{},3), StringDecoder.decodeString(new byte[]{},1) + e.getMessage(), e);
                }
            }
            // Throwables the inner catch does not take, and any raised while it runs, are rethrown
            // after the stream is closed.
            throw t;
        }
        // Reached only after the whole file was read, so fis is open here. A close failure is
        // logged, but the digest is still returned.
        try {
            fis.close();
        } catch (IOException e) {
            Log2.logException(StringDecoder.decodeString(new byte[]{},143), StringDecoder.decodeString(new byte[]{},24) + e.getMessage(), e);
        }
        byte[] digestBytes = digest.digest();
        result = toHexString(digestBytes);
        return result;
    }

    public static String bytesDigest(byte[] data) {
        String result = "";
        try {
            // Hashes the whole array in one update. On any failure, including a null array, the
            // error is logged and the empty string is returned.
            MessageDigest digest = MessageDigest.getInstance(XorDecoder.decodeString(new byte[]{},70));
            digest.update(data);
            byte[] bs = digest.digest();
            result = toHexString(bs);
        } catch (NoSuchAlgorithmException e) {
            Log2.logException(XorDecoder.decodeString(new byte[]{},13), StringDecoder.decodeString(new byte[]{},123) + e.getMessage(), e);
        } catch (Exception e) {
            Log2.logException(XorDecoder.decodeString(new byte[]{},158), StringDecoder.decodeString(new byte[]{},128) + e.getMessage(), e);
        }
        return result;
    }

    /**
     * Only null and zero length count as blank; a string of spaces does not.
     */
    public static boolean isBlankString(String string) {
        if (string == null || string.length() == 0) {
            return true;
        }
        return false;
    }
}
