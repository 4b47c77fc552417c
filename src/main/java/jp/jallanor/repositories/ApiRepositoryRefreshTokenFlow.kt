/*
 * Runs a token refresh and turns its outcome into a login status event. On success it stores the
 * new access token, its lifetime and the save time, then reports LOGIN; a plain error reports
 * ERROR. A login error body is parsed: FAILED_AUTHORIZE starts the login check flow with the given
 * activity, any other code reports NO_LOGIN, and an unparsable body reports ERROR. Every branch
 * except FAILED_AUTHORIZE calls DataRepository.markLoadingEnd.
 */
package jp.jallanor.repositories

import android.app.Activity
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import jp.jallanor.apis.Result
import jp.jallanor.models.login.RefreshTokenErrorResponseModel
import jp.jallanor.models.login.RefreshTokenResponseModel
import jp.jallanor.repositories.ApiRepository.LoginStatus
import jp.jallanor.utils.EncryptedSharedPreferences
import jp.jallanor.utils.Event
import jp.jallanor.utils.SharedPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Calendar

internal suspend fun ApiRepository.refreshTokenFlow(
    encryptedSharedPreferences: EncryptedSharedPreferences,
    sharedPreferences: SharedPreferences,
    activity: Activity
) {
    when (val result = refreshToken()) {
        is Result.Success<*> -> {
            encryptedSharedPreferences.accessToken =
                (result.data as RefreshTokenResponseModel?)?.accessToken
            // With no expiresIn in the response, 60 * 60 = 3600 is stored.
            sharedPreferences.expiresIn =
                (result.data as RefreshTokenResponseModel?)?.expiresIn ?: (60 * 60)
            // Stored as epoch milliseconds in string form.
            encryptedSharedPreferences.accessTokenSavedTime =
                Calendar.getInstance().timeInMillis.toString()
            loginStatus.value = Event(LoginStatus.LOGIN)
            DataRepository.markLoadingEnd()
        }
        is Result.Error -> {
            loginStatus.value = Event(LoginStatus.ERROR)
            DataRepository.markLoadingEnd()
        }
        is Result.LoginError -> {
            try {
                // Only a JSON syntax error is caught; it is reported as ERROR.
                val errorResponse = Gson().fromJson(
                    result.source,
                    RefreshTokenErrorResponseModel::class.java
                )
                if (errorResponse?.errorCode == "FAILED_AUTHORIZE") {
                    // Launched in a new main-thread scope rather than awaited, so this function
                    // returns before the check runs and does not end loading itself.
                    CoroutineScope(Dispatchers.Main).launch {
                        ApiRepository.checkLoginStatusFlowCoroutine(activity)
                    }
                } else {
                    loginStatus.value = Event(LoginStatus.NO_LOGIN)
                    DataRepository.markLoadingEnd()
                }
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
                loginStatus.value = Event(LoginStatus.ERROR)
                DataRepository.markLoadingEnd()
            }
        }
    }
}
