/*
 * Drives the app's startup sequence and reports each outcome as a one-shot LiveData event for the
 * splash screen to act on. The usual entry is getConfig, whose checks lead to
 * judgeShouldGotoLogin. A valid login then passes through checkLoginStatus, getAccountInfo and,
 * when the stored uid differs, getCommonId. Every successful path ends in onAppStart, then
 * routeToCollection, then getCollectionList or showWelcomeOrPostWelcome. Token, expiry and
 * customer fields are shared mutable state: the login check fills them, and the later account and
 * common-id steps read and persist them. Calling those later steps on their own leaves the fields
 * at their defaults.
 */
package jp.jallanor.features.splash

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.popinfo.util.DeviceHelper
import jp.jallanor.apis.Result
import jp.jallanor.base.BaseViewModel
import jp.jallanor.models.CommonIdRegisterResponseModel
import jp.jallanor.models.login.CheckLoginStatusResponseModel
import jp.jallanor.models.login.GetAccountInfoResponseModel
import jp.jallanor.repositories.ApiRepository
import jp.jallanor.repositories.DataRepository
import jp.jallanor.utils.AdjustConstants
import jp.jallanor.utils.EncryptedSharedPreferences
import jp.jallanor.utils.Event
import jp.jallanor.utils.SharedPreferences
import jp.jallanor.utils.Utils
import jp.jallanor.utils.VersionUtil
import jp.jallanor.utils.DateUtilsKt
import push.PushUtils
import jp.quavalor.popinfo.sdk.PopinfoCallback
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Each event is wrapped in Event so the observer handles it once. Several API paths emit nothing
 * themselves and leave reporting to runPipeline or to other calls.
 */
class SplashViewModel : BaseViewModel() {

    val maintenanceEvent = MutableLiveData<Event<Unit>>()
    val terminatedEvent = MutableLiveData<Event<Unit>>()
    val forceUpdateEvent = MutableLiveData<Event<Unit>>()
    val termsUpdateEvent = MutableLiveData<Event<Pair<String, String>>>()
    val loginDisplayEvent = MutableLiveData<Event<Unit>>()
    val questionnaireEvent = MutableLiveData<Event<Unit>>()
    val notificationGuidanceEvent = MutableLiveData<Event<Unit>>()
    val mainEvent = MutableLiveData<Event<Unit>>()
    val welcomeEvent = MutableLiveData<Event<Unit>>()
    val postWelcomeEvent = MutableLiveData<Event<Unit>>()
    val welcomedEvent = MutableLiveData<Event<Unit>>()
    val loginStatusEvent = MutableLiveData<Event<Boolean>>()
    val accountInfoError = MutableLiveData<Event<Result.Error>>()
    val commonIdError = MutableLiveData<Event<Result.Error>>()
    val loginCheckError = MutableLiveData<Event<Result.Error>>()
    val loginUnknownEvent = MutableLiveData<Event<Unit>>()
    val collectionError = MutableLiveData<Event<Result.Error>>()

    /**
     * Holds the token returned by the login check until getAccountInfo or getCommonId writes it to
     * encrypted storage; getAccountInfo also sends it with the account request.
     */
    var accessToken: String = ""
    var refreshToken: String = ""
    /**
     * Stays 0 until a successful login check sets it, and it is persisted only when greater than
     * 0, so a non-positive value never overwrites the stored expiry.
     */
    var expiresIn = 0
    /**
     * SHA-256 of the account UID as produced by Utils.sha256Encryped; it is compared with, and
     * then stored as, SharedPreferences uid.
     */
    var encryptedUid: String = ""
    var customerCode: String = "" // 38014: GENERAL, 38015: FRIEND (customerType == 20)
    var customerType: AdjustConstants.CustomerType = AdjustConstants.CustomerType.GENERAL

