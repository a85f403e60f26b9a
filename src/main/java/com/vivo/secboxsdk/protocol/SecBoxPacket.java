package com.vivo.secboxsdk.protocol;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** Reads the packet that EncryptedPacket writes; a malformed one gives a null header. */
public class SecBoxPacket {
    private byte[] reserved;
    private byte[] versionBytes;
    private byte[] headerBytes;
    private CryptoHeader header;
    private byte[] iv;
    private byte[] encryptedKey;
    private byte[] body;

    public SecBoxPacket(byte[] data) {
        try {
            reserved = Arrays.copyOfRange(data, 0, 10);
            versionBytes = Arrays.copyOfRange(data, 10, 12);
            int pos = 12;
            byte[][] parts = new byte[3][];
            for (int i = 0; i < 3; i++) {
                int len = PacketReader.readShort(data, pos);
                parts[i] = Arrays.copyOfRange(data, pos + 2, pos + 2 + len);
                if (pos + 2 + len > data.length) {
                    return;
                }
                pos += 2 + len;
            }
            headerBytes = parts[0];
            int tl = PacketReader.readShort(headerBytes, 0);
            header = new CryptoHeader(new String(headerBytes, 2, tl, StandardCharsets.UTF_8),
                    PacketReader.readShort(headerBytes, tl + 2), PacketReader.readShort(headerBytes, tl + 4));
            iv = parts[1];
            encryptedKey = parts[2];
            body = Arrays.copyOfRange(data, pos, data.length);
        } catch (RuntimeException e) {
            header = null;
        }
    }

    public CryptoHeader getHeader() {
        return header;
    }

    public byte[] getBody() {
        return body;
    }

    public byte[] getIv() {
        return iv;
    }

    public byte[] getEncryptedKey() {
        return encryptedKey;
    }

    public byte[] getVersionBytes() {
        return versionBytes;
    }

    public byte[] getHeaderBytes() {
        return headerBytes;
    }

    public byte[] getReserved() {
        return reserved;
    }
}
