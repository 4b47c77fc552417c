/*
 * Describes an error body that carries only an error_message string, read from JSON.
 */
package jp.jallanor.models.api

import com.google.gson.annotations.SerializedName

data class NormalErrorResponse(
    @SerializedName("error_message")
    val errorMessage: String
)
