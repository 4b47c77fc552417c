/*
 * Shows a two-tab screen: a ViewPager2 pages between a performance page and a star page, and
 * TabLayoutMediator names each tab by the same position rule the adapter uses. While resumed, the
 * fragment is the activity's back handler, and the toolbar's left button opens AccountActivity. On
 * pause, both the back handler and the toolbar actions are cleared. The pager adapter is detached
 * when the view is destroyed.
 */
package jp.jallanor.features.performance_star

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import app.listeners.ViewModelFactory
import jp.co.hankyu.kageki.JallanorRevuePocket.R
import jp.jallanor.base.BaseActivity
import jp.jallanor.base.BaseFragment
import jp.jallanor.features.account.AccountActivity
import jp.jallanor.features.main.MainActivity
import jp.jallanor.features.performance_star.performance.PerformanceTopFragment
import jp.jallanor.features.performance_star.star.PerformanceGroupListTopFragment
import jp.jallanor.views.CommonToolbar
import viewmodel.StarViewModel

class StarFragment : BaseFragment(), BaseActivity.BackHandler {

    private val viewModel by viewModels<StarViewModel> { ViewModelFactory.factory }

    override val layoutResId: Int? = jp.co.hankyu.kageki.JallanorRevuePocket.R.layout.fragment_star

    /**
     * Returns true even when the host is not MainActivity, so back is reported as handled either
     * way.
     */
    override fun handleBack(): Boolean {
        (requireActivity() as? MainActivity)?.finish()
        return true
    }

    override fun initView() {
        requireView().findViewById<CommonToolbar>(R.id.common_toolbar)
            .onTitleMode(getString(jp.co.hankyu.kageki.JallanorRevuePocket.R.string.bottom_navigation_star))

        // Pages are hosted by childFragmentManager and follow the view lifecycle, so they are
        // bound to this fragment's view rather than to the fragment object.
        requireView().findViewById<ViewPager2>(R.id.view_pager).adapter =
            StarPagerAdapter(childFragmentManager, viewLifecycleOwner.lifecycle)

        TabLayoutMediator(
            requireView().findViewById<TabLayout>(R.id.tab_layout)!!,
            requireView().findViewById<ViewPager2>(R.id.view_pager)!!
        ) { tab, position ->
            tab.text = when (position) {
                // Position 0 gets the performance label, and every other position (only 1, given
                // two items) gets the star label, matching createFragment.
                DEFAULT_PAGE_INDEX -> getString(jp.co.hankyu.kageki.JallanorRevuePocket.R.string.label_performance)
                else -> getString(jp.co.hankyu.kageki.JallanorRevuePocket.R.string.label_star)
            }
        }.attach()
    }

    override fun onDestroyView() {
        // Runs before super.onDestroyView() while requireView() still returns the view.
        requireView().findViewById<ViewPager2>(R.id.view_pager).adapter = null
        super.onDestroyView()
    }

    /**
     * Undoes what onResume sets, so a paused fragment no longer handles back or toolbar taps.
     */
    override fun onPause() {
        super.onPause()
        (requireActivity() as? BaseActivity)?.registerBackHandler(null)
        requireView().findViewById<CommonToolbar>(R.id.common_toolbar).disableAllActions()
    }

    /**
     * The title and left button are set again on every resume because onPause disables all toolbar
     * actions.
     */
    override fun onResume() {
        super.onResume()
        (requireActivity() as? BaseActivity)?.registerBackHandler(this)
        requireView().findViewById<CommonToolbar>(R.id.common_toolbar)
            .onTitleMode(getString(jp.co.hankyu.kageki.JallanorRevuePocket.R.string.bottom_navigation_star))
        requireView().findViewById<CommonToolbar>(R.id.common_toolbar)
            .setButtonLeftOnClick {
                startActivity(
                    Intent(
                        requireContext(),
                        AccountActivity::class.java
                    )
                )
            }
    }

    private inner class StarPagerAdapter(
        fragmentManager: FragmentManager,
        lifecycle: Lifecycle
    ) : FragmentStateAdapter(fragmentManager, lifecycle) {

        /**
         * Must match the two tab labels produced in initView.
         */
        override fun getItemCount() = 2

        override fun createFragment(position: Int): Fragment = when (position) {
            DEFAULT_PAGE_INDEX -> PerformanceTopFragment()
            else -> PerformanceGroupListTopFragment()
        }
    }

    companion object {

        /**
         * Shared by the adapter and the tab labels as the performance page position.
         */
        const val DEFAULT_PAGE_INDEX = 0
    }

}
