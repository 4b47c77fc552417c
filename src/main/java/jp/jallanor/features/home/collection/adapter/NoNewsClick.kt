package jp.jallanor.features.home.collection.adapter

import jp.jallanor.models.NewsResponseModel

// Default no-op callback for news items in the collection list.
internal object NoNewsClick : (NewsResponseModel.News) -> Unit {
    /**
     * Ignores the news item; being an object, every default use shares one instance.
     */
    override fun invoke(news: NewsResponseModel.News) {
    }
}
