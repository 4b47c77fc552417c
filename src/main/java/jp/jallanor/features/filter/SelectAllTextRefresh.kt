/*
 * Wraps adapter.updateSelectAllText(holder) as a no-argument function object for one adapter and
 * holder.
 */
package jp.jallanor.features.filter

import kotlin.jvm.internal.Lambda

internal class SelectAllTextRefresh(
		private val adapter: PerformanceFilterAdapter,
		private val holder: PerformanceFilterAdapter.PerformanceFilterViewHolder
)
	: Lambda<Unit>(0), () -> Unit {
	override fun invoke() = adapter.updateSelectAllText(holder)
}
