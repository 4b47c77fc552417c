/*
 * Runs the start-up chain that follows the terms screen. Each step either posts a navigation event
 * for the screen or calls the next step. The order is judgeShouldGotoLogin, then getAccountInfo
 * and getCommonId when tokens are stored, then checkQuestionnaire, checkCollectionList or
 * getCollectionList, and finally checkWelcome. The token and customer fields carry values from the
 * login check until one of the two save paths writes them to preferences. A failed request stops
 * the chain and posts one of the error events instead of a navigation event.
 */
package jp.jallanor.features.terms

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import jp.jallanor.apis.Result
import jp.jallanor.base.BaseViewModel
import jp.jallanor.repositories.ApiRepository
import jp.jallanor.repositories.DataRepository
import jp.jallanor.utils.AdjustConstants
import jp.jallanor.utils.EncryptedSharedPreferences
import jp.jallanor.utils.Event
import jp.jallanor.utils.SharedPreferences
import jp.jallanor.utils.Utils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Calendar
import app.popinfo.util.DeviceHelper
import push.PushUtils
import jp.quavalor.popinfo.sdk.PopinfoCallback

class UsingTermsViewModel : BaseViewModel() {

    /**
     * Navigation events, one for each point where the chain hands control to the screen; a step
     * posts one of them or calls the next step, never both.
     */
    val loginGuidanceEvent: MutableLiveData<Event<Unit>> = MutableLiveData()
    val questionnaireEvent: MutableLiveData<Event<Unit>> = MutableLiveData()
    val notificationGuidanceEvent: MutableLiveData<Event<Unit>> = MutableLiveData()
    val collectionReadyEvent: MutableLiveData<Event<Unit>> = MutableLiveData()
    val welcomeEvent: MutableLiveData<Event<Unit>> = MutableLiveData()
    val homeEvent: MutableLiveData<Event<Unit>> = MutableLiveData()

    /**
     * loginErrorFlagEvent carries true for a 401 from the login check, and false for a 400 after
     * the stored login has been cleared.
     */
    val loginErrorFlagEvent: MutableLiveData<Event<Boolean>> = MutableLiveData()
    val accountInfoErrorEvent: MutableLiveData<Event<Result.Error>> = MutableLiveData()
    val commonIdErrorEvent: MutableLiveData<Event<Result.Error>> = MutableLiveData()
    val loginStatusErrorEvent: MutableLiveData<Event<Result.Error>> = MutableLiveData()
    val unknownLoginErrorEvent: MutableLiveData<Event<Unit>> = MutableLiveData()
    val collectionListErrorEvent: MutableLiveData<Event<Result.Error>> = MutableLiveData()

    /**
     * These hold the login check's results until getAccountInfo or getCommonId saves them.
     * expiresIn falls back to 3600 when the response gives none. adjustEventId and customerType
     * are set in getAccountInfo and sent on both save paths.
     */
    var accessToken = ""
    var refreshToken = ""
    var expiresIn = 3600
    var encryptedUid = ""
    var adjustEventId = ""
    var customerType = AdjustConstants.CustomerType.GENERAL

    /**
     * Goes on with the start past the terms: the login judgement, then questionnaire, notification
     * guidance, collections, welcome and home. Retries and the login result start here again.
     */
    fun getAppSetting(context: Context) {
        judgeShouldGotoLogin(context)
    }

    /**
     * A login opened from this flow came back with RESULT_OK.
     */
    fun onResultOk(context: Context) {
        getAppSetting(context)
    }

