/*
 * Logs "home_recommend_showall", then opens related readings from the view model's
 * recommendReading, titled with home_recommend; these are the same steps that
 * HomeRecommendShowAllAction takes.
 */
package jp.jallanor.features.home

import jp.co.hankyu.kageki.JallanorRevuePocket.R
import jp.jallanor.utils.AdjustConstants

class HomeSectionRecommendShowAllAction(
    private val fragment: HomeFragment
) : () -> Unit {
    override fun invoke() {
        AdjustConstants.addAdjustEvent(
            fragment.requireContext(),
            "home_recommend_showall"
        )
        // A null recommendReading still opens the screen, with an empty list of readings.
        fragment.openReadingRelated(
            fragment.viewModel.recommendReading?.getDataAsCollectionReading().orEmpty(),
            fragment.requireContext().getString(R.string.home_recommend)
        )
    }
}
