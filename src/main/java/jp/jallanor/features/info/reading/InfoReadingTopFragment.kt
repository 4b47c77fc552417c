/*
 * Shows reading collections in a two-column staggered grid fed by
 * InfoReadingTopViewModel.collections, and opens a ReadingFragment in the navigation host when an
 * item is tapped. Data loads through initData once loading completes, or on resume when no
 * collections exist yet. The filter button on the parent InfoFragment's toolbar launches
 * FilterActivity with the current filters. Scroll position is kept in savedState, which is
 * captured when scrolling stops and before navigating away, reapplied on resume, and cleared only
 * in onDestroy. The parent must be an InfoFragment, because onResume casts to it.
 */
package jp.jallanor.features.info.reading

import android.os.Bundle
import android.os.Parcelable
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.callbacks.DispatchingCallback
import app.listeners.ViewModelFactory
import jp.co.hankyu.kageki.JallanorRevuePocket.R
import jp.jallanor.base.BaseFragment
import jp.jallanor.features.filter.FilterActivity
import jp.jallanor.features.info.InfoFragment
import jp.jallanor.features.reading.ReadingFragment
import jp.jallanor.features.home.collection.adapter.CollectionListAdapter
import jp.jallanor.repositories.DataRepository
import jp.jallanor.utils.AdjustConstants
import jp.jallanor.views.CommonToolbar
import observers.CollectionObserver

class InfoReadingTopFragment : BaseFragment() {

    // Fields
    val viewModel: InfoReadingTopViewModel by viewModels { ViewModelFactory.factory }

    /**
     * Registered as a field because result launchers must be registered before the fragment
     * reaches STARTED; the returned filters go straight to the view model (DispatchingCallback
     * kind 12).
     */
    private val filterLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        DispatchingCallback(this, 12)
    )

    // Variables
    var savedState: Parcelable? = null
    lateinit var layoutManager: StaggeredGridLayoutManager

    /**
     * Captures layout state only when scrolling settles, so savedState holds the last resting
     * position instead of being rewritten on every scroll frame.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                savedState = recyclerView.layoutManager?.onSaveInstanceState()
            }
        }
    }

    override val layoutResId: Int?
        get() = jp.co.hankyu.kageki.JallanorRevuePocket.R.layout.fragment_info_reading_top

    override fun onLoadComplete() {
        viewModel.initData(requireContext())
    }

    override fun onResume() {
        super.onResume()
        AdjustConstants.addAdjustScreenEvent(
            requireContext(),
            "readinglist_screen",
            emptyArray(),
            InfoReadingTopFragment::class.java.simpleName
        )
        // Marks the repository as loading again if a load was still running, because onPause
        // always calls markLoadingEnd; this pairs the two calls across pause and resume.
        if (viewModel.loading.value == true) {
            DataRepository.markLoadingStart()
        }
        (parentFragment as InfoFragment).requireView()
            .findViewById<CommonToolbar>(R.id.common_toolbar)
            .setButtonFilterOnClick {
                // The filters are sent as an array extra under FILTER_MODEL, and the chosen
                // filters come back through filterLauncher.
                val intent = Intent(requireContext(), FilterActivity::class.java).apply {
                    val filters = viewModel.filters.toTypedArray()
                    putExtra("FILTER_MODEL", filters)
                }
                filterLauncher.launch(intent)
            }

        // Loads only when no collections have been posted yet and the view model reports that it
        // is ready.
        if (viewModel.collections.value == null && viewModel.isReady()) {
            viewModel.initData(requireContext())
        }
        // On the first resume savedState is seeded from the list's current state; later resumes
        // restore the saved position instead.
        if (savedState == null) {
            savedState = requireView().findViewById<RecyclerView>(R.id.list).layoutManager?.onSaveInstanceState()
        } else {
            requireView().findViewById<RecyclerView>(R.id.list).layoutManager?.onRestoreInstanceState(savedState)
        }

        // Removing the listener before adding it keeps a single registration, since onResume runs
        // on every return to the fragment.
        requireView().findViewById<RecyclerView>(R.id.list).removeOnScrollListener(scrollListener)
        requireView().findViewById<RecyclerView>(R.id.list).addOnScrollListener(scrollListener)
    }

    override fun onPause() {
        savedState?.let { requireView().findViewById<RecyclerView>(R.id.list).layoutManager?.onRestoreInstanceState(it) }
        super.onPause()
        DataRepository.markLoadingEnd()
    }

    override fun initView() {
        // The tap handler saves the grid position before replacing this screen, so the position
        // can be restored when the user returns through the back stack.
        val adapter =
            CollectionListAdapter(requireContext()) { id ->
                savedState = requireView().findViewById<RecyclerView>(R.id.list).layoutManager?.onSaveInstanceState()
                (parentFragment as? InfoFragment)?.let { parent ->
                    parent.parentFragmentManager
                        .beginTransaction()
                        .replace(
                            jp.co.hankyu.kageki.JallanorRevuePocket.R.id.nav_host_fragment,
                            ReadingFragment().apply {
                                arguments = Bundle().apply {
                                    putString("ARG_READING_MATERIAL_ID", id)
                                }
                            })
                        .addToBackStack(null)
                        .setReorderingAllowed(true)
                        .commit()
                }
            }
        // The first-load flag lives in the view model, so this event fires once per view model
        // rather than once per view creation.
        if (viewModel.isFirstLoad) {
            AdjustConstants.addAdjustEvent(requireContext(), "readinglist_screen", emptyArray())
            viewModel.isFirstLoad = false
        }

        observeApiErrorEvent(viewModel)

        layoutManager = StaggeredGridLayoutManager(
            2,
            StaggeredGridLayoutManager.VERTICAL
        )
        requireView().findViewById<RecyclerView>(R.id.list).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.list).adapter = adapter

        viewModel.collections.observe(viewLifecycleOwner, CollectionObserver(this, adapter))
    }

    override fun onDestroy() {
        super.onDestroy()
        // The saved position is dropped only when the fragment itself is destroyed, not when its
        // view is.
        savedState = null
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
