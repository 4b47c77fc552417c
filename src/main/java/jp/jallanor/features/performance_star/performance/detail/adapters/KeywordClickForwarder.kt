/*
 * Wraps a PerformanceInformationGroupAdapter as a (String) -> Unit that passes each value to its
 * onKeywordClick.
 */
package jp.jallanor.features.performance_star.performance.detail.adapters

class KeywordClickForwarder(private val adapter: PerformanceInformationGroupAdapter) :
    (String) -> Unit {
    override fun invoke(value: String) {
        adapter.onKeywordClick(value)
    }
}
