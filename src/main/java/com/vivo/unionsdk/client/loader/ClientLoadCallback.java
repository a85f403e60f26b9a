/*
 * Receives the loader's ready signal for the SDK client and passes the result back to the
 * SdkManager that started the load. SdkManager.initialize builds one instance with its load stats,
 * start time, context and config. onClientReady stores the loaded and provided clients on the
 * manager and records and reports load timings. It then posts an InitRunnable to the UI thread
 * that carries an InitFinishCallback, which measures the time until init finishes.
 */
package com.vivo.unionsdk.client.loader;

import android.content.Context;

import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class ClientLoadCallback implements ClientLoader.ClientReadyCallback {
    public final SdkManager sdkManager;
    public final ClientLoader loader;
    /**
     * Timing record shared with InitFinishCallback, which writes initFinishTime into this same
     * object later.
     */
    public final StabilityReporter.LoadStats stats;
    /**
     * Wall-clock time taken at the start of SdkManager.initialize, the base for clientLoadTime.
     */
    public final long startTime;
    public final Context context;
    public final String appId;
    public final VivoConfigInfo configInfo;

    public ClientLoadCallback(
            SdkManager sdkManager,
            ClientLoader loader,
            StabilityReporter.LoadStats stats,
            long startTime,
            Context context,
            String appId,
            VivoConfigInfo configInfo
    ) {
        this.sdkManager = sdkManager;
        this.loader = loader;
        this.stats = stats;
        this.startTime = startTime;
        this.context = context;
        this.appId = appId;
        this.configInfo = configInfo;
    }

    @Override
    public void onClientReady(ISdkClient client,int loadDuration) {
        String msg = StringDecoder.decodeString(new byte[]{}, 131) + client.getClass().getClassLoader();
        LOG.d(XorDecoder.decodeString(new byte[]{}, 129), msg);
        // The client passed in becomes the manager's loaded client, which also decides
        // getClientClassLoader and silences the proxy's not-loaded warning.
        SdkManager.setLoadedClient(sdkManager, client);
        // The loader's own client is stored separately as the provided client; initWithCallback
        // hands that one to the call queue.
        SdkManager.setProvidedClient(sdkManager, loader.getClient());
        // Covers the whole span from initialize to readiness: start at 1000 ms and ready at 1350
        // ms gives 350.
        stats.clientLoadTime = System.currentTimeMillis() - startTime;
        // Taken after clientLoadTime, so InitFinishCallback measures only the bind and init phase
        // from here.
        long bindTime = System.currentTimeMillis();
        StabilityReporter.report(context, loadDuration, stats);
        InitFinishCallback initCallback = new InitFinishCallback(this, bindTime);

        ThreadUtils.runOnUiThread(new InitRunnable(this, initCallback));
    }
}
