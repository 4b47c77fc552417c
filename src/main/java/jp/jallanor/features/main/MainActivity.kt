/*
 * Hosts the app's main screen, where a navigation host is wired to a bottom navigation bar whose
 * checked and unchecked items are tinted with two theme colors. initViews sets up navController
 * and appBarConfiguration, and isNavigationHandled later uses both for up navigation, so initViews
 * must run first. An intent carrying need_goto_ticket switches the bar to the ticket tab. Back
 * presses go to a registered handler before the dispatcher.
 */
package jp.jallanor.features.main

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.setupWithNavController
import com.google.android.material.bottomnavigation.BottomNavigationView
import jp.co.hankyu.kageki.JallanorRevuePocket.R
import jp.jallanor.base.BaseActivity
import jp.jallanor.repositories.DataRepository
import kotlin.jvm.internal.Ref
import app.navigation.NavigationHandler
import app.listeners.LiveDataObserver

class MainActivity : BaseActivity() {

    /**
     * Set through registerBackHandler. When it is null, or its handleBack does not return true,
     * the back press falls through to onBackPressedDispatcher.
     */
    private var backHandler: BackHandler? = null

    override val layoutResId: Int?
        get() = R.layout.activity_main

    override fun initViews() {
        val startDestinationTitle = getString(R.string.bottom_navigation_home)

        supportActionBar?.title = startDestinationTitle

        val navHost = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment

        navController = navHost.navController

        val navigationView = findViewById<BottomNavigationView>(R.id.bottom_navigation)
        // Binds the bar to navController, so tapping an item moves to its destination and
        // destination changes update the checked item.
        navigationView.setupWithNavController(navController)

        appBarConfiguration = AppBarConfiguration.Builder(R.navigation.home_navigation).build()

        var navBarId = R.id.home_navigation

        val navMenu = findViewById<BottomNavigationView>(R.id.bottom_navigation)
        // This replaces the item-selection listener that setupWithNavController put on the same
        // view, so taps are routed through NavigationHandler with a Ref.IntRef holding
        // home_navigation.
        navMenu.setOnItemSelectedListener(NavigationHandler(this@MainActivity, Ref.IntRef().apply { element = navBarId }))

        // Change color of bottom navigation
        val states = arrayOf(
                intArrayOf(
                        -android.R.attr.state_checked
                ),
                intArrayOf(
                        android.R.attr.state_checked
                )
        )
        // Paired with states by index: unchecked items get the description color and the checked
        // item gets the theme text color.
        val colors = intArrayOf(
                ContextCompat.getColor(this, R.color.common_description_color),
                ContextCompat.getColor(this, R.color.text_theme_color)
        )
        val colorStateList = ColorStateList(states, colors)

        val bottomNavigationItem = findViewById<BottomNavigationView>(R.id.bottom_navigation)
        bottomNavigationItem.itemTextColor = colorStateList
        bottomNavigationItem.itemIconTintList = colorStateList

        DataRepository.loadingState.observe(this, LiveDataObserver(this, 6))
    }

    override fun onBackPressed() {
        if (backHandler?.handleBack() != true) {
            onBackPressedDispatcher.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Reset on every creation, including when the activity is recreated.
        DataRepository.isMigrated = false
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (intent.getBooleanExtra("need_goto_ticket", false)) {
            DataRepository.isDebug = true
            onSetupComplete()
        }
    }

    /**
     * Tries up navigation against the home-graph configuration first and defers to the base class
     * only when that returns false.
     */
    override fun isNavigationHandled() = navController.navigateUp(
        appBarConfiguration
    ) || super.isNavigationHandled()

    override fun onSetupComplete() {
        // Setting selectedItemId fires the item-selection listener as though the ticket tab had
        // been tapped.
        findViewById<BottomNavigationView>(R.id.bottom_navigation)
                .selectedItemId = R.id.ticket_navigation
    }

    override fun registerBackHandler(handler: BackHandler?) {
        this.backHandler = handler
    }
}
