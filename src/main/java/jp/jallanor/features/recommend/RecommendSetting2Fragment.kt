/*
 * Shows an activity-scoped RecommendViewModel's interest groups and categories in one list, then
 * saves the user's choices. A press on next writes the selected group names and category names to
 * SharedPreferences and asks the view model to store the user segments. Success continues through
 * onQuestionnaireChecked, and failure shows an error dialog. Because the view model belongs to the
 * activity, selections made on other screens of that activity are read here. The screen also
 * reports events on create and on every resume.
 */
package jp.jallanor.features.recommend

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.listeners.LiveDataObserver
import app.listeners.ViewModelFactory

import jp.co.hankyu.kageki.JallanorRevuePocket.R
import jp.jallanor.base.BaseFragment
import jp.jallanor.features.account.interest.InterestClickListener
import jp.jallanor.repositories.DataRepository
import jp.jallanor.utils.AdjustConstants
import jp.jallanor.utils.SharedPreferences
import jp.jallanor.views.CommonDialog

import recommend.InterestGroupAdapter
import recommend.SegmentAdapter

class RecommendSetting2Fragment : BaseFragment() {
    /**
     * Uninitialized until afterView runs, and onSaveClick reads it, so buttons must be wired in
     * afterView before any save.
     */
    lateinit var viewModel: RecommendViewModel
    override val layoutResId: Int? = R.layout.fragment_recommend_setting_2

    override fun afterView() {
        // The view model is shared with the host activity
        val activity = requireActivity()
        // Scoping the delegate to the activity returns the same instance for every fragment of
        // that activity, so starGroups chosen elsewhere are visible here.
        val activityViewModel: RecommendViewModel by activity.viewModels { ViewModelFactory.factory }
        viewModel = activityViewModel

        // RecyclerView
        requireView().findViewById<RecyclerView>(R.id.recommend_info_list).run {
            layoutManager = LinearLayoutManager(requireContext())
            // ConcatAdapter shows every InterestGroupAdapter row first, then the SegmentAdapter
            // rows built from the categories LiveData.
            adapter = ConcatAdapter(listOf(InterestGroupAdapter(requireContext()), SegmentAdapter(requireContext(), viewModel.categories)))
        }
        requireView().findViewById<ImageView>(R.id.back_icon).setOnClickListener {
            // Goes back without saving anything.
            findNavController().navigateUp()
        }
        requireView().findViewById<TextView>(R.id.next_button)!!.setOnClickListener { onSaveClick(it) }
        // "Later" skips the save and moves on, as InterestClickListener 12 does.
        requireView().findViewById<TextView>(R.id.later_button)!!.setOnClickListener(InterestClickListener(this, 12))
        // The next button is enabled only while a category is selected.
        viewModel.categories.observe(viewLifecycleOwner, LiveDataObserver(this, 8))
    }

    fun onSaveClick(view: View) {
        val context = requireContext()
        // Receives the result of setUserSegmentsGroup.
        val callback: (Boolean) -> Unit = { isSuccess ->
            if (isSuccess) {
                viewModel.onQuestionnaireChecked(requireContext())
            } else {
                CommonDialog().title(getString(R.string.error_title_common))
                    .message(getString(R.string.error_message_common))
                    .positiveTitle(getString(R.string.common_button_close_all))
                    .show(parentFragmentManager)
            }
        }

        val groupNames = mutableListOf<String>()
        // If starGroups holds null, the list stays empty rather than failing.
        viewModel.starGroups.value?.filter { it.selected }?.let { groupNames.addAll(it.map { group -> group.name }) }
        // With groups A and B selected and this flag set, the stored list becomes A, B, then the
        // recommend_setting_first_none_text_android string.
        if (viewModel.allStarGroupsSelected) {
            groupNames.add(context.getString(R.string.recommend_setting_first_none_text_android))
        }
        SharedPreferences(context).interestSettingGroup = groupNames
        val ids = mutableListOf<Int>()
        // titleRes holds string resource ids, which the next line resolves, so preferences keep
        // display text, not ids.
        viewModel.categories.value?.let { ids.addAll(it.filter { id -> id.selected }.map { category -> category.titleRes }) }
        val names =  ids.map { context.getString(it) }
        SharedPreferences(context).interestSettingInfo = names

        // Marked before the request, so loading covers the whole segment save.
        DataRepository.markLoadingStart()
        viewModel.setUserSegmentsGroup(context, callback)
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sent once per fragment creation, while onResume reports the screen each time it returns
        // to the foreground.
        AdjustConstants.addAdjustEvent(requireContext(), "qre_page02_screen", arrayOf())
    }

    override fun onResume() {
        super.onResume()
        AdjustConstants.addAdjustScreenEvent(requireContext(), "qre_page02_screen", emptyArray(), this::class.java.simpleName)
    }
}
