/*
 * Turns the selected interest groups and information categories into lists of push segment IDs and
 * sends both lists in one user-segments update on the IO dispatcher. It reads interestGroups,
 * interestInfos and hasNoneInterest from the view model, so these must hold the user's choices
 * before it is called. Once the update returns, it ends the shared loading state in DataRepository
 * and passes the push result to onFinish on the main thread.
 */
package jp.jallanor.features.account.top

import android.content.Context
import androidx.lifecycle.viewModelScope
import jp.co.hankyu.kageki.JallanorRevuePocket.R
import jp.jallanor.models.StarGroupType
import jp.jallanor.repositories.DataRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import push.PushUtils

fun AccountTopViewModel.setUserSegmentsGroup(context: Context, onFinish: (Boolean) -> Unit) = viewModelScope.launch {
        val groupCategory = arrayListOf<String>()
        // If interestGroups is null, the group list stays empty. Only selected entries count, and
        // a name that matches none of the listed StarGroupType names adds nothing.
        interestGroups.value?.let { groupList ->
            groupList.filter { it.selected }.forEach { group ->
                val segment = when (group.name) {
                    StarGroupType.FLOWER.groupName -> "38016"
                    StarGroupType.MOON.groupName -> "38017"
                    StarGroupType.SNOW.groupName -> "38018"
                    StarGroupType.STAR.groupName -> "38019"
                    StarGroupType.COSMOS.groupName -> "38020"
                    StarGroupType.SPECIAL.groupName -> "38021"
                    else -> ""
                }
                if (segment.isNotEmpty()) {
                    groupCategory.add(segment)
                }
            }
        }
        // This segment is added alongside any selected groups, not in place of them.
        if (hasNoneInterest) {
            groupCategory.add("38022")
        }

        val infoCategory = arrayListOf<String>()
        interestInfos.value?.let { infoList ->
            infoList.filter { it.selected }.forEach { info ->
                val segment = when (info.titleRes) {
                    R.string.category_performance -> "38024"
                    R.string.category_star -> "38025"
                    R.string.category_delivery_and_broadcasting -> "38026"
                    R.string.category_commodity -> "38027"
                    R.string.category_theatre_and_store -> "38028"
                    R.string.category_jallanor_friends_association -> "38029"
                    R.string.category_else -> "38030"
                    R.string.recommend_setting_first_none_text_android -> "38031"
                    else -> ""
                }
                if (segment.isNotEmpty()) {
                    infoCategory.add(segment)
                }
            }
        }
        // Both keys are always present in the map, even when their arrays are empty.
        val result = withContext(Dispatchers.IO) {
            // Group segments go under key "1664", information segments under "1665"
            PushUtils.setUserSegments(
                context.applicationContext,
                mapOf(
                    "1664" to groupCategory.toTypedArray(),
                    "1665" to infoCategory.toTypedArray()
                )
            )
        }
        // Ending loading and calling onFinish on the main thread lets the callback update the UI.
        withContext(Dispatchers.Main) {
            DataRepository.markLoadingEnd()
            onFinish(result)
        }
}
