package com.vivo.mobilead.util;

import java.security.MessageDigest;
import java.util.Random;
import java.util.UUID;

/** Digests and random ids for requests. */
public class MD5Util {
    private static final Random RANDOM = new Random();

    public static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(text.hashCode());
        }
    }

    public static String createReqId() { return md5(UUID.randomUUID().toString() + System.nanoTime()); }

    public static String getRandowID15() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 15; i++) sb.append(RANDOM.nextInt(10));
        return sb.toString();
    }
}
