/*
 * Builds the pages of the home performance pager, one per revue and at most five, each a fixed
 * fraction of the pager's width. instantiateItem inflates a card and fills its image, title, up to
 * two schedule lines and a one-line strip of star-group names. It then adds the card to the
 * container and returns the view itself as the page key, which destroyItem removes and
 * isViewFromObject matches. Each schedule line shows its date text twice: once as one combined
 * string from scheduleText, and once split across separate venue and date views, both following
 * the same rules for the finished, alternative and date-range cases.
 */
package app.click;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import adapters.CategoryAdapter;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.models.TellafenResponseModel;
import jp.jallanor.models.StarGroupType;
import jp.jallanor.utils.Constants;
import jp.jallanor.utils.DateUtilsKt;
import jp.jallanor.views.FlexBoxWithMaxLinesLayoutManager;
import runnables.ViewRunnable;
import tasks.ViewTask;

public final class PerformancePagerAdapter extends PagerAdapter {
    
    public final List<TellafenResponseModel.Revue> tellafen;
    
    /**
     * Fraction of the pager width that each page takes, returned unchanged for every position.
     */
    public final float pageWidth;
    
    public final Function1<String, Unit> onRelatedClick;
    
    public PerformancePagerAdapter(
            float pageWidth, List<TellafenResponseModel.Revue> list, Function1<? super String, Unit> onRelatedClick
    ) {
        this.pageWidth = pageWidth;
        tellafen = list;
        this.onRelatedClick = (Function1<String, Unit>) onRelatedClick;
    }
    
