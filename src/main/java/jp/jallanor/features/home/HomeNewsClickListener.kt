/*
 * Logs the "home_news" event, then opens the tapped news item's detail screen without checking the
 * important-news list.
 */
package jp.jallanor.features.home

import jp.jallanor.models.NewsResponseModel
import jp.jallanor.utils.AdjustConstants

class HomeNewsClickListener(private val fragment: HomeFragment) : (NewsResponseModel.News) -> Unit {
    override fun invoke(newsData: NewsResponseModel.News) {
        AdjustConstants.addAdjustEvent(fragment.requireContext(), "home_news")
        fragment.openNewsDetail(newsData)
    }
}
