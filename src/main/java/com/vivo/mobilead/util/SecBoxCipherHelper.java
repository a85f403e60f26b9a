/*
 * Looks up a native library file with a fixed name in directories parsed from the class loader's
 * text form, then reports either a digest of its bytes as uppercase hex or its length. The public
 * methods catch every Throwable and return "" or -1 when the file is missing or cannot be read.
 */
package com.vivo.mobilead.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class SecBoxCipherHelper {
    private SecBoxCipherHelper() {
    }

    /**
     * Each byte is masked to 0..255 before conversion, so byte -1 gives 255, then "ff", and "FF"
     * after the final upper-casing; one-digit results get a fixed prefix added first.
     */
    private static String byte2Hex(byte[] bytes) {
        if(bytes != null && bytes.length > 0) {
            StringBuffer buffer = new StringBuffer();

            for(int i = 0; i < bytes.length; ++i) {
                String temp = Integer.toHexString(255 & bytes[i]);
                if(temp.length() == 1) {
                    buffer.append(StringDecoder.decodeString(new byte[]{}, 225));
                }

                buffer.append(temp);
            }

            return buffer.toString().toUpperCase();
        } else {
            return "";
        }
    }

    /**
     * Tries the directories in order and returns the first one holding the named file; it returns
     * null when none do, when parsing gave nothing, or on any Throwable.
     */
    private static File findSoFile() {
        try {
            String[] dirs = getNativeLibraryDirectories();
            if(dirs != null) {
                String[] candidates = dirs;
                int count = dirs.length;

                for(int index = 0; index < count; ++index) {
                    String dir = candidates[index];
                    if(!TextUtils.isEmpty(dir)) {
                        File file = new File(dir.trim(), XorDecoder.decodeString(new byte[]{}, 253));
                        if(file.exists()) {
                            return file;
                        }
                    }
                }
            }
        } catch (Throwable ignored) {
        }

        return null;
    }

    /**
     * Feeds the file to the digest in 20 KB chunks; it returns "" for null, a non-regular file, or
     * any exception, and closes the stream in every case.
     */
    private static String getFileHash(File file) {
        if(file != null && file.isFile()) {
            FileInputStream in = null;

            try {
                MessageDigest digest = MessageDigest.getInstance(XorDecoder.decodeString(new byte[]{}, 241));
                byte[] buffer = new byte[20480];
                in = new FileInputStream(file);

                int len;
                while((len = in.read(buffer)) != -1) {
                    digest.update(buffer, 0, len);
                }

                String hash = byte2Hex(digest.digest());
                return hash;
            } catch (Exception ignored) {
            } finally {
                if(in != null) {
                    try {
                        in.close();
                    } catch (Exception ignored) {
                    }
                }

            }

            return "";
        } else {
            return "";
        }
    }

    /**
     * Finds a marker in the class loader's toString text and keeps the text from that point on. It
     * then strips one literal substring and one regex pattern, since replace is literal and
     * replaceAll takes a regex, and splits the rest into directory paths. It returns null without
     * a class loader or when the marker is absent.
     */
    private static String[] getNativeLibraryDirectories() {
        ClassLoader classLoader = SecBoxCipherHelper.class.getClassLoader();
        if(classLoader == null) {
            return null;
        } else {
            String path = classLoader.toString();
            int start = path.indexOf(XorDecoder.decodeString(new byte[]{}, 61));
            if(start != -1) {
                String dirs = path.substring(start).replace(StringDecoder.decodeString(new byte[]{}, 14), "").replaceAll(XorDecoder.decodeString(new byte[]{}, 116), "");
                String[] dirString = dirs.split(StringDecoder.decodeString(new byte[]{}, 127));
                return dirString;
            } else {
                return null;
            }
        }
    }

    public static String getSoHash() {
        try {
            File file = findSoFile();
            if(file != null) {
                String soHash = getFileHash(file);
                return soHash;
            }
        } catch (Throwable ignored) {
        }

        return "";
    }

    /**
     * -1 signals that no file was found, so it stays distinct from a real file of length 0.
     */
    public static long getSoLength() {
        try {
            File file = findSoFile();
            if(file != null) {
                long soLength = file.length();
                return soLength;
            }
        } catch (Throwable ignored) {
        }

        return -1L;
    }
}
