/*
 * Does nothing when invoked; it is one shared object, visible only within the module.
 */
package jp.jallanor.features.home

internal object HomeSectionNoOpAction : () -> Unit {
    override fun invoke() = Unit
}
