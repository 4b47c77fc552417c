/*
 * Describes a maintenance error body: one error_message plus a list of title and message entries.
 */
package jp.jallanor.models.api

import com.google.gson.annotations.SerializedName

data class MaintenanceErrorResponse(
    @SerializedName("error_message")
    val errorMessage: String,
    val maintenance: List<Maintenance>
) {
    data class Maintenance(
        val title: String,
        val message: String
    )
}
