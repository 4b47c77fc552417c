package jp.jallanor.apis

import retrofit2.Call
import retrofit2.Callback

/**
 * Shared by the Retrofit managers: starts a call asynchronously and hands its outcome to the
 * callback, which resumes the waiting coroutine.
 */
open class BaseRetrofitManager {
    fun <T> exclusiveRun(call: Call<T>, callback: Callback<T>) {
        call.enqueue(callback)
    }
}
