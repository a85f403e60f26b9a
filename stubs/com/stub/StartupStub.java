// Stand-in for the app shell's start-up hook, native code that can't be had here; the app goes on as it does after the hook returns.
package com.stub;

public final class StartupStub {
    private StartupStub() {
    }

    public static void onStartup() {
    }
}
