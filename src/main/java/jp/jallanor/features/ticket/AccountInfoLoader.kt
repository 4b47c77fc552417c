/*
 * Extension on TicketViewModel that fetches account info between DataRepository loading start and
 * end marks. It publishes, as one-shot Events, either whether customerType equals 20 or the error.
 */
package jp.jallanor.features.ticket

import jp.jallanor.apis.Result
import jp.jallanor.models.login.GetAccountInfoResponseModel
import jp.jallanor.repositories.ApiRepository
import jp.jallanor.repositories.DataRepository
import jp.jallanor.utils.Event

internal suspend fun TicketViewModel.loadAccountInfo() {
    DataRepository.markLoadingStart()
    when (val result = ApiRepository.getAccountInfo("")) {
        is Result.Success -> {
            val info = result.data as GetAccountInfoResponseModel?
            accountCustomerType.value = Event(info?.customerType == 20)
            DataRepository.markLoadingEnd()
        }
        is Result.Error -> {
            // Every branch marks the end, so start and end stay paired.
            DataRepository.markLoadingEnd()
            accountError.value = Event(result)
        }
        else -> DataRepository.markLoadingEnd()
    }
}
