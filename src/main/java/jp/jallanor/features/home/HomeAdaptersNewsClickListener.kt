/*
 * Handles a tapped home news item: any matching important-news entry is saved and removed from the
 * view model before the detail screen opens.
 */
package jp.jallanor.features.home

import app.collection.NewsIdPredicate
import jp.jallanor.database.RealmManager
import jp.jallanor.models.NewsResponseModel

class HomeAdaptersNewsClickListener(private val fragment: HomeFragment) : (NewsResponseModel.News) -> Unit {
    override fun invoke(news: NewsResponseModel.News) {
        fragment.apply {
            // Store an opened important news item and drop it from the pending list
            val newsDataCache = viewModel.importantNews.find { it.id == news.id }
            if (newsDataCache != null) {
                RealmManager.INSTANCE.saveImportantNews(newsDataCache)
                viewModel.importantNews.removeIf(NewsIdPredicate(news.id))
            }

            // The detail screen opens whether or not a matching entry was found.
            openNewsDetail(news)
        }
    }
}
