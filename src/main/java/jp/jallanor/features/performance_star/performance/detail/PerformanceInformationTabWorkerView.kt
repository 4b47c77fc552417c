/*
 * A pager tab that shows a single staff image, a wrapping row of related keywords and an optional
 * related-reading list, all inside a NestedScrollView. initView inflates the layout and fills
 * every part from one RevueResponseModel. Unlike the list tabs, its saved state is the scroll
 * view's plain vertical offset, stored as an Int. Restoring that offset is deferred with post, so
 * it is applied after the newly built content has been laid out.
 */
package jp.jallanor.features.performance_star.performance.detail

import adapters.RelatedArticlesAdapter
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import jp.co.hankyu.kageki.JallanorRevuePocket.R
import jp.co.hankyu.kageki.JallanorRevuePocket.R.id as ViewIds
import jp.jallanor.features.performance_star.performance.detail.adapters.PerformanceInformationViewPagerAdapter
import jp.jallanor.features.performance_star.performance.detail.adapters.PerformanceKeywordAdapter
import jp.jallanor.models.ReadingMaterialResponseModel
import jp.jallanor.models.RevueResponseModel

class PerformanceInformationTabWorkerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle), PerformanceInformationViewPagerAdapter.PagerStateHolder {
    fun initView(revueData: RevueResponseModel, relatedArticles: ReadingMaterialResponseModel?, onReadingClick: (String) -> Unit, onRelatedAllClick: () -> Unit, imageWorkerClick: (String) -> Unit) {
        LayoutInflater.from(this.getContext()).inflate(R.layout.tab_view_worker, this)
        // A null or blank staffImageUrl shows the placeholder view and hides the image. The
        // listener set below then sits on a view that is gone and cannot be tapped.
        if (revueData.staffImageUrl.isNullOrBlank()) {
            this.findViewById<View>(ViewIds.no_data_view).visibility = VISIBLE
            this.findViewById<View>(ViewIds.image_worker).visibility = GONE
        } else {
            this.findViewById<View>(ViewIds.no_data_view).visibility = GONE
            this.findViewById<View>(ViewIds.image_worker).visibility = VISIBLE
        }
        this.findViewById<View>(ViewIds.image_worker).setOnClickListener {
            // The callback receives the URL string itself, not a view or a position.
            imageWorkerClick(revueData.staffImageUrl)
        }
        // Glide shows common_placeholder while the image loads, and the request is scoped through
        // the ImageView it fills.
        Glide.with(this.findViewById<ImageView>(ViewIds.image_worker)).load(revueData.staffImageUrl).placeholder(R.drawable.common_placeholder).into(this.findViewById<ImageView>(ViewIds.image_worker))

        // A null model, or a null or empty readingMaterial list, hides the related section, the
        // same rule as on the other tabs.
        relatedArticles?.apply {
            if (this.readingMaterial.isNullOrEmpty()) {
                this@PerformanceInformationTabWorkerView.findViewById<RecyclerView>(ViewIds.reading_related_view).visibility = GONE
            } else {
                this@PerformanceInformationTabWorkerView.findViewById<RecyclerView>(ViewIds.reading_related_view).visibility = VISIBLE
                this@PerformanceInformationTabWorkerView.findViewById<RecyclerView>(ViewIds.reading_related_view).layoutManager = LinearLayoutManager(this@PerformanceInformationTabWorkerView.context)
                this@PerformanceInformationTabWorkerView.findViewById<RecyclerView>(ViewIds.reading_related_view).adapter = RelatedArticlesAdapter(this, true, { id -> onReadingClick(id) }) {
                    onRelatedAllClick()
                }
            }
        } ?: run {
            this@PerformanceInformationTabWorkerView.findViewById<RecyclerView>(ViewIds.reading_related_view).visibility = GONE
        }

        // Keywords flow left to right and wrap onto new lines. Each line is packed toward its
        // start instead of being spread across the width.
        val flexboxLayoutManager = FlexboxLayoutManager(context, FlexDirection.ROW)
        flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START
        this.findViewById<RecyclerView>(ViewIds.recycler_view).layoutManager = flexboxLayoutManager
        // A null connectionKeyword becomes an empty list, so the keyword adapter always receives a
        // list and shows no chips.
        this.findViewById<RecyclerView>(ViewIds.recycler_view).adapter = PerformanceKeywordAdapter(this.context, revueData.connectionKeyword ?: emptyList())
    }

    override val savedState: Bundle
        get() {
            val bundle = Bundle()
            // Only the outer scroll view's vertical offset is saved. For example, a user scrolled
            // 480 px down stores 480.
            bundle.putInt("KEY_SCROLL_Y", this.findViewById<NestedScrollView>(ViewIds.scroll_view).scrollY)
            return bundle
        }

    override fun restoreState(bundle: Bundle?) {
        if (bundle == null) return
        if (bundle.containsKey("KEY_SCROLL_Y")) {
            val scrollY = bundle.getInt("KEY_SCROLL_Y")
            // NestedScrollView clamps scrollY to its current content height, so setting it at once
            // could cut 480 down to whatever has been measured so far. Posting runs the assignment
            // after queued layout work, so 480 comes back as 480.
            this.findViewById<NestedScrollView>(ViewIds.scroll_view).post { this.findViewById<NestedScrollView>(ViewIds.scroll_view).scrollY = scrollY }
        }
    }

    companion object {
        const val DEFAULT_SCROLL_Y = 0
    }
}
