package com.vivo.unionsdk.config;

public class ConfigStore {
}
