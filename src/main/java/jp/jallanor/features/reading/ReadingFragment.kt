/*
 * Shows one reading material as a RecyclerView list and lets the user share it, add it to or
 * remove it from a collection, and open related screens. onLoadComplete asks the view model for
 * the material; each new emptyEvent then rebuilds a concat adapter chosen by LayoutKind, keeps the
 * scroll position, and sends the first screen-view analytics once. The toolbar collection button
 * starts a login status check, and the loginStatus observer added in onResume either posts the
 * collection change or shows a login dialog. The same observer refires emptyEvent when the login
 * status changes, so the list is redrawn for the new status. Observers and the back handler are
 * added in onResume and removed in onPause, and every navigation carries the four origin flags
 * forward.
 */
package jp.jallanor.features.reading

import app.account.ResultDialogClickListener
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.clicks.LiveDataObserver
import jp.co.hankyu.kageki.JallanorRevuePocket.R as AppR
import jp.co.hankyu.kageki.JallanorRevuePocket.R
import jp.jallanor.base.BaseActivity
import jp.jallanor.base.BaseFragment
import jp.jallanor.features.dynamic_link.DynamicLinkActivity
import jp.jallanor.features.image.ImageViewerActivity
import jp.jallanor.features.login.LoginWebViewActivity
import jp.jallanor.features.main.MainActivity
import jp.jallanor.features.notification.NoticeReceiveActivity
import jp.jallanor.features.notification.NotificationActivity
import jp.jallanor.features.performance_star.performance.detail.PerformanceInformationFragment
import jp.jallanor.features.performance_star.star.star_detail.PerformanceStarDetailFragment
import jp.jallanor.features.reading.adapters.getReadingConcatAdapter
import jp.jallanor.features.reading.related.ReadingRelatedFragment
import jp.jallanor.features.reading.sofarlist.ReadingSofarListFragment
import jp.jallanor.features.search.SearchActivity
import jp.jallanor.models.CollectionInnerModel
import jp.jallanor.models.CollectionRequestModel
import jp.jallanor.models.CollectionType
import jp.jallanor.models.ReadingMaterialDetailResponseModel
import jp.jallanor.repositories.ApiRepository
import jp.jallanor.repositories.DataRepository
import jp.jallanor.utils.AdjustConstants
import jp.jallanor.utils.Constants
import jp.jallanor.utils.Event
import jp.jallanor.utils.EventObserver
import jp.jallanor.utils.Utils
import jp.jallanor.views.CommonDialog
import jp.jallanor.views.CommonToolbar
import app.listeners.ViewModelFactory
import java.net.URLEncoder

/**
 * Implements BackHandler so the host activity can pass back presses to handleBack; the fragment
 * registers itself in onResume and clears the registration in onPause.
 */
class ReadingFragment : BaseFragment(), BaseActivity.BackHandler {

    private val viewModel: ReadingViewModel by viewModels { ViewModelFactory.factory }
    /**
     * Set in setupAfterActivityCreated and used by toolbar clicks, onResume and onPause, so it
     * must be assigned before any of these run, or the lateinit access throws.
     */
    lateinit var parentActivity: BaseActivity
    /**
     * Stays empty until initView reads the argument, and stays empty if the argument is missing.
     */
    private var readingMaterialId: String = ""
    /**
     * Both dialogs are kept so onResume can dismiss them before redirecting and onDestroy can
     * release them.
     */
    private var networkErrorDialog: CommonDialog? = null
    private var gotoTicketDialog: CommonDialog? = null
    private var loginRequested = false
    private var loginFlowStarted = false
    /**
     * True only for a fresh instance; cleared after the first screen-view analytics or on state
     * restore, so rebuilds and recreation never resend those events.
     */
    private var firstLaunch = true
    /**
     * Becomes true once the adapter has been built; until then the collection and share buttons
     * ignore taps.
     */
    private var contentLoaded = false
    private var noLoginDialogPending = false

