package jp.jallanor.repositories

import com.google.gson.internal.l_2

/**
 * Passed to DeviceHelper.setEnabled after postCommonId succeeds; status ignored.
 */
internal class CommonIdCallback : l_2<Boolean>() {
    override fun o(status: Boolean?) {}
}
