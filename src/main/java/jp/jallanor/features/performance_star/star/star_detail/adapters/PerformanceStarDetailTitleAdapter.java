/*
 * Supplies a one-row RecyclerView section that shows one of three fixed section headings, chosen
 * by TitleType, using the item_performance_star_detail_title layout. The constructor fixes every
 * setting. onCreateViewHolder inflates the layout, and ViewHolder looks up its four views once.
 * onBindViewHolder then applies the top margin, heading text, divider and see-all visibility from
 * those final fields. Because nothing changes after construction, every bind of the single row
 * gives the same result.
 */
package jp.jallanor.features.performance_star.star.star_detail.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.clicks.ScreenClickListener;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.utils.DimensUtilKt;

import kotlin.NoWhenBranchMatchedException;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import android.view.LayoutInflater;

public final class PerformanceStarDetailTitleAdapter extends RecyclerView.Adapter<PerformanceStarDetailTitleAdapter.ViewHolder> {
    public final Context context;
    public final TitleType titleType;
    public final boolean hideDivider;
    public final boolean showSeeAll;
    public final Function0<Unit> onSeeAllClick;

    public PerformanceStarDetailTitleAdapter(Context context, TitleType type, boolean hideDivider, boolean showSeeAll, Function0<Unit> onSeeAllClick) {
        super();
        this.context = context;
        this.titleType = type;
        this.hideDivider = hideDivider;
        this.showSeeAll = showSeeAll;
        this.onSeeAllClick = onSeeAllClick;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // This only ever hides the divider; when hideDivider is false, the divider keeps whatever
        // visibility the inflated layout gives it.
        if (hideDivider) holder.dividerView.setVisibility(View.GONE);
        // Fresh params on every bind replace the layout's own, with full width and content height;
        // only the top margin depends on the type.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // ONGOING_AND_FUTURE_WORKS gets 32 dp and the other two types get 30 dp; the cast
        // truncates the converted value to an int.
        int topMargin = (int) DimensUtilKt.dpToPx(titleType == TitleType.ONGOING_AND_FUTURE_WORKS ? 32 : 30, context);
        params.setMargins(0, topMargin, 0, 0);
        holder.layoutView.setLayoutParams(params);
        int textId;
        switch (titleType) {
            case ONGOING_AND_FUTURE_WORKS:
                textId = R.string.performance_star_detail_ongoing_and_future_works_text;
                break;
            case WORKS_PERFORMED_SO_FAR:
                textId = R.string.performance_star_detail_works_performed_so_far_text;
                break;
            case RELEVANT_REPORTS:
                textId = R.string.performance_star_detail_relevant_reports_text;
                break;
            // This is unreachable for the three constants, but the throw lets Java treat textId as
            // assigned on every path that reaches setText.
            default:
                throw new NoWhenBranchMatchedException();
        }
        holder.titleView.setText(context.getString(textId));
        holder.seeAllView.setVisibility(showSeeAll ? View.VISIBLE : View.GONE);
        // The listener receives the whole adapter rather than onSeeAllClick itself; the number
        // argument is passed as it stands.
        holder.seeAllView.setOnClickListener(new ScreenClickListener(this, 8));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_performance_star_detail_title, parent, false));
    }

    @Override
    public int getItemCount() {
        // The section is always exactly one heading row.
        return 1;
    }

    public enum TitleType { ONGOING_AND_FUTURE_WORKS, WORKS_PERFORMED_SO_FAR, RELEVANT_REPORTS }

    public final class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final TextView seeAllView;
        public final View dividerView;
        public final ConstraintLayout layoutView;
        /**
         * Each lookup is cast to the widget type the binding code uses, so the layout must declare
         * these ids with matching view classes, or construction fails with ClassCastException.
         */
        public ViewHolder(View view) {
            super(view);
            View findViewById = view.findViewById(R.id.performance_star_detail_title);
            titleView = (TextView) findViewById;
            View findViewById2 = view.findViewById(R.id.performance_star_detail_see_all);
            seeAllView = (TextView) findViewById2;
            View findViewById3 = view.findViewById(R.id.performance_star_detail_recycler_divider);
            dividerView = findViewById3;
            View findViewById4 = view.findViewById(R.id.performance_star_detail_layout);
            layoutView = (ConstraintLayout) findViewById4;
        }
    }
}
