/*
 * On logout, starts the shared loading state, then on the IO dispatcher sets a push segment and
 * reports a no-login customer type. It then ends loading and passes the push result to onFinish on
 * the main thread.
 */
package jp.jallanor.features.account.top

import android.content.Context
import androidx.lifecycle.viewModelScope
import jp.jallanor.repositories.DataRepository
import jp.jallanor.utils.AdjustConstants
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import push.PushUtils

fun AccountTopViewModel.toLogout(content: Context, onFinish: (Boolean) -> Unit) = viewModelScope.launch {
    DataRepository.markLoadingStart()
        val result = withContext(Dispatchers.IO) {
            // Mark the user as not logged in
            val sent = PushUtils.setUserSegments(content.applicationContext, mapOf("1663" to arrayOf("38013")))
            AdjustConstants.sendCustomerType(content, AdjustConstants.CustomerType.NO_LOGIN)
            // Only the push call's result reaches onFinish; the sendCustomerType call has no
            // effect on it.
            sent
        }
        withContext(Dispatchers.Main) {
            DataRepository.markLoadingEnd()
            onFinish(result)
        }
}
