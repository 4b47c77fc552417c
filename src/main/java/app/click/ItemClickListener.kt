/*
 * Sends a click on one RecyclerView row to the action chosen by touchType, and casts the stored
 * adapter to the type that action expects. Type 0 passes the news item at position to the
 * adapter's onTopNewsClick. Type 1 passes the position to the adapter's listener. Any other value
 * opens the row's link in a browser and logs an analytics event. The adapter's runtime type must
 * match touchType, or the cast throws ClassCastException when the row is clicked.
 */
package app.click

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.click2.PerformanceProductListAdapter
import app.ui.revue.FinishListAdapter
import jp.jallanor.features.performance_star.performance.detail.adapters.PerformanceInformationProductListType
import jp.jallanor.utils.AdjustConstants
import jp.jallanor.utils.Utils

class ItemClickListener(
    adapter: RecyclerView.Adapter<*>,
    private val position: Int,
    private val touchType: Int,
) : View.OnClickListener {
    /**
     * Held as Any so that each branch can cast it to its own adapter type.
     */
    private val clicklistener: Any = adapter

    override fun onClick(view: View) {
        when (touchType) {
            0 -> {
                (clicklistener as ImportantNewsAdapter).onTopNewsClick.invoke(clicklistener.newsList[position])
            }
            1 -> {
                (clicklistener as FinishListAdapter).listener.invoke(position)
            }
            else -> {
                // This branch runs for every touchType other than 0 and 1.
                val performanceProductListAdapter = clicklistener as PerformanceProductListAdapter
                Utils.startBrowser(
                    performanceProductListAdapter.context,
                    performanceProductListAdapter.dataList[position].linkUrl ?: ""
                )
                // The method parameter is "revue" only for REVUE product lists and "reading" for
                // all others. The url parameter is cut to its first 100 characters, so a
                // 150-character link is logged as characters 0 to 99.
                AdjustConstants.addAdjustEvent(
                    performanceProductListAdapter.context, "open_external_url",
                    if (performanceProductListAdapter.productListType == PerformanceInformationProductListType.REVUE)
                        arrayOf(
                            Pair("method", "revue"),
                            Pair("fromId", performanceProductListAdapter.adjustEventSendId),
                            Pair("fromTitle", performanceProductListAdapter.adjustEventSendTitle),
                            Pair("url", (performanceProductListAdapter.dataList[position].linkUrl ?: "").run {
                                if (length > 100) { substring(0, 100) } else { this }
                            }),
                        )
                    else
                        arrayOf(
                            Pair("method", "reading"),
                            Pair("fromId", performanceProductListAdapter.adjustEventSendId),
                            Pair("fromTitle", performanceProductListAdapter.adjustEventSendTitle),
                            Pair("url", (performanceProductListAdapter.dataList[position].linkUrl ?: "").run {
                                if (length > 100) { substring(0, 100) } else { this }
                            }),
                        )
                )
            }
        }
    }
}
