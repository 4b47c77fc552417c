package jp.jallanor.models.api

import c7.b_2

/**
 * Holds only errorMessage, with no maintenance list unlike MaintenanceErrorResponse.
 */
data class NormalErrorResponse(
    @b_2("error_message")
    val errorMessage: String
)
