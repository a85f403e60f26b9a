package com.vivo.secboxsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** J26, the cipher: what it writes is a protocol-500 packet; what it refuses, with which code. */
@RunWith(RobolectricTestRunner.class)
public class SecBoxCipherTest {
    private static final byte[] KEY = "0123456789abcdef".getBytes();

    private static int refused(byte[] packet) {
        try {
            SecBoxCipher.getInstance().aesDecrypt(packet, KEY);
        } catch (SecBoxCipherException e) {
            return e.getErrorCode();
        }
        fail("accepted");
        return 0;
    }

    @Test
    public void packetsAndRefusals() throws Exception {
        byte[] packet = SecBoxCipher.getInstance().aesEncrypt("order=1".getBytes(), KEY);
        assertEquals(500, ((packet[10] & 0xff) << 8) | (packet[11] & 0xff));

        byte[] otherVersion = Arrays.copyOf(packet, packet.length);
        otherVersion[11]++;
        assertEquals(-21, refused(otherVersion));
        assertEquals(-20, refused(Arrays.copyOf(packet, 11)));
        try {
            SecBoxCipher.getInstance().aesEncrypt(new byte[0], KEY);
            fail("empty data encrypted");
        } catch (SecBoxCipherException e) {
            assertEquals(-1, e.getErrorCode());
        }
    }
}
