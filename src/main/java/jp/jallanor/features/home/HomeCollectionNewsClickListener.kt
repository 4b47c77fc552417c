/*
 * Opens the detail screen for a tapped collection news item on the home fragment, then logs the
 * "home_collection" event through AdjustConstants.
 */
package jp.jallanor.features.home

import jp.jallanor.models.NewsResponseModel
import jp.jallanor.utils.AdjustConstants

class HomeCollectionNewsClickListener(private val fragment: HomeFragment) : (NewsResponseModel.News) -> Unit {
    override fun invoke(newsData: NewsResponseModel.News) {
        fragment.openNewsDetail(newsData)
        AdjustConstants.addAdjustEvent(fragment.requireContext(), "home_collection")
    }
}
