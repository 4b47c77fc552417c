/*
 * Loads account info with loading shown around the call, then stores the data and its view type,
 * or clears the data and selects the error view on failure.
 */
package jp.jallanor.features.account.top

import androidx.lifecycle.viewModelScope
import jp.jallanor.apis.Result
import jp.jallanor.repositories.ApiRepository
import kotlinx.coroutines.launch

fun AccountTopViewModel.getAccountInfo() = viewModelScope.launch {
    showLoading()
    val response = ApiRepository.getAccountInfo("")
    hideLoading()
    when (response) {
        is Result.Success -> {
            accountInfo = response.data
            viewTypeData.value = response.data?.accountViewType
            // With null data, the safe call makes this false.
            isLoggedIn = response.data?.customerType == 20
        }
        else -> {
            accountInfo = null
            viewTypeData.value = AccountTopFragment.AccountTopViewType.ERROR
        }
    }
}
