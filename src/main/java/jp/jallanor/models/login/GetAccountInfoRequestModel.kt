package jp.jallanor.models.login

import com.google.gson.annotations.SerializedName

/**
 * userKey has no SerializedName annotation, unlike accessToken beside it.
 */
data class GetAccountInfoRequestModel(
    @SerializedName("access_token")
    val accessToken: String,
    val userKey: String
)
