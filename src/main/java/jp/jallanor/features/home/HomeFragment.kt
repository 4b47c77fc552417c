/*
 * Runs the home screen: one RecyclerView shows a ConcatAdapter of section adapters that are built
 * from HomeViewModel fields, and taps in those sections lead to detail screens through the
 * companion helpers, which replace the content of R.id.nav_host_fragment. onResume copies up to
 * five collection entries into the view model and hands some of their images to Glide targets that
 * share a counter with it. performanceReady is posted once the counted entries are done, and the
 * performanceReady observer set up in afterView then rebuilds the whole adapter chain while
 * keeping the scroll position. The notification button's icon follows messageEvent, which
 * updateNoticeIcon fills after scanning stored messages, and noticeIconType remembers the last
 * state so a recreated view can replay it without a new scan. onCreate starts other activities
 * depending on DataRepository flags, and it shows a pending popup message only if a row for its
 * condition passes the database check.
 */
package jp.jallanor.features.home

import app.click.NewsListAdapter
import app.click.PerformanceAdapter
import app.click.RelatedReadingAdapter
import android.annotation.SuppressLint
import android.content.Intent
import android.database.Cursor
import android.database.sqlite.SQLiteException
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.commit
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import database.ConditionDbHelper
import database.ConditionRecord
import app.callbacks2.CallbackDispatcher
import app.clicks.ClickDispatcher
import app.clicks.ScreenClickListener
import app.listeners.ViewModelFactory
import app.collection.CollectionReadingTarget
import app.collection.CollectionRevueTarget
import app.collection.CollectionStarTarget
import app.collection.ReadingDateComparator
import java.util.Date
import jp.co.hankyu.kageki.JallanorRevuePocket.R
import jp.jallanor.base.BaseFragment
import jp.jallanor.features.dynamic_link.DynamicLinkActivity
import jp.jallanor.features.home.adapters.HomeCollectionAdapter
import jp.jallanor.features.home.adapters.HomeTopAdapter
import jp.jallanor.features.info.news.detail.NewsDetailActivity
import jp.jallanor.features.main.MainActivity
import jp.jallanor.features.account.interest.InterestClickListener
import jp.jallanor.features.notification.NoticeReceiveActivity
import jp.jallanor.features.performance_star.performance.detail.PerformanceInformationFragment
import jp.jallanor.features.reading.ReadingFragment
import jp.jallanor.features.reading.related.ReadingRelatedFragment
import jp.jallanor.models.CollectionInnerModel
import jp.jallanor.models.CollectionType
import jp.jallanor.models.NewsResponseModel
import jp.jallanor.models.ReadingMaterialResponseModel
import jp.jallanor.models.notification.NotificationData
import jp.jallanor.models.GroupsResponseModelKt
import jp.jallanor.repositories.ApiRepository
import jp.jallanor.repositories.DataRepository
import jp.jallanor.utils.AdjustConstants
import jp.jallanor.utils.Event
import jp.jallanor.utils.EventObserver
import jp.jallanor.utils.SharedPreferences
import jp.jallanor.utils.DateUtilsKt
import jp.jallanor.utils.Utils
import kotlin.jvm.internal.Ref
import timber.log.Timber
import app.core.PopinfoHelper
import app.popinfo2.PopinfoChecker
import jp.quavalor.popinfo.sdk.PopinfoMessageProvider

/**
 * afterView calls requireView() throughout, so it must only run once the layout from layoutResId
 * has been inflated. The instance fields and the view model outlive each view, which is how state
 * carries over when the screen comes back from the back stack.
 */
class HomeFragment : BaseFragment() {

