package com.vivo.secboxsdk.protocol;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Writes the packet: 10 reserved bytes, version 500 (2 bytes), then header
 * (token, key version, type), iv, encrypted key and body, each but the body
 * preceded by its 2-byte length.
 */
public class EncryptedPacket {
    public static final int VERSION = 500;
    private final String keyToken;
    private final int keyVersion;
    private final int encryptType;
    private final byte[] body;
    private final byte[] iv;
    private final byte[] encryptedKey;
    private byte[] versionBytes;
    private byte[] headerBytes;
    private byte[] reserved;

    public EncryptedPacket(String keyToken, int keyVersion, int encryptType, byte[] body, byte[] iv, byte[] encryptedKey) {
        this.keyToken = keyToken == null ? "" : keyToken;
        this.keyVersion = keyVersion;
        this.encryptType = encryptType;
        this.body = body;
        this.iv = iv;
        this.encryptedKey = encryptedKey;
    }

    public byte[] getBody() {
        return body;
    }

    public byte[] getIv() {
        return iv;
    }

    public void setVersionBytes(byte[] b) {
        versionBytes = b;
    }

    public void setHeaderBytes(byte[] b) {
        headerBytes = b;
    }

    public void setReserved(byte[] b) {
        reserved = b;
    }

    static byte[] header(String token, int keyVersion, int type) {
        byte[] t = token.getBytes(StandardCharsets.UTF_8);
        byte[] h = new byte[t.length + 6];
        PacketReader.putShort(h, 0, t.length);
        System.arraycopy(t, 0, h, 2, t.length);
        PacketReader.putShort(h, t.length + 2, keyVersion);
        PacketReader.putShort(h, t.length + 4, type);
        return h;
    }

    public byte[] toBytes() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] two = new byte[2];
        out.write(reserved != null && reserved.length == 10 ? reserved : new byte[10], 0, 10);
        PacketReader.putShort(two, 0, VERSION);
        out.write(two, 0, 2);
        byte[][] parts = {header(keyToken, keyVersion, encryptType), iv, encryptedKey};
        for (byte[] p : parts) {
            byte[] v = p == null ? new byte[0] : p;
            PacketReader.putShort(two, 0, v.length);
            out.write(two, 0, 2);
            out.write(v, 0, v.length);
        }
        out.write(body, 0, body.length);
        return out.toByteArray();
    }
}
