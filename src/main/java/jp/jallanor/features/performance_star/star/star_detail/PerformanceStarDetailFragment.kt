/*
 * Shows one star's detail screen as a vertical list of a profile, revue sections and related
 * readings, and lets the user toggle the star as a collection favorite from the toolbar.
 * initView() wires observers on the view model; each delivered star detail rebuilds the list by
 * sorting the star's revues into viewModel.displayedTellafen and viewModel.tellafen and stacking
 * section adapters into one ConcatAdapter. The favorite button goes through ApiRepository's login
 * check first, and a LOGIN status then posts or deletes the collection depending on
 * viewModel.isCollected. Taps on headers or rows replace the current fragment, forwarding the
 * origin flags this fragment received.
 */
package jp.jallanor.features.performance_star.star.star_detail

import app.performance.adapters.PerformanceTitleAdapter
import app.performance.adapters.StarProfileAdapter
import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.listeners.ViewModelFactory
import jp.co.hankyu.kageki.JallanorRevuePocket.R
import jp.jallanor.base.BaseActivity
import jp.jallanor.base.BaseFragment
import jp.jallanor.features.dynamic_link.DynamicLinkActivity
import jp.jallanor.features.main.MainActivity
import jp.jallanor.features.notification.NoticeReceiveActivity
import jp.jallanor.features.notification.NotificationActivity
import jp.jallanor.features.performance_star.performance.detail.PerformanceInformationFragment
import jp.jallanor.features.performance_star.performance.finished.PerformanceFinishedFragment
import jp.jallanor.features.performance_star.star.star_detail.adapters.PerformanceStarDetailTitleAdapter
import jp.jallanor.features.reading.ReadingFragment
import jp.jallanor.features.reading.related.ReadingRelatedFragment
import jp.jallanor.features.search.SearchActivity
import jp.jallanor.models.CollectionInnerModel
import jp.jallanor.models.TellafenResponseModel
import jp.jallanor.repositories.ApiRepository
import jp.jallanor.repositories.DataRepository
import jp.jallanor.utils.AdjustConstants
import jp.jallanor.utils.Constants
import jp.jallanor.utils.Event
import jp.jallanor.utils.EventObserver
import jp.jallanor.utils.Utils
import jp.jallanor.utils.DateUtilsKt.performanceIsFinish
import jp.jallanor.views.CommonDialog
import jp.jallanor.views.CommonToolbar
import navigation.PerformanceStarDetailArgs

class PerformanceStarDetailFragment : BaseFragment(), BaseActivity.BackHandler {

    /**
     * Layout inflated for this fragment; it must contain the common_toolbar and
     * performance_star_detail_list views looked up below.
     */
    override var layoutResId: Int? = R.layout.fragment_performance_star_detail

    private val viewModel: PerformanceStarDetailViewModel by viewModels { ViewModelFactory.factory }
    private val args by navArgs<PerformanceStarDetailArgs>()

    /**
     * Host activity resolved in setupAfterActivityCreated(); onResume() and onPause() use it, so
     * it must be set before the first resume.
     */
    private lateinit var parentActivity: BaseActivity

    /**
     * Set only by a favorite tap and cleared after every login status, so NO_LOGIN shows its
     * dialog only for a check started here.
     */
    private var loginRequested = false
    /**
     * Stays false until the first star detail is rendered, which keeps the favorite button inert
     * until then.
     */
    private var listLoaded = false

    /**
     * Gates the one-time analytics events; onCreate() clears it when the fragment is restored from
     * saved state.
     */
    private var isFirstLoad: Boolean = true
    /**
     * Looked up on each access through requireView(), so it throws if read while no view exists.
     */
    private val common_toolbar: CommonToolbar get() = requireView().findViewById(R.id.common_toolbar)!!
    private val performance_star_detail_list: RecyclerView get() = requireView().findViewById(R.id.performance_star_detail_list)!!

    /**
     * Picks the host activity from the origin flags in argument order, first true flag wins; with
     * none set the host must be MainActivity, otherwise the cast throws ClassCastException.
     */
    override fun setupAfterActivityCreated() {
        parentActivity = when {
            arguments?.getBoolean("fromDynamicLink") == true -> requireActivity() as DynamicLinkActivity
            arguments?.getBoolean("fromSearch") == true -> requireActivity() as SearchActivity
            arguments?.getBoolean("fromNotice") == true -> requireActivity() as NoticeReceiveActivity
            arguments?.getBoolean("from_notification") == true -> requireActivity() as NotificationActivity
            else -> requireActivity() as MainActivity
        }
    }

