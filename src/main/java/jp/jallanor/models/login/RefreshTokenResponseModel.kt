/*
 * Holds a refresh-token reply that Gson fills from snake_case JSON keys.
 */
package jp.jallanor.models.login

import com.google.gson.annotations.SerializedName

data class RefreshTokenResponseModel(
    @SerializedName("access_token")
    val accessToken: String,
    @SerializedName("expires_in")
    val expiresIn: Int
)
