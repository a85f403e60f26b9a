package com.vivo.mobilead.antifraud.encoding;

import android.util.Base64;

import com.vivo.mobilead.antifraud.deviceid.ReportInfo;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.security.MessageDigest;

/** Stream, file, digest and text helpers of the anti-fraud module. */
public final class IoCloser {

    public static void close(Closeable c) {
        try {
            if (c != null) c.close();
        } catch (Exception ignored) {
        }
    }

    public static boolean isNotBlank(String s) { return s != null && s.trim().length() > 0; }

    /** The file's text (UTF-8). */
    public static String readFile(File file) throws Exception {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
            return out.toString("UTF-8");
        } finally {
            close(in);
        }
    }

    /** SHA-256 of the bytes, in hex. */
    public static String hashBytes(byte[] data) throws IOException {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(data)) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    public static String hashString(String text) {
        try {
            return hashBytes(text == null ? new byte[0] : text.getBytes());
        } catch (IOException e) {
            return "";
        }
    }

    /** Base64 without line breaks. */
    public static String encodeBytes(byte[] data) throws IOException { return Base64.encodeToString(data, Base64.NO_WRAP); }

    public static String encode(byte[] data) throws IOException { return encodeBytes(data); }

    /** The report's fields as a JSON object. */
    public static JSONObject serialize(ReportInfo info) throws Exception {
        JSONObject json = new JSONObject();
        for (Field f : ReportInfo.class.getFields()) json.put(f.getName(), f.get(info));
        json.put("requestId", info.getRequestId());
        return json;
    }
}
