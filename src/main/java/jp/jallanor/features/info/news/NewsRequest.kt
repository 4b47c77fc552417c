package jp.jallanor.features.info.news

import jp.jallanor.repositories.ApiRepository
import jp.jallanor.repositories.DataRepository

/**
 * Loading is marked before the request; EndNewsLoadingOnError or ShowLoadedNews must end it.
 */
internal suspend fun requestNewsMarkingLoading() = DataRepository.markLoadingStart().let {
    ApiRepository.getNews(listOf(), listOf(), null, null)
}
