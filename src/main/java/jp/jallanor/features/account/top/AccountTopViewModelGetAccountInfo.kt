package jp.jallanor.features.account.top

import jp.jallanor.apis.Result
import jp.jallanor.repositories.ApiRepository

suspend fun AccountTopViewModel.getAccountInfo() {
    showLoading()
    val response = ApiRepository.getAccountInfo("")
    // Loading is hidden before branching, so it clears on success and failure alike.
    hideLoading()
    when (response) {
        is Result.Success -> {
            accountInfo = response.data
            viewTypeData.value = response.data?.accountViewType
            // Null data yields false.
            isLoggedIn = response.data?.customerType == 20
        }
        else -> {
            accountInfo = null
            viewTypeData.value = AccountTopFragment.AccountTopViewType.ERROR
        }
    }
}
