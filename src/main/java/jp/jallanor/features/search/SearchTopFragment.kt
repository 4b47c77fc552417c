/*
 * Drives a search screen where the user picks one of four content types, enters a word, and
 * performSearch starts the matching view-model request. Each result LiveData is observed in
 * initView. Its handler picks a layout manager and padding, appends header and result adapters (or
 * an empty-state adapter) to the shared adapters list, and then fires adaptersUpdated. That event
 * wraps the list in a ConcatAdapter, installs it on the recycler and starts a new list, so
 * adapters must be filled before the event fires. The ConcatAdapter field outlives the view, so a
 * recreated view shows the last results instead of the search history.
 */
package jp.jallanor.features.search

import app.popinfo.util.DeviceHelper
import android.animation.AnimatorInflater
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import ui.search.SearchBackClickListener
import ui.search.SearchEditorActionListener
import ui.search.SearchTextWatcher
import ui.search.SearchTopViewModel
import ui.search.SearchTypeClickListener
import app.search.CollectionAdapter
import app.search.SearchRecordsTitleAdapter
import app.search.SearchResultAdapter
import app.search.StarAdapter
import jp.co.hankyu.kageki.JallanorRevuePocket.R
import jp.jallanor.base.BaseFragment
import jp.jallanor.features.dynamic_link.DynamicLinkActivity
import jp.jallanor.features.info.news.detail.NewsDetailActivity
import jp.jallanor.features.notification.NoticeReceiveActivity
import jp.jallanor.features.performance_star.performance.detail.PerformanceInformationFragment
import jp.jallanor.features.performance_star.star.star_detail.PerformanceStarDetailFragment
import jp.jallanor.features.reading.ReadingFragment
import jp.jallanor.features.search.adapters.SearchEmptyAdapter
import jp.jallanor.features.search.adapters.SearchRecordsBodyAdapter
import jp.jallanor.features.search.adapters.SearchResultType
import jp.jallanor.repositories.DataRepository
import jp.jallanor.utils.AdjustConstants
import jp.jallanor.utils.DimensUtilKt
import jp.jallanor.utils.Event
import jp.jallanor.utils.EventObserver
import app.clicks.ClickDispatcher
import app.ui.revue.RevueListAdapter
import news.ui.NewsAdapter
import com.google.android.material.bottomsheet.BottomSheetDialog

class SearchTopFragment : BaseFragment() {
    /**
     * The lambda is the factory producer for viewModels and runs lazily on first access. Because
     * the view model is scoped to the fragment, the search word, type and layout choice it holds
     * survive view recreation.
     */
    val searchViewModel: SearchTopViewModel by viewModels { DeviceHelper.initPreferences(requireActivity()) }

    /**
     * typeName is the value sent as content_type in the analytics event in performSearch; for
     * example, NEWS sends "news".
     */
    enum class SearchType(val typeName: String) {
        TELLAFEN("revue"), STAR("star"), NEWS("news"), READING("reading")
    }

    /**
     * Stored through setSearchType and read back by makeLayoutManagerSelected, which maps LINEAR,
     * STAGGERED_GRID and GRID to concrete layout managers.
     */
    enum class LayoutManagerType { LINEAR, STAGGERED_GRID, GRID }

    /**
     * Staging list that a result handler fills before firing adaptersUpdated. The order of adding
     * is the order of rows, so a header adapter must be added before its body adapter.
     */
    @JvmField
    var adapters: MutableList<RecyclerView.Adapter<out RecyclerView.ViewHolder>> =
        mutableListOf()
    /**
     * Stays null until the first adaptersUpdated event. It is not cleared in onDestroyView, so
     * initView can reattach it when the fragment returns from the back stack.
     */
    private var concatAdapter: ConcatAdapter? = null
    /**
     * Rebuilt in every initView and dismissed and nulled in onDestroyView, so each view owns its
     * own dialog and none is left showing after the view is gone.
     */
    @JvmField
    var bottomSheetDialog: BottomSheetDialog? = null

    /**
     * Assigned only in setupAfterActivityCreated; reading it before then throws, because it is
     * lateinit.
     */
    lateinit var searchActivity: SearchActivity

    override val layoutResId: Int? = R.layout.fragment_search_top

    override fun setupAfterActivityCreated() {
        // The cast throws ClassCastException if the fragment is hosted by any activity other than
        // SearchActivity.
        searchActivity = requireActivity() as SearchActivity
    }

