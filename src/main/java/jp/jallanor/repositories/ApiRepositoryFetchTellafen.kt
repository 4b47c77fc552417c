package jp.jallanor.repositories

import jp.jallanor.apis.Result
import jp.jallanor.apis.RetrofitManager
import jp.jallanor.models.TellafenResponseModel

/**
 * Here limit is an Int, not a String as in fetchReadingMaterial. Arguments go positionally in
 * getTellafen order.
 */
internal suspend fun fetchTellafen(
    revueYear: List<String>?,
    starProfileId: String?,
    revueKind: String?,
    order: String?,
    limit: Int?,
    groupCategory: List<String>?,
    searchWord: String?,
): Result<TellafenResponseModel> =
    RetrofitManager.getTellafen(
        revueYear, starProfileId, revueKind, order, limit, groupCategory, searchWord,
    )
