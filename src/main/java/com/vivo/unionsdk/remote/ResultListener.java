package com.vivo.unionsdk.remote;

public interface ResultListener {
}
