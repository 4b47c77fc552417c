/*
 * Feeds a RecyclerView with a result-count header followed by one row per collection, all built
 * from the item_collection layout. Position 0 hides the collection layout and shows the formatted
 * count. Later positions map to list index position - 1 and bind only reading models through
 * ClickConstantsHolder. View types 0 and 1 keep header and item holders in separate recycle pools,
 * and in a staggered grid the header is stretched across all columns.
 */
package app.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.Arrays;
import java.util.List;

import app.collection2.ClickConstantsHolder;
import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.models.CollectionInnerModel;
import jp.jallanor.models.CollectionModel;
import kotlin.jvm.functions.Function1;

public final class CollectionAdapter extends RecyclerView.Adapter {
    public final List<CollectionModel> collections;
    public final Context context;
    public final Function1<String, kotlin.Unit> onItemClick;

    @Override
    public int getItemCount() {
        // One extra slot for the header, so an empty list still shows a header with a count of 0.
        return this.collections.size() + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ClickConstantsHolder collectionHolder = (ClickConstantsHolder) holder;
        if (position == 0) {
            // Header row showing the number of results
            Context context = this.context;
            int size = this.collections.size();
            collectionHolder.collectionLayout.setVisibility(View.GONE);
            collectionHolder.resultTitle.setVisibility(View.VISIBLE);
            TextView view = collectionHolder.resultTitle;
            String string = context.getString(R.string.search_result_reading);
            // The single count fills the string template, so 3 collections format it with 3.
            String s = String.format(string, Arrays.copyOf(new Object[]{Integer.valueOf(size)}, 1));
            view.setText(s);
        } else {
            // Shift past the header: position 1 reads index 0.
            CollectionInnerModel viewType = this.collections.get(position - 1).getModel();
            if (viewType instanceof CollectionInnerModel.CollectionReading) {
                collectionHolder.bindReading(this.context, (CollectionInnerModel.CollectionReading) viewType, this.onItemClick, false);
            }
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Separate types stop a header holder, whose visibility was changed, from being recycled
        // into an item row.
        return position == 0 ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ClickConstantsHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collection, parent, false));
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            // The header spans all columns
            ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(holder.getItemViewType() == 0);
            holder.itemView.setLayoutParams(layoutParams);
        }

    }

    public CollectionAdapter(List<CollectionModel> list, Context context, Function1<? super String, kotlin.Unit> onItemClick) {
        this.collections = list;
        this.context = context;
        // The cast only narrows the wildcard; a function that accepts a supertype of String also
        // accepts a String.
        this.onItemClick = (Function1<String, kotlin.Unit>) onItemClick;
    }
}
