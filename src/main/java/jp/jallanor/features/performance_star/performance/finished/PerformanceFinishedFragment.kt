/*
 * Shows a two-column grid of finished revues handed in through the fragment arguments, filtered
 * through a RevueFilterViewModel. initView loads the list into the view model, builds the group
 * and venue filter options once, and wires the toolbar so its filter button opens FilterActivity,
 * whose result goes back to the view model. While resumed, the fragment watches the view model's
 * tellafen data to redraw the grid and takes back presses from its host activity; onPause undoes
 * both. Tapping a revue swaps in a detail fragment and passes on the same origin flags that decide
 * which activity hosts this one.
 */
package jp.jallanor.features.performance_star.performance.finished

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.ui.revue.RevueListAdapter
import app.listeners.ViewModelFactory
import app.tellafen.filter.RevueFilterViewModel

import jp.co.hankyu.kageki.JallanorRevuePocket.R
import jp.jallanor.base.BaseActivity
import jp.jallanor.base.BaseFragment
import jp.jallanor.features.dynamic_link.DynamicLinkActivity
import jp.jallanor.features.filter.FilterActivity
import jp.jallanor.features.filter.FilterModel
import jp.jallanor.features.main.MainActivity
import jp.jallanor.features.notification.NoticeReceiveActivity
import jp.jallanor.features.notification.NotificationActivity
import jp.jallanor.features.performance_star.performance.detail.PerformanceInformationFragment
import jp.jallanor.features.search.SearchActivity
import jp.jallanor.models.TellafenResponseModel
import jp.jallanor.models.StarGroupType
import jp.jallanor.views.CommonToolbar

class PerformanceFinishedFragment : BaseFragment(), BaseActivity.BackHandler {

    override val layoutResId: Int? = R.layout.fragment_performance_finished

    val viewModel: RevueFilterViewModel by viewModels { ViewModelFactory.factory }

    /**
     * Registered as a property initializer, so the launcher exists before the fragment starts. The
     * whole activity result, including a cancelled one, goes to setFilterItems.
     */
    private val filterLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { res ->
        viewModel.setFilterItems(res)
    }

    /**
     * Must be set in setupAfterActivityCreated before onResume reads it; reading it earlier makes
     * lateinit throw.
     */
    lateinit var parentActivity: BaseActivity

