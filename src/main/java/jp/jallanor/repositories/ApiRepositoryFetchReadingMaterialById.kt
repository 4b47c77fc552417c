/*
 * Passes the possibly null id straight to RetrofitManager.getReadingMaterialById and returns its
 * Result without checking or changing it.
 */
package jp.jallanor.repositories

import jp.jallanor.apis.Result
import jp.jallanor.apis.RetrofitManager
import jp.jallanor.models.ReadingMaterialDetailResponseModel

internal suspend fun fetchReadingMaterialById(
    id: String?,
): Result<ReadingMaterialDetailResponseModel> =
    RetrofitManager.getReadingMaterialById(id)
