/*
 * Hosts the home performance section as one row holding a view pager of revue cards built by
 * PerformancePagerAdapter at half the page width, so two cards fit across. The pager holds at most
 * five pages, and swiping is enabled only when those pages overflow the pager. A "show all" text
 * appears when there are more revues than the pager holds, and it gets an InterestClickListener
 * built from this adapter and the code 4.
 */
package app.click;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.features.account.interest.InterestClickListener;
import jp.jallanor.models.TellafenResponseModel;
import jp.jallanor.views.ScrollableViewPager;
import jp.jallanor.views.WrapContentHeightViewPager;

public final class PerformanceAdapter extends RecyclerView.Adapter {

    public final List<TellafenResponseModel.Revue> models;

    public final Function0<Unit> onShowAllClick;

    public final Function1<String, Unit> onRelatedClick;

    public PerformanceAdapter(List<TellafenResponseModel.Revue> models, Function0<Unit> onShowAllClick, Function1<? super String, Unit> onRelatedClick) {
        this.models = models;
        this.onShowAllClick = onShowAllClick;
        this.onRelatedClick = (Function1<String, Unit>) onRelatedClick;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View findReviewView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_performance, parent, false);
        return new PerformanceHolder(findReviewView);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PerformanceAdapter.PerformanceHolder h = (PerformanceAdapter.PerformanceHolder) holder;
        // A new pager adapter is made on each bind; the 0.5 page width here must match the 0.5
        // used in the scrollable check below.
        PerformancePagerAdapter pagerAdapter = new PerformancePagerAdapter(0.5F, models, onRelatedClick);
        h.viewPager.setAdapter(pagerAdapter);
        // Five off-screen pages equals the pager's page cap, so every page stays instantiated once
        // it has been created.
        h.viewPager.setOffscreenPageLimit(5);
        ScrollableViewPager viewPager = h.viewPager;
        float limit = pagerAdapter.getCount();
        // Total page width must exceed one pager width: three pages give 1.5 and can scroll, while
        // two give exactly 1.0 and stay fixed.
        boolean scrollable = limit * 0.5F > 1.0F;
        viewPager.setScrollable(scrollable);
        // "Show all" only when there are more tellafen than the pager shows
        boolean visible = models.size() > 5;
        h.showAllText.setVisibility(visible ? View.VISIBLE : View.GONE);
        h.showAllText.setOnClickListener(new InterestClickListener(this, 4));
    }

    @Override
    public final int getItemCount() {
        // Always one row, even with no tellafen; in that case the pager has no pages.
        return 1;
    }


    public final static class PerformanceHolder extends RecyclerView.ViewHolder {
        public PerformanceHolder(View view) {
            super(view);

            View view1 = view.findViewById(R.id.show_all);
            showAllText = (TextView) view1;

            View view2 = view.findViewById(R.id.list);
            // The same view is used as a ScrollableViewPager in onBindViewHolder, so R.id.list
            // must be a WrapContentHeightViewPager or this cast throws.
            viewPager = (WrapContentHeightViewPager) view2;

            View view3 = view.findViewById(R.id.message);
            TextView messageText2 = (TextView) view3;

            View view4 = view.findViewById(R.id.title);
            TextView titleText2 = (TextView) view4;
        }

        public final TextView showAllText;

        public final WrapContentHeightViewPager viewPager;

    }
}
