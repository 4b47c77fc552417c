/*
 * Logs the "home_newinfo" event, then opens the reading with the tapped id on the home fragment.
 */
package jp.jallanor.features.home

import jp.jallanor.utils.AdjustConstants

class HomeNewInfoClickListener(private val fragment: HomeFragment) : (String) -> Unit {
    override fun invoke(id: String) {
        AdjustConstants.addAdjustEvent(fragment.requireContext(), "home_newinfo")
        fragment.openReading(id)
    }
}
