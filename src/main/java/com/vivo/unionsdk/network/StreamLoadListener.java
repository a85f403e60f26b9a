package com.vivo.unionsdk.network;

public interface StreamLoadListener {
}
