/*
 * Holds a failed token refresh's error code and detail, read from snake_case keys.
 */
package jp.jallanor.models.login

import com.google.gson.annotations.SerializedName

data class RefreshTokenErrorResponseModel(
    @SerializedName("error_code")
    val errorCode: String,
    @SerializedName("error_detail")
    val errorDetail: String
)
