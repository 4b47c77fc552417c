/*
 * Forwards the four optional filters to RetrofitManager.getNews in the same order, always passing
 * null as its fifth argument, and returns its Result unchanged.
 */
package jp.jallanor.repositories

import jp.jallanor.apis.Result
import jp.jallanor.apis.RetrofitManager
import jp.jallanor.models.NewsResponseModel

internal suspend fun fetchNews(
    groupCategory: List<String>?,
    infoCategory: List<String>?,
    revueId: String?,
    searchWord: String?,
): Result<NewsResponseModel> =
    RetrofitManager.getNews(groupCategory, infoCategory, revueId, searchWord, null)
