/*
 * Fetches tellafen results for the search word alone, passing empty lists and nulls for every
 * other getTellafen argument.
 */
package jp.jallanor.features.search

import jp.jallanor.apis.Result
import jp.jallanor.models.TellafenResponseModel
import jp.jallanor.repositories.ApiRepository

internal suspend fun getTellafenSuspend(
    searchWord: String
): Result<TellafenResponseModel> {
    return ApiRepository.getTellafen(emptyList(), null, null, null, null, emptyList(), searchWord)
}
