/*
 * Fetches news from ApiRepository with two empty lists and two nulls; getNews runs it.
 */
package jp.jallanor.features.info.news.detail

import jp.jallanor.apis.Result
import jp.jallanor.models.NewsResponseModel
import jp.jallanor.repositories.ApiRepository

internal suspend fun requestNews(): Result<NewsResponseModel> {
    return ApiRepository.getNews(emptyList(), emptyList(), null, null)
}
