/*
 * Obtains a device MAC address string by trying several sources chosen by SDK level: WifiInfo, the
 * last output line of a shell command, a file read, the network interface list, and another
 * command whose output is filtered by a marker. getMac is the only public entry and decides the
 * order. Most helpers catch their own exceptions, log them and fall back to an empty string or
 * null, so the returned value may be empty or null.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class MacUtil {

    private static final String TAG = "MacUtil";

    /**
     * 执行命令，返回第一行包含filter的输出，没有则返回null
     * 
     * @return 出错时返回已读取的输出内容
     */
    private static String callCmd(String cmd, String filter) {
        String result = "";
        String line = "";
        InputStreamReader is = null;
        BufferedReader br = null;
        try {
            Process proc = Runtime.getRuntime().exec(cmd);
            is = new InputStreamReader(proc.getInputStream());
            br = new BufferedReader(is);

            // The loop stops at the first line containing filter. The assignment after it then
            // replaces the concatenated earlier lines with that match, or with null when the
            // stream ends first. The concatenation is returned only if reading throws midway.
            while ((line = br.readLine()) != null && line.contains(filter) == false) {
                result += line;
            }
            result = line;
        } catch (Exception e) {
            VADLog.d(TAG, StringDecoder.decodeString(new byte[] {}, 27) + e);
        } finally {
        	StreamUtility.closeQuietly(br);
        	StreamUtility.closeQuietly(is);
        }
        return result;
    }

    private static String getLocalMacAddressFromBusybox() {
        String result = "";
        String Mac = "";
        result = callCmd(XorDecoder.decodeString(new byte[] {}, 239),
                XorDecoder.decodeString(new byte[] {}, 85));

        Mac = result;
        // A null from callCmd means no line matched, and a fixed decoded value is returned
        // instead.
        if (Mac == null) {
            return XorDecoder.decodeString(new byte[] {}, 250);
        }

        // The text kept starts six characters past the index of a second decoded string and drops
        // the final character. For example, an index of 10 in a 30-character line keeps characters
        // 16 through 28.
        if (Mac.length() > 0 && Mac.contains(XorDecoder.decodeString(new byte[] {}, 13))) {
            Mac = Mac.substring(Mac.indexOf(XorDecoder.decodeString(new byte[] {}, 63)) + 6, Mac.length() - 1);
        }

        return Mac;
    }

    /**
     * 通过WifiInfo获取MAC地址
     * 
     * @param context
     *            上下文信息
     * @return 本地mac 失败返回空字符串
     */
    private static String getLocalMacAddressFromWifiInfo(Context context) {
        WifiManager wifiManager;
        WifiInfo wifiInfo;

        try {
            wifiManager = (WifiManager) context.getApplicationContext().getSystemService(
                    XorDecoder.decodeString(new byte[] {}, 105));
            // A null from WifiInfo.getMacAddress is returned as it is, so the empty-string
            // fallback only covers exceptions and missing managers or connection info.
            if (null != wifiManager) {
                wifiInfo = wifiManager.getConnectionInfo();
                if (null != wifiInfo) {
                    return wifiInfo.getMacAddress();
                }
            }
        } catch (Exception e) {
            VOpenLog.w(TAG, e.getMessage() + "");
        }
        return "";
    }

    /**
     * 获取用户的mac地址
     * <p>
     * 版本小于6.0的用WifiInfo，6.0的用getMacAddress，7.0及以上依次尝试getMacAddress、网络接口和busybox
     * 
     * @param context
     *            上下文信息
     * @return 用户的MAC地址
     */
	public static String getMac(Context context) {
        String mac = null;
        // Below API 23 only WifiInfo is consulted.
        if (Build.VERSION.SDK_INT < 23) {
            VADLog.e(XorDecoder.decodeString(new byte[] {}, 130),
                    XorDecoder.decodeString(new byte[] {}, 75));
            mac = getLocalMacAddressFromWifiInfo(context);
        } else if (Build.VERSION.SDK_INT < 24 && Build.VERSION.SDK_INT >= 23) {
            VADLog.e(StringDecoder.decodeString(new byte[] {}, 252),
                    StringDecoder.decodeString(new byte[] {}, 195));
            mac = getMacAddress(context);
        } else if (Build.VERSION.SDK_INT >= 24) {
            VADLog.e(XorDecoder.decodeString(new byte[] {}, 75),
                    StringDecoder.decodeString(new byte[] {}, 241));
            // Each source is called twice, once to test for emptiness and once to take its value,
            // so a command or interface scan runs again. The two calls can also disagree.
            if (!TextUtils.isEmpty(getMacAddress(context))) {
                VADLog.e(StringDecoder.decodeString(new byte[] {}, 32),
                        StringDecoder.decodeString(new byte[] {}, 0));
                mac = getMacAddress(context);
            } else {
                if (!TextUtils.isEmpty(getNewMac())) {
                    VADLog.e(XorDecoder.decodeString(new byte[] {}, 227),
                            StringDecoder.decodeString(new byte[] {}, 239));
                    mac = getNewMac();
                } else {
                    VADLog.e(StringDecoder.decodeString(new byte[] {}, 80),
                            XorDecoder.decodeString(new byte[] {}, 212));
                    // Reached only when both getMacAddress and getNewMac return null or empty.
                    mac = getLocalMacAddressFromBusybox();
                }
            }
        }
        return mac;
    }

    private static String getMacAddress(Context context) {
        String mac = "";
        InputStreamReader ir = null;
        LineNumberReader input = null;
        try {
            // The WifiInfo shortcut applies only below API 23. When it returns early, the finally
            // block still runs with both readers null.
            if (Build.VERSION.SDK_INT < 23) {
                String rawMac = getMacAddress0(context);
                if (!TextUtils.isEmpty(rawMac)) {
                    mac = rawMac;
                    return mac;
                }
            }

            Process pp = Runtime.getRuntime().exec(
                    StringDecoder.decodeString(new byte[] {}, 202));

            ir = new InputStreamReader(pp.getInputStream());
            input = new LineNumberReader(ir);
            String line = "";
            // Every output line is read and only the trimmed last line is kept. A blank last line
            // leaves mac empty and triggers the file fallback.
            while (null != line) {
                line = input.readLine();
                if (line != null) {
                    mac = line.trim();
                }
            }
        } catch (Exception ex) {
            VADLog.e(TAG, XorDecoder.decodeString(new byte[] {}, 78) + ex.toString());
        } finally {
            StreamUtility.closeQuietly(ir);
            StreamUtility.closeQuietly(input);
        }

        // If the file read fails it yields "", and substring(0, 17) then throws. The same happens
        // with content shorter than 17 characters. That exception is caught, so mac stays empty.
        if (TextUtils.isEmpty(mac)) {
            try {
                mac = loadFileAsString(
                        StringDecoder.decodeString(new byte[] {}, 39)).toUpperCase()
                        .substring(0, 17);
            } catch (Exception io) {
                VADLog.e(TAG, StringDecoder.decodeString(new byte[] {}, 238) + io.toString());
            }
        }
        return mac;
    }
    
    private static String getMacAddress0(Context context) {
        String macAddress = "";

        try {
            // Without the permission, WifiManager is never queried and "" is returned.
            if (isAccessWifiStateAuthorized(context)) {
                WifiManager wifiMgr = (WifiManager) context.getApplicationContext().getSystemService(
                        StringDecoder.decodeString(new byte[] {}, 182));
                // A null manager throws here, and the exception is caught, leaving the empty
                // result.
                WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
                if (null != wifiInfo) {
                    macAddress = wifiInfo.getMacAddress();
                }
            }
        } catch (Exception e) {
            VADLog.e(TAG, StringDecoder.decodeString(new byte[] {}, 232) + e.getMessage());
        }
        return macAddress;
    }

    private static String getNewMac() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                // Only interfaces whose name matches the decoded string, ignoring case, are
                // examined, and the first match decides the result.
                if (!nif.getName().equalsIgnoreCase(
                        XorDecoder.decodeString(new byte[] {}, 145))) {
                    continue;
                }

                byte[] macBytes = nif.getHardwareAddress();
                // A matching interface with no hardware address returns null at once, without
                // checking later interfaces.
                if (macBytes == null) {
                    return null;
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    res1.append(String.format(XorDecoder.decodeString(new byte[] {}, 54), b));
                }

                // The last appended character is removed. An empty hardware address leaves the
                // builder empty and returns "".
                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception ex) {
            VADLog.e(TAG, StringDecoder.decodeString(new byte[] {}, 210) + ex);
        }
        // No matching interface, or any exception, gives null, which getMac treats the same as
        // empty.
        return null;
    }

    private static boolean isAccessWifiStateAuthorized(Context context) {
        // 0 is PackageManager.PERMISSION_GRANTED, so any other result returns false.
        if (context.checkCallingOrSelfPermission(StringDecoder.decodeString(new byte[] {}, 27)) == 0) {
            VADLog.e(TAG
                    + XorDecoder.decodeString(new byte[] {}, 81),
                    XorDecoder.decodeString(new byte[] {}, 9));
            return true;
        }
        return false;
    }

    private static String loadFileAsString(String fileName) throws Exception {
        FileReader reader = null;
        String s = "";
        try {
            reader = new FileReader(fileName);
            s = loadReaderAsString(reader);
        } catch (Exception e) {
            VADLog.e(TAG, XorDecoder.decodeString(new byte[] {}, 92) + e.getMessage());
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ex) {
                    VADLog.e(TAG, XorDecoder.decodeString(new byte[] {}, 136) + ex.getMessage());
                }
            }
            return "";
        } catch (Throwable t) {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ex) {
                    VADLog.e(TAG, XorDecoder.decodeString(new byte[] {}, 204) + ex.getMessage());
                }
            }
            throw t;
        }
        try {
            // Reaching here means the constructor succeeded, so reader is non-null.
            reader.close();
        } catch (Exception ex) {
            VADLog.e(TAG, XorDecoder.decodeString(new byte[] {}, 231) + ex.getMessage());
        }
        return s;
    }

    private static String loadReaderAsString(Reader reader) throws Exception {
        StringBuilder builder = new StringBuilder();
        char[] buffer = new char[4096];
        int readLength;
        readLength = reader.read(buffer);
        // read returns -1 at end of stream. Each chunk of up to 4096 characters is appended in
        // order until then.
        while (readLength >= 0) {
            builder.append(buffer, 0, readLength);
            readLength = reader.read(buffer);
        }
        return builder.toString();
    }

}
