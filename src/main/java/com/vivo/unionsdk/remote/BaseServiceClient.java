package com.vivo.unionsdk.remote;

public class BaseServiceClient {
}
