/*
 * Shows the notice screen: a two-page tab view of topic and ticket notices when login status is
 * LOGIN or ERROR, or a login prompt when it is NO_LOGIN. Login state arrives through
 * ApiRepository.loginStatus, observed from onCreate and again from every onResume, with onPause
 * removing those observers. Each LOGIN or ERROR event rebuilds the ViewPager2 adapter, its
 * TabLayoutMediator and a page callback, and calls loadNotifications while firstLoad is still
 * true. The first load reads messages through the popinfo SDK, sets each tab's badge and saves the
 * news date. Later loads publish the list to notificationList instead.
 */
package jp.jallanor.features.notification

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import jp.co.hankyu.kageki.JallanorRevuePocket.R
import jp.quavalor.popinfo.sdk.PopinfoMessageProvider
import jp.jallanor.base.BaseActivity
import jp.jallanor.models.notification.NotificationData
import jp.jallanor.repositories.ApiRepository
import jp.jallanor.repositories.DataRepository
import jp.jallanor.utils.AdjustConstants
import jp.jallanor.utils.EventObserver
import jp.jallanor.utils.SharedPreferences
import jp.jallanor.utils.DateUtilsKt.newsIsPastTwoWeeks
import jp.jallanor.utils.DateUtilsKt.newsIsUnread
import jp.jallanor.views.CommonToolbar
import app.popinfo.PopinfoUtils
import app.popinfo.PrefsStore
import app.popinfo2.PopinfoChecker
import notice.ui.ClickListener
import notice.ui.NoticeTicketFragment
import notice.ui.NoticeTopicsFragment
import notice.ui.NotificationTabBadgeInitializer
import notice.ui.NotificationTabBadgeUpdater
import timber.log.Timber

/**
 * State shared between callbacks lives here: firstLoad selects between badge setup and list
 * publishing in loadNotifications, and latestTicketNotice is written by the load and read by the
 * page callbacks.
 */
class NotificationActivity : BaseActivity() {
    /**
     * Every id looked up in this class must exist in this layout, since the findViewById results
     * are used without null checks.
     */
    override var layoutResId: Int? = jp.co.hankyu.kageki.JallanorRevuePocket.R.layout.activity_notification
    /**
     * Set only by loads that run once firstLoad is false; the first load sets badges and leaves
     * this untouched.
     */
    val notificationList = MutableLiveData<List<NotificationData>>()

    override fun afterView() {
        Timber.d("popinfo id: ${PrefsStore.getPopinfoId(this)}")

        val toolbar = findViewById<CommonToolbar>(R.id.common_toolbar)
        val toolbarTitle = getString(jp.co.hankyu.kageki.JallanorRevuePocket.R.string.settings_cell_title_notice)

        toolbar.onTitleMode(toolbarTitle, true)
        toolbar.findViewById<ImageView>(R.id.button_right_1).setImageResource(jp.co.hankyu.kageki.JallanorRevuePocket.R.drawable.ic_baseline_search_24)
        // Looks the toolbar up again rather than reusing toolbar; it reaches the same right button
        // whose icon was set just above.
        findViewById<CommonToolbar>(R.id.common_toolbar).findViewById<ImageView>(R.id.button_right_1).visibility = View.VISIBLE
        toolbar.setButtonRight1Click {
            // Opens the popinfo list screen configured under "popinfo_class_list"
            val intent = Intent()
            intent.setClassName(this, PopinfoUtils.getStringResource(this, "popinfo_class_list"))
            // With CLEAR_TOP, if the target activity is already in the task, the activities above
            // it are finished and it comes to the front instead of being stacked again.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
        }
        toolbar.setButtonLeftOnClick { finish() }

        DataRepository.loadingState.observe(this, NotificationTopicsObserver(this, 0))
    }

    /**
     * Newest ticket notice that passes newsIsPastTwoWeeks, found on the first load; null if none
     * passed or no load has finished yet.
     */
    var latestTicketNotice: NotificationData? = null

