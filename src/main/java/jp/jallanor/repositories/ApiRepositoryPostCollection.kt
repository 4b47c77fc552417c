/*
 * Builds a collection request from the stored uid and device id plus the given entries, and posts
 * it, returning RetrofitManager's Result unchanged.
 */
package jp.jallanor.repositories

import jp.jallanor.apis.Result
import jp.jallanor.apis.RetrofitManager
import jp.jallanor.models.CollectionRequestModel
import jp.jallanor.models.CollectionResponseModel
import jp.jallanor.utils.EncryptedSharedPreferences
import jp.jallanor.utils.SharedPreferences

internal suspend fun ApiRepository.postCollectionRequest(list: List<CollectionRequestModel.Collection>): Result<CollectionResponseModel> {
    // A missing uid or device id is sent as an empty string rather than failing.
    val uid = SharedPreferences(ApiRepository.application).uid ?: ""
    val deviceId = EncryptedSharedPreferences(ApiRepository.application).deviceId ?: ""
    val model = CollectionRequestModel(uid, deviceId, list)
    return RetrofitManager.postCollection(model)
}
