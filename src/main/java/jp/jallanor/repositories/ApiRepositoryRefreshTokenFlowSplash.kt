/*
 * Refresh flow that takes no activity: on success it stores the new token, lifetime and save time
 * and reports LOGIN; on any failure it only sets a login status. Unlike the activity flow,
 * FAILED_AUTHORIZE gives NO_LOGIN, any other login error code gives ERROR, and every branch ends
 * loading.
 */
package jp.jallanor.repositories

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import jp.jallanor.apis.Result
import jp.jallanor.models.login.RefreshTokenErrorResponseModel
import jp.jallanor.models.login.RefreshTokenResponseModel
import jp.jallanor.repositories.ApiRepository.LoginStatus
import jp.jallanor.utils.EncryptedSharedPreferences
import jp.jallanor.utils.Event
import jp.jallanor.utils.SharedPreferences
import java.util.Calendar

internal suspend fun ApiRepository.refreshTokenFlowSplash(
    encryptedSharedPreferences: EncryptedSharedPreferences,
    sharedPreferences: SharedPreferences
) {
    when (val result = refreshToken()) {
        is Result.Success<*> -> {
            encryptedSharedPreferences.accessToken =
                (result.data as RefreshTokenResponseModel?)?.accessToken
            // Missing expiresIn falls back to 60 * 60 = 3600.
            sharedPreferences.expiresIn =
                (result.data as RefreshTokenResponseModel?)?.expiresIn ?: (60 * 60)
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
                // A body that is not valid JSON throws JsonSyntaxException and is reported as
                // ERROR.
                val errorResponse = Gson().fromJson(
                    result.source,
                    RefreshTokenErrorResponseModel::class.java
                )
                if (errorResponse.errorCode == "FAILED_AUTHORIZE") {
                    loginStatus.value = Event(LoginStatus.NO_LOGIN)
                } else {
                    loginStatus.value = Event(LoginStatus.ERROR)
                }
                // Runs after either status so loading ends whichever error code came back.
                DataRepository.markLoadingEnd()
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
                loginStatus.value = Event(LoginStatus.ERROR)
                DataRepository.markLoadingEnd()
            }
        }
    }
}
