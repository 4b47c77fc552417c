/*
 * Handles taps on the settings rows of the account top screen, choosing what to do from the action
 * code passed in. Some codes open external sites in the browser and log an open_external_url
 * event. Others open the open-source licenses screen, show a confirmation dialog built from the
 * logout strings, or open a page inside the app through the fragment's openWebView. Every branch
 * reaches the fragment's context through requireContext, so a tap must arrive while the fragment
 * is attached.
 */
package app.account

import android.content.Intent
import android.view.View
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import jp.co.hankyu.kageki.JallanorRevuePocket.R
import jp.jallanor.features.account.top.AccountTopFragment
import jp.jallanor.utils.AdjustConstants
import jp.jallanor.utils.Utils
import jp.jallanor.views.CommonDialog

/**
 * Action codes 0 to 4 match the constants below. Any other value runs the last branch.
 */
class AccountTopSettingsListener(val fragment: AccountTopFragment, val action: Int) : View.OnClickListener {
    companion object {
        private const val RECEIPT_ONLINE = 0
        private const val CART = 1
        private const val PRIVACY_POLICY = 2
        private const val TERMS_OF_SERVICE = 3
        private const val TUTORIAL = 4
    }

    override fun onClick(view: View) {
        when (action) {
            RECEIPT_ONLINE -> {
                // The sign-in address is opened in the external browser, and the event is logged
                // after that.
                Utils.startBrowser(fragment.requireContext(), "https://id.revue.example/sso/login?client_id=YOUR_CLIENT_ID&response_type=token&state=new&redirect_uri=https%3A%2F%2Fid.revue.example%2Fsso%2Fcallback%3Fstate%3Dnew")
                AdjustConstants.addAdjustEvent(fragment.requireContext(), "open_external_url", arrayOf(
                    "method" to "settings",
                    "url" to "https://id.revue.example/sso/login?client_id=YOUR_CLIENT_ID&response_type=token&state=new&redirect"
                ))
            }
            CART -> {
                Utils.startBrowser(fragment.requireContext(), "https://www.theater.example/")
                AdjustConstants.addAdjustEvent(fragment.requireContext(), "open_external_url", arrayOf(
                    "method" to "settings",
                    "url" to "https://www.theater.example/"
                ))
            }
            PRIVACY_POLICY -> {
                // The screen event is logged before the licenses screen opens, with an empty
                // parameter list, a screen name and a true flag.
                AdjustConstants.addAdjustEvent(fragment.requireContext(), "license_screen", arrayOf(), "OssLicensesMenuActivity", true)
                // The title is set before the activity starts, so the licenses screen shows the
                // settings license string as its title.
                OssLicensesMenuActivity.setActivityTitle(fragment.getString(R.string.settings_cell_title_license))
                val intent = Intent(fragment.requireContext(), OssLicensesMenuActivity::class.java)
                fragment.startActivity(intent)
            }
            TERMS_OF_SERVICE -> {
                // 显示提示框
                val title = fragment.getString(R.string.settings_logout_title)
                val msg = fragment.getString(R.string.settings_logout_description)
                val negative = fragment.getString(R.string.settings_logout_cancel)
                val positive = fragment.getString(R.string.settings_logout_confirm)
                // The dialog uses the logout title, description and button labels. Only its
                // positive button is wired, to ResultDialogClickListener with code 0, and it is
                // shown on the parent fragment manager.
                CommonDialog()
                    .title(title)
                    .message(msg)
                    .negativeTitle(negative)
                    .positiveTitle(positive)
                    .onPositiveListener(ResultDialogClickListener(fragment, 0))
                    .show(fragment.parentFragmentManager)
            }
            TUTORIAL -> {
                // Unlike the browser branches, this one stays in the app. It calls openWebView
                // with an empty title and a true flag.
                fragment.openWebView("", "https://faq.revue.example/?site_domain=pocket", true)
            }
            else -> {
                // Fallback for any other action code. It opens a page in the browser and logs the
                // event with the same url.
                Utils.startBrowser(fragment.requireContext(), "https://www.pictures.example/quatre_reves_online/")
                AdjustConstants.addAdjustEvent(fragment.requireContext(), "open_external_url", arrayOf(
                    "method" to "settings",
                    "url" to "https://www.pictures.example/quatre_reves_online/"
                ))
            }
        }
    }
}
