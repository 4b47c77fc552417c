/*
 * Routes three kinds of Android callback through one object: bottom navigation item selection,
 * activity results and tab titles for a TabLayoutMediator. Each callback casts the stored target
 * to the type it needs, so a dispatcher works only for the callbacks that match the target it was
 * built with, and a wrong pairing throws ClassCastException. For activity results the kind code
 * picks the branch, and any code other than 5, 6, 7 or 9 falls through to the terms screen
 * handling.
 */
package app.callbacks2

import android.app.Activity
import android.view.MenuItem
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.navigation.NavController
import androidx.navigation.ui.NavigationUI
import com.google.android.material.navigation.NavigationBarView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import jp.co.hankyu.kageki.JallanorRevuePocket.R
import jp.jallanor.features.account.top.AccountTopFragment
import jp.jallanor.features.collection_transition.CollectionTransitionActivity
import jp.jallanor.features.filter.FilterModel
import jp.jallanor.features.home.HomeFragment
import jp.jallanor.features.info.InfoFragment
import jp.jallanor.features.info.news.InfoNewsListTopFragment
import jp.jallanor.features.main.MainActivity
import jp.jallanor.features.terms.UsingTermsActivity

/**
 * Shared callback object; [target] is the object it acts on and, for activity results,
 * [kind] selects which screen's handling applies. The Firebase/Crashlytics callbacks of this
 * class (analytics event listener, deferred native component, task continuation and completion)
 * are library internals that no app code constructs; they are left out (README).
 */
class CallbackDispatcher(
    @JvmField val target: Any,
    @JvmField val kind: Int,
) : NavigationBarView.OnItemSelectedListener,
    ActivityResultCallback<ActivityResult>,
    TabLayoutMediator.TabConfigurationStrategy {

    /**
     * Hands the item to NavigationUI, which navigates to the destination whose id matches the item
     * and returns whether that worked; the target must be a NavController.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean =
        NavigationUI.onNavDestinationSelected(item, target as NavController)

    override fun onActivityResult(result: ActivityResult) {
        when (kind) {
            5 -> {
                (target as AccountTopFragment).handleActivityResult(result)
            }
            6 -> {
                val activity = target as CollectionTransitionActivity
                // -1 is the value of Activity.RESULT_OK, so a canceled or any other result leaves
                // the view model untouched.
                if (result.resultCode != -1) return
                activity.viewModel.onResultOk(activity)
            }
            7 -> {
                val fragment = target as HomeFragment
                // The host activity is cast to MainActivity, so this fragment must be shown inside
                // one.
                if (result.resultCode != Activity.RESULT_OK) return
                (fragment.requireActivity() as MainActivity).onSetupComplete()
            }
            9 -> {
                val fragment = target as InfoNewsListTopFragment
                val data = result.data
                // A missing intent or extra gives null here, and this branch never checks the
                // result code. The next steps then replace the filters with an empty list rather
                // than keeping the old ones.
                val array = data?.getParcelableArrayExtra("FILTER_MODEL")
                val typed = array?.toList()
                val filters = if (typed is List<*>) typed else emptyList<Any>()
                val vm = fragment.viewModel
                @Suppress("UNCHECKED_CAST")
                vm.filters = filters as List<FilterModel>
                // Filters are assigned first so that applying them uses the new list.
                vm.applyFilters()
            }
            else -> {
                val activity = target as UsingTermsActivity
                if (result.resultCode != -1) return
                activity.viewModel.onResultOk(activity)
            }
        }
    }

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        val fragment = target as InfoFragment
        // Only position 0 gets the news title; every other position, not just 1, gets the reading
        // title.
        val resId = if (position == 0) R.string.info_news_list_top_page_news_title
        else R.string.info_news_list_top_page_reading_title
        tab.text = fragment.getString(resId)
    }
}
