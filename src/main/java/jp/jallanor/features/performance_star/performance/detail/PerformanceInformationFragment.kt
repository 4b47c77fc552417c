/*
 * Shows one revue's detail screen: a list of facts about the revue that cannot scroll on its own,
 * and a four-tab ViewPager, both built each time the view model's emptyReadingEvent fires.
 * initData sets up that observer and then either re-sends an event the view model still holds or
 * starts loading the revue. onResume and onPause come as a pair: one registers and the other
 * releases the login, collection and error observers, the toolbar buttons and the back handler. A
 * tap on the toolbar's right button starts a login check, and a LOGIN result then adds or removes
 * the revue as a collection. Every navigation swaps nav_host_fragment, adds the step to the back
 * stack and passes on the screen's origin flags.
 */
package jp.jallanor.features.performance_star.performance.detail

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.click2.PerformanceInformationAdapter
import jp.co.hankyu.kageki.JallanorRevuePocket.R
import jp.jallanor.base.BaseActivity
import jp.jallanor.base.BaseFragment
import jp.jallanor.features.dynamic_link.DynamicLinkActivity
import jp.jallanor.features.image.ImageViewerActivity
import jp.jallanor.features.info.news.detail.NewsDetailActivity
import jp.jallanor.features.main.MainActivity
import jp.jallanor.features.notification.NoticeReceiveActivity
import jp.jallanor.features.notification.NotificationActivity
import jp.jallanor.features.performance_star.performance.detail.adapters.PerformanceInformationViewPagerAdapter
import jp.jallanor.features.performance_star.star.star_detail.PerformanceStarDetailFragment
import jp.jallanor.features.reading.ReadingFragment
import jp.jallanor.features.reading.related.ReadingRelatedFragment
import jp.jallanor.features.search.SearchActivity
import jp.jallanor.models.CollectionRequestModel
import jp.jallanor.models.CollectionType
import jp.jallanor.repositories.ApiRepository
import jp.jallanor.repositories.DataRepository
import jp.jallanor.utils.AdjustConstants
import jp.jallanor.utils.Constants
import jp.jallanor.utils.Event
import jp.jallanor.utils.EventObserver
import jp.jallanor.utils.Utils
import jp.jallanor.views.CommonDialog
import jp.jallanor.views.CommonToolbar
import com.google.android.material.tabs.TabLayout
import performance.detail.callbacks.PerformanceDialogClickListener
import observers.NotificationSettingObserver
import app.listeners.ViewModelFactory

/**
 * Implements BackHandler so that parentActivity can pass back presses to handleBack. The fragment
 * is registered only while resumed.
 */
class PerformanceInformationFragment : BaseFragment(), BaseActivity.BackHandler {

    /**
     * Assigned in setupAfterActivityCreated. onResume and onPause both read it, so it must be set
     * before they run, or the lateinit access throws.
     */
    lateinit var parentActivity: BaseActivity
    private var layoutId: Int? = R.layout.fragment_performance_information
    /**
     * Scoped to this fragment through viewModels, so pageNumber, the held emptyReadingEvent and
     * the loaded data outlive view recreation.
     */
    private val viewModel: PerformanceInformationViewModel by viewModels { ViewModelFactory.factory }
    /**
     * Stops the three first-display analytics events from being sent again. It is cleared after
     * they are sent, and in onCreate when state is being restored.
     */
    private var isFirstLoad: Boolean = true
    /**
     * Becomes true only once the event handler has built the pager and tabs. Until then the
     * toolbar's right button does nothing.
     */
    private var tabsReady = false
    /**
     * True only from a right-button tap until the next loginStatus event. The NO_LOGIN dialog is
     * shown only while it is set.
     */
    private var loginRequested = false
    /**
     * Holds the ticket dialog so that onDestroy and the redirects in onResume can dismiss it.
     */
    private var loadingDialog: CommonDialog? = null
    /**
     * Each getter looks the view up again on every access. requireView throws when there is no
     * view, and the list getter uses view!!, which throws a NullPointerException instead.
     */
    private val common_toolbar: CommonToolbar get() = requireView().findViewById(R.id.common_toolbar)!!
    private val performance_information_list: RecyclerView get() = view!!.findViewById(R.id.performance_information_list)!!
    private val performance_view_pager: ViewPager get() = requireView().findViewById(R.id.performance_view_pager)!!
    private val performance_tab: TabLayout get() = requireView().findViewById(R.id.performance_tab)!!

