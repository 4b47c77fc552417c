package jp.jallanor.utils

/**
 * Outcome of a local task such as building a short link: the value, or the failure's text.
 */
sealed class Result<out T> {
    data class Success<out T>(val data: T) : Result<T>()

    data class Error(val message: String) : Result<Nothing>()
}
