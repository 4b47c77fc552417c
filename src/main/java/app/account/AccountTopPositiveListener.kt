package app.account

import android.content.DialogInterface
import jp.jallanor.features.account.top.AccountTopFragment
import jp.jallanor.repositories.ApiRepository

/**
 * Closes the logout result dialog and checks the login status again, so the account top shows the
 * logged-out rows.
 */
class AccountTopPositiveListener(val fragment: AccountTopFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        ApiRepository.checkLoginStatusFlow(fragment.requireActivity())
    }
}
