/*
 * Shows the revue top screen as a two-column grid built from view-model lists, and routes taps to
 * a detail screen or a finished-list screen. initView sets the span rules and observes loadEvent.
 * Each time that event fires, the whole ConcatAdapter is rebuilt in a fixed section order and the
 * previous scroll state is restored. onResume either replays the last load event or starts a
 * fetch, and onLoadComplete fetches again. The position arithmetic in the span lookup depends on
 * that section order, so the two must change together.
 */
package jp.jallanor.features.performance_star.performance

import app.ui.revue.FinishListAdapter
import app.ui.revue.RevueListAdapter
import androidx.core.os.bundleOf
import androidx.fragment.app.commit
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.Calendar
import jp.co.hankyu.kageki.JallanorRevuePocket.R
import jp.jallanor.base.BaseFragment
import jp.jallanor.features.performance_star.performance.detail.PerformanceInformationFragment
import jp.jallanor.features.performance_star.performance.finished.PerformanceFinishedFragment
import jp.jallanor.repositories.DataRepository
import jp.jallanor.utils.AdjustConstants
import jp.jallanor.utils.Event
import jp.jallanor.utils.EventObserver
import app.listeners.ViewModelFactory

class PerformanceTopFragment : BaseFragment() {

    override val layoutResId: Int? =
        R.layout.fragment_performance_top

    /**
     * The view model outlives view recreation, so its lists, its firstLoad flag and loadEvent
     * persist when the view is rebuilt.
     */
    private val viewModel by viewModels<PerformanceTopViewModel> { ViewModelFactory.factory }

    override fun initView() {
        observeApiErrorEvent(viewModel)

        // firstLoad is stored in the view model, so this event is sent once per view-model
        // instance rather than on every view rebuild.
        if (viewModel.firstLoad) {
            AdjustConstants.addAdjustEvent(requireContext(), "revue_screen", arrayOf())
            viewModel.firstLoad = false
        }

        val performance_top_list = requireView().findViewById<RecyclerView>(R.id.performance_top_list)!!
        val gridLayoutManager = GridLayoutManager(requireContext(), 2)
        performance_top_list.layoutManager = gridLayoutManager
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val span = 2
                // The MAIN title at 0 and the OTHER title at tellafen.size + 1 span both grid
                // columns.
                if (position == 0 || position == viewModel.tellafen.size + 1) {
                    return span
                }
                // Positions past the end, and items in the two revue lists, take one column. With
                // 3 main and 2 other items, positions 1-3 and 5-6 get 1, while position 7 onward
                // (the finish section and blank footer) gets the full width of 2.
                if (position >= performance_top_list.adapter!!.itemCount
                    || position < viewModel.tellafen.size + viewModel.otherTellafen.size + 2
                ) {
                    return 1
                }
                return span
            }
        }

        viewModel.loadEvent.observe(viewLifecycleOwner, EventObserver {
            // Captured before the adapter is replaced, so the scroll position survives the
            // rebuild.
            val viewState = performance_top_list.layoutManager?.onSaveInstanceState()

            // The order here must match the positions that getSpanSize assumes: main title, main
            // items, other title, other items, then the remaining sections.
            val adapters = mutableListOf<RecyclerView.Adapter<*>>()
            adapters += PerformanceTopTitleAdapter(
                requireContext(),
                PerformanceTopTitleAdapter.TitleType.MAIN
            )
            adapters += RevueListAdapter(
                requireContext(),
                viewModel.tellafen,
                { openInformation(it) }
            )
            adapters += PerformanceTopTitleAdapter(
                requireContext(),
                PerformanceTopTitleAdapter.TitleType.OTHER
            )
            adapters += RevueListAdapter(
                requireContext(),
                viewModel.otherTellafen,
                { openInformation(it) }
            )
            // When there are no year labels, the finish title and list are left out, and the blank
            // footer follows the other items directly.
            if (viewModel.yearLabels.isNotEmpty()) {
                adapters += PerformanceTopTitleAdapter(
                    requireContext(),
                    PerformanceTopTitleAdapter.TitleType.FINISH
                )
                adapters += FinishListAdapter(
                    requireContext(),
                    viewModel.yearLabels,
                    { openFinished(it) }
                )
            }
            adapters += PerformanceTopTitleAdapter(
                requireContext(),
                PerformanceTopTitleAdapter.TitleType.BLANK
            )
            performance_top_list.adapter = ConcatAdapter(
                ConcatAdapter.Config.Builder().build(),
                adapters
            )

            if (viewState != null) {
                performance_top_list.layoutManager?.onRestoreInstanceState(viewState)
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        AdjustConstants.addAdjustScreenEvent(requireContext(), "revue_screen", arrayOf(), PerformanceTopFragment::class.java.simpleName)
        // If a load has already happened, posting a fresh Event makes the observer rebuild the
        // list from current data. Otherwise a fetch starts only once the view model reports it is
        // ready.
        viewModel.loadEvent.value?.peekContent()
            ?.also {
                viewModel.loadEvent.value = Event(Unit)
            }
            ?: run {
                if (viewModel.isReady()) {
                    viewModel.getTellafen(requireContext())
                }
            }
        // Paired with markLoadingEnd in onPause, so the repository's loading mark is held only
        // while this screen is visible and a load is running.
        if (viewModel.loading.value == true) {
            DataRepository.markLoadingStart()
        }
    }

    /**
     * Fetches again whenever the base class reports a completed load, which then fires loadEvent
     * and rebuilds the list.
     */
    override fun onLoadComplete() {
        viewModel.getTellafen(requireContext())
    }

    private fun openInformation(revueId: String) {
        val f = PerformanceInformationFragment()
        f.arguments = bundleOf("revueId" to revueId, "NEED_POP_BACKSTACK" to true)
        // If this fragment has no parent fragment, the commit is skipped and nothing opens.
        parentFragment?.parentFragmentManager?.commit {
            replace(R.id.nav_host_fragment, f)
            addToBackStack(null)
            setReorderingAllowed(true)
        }
    }

    private fun openFinished(index: Int) {
        val f = PerformanceFinishedFragment()
        AdjustConstants.addAdjustEvent(
            requireContext(),
            "revue_filter_screen",
            arrayOf("period" to viewModel.yearLabels[index]),
            "PerformanceFinishedFragment",
            true
        )
        // Recent labels match one exact year; later labels cover that year and everything before it
        val year = Calendar.getInstance().get(Calendar.YEAR) - index
        // With current year Y, index 2 keeps tellafen finishing in Y-2, and index 5 keeps any
        // finishing in Y-5 or earlier.
        val finishedList = if (index < 4) {
            // A revue whose finishYears is null is treated as having no years, so it never
            // matches.
            viewModel.finishedTellafen.filter { revue -> (revue.finishYears ?: emptyList()).any { it == year } }
        } else {
            viewModel.finishedTellafen.filter { revue -> (revue.finishYears ?: emptyList()).any { it <= year } }
        }
        // The same index also selects the title label, so it must be a valid position in
        // yearLabels.
        f.arguments = bundleOf(
            "title" to viewModel.yearLabels[index],
            "list" to finishedList.toTypedArray()
        )
        parentFragment?.parentFragmentManager?.commit {
            replace(R.id.nav_host_fragment, f)
            addToBackStack(null)
            setReorderingAllowed(true)
        }
    }

    /**
     * Ends the loading mark that onResume may have started, so it is not left set after the screen
     * goes to the background.
     */
    override fun onPause() {
        super.onPause()
        DataRepository.markLoadingEnd()
    }
}
