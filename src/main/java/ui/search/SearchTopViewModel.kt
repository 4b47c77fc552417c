package ui.search

import android.content.Context
import androidx.lifecycle.MutableLiveData
import jp.jallanor.base.BaseViewModel
import jp.jallanor.features.search.GetNewsErrorHandler
import jp.jallanor.features.search.GetNewsSuccessHandler
import jp.jallanor.features.search.GetReadingMaterialErrorHandler
import jp.jallanor.features.search.GetReadingMaterialSuccessHandler
import jp.jallanor.features.search.GetStarsByGroupErrorHandler
import jp.jallanor.features.search.GetStarsByGroupSuccessHandler
import jp.jallanor.features.search.GetTellafenErrorHandler
import jp.jallanor.features.search.GetTellafenSuccessHandler
import jp.jallanor.features.search.SearchTopFragment
import jp.jallanor.features.search.getNewsSuspend
import jp.jallanor.features.search.getReadingMaterialSuspend
import jp.jallanor.features.search.getStarsByGroupSuspend
import jp.jallanor.features.search.getTellafenSuspend
import jp.jallanor.models.CollectionModel
import jp.jallanor.models.NewsResponseModel
import jp.jallanor.models.ReadingMaterialResponseModel
import jp.jallanor.models.SearchHistory
import jp.jallanor.models.StarResponseModel
import jp.jallanor.models.TellafenResponseModel
import jp.jallanor.utils.Event
import jp.jallanor.utils.SharedPreferences

/**
 * State of the search screen: the chosen type and layout, the last word, the stored history and
 * one result event per search type. Each search answers through its Get* handlers.
 */
class SearchTopViewModel(val preferences: SharedPreferences) : BaseViewModel() {
    var selectedSearchType = SearchTopFragment.SearchType.TELLAFEN
        private set
    var layoutManagerType = SearchTopFragment.LayoutManagerType.LINEAR
        private set
    var searchWord: String = ""

    /** Newest first, as stored in the preferences. */
    var searchHistory: List<String> = preferences.searchHistory.searchHistory

    /** Fired once the fragment's pending adapters are to be shown. */
    val adaptersUpdated = MutableLiveData<Event<Unit>>()
    val newsResult = MutableLiveData<Event<NewsResponseModel>>()
    val starResult = MutableLiveData<Event<StarResponseModel>>()
    val tellafenResult = MutableLiveData<Event<TellafenResponseModel>>()
    val readingResult = MutableLiveData<Event<List<CollectionModel>>>()

    /** The reading materials of the last search and their image height/width ratios by id (-1.0 = failed). */
    @JvmField
    var readingMaterials: List<ReadingMaterialResponseModel.ReadingMaterial>? = null
    @JvmField
    var imageRatios: MutableMap<String, Double> = mutableMapOf()

    fun setSearchType(type: SearchTopFragment.SearchType) {
        selectedSearchType = type
    }

    fun setSearchType(type: SearchTopFragment.LayoutManagerType) {
        layoutManagerType = type
    }

    /** Puts the word first in the history (once) and stores the history. */
    fun saveSearchWord(word: String) {
        searchHistory = listOf(word) + searchHistory.filter { it != word }
        preferences.searchHistory = SearchHistory(searchHistory)
    }

    fun getTellafen(word: String) {
        runPipeline(
            apiCall = { getTellafenSuspend(word) },
            onError = GetTellafenErrorHandler,
            onSuccess = GetTellafenSuccessHandler(this, word)
        )
    }

    fun getStarsByGroup(word: String) {
        runPipeline(
            apiCall = { getStarsByGroupSuspend(word) },
            onError = GetStarsByGroupErrorHandler,
            onSuccess = GetStarsByGroupSuccessHandler(this, word)
        )
    }

    fun getNews(word: String) {
        runPipeline(
            apiCall = { getNewsSuspend(word) },
            onError = GetNewsErrorHandler,
            onSuccess = GetNewsSuccessHandler(this, word)
        )
    }

    /** Loading stays on until every image ratio is known (refresh) or the request fails. */
    fun getReadingMaterial(word: String, context: Context) {
        runPipeline(
            showProgressDialog = false,
            apiCall = { getReadingMaterialSuspend(this@SearchTopViewModel, word) },
            onError = GetReadingMaterialErrorHandler(this),
            onSuccess = GetReadingMaterialSuccessHandler(this, word, context)
        )
    }

    /** Gives each material its loaded ratio; a failed load keeps the default. */
    fun applyImageRatios() {
        readingMaterials?.forEach { material ->
            val ratio = imageRatios[material.readingMaterialId.toString()]
            if (ratio != null && ratio > 0) material.imageAspect = ratio
        }
    }

    /** Posts the reading materials as collection rows and ends the loading. */
    fun refresh() {
        val rows = ReadingMaterialResponseModel(readingMaterials?.size, readingMaterials)
            .getDataAsCollectionReading().map { it.toCollectionModel() }
        readingResult.value = Event(rows)
        hideLoading()
    }
}
