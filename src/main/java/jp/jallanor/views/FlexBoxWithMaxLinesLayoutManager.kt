package jp.jallanor.views

import android.content.Context
import com.google.android.flexbox.FlexLine
import com.google.android.flexbox.FlexboxLayoutManager

/**
 * A FlexboxLayoutManager that lays out at most maxLines lines; items that would wrap beyond the
 * last line are not shown. 0 or less means no limit.
 */
class FlexBoxWithMaxLinesLayoutManager(context: Context) : FlexboxLayoutManager(context) {
    var maxLines = 0

    override fun getFlexLinesInternal(): MutableList<FlexLine> {
        val lines = super.getFlexLinesInternal()
        if (maxLines > 0 && lines.size > maxLines) {
            lines.subList(maxLines, lines.size).clear()
        }
        return lines
    }
}
