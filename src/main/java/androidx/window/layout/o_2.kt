/*
 * Finds an Activity's window bounds on older platform levels and turns vendor extension folding
 * features into this library's FoldingFeature and WindowLayoutInfo values. The instance method a
 * reads bounds from the hidden window configuration, or from the default display when reflection
 * fails. It then pushes edges out to the real display size where the navigation bar height from b
 * or the display cutout fills the gap. The companion's c picks a bounds source by SDK level and
 * accepts a fold only if it spans the window in one direction, and d runs c over every extension
 * feature.
 */
package androidx.window.layout

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Point
import android.graphics.Rect
import android.os.Build
import android.util.Log
import android.view.DisplayCutout
import androidx.window.core.Bounds
import androidx.window.extensions.layout.FoldingFeature as OemFoldingFeature
import androidx.window.extensions.layout.WindowLayoutInfo as OemWindowLayoutInfo
import java.lang.reflect.Method

/**
 * Holds no fields, so the single instance kept in the companion's a is shared by every bounds
 * lookup in c.
 */
class o_2 : n_2 {

    // Reads the window bounds through the hidden window configuration, then widens them
    // by the navigation bar and the display cutout.
    @SuppressLint("BanUncheckedReflection", "BlockedPrivateApi")
    fun a(
        activity: Activity,
    ): Rect {
        // Filled once by either the reflective read or the display fallback, then edited edge by
        // edge and returned.
        val rect = Rect()
        val configuration = activity.resources.configuration
        try {
            val configurationField =
                Configuration::class.java.getDeclaredField("windowConfiguration")
            configurationField.isAccessible = true
            val windowConfiguration = configurationField[configuration]

            // Multi window mode invokes getBounds and any other mode invokes getAppBounds;
            // getDeclaredMethod finds only methods declared on the configuration's own class, not
            // inherited ones.
            val getMethodName =
                if (activity.isInMultiWindowMode) {
                    "getBounds"
                } else {
                    "getAppBounds"
                }
            val getBoundsMethod = windowConfiguration.javaClass.getDeclaredMethod(getMethodName)
            // set copies the coordinates, so the edge edits below change only this local rect.
            rect.set(getBoundsMethod.invoke(windowConfiguration) as Rect)
        } catch (e: ReflectiveOperationException) {
            // Only reflective failures land here; getRectSize then fills rect with the default
            // display's size, with left and top at zero.
            Log.w("o", e)
            val display = activity.windowManager.defaultDisplay
            display.getRectSize(rect)
        }

        // Get real size of the display
        val display = activity.windowManager.defaultDisplay
        val realSize = Point()
        display.getRealSize(realSize)

        // At most one navigation bar case applies. Example: bottom 2280, bar 120 and real height
        // 2400 give 2280 + 120 = 2400, so bottom becomes 2400; a right edge is widened the same
        // way; otherwise a left edge of exactly 120 moves to 0.
        if (!activity.isInMultiWindowMode) {
            val navigationBarHeight = b(activity)
            if (rect.bottom + navigationBarHeight == realSize.y) {
                rect.bottom += navigationBarHeight
            } else if (rect.right + navigationBarHeight == realSize.x) {
                rect.right += navigationBarHeight
            } else {
                if (rect.left == navigationBarHeight) {
                    rect.left = 0
                }
            }
        }

        // The cutout step runs only when the bounds are still smaller than the real display in
        // some dimension and the Activity is not in multi window mode.
        if ((rect.width() < realSize.x || rect.height() < realSize.y) && !activity.isInMultiWindowMode) {
            var displayCutout: DisplayCutout? = null
            val getDisplayInfoMethod: Method
            // Get the cutout of the display through the hidden DisplayInfo.
            try {
                // Any reflective failure, or a field value that is null or not a DisplayCutout,
                // leaves displayCutout null and skips the adjustment.
                val displayInfoClass = Class.forName("android.view.DisplayInfo")
                val displayInfoConstructor = displayInfoClass.getConstructor()
                displayInfoConstructor.isAccessible = true
                val displayInfo = displayInfoConstructor.newInstance()
                getDisplayInfoMethod =
                    display.javaClass.getDeclaredMethod(
                        "getDisplayInfo",
                        displayInfo.javaClass,
                    )
                getDisplayInfoMethod.isAccessible = true
                getDisplayInfoMethod.invoke(display, displayInfo)
                val displayCutoutField = displayInfo.javaClass.getDeclaredField("displayCutout")
                displayCutoutField.isAccessible = true
                displayCutout = displayCutoutField[displayInfo] as? DisplayCutout
            } catch (e: ReflectiveOperationException) {
                Log.w("o", e)
            }

            if (displayCutout != null) {
                // Each edge is checked on its own, closing a gap equal to that side's safe inset.
                // Example: top 80 with safeInsetTop 80 becomes 0; right 1000 on a 1080 wide
                // display with safeInsetRight 80 becomes 1080.
                if (rect.left == displayCutout.safeInsetLeft) {
                    rect.left = 0
                }
                if (realSize.x - rect.right == displayCutout.safeInsetRight) {
                    rect.right += displayCutout.safeInsetRight
                }
                if (rect.top == displayCutout.safeInsetTop) {
                    rect.top = 0
                }
                if (realSize.y - rect.bottom == displayCutout.safeInsetBottom) {
                    rect.bottom += displayCutout.safeInsetBottom
                }
            }
        }

        return rect
    }

