package com.vivo.unionsdk.network;

public abstract class DataParser {
}
