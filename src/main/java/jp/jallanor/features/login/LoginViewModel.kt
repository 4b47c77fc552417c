package jp.jallanor.features.login

import android.content.Context
import androidx.lifecycle.viewModelScope
import jp.jallanor.base.BaseViewModel
import jp.jallanor.repositories.ApiRepository
import jp.jallanor.repositories.DataRepository
import jp.jallanor.utils.AdjustConstants
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LoginViewModel : BaseViewModel() {
    fun getAccountInfo(context: Context, onFinish: () -> Unit) {
        // Local data is logged out before the fetch; the error and success paths both end with
        // cacheAccountInfo then onFinish, so the caller resumes either way.
        request(
            isShowProgressBar = false,
            request = {
                DataRepository.logout()
                ApiRepository.getAccountInfo()
            },
            error = {
                DataRepository.cacheAccountInfo()
                onFinish.invoke()
            },
            success = {
                // Customer type 20 is a friend customer, anything else is general
                val userType = if (it.customerType == 20) "38015" else "38014"
                val customerType = if (it.customerType == 20)
                        AdjustConstants.CustomerType.FRIEND else AdjustConstants.CustomerType.GENERAL
                viewModelScope.launch {
                    // Both push updates run off the main thread and complete before caching, so
                    // onFinish fires only after they return.
                    withContext(Dispatchers.IO) {
                        AdjustPush.updateFrequency(
                            context.applicationContext,
                            mapOf("1663" to arrayOf(userType))
                        )
                        AdjustConstants.sendCustomerType(context, customerType)
                    }
                    // Caching and the callback switch back to the main thread.
                    withContext(Dispatchers.Main) {
                        DataRepository.cacheAccountInfo()
                        onFinish.invoke()
                    }
                }
            }
        )
    }
}
