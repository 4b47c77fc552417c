/*
 * A LinearLayout that shows a performance's cast tab, filled from a RevueResponseModel by
 * initView. That call inflates the layout, shows the cast list with a two-segment switch and a
 * fold toggle, and also shows amendment notes, performer groups, reading and related articles and
 * keyword chips. initView must run before setFoldButtonState, savedState or restoreState, because
 * they read the lateinit revueData, castAdapter and the inflated views. The fold state has no
 * field of its own; it is read back from the fold button's text. Every child lookup goes through a
 * per-view id cache.
 */
package jp.jallanor.features.performance_star.performance.detail

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import jp.co.hankyu.kageki.JallanorRevuePocket.R as AppR
import jp.co.hankyu.kageki.JallanorRevuePocket.R
import jp.jallanor.features.performance_star.performance.detail.adapters.PerformanceInformationGroupAdapter
import jp.jallanor.features.performance_star.performance.detail.adapters.PerformanceInformationViewPagerAdapter
import jp.jallanor.features.performance_star.performance.detail.adapters.PerformanceKeywordAdapter
import jp.jallanor.models.ReadingMaterialResponseModel
import jp.jallanor.models.RevueResponseModel
import app.click2.AmendmentAdapter
import app.click2.CastAdapter
import adapters.RelatedArticlesAdapter

class PerformanceInformationTabCastView : LinearLayout, PerformanceInformationViewPagerAdapter.PagerStateHolder {

