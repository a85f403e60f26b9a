/*
 * Detects cutout support by calling a static method on a class found by reflection, once with flag
 * 32 and once with flag 8.
 */
package app.cutout.impl

import android.annotation.SuppressLint
import android.content.Context
import app.device.codec.StringDecoder
import app.device.codec.XorDecoder

class ReflectionCutoutImpl : BaseCutoutImpl() {
    override fun isSupported(context: Context): Boolean {
        // The non-short-circuit `or` queries both flags every time, and support is reported if
        // either one is set.
        return checkFlag(32) or checkFlag(8)
    }

    @SuppressLint("PrivateApi")
    fun checkFlag(flag: Int): Boolean {
        try {
            val targetClass = Class.forName(
                StringDecoder.decodeString(byteArrayOf(), 182)
            )
            // The parameter type is `Int::class.javaPrimitiveType` so that lookup finds a method
            // taking a primitive `int`.
            val method = targetClass.getMethod(XorDecoder.decodeString(byteArrayOf(), 192), Int::class.javaPrimitiveType)
            return method.invoke(targetClass, flag) as Boolean
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        }
        // Only a missing class or a missing method gives false here; any other exception
        // propagates to the caller.
        return false
    }
}
