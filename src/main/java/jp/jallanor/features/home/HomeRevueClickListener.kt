/*
 * Logs the "home_revue" event, then opens performance information for the tapped revue id.
 */
package jp.jallanor.features.home

import jp.jallanor.utils.AdjustConstants

class HomeRevueClickListener(private val fragment: HomeFragment) : (String) -> Unit {
    override fun invoke(id: String) {
        AdjustConstants.addAdjustEvent(fragment.requireContext(), "home_revue")
        fragment.openPerformanceInformation(id)
    }
}