    lateinit var revueData: RevueResponseModel
    lateinit var castAdapter: CastAdapter
    private lateinit var gotoStarDetailClick: (String) -> Unit
    /**
     * Child views keyed by resource id, filled lazily by findViewByIdCached once the layout is
     * inflated.
     */
    private val viewCache: MutableMap<Int, View> = LinkedHashMap()

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    @SuppressLint("NotifyDataSetChanged")
    fun initView(
        revueData: RevueResponseModel,
        readingModel: ReadingMaterialResponseModel?,
        onReadingClick: (String) -> Unit,
        onRelatedAllClick: () -> Unit,
        gotoStarDetailClick: (String) -> Unit
    ) {
        this.revueData = revueData
        this.gotoStarDetailClick = gotoStarDetailClick
        // The layout is attached to this view, so every cached lookup below must come after this
        // call.
        LayoutInflater.from(context).inflate(AppR.layout.tab_view_cast, this)
        // The content is hidden only when all four lists (cast, amendmentCast, performer,
        // amendmentPerformer) are null or empty; no_data_view below uses the same test with the
        // opposite result.
        findViewByIdCached<LinearLayout>(R.id.content_container).visibility = if (revueData.cast.isNullOrEmpty() &&
            revueData.amendmentCast.isNullOrEmpty() &&
            revueData.performer.isNullOrEmpty() && revueData.amendmentPerformer.isNullOrEmpty()
        ) {
            View.GONE
        } else View.VISIBLE
        findViewByIdCached<TextView>(R.id.no_data_view).visibility = if (revueData.cast.isNullOrEmpty() &&
            revueData.amendmentCast.isNullOrEmpty() &&
            revueData.performer.isNullOrEmpty() && revueData.amendmentPerformer.isNullOrEmpty()
        ) {
            View.VISIBLE
        } else View.GONE
        findViewByIdCached<ViewGroup>(R.id.segment_container).visibility =
            if (revueData.cast?.size == 1) {
                GONE
            } else {
                VISIBLE
            }
        findViewByIdCached<TextView>(R.id.fold_button).apply {
            // The button is offered only if some cast group has a member whose alwaysDisplayed is
            // exactly false; a null flag does not count. INVISIBLE keeps its space in the layout.
            val showButton = revueData.cast?.any { cast -> cast.cast?.any { it.alwaysDisplayed == false } == true }
                ?: false
            if (showButton) {
                visibility = View.VISIBLE
                isEnabled = true
            } else {
                visibility = View.INVISIBLE
                isEnabled = false
            }
        }

        // Setup reading-and-related article
        val readingRelatedRecyclerView = findViewByIdCached<RecyclerView>(R.id.reading_related_view)
        // The reading and related list is hidden when there is no model or its readingMaterial is
        // null or empty.
        if (readingModel == null || readingModel.readingMaterial.isNullOrEmpty()) {
            readingRelatedRecyclerView.visibility = GONE
        } else {
            readingRelatedRecyclerView.visibility = VISIBLE
            readingRelatedRecyclerView.layoutManager = LinearLayoutManager(context)
            readingRelatedRecyclerView.adapter = RelatedArticlesAdapter(
                readingModel,
                true,
                { id ->
                    onReadingClick(id)
                },
                {
                    onRelatedAllClick()
                }
            )
        }

        findViewByIdCached<TextView>(R.id.fold_button).setOnClickListener {
            // The button text names the next action, so the fold label means the list is currently
            // expanded; clicking then folds it, and clicking the other label expands it.
            val isFolded = findViewByIdCached<TextView>(R.id.fold_button).text == context.getString(AppR.string.common_button_fold)
            setFoldButtonState(isFolded)
        }

        // Tab
        findViewByIdCached<ConstraintLayout>(R.id.segment_container).visibility =
            if ((revueData.cast?.size ?: 0) >= 2) View.VISIBLE else View.GONE

        findViewByIdCached<TextView>(R.id.segment_left).apply {
            // The left segment starts selected and maps to cast[0]; the right one maps to cast[1].
            // A missing group gives an empty title.
            isSelected = true
            text = revueData.cast?.getOrNull(0)?.title ?: ""

            setOnClickListener {
                // Tapping the already selected segment does nothing. Switching resets the list to
                // the folded view of the newly selected group.
                if (isSelected) return@setOnClickListener
                isSelected = true
                findViewByIdCached<TextView>(R.id.segment_right).isSelected = false
                setFoldButtonState(true)
            }
        }

        findViewByIdCached<TextView>(R.id.segment_right).apply {
            text = revueData.cast?.getOrNull(1)?.title ?: ""
            setOnClickListener {
                if (isSelected) return@setOnClickListener
                isSelected = true
                findViewByIdCached<TextView>(R.id.segment_left).isSelected = false
                setFoldButtonState(true)
            }
        }

        // Only a non-null empty cast list hides the title; a null cast list leaves it as inflated.
        if (revueData.cast?.isEmpty() == true) {
            findViewByIdCached<RelativeLayout>(R.id.cast_title_layout).visibility = GONE
        }

        // The first group's full member list, unfiltered, is shown until setFoldButtonState runs.
        val casts = revueData.cast?.getOrNull(0)?.cast?.toList() ?: mutableListOf()
        castAdapter = CastAdapter(context, casts) {
            this.gotoStarDetailClick(it)
        }
        findViewByIdCached<RecyclerView>(R.id.cast_list).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = castAdapter
        }

        val amendmentCastRecyclerView = findViewByIdCached<RecyclerView>(R.id.amendment_cast_list)
        amendmentCastRecyclerView.layoutManager = LinearLayoutManager(context)
        val castList = arrayListOf<String>()
        // map is used only for its side effect, collecting the amendment strings that are neither
        // null nor empty.
        revueData.amendmentCast?.map { cast ->
            if (!cast.amendment.isNullOrEmpty()) {
                castList.add(cast.amendment!!)
            }
        }
        amendmentCastRecyclerView.adapter = AmendmentAdapter(context, castList)
        amendmentCastRecyclerView.suppressLayout(true)

        findViewByIdCached<RecyclerView>(R.id.performer_group_list).apply {
            layoutManager = LinearLayoutManager(context)

            findViewByIdCached<TextView>(R.id.performer_group_title).visibility = if (revueData.performer.isNullOrEmpty()) {
                GONE
            } else {
                VISIBLE
            }

            adapter = PerformanceInformationGroupAdapter(
                context,
                revueData.performer ?: emptyList(),
                {
                    // Inside apply the receiver is the RecyclerView, so the label reaches this
                    // view's stored callback.
                    this@PerformanceInformationTabCastView.gotoStarDetailClick(it)
                }
            )

            suppressLayout(true)
        }

