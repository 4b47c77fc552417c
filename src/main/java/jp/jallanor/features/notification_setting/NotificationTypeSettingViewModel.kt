/*
 * Backs a notification-type settings screen with four on/off segment toggles, a collection-list
 * fetch, an account-type check and a push-segment upload. The collection fetch reports through
 * LiveData events and stores its response in the shared DataRepository. The account check and
 * segment upload report through onFinish callbacks and end DataRepository's shared loading state;
 * only the account check also marks its start.
 */
package jp.jallanor.features.notification_setting

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import jp.jallanor.apis.Result
import jp.jallanor.base.BaseViewModel
import jp.jallanor.repositories.ApiRepository
import jp.jallanor.repositories.DataRepository
import jp.jallanor.utils.Event
import push.PushUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NotificationTypeSettingViewModel : BaseViewModel() {
    /**
     * All four toggles start true, so if the screen never changes them, setUserSegments sends each
     * key its first value.
     */
    @JvmField var firstSegmentEnabled = true
    @JvmField var secondSegmentEnabled = true
    @JvmField var thirdSegmentEnabled = true
    @JvmField var fourthSegmentEnabled = true

    val collectionLoadedEvent = MutableLiveData<Event<Unit>>()
    val errorEvent = MutableLiveData<Event<Result.Error>>()

    fun getCollectionList() {
        // When logged out, no request is made, but the loaded event still fires so observers carry
        // on, and the stored collectionResponse keeps its previous value.
        if (!ApiRepository.isLoggedIn()) {
            collectionLoadedEvent.postValue(Event(Unit))
            return
        }
        runPipelineWithBlockLoading(
            true,
            {
                ApiRepository.getCollectionList()
            },
            {
                errorEvent.value = Event(it)
            },
            {
                // The response is stored before the event is posted, so an observer reading
                // DataRepository on the event sees the new list.
                DataRepository.collectionResponse = it
                collectionLoadedEvent.postValue(Event(Unit))
            },
            null, false, true, true
        )
    }

    fun getAccountInfo(onFinish: (Boolean) -> Unit) = viewModelScope.launch {
        DataRepository.markLoadingStart()
        val result = ApiRepository.getAccountInfo("")
        if (result is Result.Success) {
            val data = result.data
            // Only customer type 20 reports true.
            onFinish(data?.customerType != null && data.customerType == 20)
        } else onFinish(false)
        DataRepository.markLoadingEnd()
    }

    fun setUserSegments(context: Context, onFinish: (Boolean) -> Unit) = viewModelScope.launch {
        // Assigned inside the IO block and read after it; withContext suspends until that block
        // finishes, so the later read sees the upload result.
        var sendResult = false
        withContext(Dispatchers.IO) {
            // Each segment key gets one of two values depending on its toggle.
            sendResult = PushUtils.setUserSegments(
                context.applicationContext,
                mapOf(
                    "1666" to arrayOf(if (firstSegmentEnabled) "38032" else "38033"),
                    "1667" to arrayOf(if (secondSegmentEnabled) "38034" else "38035"),
                    "1668" to arrayOf(if (thirdSegmentEnabled) "38036" else "38037"),
                    "1669" to arrayOf(if (fourthSegmentEnabled) "38038" else "38039")
                )
            )
        }
        // Switching to Main lets onFinish touch the UI; the loading end runs before the callback.
        withContext(Dispatchers.Main) {
            DataRepository.markLoadingEnd()
            onFinish(sendResult)
        }
    }
}
