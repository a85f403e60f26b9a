package com.vivo.sdkplugin;

public class PluginManager {
}
