/*
 * Shows a two-tab info screen: a ViewPager2 pages between a news list page and a reading page, and
 * a TabLayoutMediator keeps the tab strip in step with it. initView builds the pager and tabs once
 * per view. onResume and onPause register and remove the fragment as the activity's back handler,
 * so back presses only reach it while it is resumed. View lookups go through a per-view cache that
 * onDestroyView empties.
 */
package jp.jallanor.features.info

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import jp.co.hankyu.kageki.JallanorRevuePocket.R
import jp.jallanor.base.BaseActivity
import jp.jallanor.base.BaseFragment
import jp.jallanor.features.account.AccountActivity
import jp.jallanor.features.info.news.InfoNewsListTopFragment
import jp.jallanor.features.info.reading.InfoReadingTopFragment
import jp.jallanor.features.main.MainActivity
import jp.jallanor.views.CommonToolbar
import jp.co.hankyu.kageki.JallanorRevuePocket.R as AppR

class InfoFragment : BaseFragment(), BaseActivity.BackHandler {
    private val layoutRes: Int? = AppR.layout.fragment_info
    /**
     * Filled lazily by _$_findCachedViewById, keyed by view id. It is cleared when the view is
     * destroyed, so a rebuilt layout never gets views from the old one.
     */
    private val viewCache6: MutableMap<Int, View> = LinkedHashMap()

    companion object {
        const val INITIAL_VALUE = 0
    }

    /**
     * Always reports two pages. Each createFragment call builds a new fragment, which the base
     * adapter holds in the child fragment manager.
     */
    inner class TabPagerAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) :
        FragmentStateAdapter(fragmentManager, lifecycle) {

        override fun getItemCount(): Int {
            return 2
        }

        /**
         * Position 0 gives the news page; any other position, in practice 1, gives the reading
         * page.
         */
        override fun createFragment(i10: Int): Fragment {
            return if (i10 == 0) InfoNewsListTopFragment() else InfoReadingTopFragment()
        }
    }

    fun `_$_clearFindViewByIdCache`() {
        viewCache6.clear()
    }

    // Looks up a view of the fragment's layout, caching it until the view is destroyed.
    fun `_$_findCachedViewById`(i10: Int): View? {
        val map = viewCache6
        var view = map[i10]
        if (view == null) {
            val view2 = getView() ?: return null
            view = view2.findViewById(i10) ?: return null
            map[i10] = view
        }
        return view
    }

    /**
     * The pager's adapter is detached while its cached view is still reachable. The cache is
     * emptied only after super has run.
     */
    override fun onDestroyView() {
        (`_$_findCachedViewById`(R.id.view_pager) as ViewPager2).adapter = null
        super.onDestroyView()
        `_$_clearFindViewByIdCache`()
    }

    /**
     * Always returns true, so the back press counts as handled. If the host is a MainActivity it
     * finishes; with any other host nothing happens.
     */
    override fun handleBack(): Boolean {
        val mainActivity = requireActivity() as? MainActivity
        mainActivity?.finish()
        return true
    }

    override val layoutResId: Int?
        get() = layoutRes

    override fun initView() {
        (`_$_findCachedViewById`(R.id.common_toolbar) as CommonToolbar).onInfoMode(getString(AppR.string.bottom_navigation_info))
        (`_$_findCachedViewById`(R.id.view_pager) as ViewPager2).adapter =
            TabPagerAdapter(childFragmentManager, viewLifecycleOwner.lifecycle)
        // Titles are chosen by position: 0 gets the news title and 1 the reading title. Any other
        // position would get no text. attach() builds the tabs from the adapter's two items.
        TabLayoutMediator(
            `_$_findCachedViewById`(R.id.tab_layout) as TabLayout,
            `_$_findCachedViewById`(R.id.view_pager) as ViewPager2
        ) { tab, i10 ->
            if (i10 == 0) {
                tab.text = getString(AppR.string.news_list_page_new)
            } else if (i10 == 1) {
                tab.text = getString(AppR.string.reading_list_page_title)
            }
        }.attach()
    }

    /**
     * Clears the handler so a paused fragment no longer takes back presses.
     */
    override fun onPause() {
        super.onPause()
        (requireActivity() as? BaseActivity)?.registerBackHandler(null)
    }

    /**
     * The toolbar's info mode is applied again on every resume, not only in initView. Its left
     * button opens AccountActivity.
     */
    override fun onResume() {
        super.onResume()
        (requireActivity() as? BaseActivity)?.registerBackHandler(this)
        (`_$_findCachedViewById`(R.id.common_toolbar) as CommonToolbar).onInfoMode(getString(AppR.string.bottom_navigation_info))
        (`_$_findCachedViewById`(R.id.common_toolbar) as CommonToolbar).setButtonLeftOnClick {
            startActivity(Intent(requireContext(), AccountActivity::class.java))
        }
    }
}
