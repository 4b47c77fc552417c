/*
 * Push-enable callback used after common-id registration; onResult ignores the status.
 */
package jp.jallanor.repositories

import jp.quavalor.popinfo.sdk.PopinfoCallback

internal class CommonIdCallback : PopinfoCallback<Boolean>() {
    override fun onResult(status: Boolean?) {}
}
