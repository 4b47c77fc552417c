/*
 * Holds the selections and one-shot navigation events behind the recommendation setup screen. Star
 * groups and information categories are exposed as LiveData lists whose selected flags are turned
 * into fixed code strings and sent as user segments on the IO dispatcher. After setup,
 * onQuestionnaireChecked, loadCollectionList, getCollectionList and showWelcomeOrHome run as a
 * chain. Depending on login state, cached collections and stored preference flags, that chain ends
 * in exactly one event: questionnaire, collection ready, welcome, home or error.
 */
package jp.jallanor.features.recommend

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import jp.co.hankyu.kageki.JallanorRevuePocket.R
import jp.jallanor.apis.Result
import jp.jallanor.base.BaseViewModel
import jp.jallanor.models.StarGroupType
import jp.jallanor.repositories.ApiRepository
import jp.jallanor.repositories.DataRepository
import jp.jallanor.utils.Event
import jp.jallanor.utils.SharedPreferences

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import recommend.CategoryItem
import recommend.InterestGroup

import push.PushUtils

class RecommendViewModel : BaseViewModel() {

    /**
     * Starts from InterestGroup.defaults(); only entries whose selected flag is true are sent by
     * setUserSegmentsGroup.
     */
    val starGroups = MutableLiveData<List<InterestGroup>>().apply {
        value = InterestGroup.defaults()
    }

    /**
     * When true, code "38022" is sent in addition to the codes of the individually selected
     * groups.
     */
    @JvmField var allStarGroupsSelected = false

    /**
     * Every category starts unselected. Entries are matched to codes by titleRes, not list
     * position, so a new entry needs a matching branch in setUserSegmentsGroup or it is silently
     * left out.
     */
    val categories = MutableLiveData<List<CategoryItem>>().apply {
        value = listOf(
            CategoryItem(R.string.category_performance, false),
            CategoryItem(R.string.category_star, false),
            CategoryItem(R.string.category_commodity, false),
            CategoryItem(R.string.category_delivery_and_broadcasting, false),
            CategoryItem(R.string.category_theatre_and_store, false),
            CategoryItem(R.string.category_jallanor_friends_association, false),
            CategoryItem(R.string.category_else, false),
            CategoryItem(R.string.recommend_setting_first_none_text_android, false),
        )
    }

    val questionnaireEvent = MutableLiveData<Event<Unit>>()
    val collectionReadyEvent = MutableLiveData<Event<Unit>>()
    val welcomeEvent = MutableLiveData<Event<Unit>>()
    val homeEvent = MutableLiveData<Event<Unit>>()
    val errorEvent = MutableLiveData<Event<Result.Error>>()

    fun setUserSegmentsGroup(context: Context, onFinish: (Boolean) -> Unit) {
        viewModelScope.launch {
            // Stays false unless the IO block assigns the result of setUserSegments.
            var sendResult = false
            // 登録状態の同期処理
            val sendGroupCategory = arrayListOf<String>()
            starGroups.value?.filter { it.selected }?.forEach {
                // Matches on the group name; a name with no branch yields an empty string that is
                // skipped below. For example, selecting FLOWER and SNOW gives ["38016", "38018"].
                when(it.name) {
                    StarGroupType.FLOWER.groupName -> "38016"
                    StarGroupType.MOON.groupName -> "38017"
                    StarGroupType.SNOW.groupName -> "38018"
                    StarGroupType.STAR.groupName -> "38019"
                    StarGroupType.COSMOS.groupName -> "38020"
                    StarGroupType.SPECIAL.groupName -> "38021"
                    else -> ""
                }.let {
                    if (it.isNotEmpty()) sendGroupCategory.add(it)
                }
            }
            // Appended after the per-group codes, so the list can hold both kinds at once.
            if(allStarGroupsSelected)
                sendGroupCategory.add("38022")
            val sendInformationCategory = arrayListOf<String>()
            // With nothing selected, the list stays empty and an empty array is still sent under
            // its key.
            categories.value?.filter { it.selected }?.forEach {
                when(it.titleRes) {
                    R.string.category_performance -> "38024"
                    R.string.category_star -> "38025"
                    R.string.category_commodity -> "38027"
                    R.string.category_delivery_and_broadcasting -> "38026"
                    R.string.category_theatre_and_store -> "38028"
                    R.string.category_jallanor_friends_association -> "38029"
                    R.string.category_else -> "38030"
                    R.string.recommend_setting_first_none_text_android -> "38031"
                    else -> ""
                }.let {
                    if (it.isNotEmpty()) sendInformationCategory.add(it)
                }
            }
            // withContext suspends until the call returns, so sendResult is set before the Main
            // block reads it.
            withContext(Dispatchers.IO) {
                sendResult = PushUtils.setUserSegments(context.applicationContext, mapOf(
                    "1664" to sendGroupCategory.toTypedArray(),
                    "1665" to sendInformationCategory.toTypedArray(),
                ))
            }
            // Loading is ended and the callback is invoked on the main thread whether or not the
            // send succeeded.
            withContext(Dispatchers.Main) {
                DataRepository.markLoadingEnd()
                onFinish(sendResult)
            }
        }
    }

    fun getCollectionList(context: Context) {
        // Logged-out users skip the fetch and go straight to welcome or home.
        if (ApiRepository.isLoggedIn().not()) {
            showWelcomeOrHome(context)
            return
        }

        runPipelineWithBlockLoading(
            true,
            apiCall = { ApiRepository.getCollectionList() },
            onError = { error -> errorEvent.value = Event(error) },
            onSuccess = { data ->
                DataRepository.collectionResponse = data
                showWelcomeOrHome(context)
            },
            null,
            false,
            true,
            true
        )
    }

    /**
     * Fetches the collection list when nothing is cached, otherwise fires collectionReadyEvent.
     */
    fun loadCollectionList(context: Context) {
        // An empty cache forces a network fetch; otherwise the cached models are used as they are.
        if (DataRepository.getSavedCollectionModels().isEmpty()) {
            getCollectionList(context)
        } else {
            collectionReadyEvent.postValue(Event(Unit))
        }
    }

    fun onQuestionnaireChecked(context: Context) {
        // Set before branching, so the questionnaire is recorded as answered on every path.
        SharedPreferences(context).questionnaireAnsweredFlag = true
        // The questionnaire event fires only for logged-in users who have not yet seen the
        // notification guidance; everyone else continues to the collection load.
        if (ApiRepository.isLoggedIn()
            && !SharedPreferences(context).notificationGuidanceDisplayedFlag
        ) {
            questionnaireEvent.postValue(Event(Unit))
        } else {
            loadCollectionList(context)
        }
    }

    fun showWelcomeOrHome(context: Context) {
        // The flag is written before posting, so welcomeEvent fires once and every later call
        // posts homeEvent.
        if (!SharedPreferences(context).welcomeDisplayedFlag) {
            SharedPreferences(context).welcomeDisplayedFlag = true
            welcomeEvent.postValue(Event(Unit))
        } else {
            homeEvent.postValue(Event(Unit))
        }
    }
}
