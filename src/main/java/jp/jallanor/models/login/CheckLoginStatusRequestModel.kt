/*
 * Carries a client_id and a refresh_token, written under those snake_case JSON keys.
 */
package jp.jallanor.models.login

import com.google.gson.annotations.SerializedName

data class CheckLoginStatusRequestModel(
    @SerializedName("client_id")
    val clientId: String,
    @SerializedName("refresh_token")
    val refreshToken: String
)