    override fun initView() {
        common_toolbar.onPerformanceStarDetailMode()

        observeApiErrorEvent(viewModel)
        observeApiLoadingEvent(viewModel)
        // The action given here re-reads the collected state for this star.
        setCollectionDetailed401ErrorAction {
            viewModel.updateCollectedState(args.starId)
        }

        val layoutManager = LinearLayoutManager(requireContext())

        performance_star_detail_list.layoutManager = layoutManager

        // Rebuilds the whole list on every delivered star detail; both revue lists are replaced
        // first so a re-delivery does not append the same revues twice.
        viewModel.starDetailEvent.observe(viewLifecycleOwner, EventObserver { starDetailInfoModel ->
            viewModel.tellafen = ArrayList()
            viewModel.displayedTellafen = ArrayList()
            // True only when the revue list exists and is empty; a null response leaves it false,
            // and the safe call below then iterates nothing.
            val isRevueListEmpty =
                starDetailInfoModel.tellafenResponseModel?.revue?.isEmpty() == true
            if (!isRevueListEmpty) {
                starDetailInfoModel.tellafenResponseModel?.revue?.forEach { item ->

                    // a revue whose schedules have all ended counts as already performed
                    val selectList = if (item.schedule.isNullOrEmpty()) {
                        viewModel.displayedTellafen
                    } else {
                        if (item.schedule?.all {
                                it.endDate?.let { endDate -> performanceIsFinish(endDate) } ?: true
                            } == true) viewModel.tellafen else viewModel.displayedTellafen
                    }
                    selectList.add(item)


                }
            }

            val adapters = mutableListOf<RecyclerView.Adapter<*>>()

            // The profile row is added only when the response carries a profile; it does not
            // change the header flag below.
            starDetailInfoModel.starProfile?.let {
                adapters.add(StarProfileAdapter(requireContext(), it))
            }

            // Despite its name this flag ends up true only until any revue section is added, so
            // the third title argument is true only for the first title header in the list.
            var isOngoingAndFutureWorksEmpty = true

            if (viewModel.displayedTellafen.size > 0) {
                isOngoingAndFutureWorksEmpty = false

                // more than five entries show the "all" button
                val title = PerformanceStarDetailTitleAdapter(
                    requireContext(),
                    PerformanceStarDetailTitleAdapter.TitleType.ONGOING_AND_FUTURE_WORKS,
                    true,
                    viewModel.displayedTellafen.size > 5
                ) {
                    val titleOngoingAndFutureWorks =
                        getString(R.string.performance_star_detail_ongoing_and_future_works_text)
                    // The header opens the full ongoing list on its own screen with the localized
                    // section title.
                    openPerformanceFinished(
                        titleOngoingAndFutureWorks,
                        viewModel.displayedTellafen
                    )
                }
                adapters.add(title)

                // Rows pass a revue id to openPerformanceInformation().
                val performanceList = PerformanceTitleAdapter(
                    requireContext(),
                    PerformanceStarDetailTitleAdapter.TitleType.ONGOING_AND_FUTURE_WORKS,
                    viewModel.displayedTellafen,
                    null
                ) {
                    openPerformanceInformation(it)
                }

                adapters.add(performanceList)
            }

            if (viewModel.tellafen.size > 0) {

                // Gets true as its third argument only when no ongoing section precedes it.
                val title = PerformanceStarDetailTitleAdapter(
                    requireContext(),
                    PerformanceStarDetailTitleAdapter.TitleType.WORKS_PERFORMED_SO_FAR,
                    isOngoingAndFutureWorksEmpty,
                    viewModel.tellafen.size > 5
                ) {
                    val titleWorksPerformed =
                        getString(R.string.performance_star_detail_works_performed_so_far_text)
                    openPerformanceFinished(titleWorksPerformed, viewModel.tellafen)
                }
                adapters.add(title)

                val performanceList = PerformanceTitleAdapter(
                    requireContext(),
                    PerformanceStarDetailTitleAdapter.TitleType.WORKS_PERFORMED_SO_FAR,
                    viewModel.tellafen,
                    null
                ) {
                    openPerformanceInformation(it)
                }
                adapters.add(performanceList)
                // Cleared here too so the reading header below sees that a section header already
                // exists.
                isOngoingAndFutureWorksEmpty = false
            }


            // The reading section appears only with at least one reading; a null response counts
            // as zero, and more than five readings adds the all button.
            if ((starDetailInfoModel.readingMaterialResponseModel?.readingMaterial?.size ?: 0) > 0) {
                val readingTitle = PerformanceStarDetailTitleAdapter(
                    requireContext(),
                    PerformanceStarDetailTitleAdapter.TitleType.RELEVANT_REPORTS,
                    isOngoingAndFutureWorksEmpty,
                    (starDetailInfoModel.readingMaterialResponseModel?.readingMaterial?.size
                        ?: 0) > 5
                ) {
                    // The related readings screen is titled with the star name, or an empty string
                    // when no profile came back.
                    val relevantReportsTitle =
                        starDetailInfoModel.starProfile?.name ?: ""
                    val fragment = ReadingRelatedFragment()
                    val bundle = Bundle().apply {
                        putParcelableArray(
                            "ARG_READING_RELATED_MODELS",
                            (starDetailInfoModel.readingMaterialResponseModel?.readingMaterial?.map {
                                // Each reading is copied into a CollectionReading; missing ids,
                                // statuses and lists become empty values.
                                val reading = CollectionInnerModel.CollectionReading(
                                    id = it.readingMaterialId?.toString() ?: "",
                                    title = it.title,
                                    imageUrl = it.smallUrl,
                                    groupCategory = it.groupCategory ?: listOf(),
                                    postDate = it.post_date,
                                    revueName = it.revueName ?: listOf(),
                                    readingStatus = it.readingStatus ?: "",
                                    revueId = it.revueId ?: "",
                                    infoCategory = emptyList()
                                )
                                // Aspect ratios come from viewModel.valueMap keyed by the reading
                                // id as text; only positive values are set, so a missing id yields
                                // 0.0 and keeps the model's own default.
                                val imageAspect: Double =
                                    viewModel.valueMap["${it.readingMaterialId}"] ?: 0.0
                                if (imageAspect > 0.0) {
                                    reading.imageAspect = imageAspect
                                }
                                reading
                            } ?: emptyList()).toTypedArray()
                        )
                        // The star id and name go along so the next screen can tag its analytics
                        // events with this source.
                        putString("adjustEventSendId", args.starId)
                        putString("adjustEventSendTitle", relevantReportsTitle)
                        putBoolean("fromSearch", arguments?.getBoolean("fromSearch") == true)
                        putBoolean(
                            "fromDynamicLink",
                            arguments?.getBoolean("fromDynamicLink") == true
                        )
                        putBoolean("fromNotice", arguments?.getBoolean("fromNotice") == true)
                        putBoolean("from_notification", arguments?.getBoolean("from_notification") == true)
                    }
                    fragment.arguments = bundle
                    replaceFragment(fragment)
                }
                adapters.add(readingTitle)

                val readingList = PerformanceTitleAdapter(
                    requireContext(),
                    PerformanceStarDetailTitleAdapter.TitleType.RELEVANT_REPORTS,
                    null,
                    starDetailInfoModel.readingMaterialResponseModel?.readingMaterial
                ) {
                    // The row callback passes the reading id as a string; its title is found by
                    // comparing each readingMaterialId in string form, and no match sends an empty
                    // title.
                    AdjustConstants.addAdjustEvent(
                        requireContext(),
                        "stardetail_relatedreading",
                        pairs = arrayOf(
                            "fromId" to args.starId,
                            "fromTitle" to (starDetailInfoModel.starProfile?.name
                                ?: ""),
                            "id" to it,
                            "title" to (starDetailInfoModel.readingMaterialResponseModel?.readingMaterial?.find { item ->
                                "${item.readingMaterialId}" == it
                            }?.title ?: "")
                        )
                    )
                    val fragment = ReadingFragment()
                    val bundle = Bundle().apply {
                        putString("ARG_READING_MATERIAL_ID", it)
                        putBoolean("fromSearch", arguments?.getBoolean("fromSearch") == true)
                        putBoolean("fromNotice", arguments?.getBoolean("fromNotice") == true)
                        putBoolean("from_notification", arguments?.getBoolean("from_notification") == true)
                        putBoolean("fromDynamicLink", arguments?.getBoolean("fromDynamicLink") == true)
                    }
                    fragment.arguments = bundle
                    replaceFragment(fragment)
                }
                adapters.add(readingList)
            }

            // Sections appear in the order added: profile, ongoing revues, performed revues,
            // readings; a new ConcatAdapter replaces the previous one on each delivery.
            performance_star_detail_list.adapter = ConcatAdapter(ConcatAdapter.Config.DEFAULT, adapters)

            // Sends the star's view events once per fragment instance, not again on re-delivery or
            // after restoring from saved state.
            if (isFirstLoad) {
                AdjustConstants.addAdjustSelectContentEvent(
                    requireContext(),
                    args.starId,
                    "star",
                    *arrayOf("name" to (starDetailInfoModel.starProfile?.name ?: ""))
                )
                AdjustConstants.addAdjustEvent(
                    requireContext(),
                    "starlist_stardetail_screen",
                    pairs = arrayOf(
                        "id" to args.starId,
                        "name" to (starDetailInfoModel.starProfile?.name ?: "")
                    ),
                    javaClass.simpleName,
                    true
                )
                isFirstLoad = false
            }
            // Enables the favorite button from here on.
            listLoaded = true
        })

        // Only DELETED, EXPIRED and DUPLICATED get a title, any other result shows a dialog with
        // an empty title, and only EXPIRED adds a message line.
        viewModel.collectionResult.observe(viewLifecycleOwner, EventObserver {
            val title = when (it) {
                Constants.CollectionResponsesResult.DELETED -> {
                    getString(R.string.get_collection_result_deleted_title)
                }
                Constants.CollectionResponsesResult.EXPIRED -> {
                    getString(R.string.get_collection_result_expired_title)
                }
                Constants.CollectionResponsesResult.DUPLICATED -> {
                    getString(R.string.get_collection_result_duplicated_title)
                }
                else -> ""
            }

            val message = when (it) {
                Constants.CollectionResponsesResult.EXPIRED -> getString(R.string.get_collection_result_deleted_message)
                else -> null
            }

            (if (message == null) {
                CommonDialog()
                    .title(title)
            } else {
                CommonDialog()
                    .title(title)
                    .message(message)
            })
                .negativeTitle(getString(R.string.common_button_close_all))
                .show(parentFragmentManager)

        })

        viewModel.errorEvent.observe(viewLifecycleOwner, EventObserver {
            CommonDialog()
                .title(getString(R.string.error_title_common))
                .message(getString(R.string.error_network_message))
                .negativeTitle(getString(R.string.common_button_close_all))
                .show(parentFragmentManager)
        })

        // The favorite toggle resumes here after the login check started by the toolbar button.
        ApiRepository.loginStatus.observe(viewLifecycleOwner, EventObserver { status ->
            when (status) {
                ApiRepository.LoginStatus.LOGIN -> {
                    val context = requireContext()
                    val starId = args.starId
                    // Read before resetState() runs, so the toggle direction comes from the state
                    // shown before the reset: not collected posts a new collection, collected
                    // deletes it.
                    val isNotCollected = viewModel.isCollected.value != true
                    viewModel.resetState()
                    if (isNotCollected) {
                        viewModel.postCollection(context, starId)
                    } else {
                        viewModel.postDeleteCollection(context, starId)
                    }
                }
                // Shown only when this screen asked for the check; ERROR below shows its dialog
                // whatever started the check.
                ApiRepository.LoginStatus.NO_LOGIN -> if (loginRequested) Utils.noLoginDialog(
                    requireContext(),
                    parentFragmentManager
                )
                ApiRepository.LoginStatus.ERROR -> Utils.loginErrorDialog(
                    requireContext(),
                    parentFragmentManager
                )
                else -> {}
            }
            loginRequested = false
        })

        // When the view model already holds a star detail, as after the view is recreated,
        // re-posting it as a new Event rebuilds the list without fetching again. Otherwise a fetch
        // starts now only if the view model is ready, and onLoadComplete() covers the other case.
        val starDetailInfo = viewModel.starDetailEvent.value?.peekContent()
        if (starDetailInfo != null) {
            viewModel.starDetailEvent.value = Event(starDetailInfo)
        } else if (viewModel.isReady()) {
            viewModel.getStarById(requireContext(), args.starId)
        }

    }

