package jp.jallanor.features.info.news

import jp.jallanor.repositories.ApiRepository
import jp.jallanor.repositories.DataRepository

/**
 * Loading is marked before the request; GetNews2 or GetNews3 must end it.
 */
internal suspend fun infoNewsListTopViewModelGetNews1() = DataRepository.markLoadingStart().let {
    ApiRepository.getNews(listOf(), listOf(), null, null)
}
