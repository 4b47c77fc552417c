/*
 * Backs the star detail screen. It loads a star profile and hands its large image to
 * StarImageTarget. It loads tellafen and then reading materials into one
 * PerformanceStarDetailInfoModel, and it adds or removes the star as a collection entry. Both the
 * add and the delete chain go request, then analytics event, then getCollectionList, which
 * refreshes DataRepository.collectionResponse, recomputes isCollected and emits a
 * collectionResult. starName is filled only by getStarById and is read by both success handlers,
 * so analytics get an empty name if the profile has not loaded yet.
 */
package jp.jallanor.features.performance_star.star.star_detail

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.bumptech.glide.Glide

import imagetarget.ReadingMaterialImageTarget
import imagetarget.StarImageTarget

import jp.jallanor.apis.Result
import jp.jallanor.base.BaseViewModel
import jp.jallanor.models.CollectionRequestModel
import jp.jallanor.models.CollectionResponseModel
import jp.jallanor.models.CollectionType
import jp.jallanor.models.PerformanceStarDetailInfoModel
import jp.jallanor.models.TellafenResponseModel
import jp.jallanor.models.StarProfile
import jp.jallanor.repositories.ApiRepository
import jp.jallanor.repositories.DataRepository
import jp.jallanor.utils.AdjustConstants
import jp.jallanor.utils.Constants
import jp.jallanor.utils.Event

class PerformanceStarDetailViewModel : BaseViewModel() {

    /**
     * Set from the profile name on a successful getStarById, or to an empty string when that name
     * is null; sent as the "name" property of both collection analytics events.
     */
    private var starName = ""

    /**
     * Emitted directly by getTellafen only when there are no reading materials; otherwise the
     * model goes to ReadingMaterialImageTarget together with this view model.
     */
    val starDetailEvent = MutableLiveData<Event<PerformanceStarDetailInfoModel>>()

    var tellafen: MutableList<TellafenResponseModel.Revue> = ArrayList()
    var displayedTellafen: MutableList<TellafenResponseModel.Revue> = ArrayList()

    /**
     * Starts false and is changed only through updateCollectedState.
     */
    val isCollected = MutableLiveData(false)

    val valueMap = mutableMapOf<String, Double>()

    /**
     * Carries the outcome of the last add or delete, mapped from the first result string of that
     * request's response.
     */
    val collectionResult = MutableLiveData<Event<Constants.CollectionResponsesResult>>()

    val errorEvent = MutableLiveData<Event<Result.Error>>()

    /**
     * Loading is shown inside apiCall, so it appears only once the request runs. An error hides
     * it, but success leaves it shown and passes the bitmap request, this view model, the context,
     * the id and the profile on to StarImageTarget.
     */
    fun getStarById(context: Context, starId: String) {
        runPipeline(
            showProgressDialog = false,
            apiCall = {
                showLoading()
                ApiRepository.getStarById(starId)
            },
            onError = {
                hideLoading()
            },
            onSuccess = {
                starName = it.name ?: ""
                val loadedResource = Glide.with(context).asBitmap()
                    .load(it.largeUrl)
                loadedResource.into(
                    StarImageTarget(
                        viewModel = this@PerformanceStarDetailViewModel,
                        context = context,
                        starId = starId,
                        starProfile = it
                    )
                )
            }
        )
    }

    fun getTellafen(context: Context, starId: String, starProfile: StarProfile) {
        // Reading materials are requested only after tellafen succeed, and both responses go into
        // one model. A failure in either hides loading without emitting anything.
        runPipeline(
            showProgressDialog = false,
            apiCall = {
                ApiRepository.getTellafen(emptyList(), starId, null, null, null, emptyList(), null)
            },
            onError = {
                hideLoading()
            },
            onSuccess = {
                val tellafenResponseModel = it
                runPipeline(
                    showProgressDialog = false,
                    apiCall = {
                        ApiRepository.getReadingMaterials(null, emptyList(), emptyList(), null, null, starId, null, null, null)
                    },
                    onError = {
                        hideLoading()
                    },
                    onSuccess = {
                        val performanceStarDetailInfoModel =
                            PerformanceStarDetailInfoModel(
                                starProfile,
                                tellafenResponseModel,
                                it
                            )

                        if (!it.readingMaterial.isNullOrEmpty()) {
                            // Each reading material gets its own target, and all of them share the
                            // same model; no event is emitted or loading hidden in this branch.
                            performanceStarDetailInfoModel.readingMaterialResponseModel?.readingMaterial?.forEach { rMaterials ->
                                Glide.with(context).asBitmap()
                                    .load(rMaterials.smallUrl)
                                    .into(
                                        ReadingMaterialImageTarget(
                                            viewModel = this@PerformanceStarDetailViewModel,
                                            readingMaterial = rMaterials,
                                            starDetailInfoModel = performanceStarDetailInfoModel
                                        )
                                    )
                            }
                        } else {
                            // A null or empty reading material list emits the combined model at
                            // once and ends loading.
                            starDetailEvent.value = Event(performanceStarDetailInfoModel)
                            hideLoading()
                        }
                    }
                )
            }
        )
    }

