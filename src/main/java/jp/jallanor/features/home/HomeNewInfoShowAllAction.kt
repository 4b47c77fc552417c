/*
 * Logs "home_newinfo_showall", then opens the related-reading list built from the view model's new
 * readings, titled with the home_new_reading string.
 */
package jp.jallanor.features.home

import jp.co.hankyu.kageki.JallanorRevuePocket.R
import jp.jallanor.utils.AdjustConstants

class HomeNewInfoShowAllAction(private val fragment: HomeFragment) : () -> Unit {
    override fun invoke() {
        AdjustConstants.addAdjustEvent(
            fragment.requireContext(),
            "home_newinfo_showall"
        )
        // A null newReading gives an empty list, so the screen still opens, showing no items.
        fragment.openReadingRelated(
            fragment.viewModel.newReading?.getDataAsCollectionReading().orEmpty(),
            fragment.requireContext().getString(R.string.home_new_reading)
        )
    }
}
