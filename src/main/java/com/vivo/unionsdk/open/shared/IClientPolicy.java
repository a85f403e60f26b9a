package com.vivo.unionsdk.open.shared;

public interface IClientPolicy {
}
