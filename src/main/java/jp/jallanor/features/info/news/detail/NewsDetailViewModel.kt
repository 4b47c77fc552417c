/*
 * Drives a news detail screen: it holds the current news item, tracks whether that item is in the
 * user's collection, and adds or removes it. getNews fetches the news list again, and a separate
 * handler picks out the item with the same URL and posts newsFound. toggleCollection sends an add
 * or delete request. handleCollectionResponse then reloads the collection list into the shared
 * DataRepository cache, recomputes isCollected through checkCollected, and posts a
 * collectionResult event. Progress is shown when a toggle starts and hidden in every shown error
 * lambda and after the reload finishes.
 */
package jp.jallanor.features.info.news.detail

import android.content.Context

import androidx.lifecycle.MutableLiveData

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
    /**
     * Its url is the key for the getNews match, for checkCollected and for the add or delete
     * request; a successful getNews replaces it with the item it fetched.
     */
    var news: NewsResponseModel.News? = null

    /**
     * Starts false, so the first toggleCollection call adds the item.
     */
    val isCollected = MutableLiveData(false)

    val newsFound = MutableLiveData<Event<Boolean>>()

    val collectionResult = MutableLiveData<Event<Constants.CollectionResponsesResult>>()

    val errorEvent = MutableLiveData<Event<Result.Error>>()

    fun checkCollected() {
        var collected = false
        // Reads the shared cache that handleCollectionResponse refreshes; if the cache is null,
        // the result stays false.
        DataRepository.collectionResponse?.let { response ->
            response.collection?.forEach {
                if (it.data.url == news?.url.toString() && it.content_type == CollectionType.NEWS.appTypeValue) {
                    collected = true
                    // Leaves the let at the first NEWS entry with the same URL, so the rest of the
                    // list is not scanned.
                    return@let
                }
            }
        }
        isCollected.value = collected
    }

    /**
     * Looks the news up again by its URL; the result arrives as newsFound.
     */
    fun getNews() {
        runPipeline(apiCall = { requestNews() }, onSuccess = NewsDetailViewModelNewsHandler(this)::invoke)
    }

    fun toggleCollection(context: Context) {
        // Flips the current state: a null or false value means add, and true means delete.
        val collected = isCollected.value != true
        showProgressEvent()
        if (collected) {
            CollectionRequestModel.Collection(
                CollectionType.NEWS.appTypeValue,
                contentUrl = news?.url
            ).also { request ->
                runPipeline(
                    false,
                    { ApiRepository.postCollection(listOf(request)) },
                    {
                        // This error path hides progress itself because handleCollectionResponse,
                        // which normally hides it, is never reached.
                        errorEvent.value = Event(it)
                        hideProgressEvent()
                    },
                    {
                        // Logs an Adjust event tagged with the URL, or an empty string when the
                        // news or its URL is null.
                        AdjustConstants.addAdjustEvent(
                            context,
                            "newsdetail_feature_collection_add",
                            arrayOf("url" to this.news?.url.orEmpty())
                        )
                        handleCollectionResponse(it, true)
                    },
                    showErrorDialog = true,
                    showNetworkErrorDialog = true
                )
            }
        } else {
            CollectionRequestModel.Collection(
                CollectionType.NEWS.appTypeValue,
                contentUrl = news?.url
            ).also { request ->
                runPipeline(
                    false,
                    { ApiRepository.postDeleteCollection(listOf(request)) },
                    {
                        errorEvent.value = Event(it)
                        hideProgressEvent()
                    },
                    {
                        AdjustConstants.addAdjustEvent(
                            context,
                            "newsdetail_feature_collection_del",
                            arrayOf("url" to this.news?.url.orEmpty())
                        )
                        handleCollectionResponse(it, false)
                    },
                    showErrorDialog = true,
                    showNetworkErrorDialog = true
                )
            }
        }
    }

    fun handleCollectionResponse(
        collectionResponse: CollectionResponseModel,
        isPostCollection: Boolean
    ) {
        runPipeline(
            false,
            { ApiRepository.getCollectionList() },
            {
                errorEvent.value = Event(it)
                hideProgressEvent()
            },
            {
                // The cache must be stored before checkCollected, because checkCollected reads the
                // cache and not this response.
                DataRepository.collectionResponse = it
                checkCollected()
                (collectionResponse.resultList[0] as CollectionResponseModel.CollectionResultList).result.let {
                    when (it) {
                        Constants.CollectionResponsesResult.DELETED.content -> {
                            collectionResult.value = Event(Constants.CollectionResponsesResult.DELETED)
                        }
                        Constants.CollectionResponsesResult.DUPLICATED.content -> {
                            collectionResult.value = Event(Constants.CollectionResponsesResult.DUPLICATED)
                        }
                        Constants.CollectionResponsesResult.EXPIRED.content -> {
                            collectionResult.value = Event(Constants.CollectionResponsesResult.EXPIRED)
                        }
                        Constants.CollectionResponsesResult.NOT_EXIST.content -> {
                            // NOT_EXIST is mapped by direction: a delete reports DELETED and an
                            // add reports EXPIRED.
                            if (!isPostCollection) {
                                collectionResult.value = Event(Constants.CollectionResponsesResult.DELETED)
                            } else {
                                collectionResult.value = Event(Constants.CollectionResponsesResult.EXPIRED)
                            }
                        }
                    }
                }
                // Ends the progress that toggleCollection started, once the collection reload has
                // been handled.
                hideProgressEvent()
            },
            showErrorDialog = true,
            showNetworkErrorDialog = true
        )
    }
}