    override fun initView() {
        val viewModel = searchViewModel

        observeApiErrorEvent(viewModel)
        updateTypeButtons()

        // Runs after each result handler or initSearchHistory has staged adapters. It replaces the
        // whole recycler adapter, so earlier rows are discarded rather than merged.
        viewModel.adaptersUpdated.observe(viewLifecycleOwner, EventObserver {
            concatAdapter = ConcatAdapter(ConcatAdapter.Config.DEFAULT, adapters)
            requireView().findViewById<RecyclerView>(R.id.search_recycler).adapter = concatAdapter
            // A fresh list is assigned rather than clearing the old one, so the next handler
            // starts empty without touching the list that was handed to ConcatAdapter.
            adapters = mutableListOf()
        })

        viewModel.newsResult.observe(viewLifecycleOwner, EventObserver { response ->
            val newsList = response.news
            // News results always use a linear list, both when found and when empty, so the layout
            // is set before the branch.
            searchViewModel.setSearchType(LayoutManagerType.LINEAR)
            makeLayoutManagerSelected()
            if (!newsList.isNullOrEmpty()) {
                // Bottom padding is 35dp when results exist and 0dp for the empty-state row below.
                setRecyclerPadding(20f, 32f, 20f, 35f)
                // The first adapter is a header row for the news results and the second lists the
                // items; passing null for the star and revue lists matches the NEWS type.
                adapters.add(
                    SearchResultAdapter(requireContext(), SearchResultType.NEWS, null, newsList, null, 0)
                )
                // A tapped item is passed whole as the PARAM_DATA extra to NewsDetailActivity,
                // which is started as a separate activity rather than a fragment.
                adapters.add(NewsAdapter(requireContext(), newsList) { newsData ->
                    val intent = Intent(requireContext(), NewsDetailActivity::class.java)
                    intent.putExtra("PARAM_DATA", newsData)
                    requireActivity().startActivity(intent)
                })
            } else {
                setRecyclerPadding(20f, 32f, 20f, 0f)
                adapters.add(
                    SearchEmptyAdapter(
                        requireContext(),
                        SearchEmptyAdapter.EmptyType.RESULT,
                        SearchResultType.NEWS
                    )
                )
            }
            // Must come after the adapters are added; firing it earlier would install an
            // incomplete list.
            searchViewModel.adaptersUpdated.value = Event(Unit)
        })

        viewModel.starResult.observe(viewLifecycleOwner, EventObserver { response ->
            val groups = response.starGroup
            searchViewModel.setSearchType(LayoutManagerType.LINEAR)
            makeLayoutManagerSelected()
            if (!groups.isNullOrEmpty()) {
                // 66dp of bottom padding is reserved under star results, against 0dp for the empty
                // state.
                setRecyclerPadding(20f, 32f, 20f, 66f)
                adapters.add(
                    SearchResultAdapter(requireContext(), SearchResultType.STAR, groups, null, null, 0)
                )
                // A tapped star pushes the detail fragment with its starId and the fromSearch and
                // ARG_NEED_POP_BACKSTACK flags, using navigateTo so Back returns here.
                adapters.add(StarAdapter(requireContext(), groups) { starId ->
                    val fragment = PerformanceStarDetailFragment()
                    val bundle = Bundle()
                    bundle.putString("starId", starId)
                    bundle.putBoolean("ARG_NEED_POP_BACKSTACK", true)
                    bundle.putBoolean("fromSearch", true)
                    fragment.arguments = bundle
                    navigateTo(fragment)
                })
            } else {
                setRecyclerPadding(20f, 32f, 20f, 0f)
                adapters.add(
                    SearchEmptyAdapter(
                        requireContext(),
                        SearchEmptyAdapter.EmptyType.RESULT,
                        SearchResultType.STAR
                    )
                )
            }
            searchViewModel.adaptersUpdated.value = Event(Unit)
        })

        viewModel.tellafenResult.observe(viewLifecycleOwner, EventObserver { response ->
            val list = response.revue
            // The 2-column grid is used only when there are tellafen; the empty-state row uses a
            // linear layout so it is not squeezed into one column.
            if (!list.isNullOrEmpty()) {
                setRecyclerPadding(15f, 32f, 15f, 52f)
                // GRID installs FirstSpanFullWidthLookup, so the SearchResultAdapter header added
                // next at position 0 takes both columns while each revue item takes one.
                searchViewModel.setSearchType(LayoutManagerType.GRID)
                makeLayoutManagerSelected()
                adapters.add(
                    SearchResultAdapter(requireContext(), SearchResultType.REVUE, null, null, list, 0)
                )
                // A tapped revue opens PerformanceInformationFragment with revueId and the
                // fromSearch and NEED_POP_BACKSTACK flags, pushed onto the back stack.
                adapters.add(RevueListAdapter(requireContext(), list) { revueId ->
                    val fragment = PerformanceInformationFragment()
                    val bundle = Bundle()
                    bundle.putString("revueId", revueId)
                    bundle.putBoolean("fromSearch", true)
                    bundle.putBoolean("NEED_POP_BACKSTACK", true)
                    fragment.arguments = bundle
                    navigateTo(fragment)
                })
            } else {
                setRecyclerPadding(20f, 32f, 20f, 0f)
                searchViewModel.setSearchType(LayoutManagerType.LINEAR)
                makeLayoutManagerSelected()
                adapters.add(
                    SearchEmptyAdapter(
                        requireContext(),
                        SearchEmptyAdapter.EmptyType.RESULT,
                        SearchResultType.REVUE
                    )
                )
            }
            searchViewModel.adaptersUpdated.value = Event(Unit)
        })

        // Unlike the other handlers, the reading list is used directly without a null check, and
        // no header adapter is added, so the grid holds only collection items.
        viewModel.readingResult.observe(viewLifecycleOwner, EventObserver { list ->
            val adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>
            if (list.isNotEmpty()) {
                setRecyclerPadding(14f, 32f, 14f, 59f)
                adapter = CollectionAdapter(list, requireContext()) { materialId ->
                    val fragment = ReadingFragment()
                    val bundle = Bundle()
                    bundle.putString("ARG_READING_MATERIAL_ID", materialId)
                    bundle.putBoolean("fromSearch", true)
                    fragment.arguments = bundle
                    navigateTo(fragment)
                }
                // The two-column staggered grid is chosen only after the adapter is built; an
                // empty result falls back to LINEAR so the empty row is not squeezed into one
                // column.
                searchViewModel.setSearchType(LayoutManagerType.STAGGERED_GRID)
                makeLayoutManagerSelected()
                adapters.add(adapter)
            } else {
                setRecyclerPadding(20f, 32f, 20f, 0f)
                searchViewModel.setSearchType(LayoutManagerType.LINEAR)
                makeLayoutManagerSelected()
                adapters.add(
                    SearchEmptyAdapter(
                        requireContext(),
                        SearchEmptyAdapter.EmptyType.RESULT,
                        SearchResultType.READING
                    )
                )
            }
            searchViewModel.adaptersUpdated.value = Event(Unit)
        })

        requireView().findViewById<AppCompatButton>(R.id.search_button_performance)
            .setOnClickListener(SearchTypeClickListener(this, 0))
        requireView().findViewById<AppCompatButton>(R.id.search_button_star)
            .setOnClickListener(ClickDispatcher(this, 15))
        requireView().findViewById<AppCompatButton>(R.id.search_button_news)
            .setOnClickListener(SearchBackClickListener(this, 1))
        requireView().findViewById<AppCompatButton>(R.id.search_button_reading)
            .setOnClickListener(SearchTypeClickListener(this, 1))
        requireView().findViewById<AppCompatEditText>(R.id.search_content_input)
            .setOnEditorActionListener(SearchEditorActionListener(this))
        requireView().findViewById<AppCompatEditText>(R.id.search_content_input)
            ?.addTextChangedListener(SearchTextWatcher(this))
        requireView().findViewById<Toolbar>(R.id.search_top_toolbar)
            .setNavigationOnClickListener(SearchBackClickListener(this, 0))

        // The dialog can be closed by Back or by a tap outside. Its cancel and delete rows are
        // wired below to listeners that receive this fragment.
        bottomSheetDialog =
            BottomSheetDialog(requireContext(), R.style.search_bottom_sheet_dialog).apply {
                setCancelable(true)
            }
        bottomSheetDialog?.setCanceledOnTouchOutside(true)
        bottomSheetDialog?.setContentView(R.layout.search_bottom_dialog)
        bottomSheetDialog?.findViewById<TextView>(R.id.search_bottom_dialog_cancel)
            ?.setOnClickListener(SearchBackClickListener(this, 2))
        bottomSheetDialog?.findViewById<TextView>(R.id.search_bottom_dialog_delete)
            ?.setOnClickListener(SearchTypeClickListener(this, 2))

        // A non-null concatAdapter means results were shown before this view was created. The
        // stored layout type is reapplied before the adapter, so grid results come back as a grid;
        // otherwise the search history is built.
        if (concatAdapter != null) {
            makeLayoutManagerSelected()
            requireView().findViewById<RecyclerView>(R.id.search_recycler).adapter = concatAdapter
        } else {
            initSearchHistory()
        }
    }

