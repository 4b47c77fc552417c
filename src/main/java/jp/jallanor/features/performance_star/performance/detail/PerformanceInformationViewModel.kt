/*
 * Backs a revue detail screen. It loads a revue, then its news, then its reading materials, starts
 * an image load for each material, and adds or removes the revue from the user's collection.
 * loadRevue clears all per-revue state and runs three nested pipelines, each started only from the
 * previous one's success callback. postCollection and postDeleteCollection hand their response to
 * getCollectionList, which refreshes DataRepository.collectionResponse, recomputes isCollected and
 * emits a collectionResult event. prepareCollectionRequest shows the blocking progress that the
 * error callbacks and getCollectionList later hide.
 */
package jp.jallanor.features.performance_star.performance.detail

import android.content.Context
import androidx.lifecycle.MutableLiveData
import performance.detail.callbacks.ReadingMaterialImageTarget
import com.bumptech.glide.Glide
import jp.jallanor.apis.Result
import jp.jallanor.base.BaseViewModel
import jp.jallanor.models.CollectionInnerModel
import jp.jallanor.models.CollectionRequestModel
import jp.jallanor.models.CollectionResponseModel
import jp.jallanor.models.CollectionType
import jp.jallanor.models.NewsResponseModel
import jp.jallanor.models.ReadingMaterialResponseModel
import jp.jallanor.models.RevueResponseModel
import jp.jallanor.repositories.ApiRepository
import jp.jallanor.repositories.DataRepository
import jp.jallanor.utils.AdjustConstants
import jp.jallanor.utils.Constants
import jp.jallanor.utils.Event

