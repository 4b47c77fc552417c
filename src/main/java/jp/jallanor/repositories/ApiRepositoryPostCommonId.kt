/*
 * Wraps the given uid in a register request and posts it, passing RetrofitManager's Result back as
 * is.
 */
package jp.jallanor.repositories

import jp.jallanor.apis.Result
import jp.jallanor.apis.RetrofitManager
import jp.jallanor.models.CommonIdRegisterRequestModel
import jp.jallanor.models.CommonIdRegisterResponseModel

internal suspend fun ApiRepository.postCommonIdRequest(uid: String): Result<CommonIdRegisterResponseModel> {
    val model = CommonIdRegisterRequestModel(uid)
    return RetrofitManager.postCommonId(model)
}