    override fun onLoadComplete() {
        // Reruns the search for the word kept in the view model. performSearch returns at once
        // when the word is empty, so a fragment with no previous search stays on the history.
        performSearch(searchViewModel.searchWord)
    }

    /**
     * Shows past searches, or an empty-records row when there are none, using the same
     * adapters-then-event path as the result handlers.
     */
    fun initSearchHistory() {
        searchViewModel.setSearchType(LayoutManagerType.LINEAR)
        makeLayoutManagerSelected()
        val history = searchViewModel.searchHistory
        // With no history, the recycler gets zero padding and a RECORDS empty row, and the event
        // is fired whatever adapters already held.
        if (history.size == 0) {
            setRecyclerPadding(0f, 0f, 0f, 0f)
            adapters.add(
                SearchEmptyAdapter(
                    requireContext(),
                    SearchEmptyAdapter.EmptyType.RECORDS,
                    SearchResultType.STAR
                )
            )
            searchViewModel.adaptersUpdated.value = Event(Unit)
        } else {
            // Adds the title and body only while nothing is staged, so a repeated call before the
            // event is delivered cannot add the history rows twice.
            if (adapters.isEmpty()) {
                setRecyclerPadding(20f, 32f, 20f, 66f)
                // Tapping the title's action shows the bottom sheet and sets
                // DataRepository.isNotified, a flag that onResume reads.
                adapters.add(SearchRecordsTitleAdapter {
                    bottomSheetDialog?.show()
                    DataRepository.isNotified = true
                })
                // Tapping a past word writes it into the input field and searches for it straight
                // away, with the currently selected type.
                adapters.add(SearchRecordsBodyAdapter(searchViewModel.searchHistory, requireContext()) {
                    requireView().findViewById<AppCompatEditText>(R.id.search_content_input).setText(it)
                    performSearch(it)
                })
                searchViewModel.adaptersUpdated.value = Event(Unit)
            }
        }
    }

