/*
 * Success callback for a news request: it saves the search word on the view model, then posts the
 * response, wrapped in an Event, to newsResult.
 */
package jp.jallanor.features.search

import jp.jallanor.models.NewsResponseModel
import jp.jallanor.utils.Event
import ui.search.SearchTopViewModel

class GetNewsSuccessHandler(private val viewModel: SearchTopViewModel, private val searchWord: String) :
    (NewsResponseModel) -> Unit {
    override fun invoke(list: NewsResponseModel) {
        viewModel.saveSearchWord(searchWord)
        viewModel.newsResult.value = Event(list)
    }
}
