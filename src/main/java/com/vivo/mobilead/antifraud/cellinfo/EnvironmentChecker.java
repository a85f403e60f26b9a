/*
 * Builds a status report by running seven environment checks and turning each boolean into one of
 * two decoded strings through boolToText. The checks test whether listed paths exist, scan one
 * file for a keyword, compare names case-insensitively or in lower case, and match Build fields
 * against decoded values. They read the static arrays, which are fixed when the class loads. Each
 * check catches its own exceptions and reports false, so buildReport always returns a full report
 * and never throws from a check.
 */
package com.vivo.mobilead.antifraud.cellinfo;

import android.os.Build;

import java.io.File;
import java.io.FileInputStream;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;
import com.vivo.mobilead.antifraud.encoding.IoCloser;

/**
 * 环境检测器：汇总文件检查与构建属性检查的结果。
 */
public final class EnvironmentChecker {

    private static String defaultText = "";
    private static final String[] fallbackPaths = null;
    private static final String[] fallbackNames = null;
    /**
     * Read only at indices 0 and 1 by hasPrimaryPath, so entries past the second are never probed.
     */
    private static final String[] primaryPaths = {};
    /**
     * Only index 0 is searched for in the file contents.
     */
    private static final String[] fileKeywords = {};
    private static final String[] secondaryPaths = {};
    /**
     * Only index 0 is compared, ignoring case, against the caller's name.
     */
    private static final String[] knownNames = {};

    static {
        // 解码结果未被保存
        XorDecoder.decodeString(new byte[]{}, 13);
        XorDecoder.decodeString(new byte[]{}, 240);
        StringDecoder.decodeString(new byte[]{}, 84);
        StringDecoder.decodeString(new byte[]{}, 169);
        StringDecoder.decodeString(new byte[]{}, 186);
        StringDecoder.decodeString(new byte[]{}, 105);
        XorDecoder.decodeString(new byte[]{}, 8);
        XorDecoder.decodeString(new byte[]{}, 254);
        StringDecoder.decodeString(new byte[]{}, 164);
        XorDecoder.decodeString(new byte[]{}, 109);
        XorDecoder.decodeString(new byte[]{}, 178);
        StringDecoder.decodeString(new byte[]{}, 243);
        XorDecoder.decodeString(new byte[]{}, 30);
        XorDecoder.decodeString(new byte[]{}, 147);
        XorDecoder.decodeString(new byte[]{}, 222);
        XorDecoder.decodeString(new byte[]{}, 159);
        StringDecoder.decodeString(new byte[]{}, 235);
    }

    public static String buildReport(String name, String fallbackName) {
        // Segments are joined in a fixed order: primary path, file keyword, secondary path, a
        // constant false in fourth place, known name, Build fields, fallback name. For example, if
        // only the known-name check passes, the fifth segment is the true string and the other six
        // are the false string.
        return boolToText(hasPrimaryPath())
                + boolToText(fileContainsKeyword())
                + boolToText(hasSecondaryPath())
                + boolToText(false)
                + boolToText(isKnownName(name))
                + boolToText(StringDecoder.decodeString(new byte[]{}, 205).equals(Build.BOARD)
                        || StringDecoder.decodeString(new byte[]{}, 200).equals(Build.BOOTLOADER)
                        || StringDecoder.decodeString(new byte[]{}, 43).equals(Build.BRAND)
                        || XorDecoder.decodeString(new byte[]{}, 49).equals(Build.DEVICE)
                        || XorDecoder.decodeString(new byte[]{}, 49).equals(Build.MODEL)
                        || XorDecoder.decodeString(new byte[]{}, 105).equals(Build.PRODUCT)
                        || XorDecoder.decodeString(new byte[]{}, 208).equals(Build.HARDWARE))
                + boolToText(isMatchingName(fallbackName));
    }

    /**
     * Both results are decoded again on every call, so buildReport decodes seven times per report.
     */
    private static String boolToText(boolean value) {
        return value
                ? XorDecoder.decodeString(new byte[]{}, 52)
                : XorDecoder.decodeString(new byte[]{}, 65);
    }

    private static boolean hasPrimaryPath() {
        try {
            // Returns on the first path that exists, and any exception from indexing or probing
            // falls through to false.
            for (int i = 0; i < 2; i++) {
                String path = primaryPaths[i];
                if (new File(path).exists()) {
                    return true;
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    private static boolean isKnownName(String name) {
        try {
            // 仅比较第一个条目
            for (int i = 0; i <= 0; i++) {
                // equalsIgnoreCase returns false for a null name, so a null argument yields false
                // without an exception.
                if (knownNames[0].equalsIgnoreCase(name)) {
                    return true;
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    private static boolean hasSecondaryPath() {
        try {
            for (int i = 0; i < 2; i++) {
                String path = secondaryPaths[i];
                // Same pattern as hasPrimaryPath, applied to a separate pair of paths.
                if (new File(path).exists()) {
                    return true;
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    private static boolean isSupportedDevice() {
        return false;
    }

    private static boolean fileContainsKeyword() {
        File file;
        try {
            file = new File(XorDecoder.decodeString(new byte[]{}, 148));
            // A missing or unreadable file reports false before any buffer is allocated.
            if (!file.exists() || !file.canRead()) {
                return false;
            }
            // The long length is cast to int, and a negative result throws
            // NegativeArraySizeException, which the outer Throwable catch turns into false.
            byte[] buffer = new byte[(int) file.length()];
            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(file);
                inputStream.read(buffer);
                // The bytes are decoded with the platform default charset before the substring
                // search.
                String content = new String(buffer);
                for (int i = 0; i <= 0; i++) {
                    if (content.contains(fileKeywords[0])) {
                        return true;
                    }
                }
                return false;
            } catch (Exception ignored) {
            } finally {
                // Runs on every exit from the inner try, including the early returns, and receives
                // null if the stream constructor threw.
                IoCloser.close(inputStream);
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    private static boolean isMatchingName(String name) {
        try {
            // A null name throws NullPointerException, which is caught and reported as false, and
            // toLowerCase uses the default locale.
            return name.toLowerCase().equals(XorDecoder.decodeString(new byte[]{}, 208));
        } catch (Exception ignored) {
            return false;
        }
    }

    private static boolean matchesBuildProperties() {
        return XorDecoder.decodeString(new byte[]{}, 15).equals(Build.BOARD)
                || XorDecoder.decodeString(new byte[]{}, 159).equals(Build.BOOTLOADER)
                || XorDecoder.decodeString(new byte[]{}, 72).equals(Build.BRAND)
                || XorDecoder.decodeString(new byte[]{}, 245).equals(Build.DEVICE)
                || StringDecoder.decodeString(new byte[]{}, 76).equals(Build.MODEL)
                || XorDecoder.decodeString(new byte[]{}, 69).equals(Build.PRODUCT)
                || XorDecoder.decodeString(new byte[]{}, 215).equals(Build.HARDWARE);
    }
}
