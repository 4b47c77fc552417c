/*
 * Logs "home_recommend_showall", then opens the related-reading list built from the view model's
 * recommended readings, titled with the home_recommend string.
 */
package jp.jallanor.features.home

import jp.co.hankyu.kageki.JallanorRevuePocket.R
import jp.jallanor.utils.AdjustConstants

class HomeRecommendShowAllAction(private val fragment: HomeFragment) : () -> Unit {
    override fun invoke() {
        AdjustConstants.addAdjustEvent(
            fragment.requireContext(),
            "home_recommend_showall"
        )
        // A null recommendReading gives an empty list, so the screen still opens.
        fragment.openReadingRelated(
            fragment.viewModel.recommendReading?.getDataAsCollectionReading().orEmpty(),
            fragment.requireContext().getString(R.string.home_recommend)
        )
    }
}
