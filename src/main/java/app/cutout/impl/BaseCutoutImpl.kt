/*
 * Computes display-cutout insets for the device's rotation from a dimension resource looked up by
 * decoded name. `getStatusBarInsets` reads that dimension and passes it to `getRotatedInsets`,
 * which places it on one edge of a `Rect`. The base `isSupported` returns false, so subclasses
 * override it and may override the inset lookup.
 */
package app.cutout.impl

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.view.Surface
import android.view.WindowManager
import app.device.codec.StringDecoder
import app.device.codec.XorDecoder

open class BaseCutoutImpl {
    /**
     * Places `defaultWidth` on the edge facing the cutout for the current display rotation. For
     * example, 80 at `ROTATION_90` gives `Rect(80, 0, 0, 0)`, and 80 at `ROTATION_0` gives a top
     * inset of 80.
     */
    fun getRotatedInsets(context: Context, defaultWidth: Int): Rect {
        (context.getSystemService(StringDecoder.decodeString(byteArrayOf(), 152)) as WindowManager).defaultDisplay.apply {
            return when (rotation) {
                Surface.ROTATION_90/*1*/ -> Rect(defaultWidth, 0, 0, 0)
                Surface.ROTATION_270/*3*/ -> Rect(0, 0, defaultWidth, 0)
                Surface.ROTATION_0/*0*/ -> Rect(
                    0, defaultWidth, 0, 0
                )
                else -> Rect(0, 0, 0, 0)
            }
        }
    }

    @SuppressLint("InternalInsetResource", "DiscouragedApi")
    open fun getStatusBarInsets(context: Context): Rect {
        val resourceId = context.resources.getIdentifier(
            StringDecoder.decodeString(byteArrayOf(), 188),
            XorDecoder.decodeString(byteArrayOf(), 132),
            XorDecoder.decodeString(byteArrayOf(), 252)
        )
        // `getIdentifier` returns 0 when the resource does not exist, so a missing resource yields
        // a zero inset instead of a lookup error.
        val defaultOffset= if (resourceId > 0){
            context.resources.getDimensionPixelOffset(resourceId)
        } else {
            0
        }
        return getRotatedInsets(context, defaultOffset)
    }

    /**
     * The base class reports no support, which makes `CutoutHelper.getCompatInsets` return an
     * empty `Rect` for unrecognised brands.
     */
    open fun isSupported(context: Context): Boolean = false
}
