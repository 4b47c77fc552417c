/*
 * Sends the stored refresh token with a fixed client id to the token refresh call and returns its
 * Result.
 */
package jp.jallanor.repositories

import jp.jallanor.apis.Result
import jp.jallanor.apis.RetrofitManager
import jp.jallanor.models.login.RefreshTokenRequestModel
import jp.jallanor.models.login.RefreshTokenResponseModel
import jp.jallanor.utils.EncryptedSharedPreferences

internal suspend fun ApiRepository.refreshTokenRequest(): Result<RefreshTokenResponseModel> {
    // With no stored token an empty string is sent.
    val refreshToken = EncryptedSharedPreferences(ApiRepository.application).refreshToken ?: ""
    val model = RefreshTokenRequestModel(refreshToken, "YOUR_CLIENT_ID")
    return RetrofitManager.refreshToken(model)
}
