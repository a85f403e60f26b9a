package com.ads.bridge;

import java.util.HashMap;

import app.callback.ResultData;
import app.callback.ResultListener;
import app.lifecycle2.AppConfig;

public class ResultForwarder implements ResultListener {

    public final ResultHelper.PendingRequest outer;

    public ResultForwarder(ResultHelper.PendingRequest outer) {
        this.outer = outer;
    }

    @Override
    public void onResult(ResultData resultData) {
        AppConfig.ResultCallback callBack = this.outer.callBack;
        if (callBack == null) {
            return;
        }
        if (resultData != null) {
            resultData.setParams(new HashMap<>());
            throw null;
        }
        callBack.onResult(false, "");
    }
}
