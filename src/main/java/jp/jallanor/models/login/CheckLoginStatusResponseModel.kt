/*
 * Token response read from snake_case JSON keys; expires_in is parsed as an Int, so its JSON value
 * must be numeric.
 */
package jp.jallanor.models.login

import com.google.gson.annotations.SerializedName

data class CheckLoginStatusResponseModel(
    @SerializedName("access_token")
    val accessToken: String,
    @SerializedName("refresh_token")
    val refreshToken: String,
    @SerializedName("token_type")
    val tokenType: String,
    @SerializedName("expires_in")
    val expiresIn: Int
)