    override fun initData(savedInstanceState: Bundle?) {
        common_toolbar.onPerformanceDetailMode()
        observeApiErrorEvent(viewModel)
        observeApiLoadingEvent(viewModel)


        // When a collection call gets a 401, the collected state is read again for this revue. A
        // missing revueId argument turns into an empty string.
        setCollectionDetailed401ErrorAction {
            viewModel.updateCollectedState(id = arguments?.getString("revueId") ?: "")
        }

        // pageNumber holds the list's measured height in pixels. Setting it back here gives a
        // recreated view its full height at once. For example, a stored value of 1180 sets the
        // list's height to 1180.
        if (viewModel.pageNumber > 0) {
            val layoutParams =  performance_information_list.layoutParams
            layoutParams.height = viewModel.pageNumber
            performance_information_list.layoutParams = layoutParams
        }

        viewModel.emptyReadingEvent.observe(viewLifecycleOwner, EventObserver {
            // With no revue response, only the list is hidden. The pager and tabs are not built,
            // so tabsReady stays false.
            if (viewModel.revueResponse == null) {
                performance_information_list.visibility = View.GONE
                return@EventObserver
            }

            if (isFirstLoad) {
                AdjustConstants.addAdjustSelectContentEvent(requireContext(), viewModel.revueId,"revue", *arrayOf("revue_name" to (viewModel.revueResponse?.title?: "")))
                AdjustConstants.addAdjustEvent(requireContext(), "revue_detail_screen", arrayOf("revue_id" to viewModel.revueId, "revue_name" to (viewModel.revueResponse?.title?: "")), javaClass.simpleName, true)
                AdjustConstants.addAdjustEvent(requireContext(), "revue_detail_info_screen", arrayOf("revue_id" to viewModel.revueId, "revue_name" to (viewModel.revueResponse?.title?: "")), javaClass.simpleName, true)
                isFirstLoad = false
            }

            // Vertical scrolling is turned off so that the list lays out at its full measured
            // height and never scrolls inside the screen.
            performance_information_list.layoutManager = object : LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }

            // The four lambdas handle, in order: opening the featured reading, a layout callback
            // that records the height, the ticket dialog and the publication page.
            performance_information_list.adapter =
                PerformanceInformationAdapter(requireContext(), viewModel.revueResponse!!, viewModel.revueId,  viewModel.revueResponse?.title?: "",{
                    AdjustConstants.addAdjustEvent(requireContext(), "revue_detail_feature", arrayOf("revue_id" to viewModel.revueId, "revue_name" to (viewModel.revueResponse?.title ?: "")))
                    openReadingFragment(this, viewModel.revueResponse?.readingMaterialId ?: "")
                },{
                    // The height is measured only while nothing is stored yet. Once pageNumber is
                    // non-zero, later callbacks skip this.
                    if (viewModel.pageNumber == 0) {
                        try {
                            performance_information_list.viewTreeObserver.addOnGlobalLayoutListener(object :
                                ViewTreeObserver.OnGlobalLayoutListener {
                                override fun onGlobalLayout() {
                                    try {
                                        // Measuring with UNSPECIFIED sizes makes measuredHeight
                                        // the full content height, not the visible height. The
                                        // listener removes itself after one successful pass. If a
                                        // NullPointerException is thrown first, the listener stays
                                        // registered and tries again on the next layout.
                                        performance_information_list.measure(View.MeasureSpec.makeMeasureSpec(
                                            0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(
                                            0, View.MeasureSpec.UNSPECIFIED))
                                        viewModel.pageNumber = performance_information_list.measuredHeight
                                        performance_information_list.viewTreeObserver.removeOnGlobalLayoutListener(this)
                                    } catch (ex: NullPointerException) {
                                        ex.printStackTrace()
                                    }
                                }
                            })
                        } catch (ex: NullPointerException) {
                            ex.printStackTrace()
                        }
                    }
                },{
                    AdjustConstants.addAdjustEvent(requireContext(), "revue_detail_ticket", arrayOf("revue_id" to viewModel.revueId, "revue_name" to (viewModel.revueResponse?.title ?: "")))

                    // This flag marks that the ticket dialog has been opened. onResume checks it
                    // together with isRefreshing or hasLoadedCache to decide whether to leave the
                    // screen, and onDestroy clears it.
                    DataRepository.isNotified = true
                    loadingDialog = CommonDialog()
                        .title(getString(R.string.goto_ticket_dialog_title))
                        .positiveTitle(getString(R.string.goto_ticket_dialog_positive_button))
                        .onPositiveListener(PerformanceDialogClickListener(this))
                        .negativeTitle(getString(R.string.search_cancel))
                    loadingDialog?.show(parentFragmentManager)
                },{
                    // The lambda's argument is the page URL. The revue id and title go along so
                    // the web view can send its own analytics event.
                    val intent = Intent(requireContext(), RevueDetailedWebViewActivity::class.java)
                    intent.putExtra("title", requireActivity().getString(R.string.performance_publication))
                    intent.putExtra("url", it)
                    intent.putExtra("adjustEventSendId", viewModel.revueId)
                    intent.putExtra("adjustEventSendTitle", viewModel.revueResponse?.title ?: "")
                    startActivity(intent)
                })

            // The keyword click opens the star detail screen with ARG_NEED_POP_BACKSTACK set.
            // onLinkClick looks up the reading's title by comparing ids as strings and sends an
            // empty title when none matches. onRefresh passes collectionReadings as a parcelable
            // array to ReadingRelatedFragment.
            performance_view_pager.adapter =
                PerformanceInformationViewPagerAdapter(viewModel.revueResponse!!, viewModel.newsList, viewModel.readingMaterialResponse,
                    onKeywordClick = {
                        val fragment = PerformanceStarDetailFragment()
                        val bundle = Bundle()
                        bundle.putString("starId", it)
                        bundle.putBoolean("ARG_NEED_POP_BACKSTACK", true)
                        bundle.putBoolean("fromSearch", arguments?.getBoolean("fromSearch") == true)
                        bundle.putBoolean("fromNotice", arguments?.getBoolean("fromNotice") == true)
                        bundle.putBoolean("fromDynamicLink", arguments?.getBoolean("fromDynamicLink") == true)
                        bundle.putBoolean("from_notification", arguments?.getBoolean("from_notification") == true)
                        fragment.arguments = bundle
                        replaceFragment(fragment)
                    }, onWorkerClick = {
                        val intent = Intent(requireContext(), ImageViewerActivity::class.java)
                        intent.putExtra("KEY_SHOWN_POSITION", -1)
                        intent.putExtra("KEY_IMAGE_URL_LIST", arrayOf(it))
                        intent.putExtra("Is_From_Revue_Detailed", true)
                        startActivity(intent)
                    }, onLinkClick = {
                        val readingTitle = viewModel.readingMaterialResponse?.readingMaterial?.find { reading -> reading.readingMaterialId.toString() == it }
                        AdjustConstants.addAdjustEvent(requireContext(), "revue_detail_relatedreading",  arrayOf("fromId" to viewModel.revueId, "fromTitle" to (viewModel.revueResponse?.title ?: ""), "id" to it, "title" to (readingTitle?.title ?: "")))
                        openReadingFragment(this, it)
                    },
                    onRefresh = {
                        val readingModels = viewModel.collectionReadings
                        val readingRelatedTitle = requireContext().getString(R.string.performance_star_detail_relevant_reports_text)

                        val fragment = ReadingRelatedFragment()
                        val bundle = Bundle()
                        bundle.putString("adjustEventSendId", viewModel.revueId)
                        bundle.putString("adjustEventSendTitle", viewModel.revueResponse?.title ?: "")
                        bundle.putString("ReadingRelatedTitle", readingRelatedTitle)
                        bundle.putParcelableArray("ARG_READING_RELATED_MODELS", readingModels.toTypedArray())
                        fragment.arguments = bundle
                        replaceFragment(fragment)
                    }, onNewsClick = {
                        val intent = Intent(requireContext(), NewsDetailActivity::class.java)
                        intent.putExtra("PARAM_DATA", it)
                        requireActivity().startActivity(intent)
                    })

            // Three off-screen pages plus the current one keep all four tabs alive, so swiping
            // does not rebuild a page.
            performance_view_pager.offscreenPageLimit = 3

            performance_view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) { }

                override fun onPageScrollStateChanged(state: Int) { }

                override fun onPageSelected(position: Int) {
                    val adapter = performance_view_pager.adapter as PerformanceInformationViewPagerAdapter

                    // The adapter's currentPosition records the last page reported. An event is
                    // sent only when the selected page differs from it. Positions past 3 get no
                    // event and are not recorded.
                    if (adapter.currentPosition != position) {
                        val tabId = when(position) {
                            0 -> "revue_detail_info_screen"
                            1 -> "revue_detail_cast_screen"
                            2 -> "revue_detail_staff_screen"
                            3 -> "revue_detail_news_screen"
                            else -> null
                        }

                        if (tabId != null) {
                            adapter.currentPosition = position
                            AdjustConstants.addAdjustEvent(requireContext(), tabId, arrayOf("revue_id" to viewModel.revueId, "revue_name" to (viewModel.revueResponse?.title?: "")), this@PerformanceInformationFragment.javaClass.simpleName, true)
                        }
                    }
                }
            })

