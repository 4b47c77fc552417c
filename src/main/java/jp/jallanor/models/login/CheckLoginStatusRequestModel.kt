package jp.jallanor.models.login

import c7.b_2

/**
 * Both fields are non-null, so neither can be left out when this is built.
 */
data class CheckLoginStatusRequestModel(
    @b_2("client_id")
    val clientId: String,
    @b_2("refresh_token")
    val refreshToken: String
)
