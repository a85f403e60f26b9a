package com.vivo.plugin.aidl;

public class ExecuteServiceAIDL {
}
