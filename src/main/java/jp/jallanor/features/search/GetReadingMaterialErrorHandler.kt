/*
 * On a failed reading-material request, hides the loading indicator that getReadingMaterialSuspend
 * showed, so the overlay does not stay up.
 */
package jp.jallanor.features.search

import jp.jallanor.apis.Result
import ui.search.SearchTopViewModel

class GetReadingMaterialErrorHandler(private val viewModel: SearchTopViewModel) :
    (Result.Error) -> Unit {
    override fun invoke(p1: Result.Error) {
        viewModel.hideLoading()
    }
}
