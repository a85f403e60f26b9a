/*
 * Drives session setup for the SDK. start() marks the controller busy and calls connect(true),
 * which picks a service client from the mode and the version code of a package looked up by name,
 * then starts it with this object as listener. The client reports back through onResult, which
 * hands the code to setState; setState stores it, forwards it to UnionSdkManager, may show a toast
 * and sends a report.
 */
package com.vivo.unionsdk.remote;

import android.content.Context;
import android.widget.Toast;

import com.vivo.unionsdk.Urls;
import com.vivo.unionsdk.check.StartupHelper;
import com.vivo.unionsdk.manager.ConfigManager;
import com.vivo.unionsdk.manager.UnionSdkManager;
import com.vivo.unionsdk.report.ReportHelper;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

/**
 * 会话控制器。
 */
public class SessionController implements BaseServiceClient.ResultListener {
    private Context appContext;
    private String appKey;
    private int mode;
    private BaseServiceClient delegate;
    private boolean useNewProtocol = false;
    /**
     * Set to 1 by the constructor and 2 by start(); later values come from setState, including
     * result codes passed through onResult.
     */
    private int state;

    public SessionController(Context appContext, String appKey, int operationMode) {
        this.state = 1;
        this.appContext = appContext.getApplicationContext();
        this.appKey = appKey;
        this.mode = operationMode;
    }

    public int getState() {
        return state;
    }

    public BaseServiceClient getDelegate() {
        return delegate;
    }

    public void start() {
        // A repeated start() while state is 2 only logs a warning, so a connection in progress is
        // not restarted.
        if (state == 2) {
            LOG.w(XorDecoder.decode(new byte[]{}, 182), XorDecoder.decode(new byte[]{}, 165));
            return;
        }
        state = 2;
        connect(true);
    }

    private void setState(int state) {
        this.state = state;
        UnionSdkManager.getInstance().onInitResult(this.state);
        if ((state == 3 || state == 4) && !Helpers.isVivoMobile()) {
            Toast.makeText(appContext, Urls.getMessage(XorDecoder.decode(new byte[]{}, 120)), Toast.LENGTH_SHORT)
                    .show();
        }

        HashMap<String, String> reportPairs = new HashMap<String, String>();
        reportPairs.put(StringDecoder.decode(new byte[]{}, 66), StringDecoder.decode(new byte[]{}, 255));
        reportPairs.put(XorDecoder.decode(new byte[]{}, 218), String.valueOf(this.state));
        ReportHelper.reportWithCodeDefault(reportPairs, this.appContext, this.mode, this.appContext.getPackageName(),
                null);
    }

    public void connect(boolean force) {
        String params = XorDecoder.decode(new byte[]{}, 185) + force;
        LOG.i(StringDecoder.decode(new byte[]{}, 230), params);
        // With force false no client is built; the state just becomes 5 and is reported.
        if (!force) {
            setState(5);
        } else {
            // The old client is disconnected before being replaced, so it does not stay connected
            // alongside the new one.
            if (delegate != null) delegate.disconnect();

            int versionCode = Helpers.getAppVersionCode(appContext, XorDecoder.decode(new byte[]{}, 244));
            // A negative version code picks the direct client. Mode 2 with version 450 also picks
            // it, while mode 2 with 600 or more, or mode 0 with 9 or more, picks the plugin
            // client.
            if (versionCode < 0) {
                useNewProtocol = false;
            } else if (mode == 0 && versionCode < 9) {
                useNewProtocol = false;
            } else if (mode == 2 && versionCode < 600) {
                useNewProtocol = false;
            } else {
                useNewProtocol = true;
            }

            // For this one host package, versions under 600 force the direct client whatever the
            // mode.
            if (appContext.getPackageName().equals(StringDecoder.decode(new byte[]{}, 174)) && versionCode < 600) {
                useNewProtocol = false;
            }

            if (useNewProtocol) {
                delegate = new PluginServiceClient(appContext, appKey, mode, versionCode, this);
                StartupHelper.startDynamicCheck(appContext);
            } else {
                delegate = new DirectServiceClient(appContext, appKey, mode, this);
                StartupHelper.startDynamicCheck(appContext);
            }
            delegate.start();
        }
    }

    @Override
    public void onResult(int errorCode) {
        // On a nonzero code the client is dropped and ConfigManager is activated before the state
        // is published; a code of 0 keeps the client.
        if (errorCode != 0) {
            delegate = null;
            ConfigManager.getInstance().activate();
        }

        setState(errorCode);
    }
}
