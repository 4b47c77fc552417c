/*
 * Singleton gateway between the app's screens, the remote API and the stored login session. Most
 * suspend getters switch to Dispatchers.IO, forward their arguments to a request helper and return
 * a Result for the caller to branch on. The login-check methods read tokens from the encrypted and
 * plain preference wrappers. They decide whether the session is missing, still valid or within ten
 * minutes of expiry, then either post a LoginStatus event on loginStatus or start a token refresh.
 * checkLoginStatusFlowCoroutine asks the server, copies the returned tokens into the in-memory
 * fields and sends the user to LoginWebViewActivity on login errors.
 */
package jp.jallanor.repositories

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.MutableLiveData
import app.popinfo.util.DeviceHelper
import jp.quavalor.popinfo.sdk.PopinfoCallback
import java.util.Calendar
import jp.jallanor.apis.Result
import jp.jallanor.apis.RetrofitManager
import jp.jallanor.features.login.LoginWebViewActivity
import jp.jallanor.models.CollectionRequestModel
import jp.jallanor.models.CollectionResponseModel
import jp.jallanor.models.CommonIdRegisterResponseModel
import jp.jallanor.models.ConfigResponseModel
import jp.jallanor.models.GetCollectionListRequestModel
import jp.jallanor.models.GetCollectionListResponseModel
import jp.jallanor.models.GroupsResponseModel
import jp.jallanor.models.NewsResponseModel
import jp.jallanor.models.ReadingMaterialDetailResponseModel
import jp.jallanor.models.ReadingMaterialResponseModel
import jp.jallanor.models.RevueResponseModel
import jp.jallanor.models.StarProfile
import jp.jallanor.models.StarResponseModel
import jp.jallanor.models.TellafenResponseModel
import jp.jallanor.models.login.CheckLoginStatusRequestModel
import jp.jallanor.models.login.CheckLoginStatusResponseModel
import jp.jallanor.models.login.GetAccountInfoResponseModel
import jp.jallanor.models.login.RefreshTokenResponseModel
import jp.jallanor.models.pocket.PocketConfig
import jp.jallanor.utils.AdjustConstants
import jp.jallanor.utils.EncryptedSharedPreferences
import jp.jallanor.utils.Event
import jp.jallanor.utils.SharedPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import push.PushUtils

/**
 * Being a Kotlin object, the token fields and loginStatus exist once per process, so a value
 * written from one screen is seen by every other caller.
 */
object ApiRepository {

    /**
     * Must be assigned before first use, because each preference wrapper here is built from it;
     * reading an unassigned lateinit throws UninitializedPropertyAccessException.
     */
    lateinit var application: Application

    /**
     * ログインチェック用：ステータス
     */
    enum class LoginStatus {
        /**
         * NO_LOGIN is posted when stored credentials are absent or the server reports a login
         * error other than 400 or 401, LOGIN when the session is treated as valid, and ERROR when
         * the server check fails with Result.Error.
         */
        NO_LOGIN, LOGIN, ERROR
    }

    /**
     *  ログインチェック用 ログイン状態流す
     */
    val loginStatus = MutableLiveData<Event<LoginStatus>>()

    /** アクセストークン */
    var accessToken: String = ""
    /** リフレッシュトークン */
    var refreshToken: String = ""
    /** 有効期限 */
    var expiresIn: Int = 3600
    /** デバイスID */
    var deviceId: String = ""
    /** uid */
    var uid: String = ""
    /** 顧客タイプ */
    var customerType = AdjustConstants.CustomerType.GENERAL


    /**
     * 設定取得
     */
    suspend fun getConfig(): Result<ConfigResponseModel> = withContext(Dispatchers.IO) {
        // Runs the request on the Dispatchers.IO context, so callers may suspend here from any dispatcher.
        fetchConfig()
    }

    /**
     * ポケット設定取得
     */
    suspend fun getPocketConfig(): Result<PocketConfig> = withContext(Dispatchers.IO) {
        fetchPocketConfig()
    }

    /**
     * グループ取得
     */
    suspend fun getGroups(): Result<GroupsResponseModel> = withContext(Dispatchers.IO) {
        fetchGroups()
    }

    /**
     * 読み物取得
     */
    suspend fun getReadingMaterials(
        revueFilter: String? = null,
        showArray: List<String>? = null,
        kindArray: List<String>? = null,
        keyword: String? = null,
        revueId: String? = null,
        starProfileId: String? = null,
        searchWord: String? = null,
        limit: String? = null,
        recommend: Boolean? = null,
        revue: String? = null
    ): Result<ReadingMaterialResponseModel> = withContext(Dispatchers.IO) {
        // The ten values are passed by position, so this order must stay in step with
        // fetchReadingMaterial's parameter list.
        fetchReadingMaterial(
            revueFilter, showArray, kindArray, keyword, revueId,
            starProfileId, searchWord, limit, recommend, revue
        )
    }

