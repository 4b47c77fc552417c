/*
 * Binds a single RecyclerView row that holds a horizontal pager, and picks that pager's adapter
 * from titleType. The two works types page through tellafen with RevuePagerAdapter, and
 * RELEVANT_REPORTS pages through reading materials with RelatedArticlesPagerAdapter. Both pager
 * adapters get a page width of 0.5 and the same click callback, which is passed on unchanged. All
 * state lives in final fields fixed at construction, so showing a different list needs a new
 * adapter.
 */
package app.performance.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import adapters.RelatedArticlesPagerAdapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import android.view.LayoutInflater;

import java.util.List;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.features.performance_star.star.star_detail.adapters.PerformanceStarDetailTitleAdapter;
import jp.jallanor.models.ReadingMaterialResponseModel;
import jp.jallanor.models.TellafenResponseModel;
import jp.jallanor.views.ScrollableViewPager;
import jp.jallanor.views.WrapContentHeightViewPager;

/**
 * One-row adapter whose only holder carries a horizontal pager. titleType decides whether the
 * pager shows tellafen or reading materials.
 */
public final class PerformanceTitleAdapter extends RecyclerView.Adapter<PerformanceTitleAdapter.ViewPagerHolder> {
    public final Context context;
    public final PerformanceStarDetailTitleAdapter.TitleType titleType;
    public final List<TellafenResponseModel.Revue> tellafen;
    public final List<ReadingMaterialResponseModel.ReadingMaterial> readingMaterials;
    /**
     * Handed to whichever pager adapter is installed; this class never calls it itself.
     */
    public final Function1<String, Unit> itemClickAction;

    @SuppressWarnings("unchecked")
    public PerformanceTitleAdapter(Context context, PerformanceStarDetailTitleAdapter.TitleType titleType, List<TellafenResponseModel.Revue> tellafen, List<ReadingMaterialResponseModel.ReadingMaterial> readingMaterials, Function1<? super String, Unit> itemClickAction) {
        this.context = context;
        this.titleType = titleType;
        this.tellafen = tellafen;
        this.readingMaterials = readingMaterials;
        // The unchecked cast only narrows the generic parameter, since a function that accepts any
        // supertype of String can be called with a String.
        this.itemClickAction = (Function1<String, Unit>) itemClickAction;
    }

    // The tellafen are left out when bit 4 of the mask is set, the reading materials when bit 8 is set.
    @SuppressWarnings("unchecked")
    public PerformanceTitleAdapter(Context context, PerformanceStarDetailTitleAdapter.TitleType titleType, List tellafen, List readingMaterials, Function1 itemClickAction, int defaultMask) {
        // Other mask bits are ignored: a mask of 12 sets both bits and drops both lists, while 0
        // keeps both.
        this(context, titleType, (defaultMask & 4) != 0 ? null : tellafen, (defaultMask & 8) != 0 ? null : readingMaterials, itemClickAction);
    }

    @Override
    public int getItemCount() {
        // Always one row; the items are paged inside it rather than listed by the RecyclerView.
        return 1;
    }

    @Override
    public void onBindViewHolder(ViewPagerHolder holder, int position) {
        PerformanceStarDetailTitleAdapter.TitleType titleType = this.titleType;
        switch (titleType) {
            case ONGOING_AND_FUTURE_WORKS:
            case WORKS_PERFORMED_SO_FAR:
                // With no tellafen the pager's adapter is set to null, so a rebound holder never
                // keeps an older list.
                holder.viewPager.setAdapter(this.tellafen != null ? new RevuePagerAdapter(0.5f, this.tellafen, this.itemClickAction) : null);
                ScrollableViewPager scrollableViewPager = holder.viewPager;
                List<TellafenResponseModel.Revue> list = this.tellafen;
                // At a page width of 0.5 two pages fill the pager, so swiping turns on only from
                // three items; with a null list or 0 to 2 items it stays off.
                scrollableViewPager.setScrollable((list != null ? list.size() : 0) > 2);
                // Five matches RevuePagerAdapter's cap of five pages, so every page stays alive
                // once it has been created.
                holder.viewPager.setOffscreenPageLimit(5);
                break;
            case RELEVANT_REPORTS:
                List<ReadingMaterialResponseModel.ReadingMaterial> list2 = this.readingMaterials;
                // When the list is null the pager keeps whatever adapter it already had, and only
                // the scroll flag below is updated.
                if (list2 != null) {
                    holder.viewPager.setAdapter(new RelatedArticlesPagerAdapter(0.5f, list2, this.itemClickAction));
                }
                ScrollableViewPager scrollableViewPager2 = holder.viewPager;
                List<ReadingMaterialResponseModel.ReadingMaterial> list3 = this.readingMaterials;
                scrollableViewPager2.setScrollable((list3 != null ? list3.size() : 0) > 2);
                break;
            // Any other title type leaves the pager untouched.
            default:
                break;
        }
    }

    @Override
    public ViewPagerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewPagerHolder(LayoutInflater.from(this.context).inflate(R.layout.item_performance_star_detail_list, parent, false));
    }

    public final class ViewPagerHolder extends RecyclerView.ViewHolder {
        public final WrapContentHeightViewPager viewPager;

        public ViewPagerHolder(View view) {
            super(view);
            // The lookup is cast without a check, so the layout's list id must be a
            // WrapContentHeightViewPager, which binding then uses as a ScrollableViewPager.
            View findViewById = view.findViewById(R.id.list);
            this.viewPager = (WrapContentHeightViewPager) findViewById;
        }
    }
}