class PerformanceInformationViewModel :
    BaseViewModel() {
    var pageNumber = 0
    /**
     * Set inside the first apiCall of loadRevue, not when loadRevue is entered. getCollectionList
     * and the collection event parameters read it.
     */
    var revueId = ""
    var revueResponse: RevueResponseModel? = null
    var newsList = mutableListOf<NewsResponseModel.News>()
    /**
     * Assigned only when the reading-materials call succeeds, so reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var readingMaterialResponse: ReadingMaterialResponseModel
    /**
     * Emitted once per loadRevue when no reading material with a non-empty group category is left
     * after filtering.
     */
    @JvmField
    val emptyReadingEvent: MutableLiveData<Event<Unit>> = MutableLiveData()
    val isCollected: MutableLiveData<Boolean> = MutableLiveData(false)
    val collectionResult: MutableLiveData<Event<Constants.CollectionResponsesResult>> = MutableLiveData()
    @JvmField
    var readingMaterials: List<ReadingMaterialResponseModel.ReadingMaterial> = emptyList()
    var collectionReadings: List<CollectionInnerModel.CollectionReading> = emptyList()
    /**
     * Keyed by the string form of readingMaterialId: id 42 gives key "42". loadRevue clears it
     * before each load.
     */
    @JvmField
    var imageAspectRatios: MutableMap<String, Double> = mutableMapOf()
    val errorEvent = MutableLiveData<Event<Result.Error>>()

    /**
     * Gives true only when the cached collection has an entry whose data.id equals id and whose
     * content type is the revue type. A null cache or null collection gives false.
     */
    fun updateCollectedState(id: String) {
        val response = DataRepository.collectionResponse
        isCollected.value = (response?.collection?.any { collection ->
            collection.data.id == id &&
                    collection.content_type == CollectionType.REVUE.appTypeValue
        } ?: false)
    }

    /**
     * Rebuilds the whole list from readingMaterials on each call. Null fields become "" or empty
     * lists, and infoCategory is always empty.
     */
    fun buildCollectionReadings() {
        collectionReadings = readingMaterials.map { item ->
            val reading = CollectionInnerModel.CollectionReading(
                id = item.readingMaterialId?.toString() ?: "",
                title = item.title,
                imageUrl = item.smallUrl,
                groupCategory = item.groupCategory ?: emptyList(),
                postDate = item.post_date,
                revueName = item.revueName ?: emptyList(),
                readingStatus = item.readingStatus ?: "",
                revueId = item.revueId ?: "",
                infoCategory = emptyList()
            )
            // A null readingMaterialId makes the key "null". A missing entry falls back to 0.0.
            val aspect = imageAspectRatios["${item.readingMaterialId}"] ?: 0.0
            // Only a positive ratio overrides the reading's default imageAspect. With 1.5 stored,
            // imageAspect becomes 1.5; with 0.0 it stays unchanged.
            if (aspect > 0.0) {
                reading.imageAspect = aspect
            }
            reading
        }
    }

    /**
     * data is the add or delete response, and the result string of its first resultList entry
     * selects the event. That entry must exist and be a CollectionResultList, or the index and
     * cast throw. The collection list is fetched again first, so isCollected reflects the server
     * state before the event fires.
     */
    fun getCollectionList(
        data: CollectionResponseModel,
        isPostCollection: Boolean
    ) {
        runPipelineWithBlockLoading(
            showProgressDialog = true,
            apiCall = {
                ApiRepository.getCollectionList()
            },
            onError = {
                errorEvent.value = Event(it)
                hideProgressEvent()
            },
            onSuccess = {
                DataRepository.collectionResponse = it
                updateCollectedState(revueId)
                val response = (data.resultList[0] as CollectionResponseModel.CollectionResultList).result
                when (response) {
                    // Each known result string maps to the enum value with the same content.
                    Constants.CollectionResponsesResult.DELETED.content -> {
                        collectionResult.value = Event(Constants.CollectionResponsesResult.DELETED)
                    }

                    Constants.CollectionResponsesResult.DUPLICATED.content -> {
                        collectionResult.value = Event(Constants.CollectionResponsesResult.DUPLICATED)
                    }

                    Constants.CollectionResponsesResult.EXPIRED.content -> {
                        collectionResult.value = Event(Constants.CollectionResponsesResult.EXPIRED)
                    }

                    // NOT_EXIST is reported as DELETED after a delete and as EXPIRED after an add.
                    // A result string that matches no branch emits no event, but the progress is
                    // still hidden.
                    Constants.CollectionResponsesResult.NOT_EXIST.content -> {
                        if (isPostCollection.not()) {
                            collectionResult.value = Event(Constants.CollectionResponsesResult.DELETED)
                        } else {
                            collectionResult.value = Event(Constants.CollectionResponsesResult.EXPIRED)
                        }
                    }
                }
                hideProgressEvent()
            },
            showErrorDialog = true,
            showNetworkErrorDialog = true
        )
    }

    /**
     * The reset runs before any request, so a previous revue's news, materials and ratios are not
     * left in place while the new load runs.
     */
    fun loadRevue(context: Context, revueId: String) {
        // pageNumber is only reset here.
        pageNumber = 0
        revueResponse = null
        newsList = mutableListOf()
        readingMaterials = emptyList()
        imageAspectRatios.clear()

        // An error at any of the three stages hides the loading state and stops the chain, because
        // the later calls start only on success.
        runPipeline(
            showProgressDialog = false,
            apiCall = {
                showLoading()
                this@PerformanceInformationViewModel.revueId = revueId
                ApiRepository.getRevueById(id = revueId, videoOption = "all")
            },
            onError = {
                hideLoading()
            },
            onSuccess = {
                revueResponse = it
                runPipeline(
                    showProgressDialog = false,
                    apiCall = {
                        ApiRepository.getNews(emptyList(), emptyList(), revueId, null)
                    },
                    onError = {
                        hideLoading()
                    },
                    onSuccess = {
                        newsList = it.news?.toMutableList() ?: mutableListOf()
                        runPipeline(
                            showProgressDialog = false,
                            apiCall = {
                                showLoading()
                                ApiRepository.getReadingMaterials(
                                    keyword = revueId
                                )
                            },
                            onError = {
                                hideLoading()
                            },
                            onSuccess = {
                                readingMaterialResponse = it
                                // Materials without a group category are dropped. When none is
                                // left, the load ends in the else branch below.
                                readingMaterials = it.readingMaterial
                                    .orEmpty()
                                    .filter { readingMaterial ->
                                        readingMaterial.groupCategory.isNullOrEmpty().not()
                                    }
                                if (readingMaterials.isNotEmpty()) {
                                    // One bitmap load per material, each with a target that gets
                                    // this view model and that material. Loading is not hidden on
                                    // this branch.
                                    readingMaterials.forEach { readingMaterial ->
                                        Glide.with(context)
                                            .asBitmap()
                                            .load(readingMaterial.smallUrl)
                                            .into(
                                                ReadingMaterialImageTarget(
                                                    this@PerformanceInformationViewModel,
                                                    readingMaterial
                                                )
                                            )
                                    }
                                } else {
                                    // The loading state is hidden here only when no reading
                                    // material with a group category came back.
                                    emptyReadingEvent.value = Event(Unit)
                                    // This is the only place in the chain where loading is hidden
                                    // after a successful load.
                                    hideLoading()
                                }
                            }
                        )
                    }
                )
            },
            showErrorAll = true
        )
    }

    /**
     * Shows the blocking progress from the collection tap on; the add or delete chain hides it
     * when it ends.
     */
    fun prepareCollectionRequest() {
        showProgressEvent()
    }

    /**
     * On success, records the "revue_detail_collection_add" event with the revue id and title
     * (empty when revueResponse is null), then refreshes with isPostCollection true. On failure,
     * it posts errorEvent and hides the progress shown by prepareCollectionRequest.
     */
    fun postCollection(
        collection: CollectionRequestModel.Collection,
        context: Context
    ) {
        runPipelineWithBlockLoading(
            showProgressDialog = true,
            apiCall = { ApiRepository.postCollection(listOf(collection)) },
            onError = {
                errorEvent.value = Event(it)
                hideProgressEvent()
            },
            onSuccess = {
                AdjustConstants.addAdjustEvent(
                    context = context,
                    token = "revue_detail_collection_add",
                    pairs = arrayOf(
                        "revue_id" to revueId,
                        "revue_name" to (revueResponse?.title ?: "")
                    )
                )
                getCollectionList(it, true)
            },
            showErrorAll = false
        )
    }

    /**
     * Mirrors postCollection with the delete call, the "revue_detail_collection_del" token and
     * isPostCollection false, so NOT_EXIST is reported as DELETED.
     */
    fun postDeleteCollection(
        collection: CollectionRequestModel.Collection,
        context: Context
    ) {
        runPipelineWithBlockLoading(
            showProgressDialog = true,
            apiCall = { ApiRepository.postDeleteCollection(listOf(collection)) },
            onError = {
                errorEvent.value = Event(it)
                hideProgressEvent()
            },
            onSuccess = {
                AdjustConstants.addAdjustEvent(
                    context = context,
                    token = "revue_detail_collection_del",
                    pairs = arrayOf(
                        "revue_id" to revueId,
                        "revue_name" to (revueResponse?.title ?: "")
                    )
                )
                getCollectionList(it, false)
            },
            showErrorAll = false
        )
    }
}
