/*
 * Fetches stars for the free search word, passing an empty list as the first getStars filter.
 */
package jp.jallanor.features.search

import jp.jallanor.apis.Result
import jp.jallanor.models.StarResponseModel
import jp.jallanor.repositories.ApiRepository

internal suspend fun getStarsByGroupSuspend(
    searchWord: String
): Result<StarResponseModel> {
    return ApiRepository.getStars(emptyList(), searchWord)
}
