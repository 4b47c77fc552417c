/*
 * Token payload mapped from snake_case JSON keys, with expires_in kept as a String and an added
 * continue_detail field.
 */
package jp.jallanor.models.login

import com.google.gson.annotations.SerializedName

data class CheckLoginStatusError401Model(
    @SerializedName("access_token")
    val accessToken: String,
    @SerializedName("refresh_token")
    val refreshToken: String,
    @SerializedName("token_type")
    val tokenType: String,
    @SerializedName("expires_in")
    val expiresIn: String,
    @SerializedName("continue_detail")
    val continueDetail: String
)