    /**
     * 読み物検索（フリーワード）
     */
    suspend fun getReadingMaterial(freewordA: String) = getReadingMaterials(searchWord = freewordA)

    /**
     * 読み物詳細取得
     */
    suspend fun getReadingMaterialById(id: String): Result<ReadingMaterialDetailResponseModel> = withContext(Dispatchers.IO) {
        fetchReadingMaterialById(id)
    }

    /**
     * スター情報取得
     */
    suspend fun getStarById(
        id: String
    ): Result<StarProfile> = withContext(Dispatchers.IO) {
        fetchStarById(id)
    }

    /**
     * アカウント情報取得
     */
    suspend fun getAccountInfo(accessToken: String = ""): Result<GetAccountInfoResponseModel> = withContext(Dispatchers.IO) {
        // An empty token sends the stored one.
        accountInfoRequest(accessToken)
    }

    /**
     * コレクション一覧取得
     */
    suspend fun getCollectionList(
        uid: String? = null,
        deviceId: String? = null
    ): Result<GetCollectionListResponseModel> {
        // Defaults come from the stored uid and device ID, with an empty string standing in for
        // any value that is null.
        var request = GetCollectionListRequestModel(
            SharedPreferences(application).uid ?: "",
            EncryptedSharedPreferences(application).deviceId ?: ""
        )
        // 引数が両方指定されている場合はそちらを使う
        if (uid != null && deviceId != null) {
            // Stored values are replaced only when both arguments are given; for example,
            // getCollectionList(uid = "u1") alone still sends the stored uid and device ID.
            request = GetCollectionListRequestModel(uid, deviceId)
        }
        // Only the network call is switched to the Dispatchers.IO context. The preference reads above run
        // on the caller's context.
        return withContext(Dispatchers.IO) {
            getCollectionListRequest(request)
        }
    }

    /**
     * コレクションを登録
     */
    suspend fun postCollection(
        requests: List<CollectionRequestModel.Collection>
    ): Result<CollectionResponseModel> =
        withContext(Dispatchers.IO) {
            // Registration and deletion below take the same request list type and differ only in
            // the helper they call.
            postCollectionRequest(requests)
        }


    /**
     * コレクションを削除
     */
    suspend fun postDeleteCollection(
        requests: List<CollectionRequestModel.Collection>
    ): Result<CollectionResponseModel> =
        withContext(Dispatchers.IO) {
            postDeleteCollectionRequest(requests)
        }


    /**
     * 公演一覧取得
     */
    suspend fun getTellafen(
        targetYearArray: List<String>?,
        targetYearTermsArray: String?,
        subjects: String?,
        teamId: String?,
        seriesId: Int?,
        showArray: List<String>?,
        getDate: String?
    ): Result<TellafenResponseModel> = withContext(Dispatchers.IO) {
        // revue_year, star_profile_id, revue_kind, order, limit, group_category, search_word
        fetchTellafen(targetYearArray, targetYearTermsArray, subjects, teamId, seriesId, showArray, getDate)
    }

    /**
     * 公演詳細取得
     */
    suspend fun getRevueById(id: String, videoOption: String? = null): Result<RevueResponseModel> = withContext(Dispatchers.IO) {
        fetchRevueById(id, videoOption)
    }

    /**
     * スター一覧取得
     */
    suspend fun getStars(groupCategory: List<String>?, searchWord: String?): Result<StarResponseModel> =
        withContext(Dispatchers.IO) {
            fetchStars(groupCategory, searchWord)
        }

    /**
     * ニュース取得
     */
    suspend fun getNews(
        groupCategory: List<String>?,
        infoCategory: List<String>?,
        revueId: String?,
        searchWord: String?
    ): Result<NewsResponseModel> = withContext(Dispatchers.IO) {
        fetchNews(groupCategory, infoCategory, revueId, searchWord)
    }

    /**
     *  共通ID登録
     */
    suspend fun postCommonId(uid: String): Result<CommonIdRegisterResponseModel> = withContext(Dispatchers.IO) {
        postCommonIdRequest(uid)
    }


    /**
     * 新しいアクセストークンを取得
     */
    suspend fun refreshToken(): Result<RefreshTokenResponseModel> = withContext(Dispatchers.IO) {
        // This function shares its name with the refreshToken property; a bare refreshToken reads
        // the field, while refreshToken() calls here.
        refreshTokenRequest()
    }

