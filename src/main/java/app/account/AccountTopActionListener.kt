package app.account

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import jp.co.hankyu.kageki.JallanorRevuePocket.R
import jp.jallanor.features.account.top.AccountTopFragment
import jp.jallanor.features.terms.WebViewActivity
import jp.jallanor.utils.AdjustConstants
import jp.jallanor.utils.Utils

/**
 * Handles the remaining rows of the account top screen: interest settings, terms, account deletion and
 * the official sites. Any action other than 1 to 5 opens the live site in the external browser.
 */
class AccountTopActionListener(val fragment: AccountTopFragment, val action: Int) : View.OnClickListener {
    companion object {
        private const val TERMS = 1
        private const val DELETE_ACCOUNT = 2
        private const val INTERESTS = 3
        private const val HOME_SITE = 4
        private const val STAGE_SITE = 5
    }

    override fun onClick(view: View) {
        when (action) {
            TERMS -> {
                val intent = Intent(fragment.requireContext(), WebViewActivity::class.java)
                intent.putExtra("title", fragment.getString(R.string.using_terms_button_title))
                intent.putExtra("url", "https://theater.example/app/terms/")
                fragment.startActivity(intent)
            }
            DELETE_ACCOUNT -> openSite("https://id.revue.example/sso/withdraw")
            INTERESTS -> NavHostFragment.findNavController(fragment).navigate(R.id.action_to_interest_setting_1, Bundle(), null)
            HOME_SITE -> openSite("https://www.revue.example/")
            STAGE_SITE -> openSite("https://www.revue.example/stage/")
            else -> openSite("https://www.revue.example/live/")
        }
    }

    // Same as the other external rows: the browser, then open_external_url with the settings method.
    private fun openSite(url: String) {
        Utils.startBrowser(fragment.requireContext(), url)
        AdjustConstants.addAdjustEvent(fragment.requireContext(), "open_external_url", arrayOf(
            "method" to "settings",
            "url" to url
        ))
    }
}
