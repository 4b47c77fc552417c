/*
 * Fetches the config through runPipeline and, on success, posts a one-shot Event that the
 * maintenance screen turns into a splash restart.
 */
package jp.jallanor.features.maintenance

import androidx.lifecycle.MutableLiveData
import jp.jallanor.base.BaseViewModel
import jp.jallanor.repositories.ApiRepository
import jp.jallanor.utils.Event

class MaintenanceViewModel : BaseViewModel() {

    val successEvent2 = MutableLiveData<Event<Unit>>()

    fun getConfig() {
        runPipeline(
            true,
            apiCall = { ApiRepository.getConfig() },
            onSuccess = { response ->
                successEvent2.value = Event(Unit)
            },
        )
    }
}