    @Override
    @SuppressLint("SetTextI18n")
    public final Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_home_performance_inner, container, false);
        
        View findPerformanceImageView = view.findViewById(R.id.performance_image);
        ShapeableImageView performanceImageView = (ShapeableImageView) findPerformanceImageView;
        
        View findPerformanceNameView = view.findViewById(R.id.performance_name);
        TextView performanceNameView = (TextView) findPerformanceNameView;
        
        View findPerformance1TextView = view.findViewById(R.id.performance_schedule_1);
        TextView performance1TextView = (TextView) findPerformance1TextView;
        
        View findPerformance2TextView = view.findViewById(R.id.performance_schedule_2);
        TextView performance2TextView = (TextView) findPerformance2TextView;
        
        View findPerformance1PlaceTextView = view.findViewById(R.id.performance_schedule_1_left);
        TextView performance1PlaceTextView = (TextView) findPerformance1PlaceTextView;
        
        View findPerformance1DateTextView = view.findViewById(R.id.performance_schedule_1_right);
        TextView performance1DateTextView = (TextView) findPerformance1DateTextView;
        
        View findPerformance1SplitView = view.findViewById(R.id.split_schedule_1);
        ConstraintLayout performance1SplitView = (ConstraintLayout) findPerformance1SplitView;
        
        View findPerformance2PlaceTextView = view.findViewById(R.id.performance_schedule_2_left);
        TextView performance2PlaceTextView = (TextView) findPerformance2PlaceTextView;
        
        View findPerformance2DateTextView = view.findViewById(R.id.performance_schedule_2_right);
        TextView performance2DateTextView = (TextView) findPerformance2DateTextView;
        
        View findPerformance2SplitView = view.findViewById(R.id.split_schedule_2);
        ConstraintLayout performance2SplitView = (ConstraintLayout) findPerformance2SplitView;
        
        View findCategoryListView = view.findViewById(R.id.category_list);
        RecyclerView categoryListView = (RecyclerView) findCategoryListView;
        
        View findCardInnerView = view.findViewById(R.id.card_inner);
        CardView cardInnerView = (CardView) findCardInnerView;
        
        // position is below getCount, which never exceeds the list size, so the lookup stays in
        // range.
        final TellafenResponseModel.Revue revue = tellafen.get(position);
        // Image loading is posted to the image view's queue instead of running here, with the
        // view, the revue and the code 3.
        performanceImageView.post(new ViewRunnable(performanceImageView, revue, 3));
        performanceNameView.setText(revue.getTitle());
        // The card listener receives this pager adapter, the revue and the code 2.
        cardInnerView.setOnClickListener(new click.ItemClickListener(this, revue, 2));
        // All six schedule texts start empty, so a revue with one schedule or none shows blank
        // slots rather than the layout's own text.
        performance1TextView.setText("");
        performance1PlaceTextView.setText("");
        performance1DateTextView.setText("");
        performance2TextView.setText("");
        performance2PlaceTextView.setText("");
        performance2DateTextView.setText("");
        
        // First schedule, or null when there is none
        TellafenResponseModel.Revue.Schedule schedule1 = revue.getSchedule().size() > 0 ? revue.getSchedule().get(0) : null;
        if (schedule1 != null) {
            // The combined venue-and-date text goes in the schedule view, while the place and date
            // views below get the two parts on their own.
            performance1TextView.setText(scheduleText(view, schedule1));
            performance1TextView.setVisibility(View.VISIBLE);
            // The split view starts hidden; the ViewTask with both views and the code 9 runs later
            // from the text view's queue.
            performance1SplitView.setVisibility(View.GONE);
            performance1TextView.post(new ViewTask(performance1TextView, performance1SplitView, 9));
            performance1PlaceTextView.setText(schedule1.getVenue());
            String str = null;
            // Date text rules, the same as in scheduleText: a finished run shows the finished
            // string. Otherwise a null alternative gives no date, an empty one gives "start〜end"
            // in month-day form (with an empty start when the start date is null), and any other
            // alternative is shown as is.
            if (DateUtilsKt.performanceIsFinish(schedule1.getEndDate())) {
                str = container.getContext().getString(R.string.performance_is_finish);
            } else {
                String alternative = schedule1.getAlternative();
                if (alternative != null) {
                    if (alternative.length() == 0) {
                        String startDate = schedule1.getStartDate();
                        str = (startDate != null ? DateUtilsKt.toMonthAndDay(startDate) : "") + "〜" + DateUtilsKt.toMonthAndDay(schedule1.getEndDate());
                    } else {
                        str = alternative;
                    }
                }
            }
            // The full-width colon is always prefixed, so a schedule with a null alternative shows
            // only "：".
            performance1DateTextView.setText("：" + (str != null ? str : ""));
            
            // Second schedule, or null when there is none
            TellafenResponseModel.Revue.Schedule schedule2 = revue.getSchedule().size() > 1 ? revue.getSchedule().get(1) : null;
            if (schedule2 != null) {
                performance2TextView.setText(scheduleText(view, schedule2));
                performance2TextView.setVisibility(View.VISIBLE);
                performance2SplitView.setVisibility(View.GONE);
                performance2TextView.post(new ViewTask(performance2TextView, performance2SplitView, 9));
                performance2PlaceTextView.setText(schedule2.getVenue());
                
                String str2 = null;
                if (DateUtilsKt.performanceIsFinish(schedule2.getEndDate())) {
                    str2 = container.getContext().getString(R.string.performance_is_finish);
                } else {
                    String alternative2 = schedule2.getAlternative();
                    if (alternative2 != null) {
                        if (alternative2.length() == 0) {
                            String startDate2 = schedule2.getStartDate();
                            str2 = (startDate2 != null ? DateUtilsKt.toMonthAndDay(startDate2) : "") + "〜" + DateUtilsKt.toMonthAndDay(schedule2.getEndDate());
                        } else {
                            str2 = alternative2;
                        }
                    }
                }
                performance2DateTextView.setText("：" + (str2 != null ? str2 : ""));
            }
        }
        
        // A null or empty group list hides the category strip, and the loop below then iterates an
        // empty list instead of null.
        boolean hideCategory = revue.getGroupCategory() == null || revue.getGroupCategory().isEmpty();
        categoryListView.setVisibility(hideCategory ? View.GONE : View.VISIBLE);
        
        FlexBoxWithMaxLinesLayoutManager flexBoxLayoutManger = new FlexBoxWithMaxLinesLayoutManager(categoryListView.getContext());
        flexBoxLayoutManger.setMaxLines(1);
        categoryListView.setLayoutManager(flexBoxLayoutManger);
        
        List<String> categoryList = new ArrayList();
        for (String category : hideCategory ? new ArrayList<String>() : revue.getGroupCategory()) {
            String title = null;
            // The first StarGroupType whose category equals the string supplies the title. Unknown
            // categories and empty or null titles are skipped, so the strip can be visible yet
            // hold no names.
            for (StarGroupType groupType : StarGroupType.values()) {
                if (Objects.equals(groupType.getCategory(), category)) {
                    title = groupType.getGroupName();
                    break;
                }
            }
            if (title != null) {
                if (title.length() > 0) {
                    categoryList.add(title);
                }
            }
        }
        categoryListView.setAdapter(new CategoryAdapter(Constants.INSTANCE.convertToAll(categoryList)));
        
        // The page view must be added to the container here, because the pager does not attach the
        // returned object itself.
        container.addView(view);
        return view;
    }
    
    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // object is the view returned by instantiateItem, so removing it undoes the addView there.
        container.removeView((View)object);
    }
    
    @Override
    public final int getCount() {
        // For example, 8 tellafen give 5 pages and 3 give 3.
        return java.lang.Math.min(tellafen.size(), 5);
    }
    
    @Override
    public final float getPageWidth(int position) {
        // With the 0.5 passed in from PerformanceAdapter, two pages share the pager's width.
        return pageWidth;
    }
    
    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view as its key, so a page matches only its own view.
        return Objects.equals(view, object);
    }
    
    /**
     * Builds "venue：date" for one schedule; the view only supplies the context for the finished
     * string. For an unfinished schedule with a null alternative, the result is the venue and the
     * colon with nothing after them.
     */
    public static final String scheduleText(View view, TellafenResponseModel.Revue.Schedule schedule) {
        String text = "" + schedule.getVenue() + "：";
        String str = null;
        if (DateUtilsKt.performanceIsFinish(schedule.getEndDate())) {
            str = view.getContext().getString(R.string.performance_is_finish);
        } else {
            String alternative = schedule.getAlternative();
            if (alternative != null) {
                boolean isEmpty = alternative.length() == 0;
                if (isEmpty) {
                    String startDate = schedule.getStartDate();
                    String startDateMonthDay = startDate != null ? DateUtilsKt.toMonthAndDay(startDate) : "";
                    str = startDateMonthDay + "〜" + DateUtilsKt.toMonthAndDay(schedule.getEndDate());
                } else {
                    str = alternative;
                }
            }
        }
        return text + (str != null ? str : "");
    }

}
