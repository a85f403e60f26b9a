/*
 * Queries a time server over UDP with one 48-byte request and works out how far the local wall
 * clock is from server time. queryServer builds the request, stamps it with writeTimestamp and
 * sends it to port 123. It then reads the reply's timestamps through readTimestamp and
 * readUnsignedInt and checks them with validatePacket. On success it stores the offset, the
 * corrected time and the elapsed-realtime of the reply in the three public fields. Those fields
 * stay zero until a query succeeds, and a failed query leaves earlier values unchanged.
 */
package app.assets.loader;

import android.os.SystemClock;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

import app.device.codec.StringDecoding;

public class NtpClient {

    /**
     * Server-corrected wall-clock time in milliseconds at the moment the reply arrived; with
     * mLastResponseRealtime it can be carried forward as mCorrectedTime + (elapsedRealtime() -
     * mLastResponseRealtime).
     */
    public long mCorrectedTime;
    public long mLastResponseRealtime;
    /**
     * Estimated server time minus local time, in milliseconds; negative when the local clock is
     * ahead.
     */
    public long mClockOffset;

    public static class NtpException extends Exception {
        public NtpException(String msg) {
            super(msg);
        }
    }

    public NtpClient() {
    }

    /**
     * Returns true only when a reply arrives and passes validatePacket. Any exception, including a
     * receive timeout (timeout is in milliseconds via setSoTimeout) or an unknown host, is logged
     * and gives false. The socket is closed in every case.
     */
    public boolean queryServer(String host, int timeout) {
        DatagramSocket socket = null;
        try {
            InetAddress address = InetAddress.getByName(host);
            socket = new DatagramSocket();
            socket.setSoTimeout(timeout);

            byte[] buf = new byte[48];
            DatagramPacket packet = new DatagramPacket(buf, buf.length, address, 123);

            // 0x1B is binary 00011011: leap indicator 0, version 3, mode 3 (client), using the
            // same bit layout that is decoded from the reply below.
            buf[0] = 0x1B;

            // Both clocks are sampled: the monotonic one measures the round trip, so a wall-clock
            // change during the query cannot distort it.
            long requestTimeMillis = System.currentTimeMillis();
            long requestElapsedTime = SystemClock.elapsedRealtime();

            // Offset 40 is the transmit field; the server echoes it back in the originate field at
            // offset 24, which is read as origTimestamp.
            writeTimestamp(buf, 40, requestTimeMillis);
            socket.send(packet);
            // The reply is received into the same buffer, overwriting the request bytes.
            packet = new DatagramPacket(buf, buf.length);
            socket.receive(packet);
            long responseElapsedTime = SystemClock.elapsedRealtime();
            long totalElapsedTime = responseElapsedTime - requestElapsedTime;
            // The reply time is derived from the monotonic round trip instead of reading the wall
            // clock again, so it stays on the same base as requestTimeMillis.
            long responseTimeMillis = requestTimeMillis + totalElapsedTime;

            final byte mode = (byte) (buf[0] & 0x7);
            final byte leapIndicator = (byte) ((buf[0] >> 6) & 0x3);
            final int stratum = (int) buf[1] & 0xff;
            final long origTimestamp = readTimestamp(buf, 24);
            final long receiveTimestamp = readTimestamp(buf, 32);
            final long transmitTimestamp = readTimestamp(buf, 40);

            validatePacket(leapIndicator, mode, stratum, transmitTimestamp);

            // Round trip minus the server's processing time: for a total of 120 ms with receive
            // 1000 and transmit 1010, delay is 120 - 10 = 110.
            final long delay = totalElapsedTime - (transmitTimestamp - receiveTimestamp);
            // Average of the two one-way differences: with orig 0, receive 550, transmit 560 and
            // response 100, offset is ((550 - 0) + (560 - 100)) / 2 = 505.
            final long offset = ((receiveTimestamp - origTimestamp) + (transmitTimestamp - responseTimeMillis)) / 2;

            LogUtils.logDebugText(TimeSyncManager.TAG, StringDecoding.XorDecoder.decodeString(new byte[]{}, 110) + address.toString() + StringDecoding.StringDecoder.decodeString(new byte[]{}, 108) + delay);
            LogUtils.logDebugText(TimeSyncManager.TAG, StringDecoding.XorDecoder.decodeString(new byte[]{}, 66) + delay + StringDecoding.StringDecoder.decodeString(new byte[]{}, 156) + StringDecoding.XorDecoder.decodeString(new byte[]{}, 230) + offset + StringDecoding.XorDecoder.decodeString(new byte[]{}, 231));

            // Results are stored only after validation has passed.
            mClockOffset = offset;
            mCorrectedTime = responseTimeMillis + offset;
            mLastResponseRealtime = responseElapsedTime;
            return true;
        } catch (Exception ex) {
            LogUtils.logDebugText(TimeSyncManager.TAG, StringDecoding.XorDecoder.decodeString(new byte[]{}, 211) + host + StringDecoding.StringDecoder.decodeString(new byte[]{}, 172) + ex.getMessage());
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
        return false;
    }

    public long getClockOffset() {
        return mClockOffset;
    }

    public long getCorrectedTime() {
        return mCorrectedTime;
    }

    public long getLastResponseRealtime() {
        return mLastResponseRealtime;
    }

    /**
     * Converts a 64-bit NTP timestamp (32-bit seconds, 32-bit binary fraction) to Unix
     * milliseconds; a fraction of 0x80000000 adds 500 ms. An all-zero field returns 0 so
     * validatePacket can detect it.
     */
    public final long readTimestamp(byte[] buffer, int offset) {
        long seconds = readUnsignedInt(buffer, offset);
        long fraction = readUnsignedInt(buffer, offset + 4);
        if (seconds == 0L && fraction == 0L) {
            return 0L;
        }
        // 0x83AA7E80 seconds lie between the NTP epoch (1900) and the Unix epoch (1970)
        return (seconds - 0x83AA7E80L) * 1000 + (fraction * 1000) / 0x100000000L;
    }

    /**
     * Reads four bytes big-endian as an unsigned 32-bit value in 0..2^32-1. Widening a byte to
     * long sign-extends it, so each negative byte is rebuilt as 128..255: byte 0xF0 is -16, and
     * (-16 & 0x7F) + 0x80 = 240.
     */
    public final long readUnsignedInt(byte[] buffer, int offset) {
        long b0 = buffer[offset];
        long b1 = buffer[offset + 1];
        long b2 = buffer[offset + 2];
        long b3 = buffer[offset + 3];
        if ((b0 & 0x80) == 0x80) {
            b0 = (b0 & 0x7F) + 0x80;
        }
        if ((b1 & 0x80) == 0x80) {
            b1 = (b1 & 0x7F) + 0x80;
        }
        if ((b2 & 0x80) == 0x80) {
            b2 = (b2 & 0x7F) + 0x80;
        }
        if ((b3 & 0x80) == 0x80) {
            b3 = (b3 & 0x7F) + 0x80;
        }
        return (b0 << 24) + (b1 << 16) + (b2 << 8) + b3;
    }

    /**
     * Inverse of readTimestamp; time 0 writes eight zero bytes. For 1500 ms, the seconds are 1
     * plus the epoch shift and 500 ms becomes fraction 0x80000000. The lowest fraction byte gets a
     * random value, not the computed one.
     */
    public final void writeTimestamp(byte[] buffer, int offset, long time) {
        if (time == 0L) {
            Arrays.fill(buffer, offset, offset + 8, (byte) 0);
            return;
        }
        long seconds = time / 1000L;
        long milliseconds = time - seconds * 1000L;
        seconds += 0x83AA7E80L;
        buffer[offset++] = (byte) (seconds >> 24);
        buffer[offset++] = (byte) (seconds >> 16);
        buffer[offset++] = (byte) (seconds >> 8);
        buffer[offset++] = (byte) (seconds >> 0);
        long fraction = milliseconds * 0x100000000L / 1000L;
        buffer[offset++] = (byte) (fraction >> 24);
        buffer[offset++] = (byte) (fraction >> 16);
        buffer[offset++] = (byte) (fraction >> 8);
        buffer[offset++] = (byte) ((Math.random() * 255.0));
    }

    /**
     * Throws for leap indicator 3, for a mode other than 4 or 5, for stratum 0 or above 15, and
     * for a zero transmit timestamp. The transmit check runs only once the stratum is in 1..15;
     * stratum 16, for example, throws with the stratum appended.
     */
    public static void validatePacket(byte leapIndicator, byte mode, int stratum, long transmitTimestamp) throws NtpException {
        if (leapIndicator == 3) {
            throw new NtpException(StringDecoding.StringDecoder.decodeString(new byte[]{}, 83));
        } else if (mode != 4 && mode != 5) {
            throw new NtpException(StringDecoding.StringDecoder.decodeString(new byte[]{}, 145) + mode);
        } else if (stratum != 0 && stratum <= 15) {
            if (transmitTimestamp == 0L) {
                throw new NtpException(StringDecoding.XorDecoder.decodeString(new byte[]{}, 246));
            }
        } else {
            throw new NtpException(StringDecoding.StringDecoder.decodeString(new byte[]{}, 165) + stratum);
        }
    }
}
