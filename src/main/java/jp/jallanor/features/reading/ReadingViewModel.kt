/*
 * View model for a reading material's detail screen. initData fetches the material, fetches its
 * revue when one is set, then loads related materials by revue id or by a random keyword, and
 * preloads header and list images with Glide. The loading indicator is hidden by whichever path
 * ends the load, and hasHeaderImage decides which path that is. Adding or removing a collection
 * posts to the API, logs an Adjust event, refetches the collection list into DataRepository and
 * recomputes isCollected before emitting a result event. materialDetail and materialId come from
 * initData, so it must run before the other calls.
 */
package jp.jallanor.features.reading

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import jp.jallanor.apis.Result
import jp.jallanor.base.BaseViewModel
import jp.jallanor.models.CollectionRequestModel
import jp.jallanor.models.CollectionResponseModel
import jp.jallanor.models.CollectionType
import jp.jallanor.models.GetCollectionListResponseModel
import jp.jallanor.models.ReadingMaterialDetailResponseModel
import jp.jallanor.models.ReadingMaterialResponseModel
import jp.jallanor.models.RevueResponseModel
import jp.jallanor.repositories.ApiRepository
import jp.jallanor.repositories.DataRepository
import jp.jallanor.utils.AdjustConstants
import jp.jallanor.utils.Constants
import jp.jallanor.utils.Event
import jp.jallanor.utils.buildDynamicShortLink
import kotlinx.coroutines.launch
import kotlin.random.Random

class ReadingViewModel : BaseViewModel() {

    /**
     * Null until initData succeeds; loadRelated and the collection analytics read it through
     * null-safe calls with empty-string fallbacks.
     */
    var materialDetail: ReadingMaterialDetailResponseModel? = null
    /**
     * Holds the last related-materials response, including one whose list is empty.
     */
    var relatedMaterials: ReadingMaterialResponseModel? = null
    /**
     * Set by initData; the fragment clears it once the header image has loaded and the loading
     * indicator is hidden. While true, the success paths in loadRelated and preloadImages leave
     * the loading indicator showing.
     */
    var hasHeaderImage = false

    val shortLinkEvent = MutableLiveData<Event<String>>()
    val linkErrorEvent = MutableLiveData<Event<Unit>>()
    val collectionResultEvent = MutableLiveData<Event<Constants.CollectionResponsesResult>>()

    /**
     * Only the collection add, remove and refresh paths post to this.
     */
    val errorEvent = MutableLiveData<Event<Result.Error>>()
    var revue: RevueResponseModel? = null
    /**
     * Keyed by readingMaterialId as a string, with a height/width ratio as the value: a 400-wide,
     * 600-high bitmap stores 1.5.
     */
    val progressMap = mutableMapOf<String, Double>()
    /**
     * Assigned inside initData's apiCall, before the request is sent; used for the collected-state
     * check and as the analytics id.
     */
    var materialId = ""
    val emptyEvent = MutableLiveData<Event<Unit>>()

