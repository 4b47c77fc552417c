package jp.jallanor.repositories

import jp.jallanor.apis.Result
import jp.jallanor.apis.RetrofitManager
import jp.jallanor.models.ReadingMaterialResponseModel

/**
 * Arguments go positionally in this order, so any reordering must match getReadingMaterial. Here
 * limit is a String, unlike the Int taken by fetchTellafen.
 */
internal suspend fun fetchReadingMaterial(
    revueFilter: String?,
    groupCategory: List<String>?,
    layoutKind: List<String>?,
    connectionKeyword: String?,
    revueId: String?,
    starProfileId: String?,
    searchWord: String?,
    limit: String?,
    homeView: Boolean?,
    revue: String?,
): Result<ReadingMaterialResponseModel> =
    RetrofitManager.getReadingMaterial(
        revueFilter, groupCategory, layoutKind, connectionKeyword, revueId,
        starProfileId, searchWord, limit, homeView, revue,
    )
