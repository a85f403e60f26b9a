package com.vivo.unionsdk.open;

public class OrderResultInfo {
}
