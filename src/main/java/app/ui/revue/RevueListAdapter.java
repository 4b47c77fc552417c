/*
 * Binds a list of revue entries to cards. Each card has a thumbnail, a title, up to two schedule
 * lines and one line of group labels. Binding resets the schedule texts and fixes the image height
 * ratio. It then posts ThumbnailLoader, which measures the view and starts the two-stage image
 * load through RevueImageTarget. Schedules are rendered through formatSchedule and through inline
 * copies of its status rules for the right-hand texts. Categories are mapped to label names, with
 * unknown ones shown as OTHER.
 */
package app.ui.revue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.click.DispatchClickListener;

import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.List;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.models.LabelGroupType;
import jp.jallanor.models.TellafenResponseModel;
import jp.jallanor.utils.Constants;
import jp.jallanor.utils.DateUtilsKt;
import jp.jallanor.views.DynamicHeightImageView;
import jp.jallanor.views.FlexBoxWithMaxLinesLayoutManager;

import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.CollectionsKt;

import news.ui.NewsLabelAdapter;

import tasks.ViewTask;

import kotlin.Unit;

public final class RevueListAdapter extends RecyclerView.Adapter<RevueListAdapter.RevueViewHolder> {
  
    /**
     * Read through on every call, so getItemCount and bind follow this list.
     */
    public final List<TellafenResponseModel.Revue> tellafen;

    public final Context context;

    /**
     * Stored after an unchecked cast from the wildcard type. The card click handler receives this
     * adapter and the revue.
     */
    public final Function1<String, Unit> listener;

    /**
     * A null list throws right away.
     */
    public RevueListAdapter(Context context, List<TellafenResponseModel.Revue> list, Function1<? super String, Unit> itemClickListener) {
        Intrinsics.checkNotNullParameter(list, "dataList");
        this.context = context;
        this.tellafen = list;
        this.listener = (Function1<String, Unit>) itemClickListener;
    }

    /**
     * Inner class, so the image listeners can reach the adapter's context through it.
     */
    public final class RevueViewHolder extends RecyclerView.ViewHolder {
  
        /**
         * Its height is driven by the ratio set during bind, which is the same ratio
         * RevueImageTarget compares against.
         */
        public final DynamicHeightImageView imageView;
 
        public final TextView nameView;

        public final TextView schedule1View;
    
        public final TextView schedule1LeftView;
       
        public final TextView schedule1RightView;
     
        public final ConstraintLayout split1Layout;

        public final TextView schedule2View;
    
        public final TextView schedule2LeftView;
   
        public final TextView schedule2RightView;
  
        public final ConstraintLayout split2Layout;

        public final RecyclerView labelRecyclerView;

