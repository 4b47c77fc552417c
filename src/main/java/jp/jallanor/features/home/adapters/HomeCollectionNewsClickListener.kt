/*
 * Passes a tapped News item unchanged to the adapter's onNewsClick callback.
 */
package jp.jallanor.features.home.adapters

import jp.jallanor.models.NewsResponseModel.News

class HomeCollectionNewsClickListener(
    private val adapter: HomeCollectionAdapter
) : (News) -> Unit {

    override fun invoke(newsData: News) {
        adapter.onNewsClick.invoke(newsData)
    }
}
