/*
 * Groups three URL lists: fatal-error, reset and external.
 */
package jp.jallanor.models.pocket

data class PocketConfig (
    val fatalErrorURLList : List<String>,
    val resetURLList : List<String>,
    val externalURLList : List<String>
        )
