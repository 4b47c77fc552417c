package jp.jallanor.features.login

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.popinfo.util.DeviceHelper
import jp.quavalor.popinfo.sdk.PopinfoCallback
import jp.jallanor.apis.Result
import jp.jallanor.base.BaseViewModel
import jp.jallanor.repositories.ApiRepository
import jp.jallanor.repositories.DataRepository
import jp.jallanor.utils.AdjustConstants
import jp.jallanor.utils.EncryptedSharedPreferences
import jp.jallanor.utils.Event
import jp.jallanor.utils.SharedPreferences
import jp.jallanor.utils.Utils
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import push.PushUtils

/**
 * Finishes a web login: the tokens from the redirect are checked with get_account_info, the
 * account is registered with commonid when its uid is new, and tokens, times, uid and device id
 * are stored, as the start flow does.
 */
class LoginViewModel : BaseViewModel() {
    var accessToken = ""
    var refreshToken = ""
    var expiresIn = 3600
    var encryptedUid = ""

    // Stored with the uid already known, so no common id registration was needed
    val loadAccountInfoFromCacheSuccess = MutableLiveData<Event<Unit>>()
    // Stored after a common id registration
    val loadAccountInfoSuccess = MutableLiveData<Event<Unit>>()
    // Stored, and the collection list of the account fetched (login from inside the app)
    val loadAccountInforSuccess = MutableLiveData<Event<Unit>>()
    val loadAccountInfoFailed = MutableLiveData<Event<Result.Error>>()
    val loadAccountInformationFailed = MutableLiveData<Event<Result.Error>>()
    val loadAccountInfoFromCacheFailed = MutableLiveData<Event<Result.Error>>()

    private var customerType = AdjustConstants.CustomerType.GENERAL
    private var userType = "38014"

    fun getAccountInfo(context: Context, fromStart: Boolean) {
        runPipelineWithBlockLoading(
            true,
            apiCall = { ApiRepository.getAccountInfo(accessToken) },
            onError = { loadAccountInfoFailed.value = Event(it) },
            onSuccess = { data ->
                encryptedUid = Utils.sha256Encryped(data.UID ?: "")
                // Customer type 20 is a friend customer, anything else is general
                userType = if (data.customerType == 20) "38015" else "38014"
                customerType = if (data.customerType == 20)
                    AdjustConstants.CustomerType.FRIEND else AdjustConstants.CustomerType.GENERAL
                val storedUid = SharedPreferences(context).uid
                if (!TextUtils.isEmpty(storedUid) && TextUtils.equals(encryptedUid, storedUid)) {
                    saveLogin(context, null)
                    finishLogin(context, fromStart, loadAccountInfoFromCacheSuccess)
                } else {
                    getCommonId(context, fromStart)
                }
            },
            showErrorDialog = true
        )
    }

    private fun getCommonId(context: Context, fromStart: Boolean) {
        runPipelineWithBlockLoading(
            true,
            apiCall = { ApiRepository.postCommonId(encryptedUid) },
            onError = { loadAccountInformationFailed.value = Event(it) },
            onSuccess = { data ->
                saveLogin(context, data.devicesId ?: "")
                finishLogin(context, fromStart, loadAccountInfoSuccess)
            },
            showErrorDialog = true
        )
    }

    private fun saveLogin(context: Context, deviceId: String?) {
        // Both saved times share one millisecond timestamp stored as a string.
        val nowTime = Calendar.getInstance().timeInMillis.toString()
        val encryptedPreferences = EncryptedSharedPreferences(context)
        encryptedPreferences.accessToken = accessToken
        encryptedPreferences.refreshToken = refreshToken
        encryptedPreferences.accessTokenSavedTime = nowTime
        encryptedPreferences.refreshTokenSavedTime = nowTime
        // The device id changes only with a common id registration.
        if (deviceId != null) encryptedPreferences.deviceId = deviceId
        SharedPreferences(context).uid = encryptedUid
        SharedPreferences(context).expiresIn = expiresIn
    }

    private fun finishLogin(context: Context, fromStart: Boolean, event: MutableLiveData<Event<Unit>>) {
        DeviceHelper.setPushEnabled(context, true, object : PopinfoCallback<Boolean>() {
            override fun onResult(value: Boolean) {}
        })
        viewModelScope.launch {
            // Both push updates run off the main thread and complete before the screen is told.
            withContext(Dispatchers.IO) {
                PushUtils.setUserSegments(context.applicationContext, mapOf("1663" to arrayOf(userType)))
                AdjustConstants.sendCustomerType(context, customerType)
            }
            // In the start flow the caller fetches the collection list itself.
            if (fromStart) {
                event.value = Event(Unit)
            } else {
                getCollectionList()
            }
        }
    }

    private fun getCollectionList() {
        runPipelineWithBlockLoading(
            true,
            apiCall = { ApiRepository.getCollectionList() },
            onError = { loadAccountInfoFromCacheFailed.value = Event(it) },
            onSuccess = { data ->
                DataRepository.collectionResponse = data
                loadAccountInforSuccess.value = Event(Unit)
            },
            showErrorDialog = true
        )
    }
}