    /**
     * The response passed in must hold at least one element in resultList, and it must be a
     * CollectionResultList; otherwise the index or the cast throws inside onSuccess.
     */
    fun getCollectionList(
        starId: String,
        collectionResponse: CollectionResponseModel,
        isPostCollection: Boolean
    ) {
        // The refreshed list is stored globally before the result is mapped, so isCollected
        // reflects the server state even when the result string matches no branch; progress is
        // hidden on every path.
        runPipelineWithBlockLoading(
            true,
            apiCall = {
                ApiRepository.getCollectionList()
            },
            onError = { error ->
                errorEvent.value = Event(error)
                hideProgressEvent()
            },
            onSuccess = {
                DataRepository.collectionResponse = it
                updateCollectedState(starId)
                ((collectionResponse.resultList[0] as CollectionResponseModel.CollectionResultList).result).let { result ->
                    if (result == Constants.CollectionResponsesResult.DELETED.content) {
                        collectionResult.value = (
                            Event(Constants.CollectionResponsesResult.DELETED))
                    } else if (result == Constants.CollectionResponsesResult.DUPLICATED.content) {
                        collectionResult.value = (
                            Event(Constants.CollectionResponsesResult.DUPLICATED))
                    } else if (result == Constants.CollectionResponsesResult.EXPIRED.content) {
                        collectionResult.value = (
                            Event(Constants.CollectionResponsesResult.EXPIRED))
                    } else if (result == Constants.CollectionResponsesResult.NOT_EXIST.content) {
                        // NOT_EXIST depends on the caller: after a delete (false) it reads as
                        // DELETED, and after an add (true) it reads as EXPIRED. Any other string
                        // emits no collectionResult.
                        if (!isPostCollection)
                            collectionResult.value = (
                                Event(Constants.CollectionResponsesResult.DELETED))
                        else
                            collectionResult.value = (
                                Event(Constants.CollectionResponsesResult.EXPIRED))
                    }
                }

                hideProgressEvent()
            },
            showErrorDialog = true,
            showNetworkErrorDialog = true
        )
    }

    /**
     * True only for an entry whose data id equals id and whose content_type is the star type; an
     * entry with id "42" but another content type gives false for "42". A null response or null
     * collection gives false.
     */
    fun updateCollectedState(id: String) {
        val isCollected = DataRepository.collectionResponse?.collection?.any {
            it.data.id == id && it.content_type == CollectionType.STAR.appTypeValue
        } ?: false
        this.isCollected.value = isCollected
    }

    /**
     * Shows the blocking progress from the favourite tap on; the add or delete chain hides it
     * when it ends.
     */
    fun resetState() {
        showProgressEvent()
    }

    /**
     * Blocking loading is requested; success continues into analytics and the list refresh, and
     * failure emits the error and hides progress.
     */
    fun postCollection(context: Context, starId: String) {
        runPipelineWithBlockLoading(
            true,
            apiCall = { postCollectionRequest(CollectionRequestModel.Collection(CollectionType.STAR.appTypeValue, starId)) },
            onError = { postCollectionFailure(it) },
            onSuccess = { postCollectionSuccess(context, starId, it) }
        )
    }

    /**
     * Same chain as postCollection, but it calls the delete endpoint and refreshes with
     * isPostCollection false.
     */
    fun postDeleteCollection(context: Context, starId: String) {
        runPipelineWithBlockLoading(
            true,
            apiCall = { postDeleteCollectionRequest(CollectionRequestModel.Collection(CollectionType.STAR.appTypeValue, starId)) },
            onError = { postDeleteCollectionFailure(it) },
            onSuccess = { postDeleteCollectionSuccess(context, starId, it) }
        )
    }

    /**
     * Wraps the single collection in a one-element list, the shape the repository call takes.
     */
    suspend fun postCollectionRequest(collection: CollectionRequestModel.Collection): Result<CollectionResponseModel> {
        return ApiRepository.postCollection(listOf(collection))
    }

    fun postCollectionSuccess(context:Context, starId: String, baseResponse: CollectionResponseModel) {
        val properties: Array<Pair<String, String>> = arrayOf(
            Pair("id", starId),
            Pair("name",starName)
        )
        // The refresh starts only after the analytics event has been logged, and true marks it as
        // an add for the NOT_EXIST mapping.
        AdjustConstants.addAdjustEvent(context,"stardetail_collection_add",properties)
        getCollectionList(starId, baseResponse, true)
    }

    /**
     * Hides the progress shown by resetState, because no list refresh follows a failed add.
     */
    fun postCollectionFailure(error: Result.Error) {
        errorEvent.value = Event(error)
        hideProgressEvent()
    }

    suspend fun postDeleteCollectionRequest(collection: CollectionRequestModel.Collection): Result<CollectionResponseModel> {
        return ApiRepository.postDeleteCollection(listOf(collection))
    }

    fun postDeleteCollectionSuccess(context:Context, starId: String, baseResponse: CollectionResponseModel) {
        val properties: Array<Pair<String, String>> = arrayOf(
            Pair("id", starId),
            Pair("name",starName)
        )
        AdjustConstants.addAdjustEvent(context,"stardetail_collection_del",properties)
        // Passing false makes a NOT_EXIST result report DELETED rather than EXPIRED.
        getCollectionList(starId, baseResponse,false)
    }

    /**
     * Mirrors postCollectionFailure: emits the error and ends the blocking progress without
     * refreshing the list.
     */
    fun postDeleteCollectionFailure(error: Result.Error) {
        errorEvent.value = Event(error)
        hideProgressEvent()
    }
}
