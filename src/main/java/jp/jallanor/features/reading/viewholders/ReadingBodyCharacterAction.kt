/*
 * A singleton no-argument function whose invoke does nothing.
 */
package jp.jallanor.features.reading.viewholders

object ReadingBodyCharacterAction : () -> Unit {
    override fun invoke() {}
}
