package com.vivo.unionsdk;

import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

/** Checksum of request values, sent with them so the server can tell them unchanged. */
public final class Wave {
    private static CRC32 crc;

    public static synchronized void init() {
        if (crc == null) {
            crc = new CRC32();
        }
    }

    public static synchronized long waveStringNet(String value) {
        init();
        crc.reset();
        crc.update(value == null ? new byte[0] : value.getBytes(StandardCharsets.UTF_8));
        return crc.getValue();
    }
}
