/*
 * Runs when SDK initialization completes. It forwards the event to the init callback registered on
 * the shared SdkManager, if one is set. It then stores the time since the client was bound into
 * the load stats and logs them.
 */
package com.vivo.unionsdk.client.loader;

import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.utils.LOG;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class InitFinishCallback implements SdkInitCallback {
    public final ClientLoadCallback outer;
    public final long readyTime;

    public InitFinishCallback(ClientLoadCallback outer,long readyTime) {
        this.outer = outer;
        this.readyTime = readyTime;
    }

    @Override
    public void onInitFinished() {
        if (SdkManager.getInitCallback(outer.sdkManager) != null) {
            SdkManager.getInitCallback(outer.sdkManager).onInitFinished();
        }
        // readyTime is the bindTime from onClientReady: bound at 2000 ms and finished at 2600 ms
        // gives 600.
        outer.stats.initFinishTime = System.currentTimeMillis() - readyTime;
        String msg = StringDecoder.decodeString(new byte[]{}, 206) + outer.stats;
        LOG.d(XorDecoder.decodeString(new byte[]{}, 187), msg);
    }
}
