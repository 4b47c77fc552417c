/*
 * Success callback for a star request: it saves the search word on the view model, then posts the
 * response, wrapped in an Event, to starResult.
 */
package jp.jallanor.features.search

import jp.jallanor.models.StarResponseModel
import jp.jallanor.utils.Event
import ui.search.SearchTopViewModel

class GetStarsByGroupSuccessHandler(private val viewModel: SearchTopViewModel, private val searchWord: String) :
    (StarResponseModel) -> Unit {
    override fun invoke(list: StarResponseModel) {
        viewModel.saveSearchWord(searchWord)
        viewModel.starResult.value = Event(list)
    }
}
