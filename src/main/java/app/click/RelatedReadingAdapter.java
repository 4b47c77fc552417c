/*
 * Renders a single-row section that shows either a half-width pager of reading materials or a "no
 * data" panel, and sets the title, message and show-all button to match. Two flags decide the
 * mode: isNewReading always selects the pager with fixed new-reading texts, and otherwise the
 * pager appears only when relatedModels is non-empty. The recommend message lists the user's saved
 * interest groups, read from SharedPreferences each time the row is bound. Item clicks go to
 * onItemClick through RelatedArticlesPagerAdapter, the show-all button gets its listener only when
 * content is shown, and the home button gets one only in the empty state.
 */
package app.click;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.clicks.ClickDispatcher;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import adapters.RelatedArticlesPagerAdapter;

import kotlin.Unit;

import java.util.Iterator;
import java.util.List;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.features.account.interest.InterestClickListener;
import jp.jallanor.models.ReadingMaterialResponseModel;
import jp.jallanor.utils.SharedPreferences;
import jp.jallanor.views.WrapContentHeightViewPager;

public final class RelatedReadingAdapter extends RecyclerView.Adapter<RelatedReadingAdapter.RelatedViewHolder> {
    public final Context context;
    /**
     * Controls only whether the show-all button is visible; whether it is styled as enabled
     * depends on the content branch in onBindViewHolder.
     */
    public final boolean hasShowAll;
    /**
     * When true the pager is shown and bound even if relatedModels is empty.
     */
    public final boolean isNewReading;
    public Function0<Unit> onLoginClick;
    public final Function1<String, Unit> onItemClick;
    public final Function0<Unit> onMoreClick;
    /**
     * Passed by reference to the pager adapter on each bind.
     */
    public final List<ReadingMaterialResponseModel.ReadingMaterial> relatedModels;

    public RelatedReadingAdapter(Context context, boolean hasShowAll, List<ReadingMaterialResponseModel.ReadingMaterial> relatedModel, boolean isNewReading, Function0<Unit> onLoginClick, Function1<? super String, Unit> onItemClick, Function0<Unit> onMoreClick) {
        this.context = context;
        this.hasShowAll = hasShowAll;
        this.relatedModels = relatedModel;
        this.isNewReading = isNewReading;
        this.onLoginClick = onLoginClick;
        this.onItemClick = (Function1<String, Unit>) onItemClick;
        this.onMoreClick = onMoreClick;
    }

    public static final class RelatedViewHolder extends RecyclerView.ViewHolder {
        public final WrapContentHeightViewPager bannerPager;
        public final TextView homeButton;
        public final TextView messageText;
        public final LinearLayout noDataLayout;
        public final TextView showAllButton;
        public final TextView titleText;

        public RelatedViewHolder(View view) {
            super(view);
            View viewFindViewById = view.findViewById(R.id.show_all);
            this.showAllButton = (TextView) viewFindViewById;
            View viewFindViewById2 = view.findViewById(R.id.list);
            this.bannerPager = (WrapContentHeightViewPager) viewFindViewById2;
            View viewFindViewById3 = view.findViewById(R.id.message);
            this.messageText = (TextView) viewFindViewById3;
            View viewFindViewById4 = view.findViewById(R.id.title);
            this.titleText = (TextView) viewFindViewById4;
            View viewFindViewById5 = view.findViewById(R.id.no_data_layout);
            this.noDataLayout = (LinearLayout) viewFindViewById5;
            View viewFindViewById6 = view.findViewById(R.id.home_button);
            this.homeButton = (TextView) viewFindViewById6;
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RelatedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_recommend_reading, parent, false);
        return new RelatedViewHolder(view);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RelatedViewHolder holder, int position) {
        String string;
        TextView textView = holder.titleText;
        String string2 = "";
        if (this.isNewReading) {
            string = this.context.getString(R.string.home_new_reading);
        } else {
            string = this.context.getString(R.string.home_recommend);
        }
        textView.setText(string);
        SharedPreferences sharedPreferences = new SharedPreferences(this.context);
        StringBuilder sb = new StringBuilder();
        // Each saved group name is wrapped in a pair of corner-bracket characters and the results
        // are joined with no separator, so groups A and B become 「A」「B」.
        Iterator<String> it = sharedPreferences.getInterestSettingGroup().iterator();
        while (it.hasNext()) {
            sb.append("\u300c" + it.next() + "\u300d");
        }
        TextView textView2 = holder.messageText;
        if (this.isNewReading) {
            // With no related items the message omits the group list and joins just the category
            // title and the related text; the built group list is used only when items exist.
            string2 = this.context.getString(R.string.home_new_reading_message);
        } else if (this.relatedModels.isEmpty()) {
            string2 = this.context.getString(R.string.settings_cell_title_category) + this.context.getString(R.string.home_related);
        } else {
            string2 = this.context.getString(R.string.settings_cell_title_category) + ((Object) sb) + this.context.getString(R.string.home_related);
        }
        textView2.setText(string2);
        // The pager and noDataLayout visibilities use complementary conditions, so exactly one of
        // them is visible.
        holder.bannerPager.setVisibility(this.isNewReading || !this.relatedModels.isEmpty() ? View.VISIBLE : View.GONE);
        holder.noDataLayout.setVisibility(!this.isNewReading && this.relatedModels.isEmpty() ? View.VISIBLE : View.GONE);
        holder.showAllButton.setVisibility(this.hasShowAll ? View.VISIBLE : View.GONE);
        if (this.isNewReading || !this.relatedModels.isEmpty()) {
            TextView textView3 = holder.showAllButton;
            textView3.setTextColor(ContextCompat.getColor(this.context, R.color.gold));
            // With the 0.5 factor, a page count of 2 gives 2 × 0.5 = 1.0, which is not above 1, so
            // the pager stays fixed; a count of 3 gives 1.5 and it scrolls.
            RelatedArticlesPagerAdapter relatedArticlesPagerAdapter = new RelatedArticlesPagerAdapter(0.5F, this.relatedModels, this.onItemClick);
            holder.bannerPager.setAdapter(relatedArticlesPagerAdapter);
            // Scrolling is only needed when the pages do not fit at half width
            holder.bannerPager.setScrollable(relatedArticlesPagerAdapter.getCount() * 0.5F > 1.0F);
            // Keeps up to five pages on each side of the current one alive, so nearby pages are
            // not rebuilt while swiping.
            holder.bannerPager.setOffscreenPageLimit(5);
            holder.showAllButton.setOnClickListener(new InterestClickListener(this, 5));
            // Returning here skips the disabled styling and the home-button listener below.
            return;
        }
        TextView textView4 = holder.showAllButton;
        Context context = this.context;
        // The empty branch shows the button in the disabled gold colour and disables it.
        textView4.setTextColor(ContextCompat.getColor(context, R.color.gold_disabled));
        holder.showAllButton.setEnabled(false);
        // The home button gets a click handler only in the empty state, where noDataLayout is
        // visible.
        holder.homeButton.setOnClickListener(new ClickDispatcher(this, 4));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        // The section is always a single row; the reading materials are shown inside that row's
        // pager, not as separate rows.
        return 1;
    }
}
