package com.vivo.secboxsdk.protocol;

/** Big-endian integers of the packet format. */
public final class PacketReader {
    public static int bytesToInt(byte[] b) {
        int v = 0;
        for (byte x : b) {
            v = (v << 8) | (x & 0xff);
        }
        return v;
    }

    static void putShort(byte[] out, int pos, int v) {
        out[pos] = (byte) (v >> 8);
        out[pos + 1] = (byte) v;
    }

    static int readShort(byte[] in, int pos) {
        return ((in[pos] & 0xff) << 8) | (in[pos + 1] & 0xff);
    }
}
