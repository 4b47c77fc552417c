package app.callbacks2

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.navigation.NavController
import com.google.android.material.navigation.NavigationBarView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import java.util.Objects
import java.util.concurrent.ScheduledFuture
import jp.co.hankyu.kageki.JallanorRevuePocket.R
import jp.jallanor.features.account.top.AccountTopFragment
import jp.jallanor.features.collection_transition.CollectionTransitionActivity
import jp.jallanor.features.home.HomeFragment
import jp.jallanor.features.info.InfoFragment
import jp.jallanor.features.info.news.InfoNewsListTopFragment
import jp.jallanor.features.main.MainActivity
import jp.jallanor.features.terms.UsingTermsActivity

/**
 * Shared callback object; [target] is the object it acts on and, for activity results,
 * [kind] selects which screen's handling applies.
 */
class CallbackDispatcher(
    @JvmField val target: Any,
    @JvmField val kind: Int,
) : NavigationBarView.OnItemSelectedListener,
    v5.a_2,
    s6.a_2.a_3<u5.a_2>,
    g4.a_2<Any?, Any?>,
    g4.c_2<Any?>,
    ActivityResultCallback<ActivityResult>,
    TabLayoutMediator.TabConfigurationStrategy {

    override fun onNavigationItemSelected(item: MenuItem): Boolean =
        o3.a_2.U(item, target as NavController)

    override fun c(name: String, bundle: Bundle?) {
        (target as t5.a_2).b.c(name, bundle)
    }

    override fun g(handle: s6.b_2<u5.a_2>) {
        val d = target as u5.c_2
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null)
        }
        d.b.set(handle.get())
    }

    override fun h(task: g4.g_2<Any?>) {
        (target as ScheduledFuture<*>).cancel(false)
    }

    override fun d(task: g4.g_2<Any?>): Any? {
        val source = target as g4.h_2<Any?>
        // Forward the task's outcome to the completion source
        if (task.o()) {
            source.b(task.k())
        } else {
            // A task that did not take the success branch must carry a non-null exception here, or
            // requireNonNull throws.
            source.a(Objects.requireNonNull(task.j()))
        }
        return null
    }

    /**
     * kind picks the handling; any kind other than 5, 6, 7 or 9 falls to the else branch, so its
     * target must be a UsingTermsActivity or the cast throws.
     */
    override fun onActivityResult(result: ActivityResult) {
        when (kind) {
            5 -> {
                AccountTopFragment.handleActivityResult(target as AccountTopFragment, result)
            }
            6 -> {
                val activity = target as CollectionTransitionActivity
                // -1 equals Activity.RESULT_OK; cancelled or other results are ignored.
                if (result.resultCode != -1) return
                activity.viewModel.onResultOk(activity)
            }
            7 -> {
                val fragment = target as HomeFragment
                if (result.resultCode != Activity.RESULT_OK) return
                (fragment.requireActivity() as MainActivity).onSetupComplete()
            }
            9 -> {
                val fragment = target as InfoNewsListTopFragment
                val data = result.data
                val array = data?.getParcelableArrayExtra("FILTER_MODEL")
                val typed = array?.toList()
                // With no result data or no FILTER_MODEL extra this yields an empty list, so
                // filters are cleared and reapplied whatever the result code.
                val filters = if (typed is List<*>) typed else emptyList<Any>()
                val vm = fragment.viewModel
                vm.filters = filters
                vm.applyFilters()
            }
            else -> {
                val activity = target as UsingTermsActivity
                if (result.resultCode != -1) return
                activity.viewModel.onResultOk(activity)
            }
        }
    }

    override fun onConfigureTab(tab: TabLayout.Tab?, position: Int) {
        val fragment = target as InfoFragment
        // Only position 0 gets the news title; every other position gets the reading title.
        val resId = if (position == 0) R.string.info_news_list_top_page_news_title
        else R.string.info_news_list_top_page_reading_title
        // A null tab throws here.
        tab!!.text = fragment.getString(resId)
    }
}