    override fun setupAfterActivityCreated() {
        // The first true flag wins. With both fromSearch and fromNotice true, the host is cast to
        // SearchActivity. If the host's real type differs, the cast throws ClassCastException.
        parentActivity = when {
            arguments?.getBoolean("fromSearch") == true -> {
                requireActivity() as SearchActivity
            }
            arguments?.getBoolean("fromDynamicLink") == true -> {
                requireActivity() as DynamicLinkActivity
            }
            arguments?.getBoolean("fromNotice") == true -> {
                requireActivity() as NoticeReceiveActivity
            }
            arguments?.getBoolean("from_notification") == true -> {
                requireActivity() as NotificationActivity
            }
            else -> {
                requireActivity() as MainActivity
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Registered here and cleared in onPause, so back presses reach this fragment only while
        // it is resumed.
        parentActivity.registerBackHandler(this)
        // bindList reruns every time the tellafen value changes.
        viewModel.tellafen.observe(this, Observer(::bindList))
    }

    override fun initView() {
        val context = requireContext()
        // Expects ARG_LIST to hold a Parcelable array of Revue, turned into a list the view model
        // filters.
        viewModel.revueList =
            arguments?.getParcelableArray(ARG_LIST)?.toList() as List<TellafenResponseModel.Revue>
        // The group and venue filter options are built only once per view model
        if (!viewModel.isFilterInitialized) {
            viewModel.isFilterInitialized = true
            val filters = ArrayList<FilterModel>()
            val groupTitle = context.getString(R.string.group_show)
            val groupItems = ArrayList<FilterModel.FilterModelItem>()
            // Adds one group item per StarGroupType constant, so the group category has as many
            // options as the enum has values.
            for (type in StarGroupType.values()) {
                groupItems.add(FilterModel.FilterModelItem(type.category, type.groupName, true, true))
            }
            filters.add(FilterModel("CATEGORY_GROUP", groupTitle, groupItems))
            val venueItems = ArrayList<FilterModel.FilterModelItem>()
            // The venue category always holds exactly two options, keyed "main" and "other".
            venueItems.add(FilterModel.FilterModelItem("main", context.getString(R.string.theater_main), true, true))
            venueItems.add(FilterModel.FilterModelItem("other", context.getString(R.string.theater_other), true, true))
            filters.add(FilterModel("CATEGORY_VENUE", context.getString(R.string.theater_show), venueItems))
            viewModel.filters = filters
        }
        viewModel.refresh()

        val common_toolbar = requireView().findViewById<CommonToolbar>(R.id.common_toolbar)!!
        requireView().findViewById<RecyclerView>(R.id.performance_finished_list)!!.layoutManager = GridLayoutManager(requireContext(), 2)
        common_toolbar.onFilterMode(arguments?.getString(ARG_TITLE) ?: "")
        common_toolbar.setButtonFilterOnClick {
            // Sends the current filters as an array so FilterActivity starts from the present
            // selection. The null argument means no launch options.
            filterLauncher.launch(
                Intent(requireContext(), FilterActivity::class.java).apply {
                    putExtra("FILTER_MODEL", viewModel.filters.toTypedArray())
                }, null
            )
        }
        common_toolbar.setButtonLeftOnClick {
            parentFragmentManager.popBackStack()
        }
    }

    fun bindList(tellafen: List<TellafenResponseModel.Revue>) {
        val performance_finished_list = requireView().findViewById<RecyclerView>(R.id.performance_finished_list)!!
        val performance_finished_list_empty = requireView().findViewById<View>(R.id.performance_finished_list_empty)!!
        // Exactly one of the empty view and the list is visible at a time.
        performance_finished_list_empty.visibility = if (tellafen.isEmpty()) View.VISIBLE else View.GONE
        performance_finished_list.visibility = if (tellafen.isEmpty()) View.GONE else View.VISIBLE
        // A new adapter is built on each emission. The click callback receives the tapped revue's
        // id as a string.
        performance_finished_list.adapter = RevueListAdapter(requireContext(), tellafen) {
            val sourceArguments = this@PerformanceFinishedFragment.arguments
            // Replacing the nav host content and adding to the back stack lets a back press,
            // through handleBack, return to this grid.
            parentFragmentManager.beginTransaction().replace(R.id.nav_host_fragment, PerformanceInformationFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("NEED_POP_BACKSTACK", true)
                    putString("revueId", it)
                    // Forwarding each origin flag lets the detail screen find its host in the same
                    // way setupAfterActivityCreated does here.
                    putBoolean("fromSearch", sourceArguments?.getBoolean("fromSearch") == true)
                    putBoolean("fromNotice", sourceArguments?.getBoolean("fromNotice") == true)
                    putBoolean("fromDynamicLink", sourceArguments?.getBoolean("fromDynamicLink") == true)
                    putBoolean("from_notification", sourceArguments?.getBoolean("from_notification") == true)
                }
            })
                .addToBackStack(null)
                .setReorderingAllowed(true)
                .commit()
        }
    }

    /**
     * Pops the parent manager's back stack and returns true whether or not anything was popped.
     */
    override fun handleBack(): Boolean {
        parentFragmentManager.popBackStack()
        return true
    }

    companion object {
        const val ARG_TITLE = "title"
        const val ARG_LIST = "list"
    }

    override fun onPause() {
        super.onPause()
        parentActivity.registerBackHandler(null)
        // Removing the observers owned by this fragment pairs with the observe call in onResume,
        // so a later resume does not add a second observer.
        viewModel.tellafen.removeObservers(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
