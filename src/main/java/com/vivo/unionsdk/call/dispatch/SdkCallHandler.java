package com.vivo.unionsdk.call.dispatch;

import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;

public interface SdkCallHandler {
    void handle(ISdkClient client, SdkCall call);
}