    /**
     * The login handler is registered before checkLoginStatusFlow is called, so a status posted by
     * that check finds the handler in place.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AdjustConstants.addAdjustEvent(this, "notice_screen", emptyArray())

        ApiRepository.loginStatus.observe(
            this,
            EventObserver {
                when (it) {
                    ApiRepository.LoginStatus.LOGIN -> {
                        findViewById<ConstraintLayout>(R.id.login_page).visibility = View.VISIBLE
                        findViewById<ConstraintLayout>(R.id.no_login_page).visibility = View.GONE

                        // A new TabPagerAdapter is built on every LOGIN event, replacing whatever
                        // adapter the ViewPager2 had.
                        findViewById<ViewPager2>(R.id.view_pager).adapter = TabPagerAdapter(supportFragmentManager, lifecycle)
                        // The mediator creates one tab per adapter page (two) and passes each to
                        // NotificationTabBadgeInitializer as its tab configuration strategy; the
                        // ERROR branch uses NotificationTabBadgeUpdater instead.
                        TabLayoutMediator(findViewById(R.id.tab_layout), findViewById(R.id.view_pager),
                            NotificationTabBadgeInitializer(this, 0)).attach()

                        findViewById<ViewPager2>(R.id.view_pager).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {

                            override fun onPageSelected(position: Int) {
                                // Hides the badge of the other tab: selecting page 0 hides tab 1's
                                // badge, and selecting page 1 hides tab 0's. This relies on
                                // exactly two pages.
                                findViewById<TabLayout>(R.id.tab_layout).getTabAt(1 - position)?.badge?.isVisible = false
                                when (position) {
                                    1 -> {
                                        // Showing the ticket page saves the newest recent ticket
                                        // notice's time as ticketNoticeListDate, which the first
                                        // load compares against for the ticket badge; null is
                                        // saved if no ticket notice was found.
                                        SharedPreferences(this@NotificationActivity).ticketNoticeListDate =
                                            latestTicketNotice?.time
                                    }
                                }
                            }

                        })

                        // firstLoad is cleared only inside the load callback, so another event
                        // arriving before that callback runs can start a second load.
                        if (firstLoad) loadNotifications()
                    }
                    // No tabs or loading here; only the login prompt is shown and its button gets
                    // a ClickListener.
                    ApiRepository.LoginStatus.NO_LOGIN -> {
                        findViewById<ConstraintLayout>(R.id.login_page).visibility = View.GONE
                        findViewById<ConstraintLayout>(R.id.no_login_page).visibility = View.VISIBLE

                        // The !! throws if the layout lacks login_button.
                        val loginButton = findViewById<TextView>(R.id.login_button)!!
                        loginButton.setOnClickListener(ClickListener(this, 0))
                    }
                    // Handled like LOGIN (tab view shown, notifications loaded); only the tab
                    // configuration strategy differs.
                    ApiRepository.LoginStatus.ERROR -> {
                        findViewById<ConstraintLayout>(R.id.login_page).visibility = View.VISIBLE
                        findViewById<ConstraintLayout>(R.id.no_login_page).visibility = View.GONE

                        findViewById<ViewPager2>(R.id.view_pager).adapter = TabPagerAdapter(supportFragmentManager, lifecycle)
                        TabLayoutMediator(findViewById(R.id.tab_layout), findViewById(R.id.view_pager),
                            NotificationTabBadgeUpdater(this, 0)).attach()

                        findViewById<ViewPager2>(R.id.view_pager).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                            override fun onPageSelected(position: Int) {
                                findViewById<TabLayout>(R.id.tab_layout).getTabAt(1 - position)?.badge?.isVisible = false
                                when (position) {
                                    1 -> {
                                        SharedPreferences(this@NotificationActivity).ticketNoticeListDate =
                                            latestTicketNotice?.time
                                    }
                                }
                            }
                        })

                        if (firstLoad) loadNotifications()
                    }
                }
            }
        )
        ApiRepository.checkLoginStatusFlow(this)
    }

    /**
     * Removes every loginStatus observer owned by this activity, both the one added in onCreate
     * and the one added in onResume.
     */
    override fun onPause() {
        super.onPause()
        ApiRepository.loginStatus.removeObservers(this)
    }

