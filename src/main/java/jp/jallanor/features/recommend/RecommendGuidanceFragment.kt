/*
 * Shows the first onboarding guidance page inside the recommendation activity and reports
 * analytics for it. In initView it takes the activity's RecommendViewModel and gives the OK and
 * later buttons listeners built from this fragment and the code 11. Analytics are sent once per
 * creation and again on each resume.
 */
package jp.jallanor.features.recommend

import app.listeners.ViewModelFactory
import android.os.Bundle
import androidx.activity.viewModels
import app.clicks.ScreenClickListener
import jp.co.hankyu.kageki.JallanorRevuePocket.R as LayoutR
import jp.jallanor.base.BaseFragment
import jp.jallanor.features.account.interest.InterestClickListener
import jp.jallanor.utils.AdjustConstants
import android.widget.TextView
import app.popinfo.util.DeviceHelper

class RecommendGuidanceFragment : BaseFragment() {

    override var layoutResId: Int? = LayoutR.layout.fragment_recommend_guidance
    lateinit var viewModel: RecommendViewModel

    override fun initView() {
        // Shared with the hosting activity's view model store
        viewModel = requireActivity().viewModels<RecommendViewModel> {
            // The lazy is read at once through value, so initPreferences runs on every
            // initView. The factory only creates a model if the activity's store has none yet.
            DeviceHelper.initPreferences(requireActivity())
            ViewModelFactory.factory
        }.value
        viewModel.apply {
            // Both lookups use !!, so a layout without ok_button or later_button fails here with
            // an exception.
            requireView().findViewById<TextView>(LayoutR.id.ok_button)!!.setOnClickListener(InterestClickListener(this@RecommendGuidanceFragment, 11))
            requireView().findViewById<TextView>(LayoutR.id.later_button)!!.setOnClickListener(ScreenClickListener(this@RecommendGuidanceFragment, 11))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onCreate runs after the fragment is attached, so requireContext has a context here. It
        // runs once per instance, while the screen event in onResume fires on every return to the
        // foreground.
        AdjustConstants.addAdjustEvent(requireContext(), "onboarding_qre_screen", arrayOf())
    }

    override fun onResume() {
        super.onResume()
        AdjustConstants.addAdjustScreenEvent(
            requireContext(),
            "onboarding_qre_screen",
            arrayOf(),
            "RecommendGuidanceFragment"
        )
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
