/*
 * Builds a JSON error report for a caught Throwable. App and device details plus a truncated stack
 * trace go into a ReportInfo, which IoCloser serializes and encodes. The encoded report is then
 * placed, with a request id and other fields, into an outer JSON object. One shared instance is
 * reached through getInstance and reads its app settings from the option captured when that
 * instance is created.
 */
package com.vivo.mobilead.antifraud.context;

import android.os.Build;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.deviceid.DeviceIdentifier;
import com.vivo.mobilead.antifraud.deviceid.ReportInfo;
import com.vivo.mobilead.antifraud.encoding.IoCloser;

import java.io.PrintWriter;
import java.io.StringWriter;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

import org.json.JSONObject;

public final class AntiFraudReporter {
    /**
     * Copied once at construction from the static VivoAntiFraud.option, so a later reassignment of
     * that static is not seen; null leaves app key and id unset.
     */
    private VivoAntiFraud.VivoOption option = VivoAntiFraud.option;

    private AntiFraudReporter() {
    }

    /**
     * The byte argument is ignored; this only chains to the private constructor so the field
     * initializer runs.
     */
    public AntiFraudReporter(byte marker) {
        this();
    }

    public static AntiFraudReporter getInstance() {
        return InstanceHolder.getInstance();
    }

    private ReportInfo buildReportInfo() {
        ReportInfo reportInfo = new ReportInfo();
        reportInfo.setSource(XorDecoder.decodeString(new byte[]{}, 115));
        reportInfo.setModule(StringDecoder.decodeString(new byte[]{}, 232));
        reportInfo.setSdkVersion(StringDecoder.decodeString(new byte[]{}, 252));
        reportInfo.setOsVersion(Build.VERSION.RELEASE);
        reportInfo.setModel(Build.MODEL);
        VivoAntiFraud.VivoOption vivoOption = this.option;
        if (vivoOption != null) {
            reportInfo.setAppKey(vivoOption.getAppKey());
            reportInfo.setAppId(this.option.getAppId());
        }
        reportInfo.setOaid(DeviceIdentifier.getInstance().getOaid());
        reportInfo.setVaid(DeviceIdentifier.getInstance().getVaid());
        reportInfo.setAaid(DeviceIdentifier.getInstance().getAaid());
        return reportInfo;
    }

    /**
     * Null input or any failure while printing yields an empty string, and longer output is cut to
     * 4096 characters, so a 5000-character trace keeps its first 4096.
     */
    private static String stackTraceToString(Throwable th) {
        if (th == null) {
            return "";
        }
        try {
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            // Walks the cause chain, printing each throwable in turn into the same writer.
            do {
                th.printStackTrace(printWriter);
                th = th.getCause();
            } while (th != null);
            printWriter.close();
            String string = stringWriter.toString();
            return string.length() > 4096 ? string.substring(0, 4096) : string;
        } catch (Exception e) {
            return "";
        }
    }

    public final String buildErrorReport(Throwable th) {
        try {
            ReportInfo reportInfo = new ReportInfo();
            reportInfo.setSource(StringDecoder.decodeString(new byte[]{}, 130));
            reportInfo.setModule(XorDecoder.decodeString(new byte[]{}, 116));
            reportInfo.setSdkVersion(XorDecoder.decodeString(new byte[]{}, 24));
            reportInfo.setOsVersion(Build.VERSION.RELEASE);
            reportInfo.setModel(Build.MODEL);
            VivoAntiFraud.VivoOption vivoOption = this.option;
            if (vivoOption != null) {
                reportInfo.setAppKey(vivoOption.getAppKey());
                reportInfo.setAppId(this.option.getAppId());
            }
            reportInfo.setOaid(DeviceIdentifier.getInstance().getOaid());
            reportInfo.setVaid(DeviceIdentifier.getInstance().getVaid());
            reportInfo.setAaid(DeviceIdentifier.getInstance().getAaid());
            reportInfo.setStackTrace(stackTraceToString(th));
            // The serialized report becomes bytes in the platform default charset before encoding,
            // and only this encoded form carries the device and stack data in the outer JSON.
            String encodedReport = IoCloser.encode(IoCloser.serialize(reportInfo).toString().getBytes());
            JSONObject jSONObject = new JSONObject();
            jSONObject.put(StringDecoder.decodeString(new byte[]{}, 58), reportInfo.getRequestId());
            // Uses the same decoded value that was set as the report's SDK version.
            jSONObject.put(XorDecoder.decodeString(new byte[]{}, 210), XorDecoder.decodeString(new byte[]{}, 24));
            // The app id entry is added only when an option was captured.
            if (this.option != null) {
                jSONObject.put(StringDecoder.decodeString(new byte[]{}, 18), this.option.getAppId());
            }
            jSONObject.put(XorDecoder.decodeString(new byte[]{}, 30), 1);
            jSONObject.put(XorDecoder.decodeString(new byte[]{}, 158), encodedReport);
            jSONObject.put(StringDecoder.decodeString(new byte[]{}, 176), "");
            jSONObject.put(StringDecoder.decodeString(new byte[]{}, 211), "");
            return jSONObject.toString();
        } catch (Throwable error) {
            return error.toString();
        }
    }

    public static final class InstanceHolder {
        /**
         * Created when InstanceHolder is first initialized, on the first getInstance call, and JVM
         * class initialization yields a single instance across threads.
         */
        private static final AntiFraudReporter instance = new AntiFraudReporter((byte) 0);

        private InstanceHolder() {
        }

        public static AntiFraudReporter getInstance() {
            return instance;
        }
    }
}
