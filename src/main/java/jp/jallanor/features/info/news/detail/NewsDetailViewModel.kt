package jp.jallanor.features.info.news.detail

import android.content.Context

import androidx.activity.f_2
import androidx.lifecycle.r_2

import jp.jallanor.apis.Result
import jp.jallanor.base.BaseViewModel
import jp.jallanor.models.CollectionRequestModel
import jp.jallanor.models.CollectionResponseModel
import jp.jallanor.models.CollectionType
import jp.jallanor.models.NewsResponseModel
import jp.jallanor.repositories.ApiRepository
import jp.jallanor.repositories.DataRepository
import jp.jallanor.utils.AdjustConstants
import jp.jallanor.utils.Constants
import jp.jallanor.utils.Event

class NewsDetailViewModel : BaseViewModel() {
    var news: NewsResponseModel.News? = null

    val isCollected = r_2(false)

    val newsFound = r_2<Event<Boolean>>()

    val collectionResult = r_2<Event<Constants.CollectionResponsesResult>>()

    val errorEvent = r_2<Event<Result.Error>>()

    fun checkCollected() {
        var collected = false
        DataRepository.collectionResponse?.let { response ->
            response.collection?.forEach {
                if (it.data.url == news?.url.toString() && it.content_type == CollectionType.NEWS.appTypeValue) {
                    collected = true
                    return@let
                }
            }
        }
        isCollected.l(collected)
    }

    fun toggleCollection(context: Context) {
        val collected = isCollected.d() != true
        showProgressEvent()
        if (collected) {
            CollectionRequestModel.Collection(
                CollectionType.NEWS.appTypeValue,
                url = news?.url
            ).also { request ->
                launchApi(
                    false,
                    { ApiRepository.postCollection(listOf(request)) },
                    {
                        f_2.t(it, errorEvent)
                        hideProgressEvent()
                    },
                    {
                        AdjustConstants.addAdjustEvent(
                            context,
                            "newsdetail_feature_collection_add",
                            "url" to this.news?.url.orEmpty()
                        )
                        handleCollectionResponse(it, true)
                    },
                    handleError = true,
                    keepProgress = true
                )
            }
        } else {
            CollectionRequestModel.Collection(
                CollectionType.NEWS.appTypeValue,
                url = news?.url
            ).also { request ->
                launchApi(
                    false,
                    { ApiRepository.deleteCollection(listOf(request)) },
                    {
                        f_2.t(it, errorEvent)
                        hideProgressEvent()
                    },
                    {
                        AdjustConstants.addAdjustEvent(
                            context,
                            "newsdetail_feature_collection_del",
                            "url" to this.news?.url.orEmpty()
                        )
                        handleCollectionResponse(it, false)
                    },
                    handleError = true,
                    keepProgress = true
                )
            }
        }
    }

    fun handleCollectionResponse(
        collectionResponse: CollectionResponseModel,
        isPostCollection: Boolean
    ) {
        launchApi(
            false,
            { ApiRepository.getCollectionList() },
            {
                f_2.t(it, errorEvent)
                hideProgressEvent()
            },
            {
                DataRepository.collectionResponse = it
                checkCollected()
                (collectionResponse.resultList[0] as CollectionResponseModel.CollectionResultList).result.let {
                    when (it) {
                        Constants.CollectionResponsesResult.DELETED.content -> {
                            collectionResult.l(
                                Event(Constants.CollectionResponsesResult.DELETED)
                            )
                        }
                        Constants.CollectionResponsesResult.DUPLICATED.content -> {
                            collectionResult.l(
                                Event(Constants.CollectionResponsesResult.DUPLICATED)
                            )
                        }
                        Constants.CollectionResponsesResult.EXPIRED.content -> {
                            collectionResult.l(
                                Event(Constants.CollectionResponsesResult.EXPIRED)
                            )
                        }
                        Constants.CollectionResponsesResult.NOT_EXIST.content -> {
                            if (!isPostCollection) {
                                collectionResult.l(
                                    Event(Constants.CollectionResponsesResult.DELETED)
                                )
                            } else {
                                collectionResult.l(
                                    Event(Constants.CollectionResponsesResult.EXPIRED)
                                )
                            }
                        }
                    }
                }
                hideProgressEvent()
            },
            handleError = true,
            keepProgress = true
        )
    }
}
