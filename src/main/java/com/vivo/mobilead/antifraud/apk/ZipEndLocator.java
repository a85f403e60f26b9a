/*
 * Locates the ZIP end-of-central-directory record at the tail of a file such as an APK.
 * findEndRecord reads a tail window through searchEndRecord, which scans it with findEocdOffset
 * and returns a little-endian slice starting at the record together with the record's absolute
 * file offset. The slice then feeds getCentralDirectoryOffset and getCentralDirectorySize, and the
 * offset feeds hasZip64Locator, which checks the 20 bytes just before the record.
 */
package com.vivo.mobilead.antifraud.apk;

import android.util.Pair;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import app.device.codec.XorDecoder;

public final class ZipEndLocator {
    private static final int CD_OFFSET_OFFSET = 16;
    private static final int CD_SIZE_OFFSET = 12;
    private static final int COMMENT_LENGTH_OFFSET = 20;
    private static final int EOCD_MIN_SIZE = 22;
    private static final int EOCD_SIGNATURE = 101010256;
    private static final int MAX_COMMENT_LENGTH = 65535;
    /**
     * Compared with RandomAccessFile.readInt, which reads big-endian, so this holds the locator
     * signature bytes in big-endian order, unlike the little-endian EOCD_SIGNATURE.
     */
    private static final int ZIP64_LOCATOR_SIGNATURE = 1347094023;
    private static final int ZIP64_LOCATOR_SIZE = 20;

    /**
     * Every absolute read here decodes multi-byte fields as little-endian, so a buffer in any
     * other order is rejected rather than misread.
     */
    private static void checkLittleEndian(ByteBuffer byteBuffer) {
        if (byteBuffer.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException(XorDecoder.decodeString(new byte[]{}, 207));
        }
    }

    // Scans backwards for an end-of-central-directory record whose comment length matches its position.
    private static int findEocdOffset(ByteBuffer byteBuffer) {
        checkLittleEndian(byteBuffer);
        int capacity = byteBuffer.capacity();
        if (capacity < 22) {
            return -1;
        }
        // The last place a 22-byte record can start; with capacity 30 this is 8, so offsets 8 down
        // to 0 are tried with comment lengths 0 to 8.
        int lastRecordOffset = capacity - 22;
        int maxCommentLength = Math.min(lastRecordOffset, 65535);
        int commentLength = 0;
        while (true) {
            if (commentLength > maxCommentLength) {
                return -1;
            }
            int recordOffset = lastRecordOffset - commentLength;
            // Signature bytes lying inside a comment are skipped unless their length field is also
            // consistent, and the first hit is the record nearest the end.
            if (byteBuffer.getInt(recordOffset) == 101010256 && (byteBuffer.getShort(recordOffset + 20) & 65535) == commentLength) {
                return recordOffset;
            }
            commentLength++;
        }
    }

    /**
     * Returns null when the file is shorter than one record or no record is found. The first
     * 22-byte read covers a file with no comment, and only if it fails is the full window reread,
     * e.g. bytes 34443 onward of a 100000-byte file.
     */
    public static Pair<ByteBuffer, Long> findEndRecord(RandomAccessFile randomAccessFile) throws IOException {
        if (randomAccessFile.length() < 22) {
            return null;
        }
        Pair<ByteBuffer, Long> endRecord = searchEndRecord(randomAccessFile, 0);
        return endRecord != null ? endRecord : searchEndRecord(randomAccessFile, 65535);
    }

    /**
     * Reads relative to the buffer position, so it expects the slice from findEndRecord, where
     * position 0 is the record start.
     */
    public static long getCentralDirectoryOffset(ByteBuffer byteBuffer) {
        checkLittleEndian(byteBuffer);
        return readUnsignedInt(byteBuffer, byteBuffer.position() + 16);
    }

    public static long getCentralDirectorySize(ByteBuffer byteBuffer) {
        checkLittleEndian(byteBuffer);
        return readUnsignedInt(byteBuffer, byteBuffer.position() + 12);
    }

    /**
     * Moves the file pointer, and returns false when the record starts fewer than 20 bytes into
     * the file.
     */
    public static final boolean hasZip64Locator(RandomAccessFile randomAccessFile, long eocdOffset) throws IOException {
        long locatorOffset = eocdOffset - 20;
        if (locatorOffset < 0) {
            return false;
        }
        randomAccessFile.seek(locatorOffset);
        return randomAccessFile.readInt() == ZIP64_LOCATOR_SIGNATURE;
    }

    /**
     * The mask widens without sign extension, so bytes FF FF FF FF give 4294967295 instead of -1.
     */
    private static long readUnsignedInt(ByteBuffer byteBuffer, int offset) {
        return byteBuffer.getInt(offset) & 4294967295L;
    }

    private static int readUnsignedShort(ByteBuffer byteBuffer, int offset) {
        return byteBuffer.getShort(offset) & 65535;
    }

    private static Pair<ByteBuffer, Long> searchEndRecord(RandomAccessFile randomAccessFile, int maxCommentSize) throws IOException {
        if (maxCommentSize < 0 || maxCommentSize > 65535) {
            throw new IllegalArgumentException(new StringBuilder(XorDecoder.decodeString(new byte[]{}, 200)).append(maxCommentSize).toString());
        }
        long fileLength = randomAccessFile.length();
        if (fileLength < 22) {
            return null;
        }
        // The last 22 bytes plus up to maxCommentSize more, capped by the file length; at most
        // 65557, so the int cast cannot overflow.
        ByteBuffer buffer = ByteBuffer.allocate((int) Math.min(maxCommentSize, fileLength - 22) + 22);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        long bufferStart = fileLength - ((long) buffer.capacity());
        randomAccessFile.seek(bufferStart);
        randomAccessFile.readFully(buffer.array(), buffer.arrayOffset(), buffer.capacity());
        int eocdOffset = findEocdOffset(buffer);
        if (eocdOffset == -1) {
            return null;
        }
        ((Buffer) buffer).position(eocdOffset);
        ByteBuffer slice = buffer.slice();
        // A new slice defaults to big-endian, so little-endian is set again to pass the getters'
        // order check.
        slice.order(ByteOrder.LITTLE_ENDIAN);
        return Pair.create(slice, Long.valueOf(((long) eocdOffset) + bufferStart));
    }
}
