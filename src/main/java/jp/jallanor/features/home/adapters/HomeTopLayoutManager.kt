/*
 * Vertical, non-reversed linear layout that reports it cannot scroll in either direction.
 */
package jp.jallanor.features.home.adapters

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager

class HomeTopLayoutManager(context: Context) : LinearLayoutManager(context, VERTICAL, false) {

    override fun canScrollHorizontally() = false

    override fun canScrollVertically() = false
}
