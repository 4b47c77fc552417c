/*
 * Loads the group list from ApiRepository.getGroups through runPipeline, showing and hiding
 * loading around it, and publishes each result as a new Event on groupsEvent.
 */
package jp.jallanor.features.performance_star.star

import androidx.lifecycle.MutableLiveData
import jp.jallanor.base.BaseViewModel
import jp.jallanor.models.GroupsResponseModel
import jp.jallanor.repositories.ApiRepository
import jp.jallanor.utils.Event

class PerformanceGroupListTopViewModel : BaseViewModel() {
    val groupsEvent = MutableLiveData<Event<GroupsResponseModel>>()

    fun fetchGroups() {
        runPipeline(false, {
            showLoading()
            ApiRepository.getGroups()
        }, {
            hideLoading()
        }, {
            hideLoading()
            groupsEvent.value = Event(it)
        })
    }
}
