package com.vivo.mobilead.net;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.device.codec.StringDecoder;

/**
 * Hashes a string with the digest algorithm named by the decoded string and returns the digest as
 * lowercase hex.
 */
public class MD5Utils {

    public static final String MD5(String str) throws NoSuchAlgorithmException {
        char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8',
                '9', 'A', 'B', 'C', 'D', 'E', 'F' };
        try {
            // Uses the platform default charset, so the same text can hash differently on
            // platforms with other defaults.
            byte[] strTemp = str.getBytes();
            MessageDigest mdTemp = MessageDigest.getInstance(StringDecoder.decodeString(new byte[]{110, 116, 114, 118, 10}, 211));
            mdTemp.update(strTemp);
            byte[] md = mdTemp.digest();

            int j = md.length;
            char[] strs = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // Writes the high nibble, then the low one. For byte 0xAB (-85), the int
                // 0xFFFFFFAB shifted by `>>>4` and masked with `0xf` gives 0xA ('A'), and the low
                // nibble gives 'B'. The final `toLowerCase` turns this into "ab".
                strs[k++] = HEX_DIGITS[byte0 >>> 4 & 0xf];
                strs[k++] = HEX_DIGITS[byte0 & 0xf];
            }

            return new String(strs).toLowerCase();
        } catch (Exception e) {
            throw e;
        }
    }
}