    override fun onDestroyView() {
        // Dismissing before dropping the reference keeps the dialog from staying attached to a
        // window after the view is gone.
        bottomSheetDialog?.dismiss()
        bottomSheetDialog = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        requireView().findViewById<Toolbar>(R.id.search_top_toolbar)
            .stateListAnimator = AnimatorInflater
            .loadStateListAnimator(requireContext(), R.animator.animator_appbar_without_elevation)

        // Each branch clears isNotified before starting its activity. When both isReady and
        // hasLoadedCache are true, only DynamicLinkActivity starts, because the second check then
        // sees isNotified as false.
        if (DataRepository.isReady && DataRepository.isNotified) {
            DataRepository.isNotified = false
            bottomSheetDialog?.dismiss()
            startActivity(Intent(requireActivity(), DynamicLinkActivity::class.java))
        }

        if (DataRepository.hasLoadedCache && DataRepository.isNotified) {
            DataRepository.isNotified = false
            bottomSheetDialog?.dismiss()
            startActivity(Intent(requireActivity(), NoticeReceiveActivity::class.java))
        }

        // If a request is still loading on return, the repository's loading state is marked as
        // started again.
        if (searchViewModel.loading.value == true) DataRepository.markLoadingStart()
    }

    /**
     * Exactly one of the four buttons ends up selected with the highlight colour, since
     * selectedSearchType holds a single enum value; the other three get the description colour.
     */
    fun updateTypeButtons() {
        requireView().findViewById<AppCompatButton>(R.id.search_button_performance)
            .isSelected = (searchViewModel.selectedSearchType == SearchType.TELLAFEN)
        requireView().findViewById<AppCompatButton>(R.id.search_button_performance)
            .setTextColor(
                ContextCompat.getColor(
                    requireContext(), if (searchViewModel.selectedSearchType == SearchType.TELLAFEN) R.color
                        .star_group_see_all_text_color else R.color.common_description_color
                )
            )

        requireView().findViewById<AppCompatButton>(R.id.search_button_star).isSelected =
            (searchViewModel.selectedSearchType == SearchType.STAR)
        requireView().findViewById<AppCompatButton>(R.id.search_button_star).setTextColor(
            ContextCompat.getColor(
                requireContext(), if (searchViewModel.selectedSearchType == SearchType.STAR) R.color
                    .star_group_see_all_text_color else R.color.common_description_color
            )
        )

        requireView().findViewById<AppCompatButton>(R.id.search_button_news).isSelected =
            (searchViewModel.selectedSearchType == SearchType.NEWS)
        requireView().findViewById<AppCompatButton>(R.id.search_button_news).setTextColor(
            ContextCompat.getColor(
                requireContext(), if (searchViewModel.selectedSearchType == SearchType.NEWS) R.color
                    .star_group_see_all_text_color else R.color.common_description_color
            )
        )

        requireView().findViewById<AppCompatButton>(R.id.search_button_reading).isSelected =
            (searchViewModel.selectedSearchType == SearchType.READING)
        requireView().findViewById<AppCompatButton>(R.id.search_button_reading).setTextColor(
            ContextCompat.getColor(
                requireContext(), if (searchViewModel.selectedSearchType == SearchType.READING) R.color
                    .star_group_see_all_text_color else R.color.common_description_color
            )
        )
    }

