package jp.jallanor.features.home

import jp.jallanor.utils.AdjustConstants

class HomeReadingClickHandler(
    private val fragment: HomeFragment
) : (String) -> Unit {

    // Logs the tap to Adjust before opening the selected item.
    override fun invoke(id: String) {
        // requireContext throws if the fragment is detached, so openReading is then skipped too.
        AdjustConstants.addAdjustEvent(fragment.requireContext(), "home_feature")
        fragment.openReading(id)
    }
}
