/*
 * Success callback for a tellafen request: it saves the search word on the view model, then posts
 * the response, wrapped in an Event, to tellafenResult.
 */
package jp.jallanor.features.search

import jp.jallanor.models.TellafenResponseModel
import jp.jallanor.utils.Event
import ui.search.SearchTopViewModel

class GetTellafenSuccessHandler(
    private val viewModel: SearchTopViewModel,
    private val searchWord: String
) : (TellafenResponseModel) -> Unit {
    override fun invoke(list: TellafenResponseModel) {
        viewModel.saveSearchWord(searchWord)
        viewModel.tellafenResult.value = Event(list)
    }
}
