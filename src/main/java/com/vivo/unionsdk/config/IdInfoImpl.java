package com.vivo.unionsdk.config;

public class IdInfoImpl {
}
