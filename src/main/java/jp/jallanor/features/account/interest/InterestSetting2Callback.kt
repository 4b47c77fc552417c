/*
 * Receives the Boolean outcome of AccountTopViewModel.setUserSegmentsGroup for the second interest
 * step. On success it either finishes the activity (direct-open mode) or navigates to the account
 * top. On failure it shows the common error dialog with one close button.
 */
package jp.jallanor.features.account.interest

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import jp.co.hankyu.kageki.JallanorRevuePocket.R
import jp.jallanor.features.account.AccountActivity
import jp.jallanor.views.CommonDialog

internal class InterestSetting2Callback(private val fragment: InterestSetting2Fragment) : (Boolean) -> Unit {

    /**
     * Calls requireActivity and parentFragmentManager on the held fragment, so it must still be
     * attached when invoked.
     */
    override fun invoke(success: Boolean) {
        if (success) {
            if ((fragment.requireActivity() as AccountActivity).openInterestsSetting) {
                (fragment.requireActivity() as AccountActivity).finish()
            } else {
                fragment
                    .findNavController()
                    .navigate(ActionOnlyNavDirections(R.id.action_interest_setting_2_to_top))
            }
        } else {
            CommonDialog()
                .title(fragment.getString(R.string.error_title_common))
                .message(fragment.getString(R.string.error_message_common))
                .positiveTitle(fragment.getString(R.string.common_button_close_all))
                .show(fragment.parentFragmentManager)
        }
    }
}
