/*
 * Runs the first interest-setup step: a two-column grid of interest groups plus a separate "none"
 * row, both backed by the activity-scoped AccountTopViewModel. The same view model instance is
 * shared with the second step, so choices made here carry over. When the hosting AccountActivity
 * has openInterestsSetting set, this step loads the settings itself, and both back paths finish
 * the activity instead of navigating up. setupAfterActivityCreated must assign parentActivity
 * before onResume or onPause run.
 */
package jp.jallanor.features.account.interest

import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.clicks.LiveDataObserver
import app.listeners.ViewModelFactory
import jp.co.hankyu.kageki.JallanorRevuePocket.R
import jp.jallanor.base.BaseActivity
import jp.jallanor.base.BaseFragment
import jp.jallanor.features.account.AccountActivity
import jp.jallanor.features.account.top.AccountTopViewModel
import jp.jallanor.utils.EventObserver
import recommend.RecommendGroupAdapter

class InterestSetting1Fragment : BaseFragment(), BaseActivity.BackHandler {

    companion object {
        const val ZERO = 0
    }

    override val layoutResId: Int? = R.layout.fragment_interest_setting_1

    lateinit var parentActivity: AccountActivity
    /**
     * Scoped to the activity, so InterestSetting2Fragment gets this same instance and sees the
     * selections made here.
     */
    val viewModel by activityViewModels<AccountTopViewModel> { ViewModelFactory.factory }

    override fun setupAfterActivityCreated() {
        parentActivity = requireActivity() as AccountActivity
    }

    override fun onPause() {
        super.onPause()
        parentActivity.toolbar.disableAllActions()
        // Cleared so the activity stops routing back presses to this fragment once it is no longer
        // resumed.
        parentActivity.backHandler = null
    }

    override fun onResume() {
        super.onResume()
        parentActivity.toolbar.onTitleMode(getString(R.string.settings_cell_button_title_edit_account), true)
        parentActivity.backHandler = this
        parentActivity.toolbar.setButtonLeftOnClick {
            if ((requireActivity() as AccountActivity).openInterestsSetting) {
                (requireActivity() as AccountActivity).finish()
            } else {
                findNavController().navigateUp()
            }
        }
    }

    /**
     * Returns true only when it consumed the press by finishing the activity; false leaves the
     * activity to do its normal back handling.
     */
    override fun handleBack(): Boolean {
        if ((requireActivity() as AccountActivity).openInterestsSetting) {
            (requireActivity() as AccountActivity).finish()
            return true
        }
        return false
    }

    override fun afterView() {
        // Settings are loaded only when the activity was opened straight into interest settings.
        if ((requireActivity() as AccountActivity).openInterestsSetting) {
            viewModel.loadInterestSettings(requireContext())
        }
        requireView().findViewById<RecyclerView>(R.id.recommend_group_list).apply {
            // The grid never scrolls on its own, so its rows are laid out in full inside the
            // enclosing layout.
            layoutManager = object : GridLayoutManager(requireContext(), 2) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            adapter = RecommendGroupAdapter(
                requireContext(),
                viewModel.interestGroups,
            )
        }
        requireView().findViewById<LinearLayout>(R.id.recommend_none).apply {
            // The row's selected state starts from the view model, and the checkbox is kept equal
            // to it both here and on each tap.
            isSelected = viewModel.hasNoneInterest
            requireView().findViewById<CheckBox>(R.id.none_checkbox).isChecked = isSelected
            setOnClickListener {
                isSelected = !isSelected
                requireView().findViewById<CheckBox>(R.id.none_checkbox).isChecked = isSelected
                // The view model is told first, then the grid is redrawn so the group cells
                // reflect the new none choice.
                viewModel.recommendNone(isSelected)
                requireView().findViewById<RecyclerView>(R.id.recommend_group_list).adapter?.notifyDataSetChanged()
            }
        }
        viewModel.settingsSavedEvent.observe(
            viewLifecycleOwner,
            EventObserver {
                // A saved-settings event replaces the adapter with a new one over the same
                // interestGroups instead of notifying the existing one.
                requireView().findViewById<RecyclerView>(R.id.recommend_group_list).adapter = RecommendGroupAdapter(
                    requireContext(),
                    viewModel.interestGroups,
                )
            },
        )
        // Next is enabled while a group or "none" is chosen.
        viewModel.interestGroups.observe(viewLifecycleOwner, LiveDataObserver(this, 0))
        viewModel.interestGroups.observe(viewLifecycleOwner, Observer {
            if (it.size == ZERO) {
                viewModel.recommendNone(!viewModel.hasNoneInterest)
                requireView().findViewById<RecyclerView>(R.id.recommend_group_list).adapter?.notifyDataSetChanged()
            }
        })
        requireView().findViewById<TextView>(R.id.next_button).setOnClickListener {
            // Navigates with the parent fragment's controller to the second step.
            requireParentFragment()
                .findNavController()
                .navigate(ActionOnlyNavDirections(R.id.action_interest_setting_1_to_interest_setting_2))
        }
    }
}
