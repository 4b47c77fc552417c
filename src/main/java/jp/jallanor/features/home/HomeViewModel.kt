/*
 * Gathers the data for the home screen by running API requests one after another and keeping each
 * result in a public field for the screen to read. getImportantNews is the full entry point. It
 * filters important news against entries saved in the local database, loads revue slides and
 * current-year tellafen, and optionally loads recommendations built from the saved interest
 * groups. It then hands off to getNews, which loads the general lists and, when its last request
 * succeeds, clears loading and posts performanceReady. Each request starts from the previous one's
 * success callback, so the fields fill in a fixed order and a failure stops the rest of the chain.
 */
package jp.jallanor.features.home

import android.content.Context
import androidx.lifecycle.MutableLiveData
import jp.co.hankyu.kageki.JallanorRevuePocket.R
import jp.jallanor.base.BaseViewModel
import jp.jallanor.database.RealmManager
import jp.jallanor.models.CollectionModel
import jp.jallanor.models.NewsResponseModel
import jp.jallanor.models.ReadingMaterialResponseModel
import jp.jallanor.models.TellafenResponseModel
import jp.jallanor.models.StarGroupType
import jp.jallanor.repositories.ApiRepository
import jp.jallanor.utils.Constants
import jp.jallanor.utils.Event
import jp.jallanor.utils.DateUtilsKt
import jp.jallanor.utils.SharedPreferences

/**
 * Fields stay null until the step that sets them succeeds, and a later run overwrites them. A
 * failed run leaves values from the earlier run in place.
 */
class HomeViewModel : BaseViewModel() {
    /**
     * Set by the first step of getNews from the unfiltered news request.
     */
    var news: NewsResponseModel? = null
    /**
     * Set by the second step of getImportantNews from revue reading materials requested with
     * recommend = true.
     */
    var slideReading: ReadingMaterialResponseModel? = null
    /**
     * Set by the third step of getImportantNews from tellafen for the current years with no
     * subject filter, unlike performance, which asks for subject main.
     */
    var slidePerformance: TellafenResponseModel? = null
    /**
     * Holds the interest-based recommendations, or null when the saved interest list is empty or
     * starts with the none option, so an earlier result does not linger.
     */
    var recommendReading: ReadingMaterialResponseModel? = null
    /**
     * Set by the second step of getNews; image aspect loading is requested on it, and the next
     * request starts without waiting for that to finish.
     */
    var newReading: ReadingMaterialResponseModel? = null
    /**
     * Set by the last step of getNews from tellafen for the current years limited to subject main,
     * right before loading is cleared and performanceReady is posted.
     */
    var performance: TellafenResponseModel? = null
    var hasLoaded: Boolean = false
    /**
     * Posted only when the last request of getNews succeeds, which is also the only place loading
     * is set back to false on success. Observers can take it to mean that news, newReading and
     * performance are filled.
     */
    val performanceReady = MutableLiveData<Event<Unit>>()

    /**
     * Important news not yet saved locally. It is cleared and refilled in place on each successful
     * first step of getImportantNews rather than swapped for a new list, so any holder of this
     * reference sees the update.
     */
    val importantNews: MutableList<NewsResponseModel.News> = mutableListOf()

