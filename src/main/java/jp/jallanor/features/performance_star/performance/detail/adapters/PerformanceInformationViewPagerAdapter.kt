/*
 * Supplies the four tabs of the performance information pager, building each tab view when the
 * ViewPager asks for it and handing it the revue data and click callbacks it needs. Live tabs are
 * tracked by position as PagerStateHolder, so saveState can collect each one's Bundle, tag it with
 * its position and nest it beside the base PagerAdapter state. restoreState reverses this into a
 * per-position map, and instantiateItem passes the matching Bundle to a tab when it is next
 * created, so restore must come before the pages are built for their state to apply.
 */
package jp.jallanor.features.performance_star.performance.detail.adapters

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import jp.jallanor.features.performance_star.performance.detail.PerformanceInformationTabCastView
import jp.jallanor.features.performance_star.performance.detail.PerformanceInformationTabNewsView
import jp.jallanor.features.performance_star.performance.detail.PerformanceInformationTabPerformanceView
import jp.jallanor.features.performance_star.performance.detail.PerformanceInformationTabWorkerView
import jp.jallanor.models.NewsResponseModel
import jp.jallanor.models.ReadingMaterialResponseModel
import jp.jallanor.models.RevueResponseModel

/**
 * パフォーマンス情報画面ViewPagerアダプタ
 * @property revue 公演
 * @property newsList ニュース
 * @property readingMaterial 読み物
 */
class PerformanceInformationViewPagerAdapter(
    val revue: RevueResponseModel,
    val newsList: List<NewsResponseModel.News>,
    val readingMaterial: ReadingMaterialResponseModel,
    val onKeywordClick: (String) -> Unit,
    val onWorkerClick: (String) -> Unit,
    val onLinkClick: (String) -> Unit,
    val onRefresh: () -> Unit,
    val onNewsClick: (NewsResponseModel.News) -> Unit,
): PagerAdapter() {
    /**
     * Only tabs that are alive now: destroyItem removes entries, so saveState covers just these.
     */
    private val instantiatedViews: MutableMap<Int, PagerStateHolder> = mutableMapOf()
    /**
     * Filled by restoreState and never cleared, so a tab created again later gets the same Bundle
     * again.
     */
    private val savedStates: MutableMap<Int, Bundle> = mutableMapOf()
    var currentPosition: Int = 0

    override fun getCount(): Int {
        // Positions 0 to 3 match the cases in instantiateItem; changing the count means changing
        // that mapping.
        return 4
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // instantiateItem returns the view itself as the page key, so the key is compared directly
        // with the view.
        return view == obj
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val context = container.context
        // Position 3, or any other value, falls to the news tab.
        val layout = when (position) {
            0 -> PerformanceInformationTabPerformanceView(context)
            1 -> PerformanceInformationTabCastView(context)
            2 -> PerformanceInformationTabWorkerView(context)
            else -> PerformanceInformationTabNewsView(context)
        }
        // This assignment compiles only because all four tab types are PagerStateHolder.
        val stateHolder: PagerStateHolder = layout
        // Dispatches again on the concrete type because each tab's initView takes different
        // arguments.
        when(layout){
            is PerformanceInformationTabPerformanceView -> {
                layout.initView(revue, readingMaterial,onLinkClick, onRefresh)
            }
            is PerformanceInformationTabCastView -> {
                layout.initView(revue, readingMaterial,onLinkClick, onRefresh) {
                    onKeywordClick.invoke(it)
                }
            }
            is PerformanceInformationTabWorkerView -> {
                layout.initView(revue, readingMaterial,onLinkClick, onRefresh, onWorkerClick)
            }
            is PerformanceInformationTabNewsView -> {
                // The news tab gets an empty string when the revue has no connection keyword.
                layout.initView(newsList, revue.connectionKeyword.orEmpty(), readingMaterial, onLinkClick, onRefresh, onNewsClick)
            }
        }

        container.addView(layout)
        val lp = ViewPager.LayoutParams()
        layout.layoutParams = lp
        instantiatedViews[position] = stateHolder
        // Gets null when no saved Bundle exists for this position.
        stateHolder.restoreState(savedStates[position])
        return layout
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        instantiatedViews.remove(position)
        container.removeView(obj as View)
    }

    override fun saveState(): Parcelable {
        // Holders with no saved state give null entries; restoreState drops them with
        // filterIsInstance. The position is written into the holder's own Bundle.
        val indexedBundles = instantiatedViews.map { (position, holder) ->
            holder.savedState?.also {
                it.putInt(KEY_POSITION, position)
            }
        }

        return Bundle().apply {
            putParcelable(KEY_ORIGIN_STATE, super.saveState())
            putParcelableArray(KEY_STATES, indexedBundles.toTypedArray())
        }
    }

    override fun restoreState(parcelable: Parcelable?, loader: ClassLoader?) {
        // A null or non-Bundle input restores nothing.
        val bundle = parcelable as? Bundle ?: return
        super.restoreState(bundle.getParcelable(KEY_ORIGIN_STATE), loader)
        @Suppress("UNCHECKED_CAST")
        val pagerStates = bundle.getParcelableArray(KEY_STATES)?.filterIsInstance<Bundle>().orEmpty()
        // Takes the position of the first saved Bundle, which follows the order tabs were put into
        // instantiatedViews; for example, if tab 1 was created before tab 2, currentPosition
        // becomes 1.
        pagerStates.firstOrNull()?.let {
            if (it.containsKey(KEY_POSITION)) {
                currentPosition = it.getInt(KEY_POSITION)
            }
        }
        // Bundles without a position are skipped; if two share a position, the later one wins.
        pagerStates.forEach {
            if (it.containsKey(KEY_POSITION)) {
                savedStates[it.getInt(KEY_POSITION)] = it
            }
        }
    }

    /**
     * ViewPagerの状態を保存するためのインターフェース
     */
    interface PagerStateHolder {
        /**
         * 状態を保存したBundleを返却する
         */
        val savedState: Bundle?

        /**
         * 状態の復元処理を実装する
         * @param savedState 保存されたBundle
         */
        fun restoreState(savedState: Bundle?)
    }

    companion object {
        private const val KEY_ORIGIN_STATE = "KEY_ORIGIN_STATE"
        private const val KEY_STATES = "KEY_STATES"
        private const val KEY_POSITION = "KEY_POSITION"
    }
}