    /**
     * Each navigation helper takes the fragment explicitly, and the instance methods below forward
     * to it with this, so callers can use either form.
     */
    companion object {
        /**
         * This is the adapter position that onResume scrolls back to when
         * DataRepository.isNeedReload asks for a reset.
         */
        const val INITIAL_POSITION = 0
        /**
         * The news item is passed under "PARAM_DATA", and NewsDetailActivity must read it under
         * the same key.
         */
        fun openNewsDetail(fragment: HomeFragment, news: NewsResponseModel.News) {
            val intent = Intent(fragment.requireContext(), NewsDetailActivity::class.java)
            intent.putExtra("PARAM_DATA", news)
            fragment.requireActivity().startActivity(intent)
        }

        /**
         * Opens the performance detail with its id under "revueId" and "NEED_POP_BACKSTACK" set to
         * true, pushed onto the back stack by replaceFragment.
         */
        fun openPerformanceInformation(fragment: HomeFragment, id: String) {
            fragment.replaceFragment(
                PerformanceInformationFragment().apply {
                    arguments = Bundle().apply {
                        putString("revueId", id)
                        putBoolean("NEED_POP_BACKSTACK", true)
                    }
                }
            )
        }

        /**
         * Builds the same transaction that replaceFragment does, but inline, passing the material
         * id under "ARG_READING_MATERIAL_ID".
         */
        fun openReading(fragment: HomeFragment, readingMaterialId: String) {
            fragment.parentFragmentManager.commit {
                replace(
                    R.id.nav_host_fragment,
                    ReadingFragment()
                        .apply {
                            arguments =
                                Bundle().apply {
                                    putString("ARG_READING_MATERIAL_ID", readingMaterialId)
                                }
                        })
                // The back stack entry makes the back button return to the home screen; reordering
                // lets the manager optimise the replace.
                addToBackStack(null)
                setReorderingAllowed(true)
            }
        }

        /**
         * bundleOf needs an array rather than a List, so the items are stored with toTypedArray
         * under "ARG_READING_RELATED_MODELS", and the title under "ReadingRelatedTitle".
         */
        fun openReadingRelated(
            fragment: HomeFragment,
            items: List<CollectionInnerModel.CollectionReading>,
            title: String
        ) {
            fragment.replaceFragment(ReadingRelatedFragment().apply {
                arguments = bundleOf(
                    "ReadingRelatedTitle" to title,
                    "ARG_READING_RELATED_MODELS" to items.toTypedArray()
                )
            })
        }
    }

    /**
     * These instance wrappers let listener classes that hold the fragment navigate without
     * reaching into the companion.
     */
    fun openNewsDetail(news: NewsResponseModel.News) = openNewsDetail(this, news)

    fun openPerformanceInformation(id: String) = openPerformanceInformation(this, id)

    fun openReading(readingMaterialId: String) = openReading(this, readingMaterialId)

    fun openReadingRelated(items: List<CollectionInnerModel.CollectionReading>, title: String) =
        openReadingRelated(this, items, title)

    /**
     * Gives listeners a general way to push any BaseFragment with the same back stack behaviour as
     * the other helpers.
     */
    fun openFragment(fragment: BaseFragment) = replaceFragment(fragment)

    /**
     * UNKNOWN means no icon state has been decided yet; NEW and NORMAL record the last value
     * delivered through messageEvent.
     */
    enum class NoticeIconType {
        UNKNOWN,
        NEW,
        NORMAL,
    }

    override val layoutResId: Int? = R.layout.fragment_home

    /**
     * The view model is scoped to this fragment instance and created by ViewModelFactory.factory,
     * so hasLoaded, collections and the cached responses all survive view recreation.
     */
    val viewModel: HomeViewModel by viewModels { ViewModelFactory.factory }

    /**
     * This field lives on the fragment, not the view, so afterView can show the icon again
     * straight away after the view is rebuilt.
     */
    private var noticeIconType = NoticeIconType.UNKNOWN

