/*
 * Cutout implementation whose support test and status-bar inset come from no-argument methods on
 * classes loaded by name through the context's class loader. isSupported returns the reflected
 * boolean directly. getStatusBarInsets reads a second flag and an int array, then passes one entry
 * to getRotatedInsets. A missing class or method gives false or an inset of 0.
 */
package app.cutout.impl

import android.content.Context
import android.graphics.Rect
import app.device.codec.StringDecoder
import app.device.codec.XorDecoder

class HookProbe : BaseCutoutImpl() {

    override fun isSupported(context: Context): Boolean {
        return queryHookFlag(context)
    }

    // Calls a static boolean method on a class looked up through reflection
    fun queryHookFlag(context: Context): Boolean {
        try {
            val utilsClass = context.getClassLoader().loadClass(StringDecoder.decodeString(byteArrayOf(), 113))
            val method = utilsClass.getMethod(StringDecoder.decodeString(byteArrayOf(), 199))
            val result = method.invoke(utilsClass)
            if (result == null) {
                throw NullPointerException(XorDecoder.decodeString(byteArrayOf(), 76))
            }
            return result as Boolean
        } catch (ex: ClassNotFoundException) {
            ex.printStackTrace()
        } catch (ex: NoSuchMethodException) {
            ex.printStackTrace()
        }
        return false
    }

    override fun getStatusBarInsets(context: Context): Rect {
        // Stays 0 unless every reflective step succeeds and the flag is true, so any failure gives
        // the same result as a false flag.
        var topRotation = 0

        try {
            val utilsClass = context.getClassLoader().loadClass(StringDecoder.decodeString(byteArrayOf(), 220))
            val isRotatedMethod = utilsClass.getMethod(StringDecoder.decodeString(byteArrayOf(), 105))
            val isRotated = isRotatedMethod.invoke(utilsClass)
            if (isRotated == null) {
                throw NullPointerException(XorDecoder.decodeString(byteArrayOf(), 4))
            }
            val rotated = isRotated as Boolean

            val insetsMethod = utilsClass.getMethod(StringDecoder.decodeString(byteArrayOf(), 155))
            val insetsResult = insetsMethod.invoke(utilsClass)
            if (insetsResult == null) {
                throw NullPointerException(XorDecoder.decodeString(byteArrayOf(), 241))
            }
            val insets = insetsResult as IntArray

            // Only the second entry is used, and only when the flag is set
            if (rotated) {
                // Example: a true flag with the array [0, 80] sets topRotation to 80; an array
                // shorter than two entries throws, is caught below, and leaves 0.
                topRotation = insets[1]
            }
        } catch (ex: ClassNotFoundException) {
            ex.printStackTrace()
        } catch (ex: NoSuchMethodException) {
            ex.printStackTrace()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        // The result always comes from getRotatedInsets, whether or not the reflection succeeded.
        return getRotatedInsets(context, topRotation)
    }
}
