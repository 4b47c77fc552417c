/*
 * Represents an API call's outcome as a success with data, a login failure with code and source,
 * or an error whose category is set once at construction.
 */
package jp.jallanor.apis

import java.io.IOException
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException

import jp.jallanor.apis.exceptions.ApiException
import jp.jallanor.utils.Constants

sealed class Result<out R> {

    data class Success<out T>(val data: T) : Result<T>()

    data class LoginError(val code: Int, val source: String) : Result<Nothing>()

    data class Error(
        val exception: Exception? = null,
        val error: ApiException? = null
    ) : Result<Nothing>() {
        /**
         * Stays OtherError when neither argument is given or the exception is neither runtime nor
         * IO; it is a var, so callers can reassign it.
         */
        var type: Constants.ApiErrorType = Constants.ApiErrorType.OtherError

        init {
            if (exception != null) {
                // The IOException branch already covers every socket and SSL type listed after it.
                type = when (exception) {
                    is RuntimeException,
                    is IOException,
                    is SocketException,
                    is SocketTimeoutException,
                    is UnknownHostException,
                    is ConnectException,
                    is SSLException,
                    is SSLHandshakeException -> Constants.ApiErrorType.NetworkError
                    else -> type
                }
            }

            // Runs after the exception check, so a timeout plus an ApiException yields the
            // code-mapped type.
            if (error != null) {
                type = Constants.getErrorTypeByCode(error.code)
            }
        }
    }
}
