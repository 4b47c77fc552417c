/*
 * A pager tab that lists news items in one RecyclerView and, below it, an optional list of related
 * reading material. The host calls initView once to inflate the layout and attach the adapters.
 * Only after that can savedState and restoreState find the news list they read from and write to.
 * The two state members meet the pager's state-holder contract. They pass the news list's
 * layout-manager scroll state through a Bundle under one fixed key, so a rebuilt tab can return to
 * where it was scrolled.
 */
package jp.jallanor.features.performance_star.performance.detail

import adapters.RelatedArticlesAdapter
import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import jp.co.hankyu.kageki.JallanorRevuePocket.R
import jp.co.hankyu.kageki.JallanorRevuePocket.R.id as ViewIds
import jp.jallanor.features.performance_star.performance.detail.adapters.PerformanceInformationViewPagerAdapter
import jp.jallanor.models.NewsResponseModel
import jp.jallanor.models.ReadingMaterialResponseModel
import app.click2.NewsAdapter

class PerformanceInformationTabNewsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle), PerformanceInformationViewPagerAdapter.PagerStateHolder {
    /**
     * Inflates tab_view_news into this layout, then wires both lists. The callbacks are handed to
     * the adapters and only run later, on taps, not during this call.
     */
    fun initView(newsData: List<NewsResponseModel.News>, keywordList: List<String>, relatedArticles: ReadingMaterialResponseModel?, onReadingClick: (String) -> Unit, onRelatedAllClick: () -> Unit, gotoNewsDetailClick: (NewsResponseModel.News) -> Unit) {
        LayoutInflater.from(this.getContext()).inflate(R.layout.tab_view_news, this)
        // An empty news list shows the placeholder view instead. The adapter below is still
        // attached, so the hidden RecyclerView simply holds zero rows.
        if (newsData.isEmpty()) {
            this.findViewById<View>(ViewIds.no_data_view).visibility = VISIBLE
            this.findViewById<View>(ViewIds.tab_news_list).visibility = GONE
        } else {
            this.findViewById<View>(ViewIds.no_data_view).visibility = GONE
            this.findViewById<View>(ViewIds.tab_news_list).visibility = VISIBLE
        }
        this.findViewById<RecyclerView>(ViewIds.tab_news_list).layoutManager = LinearLayoutManager(this.context)
        // The ConcatAdapter wraps a single NewsAdapter here, which receives gotoNewsDetailClick
        // for taps on a news item.
        this.findViewById<RecyclerView>(ViewIds.tab_news_list).adapter = ConcatAdapter(ConcatAdapter.Config.DEFAULT, *arrayOf<RecyclerView.Adapter<*>>(NewsAdapter(this.context, newsData, gotoNewsDetailClick)))
        // The related section is hidden when the whole model is null and also when its
        // readingMaterial is null or empty. Only a non-empty list gets a layout manager and an
        // adapter.
        relatedArticles?.apply {
            if (this.readingMaterial.isNullOrEmpty()) {
                this@PerformanceInformationTabNewsView.findViewById<RecyclerView>(ViewIds.reading_related_view).visibility = GONE
            } else {
                this@PerformanceInformationTabNewsView.findViewById<RecyclerView>(ViewIds.reading_related_view).visibility = VISIBLE
                this@PerformanceInformationTabNewsView.findViewById<RecyclerView>(ViewIds.reading_related_view).layoutManager = LinearLayoutManager(this@PerformanceInformationTabNewsView.context)
                // The adapter gets the model itself, true as its second argument, a per-item
                // callback that forwards the tapped id, and a trailing callback for the see-all
                // action.
                this@PerformanceInformationTabNewsView.findViewById<RecyclerView>(ViewIds.reading_related_view).adapter = RelatedArticlesAdapter(this, true, { id -> onReadingClick(id) }) {
                   onRelatedAllClick()
                }
            }
        } ?: run {
            this@PerformanceInformationTabNewsView.findViewById<RecyclerView>(ViewIds.reading_related_view).visibility = GONE
        }
    }

    override val savedState: Bundle
        get() {
            val bundle = Bundle()
            // When the list has no layout manager the stored value is null, and restoreState then
            // skips it.
            val state = this.findViewById<RecyclerView>(ViewIds.tab_news_list).layoutManager?.onSaveInstanceState()
            bundle.putParcelable("KEY_SCROLL_STATE", state)
            return bundle
        }

    override fun restoreState(bundle: Bundle?) {
        // A null bundle, a missing key or a null parcel leaves the current scroll position
        // unchanged.
        if (bundle == null) return
        if (bundle.containsKey("KEY_SCROLL_STATE")) {
            val scrollState = bundle.getParcelable<Parcelable>("KEY_SCROLL_STATE")
            if (scrollState != null && this.findViewById<RecyclerView>(ViewIds.tab_news_list).layoutManager != null) {
                this.findViewById<RecyclerView>(ViewIds.tab_news_list).layoutManager!!.onRestoreInstanceState(scrollState)
            }
        }
    }
}
