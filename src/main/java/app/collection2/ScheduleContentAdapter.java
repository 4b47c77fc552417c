/*
 * RecyclerView adapter for schedule rows built from pairs of strings. The number of rows can be a
 * fixed count or, with -1, the size of the list. Each row is bound in one of three ways: an empty
 * text for a position past the end of the list, a bold heading when the second string is empty, or
 * a combined line that is then handed to a ViewTask. The pair's first and second strings also fill
 * a separate left and right pair of views.
 */
package app.collection2;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;

import kotlin.Pair;

import tasks.ViewTask;

public final class ScheduleContentAdapter extends RecyclerView.Adapter<ScheduleContentAdapter.ScheduleContentHolder> {
   public final List<Pair<String, String>> items;
   /**
    * -1 means use the list size; any other value is returned as the row count as it stands, even
    * when it is larger than the list.
    */
   public final int itemCount;

   // Bit 2 of defaultsMask replaces count with -1, which shows every item.
   public ScheduleContentAdapter(List<Pair<String, String>> list, int count, int defaultsMask) {
      if ((defaultsMask & 2) != 0) {
         count = -1;
      }
      this.items = list;
      this.itemCount = count;
   }

   /**
    * Takes the count as given, with no mask check.
    */
   public ScheduleContentAdapter(List<Pair<String, String>> items, int itemCount) {
      this.items = items;
      this.itemCount = itemCount;
   }

   @Override
   public int getItemCount() {
      int count = this.itemCount;
      return count == -1 ? this.items.size() : count;
   }

   @Override
   public ScheduleContentHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
      Intrinsics.checkNotNullParameter(viewGroup, "parent");
      View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_collection_content, viewGroup, false);
      return new ScheduleContentHolder(inflate);
   }

   @Override
   public void onBindViewHolder(ScheduleContentHolder scheduleContentHolder, int position) {
      Intrinsics.checkNotNullParameter(scheduleContentHolder, "holder");
      // Positions past the end of the list come from a fixed count above the list size; with 3
      // items and a count of 5, rows 3 and 4 show empty text.
      if (position >= this.items.size()) {
         scheduleContentHolder.contentView.setText("");
         return;
      }

      // An empty second string marks a heading row: only the first string is shown, in bold (style
      // 1).
      if (this.items.get(position).getSecond().length() == 0) {
         scheduleContentHolder.contentView.setText(this.items.get(position).getFirst());
         scheduleContentHolder.contentView.setTypeface(Typeface.defaultFromStyle(1));
         return;
      }

      // Resets to the normal style (0) because a recycled holder may still carry bold from a
      // heading row.
      scheduleContentHolder.contentView.setTypeface(Typeface.defaultFromStyle(0));
      TextView contentView = scheduleContentHolder.contentView;
      String groupName = this.items.get(position).getFirst();
      String performDate = this.items.get(position).getSecond();
      contentView.setText(groupName + "" + performDate);
      scheduleContentHolder.contentView.setVisibility(View.VISIBLE);
      scheduleContentHolder.splitScheduleLayout.setVisibility(View.GONE);

      // Posting defers the task until after the current layout pass, so it runs once the text just
      // set has been laid out.
      scheduleContentHolder.contentView.post(new ViewTask(scheduleContentHolder.contentView, scheduleContentHolder.splitScheduleLayout, 9));

      scheduleContentHolder.performanceLeftView.setText(this.items.get(position).getFirst());
      scheduleContentHolder.performanceRightView.setText("" + this.items.get(position).getSecond());
   }

   /**
    * Caches the four views a row needs, looked up once when the holder is created.
    */
   public static final class ScheduleContentHolder extends RecyclerView.ViewHolder {
      public final TextView contentView;
      public final TextView performanceLeftView;
      public final TextView performanceRightView;
      public final ConstraintLayout splitScheduleLayout;

      public ScheduleContentHolder(View view) {
         super(view);
         View findViewById = view.findViewById(R.id.content);
         Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.content)");
         this.contentView = (TextView) findViewById;
         View findViewById2 = view.findViewById(R.id.performance_schedule_1_left);
         Intrinsics.checkNotNullExpressionValue(findViewById2, "itemView.findViewById(R.\u2026formance_schedule_1_left)");
         this.performanceLeftView = (TextView) findViewById2;
         View findViewById3 = view.findViewById(R.id.performance_schedule_1_right);
         Intrinsics.checkNotNullExpressionValue(findViewById3, "itemView.findViewById(R.\u2026ormance_schedule_1_right)");
         this.performanceRightView = (TextView) findViewById3;
         View findViewById4 = view.findViewById(R.id.split_schedule_1);
         Intrinsics.checkNotNullExpressionValue(findViewById4, "itemView.findViewById(R.id.split_schedule_1)");
         this.splitScheduleLayout = (ConstraintLayout) findViewById4;
      }
   }
}
