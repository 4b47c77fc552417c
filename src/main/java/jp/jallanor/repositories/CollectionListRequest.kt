/*
 * Forwards a collection-list request model unchanged to RetrofitManager.postGetCollectionList and
 * returns its result.
 */
package jp.jallanor.repositories

import jp.jallanor.apis.RetrofitManager
import jp.jallanor.models.GetCollectionListRequestModel

internal suspend fun ApiRepository.getCollectionListRequest(requestModel: GetCollectionListRequestModel) =
    RetrofitManager.postGetCollectionList(
        requestModel
    )
