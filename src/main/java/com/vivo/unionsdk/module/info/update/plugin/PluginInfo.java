package com.vivo.unionsdk.module.info.update.plugin;

public class PluginInfo {
}