    /**
     * Fetches the star again on every call, independent of any data already held.
     */
    override fun onLoadComplete() {
        viewModel.getStarById(requireContext(), args.starId)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        // Reapplied on each resume so the toolbar mode is in place after returning from another
        // screen.
        common_toolbar.onPerformanceStarDetailMode()
        parentActivity.registerBackHandler(this)

        common_toolbar
            .setButtonLeftOnClick {
                // With ARG_NEED_POP_BACKSTACK set the back button pops this fragment directly;
                // otherwise the host activity handles navigate up.
                if (arguments?.getBoolean("ARG_NEED_POP_BACKSTACK") == true) {
                    parentFragmentManager.popBackStack()
                } else {
                    parentActivity.onSupportNavigateUp()
                }
            }


        common_toolbar
            .setButtonRight1Click {
                // Taps before the first list render are ignored; after it, the login check runs
                // and its result arrives in the loginStatus observer.
                if (listLoaded) {
                    loginRequested = true
                    ApiRepository.checkLoginStatusFlow(requireActivity())
                }
            }

        // True shows the favorite state; false or null shows it cancelled.
        viewModel.isCollected.observe(viewLifecycleOwner, Observer {
            when (it) {
                true -> true
                else -> false
            }.let { isFavorite ->
                common_toolbar.setFavoriteStatus(isFavorite)
            }
        })

        // Refreshes the favorite state each time the screen comes back, in case it changed
        // elsewhere.
        viewModel.updateCollectedState(args.starId)

        // onPause() always calls markLoadingEnd(), so a load still running on resume is marked as
        // started again to keep the two calls paired.
        if (viewModel.loading.value == true) {
            DataRepository.markLoadingStart()
        }
    }

