/*
 * Forwards groupCategory and searchWord, either of which may be null, to RetrofitManager.getStars
 * in that order and returns its Result unchanged.
 */
package jp.jallanor.repositories

import jp.jallanor.apis.Result
import jp.jallanor.apis.RetrofitManager
import jp.jallanor.models.StarResponseModel

internal suspend fun fetchStars(
    groupCategory: List<String>?,
    searchWord: String?,
): Result<StarResponseModel> =
    RetrofitManager.getStars(groupCategory, searchWord)
