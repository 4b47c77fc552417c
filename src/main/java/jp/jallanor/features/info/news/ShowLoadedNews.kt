/*
 * Success callback that ends the loading mark, stores the response news (null as empty) in the
 * view model and reapplies filters.
 */
package jp.jallanor.features.info.news

import jp.jallanor.models.NewsResponseModel
import jp.jallanor.repositories.DataRepository

internal class ShowLoadedNews(val viewModel: InfoNewsListTopViewModel) : Function1<NewsResponseModel, Unit> { 
  override fun invoke(response: NewsResponseModel) {
    DataRepository.markLoadingEnd()
    viewModel.newsList = response.news.orEmpty()
    viewModel.applyFilters()
  } 
}
