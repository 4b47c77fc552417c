/*
 * Opens the reading with the tapped id from the home collection, then logs the "home_collection"
 * event.
 */
package jp.jallanor.features.home

import jp.jallanor.utils.AdjustConstants

class HomeCollectionReadingClickListener(private val fragment: HomeFragment) : (String) -> Unit {
    override fun invoke(id: String) {
        fragment.openReading(id)
        AdjustConstants.addAdjustEvent(fragment.requireContext(), "home_collection")
    }
}
