package com.vivo.unionsdk.client.loader;

public class InitRunnable {
}
