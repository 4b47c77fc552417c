/*
 * Supplies up to five revue cards to a ViewPager, each taking pageWidth of the pager's width.
 * instantiateItem inflates a card and fills its title, up to two schedule lines built by
 * formatScheduleText, and a one-line list of group names. It then adds the card to the container
 * and returns it as the page key. isViewFromObject compares that key by identity and destroyItem
 * removes it, so the returned object and the added view must stay one and the same. The image is
 * sized and loaded later through a posted ViewPostRunnable.
 */
package app.performance.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.google.android.material.imageview.ShapeableImageView;

import adapters.CategoryAdapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.models.TellafenResponseModel;
import jp.jallanor.models.StarGroupType;
import jp.jallanor.utils.Constants;
import jp.jallanor.utils.DateUtilsKt;
import jp.jallanor.views.FlexBoxWithMaxLinesLayoutManager;

import app.collection2.ClickHandler;

public final class RevuePagerAdapter extends PagerAdapter {
    public final float pageWidth;
    /**
     * Read by getCount and instantiateItem without a null check, so it must be non-null; positions
     * index it directly.
     */
    public final List<TellafenResponseModel.Revue> tellafen;
    public final Function1<String, Unit> onRelatedArticlesClick;

    @SuppressWarnings("unchecked")
    public RevuePagerAdapter(float pageWidth, List<TellafenResponseModel.Revue> tellafen, Function1<? super String, Unit> onRelatedArticlesClick) {
        this.pageWidth = pageWidth;
        this.tellafen = tellafen;
        this.onRelatedArticlesClick = (Function1<String, Unit>) onRelatedArticlesClick;
    }

    // "venue：" followed by the finished notice, the alternative text, or the start and end dates.
    public static final String formatScheduleText(View view, TellafenResponseModel.Revue.Schedule schedule) {
        String scheduleText = "" + schedule.getVenue() + "：";
        String period = null;
        // The finished check runs first, so an ended run shows the finished notice even when an
        // alternative text is set.
        if (DateUtilsKt.performanceIsFinish(schedule.getEndDate())) {
            period = view.getContext().getString(R.string.performance_is_finish);
        } else {
            String alternative = schedule.getAlternative();
            // A null alternative leaves period null, so the result is just the venue and the
            // full-width colon.
            if (alternative != null) {
                if (alternative.length() == 0) {
                    String startDate = schedule.getStartDate();
                    // A missing start date leaves the left side empty, so the line reads venue,
                    // colon, 〜 and the end date.
                    String start = startDate != null ? DateUtilsKt.toMonthAndDay(startDate) : "";
                    alternative = start + "〜" + DateUtilsKt.toMonthAndDay(schedule.getEndDate());
                }
                // A non-empty alternative is shown verbatim.
                period = alternative;
            }
        }
        return scheduleText + (period != null ? period : "");
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // At most five tellafen are shown, and an empty list yields no pages.
        return Math.min(this.tellafen.size(), 5);
    }

    @Override
    public float getPageWidth(int page) {
        // Every page gets the same fraction; at 0.5, two cards fit side by side.
        return this.pageWidth;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_home_performance_inner, container, false);
        ImageView performanceImage = (ShapeableImageView) view.findViewById(R.id.performance_image);
        TextView performanceName = (TextView) view.findViewById(R.id.performance_name);
        TextView firstSchedule = (TextView) view.findViewById(R.id.performance_schedule_1);
        TextView secondSchedule = (TextView) view.findViewById(R.id.performance_schedule_2);
        RecyclerView categoryList = (RecyclerView) view.findViewById(R.id.category_list);
        FrameLayout cardInner = (CardView) view.findViewById(R.id.card_inner);
        // position stays below getCount, so it never exceeds index 4.
        TellafenResponseModel.Revue revue = this.tellafen.get(position);
        // Posting defers the sizing until after the card has been laid out, because a freshly
        // inflated view reports a width of 0.
        performanceImage.post(new ViewPostRunnable(performanceImage, revue, 0));
        performanceName.setText(revue.getTitle());
        cardInner.setOnClickListener(new ClickHandler(this, revue, 3));
        // getOrNull tolerates schedules with fewer entries, and the second line is filled only
        // when a first one exists.
        TellafenResponseModel.Revue.Schedule schedule = CollectionsKt.getOrNull(revue.getSchedule(), 0);
        if (schedule != null) {
            firstSchedule.setText(formatScheduleText(view, schedule));
            TellafenResponseModel.Revue.Schedule nextSchedule = CollectionsKt.getOrNull(revue.getSchedule(), 1);
            if (nextSchedule != null) {
                secondSchedule.setText(formatScheduleText(view, nextSchedule));
            }
        }

        Collection groupCategory = revue.getGroupCategory();
        boolean hasCategory = groupCategory != null && !groupCategory.isEmpty();
        // The list is hidden when the category collection is null or empty, but its layout manager
        // and adapter are still set below, with an empty list.
        categoryList.setVisibility(hasCategory ? View.VISIBLE : View.GONE);
        FlexBoxWithMaxLinesLayoutManager layoutManager = new FlexBoxWithMaxLinesLayoutManager(categoryList.getContext());
        // Limits the flex layout to a single line.
        layoutManager.setMaxLines(1);
        categoryList.setLayoutManager(layoutManager);
        List<String> localStringCategory = new ArrayList<>();
        Iterable<String> categories = groupCategory != null ? revue.getGroupCategory() : new ArrayList<String>();
        Collection<Unit> mapped = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(categories, 10));

        // Each category is matched against StarGroupType by linear search, and the first type
        // whose category equals it supplies the group name. Categories with no match or an empty
        // group name are dropped, while duplicates are kept in order.
        for (String category : categories) {
            StarGroupType[] types = StarGroupType.values();
            StarGroupType matched = null;
            int index = 0;

            for (int count = types.length; index < count; ++index) {
                StarGroupType starGroupType = types[index];
                if (Objects.equals(starGroupType.getCategory(), category)) {
                    matched = starGroupType;
                    break;
                }
            }

            String groupName = matched != null ? matched.getGroupName() : null;
            if (groupName != null && groupName.length() > 0) {
                localStringCategory.add(groupName);
            }

            mapped.add(Unit.INSTANCE);
        }

        categoryList.setAdapter(new CategoryAdapter(Constants.INSTANCE.convertToAll(localStringCategory)));
        container.addView(view);
        return view;
    }
}
