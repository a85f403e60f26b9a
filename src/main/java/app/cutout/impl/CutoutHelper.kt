/*
 * Computes the area of an activity window that is free of the display cutout. On API 28 and later
 * it reads the platform `DisplayCutout`. On API 26–27 it selects a brand-specific `BaseCutoutImpl`
 * by `Build.BRAND`, and below that it reports no cutout. `getSafeInsets` shrinks the visible
 * display frame by whichever insets apply.
 */
package app.cutout.impl

import android.app.Activity
import android.graphics.Rect
import android.os.Build
import android.view.DisplayCutout
import androidx.annotation.RequiresApi
import app.device.codec.StringDecoder
import app.device.codec.XorDecoder
import java.util.Locale

object CutoutHelper {
    fun getBrand(): String =
        Build.BRAND

    @RequiresApi(Build.VERSION_CODES.O)
    fun getImpl(): BaseCutoutImpl =
        when (getBrand().toUpperCase(Locale.ROOT)) {
            XorDecoder.decodeString(byteArrayOf(), 169)-> ReflectionCutoutImpl()
            XorDecoder.decodeString(byteArrayOf(), 49)-> PropertyCutoutImpl()
            StringDecoder.decodeString(byteArrayOf(), 4)-> FeatureCutoutImpl()
            StringDecoder.decodeString(byteArrayOf(), 194)-> VendorCutoutImpl()
            else-> BaseCutoutImpl()
        }

    @RequiresApi(Build.VERSION_CODES.O)
    fun getCompatInsets(activity: Activity): Rect {
        val cutoutImpl = getImpl()
        // An unsupported device gets an empty `Rect`, so `getSafeInsets` returns the visible frame
        // unchanged.
        return if (cutoutImpl.isSupported(activity)) cutoutImpl.getStatusBarInsets(activity) else Rect()
    }

    /**
     * The decor view must be attached to a window when this is called, because `rootWindowInsets`
     * is force-unwrapped.
     */
    @RequiresApi(Build.VERSION_CODES.P)
    fun getDisplayCutout(activity: Activity): DisplayCutout? =
        activity.window.decorView.rootWindowInsets!!.displayCutout

    @JvmStatic
    fun hasCutout(activity: Activity): Boolean =
        when {
            // On API 28 and later only the platform cutout is consulted, and the brand
            // implementations are ignored.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> {
                getDisplayCutout(
                    activity
                ) != null
            }
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                getImpl().isSupported(activity)
            }
            else -> {
                false
            }
        }

    /**
     * Uses the cutout's safe insets per edge; with no cutout every inset is 0.
     */
    @RequiresApi(Build.VERSION_CODES.P)
    fun getCutoutInsets(activity: Activity): Rect =
        getDisplayCutout(activity)?.let {
            Rect(it.safeInsetLeft, it.safeInsetTop, it.safeInsetRight, it.safeInsetBottom)
        } ?: Rect()

    fun getVisibleFrame(activity: Activity): Rect =
        Rect().apply {
            activity.window.decorView.getWindowVisibleDisplayFrame(this)
        }

    /**
    获取屏幕安全显示区域
     */
    @JvmStatic
    fun getSafeInsets(activity: Activity): Rect {
        // The frame is read before the insets are chosen, and the insets are then subtracted from
        // it edge by edge.
        val visibleFrame= getVisibleFrame(activity)
        val insets =
            when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> {
                    getCutoutInsets(activity)
                }
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                    getCompatInsets(activity)
                }
                else -> {
                    Rect(0, 0, 0, 0)
                }
            }
        // For example, a visible frame (0, 0, 1080, 2340) with a top inset of 80 becomes (0, 80,
        // 1080, 2340), and a right inset moves `right` inwards.
        return visibleFrame.apply {
            left += insets.left
            top += insets.top
            right -= insets.right
            bottom -= insets.bottom
        }
    }
}