    /**
     * Creates a new layout manager on each call, even when the type is unchanged, so the previous
     * scroll position is not kept.
     */
    fun makeLayoutManagerSelected() {
        val recycler = requireView().findViewById<RecyclerView>(R.id.search_recycler)
        when (searchViewModel.layoutManagerType) {
            LayoutManagerType.LINEAR -> {
                recycler.layoutManager = LinearLayoutManager(requireContext())
            }

            LayoutManagerType.STAGGERED_GRID -> {
                recycler.layoutManager =
                    object : StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL) {}
            }

            LayoutManagerType.GRID -> {
                val layoutManager = GridLayoutManager(requireContext(), 2)
                recycler.layoutManager = layoutManager
                // For example, with a header and three revues, positions 0, 1, 2 and 3 get spans
                // 2, 1, 1 and 1, so the revues fill rows of two below the header.
                layoutManager.spanSizeLookup = FirstSpanFullWidthLookup()
            }
        }
    }

    fun performSearch(searchWord: String) {
        // An empty word does nothing: no focus change, no analytics event and no request.
        if (searchWord.isEmpty()) return
        requireView().findViewById<AppCompatEditText>(R.id.search_content_input).clearFocus()
        // Stored before the request so that onLoadComplete and the dispatch below use the same
        // word.
        searchViewModel.searchWord = searchWord
        // Logs a search event whose content_type comes from SearchType.typeName; for example,
        // searching "abc" on STAR sends content_type star and search_term abc.
        AdjustConstants.addAdjustEvent(
            requireContext(),
            "search",
            arrayOf(
                Pair("content_type", searchViewModel.selectedSearchType.typeName),
                Pair("search_term", searchWord)
            )
        )
        // Each branch starts a view-model request whose result arrives later through the matching
        // LiveData observed in initView. Only the reading request also needs a Context.
        when (searchViewModel.selectedSearchType) {
            SearchType.TELLAFEN -> {
                searchViewModel.getTellafen(searchViewModel.searchWord)
            }

            SearchType.STAR -> {
                searchViewModel.getStarsByGroup(searchViewModel.searchWord)
            }

            SearchType.NEWS -> {
                searchViewModel.getNews(searchViewModel.searchWord)
            }

            SearchType.READING -> {
                searchViewModel.getReadingMaterial(searchViewModel.searchWord, requireContext())
            }
        }
    }

    // The header row at position 0 spans both grid columns.
    class FirstSpanFullWidthLookup :
        GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            // Only the first row of the combined adapter is affected, so this holds only while the
            // header adapter is added first.
            return if (position == 0) 2 else 1
        }
    }

    /**
     * Replaces the whole nav_host_fragment container and records the change on the back stack, so
     * Back restores this fragment with a new view, and initView then reattaches the retained
     * concatAdapter.
     */
    fun navigateTo(fragment: BaseFragment) {
        val transaction = parentFragmentManager.beginTransaction()
        transaction.replace(R.id.nav_host_fragment, fragment)
        transaction.addToBackStack(null)
        // Lets the fragment manager optimise the replace and back-stack operations of this
        // transaction together.
        transaction.setReorderingAllowed(true)
        transaction.commit()
    }

    /**
     * Each value is converted from dp with DimensUtilKt.dpToPx, and toInt truncates any fraction,
     * so a result of 52.5 pixels becomes 52.
     */
    private fun setRecyclerPadding(left: Float, top: Float, right: Float, bottom: Float) {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.search_recycler)
        recyclerView.setPadding(
            DimensUtilKt.dpToPx(left, requireContext()).toInt(),
            DimensUtilKt.dpToPx(top, requireContext()).toInt(),
            DimensUtilKt.dpToPx(right, requireContext()).toInt(),
            DimensUtilKt.dpToPx(bottom, requireContext()).toInt()
        )
    }
}
