package com.vivo.sdkplugin.flow;

public interface Step {
}
