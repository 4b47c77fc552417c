/*
 * Builds the same request as the collection post from stored uid, device id and given entries, but
 * sends it to the delete call and returns that Result unchanged.
 */
package jp.jallanor.repositories

import jp.jallanor.apis.Result
import jp.jallanor.apis.RetrofitManager
import jp.jallanor.models.CollectionRequestModel
import jp.jallanor.models.CollectionResponseModel
import jp.jallanor.utils.EncryptedSharedPreferences
import jp.jallanor.utils.SharedPreferences

internal suspend fun ApiRepository.postDeleteCollectionRequest(list: List<CollectionRequestModel.Collection>): Result<CollectionResponseModel> {
    // Missing uid or device id become empty strings.
    val uid = SharedPreferences(ApiRepository.application).uid ?: ""
    val deviceId = EncryptedSharedPreferences(ApiRepository.application).deviceId ?: ""
    val model = CollectionRequestModel(uid, deviceId, list)
    return RetrofitManager.postDeleteCollection(model)
}
