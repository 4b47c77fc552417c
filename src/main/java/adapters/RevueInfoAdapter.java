/*
 * Shows one card summarising a revue: its title, small image and up to two performance schedules,
 * each a venue followed by the text formatSchedule builds from that entry's first publication.
 * Each schedule is written to both a one-line label and a two-column row, and after layout
 * showSplitWhenWrapped keeps only one of them, depending on whether the label wrapped. Tapping the
 * card goes through a ClickDispatcher built from the adapter and 12.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.clicks.ClickDispatcher;
import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.models.RevueResponseModel;

import kotlin.collections.CollectionsKt;

public final class RevueInfoAdapter extends RecyclerView.Adapter {
    public final RevueResponseModel revue;
    public final kotlin.jvm.functions.Function0<kotlin.Unit> onInfoClick;

    public RevueInfoAdapter(RevueResponseModel revue, kotlin.jvm.functions.Function0<kotlin.Unit> onInfoClick) {
        this.revue = revue;
        this.onInfoClick = onInfoClick;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    /**
     * Returns an empty string when the first publication is missing or either date cannot be
     * parsed, the finished-performance text once the current time is strictly past the end date,
     * and otherwise the publication's alternative text or, when that is empty, a start〜end range.
     */
    public final String formatSchedule(RevueResponseModel.Revue item, Context context) {
        // Dates are read as year/month/day with a 24-hour time in the device's default time zone;
        // a new formatter is made on each call.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.JAPAN);

        // 公開期間
        List<RevueResponseModel.Revue.Publication> publications = item.getPublication();
        RevueResponseModel.Revue.Publication firstPublication = publications != null ? CollectionsKt.getOrNull(publications, 0) : null;
        String periodStartDate = firstPublication != null ? firstPublication.getPeriodStartDate() : null;
        String periodEndDate = firstPublication != null ? firstPublication.getPeriodEndDate() : null;
        Date startDate;
        Date endDate;
        try {
            // A missing date is parsed as the empty string, which throws ParseException and so
            // makes the method return the empty string.
            startDate = sdf.parse(periodStartDate != null ? periodStartDate : "");
            endDate = sdf.parse(periodEndDate != null ? periodEndDate : "");
        } catch (ParseException e) {
            return "";
        }

        if (startDate == null || endDate == null) {
            return "";
        }

        // Only the end date decides this; a period that has not started yet is formatted the same
        // way as one that is running.
        if (new Date().after(endDate)) {
            return context.getString(R.string.performance_is_finish);
        } else {
            String rawData = firstPublication != null ? firstPublication.getAlternative() : null;
            if (rawData== null || rawData.length() == 0) {
                // 公演期間

                // 表示する公演期間のフォーマット（M/d）
                SimpleDateFormat fmt = new SimpleDateFormat("M/d", Locale.JAPAN);

                // Month and day with no leading zeros and no year, joined by a wave dash.
                rawData = fmt.format(startDate) + "〜" + fmt.format(endDate);
            }

            return rawData;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reading_revue_info, parent, false);
        return new RevueInfoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RevueInfoViewHolder viewHolder = (RevueInfoViewHolder) holder;
        viewHolder.title.setText(revue.getTitle());

        Glide.with(viewHolder.thumbnail)
                .load(revue.getSmallUrl())
                .placeholder(R.drawable.common_placeholder)
                .into(viewHolder.thumbnail);

        // 公演日程
        List<RevueResponseModel.Revue> items = new ArrayList<>();
        // Only tellafen with at least one publication count, so schedule 1 and schedule 2 are the
        // first two such entries, in list order.
        for (RevueResponseModel.Revue it : revue.getRevue()) {
            if (!(it.getPublication() == null || it.getPublication().isEmpty())) {
                items.add(it);
            }
        }
        RevueResponseModel.Revue schedule1 = CollectionsKt.getOrNull(items, 0);
        if (schedule1 != null) {
            // formatSchedule runs twice per schedule, once for this label and once for the right
            // column, each time with the same inputs.
            viewHolder.label1.setText(schedule1.getVenue() + "：" + formatSchedule(schedule1, viewHolder.label1.getContext()));
            viewHolder.label1.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the two-column row out of sight while it still takes part in layout,
            // until the posted check decides which form stays.
            viewHolder.splitSchedule1.setVisibility(View.INVISIBLE);
            // Posted because getLineCount only means something once the label has been measured
            // with this text.
            viewHolder.label1.post(() -> showSplitWhenWrapped(viewHolder.label1, viewHolder.splitSchedule1));

            // 日程（2列）
            viewHolder.performanceSchedule1Left.setText(schedule1.getVenue());
            viewHolder.performanceSchedule1Right.setText("："+formatSchedule(schedule1, viewHolder.label1.getContext()));
        }

        // Index 1 of the filtered list, so with a single entry that has a publication this block
        // is skipped and label 2 and its row are left as they are.
        RevueResponseModel.Revue schedule2 = CollectionsKt.getOrNull(items, 1);
        if (schedule2 != null) {
            viewHolder.label2.setText(schedule2.getVenue() + "：" + formatSchedule(schedule2, viewHolder.label2.getContext()));
            viewHolder.label2.setVisibility(View.VISIBLE);
            viewHolder.splitSchedule2.setVisibility(View.INVISIBLE);
            viewHolder.label2.post(() -> showSplitWhenWrapped(viewHolder.label2, viewHolder.splitSchedule2));

            // 日程（2列）
            viewHolder.performanceSchedule2Left.setText(schedule2.getVenue());
            viewHolder.performanceSchedule2Right.setText("："+formatSchedule(schedule2, viewHolder.label2.getContext()));
        }
        viewHolder.card.setOnClickListener(new ClickDispatcher(this, 12));
    }

    /**
     * Runs once the label is laid out: a schedule that wraps is shown in the two-column row
     * instead, otherwise the two-column row is dropped.
     */
    private static void showSplitWhenWrapped(TextView label, ConstraintLayout split) {
        if (label.getLineCount() > 1) {
            label.setVisibility(View.GONE);
            split.setVisibility(View.VISIBLE);
        } else {
            split.setVisibility(View.GONE);
        }
    }

    /**
     * Each schedule has two forms in the layout: labelN holds venue and schedule on one line, and
     * splitScheduleN groups performanceScheduleNLeft, showing the venue, with
     * performanceScheduleNRight, showing the schedule text.
     */
    public static final class RevueInfoViewHolder extends RecyclerView.ViewHolder {
        public final ImageView thumbnail;
        public final TextView title;
        public final TextView label1;
        public final TextView label2;
        public final CardView card;
        public final TextView performanceSchedule1Left;
        public final TextView performanceSchedule1Right;
        public final ConstraintLayout splitSchedule1;
        public final TextView performanceSchedule2Left;
        public final TextView performanceSchedule2Right;
        public final ConstraintLayout splitSchedule2;

        public RevueInfoViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.thumbnail);
            title = view.findViewById(R.id.title);
            label1 = view.findViewById(R.id.label_1);
            label2 = view.findViewById(R.id.label_2);
            card = view.findViewById(R.id.card_inner);

            performanceSchedule1Left = view.findViewById(R.id.performance_schedule_1_left);
            performanceSchedule1Right = view.findViewById(R.id.performance_schedule_1_right);
            splitSchedule1 = view.findViewById(R.id.split_schedule_1);

            performanceSchedule2Left = view.findViewById(R.id.performance_schedule_2_left);
            performanceSchedule2Right = view.findViewById(R.id.performance_schedule_2_right);
            splitSchedule2 = view.findViewById(R.id.split_schedule_2);
        }
    }

}
