/*
 * Turns taps on the account top screen into actions, chosen by the integer action code given when
 * the listener is built. Depending on the code it opens an external page and logs an
 * open_external_url event, opens an in-app web view or the login web view, or goes to notice
 * settings. The notice-settings code first checks the view model's login status. Only a logged-in
 * user is navigated there; anyone else gets a dialog asking them to log in.
 */
package app.account

import android.content.Intent
import android.os.Bundle
import android.view.View
import jp.co.hankyu.kageki.JallanorRevuePocket.R
import jp.jallanor.features.account.top.AccountTopFragment
import jp.jallanor.features.login.LoginWebViewActivity
import jp.jallanor.features.terms.WebViewActivity
import jp.jallanor.repositories.ApiRepository
import jp.jallanor.utils.AdjustConstants
import jp.jallanor.utils.Utils
import jp.jallanor.views.CommonDialog
import androidx.navigation.fragment.NavHostFragment

/**
 * The action code is fixed when the listener is built, so each instance always runs the same
 * branch. Codes 0 to 3 match the constants below, and any other value, such as 4 or -1, falls into
 * the last branch.
 */
class AccountTopClickListener(val fragment: AccountTopFragment, val action: Int) : View.OnClickListener {
    companion object {
        private const val SCHOOL_SITE = 0
        private const val NOTIFY = 1
        private const val LEAVE = 2
        private const val SETTING = 3
    }

    override fun onClick(view: View) {
        when (action) {
            SCHOOL_SITE -> {
                // The page opens first and the event is logged after, with the same url the user
                // was sent to and the method set to settings.
                Utils.startBrowser(fragment.requireContext(), "http://www.school.example/")
                AdjustConstants.addAdjustEvent(fragment.requireContext(), "open_external_url", arrayOf(
                    "method" to "settings",
                    "url" to "http://www.school.example/"
                ))
            }
            NOTIFY -> {
                // Opens an in-app web view and hands it the page title and address as title and
                // url extras.
                val intent = Intent(fragment.requireContext(), WebViewActivity::class.java)
                intent.putExtra("title", fragment.getString(R.string.using_policy_button_title))
                intent.putExtra("url", "https://www.revue.example/app/privacypolicy/")
                fragment.startActivity(intent)
            }
            LEAVE -> {
                // Starts the login web view with no extras.
                val intent = Intent(fragment.requireContext(), LoginWebViewActivity::class.java)
                fragment.startActivity(intent)
            }
            SETTING -> {
                // Only the LOGIN status leads to navigation. Every other login status shows the
                // dialog below instead.
                if (fragment.viewModel.loginStatus == ApiRepository.LoginStatus.LOGIN) {
                    val controller = NavHostFragment.findNavController(fragment)
                    // The view model's isLoggedIn value goes into the bundle under the friend key.
                    // The as Boolean cast throws if that value is not a Boolean.
                    val friend = fragment.viewModel.isLoggedIn
                    val arguments = HashMap<String, Any>()
                    arguments["friend"] = friend
                    val bundle = Bundle()
                    if (arguments.containsKey("friend")) {
                        bundle.putBoolean("friend", arguments["friend"] as Boolean)
                    }
                    // Navigation uses the action_to_notice_setting destination with no navigation
                    // options.
                    controller.navigate(R.id.action_to_notice_setting, bundle, null)
                } else {
                    // 确认弹窗
                    val title = fragment.getString(R.string.goto_login_title)
                    val msg = fragment.getString(R.string.goto_login_message)
                    val positive = fragment.getString(R.string.goto_login_button)
                    val negative = fragment.getString(R.string.search_cancel)
                    // Only the positive button gets a listener, DialogClickListener with code 0.
                    // The dialog is shown through the fragment's parent fragment manager.
                    CommonDialog()
                        .title(title)
                        .message(msg)
                        .positiveTitle(positive)
                        .negativeTitle(negative)
                        .onPositiveListener(DialogClickListener(fragment, 0))
                        .show(fragment.parentFragmentManager)
                }
            }
            else -> {
                // This is the fallback for any unmatched action code. It opens a page in the
                // browser and logs it the same way as the first branch.
                Utils.startBrowser(fragment.requireContext(), "https://www.revue.example/beginner/")
                AdjustConstants.addAdjustEvent(fragment.requireContext(), "open_external_url", arrayOf(
                    "method" to "settings",
                    "url" to "https://www.revue.example/beginner/"
                ))
            }
        }
    }
}
