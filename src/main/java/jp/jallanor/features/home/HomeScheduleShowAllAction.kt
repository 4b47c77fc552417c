/*
 * Logs "home_schedule_showall", then opens PerformanceFinishedFragment with a fixed title and the
 * revue list given at construction, which is read only when the action runs.
 */
package jp.jallanor.features.home

import androidx.core.os.bundleOf
import jp.co.hankyu.kageki.JallanorRevuePocket.R
import jp.jallanor.features.performance_star.performance.finished.PerformanceFinishedFragment
import jp.jallanor.models.TellafenResponseModel
import jp.jallanor.utils.AdjustConstants

class HomeScheduleShowAllAction(
    private val fragment: HomeFragment,
    private val list: List<TellafenResponseModel.Revue>
) : () -> Unit {
    override fun invoke() {
        AdjustConstants.addAdjustEvent(fragment.requireContext(), "home_schedule_showall")
        val title = fragment.getString(R.string.performance_top_performing_and_reservation_title)
        // toTypedArray gives a fresh array. An empty list still opens the screen with zero tellafen.
        val tellafen = list.toTypedArray()
        val performanceFinishedFragment = PerformanceFinishedFragment()
        // Bundle already holding the title
        val bundle = bundleOf("title" to title)
        // putParcelableArray needs each Revue to be Parcelable; the array is stored under "list",
        // next to "title".
        bundle.putParcelableArray("list", tellafen)
        // Arguments are set before openFragment so the fragment has both keys once it is shown.
        performanceFinishedFragment.arguments = bundle
        fragment.openFragment(performanceFinishedFragment)
    }
}
