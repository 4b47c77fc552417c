/*
 * Shows a list of strings as tappable rows, one title per row. Each row gets a top, middle or
 * bottom background and divider state according to its position. onCreateViewHolder inflates the
 * row layout, and FinishViewHolder caches its three views. onBindViewHolder sets the title and
 * styling and attaches a click handler built from the adapter and the row position.
 */
package app.ui.revue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.click.ItemClickListener;

import kotlin.jvm.functions.Function1;

import androidx.core.content.ContextCompat;

import java.util.List;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

public final class FinishListAdapter extends RecyclerView.Adapter<FinishListAdapter.FinishViewHolder> {

   /**
    * Read through on every call, so the row count follows this list.
    */
   public final List<String> dataList;

   public final Context context;

   /**
    * Stored here after an unchecked cast from the wildcard type. The handler that bind attaches
    * receives this adapter.
    */
   public final Function1<Integer, Unit> listener;

   public FinishListAdapter(Context context, List<String> dataList, Function1<? super Integer, Unit> listener) {
      // Throws when dataList is null, so getItemCount can call size without a null check.
      Intrinsics.checkNotNullParameter(dataList, "dataList");
      this.context = context;
      this.dataList = dataList;
      this.listener = (Function1<Integer, Unit>) listener;
   }

   @Override
   public int getItemCount() {
      return dataList.size();
   }

   /**
    * Inner class, so every holder keeps a reference to its adapter.
    */
   public final class FinishViewHolder extends RecyclerView.ViewHolder {

      public final TextView titleView;
      public final ConstraintLayout boxLayout;
      public final View dividerView;

      public FinishViewHolder(View itemView) {
         super(itemView);
         View findViewById = itemView.findViewById(R.id.finish_title);
         // Each lookup throws at once if the inflated layout lacks the id, and does not defer the
         // failure to bind time.
         Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.finish_title)");
         titleView = (TextView) findViewById;
         View findViewById2 = itemView.findViewById(R.id.performance_finish_box);
         Intrinsics.checkNotNullExpressionValue(findViewById2, "itemView.findViewById(R.id.performance_finish_box)");
         boxLayout = (ConstraintLayout) findViewById2;
         View findViewById3 = itemView.findViewById(R.id.item_divider);
         Intrinsics.checkNotNullExpressionValue(findViewById3, "itemView.findViewById(R.id.item_divider)");
         dividerView = findViewById3;
      }
   }

   @Override
   public FinishViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      Intrinsics.checkNotNullParameter(parent, "parent");
      // Inflates with the parent for layout parameters but does not attach, because RecyclerView
      // attaches the view itself.
      View view = LayoutInflater.from(context).inflate(R.layout.item_performance_top_finish, parent, false);
      return new FinishViewHolder(view);
   }

   /**
    * A single-item list takes the position 0 branch, giving a top background and a visible
    * divider. With two items, row 0 is top and row 1 is bottom.
    */
   @Override
   public void onBindViewHolder(FinishViewHolder holder, int position) {
      Intrinsics.checkNotNullParameter(holder, "holder");
      holder.titleView.setText(dataList.get(position));
      if (position == 0) {
         holder.dividerView.setVisibility(View.VISIBLE);
         holder.boxLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.performance_top_finish_background_top));
      } else if (position == getItemCount() - 1) {
         // Only the last row hides its divider.
         holder.dividerView.setVisibility(View.GONE);
         holder.boxLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.performance_top_finish_background_bottom));
      } else {
         holder.dividerView.setVisibility(View.VISIBLE);
         holder.boxLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.performance_top_finish_background_middle));
      }
      // A new listener is created on every bind and carries the position known at bind time.
      holder.boxLayout.setOnClickListener(new ItemClickListener(this, position, 1));
   }
}
