/*
 * Shows a list of category strings, inflating one card row per string and writing the string into
 * its title view. The adapter keeps the caller's list object as its data, so the row count is
 * always that list's current size. Binding only sets text, so a recycled row carries nothing over
 * from its previous position.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;

/**
 * @suppress
 */
public final class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {
    /**
     * カテゴリリスト
     */
    public final List<String> categories;

    /**
     * コンストラクタ
     */
    public CategoryAdapter(@NonNull final List<String> categoryList) {
        super();
        // Stores the list itself, without copying it.
        categories = categoryList;
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        // Inflates with attachToRoot false because the RecyclerView attaches the row itself.
        return new CategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card_category, parent, false));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onBindViewHolder(@NonNull final CategoryViewHolder holder, final int position) {
        // The position is always below getItemCount, so the get stays within the list.
        holder.titleView.setText(categories.get(position));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getItemCount() {
        return categories.size();
    }

    /**
     * カテゴリ用ビューホルダー
     */
    public static final class CategoryViewHolder extends RecyclerView.ViewHolder {
        /**
         * タイトルビュー
         */
        @NonNull
        public final TextView titleView;

        /**
         * @suppress
         */
        public CategoryViewHolder(final View view) {
            super(view);
            // The title id must name a TextView in the card layout, or the cast fails.
            View titleView = view.findViewById(R.id.title);
            this.titleView = (TextView) titleView;
        }
    }
}
