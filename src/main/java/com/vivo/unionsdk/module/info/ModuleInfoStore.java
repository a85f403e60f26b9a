package com.vivo.unionsdk.module.info;

public class ModuleInfoStore {
}
