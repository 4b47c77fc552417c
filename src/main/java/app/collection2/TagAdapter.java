package app.collection2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import intrinsics.KotlinIntrinsics;

import java.util.List;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;

public final class TagAdapter extends RecyclerView.Adapter<TagAdapter.TagHolder> {
   public final List<String> tags;

   public TagAdapter(List<String> list) {
      super();
      KotlinIntrinsics.checkParameterNotNull(list, "categoryList");
      this.tags = list;
   }

   @Override
   public int getItemCount() {
      return this.tags.size();
   }

   @Override
   public TagHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
      KotlinIntrinsics.checkParameterNotNull(viewGroup, "parent");
      View inflate = androidx.activity.e_2.e(viewGroup, R.layout.item_collection_tags, viewGroup, false, "from(parent.context).inf\u2026tion_tags, parent, false)");
      return new TagHolder(inflate);
   }

   @Override
   public void onBindViewHolder(TagHolder tagHolder, int position) {
      TagHolder tagHolder2 = tagHolder;
      KotlinIntrinsics.checkParameterNotNull(tagHolder2, "holder");
      tagHolder2.titleView.setText(this.tags.get(position));
   }

   public static final class TagHolder extends RecyclerView.ViewHolder {
      public final TextView titleView;

      public TagHolder(View view) {
         super(view);
         View findViewById = view.findViewById(R.id.title);
         KotlinIntrinsics.checkValueNotNull(findViewById, "view.findViewById(R.id.title)");
         this.titleView = (TextView) findViewById;
      }
   }
}