        /**
         * Each lookup throws at once when the layout lacks the id.
         */
        public RevueViewHolder(View view) {
            super(view);
            View findViewById = view.findViewById(R.id.performance_image);
            Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.performance_image)");
            this.imageView = (DynamicHeightImageView) findViewById;
            View findViewById2 = view.findViewById(R.id.performance_name);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "itemView.findViewById(R.id.performance_name)");
            this.nameView = (TextView) findViewById2;
            View findViewById3 = view.findViewById(R.id.performance_schedule_1);
            Intrinsics.checkNotNullExpressionValue(findViewById3, "itemView.findViewById(R.id.performance_schedule_1)");
            this.schedule1View = (TextView) findViewById3;
            View findViewById4 = view.findViewById(R.id.performance_schedule_1_left);
            Intrinsics.checkNotNullExpressionValue(findViewById4, "itemView.findViewById(R.…formance_schedule_1_left)");
            this.schedule1LeftView = (TextView) findViewById4;
            View findViewById5 = view.findViewById(R.id.performance_schedule_1_right);
            Intrinsics.checkNotNullExpressionValue(findViewById5, "itemView.findViewById(R.…ormance_schedule_1_right)");
            this.schedule1RightView = (TextView) findViewById5;
            View findViewById6 = view.findViewById(R.id.split_schedule_1);
            Intrinsics.checkNotNullExpressionValue(findViewById6, "itemView.findViewById(R.id.split_schedule_1)");
            this.split1Layout = (ConstraintLayout) findViewById6;
            View findViewById7 = view.findViewById(R.id.performance_schedule_2);
            Intrinsics.checkNotNullExpressionValue(findViewById7, "itemView.findViewById(R.id.performance_schedule_2)");
            this.schedule2View = (TextView) findViewById7;
            View findViewById8 = view.findViewById(R.id.performance_schedule_2_left);
            Intrinsics.checkNotNullExpressionValue(findViewById8, "itemView.findViewById(R.…formance_schedule_2_left)");
            this.schedule2LeftView = (TextView) findViewById8;
            View findViewById9 = view.findViewById(R.id.performance_schedule_2_right);
            Intrinsics.checkNotNullExpressionValue(findViewById9, "itemView.findViewById(R.…ormance_schedule_2_right)");
            this.schedule2RightView = (TextView) findViewById9;
            View findViewById10 = view.findViewById(R.id.split_schedule_2);
            Intrinsics.checkNotNullExpressionValue(findViewById10, "itemView.findViewById(R.id.split_schedule_2)");
            this.split2Layout = (ConstraintLayout) findViewById10;
            View findViewById11 = view.findViewById(R.id.label_recycler_view);
            Intrinsics.checkNotNullExpressionValue(findViewById11, "itemView.findViewById(R.id.label_recycler_view)");
            this.labelRecyclerView = (RecyclerView) findViewById11;
        }
    }

    @Override
    public RevueListAdapter.RevueViewHolder onCreateViewHolder(ViewGroup viewGroup, int i10) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // Inflates the card without attaching it, leaving attachment to RecyclerView.
        return new RevueViewHolder(LayoutInflater.from(context).inflate(R.layout.item_performance_top, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RevueListAdapter.RevueViewHolder revueViewHolder, int i2) {
        Intrinsics.checkNotNullParameter(revueViewHolder, "holder");
        // Holders are recycled, so these texts are cleared first. A revue with fewer than two
        // schedules would otherwise show a previous card's text.
        revueViewHolder.schedule1View.setText("");
        revueViewHolder.schedule1LeftView.setText("");
        revueViewHolder.schedule1RightView.setText("");
        revueViewHolder.schedule2View.setText("");
        revueViewHolder.schedule2LeftView.setText("");
        revueViewHolder.schedule2RightView.setText("");
        TellafenResponseModel.Revue revue = this.tellafen.get(i2);
        // Must match the factor used in RevueImageTarget, because that class compares the bitmap
        // against this expected height.
        revueViewHolder.imageView.setHeightRatio(1.0526315789473684);
        // Posting delays the width read until the view has had a chance to lay out, which it may
        // not have done during bind.
        revueViewHolder.imageView.post(new ThumbnailLoader(revueViewHolder, revue, this));
        revueViewHolder.nameView.setText(revue.getTitle());
        // getOrNull returns null for an empty list, so a revue with no schedule leaves both lines
        // empty.
        TellafenResponseModel.Revue.Schedule firstSchedule = CollectionsKt.getOrNull(revue.getSchedule(), 0);
        if (firstSchedule != null) {
            revueViewHolder.schedule1View.setText(formatSchedule(this, firstSchedule));
            revueViewHolder.schedule1View.setVisibility(View.VISIBLE);
            revueViewHolder.split1Layout.setVisibility(View.GONE);
            revueViewHolder.schedule1View.post(new ViewTask(revueViewHolder.schedule1View, revueViewHolder.split1Layout, 9));
            revueViewHolder.schedule1LeftView.setText(firstSchedule.getVenue());
            TextView textView = revueViewHolder.schedule1RightView;
            String str;
            // After the end date, the finished label replaces both the alternative text and the
            // date range.
            if (DateUtilsKt.performanceIsFinish(firstSchedule.getEndDate())) {
                str = context.getString(R.string.performance_is_finish);
            } else {
                str = firstSchedule.getAlternative();
                // An empty alternative becomes a range, for example "start〜end". A missing start
                // date gives "〜end". A null alternative leaves the text as just "：".
                if (str != null && str.length() == 0) {
                    String startDate = firstSchedule.getStartDate();
                    str = (startDate != null ? DateUtilsKt.toMonthAndDay(startDate) : "") + "〜" + DateUtilsKt.toMonthAndDay(firstSchedule.getEndDate());
                }
            }
            textView.setText('：' + (str != null ? str : ""));
            // The second schedule is read only when a first one exists.
            TellafenResponseModel.Revue.Schedule schedule2 = CollectionsKt.getOrNull(revue.getSchedule(), 1);
            if (schedule2 != null) {
                revueViewHolder.schedule2View.setText(formatSchedule(this, schedule2));
                revueViewHolder.schedule2View.setVisibility(View.VISIBLE);
                revueViewHolder.split2Layout.setVisibility(View.GONE);
                revueViewHolder.schedule2View.post(new ViewTask(revueViewHolder.schedule2View, revueViewHolder.split2Layout, 9));
                revueViewHolder.schedule2LeftView.setText(schedule2.getVenue());
                TextView textView2 = revueViewHolder.schedule2RightView;
                String str2;
                if (DateUtilsKt.performanceIsFinish(schedule2.getEndDate())) {
                    str2 = context.getString(R.string.performance_is_finish);
                } else {
                    str2 = schedule2.getAlternative();
                    if (str2 != null && str2.length() == 0) {
                        String startDate2 = schedule2.getStartDate();
                        str2 = (startDate2 != null ? DateUtilsKt.toMonthAndDay(startDate2) : "") + "〜" + DateUtilsKt.toMonthAndDay(schedule2.getEndDate());
                    }
                }
                textView2.setText('：' + (str2 != null ? str2 : ""));
            }
        }
        // Holds the display names in category order, including duplicates.
        ArrayList<String> arrayList = new ArrayList<>();
        for (String category : revue.getGroupCategory() != null ? revue.getGroupCategory() : new ArrayList<String>()) {
            LabelGroupType[] values = LabelGroupType.values();
            int length = values.length;
            LabelGroupType labelGroupType;
            int i11 = 0;
            // A linear search over all LabelGroupType values that stops at the first one whose
            // group equals the category.
            while (true) {
                if (i11 >= length) {
                    labelGroupType = null;
                    break;
                }
                labelGroupType = values[i11];
                if (Intrinsics.areEqual(labelGroupType.getGroup(), category)) {
                    break;
                }
                i11++;
            }
            String groupName;
            // An unmatched category, or a match with a null name, falls back to OTHER's name, so
            // every category adds exactly one label.
            if (labelGroupType == null || (groupName = labelGroupType.getGroupName()) == null) {
                groupName = LabelGroupType.OTHER.getGroupName();
            }
            arrayList.add(groupName);
        }
        RecyclerView recyclerView = revueViewHolder.labelRecyclerView;
        // A new layout manager is created on every bind, and it is capped to one line of labels.
        FlexBoxWithMaxLinesLayoutManager flexBoxWithMaxLinesLayoutManager = new FlexBoxWithMaxLinesLayoutManager(revueViewHolder.labelRecyclerView.getContext());
        flexBoxWithMaxLinesLayoutManager.setMaxLines(1);
        recyclerView.setLayoutManager(flexBoxWithMaxLinesLayoutManager);
        revueViewHolder.labelRecyclerView.setAdapter(new NewsLabelAdapter(context, Constants.INSTANCE.convertToAll(arrayList)));
        // Stops layout passes and scrolling on the label list after its adapter is set.
        revueViewHolder.labelRecyclerView.suppressLayout(true);
        // Replaces any listener from a previous bind of this recycled view.
        revueViewHolder.itemView.setOnClickListener(new DispatchClickListener(this, revue, 4));
    }

    @Override
    public int getItemCount() {
        return this.tellafen.size();
    }

    /**
     * Builds "venue：" followed by a status. The status is the finished label after the end date,
     * otherwise the alternative text. An empty alternative becomes a date range around 〜, and a
     * null alternative leaves the status empty.
     */
    public static final String formatSchedule(RevueListAdapter revueListAdapter, TellafenResponseModel.Revue.Schedule schedule) {
        // A null venue becomes the text "null" through string concatenation.
        String prefix = "" + schedule.getVenue() + "：";
        boolean finished = DateUtilsKt.performanceIsFinish(schedule.getEndDate());
        // str stays null when the alternative is null, which leaves only the prefix, for example
        // "Hall：".
        String str = null;
        if (finished) {
            str = revueListAdapter.context.getString(R.string.performance_is_finish);
        } else {
            String alternative = schedule.getAlternative();
            if (alternative != null) {
                if (alternative.length() == 0) {
                    String startDate = schedule.getStartDate();
                    if (startDate != null) {
                        str = DateUtilsKt.toMonthAndDay(startDate);
                    }
                    // Example: venue "Hall", not finished, alternative "", start present gives
                    // "Hall：" + start + "〜" + end, each part passed through toMonthAndDay.
                    alternative = (str != null ? str : "") + "〜" + DateUtilsKt.toMonthAndDay(schedule.getEndDate());
                }
                str = alternative;
            }
        }
        // The finished label wins over any alternative text, and an unfinished schedule with a
        // non-empty alternative returns it unchanged.
        return prefix + (str != null ? str : "");
    }
}