    /**
     * The launcher is registered as a field initializer because registerForActivityResult has to
     * be called before the fragment is created.
     */
    val notificationLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), CallbackDispatcher(this, 7))

    @SuppressLint("ClickableViewAccessibility")
    override fun afterView() {
        // The app bar's height is the status bar height plus home_app_bar_layout_height, so the
        // bar extends under the status bar. For example, 72 px plus 168 px gives 240 px.
        val appBarLayout = requireView().findViewById<AppBarLayout>(R.id.app_bar_layout)
        val params = appBarLayout.layoutParams
        val toolbarHeight = resources.getDimensionPixelSize(R.dimen.home_app_bar_layout_height)
        params.height = Utils.getStatusBarHeight(requireContext()) + toolbarHeight
        appBarLayout.layoutParams = params

        // The large title, the toolbar and the icon row each get a top margin equal to the status
        // bar height, so their content starts below the status bar while the app bar background
        // fills the area behind it.
        Utils.getStatusBarHeight(requireContext()).also {
            val title = requireView().findViewById<TextView>(R.id.large_title)
            val largeTitleParams = title.layoutParams as FrameLayout.LayoutParams
            largeTitleParams.topMargin = it
            title.layoutParams = largeTitleParams
        }
        Utils.getStatusBarHeight(requireContext()).also {
            val toolbar = requireView().findViewById<Toolbar>(R.id.home_toolbar)
            val toolBarParams = toolbar.layoutParams as FrameLayout.LayoutParams
            toolBarParams.topMargin = it
            toolbar.layoutParams = toolBarParams
        }
        Utils.getStatusBarHeight(requireContext()).also {
            val toolbarIcons = requireView().findViewById<ConstraintLayout>(R.id.home_toolbar_icons)
            val largeTitleParams = toolbarIcons.layoutParams as FrameLayout.LayoutParams
            largeTitleParams.topMargin = it
            toolbarIcons.layoutParams = largeTitleParams
        }
        // Returning true consumes every touch, so the loading placeholder can be neither scrolled
        // nor tapped through.
        requireView().findViewById<ScrollView>(R.id.home_place_holder)
            .setOnTouchListener { _, _ -> true }


        // When the state is already known, it is replayed into messageEvent instead of querying
        // again. LiveData delivers the current value to the observer attached further down once it
        // becomes active.
        when (noticeIconType) {
            NoticeIconType.UNKNOWN -> {
                updateNoticeIcon()
            }
            NoticeIconType.NEW -> {
                viewModel.messageEvent.value = Event(true)
            }
            else -> {
                viewModel.messageEvent.value = Event(false)
            }
        }

        observeApiErrorEvent(viewModel)

        // The placeholder is shown only when loading is exactly true; a false or null value hides
        // it.
        viewModel.loading.observe(viewLifecycleOwner) { isLoading ->
            requireView().findViewById<ScrollView>(R.id.home_place_holder).visibility =
                if (isLoading == true) View.VISIBLE else View.GONE
        }
        // The layout manager is set once here, while the adapter is swapped on every
        // performanceReady event.
        requireView().findViewById<RecyclerView>(R.id.home_list).also {
            it.layoutManager = LinearLayoutManager(context)
        }
        // button_right_2 becomes visible on the first delivered state. Its image and
        // noticeIconType are then both updated, so a later afterView can replay the same icon.
        viewModel.messageEvent.observe(
            viewLifecycleOwner, EventObserver {
                requireView().findViewById<ImageView>(R.id.button_right_2)
                    .apply { visibility = View.VISIBLE }
                if (it) {
                    noticeIconType = NoticeIconType.NEW
                    requireView().findViewById<ImageView>(
                        R.id.button_right_2
                    )
                        .apply { setImageResource(R.drawable.ic_baseline_has_new_notifications_24) }
                } else {
                    noticeIconType = NoticeIconType.NORMAL
                    requireView().findViewById<ImageView>(
                        R.id.button_right_2
                    )
                        .apply { setImageResource(R.drawable.ic_baseline_notifications_24) }
                }
            }
        )

        // The list is not rebuilt while loading is true, and the event stays consumed. It is
        // rebuilt only by a later event, such as the one onResume posts.
        viewModel.performanceReady.observe(viewLifecycleOwner, EventObserver {
            if (viewModel.loading.value == true) {
                return@EventObserver
            }
            // The layout manager state is saved before the adapter is replaced and restored at the
            // end, so the user keeps their scroll position across the rebuild.
            val state =
                requireView().findViewById<RecyclerView>(R.id.home_list).layoutManager?.onSaveInstanceState()
            // 公演中・公演予定の読み物を、興味のあるグループのものから順に最大5件
            val recommendedReadings = viewModel.slideReading?.readingMaterial?.let { readingMaterials ->
                val context = requireContext()
                // This is the current time in epoch milliseconds, compared with each schedule's
                // end date converted by DateUtilsKt.toTimeStamp.
                val time = Date().time
                val list = ArrayList<ReadingMaterialResponseModel.ReadingMaterial>()
                // Only revues with at least one schedule ending after now are kept. If
                // slidePerformance or its revue list is null, this list is empty and no material
                // passes the filter.
                val revueIds = viewModel.slidePerformance?.revue
                    ?.filter { revue -> revue.schedule.any { schedule -> DateUtilsKt.toTimeStamp(schedule.endDate) > time } }
                    ?.map { revue -> revue.id }
                    ?: emptyList()
                readingMaterials.filterTo(list) { material -> revueIds.contains(material.revueId) }
                // sortedWith returns a new list, which lets the same ArrayList be cleared and
                // reused to hold the final ordering.
                val sortedList = list.sortedWith(ReadingDateComparator())
                list.clear()
                // Interest ordering applies only when the first stored interest group is not the
                // "none" text. Otherwise the date order is kept as it is.
                if (SharedPreferences(context).interestSettingGroup.isNotEmpty() &&
                    SharedPreferences(context).interestSettingGroup[0] !=
                    context.getString(R.string.recommend_setting_first_none_text_android)
                ) {
                    // The two filters are exact complements over sortedList, so every item appears
                    // once: items matching the user's interest groups come first, then the rest,
                    // each group keeping its date order.
                    list.addAll(sortedList.filter { material ->
                        GroupsResponseModelKt.starGroupTypeCategoryToGroupName(material.groupCategory)
                            .intersect(SharedPreferences(context).interestSettingGroup.toSet()).isNotEmpty()
                    })
                    list.addAll(sortedList.filter { material ->
                        GroupsResponseModelKt.starGroupTypeCategoryToGroupName(material.groupCategory)
                            .intersect(SharedPreferences(context).interestSettingGroup.toSet()).isEmpty()
                    })
                } else {
                    list.addAll(sortedList)
                }
                // The list is capped at five. For example, with 3 interest matches and 4 others,
                // the result is the 3 matches followed by the first 2 others.
                if (list.size > 5) list.subList(0, 5) else list
            } ?: emptyList()
            // The sections are assembled in a fixed order: top news and readings, recommended
            // readings, news, new readings, current performances, then collections. Each optional
            // section is added by list.plus only when its data is non-null and non-empty;
            // otherwise the list passes through unchanged.
            requireView().findViewById<RecyclerView>(R.id.home_list).adapter = ConcatAdapter(
                ConcatAdapter.Config.DEFAULT,
                listOf<RecyclerView.Adapter<*>>(
                    HomeTopAdapter(
                        requireContext(),
                        viewModel.importantNews,
                        recommendedReadings,
                        HomeAdaptersNewsClickListener(this@HomeFragment),
                        HomeReadingClickHandler(this@HomeFragment)
                    ),
                    (viewModel.recommendReading?.readingMaterial.takeIf { readingMaterial -> !readingMaterial.isNullOrEmpty() }
                        ?.let { readingMaterial ->
                            RelatedReadingAdapter(
                                requireContext(),
                                readingMaterial.size > 5,
                                readingMaterial.takeIf { materials -> materials.size <= 5 }
                                    ?: readingMaterial.subList(0, 5),
                                false,
                                HomeInterestsSettingAction(this@HomeFragment),
                                HomeRecommendClickListener(this@HomeFragment),
                                HomeRecommendShowAllAction(this@HomeFragment)
                            )
                        } ?: RelatedReadingAdapter(
                            requireContext(),
                            true,
                            ArrayList(),
                            false,
                            HomeInterestsSettingAction(this@HomeFragment),
                            HomeRecommendClickListener(this@HomeFragment),
                            HomeRecommendShowAllAction(this@HomeFragment)
                        ))
                ).let { list ->
                    viewModel.news?.let { newsList ->
                        newsList.news
                            ?.takeIf { news -> news.isNotEmpty() }
                            ?.run {
                                // At most four news items are shown, and the flag is true when
                                // more exist. With 6 news items, the first 4 are passed and the
                                // flag is true.
                                list.plus(
                                    NewsListAdapter(
                                        requireContext(),
                                        size > 4,
                                        takeIf { it.size <= 4 } ?: subList(0, 4),
                                        HomeNewsShowAllAction(this@HomeFragment),
                                        HomeNewsClickListener(this@HomeFragment)
                                    )
                                )
                            } ?: list
                    } ?: list
                }.let { list ->
                    viewModel.newReading?.let {
                        // New readings are passed uncapped, with the flag true when there are more
                        // than five, and with HomeNewInfoNoOpAction in the interest-setting slot.
                        it.readingMaterial
                            ?.takeIf { readingMaterial -> readingMaterial.isNotEmpty() }
                            ?.run {
                                list.plus(
                                    RelatedReadingAdapter(
                                        requireContext(),
                                        size > 5,
                                        this,
                                        true,
                                        HomeNewInfoNoOpAction,
                                        HomeNewInfoClickListener(this@HomeFragment),
                                        HomeNewInfoShowAllAction(this@HomeFragment)
                                    )
                                )
                            } ?: list
                    } ?: list
                }.let { list ->
                    viewModel.performance
                        ?.let { information ->
                            information.revue
                                ?.takeIf { revue -> revue.isNotEmpty() }
                                ?.let {
                                    // 終演していない公演のみ
                                    val tellafen = viewModel.performance?.revue?.filter { revue ->
                                        revue.schedule.any { schedule -> !DateUtilsKt.performanceIsFinish(schedule.endDate) }
                                    } ?: emptyList()
                                    // The section is added whenever the revue list is non-empty,
                                    // even if none of its revues are still running. The same
                                    // filtered list goes to the show-all action so that it opens
                                    // the same set.
                                    list.plus(
                                        PerformanceAdapter(
                                            tellafen,
                                            HomeScheduleShowAllAction(this@HomeFragment, tellafen),
                                            HomeRevueClickListener(this@HomeFragment)
                                        )
                                    )
                                }
                        } ?: list
                }.plus(
                    HomeCollectionAdapter(
                        requireContext(),
                        viewModel.collections,
                        viewModel.collections.isNotEmpty(),
                        HomeCollectionShowAllAction(this@HomeFragment),
                        HomeCollectionRevueClickListener(this@HomeFragment),
                        HomeCollectionStarClickListener(this@HomeFragment),
                        HomeCollectionNewsClickListener(this@HomeFragment),
                        HomeCollectionReadingClickListener(this@HomeFragment)
                    )
                )
            )
            // The saved state is applied to the new adapter's layout manager. A null state, which
            // happens when no layout manager was set, skips the restore.
            state?.let {
                requireView().findViewById<RecyclerView>(R.id.home_list).layoutManager?.onRestoreInstanceState(
                    it
                )
            }
        })

        // If performanceReady already holds content from an earlier view, it is set again as a
        // fresh Event so the new observer rebuilds the list. reloaded is Unit in that case and
        // null otherwise.
        val reloaded = viewModel.performanceReady.value?.peekContent()?.let {
            viewModel.performanceReady.value = Event(it)
        }
        // hasLoaded lives on the view model, so the first fetch runs only once per view model, not
        // on every view recreation.
        if (reloaded == null && !viewModel.hasLoaded) {
            viewModel.hasLoaded = true
            viewModel.getImportantNews(requireContext())
        }


        // Expanded and intermediate states use the red background and hide the small title. Only a
        // fully collapsed bar switches to white and shows the small title.
        val appBarListener = object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout?, state: State?) {
                when (state) {
                    State.EXPANDED -> {
                        requireView().findViewById<AppBarLayout>(R.id.app_bar_layout).apply {
                            background = ContextCompat.getDrawable(requireContext(), R.color.home_red)
                        }
                        requireView().findViewById<ConstraintLayout>(R.id.home_toolbar_icons).apply {
                            background = ContextCompat.getDrawable(requireContext(), R.color.home_red)
                        }
                        requireView().findViewById<ConstraintLayout>(R.id.home_toolbar_icons)
                            .findViewById<TextView>(R.id.title).apply {
                                visibility = View.GONE
                            }
                    }
                    State.COLLAPSED -> {
                        requireView().findViewById<AppBarLayout>(R.id.app_bar_layout).apply {
                            background = ContextCompat.getDrawable(requireContext(), R.color.white)
                        }
                        requireView().findViewById<ConstraintLayout>(R.id.home_toolbar_icons).apply {
                            background = ContextCompat.getDrawable(requireContext(), R.color.white)
                        }
                        requireView().findViewById<ConstraintLayout>(R.id.home_toolbar_icons)
                            .findViewById<TextView>(R.id.title).apply {
                                visibility = View.VISIBLE
                            }
                    }
                    else -> {
                        requireView().findViewById<AppBarLayout>(R.id.app_bar_layout).apply {
                            background = ContextCompat.getDrawable(requireContext(), R.color.home_red)
                        }
                        requireView().findViewById<ConstraintLayout>(R.id.home_toolbar_icons).apply {
                            background = ContextCompat.getDrawable(requireContext(), R.color.home_red)
                        }
                        requireView().findViewById<ConstraintLayout>(R.id.home_toolbar_icons)
                            .findViewById<TextView>(R.id.title).apply {
                                visibility = View.GONE
                            }
                    }
                }
            }
        }
        // The listener is attached to the same AppBarLayout whose height was adjusted at the start
        // of this method.
        appBarLayout.addOnOffsetChangedListener(appBarListener)


        // Each toolbar button forwards its click to a listener object built with this fragment and
        // a fixed integer.
        requireView().findViewById<ConstraintLayout>(R.id.home_toolbar_icons)
            .findViewById<ImageView>(R.id.button_left).setOnClickListener {
                InterestClickListener(this, 3).onClick(it)
            }
        requireView().findViewById<ConstraintLayout>(R.id.home_toolbar_icons)
            .findViewById<ImageView>(R.id.button_right_1).setOnClickListener {
                ScreenClickListener(this, 1).onClick(it)
            }
        requireView().findViewById<ConstraintLayout>(R.id.home_toolbar_icons)
            .findViewById<ImageView>(R.id.button_right_2).setOnClickListener {
                ClickDispatcher(this, 2).onClick(it)
            }
    }

    /**
     * onCreate runs once per fragment instance, so these side effects are not repeated when only
     * the view is recreated from the back stack.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AdjustConstants.addAdjustEvent(
            requireContext(),
            "home_screen"
        )
        // The two flag checks are independent, so both activities are started when both flags are
        // true.
        if (DataRepository.isRefreshing) {
            startActivity(
                Intent(
                    requireContext(),
                    DynamicLinkActivity::class.java
                )
            )
        }
        if (DataRepository.hasLoadedCache) {
            startActivity(
                Intent(
                    requireContext(),
                    NoticeReceiveActivity::class.java
                )
            )
        }
        // The pending message is handled once: it is cleared afterwards whether or not it was
        // shown. The cast throws if conditionId is null or not a String.
        DataRepository.popinfoMessage?.let {
            // ポップインフォ
            val context = requireContext()
            val conditionId = it.conditionId as String
            var cursor: Cursor? = null
            // 表示条件（期間・回数・有効）を満たすかを確認する
            val record = try {
                // A row qualifies when it is active, the current epoch-millisecond time lies
                // between start_time and end_time, and both the total and the per-day counts are
                // below their limits, with -1 meaning no limit. For example, a total_count of 3
                // against a max_total_count of 3 fails, while a max of -1 passes any count.
                cursor = ConditionDbHelper.getInstance(context).readableDatabase.rawQuery(
                    "SELECT * FROM condition_period LEFT JOIN condition USING (condition_id) LEFT JOIN condition_count USING (condition_id) WHERE (total_count < max_total_count OR max_total_count = -1) AND (total_count_per_day < max_total_count_per_day OR max_total_count_per_day = -1) AND is_active = 1 AND condition_id = ? AND ? BETWEEN start_time AND end_time ",
                    arrayOf(conditionId, System.currentTimeMillis().toString())
                )
                // Only the first matching row is used, and no rows means the message is not shown.
                if (cursor != null && cursor.moveToFirst()) ConditionRecord(cursor) else null
            } catch (e: SQLiteException) {
                // A database error is treated the same as a failed condition: the message is not
                // shown.
                null
            } finally {
                // The finally block closes the cursor on success, when there are no rows, and when
                // an exception is thrown.
                cursor?.close()
            }
            if (record != null) {
                PopinfoHelper.show(
                    context,
                    it
                )
            }
            DataRepository.popinfoMessage = null
        }
    }

    /**
     * The cast requires the host activity to be a MainActivity and throws ClassCastException
     * otherwise.
     */
    override fun setupAfterActivityCreated() {
        (requireActivity() as MainActivity)
    }

    /**
     * When notifications are enabled, the result comes asynchronously through the callback; when
     * they are disabled, the normal icon is set immediately.
     */
    fun updateNoticeIcon() {
        if (ApiRepository.isNotificationEnabled()) {
            val notifications = ArrayList<NotificationData>()
            val callback = object : jp.quavalor.popinfo.sdk.PopinfoCallback<Any?>() {
                override fun onResult(result: Any?) {
                    // A null result is treated as false when passed to queryMessages; a
                    // non-Boolean result makes the cast throw.
                    val isCheckTicket = result as Boolean?
                    if (isAdded) {
                        val cursor = PopinfoMessageProvider.queryMessages(requireContext(), isCheckTicket == true)
                        // The cursor is moved to the first row and then advanced once per
                        // iteration, for exactly count rows; zero rows skips the loop.
                        cursor.moveToFirst()
                        Timber.d("mCursor.position = ${cursor.count}")
                        val count = cursor.count
                        for (i in 0 until count) {
                            val idIndex = cursor.getColumnIndex("_id")
                            val titleIndex = cursor.getColumnIndex("title")
                            val urlIndex = cursor.getColumnIndex("url")
                            val sentIndex = cursor.getColumnIndex("sent")
                            val categoryIndex = cursor.getColumnIndex("category")
                            val contentIndex = cursor.getColumnIndex("content")
                            val readIndex = cursor.getColumnIndex("read")
                            val contentTypeIndex = cursor.getColumnIndex("content_type")
                            val id = cursor.getString(idIndex)
                            val title = cursor.getString(titleIndex)
                            val sent = cursor.getString(sentIndex)
                            val read = cursor.getString(readIndex)
                            val url = cursor.getString(urlIndex)
                            val content = cursor.getString(contentIndex)
                            // Three raw category values are mapped to fixed display strings, and
                            // anything else becomes an empty string. The ticket mapping has to
                            // equal R.string.notification_ticket for the ticket lookup below to
                            // match.
                            val category = when (cursor.getString(categoryIndex)) {
                                "reading" -> "\u8a18\u4e8b"
                                "news" -> "\u30cb\u30e5\u30fc\u30b9"
                                "ticket" -> "\u30c1\u30b1\u30c3\u30c8"
                                else -> ""
                            }
                            val contentType = cursor.getString(contentTypeIndex)
                            notifications.add(
                                NotificationData(id, title, sent, read, url, content, category, contentType)
                            )
                            cursor.moveToNext()
                        }
                        cursor.close()
                        val preferences = SharedPreferences(requireContext())
                        // The first non-ticket notification and the first ticket notification for
                        // which DateUtilsKt.newsIsPastTwoWeeks returns true are each compared with
                        // their own stored date from preferences.
                        val news = notifications.firstOrNull {
                            it.category != getString(R.string.notification_ticket) &&
                                    DateUtilsKt.newsIsPastTwoWeeks(it.time)
                        }
                        val ticket = notifications.firstOrNull {
                            it.category == getString(R.string.notification_ticket) &&
                                    DateUtilsKt.newsIsPastTwoWeeks(it.time)
                        }
                        val hasUnread = DateUtilsKt.newsIsUnread(news?.time ?: "", preferences.newsArticlesNoticeListDate) ||
                                DateUtilsKt.newsIsUnread(ticket?.time ?: "", preferences.ticketNoticeListDate)

                        // postValue is used instead of setting value because it can be called from
                        // any thread.
                        viewModel.messageEvent.postValue(Event(hasUnread))
                    }
                }
            }
            if (isAdded) {
                // This check is repeated because the fragment may have been detached since the
                // method was entered.
                PopinfoChecker.checkRegistration(requireContext(), "listBaseUi", callback)
            }
        } else {
            viewModel.messageEvent.value = Event(false)
        }
    }

    /**
     * The home view is destroyed by the replace, but the fragment instance stays on the back
     * stack, which is why the view model and noticeIconType are still available when the user
     * returns.
     */
    fun replaceFragment(fragment: BaseFragment) {
        parentFragmentManager.commit {
            replace(R.id.nav_host_fragment, fragment)
            addToBackStack(null)
            setReorderingAllowed(true)
        }
    }

    /**
     * A reload fetches the important news again; onResume calls this after resetting the list and
     * app bar when a reload is flagged.
     */
    override fun onLoadComplete() {
        viewModel.getImportantNews(requireContext())
    }

    override fun onResume() {
        super.onResume()
        AdjustConstants.addAdjustScreenEvent(
            requireContext(),
            "home_screen",
            arrayOf(),
            "HomeFragment"
        )
        val context = requireContext()
        var collections = DataRepository.getCollectionModels()
        // The collection list is reused across resumes, so it is cleared first to avoid
        // duplicating entries.
        viewModel.collections.clear()
        if (collections.size > 5) {
            collections = collections.subList(0, 5)
        }
        viewModel.collections.addAll(collections)
        // Only reading, star and revue entries are counted, because only those types are handled
        // below. If none are present, performanceReady fires at once.
        val size = viewModel.collections.filter {
            it.type == CollectionType.READING || it.type == CollectionType.STAR || it.type == CollectionType.REVUE
        }.size
        // The counter is a mutable box that is shared by reference with the Glide targets, and
        // those targets receive the same size. Completion therefore depends on the targets adding
        // their share. For example, 2 readings and 1 star give a size of 3; if one reading goes to
        // a target, the other two entries bring the counter to 2 here.
        val counter = Ref.IntRef()
        if (size == 0) {
            viewModel.performanceReady.value = Event(Unit)
        } else {
            // 読み物
            viewModel.collections.filter { it.type == CollectionType.READING }.forEach { collection ->
                with(collection.model as CollectionInnerModel.CollectionReading) {
                    // Only entries whose imageAspect exactly equals this fixed value are loaded
                    // through a Glide target; the others are counted as done immediately.
                    if (imageAspect == 0.7654320987654321) {
                        Glide.with(context)
                            .asBitmap().load((collection.model as CollectionInnerModel.CollectionReading).imageUrl)
                            .into(CollectionReadingTarget(collection, counter, size, viewModel))
                    } else {
                        counter.element += 1
                        if (counter.element == size) {
                            viewModel.performanceReady.value = Event(Unit)
                        }
                    }
                }
            }
            // スター
            viewModel.collections.filter { it.type == CollectionType.STAR }.forEach { collection ->
                with(collection.model as CollectionInnerModel.CollectionStar) {
                    // Star entries follow the same rule as readings, with their own fixed aspect
                    // value and CollectionStarTarget.
                    if (imageAspect == 1.4135802469135803) {
                        Glide.with(context)
                            .asBitmap().load((collection.model as CollectionInnerModel.CollectionStar).imageUrl)
                            .into(CollectionStarTarget(collection, counter, size, viewModel))
                    } else {
                        counter.element += 1
                        if (counter.element == size) {
                            viewModel.performanceReady.value = Event(Unit)
                        }
                    }
                }
            }
            // レビュー
            viewModel.collections.filter { it.type == CollectionType.REVUE }.forEach { collection ->
                with(collection.model as CollectionInnerModel.CollectionRevue) {
                    // Revue entries follow the same rule, with their own fixed aspect value and
                    // CollectionRevueTarget.
                    if (imageAspect == 1.0526315789473684) {
                        Glide.with(context)
                            .asBitmap().load((collection.model as CollectionInnerModel.CollectionRevue).imageUrl)
                            .into(CollectionRevueTarget(collection, counter, size, viewModel))
                    } else {
                        counter.element += 1
                        if (counter.element == size) {
                            viewModel.performanceReady.value = Event(Unit)
                        }
                    }
                }
            }
        }
        // The notification icon is refreshed on every resume so it reflects messages that arrived
        // while the screen was hidden.
        updateNoticeIcon()
        if (DataRepository.isNeedReload) {
            requireView().findViewById<RecyclerView>(R.id.home_list).scrollToPosition(INITIAL_POSITION)
            val appBarLayout = requireView().findViewById<AppBarLayout>(R.id.app_bar_layout)
            // This cast requires the app bar to be a direct child of a CoordinatorLayout.
            val params = appBarLayout.layoutParams as CoordinatorLayout.LayoutParams
            val behavior = params.behavior
            // The offset is reset only for an AppBarLayout.Behavior; a null or different behavior
            // is left alone and only setExpanded applies.
            if (behavior is AppBarLayout.Behavior) {
                if (behavior.topAndBottomOffset != 0) {
                    behavior.topAndBottomOffset = 0
                }
            }
            appBarLayout.setExpanded(true)
            // The flag is cleared before onLoadComplete, so one reload request triggers exactly
            // one reset and fetch.
            DataRepository.isNeedReload = false
            onLoadComplete()
        }
    }
}
