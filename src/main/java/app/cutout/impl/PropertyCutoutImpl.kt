/*
 * Detects cutout support by comparing a system property, read reflectively, with a decoded
 * expected value. Its inset lookup tries its own dimension resource first. If that is absent or
 * zero, it falls back to the base class lookup.
 */
package app.cutout.impl

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import app.device.codec.StringDecoder
import app.device.codec.XorDecoder

class PropertyCutoutImpl : BaseCutoutImpl() {
    override fun isSupported(context: Context): Boolean {
        return getProperty(
            XorDecoder.decodeString(byteArrayOf(), 64),
            XorDecoder.decodeString(byteArrayOf(), 233)
        ) == StringDecoder.decodeString(byteArrayOf(), 20)
    }

    @SuppressLint("PrivateApi")
    fun getProperty(key: String, defaultValue: String): String {
        // The inner catch handles ordinary exceptions by printing them. The outer catch swallows
        // any other `Throwable`, so every failure ends in `defaultValue`.
        try {
            try {
                val targetClass = Class.forName(className)
                val getMethod =
                    targetClass.getMethod(StringDecoder.decodeString(byteArrayOf(), 233), String::class.java, String::class.java)
                // The invoked method is treated as static, so the receiver passed to `invoke` is
                // ignored. The result is cast to `String`.
                return getMethod.invoke(targetClass, key, defaultValue) as String
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Throwable) {
            // any other failure also falls back to the default value
        }
        return defaultValue
    }

    /**
     * This is resolved when the instance is constructed and is read by `getProperty` on each call.
     */
    val className: String = StringDecoder.decodeString(byteArrayOf(), 163)

    override fun getStatusBarInsets(context: Context): Rect {
        val id =
            context.resources.getIdentifier(
                StringDecoder.decodeString(byteArrayOf(), 101),
                XorDecoder.decodeString(byteArrayOf(), 3),
                StringDecoder.decodeString(byteArrayOf(), 200)
            )
        val defaultWidth = if (id > 0) context.resources.getDimensionPixelSize(id) else 0

        // A zero size, from either a missing resource or a zero dimension, delegates to the base
        // resource lookup. Otherwise the size is placed on the rotated edge.
        return if (defaultWidth == 0) super.getStatusBarInsets(context) else getRotatedInsets(
            context,
            defaultWidth
        )
    }
}
