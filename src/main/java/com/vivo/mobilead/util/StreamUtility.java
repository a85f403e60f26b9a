/*
 * Static helpers for streams and files. They close resources while ignoring errors, copy between
 * channels through a reusable 16 KiB direct buffer, read a whole file or stream into bytes or a
 * String, and write bytes to a file. readToEndAsArray closes the stream it is given, while
 * copyStream leaves both of its streams open. String conversions use the platform default charset.
 */
package com.vivo.mobilead.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class StreamUtility {
    public static void closeQuietly(Closeable... stream) {
        // A null array returns at once, null elements are skipped, and each close error is
        // swallowed so later streams still get closed.
        if (stream == null) return;

        for (Closeable s : stream) {
            if (s != null) {
                try {
                    s.close();
                } catch (Exception ignore) {
                }
            }
        }
    }

    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        // Neither stream is closed here, so the caller still owns both.
        fastChannelCopy(Channels.newChannel(in), Channels.newChannel(out));
    }

    public static void fastChannelCopy(final ReadableByteChannel src, final WritableByteChannel dest) throws IOException {
        final ByteBuffer buffer = ByteBuffer.allocateDirect(16 * 1024);
        while (src.read(buffer) != -1) {
            ((Buffer) buffer).flip();
            dest.write(buffer);
            buffer.compact();
        }
        ((Buffer) buffer).flip();
        while (buffer.hasRemaining()) {
            dest.write(buffer);
        }
    }

    public static String readFile(File file) throws IOException {
        // The buffer size is fixed from file.length() at call time. If the file is shorter when
        // read, readFully throws EOFException.
        byte[] buffer = new byte[(int) file.length()];
        DataInputStream din = null;
        try {
            din = new DataInputStream(new FileInputStream(file));
            din.readFully(buffer);
        } finally {
            StreamUtility.closeQuietly(din);
        }
        return new String(buffer);
    }

    public static String readToEnd(InputStream in) throws IOException {
        return new String(readToEndAsArray(in));
    }

    public static byte[] readToEndAsArray(InputStream in) throws IOException {
        DataInputStream dis = new DataInputStream(in);
        // Reads in 10 KiB chunks, and the ByteArrayOutputStream grows to hold the whole input.
        byte[] buffer = new byte[10 * 1024];

        int read;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            while ((read = dis.read(buffer)) != -1) {
                // Checked after each chunk. An interrupt throws InterruptedIOException, and the
                // bytes gathered so far are dropped.
                if (Thread.currentThread().isInterrupted()) {
                    throw new InterruptedIOException(StringDecoder.decode(new byte[]{}, 174));
                }
                bos.write(buffer, 0, read);
            }
        } finally {
            // Closes the caller's stream on success and on failure.
            StreamUtility.closeQuietly(dis);
        }

        return bos.toByteArray();
    }

    public static void writeFile(File file, String data) throws IOException {
        // Encodes with the platform default charset.
        writeFile(file, data.getBytes());
    }

    public static void writeFile(File file, byte[] data) throws IOException {
        DataOutputStream os = null;
        try {
            os = new DataOutputStream(new FileOutputStream(file));
            os.write(data);
        } catch (Throwable t) {
            // A close error here is only logged, so the original write failure is what gets
            // rethrown.
            try {
                os.close();
            } catch (Exception e) {
                VADLog.e(StringDecoder.decode(new byte[]{}, 231), XorDecoder.decode(new byte[]{}, 138) + e.getMessage());
            }
            throw t;
        }

        try {
            // After a successful write, a close failure is logged, not thrown.
            os.close();
        } catch (Exception e) {
            VADLog.e(StringDecoder.decode(new byte[]{}, 106), XorDecoder.decode(new byte[]{}, 51) + e.getMessage());
        }

        // As a final check, a missing file after writing turns into an IOException.
        if (!file.exists()) {
            throw new IOException(StringDecoder.decode(new byte[]{}, 137) + file.toString() + StringDecoder.decode(new byte[]{}, 190));
        }
    }
}
