/*
 * Opens the detail screen for a tapped star from the home collection, passing its id and a true
 * back-stack flag as arguments, then logs the "home_collection" event.
 */
package jp.jallanor.features.home

import android.os.Bundle
import jp.jallanor.features.performance_star.star.star_detail.PerformanceStarDetailFragment
import jp.jallanor.utils.AdjustConstants

class HomeCollectionStarClickListener(private val fragment: HomeFragment) :
    (String) -> Unit {
    override fun invoke(characterProfileId: String) {
        val starDetailFragment = PerformanceStarDetailFragment()
        val bundle = Bundle()
        bundle.putString("starId", characterProfileId)
        bundle.putBoolean("ARG_NEED_POP_BACKSTACK", true)
        // Arguments are attached before openFragment hands over the fragment, so the new fragment
        // carries both values when it is shown.
        starDetailFragment.arguments = bundle
        fragment.openFragment(starDetailFragment)
        AdjustConstants.addAdjustEvent(fragment.requireContext(), "home_collection")
    }
}
