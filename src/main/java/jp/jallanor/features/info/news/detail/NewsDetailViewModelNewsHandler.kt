/*
 * Handles a successful getNews result. It keeps only the returned items whose URL equals
 * model.news's URL, then either replaces model.news with the first match and posts true, or posts
 * false when there is no match or no list.
 */
package jp.jallanor.features.info.news.detail

import jp.jallanor.models.NewsResponseModel
import jp.jallanor.utils.Event

internal class NewsDetailViewModelNewsHandler(
    private val model: NewsDetailViewModel
) {
    operator fun invoke(it: NewsResponseModel) {
        val newList = it.news?.let { news ->
            ArrayList<NewsResponseModel.News>().apply {
                news.forEach {
                    if (it.url == model.news?.url) {
                        add(it)
                    }
                }
            }
        }
        if (newList.isNullOrEmpty()) {
            model.newsFound.value = Event(false)
            return
        }
        model.news = newList[0]
        model.newsFound.value = Event(true)
    }
}
