package jp.jallanor.models.login

import c7.b_2

/**
 * expiresIn is an Int here, unlike the String in CheckLoginStatusError401Model.
 */
data class CheckLoginStatusResponseModel(
    @b_2("access_token")
    val accessToken: String,
    @b_2("refresh_token")
    val refreshToken: String,
    @b_2("token_type")
    val tokenType: String,
    @b_2("expires_in")
    val expiresIn: Int
)
