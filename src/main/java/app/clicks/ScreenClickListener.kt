/*
 * Routes taps from many screens through one listener type. The integer action code says which kind
 * of object target is and what to do with it. Each branch casts target to its expected screen,
 * adapter or view holder type. It then navigates, starts an activity or launcher, opens a browser,
 * logs an event, or calls a method on that object. Two branches work directly on a cast list. They
 * choose between the full cast of a group and only its entries flagged alwaysDisplayed, going by
 * the text on a fold button.
 */
package app.clicks

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import adapters.ReadingHeaderAdapter
import app.click.NewsListAdapter
import app.click2.PerformanceInformationAdapter
import jp.co.hankyu.kageki.JallanorRevuePocket.R
import jp.jallanor.features.account.interest.InterestSetting1Fragment
import jp.jallanor.features.home.HomeFragment
import jp.jallanor.features.login.LoginActivity
import jp.jallanor.features.login.LoginWebViewActivity
import jp.jallanor.features.main.MainActivity
import jp.jallanor.features.maintenance.MaintenanceActivity
import jp.jallanor.features.performance_star.performance.detail.PerformanceInformationTabCastView
import jp.jallanor.features.performance_star.performance.detail.adapters.PerformanceKeywordAdapter
import jp.jallanor.features.performance_star.star.star_detail.adapters.PerformanceStarDetailTitleAdapter
import jp.jallanor.features.reading.adapters.ReadingRoleAssignmentAdapter.ReadingRoleAssignmentViewHolder
import jp.jallanor.features.recommend.RecommendGuidanceFragment
import jp.jallanor.features.recommend.RecommendSetting2Fragment
import jp.jallanor.features.search.SearchActivity
import jp.jallanor.features.terms.UsingTermsActivity
import jp.jallanor.features.terms.WebViewActivity
import jp.jallanor.features.ticket.TicketFragment
import jp.jallanor.features.welcome.WelcomeActivity
import jp.jallanor.utils.AdjustConstants
import jp.jallanor.utils.SharedPreferences
import jp.jallanor.utils.Utils
import androidx.navigation.fragment.findNavController

/**
 * The target and the action code have to fit together. Each branch casts target with as, so a
 * target of the wrong type throws ClassCastException on the first tap.
 */
class ScreenClickListener(val target: Any, val action: Int) : View.OnClickListener {
    companion object {
        private const val REPLACE_SCHEDULE = 0
        private const val SEARCH = 1
        private const val SHOW_ALL = 2
        private const val LOGIN = 3
        private const val MAINTENANCE_DISMISS = 4
        private const val SEE_ALL = 5
        private const val OPEN = 6
        private const val SEE_STARS = 7
        private const val FOLLOW = 8
        private const val INIT_CALENDAR = 9
        private const val FOLD_BUTTON = 10
        private const val SKIP = 11
        private const val BACK = 12
        private const val PROPERTY = 13
        private const val PERMISSION = 14
    }

