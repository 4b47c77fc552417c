/*
 * Works as the same coroutine bridge as ApiCallBack. The difference is that a non-2xx response
 * resumes with LoginError, which carries the status code and the raw error body text, and no
 * maintenance parsing is done.
 */
package jp.jallanor.apis

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

class LoginApiCallBack<T>(con: Continuation<Result<T>>) : Callback<T> {
    private var continuation: Continuation<Result<T>>? = con
    var onFinished: () -> Unit = {}

    override fun onResponse(call: Call<T>, response: Response<T>) {
        onFinished()
        if (response.raw().isSuccessful) {
            @Suppress("UNCHECKED_CAST")
            continuation?.resume(Result.Success(response.body() as T))
        } else {
            // A missing error body is passed as an empty string.
            continuation?.resume(Result.LoginError(response.raw().code, response.errorBody()?.string() ?: ""))
        }
        // The continuation is cleared after either branch, so a repeated callback resumes nothing.
        continuation = null
    }

    override fun onFailure(call: Call<T>, t: Throwable) {
        Timber.e(t)
        // API Error
        continuation?.resume(Result.Error(t as Exception))
        continuation = null
    }

}