    /**
     * Starts one Glide bitmap request per item, so callbacks can arrive in any order; only the one
     * for the list's first image ends the loading state.
     */
    private fun preloadImages(context: Context, materials: List<ReadingMaterialResponseModel.ReadingMaterial>) {
        materials.forEach { item ->
            Glide.with(context)
                .asBitmap()
                .load(item.smallUrl)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        // Kept for the related list screen, which sizes its cards by this ratio.
                        progressMap[item.readingMaterialId.toString()] =
                            resource.height.toDouble() / resource.width.toDouble()
                        // Matches by URL rather than position, so an item sharing index 0's
                        // smallUrl gets index 0 too and can also hide the loading indicator.
                        val itemIndex = materials.indexOfFirst {
                            it.smallUrl == item.smallUrl
                        }
                        if (itemIndex == 0) {
                            if (!hasHeaderImage) hideLoading()
                        }
                    }

                    // Nothing keeps the bitmap, so there is nothing to release when the load is
                    // cleared.
                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                })
        }
    }

    val isCollected = MutableLiveData(false)

    /**
     * Compares ids as strings and also requires the READING content type; a null cache or
     * collection gives false.
     */
    fun updateCollectedState(readingMaterialId: String) {
        isCollected.value = DataRepository.collectionResponse?.collection?.any {
            it.data.readingMaterialId.toString() == readingMaterialId && it.content_type == CollectionType.READING.appTypeValue
        } ?: false
    }

    /**
     * Written only through setLoginStatus.
     */
    var loginStatus = ApiRepository.LoginStatus.NO_LOGIN
        private set

    fun setLoginStatus(status: ApiRepository.LoginStatus) {
        loginStatus = status
    }

    /**
     * Prefers the material's revueId and falls back to the name of a random keywordBlock entry, so
     * repeated calls can query different keywords. randomOrNull gives null for an empty block,
     * which leads to the no-request branch.
     */
    fun loadRelated(context: Context) {
        val revueId = materialDetail?.revueId
        val keyword = materialDetail?.keywordBlock?.randomOrNull(Random)?.data?.name

        // An empty revueId counts as absent, just like null.
        if (!revueId.isNullOrEmpty()) {
            runPipeline(false, apiCall = {
                ApiRepository.getReadingMaterials(revueId = revueId)
            }, onError = {
                hideLoading()
            }, onSuccess = {
                relatedMaterials = it
                val readingMaterial = it.readingMaterial

                if (readingMaterial.isNullOrEmpty()) {
                    // emptyEvent fires on every success path and when no query is possible, so
                    // observers get it whether or not the list is empty.
                    emptyEvent.value = Event(Unit)
                    if (!hasHeaderImage) hideLoading()
                } else {
                    // With results, the loading indicator stays up until the first image arrives
                    // in preloadImages.
                    preloadImages(context, readingMaterial)
                    emptyEvent.value = Event(Unit)
                }
            })
        } else if (!keyword.isNullOrEmpty()) {
            // Same handling as the revue branch, but querying by keyword.
            runPipeline(false, apiCall = {
                ApiRepository.getReadingMaterials(keyword = keyword)
            }, onError = {
                hideLoading()
            }, onSuccess = {
                relatedMaterials = it
                val readingMaterial = it.readingMaterial
                if (readingMaterial.isNullOrEmpty()) {
                    emptyEvent.value = Event(Unit)
                    if (!hasHeaderImage) hideLoading()
                } else {
                    preloadImages(context, readingMaterial)
                    emptyEvent.value = Event(Unit)
                }
            })
        } else {
            // Neither revueId nor keyword: no request is sent, so the empty state is emitted
            // directly.
            emptyEvent.value = Event(Unit)
            if (!hasHeaderImage) hideLoading()
        }
    }

    /**
     * Posts a one-element list. On success it picks the membership or feature event name from
     * readingStatus, then refreshes through updateCollection with isPostCollection set.
     */
    fun postCollection(context: Context, collection: CollectionRequestModel.Collection) {
        runPipelineWithBlockLoading(apiCall = {
            ApiRepository.postCollection(listOf(collection))
        }, onError = {
            errorEvent.value = Event(it)
            hideProgressEvent()
        }, onSuccess = {
            val eventName = if (materialDetail?.readingStatus == "membership") {
                "readingdetail_membersonly_collection_add"
            } else {
                "readingdetail_feature_collection_add"
            }
            AdjustConstants.addAdjustEvent(
                context,
                eventName,
                arrayOf(
                    "id" to materialId,
                    "title" to (materialDetail?.title ?: ""),
                    "layout_kind" to (materialDetail?.layoutKind ?: "")
                )
            )
            updateCollection(it, true)
        })
    }

    /**
     * Mirrors postCollection for removal and passes false, which changes how NOT_EXIST is
     * reported.
     */
    fun postDeleteCollection(context: Context, collection: CollectionRequestModel.Collection) {
        runPipelineWithBlockLoading(apiCall = {
            ApiRepository.postDeleteCollection(listOf(collection))
        }, onError = {
            errorEvent.value = Event(it)
            hideProgressEvent()
        }, onSuccess = {
            val eventName = if (materialDetail?.readingStatus == "membership") {
                "readingdetail_membersonly_collection_del"
            } else {
                "readingdetail_feature_collection_del"
            }
            AdjustConstants.addAdjustEvent(
                context,
                eventName,
                arrayOf(
                    "id" to materialId,
                    "title" to (materialDetail?.title ?: ""),
                    "layout_kind" to (materialDetail?.layoutKind ?: "")
                )
            )
            updateCollection(it, false)
        })
    }

    /**
     * Replaces the shared DataRepository collection cache with a fresh list, recomputes
     * isCollected, then maps the result string of resultList[0] to an event. It reads only the
     * first entry, so the response must carry at least one.
     */
    fun updateCollection(
        responseModel: CollectionResponseModel,
        isPostCollection: Boolean,
    ) {
        runPipelineWithBlockLoading(true, apiCall = {
            ApiRepository.getCollectionList()
        }, onError = {
            errorEvent.value = Event(it)
            hideProgressEvent()
        }, onSuccess = { response: GetCollectionListResponseModel ->
            DataRepository.collectionResponse = response
            updateCollectedState(materialId)
            responseModel.resultList[0].result.let {
                // A result string that matches no branch emits no event, but the progress
                // indicator is still hidden.
                when (it) {
                    Constants.CollectionResponsesResult.DELETED.content -> {
                        collectionResultEvent.value =
                            Event(Constants.CollectionResponsesResult.DELETED)
                    }

                    Constants.CollectionResponsesResult.DUPLICATED.content -> {
                        collectionResultEvent.value =
                            Event(Constants.CollectionResponsesResult.DUPLICATED)
                    }

                    Constants.CollectionResponsesResult.EXPIRED.content -> {
                        collectionResultEvent.value =
                            Event(Constants.CollectionResponsesResult.EXPIRED)
                    }

                    // The meaning depends on direction: removing an item that no longer exists is
                    // reported as DELETED, while adding one that does not exist is reported as
                    // EXPIRED.
                    Constants.CollectionResponsesResult.NOT_EXIST.content -> {
                        if (!isPostCollection) {
                            collectionResultEvent.value =
                                Event(Constants.CollectionResponsesResult.DELETED)
                        } else {
                            collectionResultEvent.value =
                                Event(Constants.CollectionResponsesResult.EXPIRED)
                        }
                    }
                }
            }
            hideProgressEvent()
        }, null, false, true, true)
    }

    /**
     * materialId and showLoading are set inside apiCall, so they take effect only when the
     * pipeline actually runs the request.
     */
    fun initData(context: Context, id: String) {
        runPipeline(false, apiCall = {
            materialId = id
            showLoading()
            ApiRepository.getReadingMaterialById(id)
        }, onError = {
            hideLoading()
        }, onSuccess = {
            materialDetail = it

            val currentLayoutKind =
                ReadingFragment.LayoutKind.values().firstOrNull { layoutKind ->
                    layoutKind.layoutKind == it.layoutKind
                }

            if (currentLayoutKind?.hasHeaderThumbnail() == true &&
                it.largeUrl.isNotEmpty()
            ) {
                // Set only when the material's layoutKind matches a LayoutKind that has a header
                // thumbnail and largeUrl is non-empty; an unknown layoutKind leaves it false.
                hasHeaderImage = true
            }

            val revueId = it.revueId
            if (revueId.isNullOrEmpty()) {
                // No revue to fetch, so related materials load right away.
                loadRelated(context)
            } else {
                // Related materials wait for the revue response. loadRelated still takes its id
                // from materialDetail.revueId, so revue is only stored here for other readers.
                runPipeline(false, apiCall = {
                    ApiRepository.getRevueById(revueId, "all")
                }, onError = {
                    hideLoading()
                }, onSuccess = {
                    revue = it
                    loadRelated(context)
                }, null, true)
            }

            Glide.with(context)
                .asBitmap()
                .load(materialDetail?.largeUrl)
                .into(object : CustomTarget<Bitmap>() {
                    // This header load runs alongside the revue and related requests and does not
                    // touch the loading indicator.
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?,
                    ) {
                        // The decoded header is cached on materialDetail as a drawable.
                        materialDetail?.headerThumbnail = BitmapDrawable(resource)
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {}
                })
        }, null, true)
    }

    /**
     * Runs in viewModelScope, so it is cancelled with the view model. Any result other than
     * Success goes to linkErrorEvent, and loading is hidden on both branches before the event is
     * emitted.
     */
    fun getLink(deepLink: Uri, title: String) {
        viewModelScope.launch {
            showLoading()
            val result = buildDynamicShortLink(deepLink, title)
            if (result is jp.jallanor.utils.Result.Success) {
                hideLoading()
                shortLinkEvent.value = Event(result.data)
            } else {
                hideLoading()
                linkErrorEvent.value = Event(Unit)
            }
        }
    }
}
