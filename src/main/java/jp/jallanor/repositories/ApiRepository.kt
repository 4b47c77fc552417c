package jp.jallanor.repositories

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.lifecycle.r_2
import extensions.setFanShipUserAttributes
import eventloop.a0_2
import helpers.updateLoginState
import java.util.Calendar
import jp.jallanor.apis.Result
import jp.jallanor.apis.RetrofitManager
import jp.jallanor.features.login.LoginWebViewActivity
import jp.jallanor.models.CollectionRequestModel
import jp.jallanor.models.CommonIdRegisterRequestModel
import jp.jallanor.models.GetCollectionListRequestModel
import jp.jallanor.models.GetCollectionListResponseModel
import jp.jallanor.models.login.CheckLoginStatusRequestModel
import jp.jallanor.models.login.RefreshTokenRequestModel
import jp.jallanor.utils.AdjustConstants
import jp.jallanor.utils.EncryptedSharedPreferences
import jp.jallanor.utils.Event
import jp.jallanor.utils.SharedPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object ApiRepository {

    /**
     * This must be assigned before any method that opens preferences. Otherwise the first access
     * throws UninitializedPropertyAccessException.
     */
    lateinit var application: Application

    /**
     * ログインチェック用：ステータス
     */
    enum class LoginStatus {
        NO_LOGIN, LOGIN, ERROR
    }

    /**
     *  ログインチェック用 ログイン状態流す
     */
    val loginStatus = r_2<Event<LoginStatus>>()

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
    suspend fun getConfig() = withContext(a0_2.b) {
        // Runs the request on the a0_2.b context, so callers may suspend here from any dispatcher.
        RetrofitManager.getConfig()
    }

    /**
     * ポケット設定取得
     */
    suspend fun getPocketConfig() = withContext(a0_2.b) {
        RetrofitManager.getPocketConfig()
    }

    /**
     * グループ取得
     */
    suspend fun getGroups() = withContext(a0_2.b) {
        RetrofitManager.getGroups()
    }

    /**
     * 読み物取得
     */
    suspend fun getReadingMaterial(
        date: String,
        starCds: List<String> = emptyList(),
        revueCds: List<String> = emptyList(),
        starElementCds: String? = null,
        revueKindCds: String? = null,
        starIsWinterSnapshot: String? = null,
        starIsSpringSnapshot: String? = null,
        starInventoryState: String,
        revueIsShowMaterialSnapshot: Boolean? = null,
        kBasicReadingMaterialType: String
    ) = withContext(a0_2.b) {
        RetrofitManager.getReadingMaterial(
            date = null,
            starCds = starCds,
            revueCds = revueCds,
            starElementCds = starElementCds,
            revueKindCds = revueKindCds,
            starIsWinterSnapshot = starIsWinterSnapshot,
            starIsSpringSnapshot = starIsSpringSnapshot,
            starInventoryState = null,
            revueIsShowMaterialSnapshot = revueIsShowMaterialSnapshot,
            kBasicReadingMaterialType = null
        )
    }

    /**
     * 読み物詳細取得
     */
    suspend fun getReadingMaterialById(id: String) = withContext(a0_2.b) {
        RetrofitManager.getReadingMaterial(id)
    }

    /**
     * スター情報取得
     */
    suspend fun getStarById(
        id: String
    ) = withContext(a0_2.b) {
        RetrofitManager.getStarById(id)
    }

    /**
     * アカウント情報取得
     */
    suspend fun getAccountInfo(uid: String) = withContext(a0_2.b) {
        RetrofitManager.getAccountInfo(uid)
    }

    /**
     * コレクション一覧取得
     */
    suspend fun getCollectionList(
        uid: String? = null,
        deviceId: String? = null
    ): Result<GetCollectionListResponseModel> {
        var request = GetCollectionListRequestModel(
            SharedPreferences(application).uid ?: "",
            EncryptedSharedPreferences(application).deviceId ?: ""
        )
        // 引数が両方指定されている場合はそちらを使う
        if (uid != null && deviceId != null) {
            request = GetCollectionListRequestModel(uid, deviceId)
        }
        // Only the network call is switched to the a0_2.b context. The preference reads above run
        // on the caller's context.
        return withContext(a0_2.b) {
            RetrofitManager.getCollectionList(request)
        }
    }

    /**
     * コレクションを登録
     */
    suspend fun postCollection(
        requests: List<CollectionRequestModel.Collection>
    ) =
        withContext(a0_2.b) {
            RetrofitManager.postCollection(
                CollectionRequestModel(
                    collections = requests,
                )
            )
        }


    /**
     * コレクションを削除
     */
    suspend fun postDeleteCollection(
        requests: List<CollectionRequestModel.Collection>
    ) =
        withContext(a0_2.b) {
            RetrofitManager.postDeleteCollection(
                CollectionRequestModel(
                    collections = requests,
                )
            )
        }


    /**
     * 公演一覧取得
     */
    suspend fun getTellafen(
        includeTypes: List<String>,
        revueLatestSchedule: String,
        revueDebutDate: String,
        revueFarewellDate: String,
        limit: Int?,
        revueKindCds: List<String>,
        withLinks: String
    ) = withContext(a0_2.b) {
        RetrofitManager.getTellafen(
            includeTypes = includeTypes,
            revueLatestSchedule = revueLatestSchedule,
            revueDebutDate = revueDebutDate,
            revueFarewellDate = null,
            limit = null,
            revueKindCds = revueKindCds,
            withLinks = withLinks
        )
    }

    /**
     * 公演詳細取得
     */
    suspend fun getRevueById(revueCd: String, includes: String?) = withContext(a0_2.b) {
        RetrofitManager.getRevue(revueCd, includes)
    }

    /**
     * スター一覧取得
     */
    suspend fun getStars(revueCds: List<String>, starIsWinterSnapshot: String) =
        withContext(a0_2.b) {
            RetrofitManager.getStars(revueCds, starIsWinterSnapshot)
        }

    /**
     * ニュース取得
     */
    suspend fun getNews(
        includeTypes: List<String>,
        newsCategories: List<String>,
        newsAppNews: String,
        newsShowAppDate: String
    ) = withContext(a0_2.b) {
        RetrofitManager.getNews(
            includeTypes = includeTypes,
            newsCategories = newsCategories,
            newsAppNews = newsAppNews,
            newsShowAppDate = newsShowAppDate
        )
    }

    /**
     *  共通ID登録
     */
    suspend fun postCommonId(uid: String) = withContext(a0_2.b) {
        RetrofitManager.postCommonId(
            CommonIdRegisterRequestModel(uid = uid)
        )
    }


    /**
     * 新しいアクセストークンを取得
     */
    suspend fun refreshToken() = withContext(a0_2.b) {
        RetrofitManager.refreshToken(
            RefreshTokenRequestModel(SharedPreferences(application).expiresIn)
        )
    }

    /**
     * トークンを更新する
     */
    fun refreshTokenFlow(activity: Activity) {
        val encryptPrefs = EncryptedSharedPreferences(application)
        val prefs = SharedPreferences(application)
        CoroutineScope(a0_2.b).launch {
            try {
                // Two attempts at most. Success returns from the whole launch block and ends the
                // loop. An error on the first pass (it == 0) is silent, so the call is simply
                // retried.
                repeat(2) {
                    val result = refreshToken()
                    when (result) {
                        is Result.Success -> {
                            // A null field in the response keeps the current value instead of
                            // overwriting it.
                            accessToken = result.data?.accessToken ?: accessToken
                            refreshToken = result.data?.refreshToken ?: refreshToken

                            encryptPrefs.accessToken = accessToken
                            encryptPrefs.refreshToken = refreshToken
                            val time = Calendar.getInstance()
                            // The saved time is written as epoch milliseconds in decimal text.
                            // checkLoginStatusFlow and checkLoginStatusFlowSplash parse it with
                            // toLong, so the format must stay this way.
                            encryptPrefs.accessTokenSavedTime = time.timeInMillis.toString()
                            return@launch
                        }
                        is Result.Error -> {
                            // Only the final attempt (it == 1) reports ERROR and ends loading, so
                            // the observer sees one failure rather than one per attempt.
                            if (it == 1) {
                                loginStatus.l(Event(LoginStatus.ERROR))
                                DataRepository.markLoadingEnd()
                            }
                        }
                        is Result.LoginError -> {
                            when (result.code) {
                                // 400 clears every stored credential before opening the login
                                // screen with add_refresh_token false. 401 keeps stored data and
                                // passes true.
                                400 -> {
                                    logout(activity)
                                    val intent = Intent(
                                        activity,
                                        LoginWebViewActivity::class.java
                                    ).apply { putExtra("add_refresh_token", false) }
                                    activity.startActivity(intent)
                                }
                                401 -> {
                                    val intent = Intent(activity, LoginWebViewActivity::class.java).apply {
                                        putExtra("add_refresh_token", true)
                                    }
                                    activity.startActivity(intent)
                                }
                                else -> {
                                    if (it == 1) {
                                        loginStatus.l(Event(LoginStatus.ERROR))
                                        DataRepository.markLoadingEnd()
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * トークンを更新する スプラッシュ画面用
     */
    fun refreshTokenFlowSplash() {
        val encryptPrefs = EncryptedSharedPreferences(application)
        val prefs = SharedPreferences(application)
        CoroutineScope(a0_2.b).launch {
            try {
                repeat(2) {
                    val result = refreshToken()
                    when (result) {
                        is Result.Success -> {
                            accessToken = result.data?.accessToken ?: accessToken
                            refreshToken = result.data?.refreshToken ?: refreshToken

                            encryptPrefs.accessToken = accessToken
                            encryptPrefs.refreshToken = refreshToken
                            val time = Calendar.getInstance()
                            encryptPrefs.accessTokenSavedTime = time.timeInMillis.toString()
                            return@launch
                        }
                        is Result.Error -> {
                            if (it == 1) {
                                loginStatus.l(Event(LoginStatus.ERROR))
                                DataRepository.markLoadingEnd()
                            }
                        }
                        is Result.LoginError -> {
                            // Every login error code is handled the same way here, because there
                            // is no Activity to start the login screen from.
                            if (it == 1) {
                                loginStatus.l(Event(LoginStatus.ERROR))
                                DataRepository.markLoadingEnd()
                            }

                        }
                    }
                }
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * ログイン確認状態
     */
    suspend fun checkLoginStatus() = withContext(a0_2.b) {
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
        // Both stores and the cached collection response are cleared before the not-logged-in
        // state is reported.
        encryptPrefs.clearLoginData()
        prefs.clearLoginData()
        DataRepository.collectionResponse = null

        fanShipAndFirebaseUnLoginSetting(context = context)
        context.updateLoginState(false) {}
    }

    /**
     * ログインしていない情報にファンシップセットする
     */
    fun fanShipAndFirebaseUnLoginSetting(context: Context) {
        // Launched on a new scope that no lifecycle owns, so logout returns before these
        // attributes are sent.
        CoroutineScope(a0_2.b).launch {
            context.setFanShipUserAttributes(
                userBuilder = mapOf(
                    "1663" to arrayOf("38013")
                )
            )
            AdjustConstants.sendCustomerType(context, AdjustConstants.CustomerType.NO_LOGIN)
        }
    }

    /**
     * ログイン状態をチェックする
     */
    fun checkLoginStatusFlow(activity: Activity) {
        DataRepository.markLoadingStart()
        val encryptPrefs = EncryptedSharedPreferences(application)
        val prefs = SharedPreferences(application)

        // Without all four stored credentials the token is not refreshed. NO_LOGIN is published at
        // once.
        if (!isLoggedIn()) {
            loginStatus.l(Event(LoginStatus.NO_LOGIN))
            DataRepository.markLoadingEnd()
            return
        }

        try {
            val accessTokenSavedTime = encryptPrefs.accessTokenSavedTime
            // A missing saved time is treated as a valid login, and no refresh is attempted.
            if (accessTokenSavedTime.isNullOrEmpty()) {
                loginStatus.l(Event(LoginStatus.LOGIN))
                DataRepository.markLoadingEnd()
                return
            }
            val savedTime = accessTokenSavedTime.toLong()
            val currentTime = Calendar.getInstance().timeInMillis
            // 有効期限の残り10分以内に迫っている場合にトークンを更新する
            val limitTime = savedTime + (prefs.expiresIn * 1000) - (10 * 60 * 1000)
            if (limitTime < currentTime) {
                // The refresh runs on its own coroutine. This method returns before it finishes,
                // and the outcome is published from there.
                refreshTokenFlow(activity)
                return
            }

        } catch (e: NumberFormatException) {
            e.printStackTrace()
            return
        }

        loginStatus.l(Event(LoginStatus.LOGIN))
        DataRepository.markLoadingEnd()
    }

    /**
     * ログイン状態をチェックする スプラッシュ画面用
     */
    fun checkLoginStatusFlowSplash() {
        // Unlike checkLoginStatusFlow, this skips the isLoggedIn check and takes no Activity. A
        // refresh failure can therefore only publish ERROR, never open the login screen.
        DataRepository.markLoadingStart()
        val encryptPrefs = EncryptedSharedPreferences(application)
        val prefs = SharedPreferences(application)

        try {
            val accessTokenSavedTime = encryptPrefs.accessTokenSavedTime
            if (accessTokenSavedTime.isNullOrEmpty()) {
                loginStatus.l(Event(LoginStatus.LOGIN))
                DataRepository.markLoadingEnd()
                return
            }
            val savedTime = accessTokenSavedTime.toLong()
            val currentTime = Calendar.getInstance().timeInMillis
            // 有効期限の残り10分以内に迫っている場合にトークンを更新する
            val limitTime = savedTime + (prefs.expiresIn * 1000) - (10 * 60 * 1000)
            if (limitTime < currentTime) {
                refreshTokenFlowSplash()
                return
            }

        } catch (e: NumberFormatException) {
            e.printStackTrace()
            return
        }

        loginStatus.l(Event(LoginStatus.LOGIN))
        DataRepository.markLoadingEnd()
    }

    /**
     * サーバーでログイン状態を確認し、結果に応じて処理する
     */
    private suspend fun handleLoginCheck(activity: Activity) {
        when (val response = checkLoginStatus()) {
            is Result.Success -> {
                // A successful response with null fields resets the tokens to empty and expiresIn
                // to its default of 3600.
                accessToken = response.data?.accessToken ?: ""
                refreshToken = response.data?.refreshToken ?: ""
                expiresIn = response.data?.expiresIn ?: 3600

                //ログイン状態が確認できた場合のみアカウント情報取得
                CoroutineScope(a0_2.b).launch {
                    getAccountInfo(SharedPreferences(application).uid ?: "")
                }
            }
            is Result.Error -> {
                loginStatus.l(Event(LoginStatus.ERROR))
                DataRepository.markLoadingEnd()
            }
            is Result.LoginError -> {
                when (response.code) {
                    400 -> {
                        logout(activity)
                        val intent = Intent(activity, LoginWebViewActivity::class.java).apply {
                            putExtra("add_refresh_token", false)
                        }
                        activity.startActivity(intent)
                    }
                    401 -> {
                        val intent = Intent(activity, LoginWebViewActivity::class.java).apply {
                            putExtra("add_refresh_token", true)
                        }
                        activity.startActivity(intent)
                    }
                    else -> {
                        loginStatus.l(Event(LoginStatus.NO_LOGIN))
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
        // All four values must be non-empty. Tokens and deviceId come from encrypted storage, and
        // uid comes from plain preferences.
        return !encryptPrefs.accessToken.isNullOrEmpty() &&
                !encryptPrefs.refreshToken.isNullOrEmpty() &&
                !encryptPrefs.deviceId.isNullOrEmpty() &&
                !prefs.uid.isNullOrEmpty()
    }
}
