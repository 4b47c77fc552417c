/*
 * Wraps the list of past search strings in one object.
 */
package jp.jallanor.models

import androidx.annotation.Keep

@Keep
data class SearchHistory(
    var searchHistory: List<String>
)
