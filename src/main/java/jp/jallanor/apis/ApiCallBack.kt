/*
 * Connects a Retrofit Callback to a suspended coroutine. A response or a failure resumes the
 * stored continuation with a Result, and the continuation is then cleared so that any later
 * callback resumes nothing. onFinished runs first on every response but is not called from
 * onFailure.
 */
package jp.jallanor.apis

import com.google.gson.Gson
import jp.jallanor.apis.exceptions.ApiException
import jp.jallanor.models.api.MaintenanceErrorResponse
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

class ApiCallBack<T>(con: Continuation<Result<T>>) : Callback<T> {
    private var continuation: Continuation<Result<T>>? = con
    var onFinished: () -> Unit = {}

    override fun onResponse(call: Call<T>, response: Response<T>) {
        onFinished()
        // Any 2xx status counts as success. The body is cast to T without a null check, so an
        // empty body resumes with null.
        if (response.raw().isSuccessful) {
            @Suppress("UNCHECKED_CAST")
            continuation?.resume(Result.Success(response.body() as T))
            continuation = null
        } else {
            // Only a 503 error body is parsed as a maintenance response. For any other code, a
            // missing body or malformed JSON, errorModel is null, and the title and message then
            // fall back to empty strings.
            val errorModel: MaintenanceErrorResponse? = try {
                // Maintenance error: code = 503
                if (response.raw().code == 503) {
                    Gson().fromJson(response.errorBody()?.string() ?: "", MaintenanceErrorResponse::class.java)
                } else {
                    null
                }
            } catch (e: Exception) {
                null
            }
            continuation?.resume(
                Result.Error(
                    null,
                    ApiException(
                        code = response.raw().code,
                        maintenanceTitle = errorModel?.maintenance?.getOrNull(0)?.title ?: "",
                        maintenanceMessage = errorModel?.maintenance?.getOrNull(0)?.message ?: ""
                    )
                )
            )
            continuation = null
        }
    }

    /**
     * Failures reported by Retrofit are logged and then resumed as an Error that carries the
     * throwable.
     */
    override fun onFailure(call: Call<T>, t: Throwable) {
        Timber.e(t)
        // API Error
        continuation?.resume(Result.Error(t as Exception))
        continuation = null
    }

}
