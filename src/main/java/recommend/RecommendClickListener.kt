/*
 * Handles clicks on the first recommendation settings screen. Type 0 toggles the none row and
 * keeps its checkbox and the view model's flag in step with it. Any other type records the
 * qre_page01_skip analytics event and moves on through the view model's questionnaire step.
 */
package recommend

import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import jp.co.hankyu.kageki.JallanorRevuePocket.R
import jp.jallanor.features.recommend.RecommendSetting1Fragment
import jp.jallanor.utils.AdjustConstants

class RecommendClickListener(val fragment: RecommendSetting1Fragment, val type: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                // The row's selected state is the source of truth; the checkbox and
                // allStarGroupsSelected are copied from it after the flip.
                fragment.requireView().findViewById<LinearLayout>(R.id.recommend_none).isSelected =
                    !fragment.requireView().findViewById<LinearLayout>(R.id.recommend_none).isSelected
                fragment.requireView().findViewById<CheckBox>(R.id.none_checkbox).isChecked =
                    fragment.requireView().findViewById<LinearLayout>(R.id.recommend_none).isSelected
                fragment.viewModel.allStarGroupsSelected = fragment.requireView()
                    .findViewById<LinearLayout>(R.id.recommend_none).isSelected
                // If users select the None checkbox, all the other items in the list are unchecked.
                if (fragment.viewModel.allStarGroupsSelected) {
                    fragment.viewModel.starGroups.value?.forEach {
                        it.selected = false
                    }
                    // Rebinds every group card so the cleared selections show.
                    fragment.requireView().findViewById<RecyclerView>(R.id.recommend_group_list)!!.adapter?.notifyItemRangeChanged(
                        0,
                        fragment.viewModel.starGroups.value?.size ?: 0
                    )
                }
                // Reposting the same list makes observers run again; unticking none leaves each
                // group's selection as it was.
                fragment.viewModel.starGroups.postValue(fragment.viewModel.starGroups.value)
            }

            else -> {
                AdjustConstants.addAdjustEvent(
                    fragment.requireContext(),
                    "qre_page01_skip",
                    arrayOf()
                )
                fragment.viewModel.onQuestionnaireChecked(fragment.requireContext())
            }
        }
    }

}
