package app.cutout.impl

import android.app.Activity
import android.content.Context
import android.os.Build

// A vendor with no notch API of its own: the platform's display cutout (API 28+) of the activity's window.
class VendorCutoutImpl : BaseCutoutImpl() {
    override fun isSupported(context: Context): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && context is Activity &&
            context.window.decorView.rootWindowInsets?.displayCutout != null
}