    fun judgeShouldGotoLogin(context: Context) {
        // The flag is set before the event is posted, so the guidance appears on the first run
        // only. Later calls fall through to the token branches.
        if (!SharedPreferences(context).loginDisplayedFlag) {
            SharedPreferences(context).loginDisplayedFlag = true
            loginGuidanceEvent.value = Event(Unit)
        } else if (!EncryptedSharedPreferences(context).refreshToken.isNullOrEmpty() || !EncryptedSharedPreferences(context).accessToken.isNullOrEmpty()) {
            // Taken when either stored token is non-empty. The progress shown here stays up while
            // getAccountInfo and getCommonId run, and they hide it on every outcome.
            viewModelScope.launch {
                showProgressEvent()
                when (val result = ApiRepository.checkLoginStatus()) {
                    is Result.Success -> {
                        // Null response data leaves both tokens empty and expiresIn at 3600.
                        accessToken = result.data?.accessToken ?: ""
                        refreshToken = result.data?.refreshToken ?: ""
                        expiresIn = result.data?.expiresIn ?: 3600
                        getAccountInfo(context)
                    }
                    is Result.Error -> {
                        hideProgressEvent()
                        loginStatusErrorEvent.value = Event(result)
                    }
                    is Result.LoginError -> {
                        hideProgressEvent()
                        when (result.code) {
                            // Only a 400 clears the stored login through logout. A 401 keeps it,
                            // and any other code posts unknownLoginErrorEvent.
                            400 -> {
                                ApiRepository.logout(context)
                                loginErrorFlagEvent.value = Event(false)
                            }
                            401 -> {
                                loginErrorFlagEvent.value = Event(true)
                            }
                            else -> {
                                unknownLoginErrorEvent.value = Event(Unit)
                            }
                        }
                    }
                }
            }
        } else {
            // No stored tokens: reset the login data and continue without login
            viewModelScope.launch {
                ApiRepository.logout(context)
                // checkQuestionnaire sets LiveData values, so it is run on the main thread after
                // the logout returns.
                withContext(Dispatchers.Main) {
                    checkQuestionnaire(context)
                }
            }
        }
    }

    fun getAccountInfo(context: Context) {
        viewModelScope.launch {
            when (val result = ApiRepository.getAccountInfo(accessToken)) {
                is Result.Success -> {
                    encryptedUid = Utils.sha256Encryped(result.data?.UID ?: "")
                    // The numeric customerType picks both values. For example, 20 gives "38015"
                    // and FRIEND, while any other number or a missing value gives "38014" and
                    // GENERAL.
                    adjustEventId = when (result.data?.customerType?.toInt()) {
                        20 -> "38015"
                        else -> "38014"
                    }
                    customerType = when (result.data?.customerType?.toInt()) {
                        20 -> AdjustConstants.CustomerType.FRIEND
                        else -> AdjustConstants.CustomerType.GENERAL
                    }
                    // The stored uid is the hash saved at an earlier login. When it matches, the
                    // tokens are saved directly. When there is none, or it differs, getCommonId
                    // must post the new hash before anything is saved.
                    if (!TextUtils.isEmpty(SharedPreferences(context).uid) && TextUtils.equals(encryptedUid, SharedPreferences(context).uid)) {
                        hideProgressEvent()
                        // Both saved-time values get the same millisecond timestamp, stored as a
                        // string.
                        val nowTime = Calendar.getInstance().timeInMillis.toString()
                        EncryptedSharedPreferences(context).accessToken = accessToken
                        EncryptedSharedPreferences(context).refreshToken = refreshToken
                        EncryptedSharedPreferences(context).accessTokenSavedTime = nowTime
                        EncryptedSharedPreferences(context).refreshTokenSavedTime = nowTime
                        SharedPreferences(context).uid = encryptedUid
                        SharedPreferences(context).expiresIn = expiresIn
                        // The callback's result is ignored, so the chain does not wait for push
                        // enabling to finish.
                        DeviceHelper.setPushEnabled(context, true, object : PopinfoCallback<Boolean>() {
                            override fun onResult(result: Boolean) {}
                        })
                        // The segment and customer-type sends run on IO. checkQuestionnaire only
                        // runs afterwards on Main, so the chain continues once both calls have
                        // returned.
                        viewModelScope.launch {
                            withContext(Dispatchers.IO) {
                                PushUtils.setUserSegments(context.applicationContext, mapOf("1663" to arrayOf(adjustEventId)))
                                AdjustConstants.sendCustomerType(context, customerType)
                            }
                            withContext(Dispatchers.Main) {
                                checkQuestionnaire(context)
                            }
                        }
                    } else {
                        // The progress is left shown here; getCommonId hides it.
                        getCommonId(context, encryptedUid)
                    }
                }
                is Result.Error -> {
                    hideProgressEvent()
                    accountInfoErrorEvent.value = Event(result)
                }
                else -> {
                    // Any other result, such as LoginError, only hides the progress and posts no
                    // event, so the chain stops here.
                    hideProgressEvent()
                }
            }
        }
    }

