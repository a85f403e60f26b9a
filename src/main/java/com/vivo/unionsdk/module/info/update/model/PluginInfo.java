package com.vivo.unionsdk.module.info.update.model;

public class PluginInfo {
}
