/*
 * Push-enable callback used after login; its onResult ignores the status.
 */
package jp.jallanor.repositories

import jp.quavalor.popinfo.sdk.PopinfoCallback

internal class AccountInfoCallback : PopinfoCallback<Boolean>() {
    override fun onResult(status: Boolean?) {}
}
