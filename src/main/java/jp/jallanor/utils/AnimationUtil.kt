package jp.jallanor.utils

import android.view.animation.Animation
import android.view.animation.TranslateAnimation

/**
 * Slide animations for a bar at the top of the screen: out of view upwards, and back into place.
 */
object AnimationUtil {
    private const val DURATION = 300L

    /** Slides the view up by its own height, out of sight, and keeps it there. */
    fun moveToViewTop(): Animation = slide(0f, -1f)

    /** Slides the view down from above back into its own place. */
    fun moveToViewLocation(): Animation = slide(-1f, 0f)

    private fun slide(fromY: Float, toY: Float): Animation =
        TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY
        ).apply {
            duration = DURATION
            fillAfter = true
        }
}
