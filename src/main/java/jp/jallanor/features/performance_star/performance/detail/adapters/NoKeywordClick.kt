/*
 * A single shared no-argument callback that ignores every call.
 */
package jp.jallanor.features.performance_star.performance.detail.adapters

object NoKeywordClick : () -> Unit {

    // 何もしない
    override fun invoke() {

    }
}
