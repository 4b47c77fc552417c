/*
 * Runs the second interest-setup step: one vertical list made of a header-style
 * InterestGroupAdapter followed by a SegmentAdapter over interestInfos, read from the same
 * activity-scoped view model as step 1. Next hands the choices to setUserSegmentsGroup, and
 * InterestSetting2Callback picks the destination from the Boolean result. Unlike step 1, no back
 * handler is registered, and the toolbar's left button always returns to the previous step.
 */
package jp.jallanor.features.account.interest

import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.listeners.LiveDataObserver
import app.listeners.ViewModelFactory
import jp.co.hankyu.kageki.JallanorRevuePocket.R
import jp.jallanor.base.BaseFragment
import jp.jallanor.features.account.AccountActivity
import jp.jallanor.features.account.top.AccountTopViewModel
import recommend.InterestGroupAdapter
import recommend.SegmentAdapter

class InterestSetting2Fragment : BaseFragment() {

    companion object {
        const val ZERO = 0
    }

    override val layoutResId: Int? = R.layout.fragment_interest_setting_2

    /**
     * Assigned in setupAfterActivityCreated; onResume and onPause read it, so that call must come
     * first.
     */
    lateinit var parentActivity: AccountActivity
    val viewModel by activityViewModels<AccountTopViewModel> { ViewModelFactory.factory }

    override fun setupAfterActivityCreated() {
        parentActivity = requireActivity() as AccountActivity
    }

    override fun onPause() {
        super.onPause()
        parentActivity.toolbar.disableAllActions()
    }

    override fun onResume() {
        super.onResume()
        parentActivity.toolbar.onTitleMode(getString(R.string.settings_cell_button_title_edit_account), true)
        // No finish path here, unlike step 1: left always navigates up to the first step.
        parentActivity.toolbar.setButtonLeftOnClick {
            findNavController().navigateUp()
        }
    }

    override fun afterView() {
        requireView().findViewById<RecyclerView>(R.id.recommend_info_list).apply {
            layoutManager = LinearLayoutManager(requireContext())

            // DEFAULT config keeps each child adapter's view types isolated, so the two adapters'
            // item types cannot clash.
            adapter = ConcatAdapter(
                ConcatAdapter.Config.DEFAULT,
                listOf(
                    InterestGroupAdapter(requireContext()),
                    SegmentAdapter(requireContext(), viewModel.interestInfos),
                ),
            )
        }
        requireView().findViewById<TextView>(R.id.next_button).setOnClickListener {
            onAppCompleteRecommendClick()
        }
        // The whole concatenated list is redrawn every time interestInfos emits.
        // Next is enabled while at least one category is chosen.
        viewModel.interestInfos.observe(viewLifecycleOwner, LiveDataObserver(this, 2))
        viewModel.interestInfos.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<RecyclerView>(R.id.recommend_info_list).adapter?.notifyDataSetChanged()
        })
    }

    private fun onAppCompleteRecommendClick() {
        // The result arrives later through the callback, which decides whether to leave the flow
        // or show the error dialog.
        viewModel.setUserSegmentsGroup(requireContext(), InterestSetting2Callback(this))
    }
}
