/*
 * Shows a list of category names as plain text rows, one row per string, with each row's title set
 * to the string at its position.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;

public final class HeaderCategoryAdapter extends RecyclerView.Adapter {
    public final List<String> categoryList;

    public HeaderCategoryAdapter(List<String> categoryList) {
        this.categoryList = categoryList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row comes from the header category item layout, whose title view the holder looks
        // up once at creation.
        return new HeaderCategoryHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reading_header_category, parent, false));
    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        HeaderCategoryHolder holder = (HeaderCategoryHolder) viewHolder;

        // A null entry in categoryList reaches setText as null, and an empty list gives no rows.
        holder.categoryTitle.setText(categoryList.get(position));
    }

    public static final class HeaderCategoryHolder extends RecyclerView.ViewHolder {
        public final TextView categoryTitle;

        public HeaderCategoryHolder(View view) {
            super(view);

            View findViewById = view.findViewById(R.id.title);
            categoryTitle = (TextView) findViewById;
        }
    }
}
