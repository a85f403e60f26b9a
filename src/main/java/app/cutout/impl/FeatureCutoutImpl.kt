/*
 * Reports cutout support only when the package manager lists a system feature whose name is a
 * decoded string.
 */
package app.cutout.impl

import android.content.Context
import app.device.codec.XorDecoder

class FeatureCutoutImpl : BaseCutoutImpl() {
    override fun isSupported(context: Context): Boolean {
        return context.packageManager.hasSystemFeature(XorDecoder.decodeString(byteArrayOf(), 81))
    }
}
