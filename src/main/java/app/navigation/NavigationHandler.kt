/*
 * Handles taps on the bottom navigation bar. Each of the five handled tab ids first logs a named
 * event through AdjustConstants.addAdjustEvent with an empty parameter array, then moves the
 * activity's navController to that tab. For the home, star and info tabs, tapping the tab that is
 * already selected rebuilds it: the destination is popped inclusively and navigated to again.
 * Every other handled tap goes through NavigationUI. The shared IntRef holds the last tapped id,
 * and the reselect checks read it on the next call.
 */
package app.navigation

import android.view.MenuItem
import com.google.android.material.navigation.NavigationBarView
import jp.co.hankyu.kageki.JallanorRevuePocket.R
import jp.jallanor.features.main.MainActivity
import jp.jallanor.utils.AdjustConstants
import kotlin.jvm.internal.Ref
import androidx.navigation.ui.NavigationUI

class NavigationHandler(
    private val activity: MainActivity,
    // Shared with the activity so that the current destination stays in sync
    private val selectedItem: Ref.IntRef,
) : NavigationBarView.OnItemSelectedListener {

    /**
     * Returns true for every item, including ids the when does not match, so the bar always marks
     * the tapped item as selected.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            R.id.home_navigation -> if (selectedItem.element == R.id.home_navigation) {
                AdjustConstants.addAdjustEvent(
                    activity,
                    "footer_home",
                    arrayOf()
                )
                // With inclusive set to true, the pop removes the home entry and everything above
                // it, and navigate then pushes a new home entry. For example, a stack of home then
                // detail becomes just a new home.
                activity.navController.popBackStack(R.id.home_navigation, true)
                activity.navController.navigate(R.id.home_navigation, null, null)
            } else AdjustConstants.addAdjustEvent(
                activity,
                "footer_home",
                arrayOf()
            ).also {
                NavigationUI.onNavDestinationSelected(item, activity.navController)
            }

            R.id.star_navigation -> if (selectedItem.element == R.id.star_navigation) {
                AdjustConstants.addAdjustEvent(
                    activity,
                    "footer_revue_star",
                    arrayOf()
                )
                activity.navController.popBackStack(R.id.star_navigation, true)
                activity.navController.navigate(R.id.star_navigation, null, null)
            } else AdjustConstants.addAdjustEvent(
                activity,
                "footer_revue_star",
                arrayOf()
            ).also {
                NavigationUI.onNavDestinationSelected(item, activity.navController)
            }

            // Ticket and shop have no reselect branch, so a repeat tap just calls
            // onNavDestinationSelected again.
            R.id.ticket_navigation -> AdjustConstants.addAdjustEvent(
                activity,
                "footer_ticket",
                arrayOf()
            ).also {
                NavigationUI.onNavDestinationSelected(item, activity.navController)
            }

            R.id.shop_navigation -> AdjustConstants.addAdjustEvent(
                activity,
                "footer_shop",
                arrayOf()
            ).also {
                NavigationUI.onNavDestinationSelected(item, activity.navController)
            }

            R.id.info_navigation -> if (selectedItem.element == R.id.info_navigation) {
                AdjustConstants.addAdjustEvent(
                    activity,
                    "footer_topics",
                    arrayOf()
                )
                activity.navController.popBackStack(R.id.info_navigation, true)
                activity.navController.navigate(R.id.info_navigation, null, null)
            } else AdjustConstants.addAdjustEvent(
                activity,
                "footer_topics",
                arrayOf()
            ).also {
                NavigationUI.onNavDestinationSelected(item, activity.navController)
            }
        }

        // This is set after the when, so the comparisons above see the previous tab and not this
        // one.
        selectedItem.element = item.itemId
        return true
    }
}
