/*
 * Wraps one list of strings in a property that can be reassigned.
 */
package jp.jallanor.models.pocket

data class ImmutableStringList(var stringList: List<String>)
