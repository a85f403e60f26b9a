package com.vivo.unionsdk.module.load;

import android.content.Context;

/** A feature module the game names in its init params; started once the SDK is up. */
public interface Module {
    void start(Context context);
}
