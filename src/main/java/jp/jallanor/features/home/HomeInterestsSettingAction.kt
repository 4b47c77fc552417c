/*
 * Starts AccountActivity from the home fragment's context with the boolean extra
 * "toInterestsSetting" set to true; no analytics event is logged here.
 */
package jp.jallanor.features.home

import android.content.Intent
import jp.jallanor.features.account.AccountActivity

class HomeInterestsSettingAction(private val fragment: HomeFragment) : () -> Unit {
    override fun invoke() {
        val intent = Intent(fragment.requireContext(), AccountActivity::class.java)
        intent.putExtra("toInterestsSetting", true)
        fragment.startActivity(intent)
    }
}
