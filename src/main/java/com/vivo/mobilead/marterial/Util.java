/*
 * Static helpers for closing streams, emptying a directory tree and reading a Reader into a
 * String, plus two Charset constants that are resolved once when the class loads.
 */
package com.vivo.mobilead.marterial;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.nio.charset.Charset;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public final class Util {
    private Util() {
    }

    public static final Charset US_ASCII = Charset.forName(XorDecoder.decodeString(new byte[]{}, 239));
    public static final Charset UTF_8 = Charset.forName(XorDecoder.decodeString(new byte[]{}, 150));


    /**
     * Swallows checked exceptions from close but rethrows RuntimeException so programming errors
     * still surface; a null argument is ignored.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (RuntimeException rethrown) {
                throw rethrown;
            } catch (Exception ignored) {
            }
        }
    }


    /**
     * Removes everything under dir but keeps dir itself; a null listing, which File returns for a
     * non-directory or a read error, throws, and the first file that cannot be deleted stops the
     * walk with an IOException.
     */
    public static void deleteContents(File dir) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            throw new IOException(StringDecoder.decodeString(new byte[]{}, 145) + dir);
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            if (!file.delete()) {
                throw new IOException(XorDecoder.decodeString(new byte[]{}, 130) + file);
            }
        }
    }

    /**
     * Takes ownership of the reader and closes it in every case, including when a read throws.
     */
    public static String readFully(Reader reader) throws IOException {
        try {
            StringWriter writer = new StringWriter();
            char[] buffer = new char[1024];
            int count;
            while ((count = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, count);
            }
            return writer.toString();
        } finally {
            reader.close();
        }
    }
}
