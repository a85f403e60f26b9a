package com.vivo.unionsdk.cmd;

public interface Callback {
}
