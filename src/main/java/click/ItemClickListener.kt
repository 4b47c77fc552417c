/*
 * Routes one click to a screen action chosen by the integer type. The actions are navigating to a
 * star detail page, reloading a login web view, toggling a filter group's options, or handing a
 * news item, revue id, collection item or profile id to a callback. Target and argument are
 * untyped, so each branch casts them to what it expects, and a mismatched pair throws
 * ClassCastException when clicked.
 */
package click

import android.view.View
import android.webkit.WebView
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import app.click.InfoNewsAdapter
import app.click.PerformancePagerAdapter
import jp.co.hankyu.kageki.JallanorRevuePocket.R
import jp.jallanor.features.filter.PerformanceFilterAdapter
import jp.jallanor.features.login.LoginWebViewActivity
import jp.jallanor.features.performance_star.star.PerformanceGroupListTopFragment
import jp.jallanor.features.performance_star.star.star_list.PerformanceStarListFragment
import jp.jallanor.models.CollectionInnerModel
import jp.jallanor.models.GroupsResponseModel
import jp.jallanor.models.NewsResponseModel
import jp.jallanor.models.ReadingMaterialDetailResponseModel
import jp.jallanor.models.TellafenResponseModel
import jp.jallanor.models.StarResponseModel
import kotlin.jvm.internal.Ref

/**
 * Click listener shared by several screens; [type] selects the action run on [target] with [argument].
 */
class ItemClickListener(
    val target: Any,
    val argument: Any,
    val type: Int
) :
    View.OnClickListener {
    @Suppress("UNCHECKED_CAST")
    override fun onClick(view: View) {
        when (type) {
            // Type 5 opens the detail page for the first star of the group. The index throws if
            // the group's star list is empty, and a null id is sent as an empty string.
            5 -> {
                (target as PerformanceGroupListTopFragment)
                    .findNavController()
                    .navigate(
                        R.id.action_nav_star_to_performanceStarDetail,
                        bundleOf(
                            "starId" to (argument as GroupsResponseModel.Group).star[0].id.orEmpty()
                        ),
                        null
                    )
            }

            6 -> {
                (target as PerformanceStarListFragment)
                    .findNavController()
                    .navigate(
                        R.id.action_nav_performanceStarList_to_performanceStarDetail,
                        bundleOf(
                            "starId" to (argument as StarResponseModel.StarGroup).id.orEmpty()
                        ),
                        null
                    )
            }

            // Type 4 clears the web view's cache, disk files included, then loads the URL held in
            // the Ref's element as it reads at click time.
            4 -> {
                (target as LoginWebViewActivity).findViewById<WebView>(jp.co.hankyu.kageki.JallanorRevuePocket.R.id.web_view)!!.clearCache(true)
                (target as LoginWebViewActivity).findViewById<WebView>(jp.co.hankyu.kageki.JallanorRevuePocket.R.id.web_view)!!
                    .loadUrl((argument as Ref.ObjectRef<String>).element)
            }

            0 -> {
                val adapter = target as PerformanceFilterAdapter
                val holder = argument as PerformanceFilterAdapter.PerformanceFilterViewHolder
                val model = adapter.filterList[holder.bindingAdapterPosition]
                // Check every enabled item unless all of them are checked already, then uncheck them
                val checkAll = model.items.any { it.isEnabled && !it.isChecked }
                for (item in model.items) {
                    if (item.isEnabled) {
                        item.isChecked = checkAll
                    }
                }
                adapter.updateSelectAllText(holder)
                holder.list.adapter?.notifyDataSetChanged()
            }

            1 -> {
                (target as InfoNewsAdapter).onItemClick.invoke(argument as NewsResponseModel.News)
            }

            2 -> (target as PerformancePagerAdapter).onRelatedClick.invoke((argument as TellafenResponseModel.Revue).id)

            // Type 3 treats the target itself as the callback and passes it the collection item
            // converted to its regular model.
            3 -> {
                (target as (Any?) -> Unit).invoke((argument as CollectionInnerModel.CollectionNews).toRegularModel())
            }

            else -> {
                // Here the roles swap: the target is the text block data and the argument is the
                // callback, which runs only for a non-null, non-empty profile id.
                if ((target as ReadingMaterialDetailResponseModel.TextBlock.Data).profileId?.isNotEmpty() == true) {
                    (argument as (String?) -> Unit).invoke((target as ReadingMaterialDetailResponseModel.TextBlock.Data).profileId)
                }
            }
        }
    }
}
