/*
 * Logs "home_recommend" and opens the tapped reading, the same steps that
 * HomeRecommendClickListener takes.
 */
package jp.jallanor.features.home

import jp.jallanor.utils.AdjustConstants

class HomeSectionRecommendClickListener(
    private val fragment: HomeFragment
) : (String) -> Unit {
    override fun invoke(id: String) {
        AdjustConstants.addAdjustEvent(fragment.requireContext(), "home_recommend")
        fragment.openReading(id)
    }
}
