package app.device.codec;

import java.nio.charset.StandardCharsets;

public class XorDecoder {
    // Undoes a chained XOR: each byte is XORed with its predecessor, the first with the key
    public static String decodeString(byte[] payload, int key) {
        if (payload.length == 0) {
            return "";
        }
        int i = payload.length - 1;

        while (i > 0) {
            payload[i] = (byte)(payload[i] ^ payload[i - 1]);
            --i;
        }
        payload[0] = (byte)(payload[0] ^ Integer.valueOf(key).byteValue());
        String result = new String(payload, StandardCharsets.UTF_8);
        return result;
    }

    public static String decode(byte[] payload, int key) {
        return decodeString(payload, key);
    }
}