    /**
     * Runs once login state is settled. An unanswered questionnaire shows that screen first.
     * Otherwise a logged-in user who has not seen notification guidance gets it, and everyone else
     * moves on to the collection step.
     */
    fun onAppStart(context: Context) {
        val sharedPref = SharedPreferences(context)

        if (!sharedPref.questionnaireAnsweredFlag) {
            questionnaireEvent.value = Event(Unit)
        } else {
            sharedPref.questionnaireAnsweredFlag = true

            if (ApiRepository.isLoggedIn() && !sharedPref.notificationGuidanceDisplayedFlag)
                notificationGuidanceEvent.value = Event(Unit)
            else
                routeToCollection(context)
        }
    }

    /**
     * A non-empty saved collection list skips the fetch and goes straight to the main screen.
     */
    fun routeToCollection(context: Context) {
        if (DataRepository.getSavedCollectionModels().isEmpty()) {
            getCollectionList(context)
        } else {
            mainEvent.value = Event(Unit)
        }
    }

    /**
     * Sets the displayed flag before emitting the event, so the login screen appears only on the
     * first launch; later launches go through the token checks below.
     */
    fun judgeShouldGotoLogin(context: Context) {
        val displayed = SharedPreferences(context).loginDisplayedFlag
        if (!displayed) {
            SharedPreferences(context).loginDisplayedFlag = true
            loginDisplayEvent.value = Event(Unit)
        } else {
            val refreshToken = EncryptedSharedPreferences(context).refreshToken
            val accessToken = EncryptedSharedPreferences(context).accessToken
            // Only when both tokens are null or empty does the app run the logged-out setup and
            // continue startup. If either token exists, the login status is checked.
            if (refreshToken.isNullOrEmpty() && accessToken.isNullOrEmpty()) {
                viewModelScope.launch {
                    ApiRepository.fanShipAndFirebaseUnLoginSetting(context)
                    // onAppStart sets LiveData values, so it runs on the main thread.
                    withContext(Dispatchers.Main) {
                        onAppStart(context)
                    }
                }
                return
            }

            viewModelScope.launch {
                // When the date check refuses a new login-status call, only
                // checkLoginStatusFlowSplash runs, and this method emits no event itself.
                if (!DateUtilsKt.canSendCheckLoginStateApi(context)) {
                    ApiRepository.checkLoginStatusFlowSplash()
                } else {
                    when (val result = ApiRepository.checkLoginStatus()) {
                        is Result.Success -> {
                            val data: CheckLoginStatusResponseModel? = result.data
                            this@SplashViewModel.accessToken = data?.accessToken ?: ""
                            this@SplashViewModel.refreshToken = data?.refreshToken ?: ""
                            // A null response gives empty tokens and a 3600 expiry, and
                            // getAccountInfo is still called with that empty access token.
                            this@SplashViewModel.expiresIn = data?.expiresIn ?: 3600
                            getAccountInfo(context)
                        }

                        is Result.Error -> {
                            loginCheckError.value = Event(result)
                        }

                        is Result.LoginError -> {
                            // 401 emits loginStatusEvent(true). 400 logs out first, then emits
                            // false. Any other code emits loginUnknownEvent.
                            when (result.code) {
                                401 -> {
                                    loginStatusEvent.value = Event(true)
                                }

                                400 -> {
                                    ApiRepository.logout(context)
                                    loginStatusEvent.value = Event(false)
                                }

                                else -> {
                                    loginUnknownEvent.value = Event(Unit)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads the accessToken field, so it must follow a successful login check. It always rebuilds
     * encryptedUid, customerCode and customerType before choosing between registering a common id
     * and finishing startup directly.
     */
    fun getAccountInfo(context: Context) {
        viewModelScope.launch {
            when (val result = ApiRepository.getAccountInfo(accessToken)) {
                is Result.Success -> {
                    val data: GetAccountInfoResponseModel? = result.data
                    encryptedUid = Utils.sha256Encryped(data?.UID ?: "")
                    // Only customerType 20 selects the friend code and type. Any other value,
                    // including a null response, gives the general ones; for example 20 gives
                    // "38015"/FRIEND and 5 gives "38014"/GENERAL.
                    customerCode = if (data?.customerType == 20) {
                        "38015"
                    } else {
                        "38014"
                    }
                    customerType = if (data?.customerType == 20) {
                        AdjustConstants.CustomerType.FRIEND
                    } else {
                        AdjustConstants.CustomerType.GENERAL
                    }

                    // A missing stored uid, or one that differs from the new hash, means this
                    // account has not been registered on the device, so the common-id call runs.
                    // Otherwise the same persistence as getCommonId is done here without that
                    // request.
                    if (TextUtils.isEmpty(SharedPreferences(context).uid) || !TextUtils.equals(
                            encryptedUid,
                            SharedPreferences(context).uid
                        )
                    ) {
                        getCommonId(context, encryptedUid)
                    } else {
                        // One epoch-millisecond timestamp, as a decimal string, is shared by both
                        // tokens saved in this pass.
                        val savedTime = Calendar.getInstance().timeInMillis.toString()
                        if (!TextUtils.isEmpty(accessToken)) {
                            EncryptedSharedPreferences(context).accessToken = accessToken
                            EncryptedSharedPreferences(context).accessTokenSavedTime = savedTime
                        }

                        if (!TextUtils.isEmpty(refreshToken)) {
                            EncryptedSharedPreferences(context).refreshToken = refreshToken
                            EncryptedSharedPreferences(context).refreshTokenSavedTime = savedTime
                        }

                        SharedPreferences(context).uid = encryptedUid
                        if (expiresIn > 0) {
                            SharedPreferences(context).expiresIn = expiresIn
                        }
                        // The callback ignores its result, so startup goes on whether or not
                        // enabling push succeeds.
                        DeviceHelper.setPushEnabled(context, true, object : PopinfoCallback<Boolean>() {
                            override fun onResult(b: Boolean) {
                            }
                        })
                        // The segment and customer-type calls run on the IO dispatcher. Returning
                        // to Main afterwards means onAppStart starts only after both have
                        // completed.
                        viewModelScope.launch {
                            withContext(Dispatchers.IO) {
                                PushUtils.setUserSegments(
                                    context.applicationContext,
                                    mapOf("1663" to arrayOf(customerCode))
                                )
                                AdjustConstants.sendCustomerType(
                                    context,
                                    customerType
                                )
                            }
                            withContext(Dispatchers.Main) {
                                onAppStart(context)
                            }
                        }

                    }
                }

                is Result.Error -> accountInfoError.value = Event(result)
                else -> {}
            }
        }
    }

    /**
     * Logged-out users skip the fetch and go straight to the welcome choice.
     */
    fun getCollectionList(context: Context) {
        if (!ApiRepository.isLoggedIn()) {
            showWelcomeOrPostWelcome(context)
            return
        }

        // On success the response is stored in DataRepository before the welcome choice. Failures
        // are reported through collectionError and do not continue startup.
        runPipeline(
            showProgressDialog = false,
            apiCall = {
                ApiRepository.getCollectionList()
            },
            onError = { error ->
                collectionError.value = Event(error)
            },
            onSuccess = { response ->
                DataRepository.collectionResponse = response
                showWelcomeOrPostWelcome(context)
            },
            showErrorDialog = true,
            showNetworkErrorDialog = true
        )
    }

    /**
     * Depends on accessToken, refreshToken, expiresIn, customerCode and customerType already set
     * by the login check and getAccountInfo. Apart from the request and the deviceId, its
     * persistence and push steps match getAccountInfo's already-registered branch.
     */
    fun getCommonId(context: Context, encryptedUid: String) {
        viewModelScope.launch {
            when (val result = ApiRepository.postCommonId(encryptedUid)) {
                is Result.Success -> {
                    val data: CommonIdRegisterResponseModel? = result.data
                    val savedTime = Calendar.getInstance().timeInMillis.toString()
                    if (!TextUtils.isEmpty(accessToken)) {
                        EncryptedSharedPreferences(context).accessToken = accessToken
                        EncryptedSharedPreferences(context).accessTokenSavedTime = savedTime
                    }

                    if (!TextUtils.isEmpty(refreshToken)) {
                        EncryptedSharedPreferences(context).refreshToken = refreshToken
                        EncryptedSharedPreferences(context).refreshTokenSavedTime = savedTime
                    }

                    // A null response or devicesId stores an empty device id.
                    EncryptedSharedPreferences(context).deviceId = data?.devicesId ?: ""
                    SharedPreferences(context).uid = encryptedUid
                    if (expiresIn > 0) {
                        SharedPreferences(context).expiresIn = expiresIn
                    }
                    DeviceHelper.setPushEnabled(context, true, object : PopinfoCallback<Boolean>() {
                        override fun onResult(b: Boolean) {
                        }
                    })
                    viewModelScope.launch {
                        withContext(Dispatchers.IO) {
                            PushUtils.setUserSegments(
                                context.applicationContext,
                                mapOf("1663" to arrayOf(customerCode))
                            )
                            AdjustConstants.sendCustomerType(
                                context,
                                customerType
                            )
                        }
                        withContext(Dispatchers.Main) {
                            onAppStart(context)
                        }
                    }
                }

                is Result.Error -> commonIdError.value = Event(result)
                else -> {}
            }
        }
    }

    /**
     * Entry of the startup chain. Only an "active" status continues toward login. "down" and
     * "terminated" raise their own events, and any other status emits nothing.
     */
    fun getConfig(context: Context) {
        runPipeline(
            showProgressDialog = false,
            apiCall = {
                ApiRepository.getConfig()
            },
            onError = {
            },
            onSuccess = { response ->
                when (response.operationStatus) {
                    "active" -> {
                        // Fires before the version checks, so a returning user can get
                        // welcomedEvent even when a force update follows.
                        if (SharedPreferences(context).welcomeDisplayedFlag) {
                            welcomedEvent.value = Event(Unit)
                        }
                        // force update
                        if (VersionUtil.INSTANCE.versionCheck(
                                "1.2.2",
                                response.forcedUpdateAndroid
                            ) >= 0
                        ) {
                            // The app version "1.2.2" is compared with forcedUpdateAndroid, and a
                            // non-negative result lets startup continue. The pocket config is then
                            // stored, and the terms and privacy versions are compared, with stored
                            // versions missing treated as "0". Both must give non-negative results
                            // for login to proceed.
                            runPipeline(
                                showProgressDialog = false,
                                apiCall = {
                                    ApiRepository.getPocketConfig()
                                },
                                onSuccess = { pocketConfig ->
                                    DataRepository.pocketConfig = pocketConfig
                                    // terms update
                                    if (VersionUtil.INSTANCE.versionCheck(
                                            SharedPreferences(context).lastTermVersion ?: "0",
                                            response.useVersion
                                        ) >= 0 && VersionUtil.INSTANCE.versionCheck(
                                            SharedPreferences(context).lastPrivacyVersion
                                                ?: "0", response.privacyVersion
                                        ) >= 0
                                    ) {
                                        judgeShouldGotoLogin(context)
                                    } else {
                                        // Sends the server's terms and privacy versions together
                                        // so the screen can show and later record both.
                                        termsUpdateEvent.value = Event(
                                            Pair(
                                                response.useVersion,
                                                response.privacyVersion
                                            )
                                        )
                                    }
                                }
                            )
                        } else {
                            // A negative version comparison stops startup here, before the pocket
                            // config is requested.
                            forceUpdateEvent.value = Event(Unit)
                        }
                    }

                    "down" -> {
                        maintenanceEvent.value = Event(Unit)
                    }

                    "terminated" -> {
                        terminatedEvent.value = Event(Unit)
                    }
                }
            }
        )
    }

    /**
     * The welcome flag is set before the event, so the welcome screen appears once and every later
     * call emits postWelcomeEvent instead.
     */
    fun showWelcomeOrPostWelcome(context: Context) {
        if (!SharedPreferences(context).welcomeDisplayedFlag) {
            SharedPreferences(context).welcomeDisplayedFlag = true
            welcomeEvent.value = Event(Unit)
        } else {
            postWelcomeEvent.value = Event(Unit)
        }
    }
}
