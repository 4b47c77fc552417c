/*
 * Token refresh request; Gson names refreshToken "refresh_token", userKey unchanged.
 */
package jp.jallanor.models.login

import com.google.gson.annotations.SerializedName

data class RefreshTokenRequestModel(
    @SerializedName("refresh_token")
    val refreshToken: String,
    val userKey: String
)