    override fun onPause() {
        super.onPause()

        // Paired with the markLoadingStart() call in onResume().
        DataRepository.markLoadingEnd()
        parentActivity.registerBackHandler(null)
        viewModel.isCollected.removeObservers(viewLifecycleOwner)
    }

    /**
     * Swaps the target into nav_host_fragment and adds the transaction to the back stack, so back
     * returns to this screen; reordering is allowed within the transaction.
     */
    private fun replaceFragment(fragment: BaseFragment) {
        parentFragmentManager.beginTransaction().apply {
            replace(R.id.nav_host_fragment, fragment)
            addToBackStack(null)
            setReorderingAllowed(true)
            commit()
        }
    }

    /**
     * Opens the full list for one revue section, passing the title, the revues as a parcelable
     * array and this fragment's origin flags; a flag that is absent here is forwarded as false.
     */
    private fun openPerformanceFinished(
        title: String,
        list: List<TellafenResponseModel.Revue>
    ) {
        replaceFragment(
            PerformanceFinishedFragment().apply {
                arguments = Bundle().apply {
                    putString("title", title)
                    putParcelableArray("list", list.toTypedArray())
                    putBoolean(
                        "fromSearch",
                        this@PerformanceStarDetailFragment.arguments?.getBoolean("fromSearch") == true
                    )
                    putBoolean(
                        "fromDynamicLink",
                        this@PerformanceStarDetailFragment.arguments?.getBoolean("fromDynamicLink") == true
                    )
                    putBoolean(
                        "fromNotice",
                        this@PerformanceStarDetailFragment.arguments?.getBoolean("fromNotice") == true
                    )
                    putBoolean(
                        "from_notification",
                        this@PerformanceStarDetailFragment.arguments?.getBoolean("from_notification") == true
                    )
                }
            }
        )
    }


