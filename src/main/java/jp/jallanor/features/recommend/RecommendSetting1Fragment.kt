/*
 * Shows the first recommendation settings page, a two-column grid of star groups with a "none"
 * row. It shares RecommendViewModel with the host activity and passes starGroups both to the
 * adapter and to an observer. The back and next buttons get step listeners with codes 0 and 1, and
 * the none row and later button get click listeners with codes 0 and 1. Analytics fire once on
 * creation and on every resume.
 */
package jp.jallanor.features.recommend

import app.listeners.ViewModelFactory
import android.os.Bundle
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import app.clicks.LiveDataObserver
import recommend.RecommendClickListener
import recommend.RecommendGroupAdapter
import recommend.RecommendStepClickListener
import jp.co.hankyu.kageki.JallanorRevuePocket.R as LayoutR
import jp.jallanor.base.BaseFragment
import jp.jallanor.utils.AdjustConstants
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.popinfo.util.DeviceHelper

class RecommendSetting1Fragment : BaseFragment() {

    override var layoutResId: Int? = LayoutR.layout.fragment_recommend_setting_1
    lateinit var viewModel: RecommendViewModel

    override fun initView() {
        // Shared with the hosting activity's view model store
        viewModel = requireActivity().viewModels<RecommendViewModel> {
            // The lazy is read at once through value, so initPreferences runs on every
            // initView. The factory only creates a model if the activity's store has none yet.
            DeviceHelper.initPreferences(requireActivity())
            ViewModelFactory.factory
        }.value
        val recommend_group_list = requireView().findViewById<RecyclerView>(LayoutR.id.recommend_group_list)!!
        val recommend_none = requireView().findViewById<LinearLayout>(LayoutR.id.recommend_none)!!
        viewModel.apply {
            // The grid has two columns, and returning false stops it from scrolling vertically by
            // itself.
            recommend_group_list.layoutManager = object : GridLayoutManager(requireContext(), 2) {
                override fun canScrollVertically() = false
            }
            // The adapter receives the starGroups object itself, which the same fragment also
            // observes further down.
            recommend_group_list.adapter =
                RecommendGroupAdapter(requireContext(), starGroups)
            requireView().findViewById<ImageView>(LayoutR.id.back_icon)!!.setOnClickListener(RecommendStepClickListener(this@RecommendSetting1Fragment, 0))
            // The none row's selected state is copied once from allStarGroupsSelected. The next
            // line reads that state back, so this line must run first.
            recommend_none.isSelected = viewModel.allStarGroupsSelected
            requireView().findViewById<CheckBox>(LayoutR.id.none_checkbox)!!.isChecked = recommend_none.isSelected
            recommend_none.setOnClickListener(RecommendClickListener(this@RecommendSetting1Fragment, 0))
            // Tied to viewLifecycleOwner, so the observer is removed when the view is destroyed,
            // and a recreated view does not stack a second one.
            viewModel.starGroups.observe(viewLifecycleOwner, LiveDataObserver(this@RecommendSetting1Fragment, 6))
            requireView().findViewById<TextView>(LayoutR.id.next_button)!!.setOnClickListener(RecommendStepClickListener(this@RecommendSetting1Fragment, 1))
            requireView().findViewById<TextView>(LayoutR.id.later_button)!!.setOnClickListener(RecommendClickListener(this@RecommendSetting1Fragment, 1))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sent once per fragment instance, while the screen event in onResume repeats on each
        // resume.
        AdjustConstants.addAdjustEvent(requireContext(), "qre_page01_screen", arrayOf())
    }

    override fun onResume() {
        super.onResume()
        AdjustConstants.addAdjustScreenEvent(
            requireContext(),
            "qre_page01_screen",
            arrayOf(),
            "RecommendSetting1Fragment"
        )
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
