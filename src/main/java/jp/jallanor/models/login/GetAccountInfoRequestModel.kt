package jp.jallanor.models.login

import c7.b_2

/**
 * userKey has no b_2 annotation, unlike accessToken beside it.
 */
data class GetAccountInfoRequestModel(
    @b_2("access_token")
    val accessToken: String,
    val userKey: String
)
