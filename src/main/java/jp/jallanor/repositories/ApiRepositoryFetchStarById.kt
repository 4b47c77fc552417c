/*
 * Passes the nullable id to RetrofitManager.getStarById and returns its Result of StarProfile
 * unchanged.
 */
package jp.jallanor.repositories

import jp.jallanor.apis.Result
import jp.jallanor.apis.RetrofitManager
import jp.jallanor.models.StarProfile

internal suspend fun fetchStarById(
    id: String?,
): Result<StarProfile> =
    RetrofitManager.getStarById(id)
