package com.vivo.sdkplugin.config;

public class PluginConfig {
}
