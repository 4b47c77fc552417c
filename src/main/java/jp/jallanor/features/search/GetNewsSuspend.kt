/*
 * Runs the news search with only the free word set, passing empty lists and null for the other
 * getNews filters.
 */
package jp.jallanor.features.search

import jp.jallanor.apis.Result
import jp.jallanor.models.NewsResponseModel
import jp.jallanor.repositories.ApiRepository

internal suspend fun getNewsSuspend(
    searchWord: String
): Result<NewsResponseModel> {
    return ApiRepository.getNews(emptyList(), emptyList(), null, searchWord)
}
