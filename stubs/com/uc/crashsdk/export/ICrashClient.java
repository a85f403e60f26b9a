// Stand-in for the crash SDK's client callback type; the app hands an implementation to the SDK's init by reflection.
package com.uc.crashsdk.export;

public interface ICrashClient {
}