            // setupWithViewPager creates the tabs from the adapter, so titles can only be set
            // afterwards. getTabAt returns null for a missing index, and that label is then
            // skipped.
            performance_tab.apply {
                visibility = View.VISIBLE
                setupWithViewPager(performance_view_pager)
                getTabAt(0)?.text = requireContext().getString(R.string.performance_information_page_performance_information_title)
                getTabAt(1)?.text = requireContext().getString(R.string.performance_information_page_cast_title)
                getTabAt(2)?.text = requireContext().getString(R.string.performance_information_page_worker_title)
                getTabAt(3)?.text = requireContext().getString(R.string.performance_information_page_news_title)
            }

            // Set last, so the right toolbar button works only after the whole screen has been
            // built.
            tabsReady = true
        })

        // 保持中のイベントがあれば再通知して画面を再構築する
        if(viewModel.emptyReadingEvent.value != null) {
            // The returned value is thrown away. Reading it with peekContent does not consume the
            // held event.
            viewModel.emptyReadingEvent.value?.peekContent()
            // A new Event is assigned so the observer registered above gets a new value and
            // rebuilds the screen for the recreated view.
            viewModel.emptyReadingEvent.value = Event(Unit)
        } else if (viewModel.isReady()) {
            viewModel.loadRevue(requireContext(), revueId = arguments?.getString("revueId") ?: "")
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Cleared here so that the redirect checks in a later onResume do not act on a ticket
        // dialog this fragment opened.
        DataRepository.isNotified = false
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    override fun onPause() {
        super.onPause()

        // The loading marker, toolbar actions, back handler, login observer and collection
        // observers are released here, and onResume sets them up again. This keeps results from
        // being handled twice or while the fragment is not resumed.
        DataRepository.markLoadingEnd()
        common_toolbar.disableAllActions()
        // BackHandlerの解除
        parentActivity.registerBackHandler(null)
        ApiRepository.loginStatus.removeObservers(viewLifecycleOwner)
        viewModel.isCollected.removeObservers(viewLifecycleOwner)
        // collectionResult and errorEvent are observed with the fragment itself as owner, not
        // viewLifecycleOwner, so they must be removed with that same owner.
        viewModel.collectionResult.removeObservers(this)
        viewModel.errorEvent.removeObservers(this)
    }

    override fun onResume() {
        super.onResume()

        // Added again on every resume because onPause removes it. Each login result resets
        // loginRequested.
        ApiRepository.loginStatus.observe(viewLifecycleOwner, EventObserver {
            when (it) {
                ApiRepository.LoginStatus.LOGIN -> {

                    val context = requireContext()
                    // A value of null counts as not collected, so LOGIN toggles the state. Not
                    // collected, or unknown, leads to postCollection. Collected leads to
                    // postDeleteCollection. Both send the same REVUE-type request for revueId.
                    val isCollection = viewModel.isCollected.value != true

                    viewModel.prepareCollectionRequest()

                    if (isCollection) {
                        val collection = CollectionRequestModel.Collection(CollectionType.REVUE.appTypeValue, viewModel.revueId)
                        viewModel.postCollection(collection, context)
                    } else {
                        val collection = CollectionRequestModel.Collection(CollectionType.REVUE.appTypeValue, viewModel.revueId)
                        viewModel.postDeleteCollection(collection, context)
                    }
                }
                // The no-login dialog appears only for a check started by the right button, not
                // for status events from anywhere else.
                ApiRepository.LoginStatus.NO_LOGIN -> if(loginRequested) Utils.noLoginDialog(requireContext(), parentFragmentManager)
                ApiRepository.LoginStatus.ERROR -> Utils.loginErrorDialog(requireContext(), parentFragmentManager)
                else -> {}
            }

            loginRequested = false
        })

        common_toolbar.onPerformanceDetailMode()
        common_toolbar.setButtonLeftOnClick {
            // Pops this fragment when the NEED_POP_BACKSTACK argument is true. Otherwise the
            // activity's own back handling runs. handleBack uses the same test.
            if (arguments?.getBoolean("NEED_POP_BACKSTACK") == true) {
                parentFragmentManager.popBackStack()
            } else {
                parentActivity.onBackPressed()
            }
        }
        common_toolbar.setButtonRight1Click {
            if (tabsReady) {
                // The flag is set before the check so the result handler knows this tap asked for
                // it.
                loginRequested = true
                ApiRepository.checkLoginStatusFlow(requireActivity())
            }
        }

        // BackHandlerの登録
        parentActivity.registerBackHandler(this)

        viewModel.isCollected.observe(viewLifecycleOwner, NotificationSettingObserver(this, 5))
        // DELETED, EXPIRED and DUPLICATED each get a title, and any other result gets an empty
        // one. Only EXPIRED adds a message.
        viewModel.collectionResult.observe(this, EventObserver {
            val title = when (it) {
                Constants.CollectionResponsesResult.DELETED -> getString(R.string.get_collection_result_deleted_title)
                Constants.CollectionResponsesResult.EXPIRED -> getString(R.string.get_collection_result_expired_title)
                Constants.CollectionResponsesResult.DUPLICATED -> getString(R.string.get_collection_result_duplicated_title)
                else -> ""
            }

            when (it) {
                Constants.CollectionResponsesResult.EXPIRED -> CommonDialog().title(title).message(getString(R.string.get_collection_result_deleted_message))
                else -> CommonDialog().title(title)
            }
                .negativeTitle(getString(R.string.common_button_close_all))
                .show(parentFragmentManager)
        })
        viewModel.errorEvent.observe(this, EventObserver {
            CommonDialog()
                .title(getString(R.string.error_title_common))
                .message(getString(R.string.error_network_message))
                .negativeTitle(getString(R.string.common_button_close_all))
                .show(parentFragmentManager)
        })
        // Reads the collected state again on every resume, so a change made elsewhere shows on the
        // toolbar through the isCollected observer.
        viewModel.updateCollectedState(id = arguments?.getString("revueId") ?: "")

        // After the ticket dialog, a refresh moves to DynamicLinkActivity. The login observer is
        // removed and the flag cleared first, so this happens once.
        if (DataRepository.isRefreshing && DataRepository.isNotified) {
            ApiRepository.loginStatus.removeObservers(viewLifecycleOwner)
            DataRepository.isNotified = false
            loadingDialog?.dismiss()

            startActivity(Intent(requireActivity(), DynamicLinkActivity::class.java))
        }

        // Like the block above, but a loaded cache moves to NoticeReceiveActivity. If both
        // conditions hold, the first block has already cleared isNotified, so only
        // DynamicLinkActivity starts.
        if (DataRepository.hasLoadedCache && DataRepository.isNotified) {
            ApiRepository.loginStatus.removeObservers(viewLifecycleOwner)
            DataRepository.isNotified = false
            loadingDialog?.dismiss()

            startActivity(Intent(requireActivity(), NoticeReceiveActivity::class.java))
        }


        // onPause always marks loading as ended, so it is marked again here if the view model is
        // still loading. A null value counts as not loading.
        if (viewModel.loading.value ?: false == true) {
            DataRepository.markLoadingStart()
        }
    }

    override fun setupAfterActivityCreated() {
        // The first origin flag that is true picks the activity type, with fromDynamicLink checked
        // first. If the host activity is of another type, the cast throws a ClassCastException.
        parentActivity = when {
            arguments?.getBoolean("fromDynamicLink") == true -> requireActivity() as DynamicLinkActivity
            arguments?.getBoolean("fromSearch") == true -> requireActivity() as SearchActivity
            arguments?.getBoolean("fromNotice") == true -> requireActivity() as NoticeReceiveActivity
            arguments?.getBoolean("from_notification") == true -> requireActivity() as NotificationActivity
            else -> requireActivity() as MainActivity
        }
    }

    /**
     * Returns true only when it popped the back stack itself. With false, the activity handles the
     * back press.
     */
    override fun handleBack() = if (arguments?.getBoolean("NEED_POP_BACKSTACK") == true) {
        parentFragmentManager.popBackStack()
        true
    } else {
        false
    }

    override val layoutResId: Int? get() = layoutId

    /**
     * Called once loading can start, for the case where initData found the view model not ready.
     */
    override fun onLoadComplete() {
        viewModel.loadRevue(requireContext(), revueId = arguments?.getString("revueId") ?: "")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 状態復元時は初回表示のイベントを送らない
         if (savedInstanceState != null) {
             isFirstLoad = false
         }

    }

    /**
     * Opens the reading with the given id, replacing this screen and keeping it on the back stack.
     * Each origin flag is passed on as true only if this fragment's argument is true, and
     * otherwise as false.
     */
    private fun openReadingFragment(fragment: PerformanceInformationFragment, id: String) {
        val readingFragment = ReadingFragment()
        val args = bundleOf("ARG_READING_MATERIAL_ID" to id)
        args.putBoolean("fromSearch", fragment.arguments?.getBoolean("fromSearch") == true)
        args.putBoolean("fromNotice", fragment.arguments?.getBoolean("fromNotice") == true)
        args.putBoolean("fromDynamicLink", fragment.arguments?.getBoolean("fromDynamicLink") == true)
        args.putBoolean("from_notification", fragment.arguments?.getBoolean("from_notification") == true)
        readingFragment.arguments = args
        fragment.parentFragmentManager
            .beginTransaction()
            .replace(R.id.nav_host_fragment, readingFragment)
            .addToBackStack(null)
            .setReorderingAllowed(true)
            .commit()
    }

    /**
     * Replaces nav_host_fragment and adds the step to the back stack, so back returns to this
     * screen. Reordering is allowed so the transaction's operations can be optimised.
     */
    fun replaceFragment(fragment: BaseFragment) {
        this@PerformanceInformationFragment.parentFragmentManager
            .beginTransaction()
            .replace(R.id.nav_host_fragment, fragment)
            .addToBackStack(null)
            .setReorderingAllowed(true)
            .commit()
    }
}
