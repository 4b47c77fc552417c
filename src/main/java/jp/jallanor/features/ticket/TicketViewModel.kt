package jp.jallanor.features.ticket

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import jp.jallanor.apis.Result
import jp.jallanor.base.BaseViewModel
import jp.jallanor.utils.Event
import kotlinx.coroutines.launch

class TicketViewModel : BaseViewModel() {
    // true when the account is a friends-association member (customerType 20)
    val accountCustomerType = MutableLiveData<Event<Boolean>>()
    val accountError = MutableLiveData<Event<Result.Error>>()

    /**
     * Reloads the account info in this view model's scope (see loadAccountInfo).
     */
    fun getAccountInfo() {
        viewModelScope.launch {
            loadAccountInfo()
        }
    }
}
