package com.vivo.unionsdk.client.loader;

/** On the main thread: hands the ready client to the call queue, which inits it and runs the queued calls. */
public class InitRunnable extends com.vivo.unionsdk.utils.SafetyTask {
    private final ClientLoadCallback outer;
    private final InitFinishCallback initCallback;

    public InitRunnable(ClientLoadCallback outer, InitFinishCallback initCallback) {
        this.outer = outer;
        this.initCallback = initCallback;
    }

    @Override
    public void doTask() {
        SdkManager.getDispatcher(outer.sdkManager).init(SdkManager.getLoadedClient(outer.sdkManager), outer.context,
                outer.appId, SdkManager.getParams(outer.sdkManager), initCallback, outer.configInfo.getInitCallback());
    }
}