    override fun onResume() {
        super.onResume()

        AdjustConstants.addAdjustScreenEvent(this, "notice_screen", emptyArray(), "NotificationActivity")

        // Same handling as in onCreate, except the NO_LOGIN button gets ClickListener(this, 1). On
        // the first start this observer sits alongside the onCreate one, so both run until the
        // first onPause.
        ApiRepository.loginStatus.observe(
            this,
            EventObserver {
                when (it) {
                    ApiRepository.LoginStatus.LOGIN -> {
                        findViewById<ConstraintLayout>(R.id.login_page).visibility = View.VISIBLE
                        findViewById<ConstraintLayout>(R.id.no_login_page).visibility = View.GONE

                        findViewById<ViewPager2>(R.id.view_pager).adapter = TabPagerAdapter(supportFragmentManager, lifecycle)
                        TabLayoutMediator(findViewById(R.id.tab_layout), findViewById(R.id.view_pager),
                            NotificationTabBadgeInitializer(this, 0)).attach()

                        findViewById<ViewPager2>(R.id.view_pager).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {

                            override fun onPageSelected(position: Int) {
                                findViewById<TabLayout>(R.id.tab_layout).getTabAt(1 - position)?.badge?.isVisible = false
                                when (position) {
                                    1 -> {
                                        SharedPreferences(this@NotificationActivity).ticketNoticeListDate =
                                            latestTicketNotice?.time
                                    }
                                }
                            }

                        })

                        if (firstLoad) loadNotifications()
                    }
                    ApiRepository.LoginStatus.NO_LOGIN -> {
                        findViewById<ConstraintLayout>(R.id.login_page).visibility = View.GONE
                        findViewById<ConstraintLayout>(R.id.no_login_page).visibility = View.VISIBLE

                        val loginButton = findViewById<TextView>(R.id.login_button)!!
                        loginButton.setOnClickListener(ClickListener(this, 1))
                    }
                    ApiRepository.LoginStatus.ERROR -> {
                        findViewById<ConstraintLayout>(R.id.login_page).visibility = View.VISIBLE
                        findViewById<ConstraintLayout>(R.id.no_login_page).visibility = View.GONE

                        findViewById<ViewPager2>(R.id.view_pager).adapter = TabPagerAdapter(supportFragmentManager, lifecycle)
                        TabLayoutMediator(findViewById(R.id.tab_layout), findViewById(R.id.view_pager),
                            NotificationTabBadgeUpdater(this, 0)).attach()

                        findViewById<ViewPager2>(R.id.view_pager).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                            override fun onPageSelected(position: Int) {
                                findViewById<TabLayout>(R.id.tab_layout).getTabAt(1 - position)?.badge?.isVisible = false
                                when (position) {
                                    1 -> {
                                        SharedPreferences(this@NotificationActivity).ticketNoticeListDate =
                                            latestTicketNotice?.time
                                    }
                                }
                            }
                        })

                        if (firstLoad) loadNotifications()
                    }
                }
            }
        )

        // A status check is requested only until the first load completes; later resumes just
        // register the observer again.
        if(firstLoad) ApiRepository.checkLoginStatusFlow(this)
    }

    /**
     * True until the first loadNotifications callback has set the badges.
     */
    var firstLoad = true

    /**
     * Checks popinfo registration, then in the callback reads all messages from the popinfo
     * message provider into NotificationData items. The first call uses them for tab badges and
     * saved dates; any later call hands them to notificationList.
     */
    fun loadNotifications() {
        val dataList: ArrayList<NotificationData> = arrayListOf()
        PopinfoChecker.checkRegistration(
            this,
            "listBaseUi",
            object : jp.quavalor.popinfo.sdk.PopinfoCallback<Any?>() {
                override fun onResult(result: Any?) {
                    // A null result counts as not enabled through the == true test below; a
                    // non-null value that is not a Boolean makes this cast throw.
                    val enabled = result as Boolean?
                    val mCursor = PopinfoMessageProvider.queryMessages(this@NotificationActivity, enabled == true)
                    // The cursor is walked with moveToFirst, then one moveToNext per row for count
                    // rows; an empty cursor gives zero iterations and an empty dataList.
                    mCursor.moveToFirst()
                    var notification: NotificationData
                    Timber.d("mCursor.position = ${mCursor.count}")
                    repeat(mCursor.count) {
                        val idIndex = mCursor.getColumnIndex("_id")
                        val titleIndex = mCursor.getColumnIndex("title")
                        val urlIndex = mCursor.getColumnIndex("url")
                        val sentIndex = mCursor.getColumnIndex("sent")
                        val categoryIndex = mCursor.getColumnIndex("category")
                        val contentIndex = mCursor.getColumnIndex("content")
                        val readIndex = mCursor.getColumnIndex("read")
                        val contentTypeIndex = mCursor.getColumnIndex("content_type")

                        val id = mCursor.getString(idIndex)
                        val title = mCursor.getString(titleIndex)
                        val sent = mCursor.getString(sentIndex)
                        val read = mCursor.getString(readIndex)
                        val url = mCursor.getString(urlIndex)
                        val content = mCursor.getString(contentIndex)
                        // Maps the raw category to a display string; a null or unlisted value
                        // becomes an empty string.
                        val category = mCursor.getString(categoryIndex).let {
                            when (it) {
                                "news" -> "\u30cb\u30e5\u30fc\u30b9"
                                "reading" -> "\u8a18\u4e8b"
                                "ticket" -> "\u30c1\u30b1\u30c3\u30c8"
                                else -> ""
                            }
                        }
                        // The raw content_type value is passed through unchanged as hasButton.
                        val hasButton = mCursor.getString(contentTypeIndex)

                        notification = NotificationData(id, title, sent, read, url, content, category, hasButton)

                        dataList.add(notification)
                        mCursor.moveToNext()
                    }
                    // Closed once every row is read, before dataList is used.
                    mCursor.close()

                    if (firstLoad) {
                        val preferences = SharedPreferences(this@NotificationActivity)

                        // Ticket notices are those whose mapped category equals this resource
                        // string, so the "ticket" mapping above must produce exactly that text or
                        // no row counts as a ticket.
                        val ticketCategory = this@NotificationActivity.getString(jp.co.hankyu.kageki.JallanorRevuePocket.R.string.notification_ticket)

                        // Takes the first item in cursor order that passes both filters. Example:
                        // rows ticket T1, news N1 failing newsIsPastTwoWeeks, news N2 passing it
                        // give latestNews = N2, and latestTicketNotice = T1 only if T1 passes.
                        val latestNews = dataList.filter { it.category != ticketCategory }.filter { newsIsPastTwoWeeks(it.time) }.getOrNull(0)
                        latestTicketNotice =
                            dataList.filter { it.category == ticketCategory }.filter { newsIsPastTwoWeeks(it.time) }.getOrNull(0)

                        // Tab.badge is null when no badge has been created on the tab, so nothing
                        // is set in that case. With no qualifying item, an empty time is passed.
                        findViewById<TabLayout>(R.id.tab_layout).getTabAt(0)?.badge?.let {
                            it.isVisible = newsIsUnread(latestNews?.time ?: "", preferences.newsArticlesNoticeListDate)
                        }

                        findViewById<TabLayout>(R.id.tab_layout).getTabAt(1)?.badge?.let {
                            it.isVisible = newsIsUnread(latestTicketNotice?.time ?: "", preferences.ticketNoticeListDate)
                        }

                        // The news date is saved right away, whereas the ticket date is saved only
                        // when the ticket page is shown.
                        preferences.newsArticlesNoticeListDate = latestNews?.time

                        // Cleared only here, after badges are set, so the LOGIN and ERROR handlers
                        // stop starting loads.
                        firstLoad = false
                    } else {
                        notificationList.value = dataList
                    }
                    Timber.d("dataList: $dataList")
                }
            }
        )
    }

    /**
     * Page count and order must stay in step with the tab indices used above: 0 is topics, 1 is
     * tickets.
     */
    inner class TabPagerAdapter(manager: FragmentManager, lifecycle: Lifecycle) : FragmentStateAdapter(manager, lifecycle) {
        override fun getItemCount(): Int {
            return 2
        }

        override fun createFragment(position: Int): Fragment {
            // Any position other than 0 gets the ticket fragment.
            return if (position == 0) NoticeTopicsFragment() else NoticeTicketFragment()
        }
    }

    override fun onDestroy() {
        // Detaches the adapter while the view pager can still be found, before the superclass
        // tears down the activity.
        findViewById<ViewPager2>(R.id.view_pager).adapter = null
        super.onDestroy()
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
