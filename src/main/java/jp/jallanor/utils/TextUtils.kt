/*
 * Truncates a laid-out TextView whose text runs past maxLine lines so that the last allowed line
 * ends with an ellipsis and a tappable suffix. ViewMoreSpan covers that suffix, calls the supplied
 * callback on tap and draws it in a fixed color with optional underline. tv.layout must already
 * exist; when it is null the resulting NullPointerException is caught and printed.
 */
package jp.jallanor.utils

import android.graphics.Color
import android.graphics.Paint
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

object TextUtils {
    fun makeTextShowMoreEnd(
        tv: TextView,
        maxLine: Int,
        endPattern: String,
        onViewMoreClicked: () -> Unit
    ) {
        try {
            // Text that already fits in maxLine lines is left unchanged.
            if (tv.layout.lineCount <= maxLine) return
            // A maxLine of zero or less also leaves the text unchanged.
            if (maxLine > 0) {
                val viewMore = "…$endPattern"
                val measureTxt = Paint().apply {
                    textSize = tv.textSize
                    typeface = tv.typeface
                }
                val moreLen = measureTxt.measureText(viewMore)
                val start = tv.layout.getLineStart(maxLine - 1)
                var end = tv.layout.getLineEnd(maxLine - 1)
                val text = tv.text
                // This is the drawn width of that line's text, so the shortened line plus the
                // suffix must come out strictly narrower than the original line.
                val viewWidth = tv.layout.getLineWidth(maxLine - 1)
                // Shorten the last visible line until it fits together with the "view more" suffix
                while (end > start) {
                    // For example, with a 300 px line and a 60 px suffix, characters are dropped
                    // until the kept part is under 240 px; if none fit, end reaches start.
                    if (measureTxt.measureText(text.subSequence(start, end).toString()) + moreLen < viewWidth)
                        break
                    --end
                }
                val ss = SpannableStringBuilder()
                    .append(text.subSequence(0, end))
                    .append(viewMore)
                if (endPattern.isNotEmpty()) {
                    // The span starts after the ellipsis, so only endPattern itself is clickable:
                    // for "more" it covers the last 4 characters.
                    ss.setSpan(
                        ViewMoreSpan(onViewMoreClicked = onViewMoreClicked),
                        ss.length - endPattern.length,
                        ss.length,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
                tv.text = ss
            }
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
    }

    open class ViewMoreSpan(
        private var isUnderline: Boolean = false,
        private val onViewMoreClicked: () -> Unit
    ) : ClickableSpan() {
        override fun onClick(widget: View) {
            onViewMoreClicked()
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = isUnderline
            ds.color = Color.parseColor("#CAAB68")
        }
    }
}
