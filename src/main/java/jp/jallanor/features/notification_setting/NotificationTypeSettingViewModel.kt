package jp.jallanor.features.notification_setting

import android.content.Context
import androidx.activity.f_2
import androidx.lifecycle.r_2
import jp.jallanor.apis.Result
import jp.jallanor.base.BaseViewModel
import jp.jallanor.repositories.ApiRepository
import jp.jallanor.repositories.DataRepository
import jp.jallanor.utils.Event
import helpers.KotlinIntrinsics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class NotificationTypeSettingViewModel : BaseViewModel() {
    /**
     * Toggles start enabled, so an untouched screen sends the first value of each pair.
     */
    var firstSegmentEnabled = true
    var secondSegmentEnabled = true
    var thirdSegmentEnabled = true
    var fourthSegmentEnabled = true

    val collectionLoadedEvent = r_2<Event<Unit>>()
    val errorEvent = r_2<Event<Result.Error>>()

    fun getCollectionList() {
        // Without login the fetch is skipped but the loaded event still fires, so observers
        // continue; the stored collection response stays unchanged.
        if (!ApiRepository.isLoggedIn()) {
            collectionLoadedEvent.l(Event(Unit))
            return
        }
        runPipelineWithBlockLoading(
            isBlock = true,
            block = {
                ApiRepository.getCollectionList()
            },
            onError = {
                f_2.t(it, errorEvent)
            },
            onSuccess = {
                DataRepository.notificationCollectionResponse = it
                collectionLoadedEvent.l(Event(Unit))
            },
            enableLoading = true, isCancelable = true
        )
    }

    suspend fun getAccountInfo(onFinish: (Boolean) -> Unit) {
        // onFinish is called once, with false for any non-success result, before loading is marked
        // ended.
        DataRepository.markLoadingStart()
        val result = ApiRepository.getAccountInfo("")
        if (result is Result.Success) {
            val data = result.data
            // Only customer type 20 reports true.
            onFinish(data?.customerType != null && data.customerType == 20)
        } else onFinish(false)
        DataRepository.markLoadingEnd()
    }

    suspend fun setUserSegments(context: Context, onFinish: (Boolean) -> Unit) {
        // Written on the IO dispatcher and read only after that withContext returns, so the Main
        // block sees the final value.
        var sendResult = false
        withContext(Dispatchers.IO) {
            // Each segment key gets one of two values depending on its toggle.
            sendResult = KotlinIntrinsics.sendUserSegments(
                context.applicationContext,
                mapOf(
                    "1666" to arrayOf(if (firstSegmentEnabled) "38032" else "38033"),
                    "1667" to arrayOf(if (secondSegmentEnabled) "38034" else "38035"),
                    "1668" to arrayOf(if (thirdSegmentEnabled) "38036" else "38037"),
                    "1669" to arrayOf(if (fourthSegmentEnabled) "38038" else "38039")
                )
            )
        }
        // The callback runs on the main thread only after the send completes.
        withContext(Dispatchers.Main) {
            DataRepository.markLoadingEnd()
            onFinish(sendResult)
        }
    }
}
