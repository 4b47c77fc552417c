package jp.jallanor.features.account.notice

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import jp.jallanor.repositories.DataRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import push.PushUtils
import popinfo.request.MessageSyncTask
import app.popinfo2.MessageUtils
import java.io.IOException

/**
 * Holds four notification flags that getUserSegments fills from the server's segment list and
 * setUserSegments sends back as segment values, so a screen can load, edit and then save them.
 */
class NoticeSettingViewModel : ViewModel() {
    @JvmField var optionOne = false
    @JvmField var optionTwo = false
    @JvmField var optionThree = false
    @JvmField var optionFour = false

    /**
     * 通知設定を取得
     */
    fun getUserSegments(
        context: Context,
        onFinish: (sendResult: Boolean) -> Unit
    ) {
        // Runs in viewModelScope, so the work is cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            var sendResult = false

            withContext(Dispatchers.IO) {
                var segmentList = ArrayList<HashMap<String, String>>()
                try {
                    val json = MessageSyncTask(context).execute(context) as JSONObject
                    segmentList = MessageUtils.parseSegmentList(context, json, true)
                } catch (ie: IOException) {
                } catch (je: JSONException) {
                }

                // The list is still empty if either exception was caught, so the result is false
                // and no flag changes.
                sendResult = segmentList.isNotEmpty()
                if (sendResult.not()) {
                    return@withContext
                }

                val finalSegmentList = ArrayList<HashMap<String, String>>()
                segmentList.forEach {
                    // Entries without an "is_set" key are kept too, because null is not equal to
                    // "false".
                    if (it["is_set"] != "false") {
                        finalSegmentList.add(it)
                    }
                }

                val segmentIds = ArrayList<String?>()
                finalSegmentList.forEach {
                    segmentIds.add(it["key_id"])
                }

                // An option is on unless its segment holds the "off" value
                finalSegmentList.forEach {
                    // Keys not listed here are ignored, and a flag whose key is absent keeps its
                    // previous value.
                    when (it["key_id"]) {
                        "1666" -> optionOne = it["value_id"] != "38033"
                        "1667" -> optionTwo = it["value_id"] != "38035"
                        "1668" -> optionThree = it["value_id"] != "38037"
                        "1669" -> optionFour = it["value_id"] != "38039"
                    }
                }
            }
            // markLoadingEnd runs on the main thread after both success and failure, before the
            // callback gets the result.
            withContext(Dispatchers.Main) {
                DataRepository.markLoadingEnd()
                onFinish(sendResult)
            }
        }
    }

    /**
     * プッシュ通知設定を更新
     */
    fun setUserSegments(
        context: Context,
        onFinish: (sendResult: Boolean) -> Unit
    ) {
        viewModelScope.launch {
            var sendResult = false

            withContext(Dispatchers.IO) {
                // Each flag picks one of two ids for its key: optionOne true sends "38032", and
                // false sends "38033", which getUserSegments reads back as off.
                val classSegmentId = if (optionOne) "38032" else "38033"
                val allStarId = if (optionTwo) "38034" else "38035"
                val starId = if (optionThree) "38036" else "38037"
                val okiniiriId = if (optionFour) "38038" else "38039"

                // Each key maps to a one-element array holding the chosen id.
                val segments = hashMapOf(
                    "1666" to arrayOf(classSegmentId),
                    "1667" to arrayOf(allStarId),
                    "1668" to arrayOf(starId),
                    "1669" to arrayOf(okiniiriId)
                )

                sendResult = PushUtils.setUserSegments(
                    context.applicationContext, segments
                )
            }
            withContext(Dispatchers.Main) {
                DataRepository.markLoadingEnd()
                onFinish(sendResult)
            }
        }
    }
}
