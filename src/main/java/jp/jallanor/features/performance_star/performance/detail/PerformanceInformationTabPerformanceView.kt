/*
 * A pager tab that shows a performance's stage, revue and live entries in one combined list,
 * followed by an optional related-reading list. initView must run first, because it inflates the
 * layout holding both RecyclerViews that the state members later look up by id. The scroll
 * position is kept as the main list's layout-manager state. savedState packs it into a Bundle
 * under a fixed key, and restoreState feeds it back when the pager rebuilds the page.
 */
package jp.jallanor.features.performance_star.performance.detail

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapters.RelatedArticlesAdapter
import app.click2.PerformanceRevueAdapter
import app.click2.PerformanceStageAdapter
import jp.co.hankyu.kageki.JallanorRevuePocket.R
import jp.co.hankyu.kageki.JallanorRevuePocket.R.id as ViewIds
import jp.jallanor.features.performance_star.performance.detail.adapters.PerformanceInformationLiveAdapter
import jp.jallanor.features.performance_star.performance.detail.adapters.PerformanceInformationViewPagerAdapter
import jp.jallanor.models.ReadingMaterialResponseModel
import jp.jallanor.models.RevueResponseModel

class PerformanceInformationTabPerformanceView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle), PerformanceInformationViewPagerAdapter.PagerStateHolder {
    fun initView(
        revueData: RevueResponseModel,
        relatedArticles: ReadingMaterialResponseModel?,
        onReadingClick: (String) -> Unit,
        onRelatedAllClick: () -> Unit

    ) {
        LayoutInflater.from(this.getContext()).inflate(R.layout.tab_view_performance, this)
        this.findViewById<RecyclerView>(ViewIds.tab_performance_list).layoutManager = LinearLayoutManager(this.context)
        // The list stays visible if at least one of the three collections has entries. For
        // example, empty stage and revue lists with one live entry still show that one row.
        this.findViewById<RecyclerView>(ViewIds.tab_performance_list).visibility = if (revueData.stage.isNotEmpty() || revueData.revue.isNotEmpty() || revueData.live.isNotEmpty()) VISIBLE else GONE
        // Sections appear in a fixed order: stage rows, then revue rows, then live rows, each from
        // its own adapter. The default ConcatAdapter config keeps each adapter's view types
        // isolated from the others.
        this.findViewById<RecyclerView>(ViewIds.tab_performance_list).adapter = ConcatAdapter(ConcatAdapter.Config.DEFAULT, *arrayOf<RecyclerView.Adapter<*>>(PerformanceStageAdapter(this.context, revueData.stage), PerformanceRevueAdapter(this.context, revueData.revue), PerformanceInformationLiveAdapter(this.context, revueData.live)))
        // A null model, or a null or empty readingMaterial list, hides the related section.
        relatedArticles?.apply {
            if (this.readingMaterial.isNullOrEmpty()) {
                this@PerformanceInformationTabPerformanceView.findViewById<RecyclerView>(ViewIds.reading_related_view).visibility = GONE
            } else {
                this@PerformanceInformationTabPerformanceView.findViewById<RecyclerView>(ViewIds.reading_related_view).visibility = VISIBLE
                this@PerformanceInformationTabPerformanceView.findViewById<RecyclerView>(ViewIds.reading_related_view).layoutManager = LinearLayoutManager(this@PerformanceInformationTabPerformanceView.context)
                // Unlike the news and staff tabs, this tab passes false as the second argument.
                // The model, the per-item id callback and the see-all callback are passed through
                // as they are.
                this@PerformanceInformationTabPerformanceView.findViewById<RecyclerView>(ViewIds.reading_related_view).adapter = RelatedArticlesAdapter(
                    this,
                    false,
                    { id -> onReadingClick(id) }) {
                        onRelatedAllClick()
                }
            }
        } ?: run {
            this@PerformanceInformationTabPerformanceView.findViewById<RecyclerView>(ViewIds.reading_related_view).visibility = GONE
        }
    }

    override val savedState: Bundle
        get() {
            val bundle = Bundle()
            // Yields null when no layout manager is set, and restoreState ignores a null parcel.
            val state = this.findViewById<RecyclerView>(ViewIds.tab_performance_list).layoutManager?.onSaveInstanceState()
            bundle.putParcelable("KEY_SCROLL_STATE", state)
            return bundle
        }

    override fun restoreState(bundle: Bundle?) {
        // Restoring does nothing unless the bundle carries the key with a non-null parcel and the
        // list has a layout manager.
        if (bundle == null) return
        if (bundle.containsKey("KEY_SCROLL_STATE")) {
            val scrollState = bundle.getParcelable<Parcelable>("KEY_SCROLL_STATE")
            if (scrollState != null && this.findViewById<RecyclerView>(ViewIds.tab_performance_list).layoutManager != null) {
                this.findViewById<RecyclerView>(ViewIds.tab_performance_list).layoutManager!!.onRestoreInstanceState(scrollState)
            }
        }
    }
}
