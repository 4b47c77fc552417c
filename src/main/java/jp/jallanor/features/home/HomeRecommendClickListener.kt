/*
 * Logs the "home_recommend" event, then opens the reading with the tapped id on the home fragment.
 */
package jp.jallanor.features.home

import jp.jallanor.utils.AdjustConstants

class HomeRecommendClickListener(private val fragment: HomeFragment) : (String) -> Unit {
    override fun invoke(id: String) {
        AdjustConstants.addAdjustEvent(fragment.requireContext(), "home_recommend")
        fragment.openReading(id)
    }
}
