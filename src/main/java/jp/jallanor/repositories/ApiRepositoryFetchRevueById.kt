/*
 * Backed by RetrofitManager.getTellafenById; id and revueFilter go through in that order and its
 * Result comes back unchanged.
 */
package jp.jallanor.repositories

import jp.jallanor.apis.Result
import jp.jallanor.apis.RetrofitManager
import jp.jallanor.models.RevueResponseModel

internal suspend fun fetchRevueById(
    id: String?,
    revueFilter: String?,
): Result<RevueResponseModel> =
    RetrofitManager.getTellafenById(id, revueFilter)