    /**
     * トークンを更新する
     */
    fun refreshTokenFlow(activity: Activity) {
        val encryptPrefs = EncryptedSharedPreferences(application)
        val prefs = SharedPreferences(application)
        // The outcome is published on loginStatus from the main thread.
        CoroutineScope(Dispatchers.Main).launch {
            // The preference wrappers are built on the calling thread before the coroutine starts
            // and are handed to the overload that does the work.
            refreshTokenFlow(encryptPrefs, prefs, activity)
        }
    }

    /**
     * トークンを更新する スプラッシュ画面用
     */
    fun refreshTokenFlowSplash() {
        val encryptPrefs = EncryptedSharedPreferences(application)
        val prefs = SharedPreferences(application)
        CoroutineScope(Dispatchers.Main).launch {
            refreshTokenFlowSplash(encryptPrefs, prefs)
        }
    }

    /**
     * ログイン確認状態
     */
    suspend fun checkLoginStatus(): Result<CheckLoginStatusResponseModel> = withContext(Dispatchers.IO) {
        // The refresh token sent comes from encrypted storage, not from the in-memory refreshToken
        // field, and is empty when nothing is stored.
        RetrofitManager.checkLoginStatus(
            CheckLoginStatusRequestModel(
                "YOUR_CLIENT_ID",
                refreshToken = EncryptedSharedPreferences(application).refreshToken ?: ""
            )
        )
    }


    /**
     * ログアウト時にログイン情報を削除
     */
    fun logout(context: Context) {
        val encryptPrefs = EncryptedSharedPreferences(application)
        val prefs = SharedPreferences(application)
        // Both stores are cleared before the push and analytics state is reset, so isLoggedIn
        // returns false from here on.
        encryptPrefs.clearLoginData()
        prefs.clearLoginData()
        // Drops the collection response cached in DataRepository.
        DataRepository.collectionResponse = null

        fanShipAndFirebaseUnLoginSetting(context = context)
        // Turns off push delivery; the callback ignores the result, so the outcome is not
        // reported.
        DeviceHelper.setPushEnabled(context, false, object : PopinfoCallback<Boolean>() {
            override fun onResult(value: Boolean?) {}
        })
    }

    /**
     * ログインしていない情報にファンシップセットする
     */
    fun fanShipAndFirebaseUnLoginSetting(context: Context) {
        // Runs fire-and-forget on a new IO scope; callers such as logout return before the
        // segments and customer type are sent.
        CoroutineScope(Dispatchers.IO).launch {
            // Replaces the user's push segments with a fixed mapping used for the signed-out
            // state.
            PushUtils.setUserSegments(
                context,
                mapOf(
                    "1663" to arrayOf("38013")
                )
            )
            // Reports the NO_LOGIN customer type to the analytics helper after the segments call.
            AdjustConstants.sendCustomerType(context, AdjustConstants.CustomerType.NO_LOGIN)
        }
    }

    /**
     * ログイン状態をチェックする
     */
    fun checkLoginStatusFlow(activity: Activity) {
        // Every exit that posts a status also calls markLoadingEnd itself; the refresh branch
        // returns without calling it here.
        DataRepository.markLoadingStart()
        val encryptPrefs = EncryptedSharedPreferences(application)
        val prefs = SharedPreferences(application)

        // Any of the four stored credentials missing counts as signed out, with no server call.
        if (!isLoggedIn()) {
            loginStatus.postValue(Event(LoginStatus.NO_LOGIN))
            DataRepository.markLoadingEnd()
            return
        }

        try {
            val accessTokenSavedTime = encryptPrefs.accessTokenSavedTime
            // A token with no saved time is treated as valid and is never checked for expiry.
            if (accessTokenSavedTime.isNullOrEmpty()) {
                loginStatus.postValue(Event(LoginStatus.LOGIN))
                DataRepository.markLoadingEnd()
                return
            }
            // A saved time that is not numeric throws here and ends in the catch below.
            val savedTime = accessTokenSavedTime.toLong()
            val currentTime = Calendar.getInstance().timeInMillis
            // 有効期限の残り10分以内に迫っている場合にトークンを更新する
            val limitTime = savedTime + (prefs.expiresIn * 1000) - (10 * 60 * 1000)
            // Example: with expiresIn 3600 seconds, limitTime is savedTime + 3,600,000 - 600,000,
            // so a refresh starts once 50 minutes have passed since the token was saved.
            if (limitTime < currentTime) {
                refreshTokenFlow(activity)
                return
            }

        } catch (e: NumberFormatException) {
            // The trace is printed and the method returns without posting a status or calling
            // markLoadingEnd.
            e.printStackTrace()
            return
        }

        loginStatus.postValue(Event(LoginStatus.LOGIN))
        DataRepository.markLoadingEnd()
    }