    /**
     * Posts the hashed uid. On success it saves the same values as the matching-uid path in
     * getAccountInfo, plus the returned deviceId, and then runs the same push, segment and
     * questionnaire tail.
     */
    fun getCommonId(context: Context, encryptedUid: String) {
        viewModelScope.launch {
            when (val result = ApiRepository.postCommonId(encryptedUid)) {
                is Result.Success -> {
                    hideProgressEvent()
                    val nowTime = Calendar.getInstance().timeInMillis.toString()
                    EncryptedSharedPreferences(context).accessToken = accessToken
                    EncryptedSharedPreferences(context).refreshToken = refreshToken
                    EncryptedSharedPreferences(context).accessTokenSavedTime = nowTime
                    EncryptedSharedPreferences(context).refreshTokenSavedTime = nowTime
                    // deviceId is written only on this path. A missing devicesId is stored as
                    // empty.
                    EncryptedSharedPreferences(context).deviceId = result.data?.devicesId ?: ""
                    SharedPreferences(context).uid = encryptedUid
                    SharedPreferences(context).expiresIn = expiresIn
                    DeviceHelper.setPushEnabled(context, true, object : PopinfoCallback<Boolean>() {
                        override fun onResult(result: Boolean) {}
                    })
                    viewModelScope.launch {
                        withContext(Dispatchers.IO) {
                            PushUtils.setUserSegments(context.applicationContext, mapOf("1663" to arrayOf(adjustEventId)))
                            AdjustConstants.sendCustomerType(context, customerType)
                        }
                        withContext(Dispatchers.Main) {
                            checkQuestionnaire(context)
                        }
                    }
                }
                is Result.Error -> {
                    hideProgressEvent()
                    commonIdErrorEvent.value = Event(result)
                }
                else -> {
                    hideProgressEvent()
                }
            }
        }
    }

    fun checkQuestionnaire(context: Context) {
        // If the questionnaire is unanswered, the chain pauses on questionnaireEvent and the later
        // checks are not reached from here.
        if (!SharedPreferences(context).questionnaireAnsweredFlag) {
            questionnaireEvent.value = Event(Unit)
        } else {
            SharedPreferences(context).questionnaireAnsweredFlag = true
            // Notification guidance is only offered to logged-in users. Its displayed flag is read
            // here but not set.
            if (ApiRepository.isLoggedIn() && !SharedPreferences(context).notificationGuidanceDisplayedFlag) {
                notificationGuidanceEvent.value = Event(Unit)
            } else {
                checkCollectionList(context)
            }
        }
    }

    fun checkCollectionList(context: Context) {
        // When collections are already saved in DataRepository, no fetch is made and
        // collectionReadyEvent is posted without calling checkWelcome.
        if (DataRepository.getSavedCollectionModels().isEmpty()) {
            getCollectionList(context)
        } else {
            collectionReadyEvent.value = Event(Unit)
        }
    }

    fun getCollectionList(context: Context) {
        // Logged-out users skip the fetch and go straight to the welcome or home decision.
        if (!ApiRepository.isLoggedIn()) {
            checkWelcome(context)
            return
        }
        // On success the response is stored in DataRepository.collectionResponse before
        // checkWelcome runs. On failure only collectionListErrorEvent is posted, so the chain
        // stops without reaching checkWelcome.
        runPipelineWithBlockLoading(
            true,
            { ApiRepository.getCollectionList() },
            { collectionListErrorEvent.value = Event(it) },
            { response ->
                DataRepository.collectionResponse = response
                checkWelcome(context)
            },
            showErrorDialog = true,
            showNetworkErrorDialog = true
        )
    }

    fun checkWelcome(context: Context) {
        // Uses the same first-run pattern as the login guidance. Welcome is shown once, and every
        // later pass ends at home.
        if (!SharedPreferences(context).welcomeDisplayedFlag) {
            SharedPreferences(context).welcomeDisplayedFlag = true
            welcomeEvent.value = Event(Unit)
        } else {
            homeEvent.value = Event(Unit)
        }
    }
}