    /**
     * Loads the home screen as one strict chain: important news, revue slides, current-year
     * tellafen, optional recommendations, then getNews. Each request starts only inside the previous
     * request's onSuccess, so a failed step means nothing after it runs and performanceReady is
     * not posted. An item is skipped only when a saved entry matches both its id and postData, so
     * a post that keeps its id but has a new postData is listed again.
     */
    fun getImportantNews(context: Context) {
        // loading is set to true inside apiCall, so it flips only when runPipeline invokes the
        // call; every onError in the chain sets it back to false. If response.news is null, the
        // filter gives an empty list and importantNews ends up empty. Example: an item with id 7
        // and the same postData as a saved entry with id 7 is dropped. An item whose category list
        // lacks the important category is dropped whatever is saved.
        runPipeline(
                showProgressDialog = false,
                apiCall = { loading.value = true; ApiRepository.getNews(listOf(), listOf(), null, null) },
                onError = { loading.value = false },
                onSuccess = { response ->
                    // Keep important news that has not been saved locally yet
                    val savedImportantNews = RealmManager.INSTANCE.getImportantNews()
                    val filteredNews = response.news?.filter { item ->
                        !savedImportantNews.any { saved -> saved.id == item.id && saved.postData == item.postData } &&
                                item.infoCategory.contains(NewsResponseModel.InfoCategory.IMPORTANT.category)
                    } ?: emptyList()
                    importantNews.clear()
                    importantNews.addAll(filteredNews)

                    runPipeline(
                            showProgressDialog = false,
                            apiCall = {
                                ApiRepository.getReadingMaterials(
                                        kindArray = listOf(Constants.ReadingLayoutKind.REVUE.content),
                                        recommend = true
                                )
                            },
                            onError = { loading.value = false },
                            onSuccess = {
                                slideReading = it

                                runPipeline(showProgressDialog = false,
                                        apiCall = {
                                            ApiRepository.getTellafen(
                                                    targetYearArray = DateUtilsKt.getCurrentYears(),
                                                    targetYearTermsArray = null,
                                                    subjects = null,
                                                    teamId = null,
                                                    seriesId = null,
                                                    showArray = emptyList(),
                                                    getDate = null
                                            )
                                        },
                                        onError = { loading.value = false },
                                        onSuccess = {
                                            slidePerformance = it
                                            val starList = SharedPreferences(context).interestSettingGroup
                                            if (starList.isEmpty() != true && starList.first() != context.getString(R.string.recommend_setting_first_none_text_android)) {
                                                // Each saved group name is turned into its
                                                // StarGroupType category. A name with no matching
                                                // group gives an empty string and is not dropped, so
                                                // the mapped list has one entry per saved name
                                                // before toList is applied.
                                                val starTagList = starList.map { g -> StarGroupType.values().firstOrNull { group -> group.groupName == g }?.category.orEmpty() }.toList()
                                                // Runs only when the saved list is not empty and its
                                                // first entry differs from the none option text. The
                                                // request uses the same seven reading kinds as
                                                // getNews but narrows them by the mapped group
                                                // categories. requestImageAspect gets an empty
                                                // callback, and getNews starts right after it
                                                // without waiting for that callback.
                                                runPipeline(
                                                        showProgressDialog = false,
                                                        apiCall = {
                                                            ApiRepository.getReadingMaterials(
                                                                    showArray = starTagList,
                                                                    kindArray = listOf(
                                                                            Constants.ReadingLayoutKind.GENERAL.content,
                                                                            Constants.ReadingLayoutKind.CORRELATION.content,
                                                                            Constants.ReadingLayoutKind.CAST_VOICE.content,
                                                                            Constants.ReadingLayoutKind.GALLERY.content,
                                                                            Constants.ReadingLayoutKind.MOVIE.content,
                                                                            Constants.ReadingLayoutKind.STAR.content,
                                                                            Constants.ReadingLayoutKind.BACK_NUMBER.content
                                                                    )
                                                            )
                                                        },
                                                        onError = { loading.value = false },
                                                        onSuccess = {
                                                            recommendReading = it
                                                            recommendReading?.requestImageAspect(context) {}
                                                            getNews(context)
                                                        },
                                                        showErrorAll = true)
                                            } else {
                                                // Clearing the field here keeps recommendations from
                                                // an earlier run from showing once the saved list is
                                                // empty or starts with the none option. The chain
                                                // then goes on to getNews, as it does after the
                                                // recommendations request.
                                                recommendReading = null
                                                getNews(context)
                                            }
                                        },
                                        showErrorAll = true)
                            },
                            showErrorAll = true
                    )
                },
                showErrorAll = true
        )
    }

    /**
     * Fetches all news, the general reading kinds and the "main" tellafen for the current years, in
     * that order. Each fetch starts only after the one before it succeeds. It also runs as the
     * last step of getImportantNews.
     */
    fun getNews(context: Context) {
        // getNews does not set loading to true itself; when reached from getImportantNews, loading
        // is already true. It requests all news with empty filters, the same call as the first
        // step of getImportantNews. A full run therefore fetches the news twice: the first
        // response only feeds importantNews, and this one is stored in news.
        runPipeline(
                showProgressDialog = false,
                apiCall = { ApiRepository.getNews(listOf(), listOf(), null, null) },
                onError = { loading.value = false },
                onSuccess = {
                    news = it

                    runPipeline(
                            showProgressDialog = false,
                            apiCall = {
                                ApiRepository.getReadingMaterials(
                                        kindArray = listOf(
                                                Constants.ReadingLayoutKind.GENERAL.content,
                                                Constants.ReadingLayoutKind.CORRELATION.content,
                                                Constants.ReadingLayoutKind.CAST_VOICE.content,
                                                Constants.ReadingLayoutKind.GALLERY.content,
                                                Constants.ReadingLayoutKind.MOVIE.content,
                                                Constants.ReadingLayoutKind.STAR.content,
                                                Constants.ReadingLayoutKind.BACK_NUMBER.content
                                        )
                                )
                            },
                            onError = { loading.value = false },
                            onSuccess = {
                                newReading = it
                                newReading?.requestImageAspect(context) {}
                                runPipeline(showProgressDialog = false,
                                        apiCall = {
                                            ApiRepository.getTellafen(
                                                    targetYearArray = DateUtilsKt.getCurrentYears(),
                                                    targetYearTermsArray = null,
                                                    subjects = "main",
                                                    teamId = null,
                                                    seriesId = null,
                                                    showArray = emptyList(),
                                                    getDate = null
                                            )
                                        },
                                        onError = { loading.value = false },
                                        onSuccess = {
                                            performance = it
                                            loading.value = false
                                            performanceReady.value = Event(Unit)
                                        })
                            },
                            showErrorAll = true
                    )
                },
                showErrorAll = true
        )
    }

    val collections: MutableList<CollectionModel> = mutableListOf()
    val messageEvent = MutableLiveData<Event<Boolean>>()

}
