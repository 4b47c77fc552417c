/*
 * Fetches stars for the given categories through runPipeline. Loading is shown before the API call
 * and hidden on both success and error. Each response is published to starEvents as a one-shot
 * Event.
 */
package jp.jallanor.features.performance_star.star.star_list

import androidx.lifecycle.MutableLiveData
import jp.jallanor.base.BaseViewModel
import jp.jallanor.models.StarResponseModel
import jp.jallanor.repositories.ApiRepository
import jp.jallanor.utils.Event

class PerformanceStarListViewModel : BaseViewModel() {
    /**
     * Keeps the last response so the fragment can post it again after its view is recreated.
     */
    val starEvents = MutableLiveData<Event<StarResponseModel>>()

    fun fetchStars(groupCategory: List<String>) = runPipeline(
        showProgressDialog = false,
        apiCall = {
            showLoading()
            ApiRepository.getStars(
                groupCategory, ""
            )
        },
        onError = { hideLoading() },
        onSuccess = {
            hideLoading()
            starEvents.value = Event(it)
        },
    )
}
