/*
 * Hosts the search screens in a navigation host and ties them to shared loading state. initViews
 * must run first, because it sets navController and appBarConfiguration, which Up navigation
 * reads, and it starts observing DataRepository.loadingState to show or hide the progress overlay.
 * Back presses reach the dispatcher only when the overlay is hidden and the registered
 * BackHandler, if there is one, did not consume the press. On a touch-down, the soft keyboard may
 * be hidden before normal dispatch, as Utils.isShouldHideKeyBord decides.
 */
package jp.jallanor.features.search

import android.view.MotionEvent
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import jp.co.hankyu.kageki.JallanorRevuePocket.R
import jp.jallanor.base.BaseActivity
import jp.jallanor.base.BaseActivity.BackHandler
import jp.jallanor.repositories.DataRepository
import jp.jallanor.utils.Utils

class SearchActivity : BaseActivity() {
    private var layoutRes: Int? = R.layout.activity_search

    companion object {
        const val INITIAL_STATE = 0
    }

    /**
     * Set by registerBackHandler; while it is null, back presses are never intercepted by a
     * handler.
     */
    private var backPressCallback: BackHandler? = null

    override fun initViews() {
        val navHostFragment = supportFragmentManager
            .findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        navController = navHostFragment.navController
        appBarConfiguration = AppBarConfiguration.Builder(navController.graph).build()
        // The activity is the lifecycle owner here, so the subscription follows its lifecycle.
        // Loading types other than START and END leave the overlay as it is.
        DataRepository.loadingState.observe(this) { loadingType ->
            // Show the progress overlay while a request is running
            when (loadingType) {
                DataRepository.LoadingType.START -> findViewById<View>(R.id.loading_progress)!!.visibility = View.VISIBLE
                DataRepository.LoadingType.END -> findViewById<View>(R.id.loading_progress)!!.visibility = View.GONE
                else -> {}
            }
        }
    }

    override fun onBackPressed() {
        // Back is ignored while loading or when the registered handler consumed it
        if (findViewById<View>(R.id.loading_progress)!!.visibility != View.VISIBLE && (backPressCallback == null || backPressCallback?.handleBack() == false)) {
            onBackPressedDispatcher.onBackPressed()
        }
    }

    // Tries Up navigation in the nav graph first. Needs initViews to have run, or reading
    // appBarConfiguration throws.
    override fun isNavigationHandled(): Boolean {
        return NavigationUI.navigateUp(
            navController,
            appBarConfiguration
        ) || super.isNavigationHandled()
    }

    override val layoutResId: Int?
        get() = layoutRes

    /**
     * Passing null removes the handler, so back presses fall through to the dispatcher again.
     */
    override fun registerBackHandler(backHandler: BackHandler?) {
        backPressCallback = backHandler
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Only the start of a gesture is checked. Focus is cleared after the keyboard is hidden,
        // and every event is still passed on to super.
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            val v: View? = currentFocus
            if (Utils.isShouldHideKeyBord(v, ev)) {
                Utils.hideSoftKeyboard(this)
                v?.clearFocus()
            }
        }
        return super.dispatchTouchEvent(ev)
    }
}
