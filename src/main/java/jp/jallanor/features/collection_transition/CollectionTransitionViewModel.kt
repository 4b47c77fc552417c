/*
 * Decides where the collection transition screen goes next. For a logged-in user it fetches the
 * server collection list into DataRepository and then emits either a one-time welcome event,
 * recorded in SharedPreferences, or a navigate event. An upload converts every local Realm
 * collection item into a request item and posts them. On success it deletes the local items and
 * re-runs the fetch, so that path also ends in welcome or navigate. Fetch failures surface on
 * collectionErrorEvent and upload failures on serverErrorEvent.
 */
package jp.jallanor.features.collection_transition

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import jp.jallanor.apis.Result
import jp.jallanor.base.BaseViewModel
import jp.jallanor.database.RealmManager
import jp.jallanor.models.CollectionInnerModel
import jp.jallanor.models.CollectionRequestModel
import jp.jallanor.models.CollectionType
import jp.jallanor.models.GetCollectionListResponseModel
import jp.jallanor.repositories.ApiRepository
import jp.jallanor.repositories.DataRepository
import jp.jallanor.utils.Event
import jp.jallanor.utils.SharedPreferences

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class CollectionTransitionViewModel : BaseViewModel() {
    val welcomeEvent = MutableLiveData<Event<Unit>>()
    val navigateEvent = MutableLiveData<Event<Unit>>()
    val serverErrorEvent = MutableLiveData<Event<Result.Error>>()
    val collectionErrorEvent = MutableLiveData<Event<Result.Error>>()

    // Failed uploads so far; the third offers deleting the local collection
    var count = 0
    var welcomeFlag = false
    // Set when this screen opened the login, so its RESULT_OK goes on to the upload
    var loginRequested = false

    /**
     * Runs after a successful upload: the local items are wiped first, so the refetch that follows
     * moves the screen on.
     */
    fun clearCollection(context: Context) {
        RealmManager.INSTANCE.deleteAllCollection()
        getCollectionList(context)
    }

    /**
     * コレクションリストを取得
     */
    fun getCollectionList(context: Context) {
        // Logged-out users skip the fetch, so DataRepository.collectionResponse is not refreshed
        // on this path.
        if (!ApiRepository.isLoggedIn()) {
            hideProgressEvent()
            checkWelcomeFlag(context)
            return
        }

        val getCollectionListTask: suspend CoroutineScope.() -> Result<GetCollectionListResponseModel> = {
            ApiRepository.getCollectionList()
        }

        // onSuccess shows progress before the welcome check; only the welcome branch hides it
        // again.
        runPipeline(
            true,
            getCollectionListTask,
            onError = { collectionErrorEvent.value = Event(it) },
            onSuccess = { data: GetCollectionListResponseModel ->
                showProgressEvent()
                DataRepository.collectionResponse = data
                checkWelcomeFlag(context)
            },
            showErrorDialog = true,
            showNetworkErrorDialog = true
        )
    }

    fun checkWelcomeFlag(context: Context) {
        // The flag is written before the event is emitted, so any later call takes the navigate
        // branch even if the welcome screen was never finished.
        if (!SharedPreferences(context).welcomeDisplayedFlag) {
            SharedPreferences(context).welcomeDisplayedFlag = true
            welcomeEvent.value = Event(Unit)
            hideProgressEvent()
        } else {
            // Progress is left showing here.
            navigateEvent.value = Event(Unit)
        }
    }

    /**
     * The login opened from this screen succeeded: the collection is uploaded as the login layout's
     * button would.
     */
    fun onResultOk(context: Context) {
        // A RESULT_OK that this screen did not request is ignored, and the reset stops a repeated
        // RESULT_OK from uploading twice.
        if (loginRequested) {
            loginRequested = false
            postCollectionToServer(context)
        }
    }

    fun postCollectionToServer(context: Context) {
        showProgressEvent()
        viewModelScope.launch {
            // Each item's model must be the subtype matching its type, or the cast throws; an
            // empty local collection still posts an empty list.
            val collections = RealmManager.INSTANCE.collectionModelList.map {
                when (it.type) {
                    CollectionType.STAR -> CollectionRequestModel.Collection(
                        type = CollectionType.STAR.appTypeValue,
                        contentId = (it.model as CollectionInnerModel.CollectionStar).id
                    )
                    CollectionType.READING -> CollectionRequestModel.Collection(
                        type = CollectionType.READING.appTypeValue,
                        contentId = (it.model as CollectionInnerModel.CollectionReading).id
                    )
                    CollectionType.REVUE -> CollectionRequestModel.Collection(
                        type = CollectionType.REVUE.appTypeValue,
                        contentId = (it.model as CollectionInnerModel.CollectionRevue).id
                    )
                    // News items send their URL instead of an id.
                    CollectionType.NEWS -> CollectionRequestModel.Collection(
                        type = CollectionType.NEWS.appTypeValue,
                        contentUrl = (it.model as CollectionInnerModel.CollectionNews).url
                    )
                }
            }
            val result = ApiRepository.postCollection(collections)
            if (result is Result.Success) {
                clearCollection(context)
            } else if (result is Result.Error) {
                hideProgressEvent()
                serverErrorEvent.value = Event(result)
            } else {
                hideProgressEvent()
            }
        }
    }
}
