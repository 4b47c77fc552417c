/*
 * Runs API calls on viewModelScope and turns each Result into LiveData signals for the screen. The
 * two pipeline methods differ only in the indicator they drive: the loading flag with
 * DataRepository loading marks, or a one-shot progress Event. Both pass the result to
 * handleResult, which posts a success Event or sends an error to one typed error event and to
 * apiErrorEvent. The caller's onSuccess or onNoDataSuccess runs only after a success. hasError is
 * shared state that any failure sets and a later success clears, and isReady combines it with
 * loading.
 */
package jp.jallanor.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import jp.jallanor.apis.Result
import jp.jallanor.apis.exceptions.ApiException
import jp.jallanor.repositories.DataRepository
import jp.jallanor.utils.Constants
import jp.jallanor.utils.Event
import jp.jallanor.utils.ExceptionEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

open class BaseViewModel : ViewModel() {
    /**
     * Set by handleResult on any failure and reset only after a later success has run its
     * callback, so one failed call keeps isReady false until some call succeeds.
     */
    var hasError = false
        private set
    /**
     * For each failed call, handleResult sets at most one of these four, chosen by error.type, and
     * pairs the exception with the caller's onError.
     */
    val networkErrorEvent = MutableLiveData<ExceptionEvent<Exception>>()
    val httpErrorEvent = MutableLiveData<ExceptionEvent<ApiException>>()
    val maintenanceErrorEvent = MutableLiveData<ExceptionEvent<ApiException>>()
    val unknownErrorEvent = MutableLiveData<ExceptionEvent<Exception>>()

    /**
     * Set on every failure unless ignoreErrorEvent is true or the 401 short-cut applies;
     * apiErrorData exposes it read-only.
     */
    val apiErrorEvent = MutableLiveData<Event<ApiException>>()
    val apiErrorData: LiveData<Event<ApiException>> = apiErrorEvent

    private val progressEvent = MutableLiveData<Event<Boolean>>()
    val progressData: LiveData<Event<Boolean>> = progressEvent

    private val successEvent = MutableLiveData<Event<Unit>>()
    val successData: LiveData<Event<Unit>> = successEvent

    /**
     * A plain Boolean rather than an Event, so it keeps its last value for isReady.
     */
    val loading = MutableLiveData<Boolean>()

    /**
     * Fires only for collection-related calls that fail with code 401, in place of all other error
     * signals.
     */
    val unauthorizedEvent = MutableLiveData<Unit>()

    fun <T> runPipeline(
        showProgressDialog: Boolean = true,
        apiCall: suspend CoroutineScope.() -> Result<T>,
        onError: ((Result.Error) -> Unit)? = null,
        onSuccess: (T & Any) -> Unit,
        onNoDataSuccess: (() -> Unit)? = null,
        showErrorAll: Boolean = false,
        showErrorDialog: Boolean = false,
        showNetworkErrorDialog: Boolean = false
    ) {
        // The flags keep their positional meaning: showErrorAll marks a call in the middle of a
        // chain, showErrorDialog suppresses the error events, showNetworkErrorDialog marks a
        // collection-related call.
        val showProgress = showProgressDialog
        val errorAction = onError
        val middleApi = showErrorAll
        val ignoreErrorEvent = showErrorDialog
        val isCollectRelated = showNetworkErrorDialog
        // The work runs in viewModelScope, so it is cancelled when the ViewModel is cleared and
        // the LiveData values are set on the main thread.
        viewModelScope.launch {
            if (showProgress) showLoading()

            val result = apiCall()
            val success = handleResult(result, errorAction, middleApi, ignoreErrorEvent, isCollectRelated)

            // handleResult returns null instead of throwing, so the indicator is hidden on failure
            // as well, and always before any callback runs.
            if (showProgress) hideLoading()

            if (success != null) {
                when {
                    // A Success with null data goes to the optional onNoDataSuccess. Any other
                    // data is cast to T & Any because handleResult returns Success<*>.
                    success.data == null -> onNoDataSuccess?.invoke()
                    else -> {
                        @Suppress("UNCHECKED_CAST")
                        onSuccess(success.data as (T & Any))
                    }
                }

                hasError = false
            }
        }
    }

