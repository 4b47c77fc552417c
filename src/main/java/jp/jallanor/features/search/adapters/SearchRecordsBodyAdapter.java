/*
 * Wraps a list of record strings in one row that holds a nested vertical RecyclerView run by
 * SearchRecordsAdapter. Item clicks in that list go to a SearchRecordsBodyItemClickListener built
 * with this adapter, which holds the onItemClick callback.
 */
package jp.jallanor.features.search.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;

import app.search.SearchRecordsAdapter;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class SearchRecordsBodyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    /**
     * Kept by reference, not copied, so changes the caller makes to the list show up on the next
     * bind.
     */
    public final List<String> records;
    public final Function1<String, Unit> onItemClick;

    public static final class SearchRecordsBodyViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView recordsBodyRecycler;

        public SearchRecordsBodyViewHolder(View view) {
            super(view);
            View findViewById = view.findViewById(R.id.search_records_body_recycler);
            Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.s…ch_records_body_recycler)");
            this.recordsBodyRecycler = (RecyclerView) findViewById;
        }
    }

    /**
     * Only the list is null-checked; context is stored as given and is used for the nested layout
     * manager.
     */
    public SearchRecordsBodyAdapter(List<String> list, Context context, Function1<? super String, Unit> itemClickListener) {
        Intrinsics.checkNotNullParameter(list, "list");
        this.records = list;
        this.context = context;
        this.onItemClick = (Function1<String, Unit>) itemClickListener;
    }

    @Override
    public int getItemCount() {
        // Always one row; the individual records are rows of the nested list instead.
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        SearchRecordsBodyViewHolder searchRecordsBodyViewHolder = (SearchRecordsBodyViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(searchRecordsBodyViewHolder, "holder");
        // Each bind sets a new layout manager and a new SearchRecordsAdapter, replacing the
        // previous ones, so rebinding shows the current contents of records.
        searchRecordsBodyViewHolder.recordsBodyRecycler.setLayoutManager(new LinearLayoutManager(this.context));
        searchRecordsBodyViewHolder.recordsBodyRecycler.setAdapter(new SearchRecordsAdapter(this.records, new SearchRecordsBodyItemClickListener(this)));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // Inflated with attachToRoot false because RecyclerView adds the row to itself.
        return new SearchRecordsBodyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_search_records_body, viewGroup, false));
    }
}
