/*
 * Opens performance information for the tapped revue id from the home collection, then logs the
 * "home_collection" event.
 */
package jp.jallanor.features.home

import jp.jallanor.utils.AdjustConstants

class HomeCollectionRevueClickListener(private val fragment: HomeFragment) :
    (String) -> Unit {
    override fun invoke(revueId: String) {
        fragment.openPerformanceInformation(revueId)
        AdjustConstants.addAdjustEvent(fragment.requireContext(), "home_collection")
    }
}
