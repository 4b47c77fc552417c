package jp.jallanor.repositories

import com.google.gson.internal.l_2

/**
 * Passed to DeviceHelper.setEnabled when the stored uid matches; status ignored.
 */
internal class AccountInfoCallback : l_2<Boolean>() {
    override fun o(status: Boolean?) {}
}