    override val layoutResId: Int
        get() = AppR.layout.fragment_reading

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A non-null bundle means the fragment is being recreated, so its first view was already
        // reported.
        if (savedInstanceState != null) {
            firstLaunch = false
        }
    }

    override fun initView() {
        observeApiErrorEvent(viewModel)
        observeApiLoadingEvent(viewModel)
        // On a 401 from a collection request, the screen falls back to the logged-out state with
        // the same logic as the loginStatus observer in onResume, with the status fixed to
        // NO_LOGIN.
        setCollectionDetailed401ErrorAction {
            viewModel.updateCollectedState(readingMaterialId)

            val event = viewModel.emptyEvent.value
            
            if (event != null) {
                event.peekContent()

                // Example: if the status is already NO_LOGIN and an adapter is attached, nothing
                // is rebuilt; if the status was LOGIN, the list is redrawn as logged out.
                val needsInit = (viewModel.loginStatus != ApiRepository.LoginStatus.NO_LOGIN) ||
                        (requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter == null)
                
                if (needsInit) {
                    viewModel.setLoginStatus(ApiRepository.LoginStatus.NO_LOGIN)
                    // Assigning a new Event makes the emptyEvent observer below run again and
                    // rebuild the adapter with the new status.
                    viewModel.emptyEvent.value = Event(Unit)
                }
            } else {
                viewModel.setLoginStatus(ApiRepository.LoginStatus.NO_LOGIN)
                // If no content has been delivered yet, the data is loaded only when the view
                // model reports it is ready.
                if (viewModel.isReady()) {
                    viewModel.initData(requireContext(), readingMaterialId)
                }
            }
        }

        readingMaterialId = arguments?.getString("ARG_READING_MATERIAL_ID") ?: ""
        // The layout manager is set once here, and the adapter is swapped later each time the
        // observer runs.
        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(context)

        viewModel.emptyEvent.observe(viewLifecycleOwner, EventObserver {
            
            // Nothing is built until the detail has loaded.
            val data = viewModel.materialDetail ?: return@EventObserver
            // The material's layoutKind string must equal one of the enum values exactly; an
            // unknown kind leaves no adapter and contentLoaded false, so the toolbar buttons stay
            // inert.
            val layoutKindEnum = LayoutKind.values().find { it.layoutKind == data.layoutKind } ?: return@EventObserver
            
            
            val recyclerView = requireView().findViewById<RecyclerView>(R.id.recycler_view)
            // The scroll state is saved before the adapter is replaced, so a rebuild after a login
            // change keeps the reader's place; it is restored after the new adapter is set.
            val savedLayoutPosition = recyclerView.layoutManager?.onSaveInstanceState()
            // isLogin is true only for LOGIN; ERROR and any other status render the logged-out
            // layout.
            recyclerView.adapter = getReadingConcatAdapter(
                context = requireContext(),
                isLogin = viewModel.loginStatus == ApiRepository.LoginStatus.LOGIN,
                kind = layoutKindEnum,
                adjustEventSendId = readingMaterialId,
                performanceCode = data.title ?: "",
                readingMaterial = data,
                revue = viewModel.revue,
                relatedArticles = viewModel.relatedMaterials,
                onPerformanceInfoClicked = { revueId ->
                    openPerformanceInformation(revueId)
                },
                onOutLinkClicked = { url ->
                    openExternalUrl(url)
                },
                onCharacterClicked = {
                    openPerformanceStarDetail(it)
                },
                onProfileClicked = {
                    openPerformanceStarDetail(it)
                },
                onSofarClicked = {
                    openPerformanceInformation(it)
                },
                onSofarShowAllClicked = {
                    openSofarList(it)
                },
                onPersonClicked = { url ->
                    openImageViewer(-1, listOf(url))
                },
                onCastVoiceShowDetailClicked = {
                    openPerformanceStarDetail(it)
                },
                onGalleryClicked = { position, urls ->
                    openImageViewer(position, urls)
                },
                onMovieClicked = { url ->
                    openExternalUrl(url)
                },
                onLoginClicked = {
                    startActivity(Intent(requireContext(), LoginWebViewActivity::class.java))
                },
                ticketCallback = {
                    openGotoTicketDialog()
                },
                onRelativeArticlesClicked = { id ->
                    openRelatedReading(id)
                },
                onRelativeAllClicked = {
                    openRelatedList()
                },
                onCastClicked = {
                    openPerformanceStarDetail(it)
                },
                thumbnailLoadListener = {
                    if (viewModel.hasHeaderImage) {
                        // The loading indicator is hidden on the first header thumbnail load only;
                        // clearing the flag stops later thumbnail loads from hiding a loading
                        // state started elsewhere.
                        viewModel.hideLoading()
                        viewModel.hasHeaderImage = false
                    }
                }
            )

            if (savedLayoutPosition != null) {
                recyclerView.layoutManager?.onRestoreInstanceState(savedLayoutPosition)
            }

            // Members-only material sends its own pair of analytics events. In both branches the
            // events fire only while firstLaunch is true, so a rebuild caused by a login change
            // sends nothing.
            if (viewModel.materialDetail?.readingStatus == "membership" && firstLaunch) {
                AdjustConstants.addAdjustSelectContentEvent(
                    requireContext(),
                    readingMaterialId,
                    "reading_membersonly",
                    *arrayOf(Pair("title", data.title ?: ""), Pair("layout_kind", data.layoutKind ?: ""))
                )
                AdjustConstants.addAdjustEvent(
                    requireContext(),
                    "readingdetail_membersonly_screen",
                    arrayOf(Pair("id", readingMaterialId), Pair("title", data.title ?: ""), Pair("layout_kind", data.layoutKind ?: "")),
                    javaClass.simpleName,
                    true
                )
                firstLaunch = false
            } else {
                if (firstLaunch) {
                    AdjustConstants.addAdjustSelectContentEvent(
                        requireContext(),
                        readingMaterialId,
                        "reading",
                        *arrayOf(Pair("title", data.title ?: ""), Pair("layout_kind", data.layoutKind ?: ""))
                    )
                    AdjustConstants.addAdjustEvent(
                        requireContext(),
                        "readingdetail_screen",
                        arrayOf(Pair("id", readingMaterialId), Pair("title", data.title ?: ""), Pair("layout_kind", data.layoutKind ?: "")),
                        javaClass.simpleName,
                        true
                    )
                    firstLaunch = false
                }
            }


            // This is set on every rebuild; from here on the toolbar collection and share buttons
            // respond.
            contentLoaded = true
        })

        requireView().findViewById<CommonToolbar>(R.id.common_toolbar).onReadingMode()
        requireView().findViewById<CommonToolbar>(R.id.common_toolbar).setButtonLeftOnClick {
            parentActivity.onBackPressed()
        }
        requireView().findViewById<CommonToolbar>(R.id.common_toolbar).setButtonRight1Click {
            if (!contentLoaded) return@setButtonRight1Click
            // loginRequested marks that the next login status comes from this tap.
            // loginFlowStarted stops a second status check from starting while one is running.
            // noLoginDialogPending lets the no-login dialog appear only for a result that
            // answers a user tap.
            loginRequested = true
            noLoginDialogPending = true
            if (!loginFlowStarted) {
                loginFlowStarted = true
                // The result of this check arrives through ApiRepository.loginStatus, which the
                // observer added in onResume handles.
                ApiRepository.checkLoginStatusFlow(requireActivity())
            }
        }
        requireView().findViewById<CommonToolbar>(R.id.common_toolbar).setButtonShareOnClick {
            if (!contentLoaded) return@setButtonShareOnClick
            // The query separators in the base string are already percent-encoded, so the id is
            // appended as is.
            val referrer =
                "https://app.example/info?content_type%3Dreading%26content_id%3D".plus(
                    readingMaterialId
                )
            // The shortened link comes back through shortLinkEvent, whose observer opens the share
            // chooser; the title is URL-encoded as UTF-8.
            viewModel.getLink(
                Uri.parse(referrer),
                URLEncoder.encode(viewModel.materialDetail?.title ?: "", "UTF-8")
            )
        }
    }

    override fun setupAfterActivityCreated() {
        // The flags are checked in order and the first true one picks the host type. Example: with
        // both fromSearch and fromNotice set, SearchActivity is used. With no flag set,
        // MainActivity is assumed, and the cast throws if the host is of another type.
        parentActivity = if (arguments?.getBoolean("fromDynamicLink") == true) {
            requireActivity() as DynamicLinkActivity
        } else if (arguments?.getBoolean("fromSearch") == true){
            requireActivity() as SearchActivity
        } else if (arguments?.getBoolean("fromNotice") == true) {
            requireActivity() as NoticeReceiveActivity
        } else {
            if (arguments?.getBoolean("from_notification") == true) {
                requireActivity() as NotificationActivity
            } else {
                requireActivity() as MainActivity
            }
        }
    }

    override fun onLoadComplete() {
        // Loading starts here; the result reaches the list through emptyEvent.
        viewModel.initData(requireContext(), readingMaterialId)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the flag keeps the redirects in onResume from firing for dialogs this fragment
        // no longer owns.
        DataRepository.isNotified = false
        networkErrorDialog?.dismiss()
        networkErrorDialog = null
        gotoTicketDialog?.dismiss()
        gotoTicketDialog = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    
    /**
     * The back handler and the observers added in onResume are removed here and added again there.
     * Without this, each resume would stack another observer and run the collection request more
     * than once. markLoadingEnd pairs with markLoadingStart at the end of onResume.
     */
    override fun onPause() {
        super.onPause()
        DataRepository.markLoadingEnd()
        parentActivity.registerBackHandler(null)
        ApiRepository.loginStatus.removeObservers(viewLifecycleOwner)
        viewModel.shortLinkEvent.removeObservers(this)
        viewModel.networkErrorEvent.removeObservers(this)
        viewModel.collectionResultEvent.removeObservers(this)
        viewModel.errorEvent.removeObservers(this)
        viewModel.isCollected.removeObservers(viewLifecycleOwner)
    }

    override fun onResume() {
        super.onResume()

        // isNotified is set when this fragment shows the network error or ticket dialog. Each
        // redirect clears the flag first, so at most one of the two redirects runs per resume, and
        // the refreshing one takes priority.
        if (DataRepository.isRefreshing && DataRepository.isNotified) {
            DataRepository.isNotified = false

            networkErrorDialog?.dismiss()

            gotoTicketDialog?.dismiss()

            startActivity(Intent(requireActivity(), DynamicLinkActivity::class.java))
        }

        if (DataRepository.hasLoadedCache && DataRepository.isNotified) {
            DataRepository.isNotified = false

            networkErrorDialog?.dismiss()

            gotoTicketDialog?.dismiss()

            startActivity(Intent(requireActivity(), NoticeReceiveActivity::class.java))
        }

        // Every status result clears loginFlowStarted so a new check may start; a result that
        // answers a tap is acted on first, and then the view model's status is synced with the
        // list.
        ApiRepository.loginStatus.observe(viewLifecycleOwner, EventObserver { status ->
            loginFlowStarted = false
            if (loginRequested) {
                loginRequested = false
                when (status) {
                    ApiRepository.LoginStatus.LOGIN -> {
                        val vm = viewModel
                        val appContext = requireContext()
                        // A null value counts as not collected, so the tap adds the material.
                        val isAdding = vm.isCollected.value != true

                        // The progress shown here is hidden by the view model's collection requests
                        // when they end, successfully or not.
                        vm.showProgressEvent()

                        if (isAdding) {
                            // Both branches send the same READING collection record and differ
                            // only in the request called.
                            val newCollection = CollectionRequestModel.Collection(CollectionType.READING.appTypeValue, vm.materialId)
                            vm.postCollection(appContext, newCollection)
                        } else {
                            val deleteCollection = CollectionRequestModel.Collection(CollectionType.READING.appTypeValue, vm.materialId)
                            vm.postDeleteCollection(appContext, deleteCollection)
                        }
                    }
                    ApiRepository.LoginStatus.NO_LOGIN -> {
                        if (noLoginDialogPending) {
                            Utils.noLoginDialog(requireContext(), parentFragmentManager)
                        }
                    }
                    ApiRepository.LoginStatus.ERROR -> {
                        Utils.loginErrorDialog(requireContext(), parentFragmentManager)
                    }
                    else -> {
                    }
                }
                // Cleared after any status answer, so a later result that no tap requested cannot
                // show the no-login dialog.
                noLoginDialogPending = false
            }

            val event = viewModel.emptyEvent.value

            if (event != null) {
                event.peekContent()

                // Example: a LOGIN result while the view model still holds NO_LOGIN forces a
                // rebuild, so the login-only parts of the list appear.
                val needsInit = (viewModel.loginStatus != status) ||
                        (requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter == null)

                if (needsInit) {
                    viewModel.setLoginStatus(status)
                    viewModel.emptyEvent.value = Event(Unit)
                }
            } else {
                // Before any content exists, the status is only recorded, and data is loaded once
                // the view model is ready.
                viewModel.setLoginStatus(status)
                if (viewModel.isReady()) {
                    viewModel.initData(requireContext(), readingMaterialId)
                }
            }
        })

        viewModel.shortLinkEvent.observe(
            this,
            EventObserver { link ->
                if (viewModel.materialDetail?.readingStatus == "membership") {
                    AdjustConstants.addAdjustEvent(
                        requireContext(),
                        "readingdetail_membersonly_feature_share",
                        arrayOf(
                            Pair("id", readingMaterialId),
                            Pair("title", viewModel.materialDetail?.title ?: ""),
                            Pair("layout_kind", viewModel.materialDetail?.layoutKind ?: "")
                        )
                    )
                } else {
                    AdjustConstants.addAdjustEvent(
                        requireContext(),
                        "readingdetail_feature_share",
                        arrayOf(
                            Pair("id", readingMaterialId),
                            Pair("title", viewModel.materialDetail?.title ?: ""),
                            Pair("layout_kind", viewModel.materialDetail?.layoutKind ?: "")
                        )
                    )
                }

                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.type = "text/plain"
                // The shared text is the title, a newline and the short link; an empty title
                // leaves only the newline before the link.
                shareIntent.putExtra(Intent.EXTRA_TEXT, "${viewModel.materialDetail?.title ?: ""}\n$link")
                startActivity(Intent.createChooser(shareIntent, "Share Link"))
            }
        )
        viewModel.networkErrorEvent.observe(this, EventObserver {
            // Marks that a dialog is showing, so the next onResume may dismiss it and redirect if
            // the repository flags call for it.
            DataRepository.isNotified = true
            networkErrorDialog = CommonDialog()
                .title(
                    getString(AppR.string.error_title_common)
                )
                .message(
                    getString(AppR.string.error_message_network)
                )
                .positiveTitle(
                    getString(AppR.string.common_button_close_all)
                )
                .onPositiveListener { _, _ -> }
            // This dialog is shown on the activity's fragment manager, while the other dialogs
            // here use parentFragmentManager.
            networkErrorDialog?.show(requireActivity().supportFragmentManager)
        })

        viewModel.collectionResultEvent.observe(
            this,
            EventObserver {
                // Only DELETED, EXPIRED and DUPLICATED get a title; any other result shows a
                // dialog with an empty title.
                val responseTitle: String = when (it) {
                    Constants.CollectionResponsesResult.DELETED -> getString(AppR.string.get_collection_result_deleted_title)
                    Constants.CollectionResponsesResult.EXPIRED -> getString(AppR.string.get_collection_result_expired_title)
                    Constants.CollectionResponsesResult.DUPLICATED -> getString(AppR.string.get_collection_result_duplicated_title)
                    else -> ""
                }

                // Only EXPIRED adds a message; every other result gets a dialog with a title only.
                val responseMessage: String? = when (it) {
                    Constants.CollectionResponsesResult.EXPIRED -> getString(AppR.string.get_collection_result_deleted_message)
                    else -> null
                }

                (
                        if (responseMessage == null) CommonDialog()
                            .title(responseTitle)
                        else CommonDialog()
                            .title(responseTitle)
                            .message(responseMessage)
                        )
                    .negativeTitle(getString(AppR.string.common_button_close_all))
                    .show(parentFragmentManager)
            }
        )

        viewModel.errorEvent.observe(
            this,
            EventObserver {
                CommonDialog()
                    .title(getString(AppR.string.error_title_common))
                    .message(getString(AppR.string.error_network_message))
                    .negativeTitle(getString(AppR.string.common_button_close_all))
                    .show(parentFragmentManager)
            }
        )

        // From here until onPause, back presses reach handleBack.
        parentActivity.registerBackHandler(this)
        viewModel.isCollected.observe(viewLifecycleOwner, LiveDataObserver(this, 5))
        // The collected state is refreshed on every resume, so changes made on other screens show
        // up here.
        viewModel.updateCollectedState(readingMaterialId)

        // This flag is shared with the collection button, so a check already started from a tap is
        // not started again.
        if (!loginFlowStarted) {
            loginFlowStarted = true
            ApiRepository.checkLoginStatusFlow(requireActivity())
        }

        // Pairs with markLoadingEnd in onPause, so the repository counts this screen as loading
        // only while it is resumed.
        if (viewModel.loading.value == true) {
            DataRepository.markLoadingStart()
        }
    }

    override fun handleBack(): Boolean {
        // Always reports the back press as handled. At the last back stack entry, screens opened
        // from a dynamic link or a notice close their activity, and every other case pops the back
        // stack.
        return if (parentFragmentManager.backStackEntryCount == 1) {
            if (arguments?.getBoolean("fromDynamicLink") == true || arguments?.getBoolean("fromNotice") == true) {
                parentActivity.finish()
                true
            } else {
                parentFragmentManager.popBackStack()
                true
            }
        } else {
            parentFragmentManager.popBackStack()
            true
        }
    }

    /**
     * Each destination replaces the nav host content and is added to the back stack, so
     * handleBack's pop returns here.
     */
    private fun navigateToFragment(fragment: BaseFragment) {
        parentFragmentManager.beginTransaction().apply {
            replace(AppR.id.nav_host_fragment, fragment)
            addToBackStack(null)
            setReorderingAllowed(true)
        }.commit()
    }

    private fun openExternalUrl(url: String) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))

        // adjustイベント送信
        // 100文字を超える場合は切り取って内容を渡す
        val urlString = if (url.length > 100) {
            // Example: a 150-character URL is sent as its first 100 characters; the full URL is
            // still the one opened.
            url.substring(0, 100)
        } else {
            url
        }
        AdjustConstants.addAdjustEvent(
            requireContext(),
            "open_external_url",
            arrayOf(
                Pair("method", "reading"),
                Pair("url", urlString),
                Pair("fromId", readingMaterialId),
                Pair("fromTitle", viewModel.materialDetail?.title ?: "")
            )
        )
    }

    private fun openImageViewer(position: Int, urls: List<String>) {
        val intent = Intent(requireContext(), ImageViewerActivity::class.java)
        intent.putExtra("KEY_SHOWN_POSITION", position)
        // The person image opens with position -1 and a one-item list, while the gallery passes
        // the tapped index.
        intent.putExtra("KEY_IMAGE_URL_LIST", urls.toTypedArray())
        startActivity(intent)
    }

    /**
     * The four origin flags are copied so the next screen resolves the same host activity type in
     * its own setup.
     */
    private fun openPerformanceInformation(revueId: String) {
        val fragment = PerformanceInformationFragment().apply {
            arguments = Bundle().apply {
                putString("revueId", revueId)
                putBoolean("NEED_POP_BACKSTACK", true)
                putBoolean("fromSearch", this@ReadingFragment.arguments?.getBoolean("fromSearch") ?: false)
                putBoolean("fromNotice", this@ReadingFragment.arguments?.getBoolean("fromNotice") ?: false)
                putBoolean("from_notification", this@ReadingFragment.arguments?.getBoolean("from_notification") ?: false)
                putBoolean("fromDynamicLink", this@ReadingFragment.arguments?.getBoolean("fromDynamicLink") ?: false)
            }
        }
        navigateToFragment(fragment)
    }

    private fun openPerformanceStarDetail(starId: String) {
        val fragment = PerformanceStarDetailFragment().apply {
            arguments = Bundle().apply {
                putString("starId", starId)
                // This destination reads its pop flag under a different key from
                // PerformanceInformationFragment.
                putBoolean("ARG_NEED_POP_BACKSTACK", true)
                putBoolean("fromSearch", this@ReadingFragment.arguments?.getBoolean("fromSearch") ?: false)
                putBoolean("fromNotice", this@ReadingFragment.arguments?.getBoolean("fromNotice") ?: false)
                putBoolean("from_notification", this@ReadingFragment.arguments?.getBoolean("from_notification") ?: false)
                putBoolean("fromDynamicLink", this@ReadingFragment.arguments?.getBoolean("fromDynamicLink") ?: false)
            }
        }
        navigateToFragment(fragment)
    }

    private fun openSofarList(list: List<ReadingMaterialDetailResponseModel.TextBlock.Data.SofarData>) {
        val fragment = ReadingSofarListFragment().apply {
            arguments = Bundle().apply {
                // The list is passed as a Parcelable array, so SofarData must be Parcelable.
                putParcelableArray("ARG_SOFAR_LIST", list.toTypedArray())
                putBoolean("fromSearch", this@ReadingFragment.arguments?.getBoolean("fromSearch") ?: false)
                putBoolean("fromNotice", this@ReadingFragment.arguments?.getBoolean("fromNotice") ?: false)
                putBoolean("from_notification", this@ReadingFragment.arguments?.getBoolean("from_notification") ?: false)
                putBoolean("fromDynamicLink", this@ReadingFragment.arguments?.getBoolean("fromDynamicLink") ?: false)
            }
        }
        navigateToFragment(fragment)
    }

    private fun openGotoTicketDialog() {
        // The flag lets onResume dismiss this dialog if a redirect is needed.
        DataRepository.isNotified = true

        gotoTicketDialog = CommonDialog()
            .title(
                getString(AppR.string.goto_ticket_dialog_title)
            )
            .positiveTitle(
                getString(AppR.string.goto_ticket_dialog_positive_button)
            )
            .onPositiveListener(ResultDialogClickListener(this, 2))
            .negativeTitle(
                getString(AppR.string.search_cancel)
            )
        gotoTicketDialog?.show(parentFragmentManager)
    }

    private fun openRelatedReading(id: String) {
        // The related title is found by comparing ids as strings, and it is empty if no related
        // entry matches.
        val title = viewModel.relatedMaterials?.readingMaterial?.find { it.readingMaterialId.toString() == id }?.title ?: ""
        val adjustEventName = if (viewModel.materialDetail?.readingStatus == "membership") {
            "readingdetail_membersonly_relatedreading"
        } else {
            "readingdetail_relatedreading"
        }
        AdjustConstants.addAdjustEvent(
            requireContext(),
            adjustEventName,
            arrayOf(
                Pair("fromId", readingMaterialId),
                Pair("fromTitle", viewModel.materialDetail?.title ?: ""),
                Pair("id", id),
                Pair("title", title)
            )
        )
        // The new instance starts with firstLaunch true, so the related material sends its own
        // screen-view events.
        val fragment = ReadingFragment().apply {
            arguments = bundleOf("ARG_READING_MATERIAL_ID" to id).apply {
                putBoolean("fromDynamicLink", this@ReadingFragment.arguments?.getBoolean("fromDynamicLink") ?: false)
                putBoolean("fromSearch", this@ReadingFragment.arguments?.getBoolean("fromSearch") ?: false)
                putBoolean("fromNotice", this@ReadingFragment.arguments?.getBoolean("fromNotice") ?: false)
                putBoolean("from_notification", this@ReadingFragment.arguments?.getBoolean("from_notification") ?: false)
            }
        }
        navigateToFragment(fragment)

    }

    private fun openRelatedList() {
        val fragment = ReadingRelatedFragment().apply {
            arguments = Bundle().apply {
                putParcelableArray(
                    "ARG_READING_RELATED_MODELS",
                    viewModel.relatedMaterials?.readingMaterial?.map {
                        CollectionInnerModel.CollectionReading(
                            id = it.readingMaterialId?.toString() ?: "",
                            title = it.title,
                            imageUrl = it.smallUrl,
                            groupCategory = it.groupCategory ?: listOf(),
                            postDate = it.post_date,
                            revueName = it.revueName ?: listOf(),
                            readingStatus = it.readingStatus ?: "",
                            revueId = it.revueId ?: "",
                            infoCategory = listOf()
                        ).also { item ->
                            val progress = viewModel.progressMap[it.readingMaterialId.toString()] ?: 0.0
                            if (progress > 0) {
                                item.imageAspect = progress
                            }
                        }
                    }?.toTypedArray() ?: emptyArray()
                )
                putString("adjustEventSendId", readingMaterialId)
                putString("adjustEventSendTitle", (viewModel.materialDetail?.title) ?: "")
                putBoolean(
                    "fromDynamicLink",
                    this@ReadingFragment.arguments?.getBoolean("fromDynamicLink") ?: false
                )
                putBoolean(
                    "fromSearch",
                    this@ReadingFragment.arguments?.getBoolean("fromSearch") ?: false
                )
                putBoolean(
                    "fromNotice",
                    this@ReadingFragment.arguments?.getBoolean("fromNotice") ?: false
                )
                putBoolean(
                    "from_notification",
                    this@ReadingFragment.arguments?.getBoolean("from_notification") ?: false
                )
            }
        }
        navigateToFragment(fragment)
    }

    private fun onPostCollectionSuccess(viewModel: ReadingViewModel, it: Unit?) {
        viewModel.hideLoading()
    }

    private fun onPostCollectionError(viewModel: ReadingViewModel, appContext: android.content.Context, it: Unit?) {
        viewModel.hideLoading()
    }

    private fun onPostDeleteSuccess(viewModel: ReadingViewModel, it: Unit?) {
        viewModel.hideLoading()
    }

    private fun onPostDeleteError(viewModel: ReadingViewModel, appContext: android.content.Context, it: Unit?) {
        viewModel.hideLoading()
    }

    /**
     * A material is matched to a kind by exact equality of its layoutKind string with these
     * values; the has* methods tell the adapter builder which blocks each kind shows.
     */
    enum class LayoutKind(val layoutKind: String) {
        PERFORMANCE_SPECIAL("公演特集"),
        PERSON("人物相関図"),
        CAST_VOICE("キャストボイス"),
        GALLERY("ギャラリー"),
        MOVIE("ムービー"),
        TOP_COMBINATION("トップコンビ/スター特集"),
        PAST_REVUE("過去演目ピックアップ解説"),
        GENERAL_PURPOSE("汎用フォーマット記事");

        /**
         * Four of the eight kinds are built from text blocks.
         */
        fun hasTextBlocks(): Boolean {
            return this == PERFORMANCE_SPECIAL
                    || this == TOP_COMBINATION
                    || this == PAST_REVUE
                    || this == GENERAL_PURPOSE
        }

        fun hasCastVoiceBlocks(): Boolean {
            return this == CAST_VOICE
        }

        fun hasHeaderButton(): Boolean {
            return this == PERFORMANCE_SPECIAL
        }

        /**
         * PERSON is the only kind with both role assignment and person blocks.
         */
        fun hasRoleAssignment(): Boolean {
            return this == PERSON
        }

        fun hasRevueBlocks(): Boolean {
            return this == PAST_REVUE
        }

        fun hasPersonBlocks(): Boolean {
            return this == PERSON
        }

        fun hasGalleryBlocks(): Boolean {
            return this == GALLERY
        }

        /**
         * Every kind except CAST_VOICE shows a header thumbnail, so the thumbnail listener can
         * hide the loading indicator for all of them but that one.
         */
        fun hasHeaderThumbnail(): Boolean {
            return this != CAST_VOICE
        }

        fun hasMovieBlocks(): Boolean {
            return this == MOVIE
        }
    }
}