    /**
     * getIdentifier returns 0 when the dimen is not found, so the height is then 0 and the
     * navigation bar checks compare edges directly with the real size.
     */
    fun b(context: Context): Int {
        val resources: Resources = context.resources
        val resourceId: Int =
            resources.getIdentifier(
                "navigation_bar_height",
                "dimen",
                "android",
            )
        return if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else {
            0
        }
    }

    companion object {
        @JvmField
        val a = o_2()

        /**
         * Returns null for any type other than fold or hinge or any state other than flat or half
         * opened, returning early before bounds are read, and also for bounds that fail the span
         * test.
         */
        @JvmStatic
        fun c(
            activity: Activity,
            feature: OemFoldingFeature,
        ): FoldingFeature? {
            val type =
                when (feature.type) {
                    OemFoldingFeature.TYPE_FOLD -> HardwareFoldingFeature.Type.FOLD
                    OemFoldingFeature.TYPE_HINGE -> HardwareFoldingFeature.Type.HINGE
                    else -> return null
                }
            val state =
                when (feature.state) {
                    OemFoldingFeature.STATE_FLAT -> FoldingFeature.State.FLAT
                    OemFoldingFeature.STATE_HALF_OPENED -> FoldingFeature.State.HALF_OPENED
                    else -> return null
                }
            val bounds = feature.bounds
            val foldLeft = bounds.left
            val foldTop = bounds.top
            val foldRight = bounds.right
            val foldBottom = bounds.bottom

            // R and later read current window metrics; Q reads the hidden getBounds and falls back
            // to a.a on reflective failure; P uses a.a; earlier levels use the display size
            // widened by the navigation bar, with no left edge or cutout step.
            val metricsBounds =
                when {
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> {
                        activity.windowManager.currentWindowMetrics.bounds
                    }

                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> {
                        val configuration = activity.resources.configuration
                        try {
                            val configurationField = Configuration::class.java.getDeclaredField("windowConfiguration")
                            configurationField.isAccessible = true
                            val windowConfiguration = configurationField[configuration]
                            val getBoundsMethod = windowConfiguration.javaClass.getDeclaredMethod("getBounds")
                            Rect(getBoundsMethod.invoke(windowConfiguration) as Rect)
                        } catch (e: ReflectiveOperationException) {
                            Log.w("o", e)
                            a.a(activity)
                        }
                    }

                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> {
                        a.a(activity)
                    }

                    else -> {
                        val rect = Rect()
                        val display = activity.windowManager.defaultDisplay
                        display.getRectSize(rect)

                        // The reported size may leave out the navigation bar; add it back
                        // when the Activity is not in multi window mode.
                        if (!activity.isInMultiWindowMode) {
                            val realSize = Point()
                            display.getRealSize(realSize)
                            val navigationBarHeight = a.b(activity)
                            if (rect.bottom + navigationBarHeight == realSize.y) {
                                rect.bottom += navigationBarHeight
                            } else if (rect.right + navigationBarHeight == realSize.x) {
                                rect.right += navigationBarHeight
                            }
                        }
                        rect
                    }
                }

            // A valid fold is not empty and spans the window in exactly one direction.
            val isEmptyFoldingRect = (foldBottom - foldTop == 0) && (foldRight - foldLeft == 0)

            // Example in a 1080 by 2400 window: a fold from x 540 to 540 over the full height is 0
            // by 2400, not empty, its height matches, and it is not smaller or equal in both
            // sizes, so it is valid. A 100 by 100 patch fails the mismatch test; a 1080 by 2400
            // rectangle fails the equality test.
            val isFeatureSizeMismatchBounds =
                ((foldRight - foldLeft) != metricsBounds.width() &&
                    (foldBottom - foldTop) != metricsBounds.height())
            val isFeatureSizeSmallerThanBounds =
                ((foldRight - foldLeft) < metricsBounds.width() &&
                    (foldBottom - foldTop) < metricsBounds.height())
            val isFeatureSizeEqualToBounds =
                ((foldRight - foldLeft) == metricsBounds.width() &&
                    (foldBottom - foldTop) == metricsBounds.height())

            val isValidBounds =
                !isEmptyFoldingRect &&
                    !isFeatureSizeMismatchBounds &&
                    !isFeatureSizeSmallerThanBounds &&
                    !isFeatureSizeEqualToBounds
            if (!isValidBounds) {
                return null
            }

            // The Bounds wrap the feature's rectangle as reported, not clipped to metricsBounds.
            return HardwareFoldingFeature(Bounds(feature.bounds), type, state)
        }

        @JvmStatic
        fun d(
            activity: Activity,
            info: OemWindowLayoutInfo,
        ): WindowLayoutInfo {
            // mapNotNull keeps the extension's order and drops non-fold features and folds that c
            // rejects, giving an empty list when none pass.
            val displayFeatures =
                info.displayFeatures.mapNotNull {
                    if (it is OemFoldingFeature) {
                        c(activity, it)
                    } else {
                        null
                    }
                }
            return WindowLayoutInfo(displayFeatures)
        }
    }
}
