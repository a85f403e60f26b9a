/*
 * Static string helpers for a reversible hex encoding, null and empty checks, trimming and random
 * id or letter generation. encodeString turns a string into default-charset bytes, inverts every
 * bit, and writes each byte as hex text. decodeString undoes this by parsing hex pairs with
 * hexToBytes and inverting again with invertBytes, which restores the original bytes because
 * inverting twice is the identity.
 */
package com.vivo.mobilead.antifraud.encoding;

import android.text.TextUtils;

import java.util.Locale;
import java.util.Random;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

/**
 * 字符串工具类
 *
 */
public final class StringUtils2 {
    
    /**
     * Bytes to Hex String.
     */
    private static String toHexString(byte[] bs) {
        final int length = bs.length;
        StringBuilder sb = new StringBuilder(length << 1);
        // Each byte is first mapped from its signed value into 0..255; for example, -1 becomes 255
        // and prints as "ff".
        for (byte b : bs) {
            int i = b;
            while (i < 0)
                i += 256;
            // Values below 16 print as one hex digit, so a decoded prefix is appended before them.
            if (i < 16)
                sb.append(XorDecoder.decodeString(new byte[]{}, 36));
            sb.append(Integer.toString(i, 16));
        }
        return sb.toString();
    }

    /**
     * Hex String to Bytes.
     */
    private static byte[] hexToBytes(String hex) {
        // Expects an even number of hex characters and reads them in pairs; for example, "ff"
        // parses to 255 and is cast to the byte -1. Non-hex pairs make parseInt throw
        // NumberFormatException.
        final byte[] hexBytes = hex.getBytes();
        final int hexLen = hexBytes.length;
        byte[] bs = new byte[hexLen / 2];
        for (int i = 0; i < hexLen; i = i + 2) {
            final String hexChar = new String(hexBytes, i, 2);
            final int b = Integer.parseInt(hexChar, 16);
            bs[i / 2] = (byte) b;
        }
        return bs;
    }

    /**
     * Invert the Bytes.
     */
    private static byte[] invertBytes(byte[] bs) {
        byte[] buffer = new byte[bs.length];
        for (int i = 0; i < bs.length; i++)
            buffer[i] = (byte) ~bs[i];
        return buffer;
    }

    /**
     * encode string value
     */
    private static String encodeString(String origin) {
        // Example: "A" is byte 0x41, inverts to 0xBE (signed -66), is lifted to 190, and is
        // written as "be".
        final byte[] bs = StringUtils2.invertBytes(origin.getBytes());
        final int length = bs.length;
        StringBuilder sb = new StringBuilder(length << 1);
        for (byte b : bs) {
            int i = b;
            while (i < 0)
                i += 256;
            if (i < 16)
                sb.append(StringDecoder.decodeString(new byte[]{}, 224));
            sb.append(Integer.toString(i, 16));
        }
        return sb.toString();
    }

    /**
     * decode string value
     */
    public static String decodeString(String origin) {
        // Example: "be" parses to 190, is stored as -66, and inverts back to 65, giving "A"; the
        // platform default charset is used both ways.
        return new String(StringUtils2.invertBytes(StringUtils2.hexToBytes(origin)));
    }

    public static boolean isEmpty(String obj) {
        return obj == null || obj.isEmpty();
    }

    public static boolean isNotEmpty(String obj) {
        return !isEmpty(obj);
    }
    
    public static boolean isEqual(String actual, String expected) {
        // Returns true when both are null or both hold equal text.
        return TextUtils.equals(actual, expected);
    }
    
    private static boolean isBlank(final String str) {
        // trimOrNull keeps null as null, so isEmpty treats null, "" and whitespace-only input
        // alike.
        return isEmpty(trimOrNull(str));
    }

    private static boolean isNotBlank(final String str) {
        return !isBlank(str);
    }

    /**
     * trim, keeping null as null
     */
    private static String trimOrNull(final String str) {
        return str == null ? null : str.trim();
    }

    /**
     * null to empty string
     */
    private static String nullToEmpty(String str) {
        return null == str ? "" : str;
    }

    /**
     * @return id built from the current time and a random number
     */
    public static String generateUniqueId() {
        // The decoded format pattern receives the current time in milliseconds and a random int
        // from 0 to 99999. The fixed locale keeps number formatting independent of the device
        // setting.
        return String.format(Locale.CHINA, XorDecoder.decodeString(new byte[]{}, 219), System.currentTimeMillis(), new Random().nextInt(100000));
    }

    private static String randomLetters(int length) {
        char[] buffer = new char[length];
        Random random = new Random();
        for (int i = 0; i < length; i++) {
            // nextInt(26) yields 0..25, and adding 'a' maps it to 'a'..'z'; for example, 3 gives
            // 'd'.
            buffer[i] = (char) (random.nextInt(26) + 'a');
        }
        return new String(buffer);
    }

}