    /**
     * ログイン状態をチェックする スプラッシュ画面用
     */
    fun checkLoginStatusFlowSplash() {
        // Unlike checkLoginStatusFlow there is no isLoggedIn check first, so an install with no
        // saved token time is also reported as LOGIN.
        DataRepository.markLoadingStart()
        val encryptPrefs = EncryptedSharedPreferences(application)
        val prefs = SharedPreferences(application)

        try {
            val accessTokenSavedTime = encryptPrefs.accessTokenSavedTime
            if (accessTokenSavedTime.isNullOrEmpty()) {
                loginStatus.postValue(Event(LoginStatus.LOGIN))
                DataRepository.markLoadingEnd()
                return
            }
            val savedTime = accessTokenSavedTime.toLong()
            val currentTime = Calendar.getInstance().timeInMillis
            // 有効期限の残り10分以内に迫っている場合にトークンを更新する
            val limitTime = savedTime + (prefs.expiresIn * 1000) - (10 * 60 * 1000)
            if (limitTime < currentTime) {
                // Uses the splash refresh, which needs no Activity, in place of
                // refreshTokenFlow(activity).
                refreshTokenFlowSplash()
                return
            }

        } catch (e: NumberFormatException) {
            e.printStackTrace()
            return
        }

        loginStatus.postValue(Event(LoginStatus.LOGIN))
        DataRepository.markLoadingEnd()
    }

    /**
     * サーバーでログイン状態を確認し、結果に応じて処理する
     */
    suspend fun checkLoginStatusFlowCoroutine(activity: Activity) {
        // checkLoginStatus already switches to Dispatchers.IO, so this method may be called from
        // the main dispatcher.
        when (val response = checkLoginStatus()) {
            is Result.Success -> {
                // Missing fields in a successful response fall back to empty tokens and a
                // 3600-second lifetime; only the in-memory fields are updated here.
                accessToken = response.data?.accessToken ?: ""
                refreshToken = response.data?.refreshToken ?: ""
                expiresIn = response.data?.expiresIn ?: 3600

                //ログイン状態が確認できた場合のみアカウント情報取得
                handleAccountInfo(activity)
            }
            is Result.Error -> {
                // A failed request is reported as ERROR, not NO_LOGIN, so observers can tell a
                // network or server failure from a signed-out user.
                loginStatus.postValue(Event(LoginStatus.ERROR))
                DataRepository.markLoadingEnd()
            }
            is Result.LoginError -> {
                when (response.code) {
                    400 -> {
                        // On 400 the stored session is wiped before the login screen opens, and
                        // the screen is told not to add the refresh token.
                        logout(activity)
                        val intent = Intent(activity, LoginWebViewActivity::class.java).apply {
                            putExtra("add_refresh_token", false)
                        }
                        activity.startActivity(intent)
                    }
                    // On 401 the stored session is kept and the login screen is asked to add the
                    // refresh token.
                    401 -> {
                        // Neither the 400 nor the 401 branch posts to loginStatus or calls
                        // markLoadingEnd; the login screen takes over.
                        val intent = Intent(activity, LoginWebViewActivity::class.java).apply {
                            putExtra("add_refresh_token", true)
                        }
                        activity.startActivity(intent)
                    }
                    else -> {
                        // Any other login error code is reported as signed out.
                        loginStatus.postValue(Event(LoginStatus.NO_LOGIN))
                        DataRepository.markLoadingEnd()
                    }
                }
            }
        }
    }

    /**
     * ログインしているかを判定する（ログインチェック）
     */
    fun isLoggedIn(): Boolean {
        val encryptPrefs = EncryptedSharedPreferences(application)
        val prefs = SharedPreferences(application)
        // All four values must be non-empty: the access token, the refresh token and the device ID
        // from encrypted storage, and the uid from plain preferences.
        return !encryptPrefs.accessToken.isNullOrEmpty() &&
                !encryptPrefs.refreshToken.isNullOrEmpty() &&
                !encryptPrefs.deviceId.isNullOrEmpty() &&
                !prefs.uid.isNullOrEmpty()
    }

    /**
     * Whether the user lets the app post notifications (the notice icon reads the notice list only then).
     */
    fun isNotificationEnabled(): Boolean = NotificationManagerCompat.from(application).areNotificationsEnabled()
}
