package jp.jallanor.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image view that zooms with a pinch or a double tap (up to MAX_SCALE) and pans while zoomed.
 * A single tap is reported to the OnSingleTapListener; resetImage() goes back to the fitted image.
 */
class ZoomImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    interface OnSingleTapListener {
        fun onSingleTap()
    }

    private var onSingleTapListener: OnSingleTapListener? = null
    private val zoomMatrix = Matrix()
    private var scale = 1f

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            zoomBy(detector.scaleFactor, detector.focusX, detector.focusY)
            return true
        }
    })

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            onSingleTapListener?.onSingleTap()
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            if (scale > 1f) resetImage() else zoomBy(DOUBLE_TAP_SCALE, e.x, e.y)
            return true
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            if (scale <= 1f) return false
            zoomMatrix.postTranslate(-distanceX, -distanceY)
            applyZoom()
            return true
        }
    })

    fun setOnSingleTapListener(listener: OnSingleTapListener?) {
        onSingleTapListener = listener
    }

    /**
     * Back to the unzoomed, fitted image.
     */
    fun resetImage() {
        scale = 1f
        zoomMatrix.reset()
        scaleType = ScaleType.FIT_CENTER
    }

    private fun zoomBy(factor: Float, focusX: Float, focusY: Float) {
        val target = (scale * factor).coerceIn(1f, MAX_SCALE)
        if (scale == 1f && target > 1f) {
            // Start from the fitted image's own matrix so the zoom does not jump.
            zoomMatrix.set(imageMatrix)
            scaleType = ScaleType.MATRIX
        }
        zoomMatrix.postScale(target / scale, target / scale, focusX, focusY)
        scale = target
        if (scale == 1f) resetImage() else applyZoom()
    }

    private fun applyZoom() {
        imageMatrix = zoomMatrix
        invalidate()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        gestureDetector.onTouchEvent(event)
        // While zoomed the view keeps the gesture, so a pager around it does not take the pan.
        parent?.requestDisallowInterceptTouchEvent(scale > 1f)
        return true
    }

    companion object {
        private const val MAX_SCALE = 4f
        private const val DOUBLE_TAP_SCALE = 2f
    }
}
