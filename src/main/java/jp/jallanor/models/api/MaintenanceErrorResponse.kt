package jp.jallanor.models.api

import c7.b_2

/**
 * Both fields are non-null, but the maintenance list may still be empty.
 */
data class MaintenanceErrorResponse(
    @b_2("error_message")
    val errorMessage: String,
    val maintenance: List<Maintenance>
) {
    data class Maintenance(
        val title: String,
        val message: String
    )
}
