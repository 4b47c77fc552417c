/*
 * Shows the loading indicator, then fetches reading material for the search word; the error
 * handler, or the success handler on an empty result, hides it again.
 */
package jp.jallanor.features.search

import jp.jallanor.apis.Result
import jp.jallanor.models.ReadingMaterialResponseModel
import jp.jallanor.repositories.ApiRepository
import ui.search.SearchTopViewModel

internal suspend fun getReadingMaterialSuspend(
    viewModel: SearchTopViewModel,
    searchWord: String
): Result<ReadingMaterialResponseModel> {
    viewModel.showLoading()
    return ApiRepository.getReadingMaterial(freewordA = searchWord)
}
