package app.process;

import android.app.Activity;
import android.app.ActivityManager;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import app.assets.loader.LogUtils;
import app.config.remote.XmlValues;
import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;
import app.metrics.SdkCore;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ProcessUtils {
    public static boolean hasFirstFlag() {
        boolean isSet = isConfigSet(XorDecoder.decodeString(new byte[]{}, 181));
        LogUtils.logDebug(XorDecoder.decodeString(new byte[]{}, 28), StringDecoder.decodeString(new byte[]{}, 179) + isSet);
        return isSet;
    }

    public static boolean hasSecondFlag() {
        boolean isSet = isConfigSet(StringDecoder.decodeString(new byte[]{}, 29));
        LogUtils.logDebug(XorDecoder.decodeString(new byte[]{}, 18), XorDecoder.decodeString(new byte[]{}, 131) + isSet);
        return isSet;
    }

    public static void killAppProcesses(Activity context) {
        ActivityManager localActivityManager = (ActivityManager) context.getSystemService(StringDecoder.decodeString(new byte[]{}, 37));
        if (Build.VERSION.SDK_INT >= 21) {
            List<ActivityManager.AppTask> tasks = localActivityManager.getAppTasks();
            if (tasks != null) {
                for (ActivityManager.AppTask task : tasks) {
                    LogUtils.logDebugText(StringDecoder.decodeString(new byte[]{}, 199), StringDecoder.decodeString(new byte[]{}, 209) + task.getTaskInfo());
                    task.finishAndRemoveTask();
                }
            }
        }
        List<ActivityManager.RunningAppProcessInfo> processes = localActivityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            LogUtils.logDebug(XorDecoder.decodeString(new byte[]{}, 61), StringDecoder.decodeString(new byte[]{}, 106) + info.processName);
            if (info.pid != Process.myPid()) {
                LogUtils.logDebug(XorDecoder.decodeString(new byte[]{}, 1), StringDecoder.decodeString(new byte[]{}, 208) + info.processName);
                Process.killProcess(info.pid);
            }
        }
        if (context != null && !context.isFinishing()) {
            context.finish();
        }
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    public static int getConfigInt(String key) {
        String xml;
        XmlValues values = SdkCore.sharedInstance().getXmlValues();
        if (values == null && (xml = readXmlValue(XorDecoder.decodeString(new byte[]{}, 65))) != null && xml.length() > 0) {
            values = XmlValues.parse7(xml);
        }
        if (values == null) {
            return -1;
        }
        String value = values.getValue(key, "");
        LogUtils.logDebug(StringDecoder.decodeString(new byte[]{}, 87), StringDecoder.decodeString(new byte[]{}, 229) + key + StringDecoder.decodeString(new byte[]{}, 162) + value);
        if (TextUtils.isEmpty(value)) {
            return -1;
        }
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return -1;
        }
    }

    public static String readXmlValue(String cfkey) {
        String content;
        String path = SdkCore.sharedInstance().getContext().getFilesDir().getAbsolutePath() + File.separator + XorDecoder.decodeString(new byte[]{}, 131);
        File file = new File(path);
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            FileInputStream inputStream = new FileInputStream(file);
            Document document = factory.newDocumentBuilder().parse(inputStream);
            Element root = document.getDocumentElement();
            Element itemEle = (Element) root.getElementsByTagName(cfkey).item(0);
            if (itemEle != null) {
                content = itemEle.getTextContent();
            } else {
                content = null;
            }
            return content;
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isConfigSet(String key) {
        return getConfigInt(key) != 0;
    }

    public static void sleepQuietly(int timeMillis) {
        try {
            Thread.sleep(timeMillis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