        val amendmentPerformerRecyclerView = findViewByIdCached<RecyclerView>(R.id.amendment_performer_list)
        amendmentPerformerRecyclerView.layoutManager = LinearLayoutManager(context)
        val performerList = arrayListOf<String>()
        revueData.amendmentPerformer?.map { performer ->
            if (!performer.amendment.isNullOrEmpty()) {
                performerList.add(performer.amendment!!)
            }
        }
        amendmentPerformerRecyclerView.adapter = AmendmentAdapter(context, performerList)
        amendmentPerformerRecyclerView.suppressLayout(true)

        val flexboxLayoutManager = FlexboxLayoutManager(context, FlexDirection.ROW)
        flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START
        // The keyword list sits inside the connected_keyword view and is found directly on it,
        // bypassing the cache.
        findViewByIdCached<View>(R.id.connected_keyword).findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = flexboxLayoutManager
            adapter = PerformanceKeywordAdapter(context, revueData.connectionKeyword ?: listOf())
        }
    }

    /**
     * Updates the button label and pushes the selected group's members into castAdapter. When
     * folded, only members with alwaysDisplayed == true remain. For example, a group of 5 with 2
     * flagged true shows 2 when folded and 5 when expanded, and members with a null flag are
     * dropped when folded.
     */
    fun setFoldButtonState(isFolded: Boolean) {
        findViewByIdCached<TextView>(R.id.fold_button).text = context.getString(
            when {
                isFolded -> AppR.string.common_button_take_another_look
                else -> AppR.string.common_button_fold
            }
        )

        val castData = when {
            // The right group (cast[1]) is used whenever the left segment is not selected; a
            // missing group yields an empty list.
            !findViewByIdCached<TextView>(R.id.segment_left).isSelected -> revueData.cast?.getOrNull(1)
            else -> revueData.cast?.getOrNull(0)
        }?.cast?.toList() ?: mutableListOf()

        castAdapter.updateCasts(castData.filter {
            !isFolded || it.alwaysDisplayed == true
        })
    }

    override val savedState: Bundle get() {
        return Bundle().apply {
            putInt("KEY_SCROLL_Y", findViewByIdCached<NestedScrollView>(R.id.scroll_view).scrollY)
            // True means the button shows the fold label, i.e. the list was expanded.
            putBoolean("KEY_FOLD_STATE", findViewByIdCached<TextView>(R.id.fold_button).text == context.getString(AppR.string.common_button_fold))
            // True means the left segment (cast[0]) was selected.
            putBoolean("KEY_SEGMENT_STATE", findViewByIdCached<TextView>(R.id.segment_left).isSelected)
        }
    }

    override fun restoreState(savedState: Bundle?) {
        if (savedState == null) return
        if (savedState.containsKey("KEY_SCROLL_Y")) {
            val savedScrollY = savedState.getInt("KEY_SCROLL_Y")
            // The scroll is posted so it runs after the restored content has been laid out.
            findViewByIdCached<NestedScrollView>(R.id.scroll_view).post {
                findViewByIdCached<NestedScrollView>(R.id.scroll_view).scrollTo(0, savedScrollY)
            }
        }
        // getInt returns 0 when the key is absent, so in that case this posted scroll goes to the
        // top.
        val scrollPosition = savedState.getInt("KEY_SCROLL_Y")
        findViewByIdCached<NestedScrollView>(R.id.scroll_view).post {
            findViewByIdCached<NestedScrollView>(R.id.scroll_view).scrollTo(0, scrollPosition)
        }
        // Restore the tab first. The right-tab click folds, so the fold state is applied after it.
        if (!savedState.getBoolean("KEY_SEGMENT_STATE", true)) {
            findViewByIdCached<TextView>(R.id.segment_right).performClick()
        }
        // A saved expanded state (true) passes false and expands the list; a missing key passes
        // true and folds it.
        setFoldButtonState(!savedState.getBoolean("KEY_FOLD_STATE", false))
    }

    // Looks up a child view by id and caches it for later lookups
    @Suppress("UNCHECKED_CAST")
    private fun <T : View> findViewByIdCached(id: Int): T {
        // Only views that were found are stored, so an id that is absent is searched for again on
        // each call.
        var view = viewCache[id]
        if (view == null) {
            view = findViewById<View>(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view as T
    }
}