    override fun onClick(view: View) {
        when (action) {
            REPLACE_SCHEDULE -> {
                val interestSetting1Fragment = target as InterestSetting1Fragment
                // Goes from the first interest setting screen to the second with an empty bundle
                // and no navigation options.
                interestSetting1Fragment.findNavController().navigate(R.id.action_interest_setting_1_to_interest_setting_2, Bundle(), null)
            }
            SEARCH -> {
                val homeFragment = target as HomeFragment
                val intent = Intent(homeFragment.requireContext(), SearchActivity::class.java)
                // Search is started through the home fragment's notificationLauncher, not
                // startActivity, so its result comes back to that launcher's callback.
                homeFragment.notificationLauncher.launch(intent, null)
            }
            SHOW_ALL -> {
                val newsListAdapter = target as NewsListAdapter
                newsListAdapter.onShowAllClick()
            }
            LOGIN -> {
                val loginActivity = target as LoginActivity
                // The onboarding login event is logged before the login web view starts.
                AdjustConstants.addAdjustEvent(loginActivity, "onboarding_login_login", arrayOf())
                val intent = Intent(loginActivity, LoginWebViewActivity::class.java)
                // from_start is set to true on this path, and the launch goes through
                // loginLauncher so the login result returns to LoginActivity.
                intent.putExtra("from_start", true)
                loginActivity.loginLauncher.launch(intent, null)
            }
            MAINTENANCE_DISMISS -> {
                val maintenanceActivity = target as MaintenanceActivity
                // This branch only asks the view model to load the config again. It does not close
                // the maintenance screen itself.
                maintenanceActivity.viewModel.getConfig()
            }
            SEE_ALL -> {
                val performanceInformationTabCastView = target as PerformanceInformationTabCastView
                // Each tap resets the tabs to the left segment, so the list below always comes
                // from cast group 0.
                performanceInformationTabCastView.findViewById<TextView>(jp.co.hankyu.kageki.JallanorRevuePocket.R.id.segment_left).isSelected = true
                performanceInformationTabCastView.findViewById<TextView>(jp.co.hankyu.kageki.JallanorRevuePocket.R.id.segment_right).isSelected = false
                // The fold button label decides between the full cast and only the always displayed entries
                if (performanceInformationTabCastView.findViewById<TextView>(jp.co.hankyu.kageki.JallanorRevuePocket.R.id.fold_button).text == performanceInformationTabCastView.context.getString(R.string.common_button_fold)) {
                    // If the button reads as the fold label, the full group 0 list is shown. A
                    // missing cast list or missing group gives an empty list. For example, 5
                    // entries with 2 flagged alwaysDisplayed gives all 5 here.
                    val updatedList = performanceInformationTabCastView.revueData.cast?.getOrNull(0)?.cast?.toMutableList() ?: mutableListOf()
                    performanceInformationTabCastView.castAdapter.updateCasts(updatedList)
                } else {
                    // In the other case only entries whose alwaysDisplayed is exactly true remain,
                    // so a null flag counts as hidden. In the 5-entry example, 2 are shown.
                    val updatedList = performanceInformationTabCastView.revueData.cast?.getOrNull(0)?.cast?.toMutableList()?.filter { it.alwaysDisplayed == true }?.toMutableList() ?: mutableListOf()
                    performanceInformationTabCastView.castAdapter.updateCasts(updatedList)
                }
            }
            OPEN -> {
                val performanceInformationAdapter = target as PerformanceInformationAdapter
                val url = performanceInformationAdapter.revue.scheduleUrl
                // A null or empty scheduleUrl is ignored, and no link handler is called.
                if (!url.isNullOrEmpty()) {
                    performanceInformationAdapter.onLinkClick(url)
                }
            }
            SEE_STARS -> {
                val performanceKeywordAdapter = target as PerformanceKeywordAdapter
                performanceKeywordAdapter.onKeywordClicked()
            }
            FOLLOW -> {
                val performanceStarDetailTitleAdapter = target as PerformanceStarDetailTitleAdapter
                performanceStarDetailTitleAdapter.onSeeAllClick()
            }
            INIT_CALENDAR -> {
                val readingHeaderAdapter = target as ReadingHeaderAdapter
                readingHeaderAdapter.onButtonClick()
            }
            FOLD_BUTTON -> {
                val readingRoleAssignmentViewHolder = target as ReadingRoleAssignmentViewHolder
                // The button text is both the state and the label. If it reads as the fold label,
                // the list is expanded; the tap switches the label to take another look and folds
                // the list.
                if (readingRoleAssignmentViewHolder.foldButton.text == readingRoleAssignmentViewHolder.view.context.getString(R.string.common_button_fold)) {
                    readingRoleAssignmentViewHolder.foldButton.text = readingRoleAssignmentViewHolder.view.context.getString(R.string.common_button_take_another_look)
                    // Cast group 1 belongs to the right segment, group 0 to the left one
                    val tabPosition = if (!readingRoleAssignmentViewHolder.segmentLeft.isSelected) 1 else 0
                    // The group index comes from the selected segment. If the right segment is
                    // active but only one group exists, getOrNull(1) gives null and the list
                    // becomes empty. Folding keeps only entries whose alwaysDisplayed is true.
                    val updatedList = readingRoleAssignmentViewHolder.revueData.cast?.getOrNull(tabPosition)?.cast?.toMutableList()?.filter { it.alwaysDisplayed == true }?.toMutableList() ?: mutableListOf()
                    readingRoleAssignmentViewHolder.castAdapter.updateCasts(updatedList)
                } else {
                    // The reverse case sets the label back to fold and shows every entry of the
                    // active group.
                    readingRoleAssignmentViewHolder.foldButton.text = readingRoleAssignmentViewHolder.view.context.getString(R.string.common_button_fold)
                    val tabPosition = if (!readingRoleAssignmentViewHolder.segmentLeft.isSelected) 1 else 0
                    val updatedList = readingRoleAssignmentViewHolder.revueData.cast?.getOrNull(tabPosition)?.cast?.toMutableList() ?: mutableListOf()
                    readingRoleAssignmentViewHolder.castAdapter.updateCasts(updatedList)
                }
            }
            SKIP -> {
                val recommendGuidanceFragment = target as RecommendGuidanceFragment
                // The skip event is logged first. Then the view model records that the
                // questionnaire was checked, using the fragment's context.
                AdjustConstants.addAdjustEvent(recommendGuidanceFragment.requireContext(), "onboarding_qre_skip", arrayOf())
                recommendGuidanceFragment.viewModel.onQuestionnaireChecked(recommendGuidanceFragment.requireContext())
            }
            BACK -> {
                val recommendSetting2Fragment = target as RecommendSetting2Fragment
                // Goes back by calling the host activity's onBackPressed, so the activity decides
                // where back leads.
                recommendSetting2Fragment.requireActivity().onBackPressed()
            }
            PROPERTY -> {
                val usingTermsActivity = target as UsingTermsActivity
                // Opens the same in-app web view page as the account screen's policy button, with
                // title and url extras.
                val intent = Intent(usingTermsActivity, WebViewActivity::class.java)
                intent.putExtra("title", usingTermsActivity.getString(R.string.using_policy_button_title))
                intent.putExtra("url", "https://www.revue.example/app/privacypolicy/")
                usingTermsActivity.startActivity(intent)
            }
            PERMISSION -> {
                val ticketFragment = target as TicketFragment
                // Opens the ticket page in the external browser, with no event logged.
                Utils.startBrowser(ticketFragment.requireContext(), "https://www.ticket.example/rt/twjkl.do")
            }
            else -> {
                // Any other code, including negative ones, treats target as WelcomeActivity.
                val welcomeActivity = target as WelcomeActivity
                val sharedPreferences = SharedPreferences(welcomeActivity)
                // The questionnaire answered flag is written to preferences before the switch to
                // MainActivity, which goes through startMainActivityWithFinish.
                sharedPreferences.questionnaireAnsweredFlag = true
                val intent = Intent(welcomeActivity, MainActivity::class.java)
                Utils.startMainActivityWithFinish(welcomeActivity, intent)
            }
        }
    }
}