    /**
     * Opens one revue's information screen with its id, NEED_POP_BACKSTACK set to true and the
     * origin flags copied from this fragment's arguments.
     */
    private fun openPerformanceInformation(
        revueId: String
    ) {
        replaceFragment(
            PerformanceInformationFragment().apply {
                arguments = Bundle().apply {
                    putString("revueId", revueId)
                    putBoolean(
                        "NEED_POP_BACKSTACK",
                        true
                    )
                    putBoolean(
                        "fromSearch",
                        this@PerformanceStarDetailFragment.arguments?.getBoolean("fromSearch") == true
                    )
                    putBoolean(
                        "from_notification",
                        this@PerformanceStarDetailFragment.arguments?.getBoolean("from_notification") == true
                    )
                    putBoolean(
                        "fromNotice",
                        this@PerformanceStarDetailFragment.arguments?.getBoolean("fromNotice") == true
                    )
                    putBoolean(
                        "fromDynamicLink",
                        this@PerformanceStarDetailFragment.arguments?.getBoolean("fromDynamicLink") == true
                    )
                }
            }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A restored fragment has already sent its view events, so the first load after restore
        // does not send them again.
        if (savedInstanceState != null) {
            isFirstLoad = false
        }
    }

    /**
     * Returns true after popping when ARG_NEED_POP_BACKSTACK is set, which marks the back press as
     * handled; false leaves it to the host activity.
     */
    override fun handleBack(): Boolean {
        return if(arguments?.getBoolean("ARG_NEED_POP_BACKSTACK") == true) {
            parentFragmentManager.popBackStack()
            true
        } else {
            false
        }
    }
}