    fun <T> runPipelineWithBlockLoading(
        showProgressDialog: Boolean = true,
        apiCall: suspend CoroutineScope.() -> Result<T>,
        onError: ((Result.Error) -> Unit)? = null,
        onSuccess: (T & Any) -> Unit,
        onNoDataSuccess: (() -> Unit)? = null,
        showErrorAll: Boolean = false,
        showErrorDialog: Boolean = false,
        showNetworkErrorDialog: Boolean = false
    ) {
        // The flags keep their positional meaning: showErrorAll marks a call in the middle of a
        // chain, showErrorDialog suppresses the error events, showNetworkErrorDialog marks a
        // collection-related call.
        val showProgress = showProgressDialog
        val errorAction = onError
        val middleApi = showErrorAll
        val ignoreErrorEvent = showErrorDialog
        val isCollectRelated = showNetworkErrorDialog
        viewModelScope.launch {
            // Uses one-shot progress Events instead of the loading flag, so DataRepository loading
            // marks and isReady are left untouched.
            if (showProgress) showProgressEvent()

            val result = apiCall()
            val success = handleResult(result, errorAction, middleApi, ignoreErrorEvent, isCollectRelated)

            if (showProgress) hideProgressEvent()

            if (success != null) {
                when {
                    success.data == null -> onNoDataSuccess?.invoke()
                    else -> {
                        @Suppress("UNCHECKED_CAST")
                        onSuccess(success.data as (T & Any))
                    }
                }

                hasError = false
            }
        }
    }

    // Returns the success result, or null after the error events and errorAction have been dispatched.
    private fun handleResult(
        result: Result<*>,
        errorAction: ((Result.Error) -> Unit)?,
        middleApi: Boolean,
        ignoreErrorEvent: Boolean,
        isCollectRelated: Boolean
    ): Result.Success<*>? {
        // Example: an HttpError with code 401 and isCollectRelated true sets only
        // unauthorizedEvent and skips errorAction. The same error with isCollectRelated false sets
        // httpErrorEvent and apiErrorEvent and then calls errorAction.
        when (result) {
            is Result.Success -> {
                // A call in the middle of a chain posts no success Event, so only the chain's last
                // call does.
                if (!middleApi) successEvent.value = Event(Unit)
                return result
            }

            else -> {
                hasError = true
                // Every result that is not a Success is treated as Result.Error.
                val error = result as Result.Error

                if (isCollectRelated && error.error != null && error.error!!.code == 401) {
                    unauthorizedEvent.value = Unit
                    return null
                }

                if (!ignoreErrorEvent) {
                    // Network failures publish ApiException(-1) and unrecognised types
                    // ApiException(-2). HTTP and maintenance failures pass on the server's own
                    // ApiException.
                    apiErrorEvent.value = when (error.type) {
                        Constants.ApiErrorType.NetworkError -> {
                            networkErrorEvent.value = ExceptionEvent(error.exception!!, errorAction)
                            Event(ApiException(-1))
                        }

                        Constants.ApiErrorType.HttpError -> {
                            httpErrorEvent.value =
                                ExceptionEvent(error.error!!, errorAction)
                            Event(error.error!!)
                        }

                        Constants.ApiErrorType.MaintenanceError -> {
                            maintenanceErrorEvent.value =
                                ExceptionEvent(error.error!!, errorAction)
                            Event(error.error!!)
                        }

                        else -> {
                            unknownErrorEvent.value = ExceptionEvent(error.exception!!, errorAction)
                            Event(ApiException(-2))
                        }
                    }
                }

                // Runs even when ignoreErrorEvent suppressed the events above.
                errorAction?.invoke(error)
            }
        }
        // Reached only on the error path.
        return null
    }

    fun showLoading() {
        // Each mark here must be balanced by hideLoading's markLoadingEnd, as the pipeline does.
        DataRepository.markLoadingStart()
        loading.value = true
    }

    fun hideLoading() {
        DataRepository.markLoadingEnd()
        loading.value = false
    }

    /**
     * True only when nothing is loading (a null value counts as not loading) and the last outcome
     * was not an error.
     */
    fun isReady(): Boolean = loading.value != true && !hasError

    fun showProgressEvent() {
        progressEvent.value = Event(true)
    }

    fun hideProgressEvent() {
        progressEvent.value = Event(false)
    }
}
