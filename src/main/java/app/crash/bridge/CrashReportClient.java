package app.crash.bridge;

import com.uc.crashsdk.export.ICrashClient;

// The app's client handed to the crash SDK's init.
public class CrashReportClient implements ICrashClient {
}
