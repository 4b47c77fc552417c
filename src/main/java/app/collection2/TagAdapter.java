/*
 * RecyclerView adapter that shows a list of strings as tags, one text view per row. The row count
 * always equals the list size, and each row shows the string at its position.
 */
package app.collection2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;

public final class TagAdapter extends RecyclerView.Adapter<TagAdapter.TagHolder> {
   public final List<String> tags;

   public TagAdapter(List<String> list) {
      super();
      // Rejects a null list at construction, so getItemCount and onBindViewHolder can read it
      // without checks.
      Intrinsics.checkNotNullParameter(list, "categoryList");
      this.tags = list;
   }

   @Override
   public int getItemCount() {
      return this.tags.size();
   }

   @Override
   public TagHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
      Intrinsics.checkNotNullParameter(viewGroup, "parent");
      View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_collection_tags, viewGroup, false);
      return new TagHolder(inflate);
   }

   @Override
   public void onBindViewHolder(TagHolder tagHolder, int position) {
      TagHolder tagHolder2 = tagHolder;
      Intrinsics.checkNotNullParameter(tagHolder2, "holder");
      tagHolder2.titleView.setText(this.tags.get(position));
   }

   public static final class TagHolder extends RecyclerView.ViewHolder {
      public final TextView titleView;

      public TagHolder(View view) {
         super(view);
         View findViewById = view.findViewById(R.id.title);
         Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.title)");
         this.titleView = (TextView) findViewById;
      }
   }
}
