package jp.jallanor.features.search.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.e_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;

import app.search.SearchRecordsAdapter;

import o9.d_2;

import w9.l_2;

import x1.b_2;

/**
 * Single-row adapter that wraps the records in a nested RecyclerView.
 */
public final class SearchRecordsBodyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public final List<String> records;
    public final l_2<String, d_2> onItemClick;

    public static final class SearchRecordsBodyViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView recordsBodyRecycler;

        public SearchRecordsBodyViewHolder(View view) {
            super(view);
            View findViewById = view.findViewById(R.id.search_records_body_recycler);
            b_2.p(findViewById, "view.findViewById(R.id.s…ch_records_body_recycler)");
            this.recordsBodyRecycler = (RecyclerView) findViewById;
        }
    }

    /**
     * list is checked for null here and is handed to a new inner adapter on every bind.
     */
    public SearchRecordsBodyAdapter(List<String> list, Context context, l_2<? super String, d_2> itemClickListener) {
        b_2.q(list, "list");
        this.records = list;
        this.context = context;
        this.onItemClick = (l_2<String, d_2>) itemClickListener;
    }

    @Override
    public int getItemCount() {
        // Always one row, because the records are shown by the inner list.
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        SearchRecordsBodyViewHolder searchRecordsBodyViewHolder = (SearchRecordsBodyViewHolder) viewHolder;
        b_2.q(searchRecordsBodyViewHolder, "holder");
        // Each bind installs a new LinearLayoutManager and a new SearchRecordsAdapter built from
        // the current records field, replacing those on a recycled holder.
        searchRecordsBodyViewHolder.recordsBodyRecycler.setLayoutManager(new LinearLayoutManager(this.context));
        searchRecordsBodyViewHolder.recordsBodyRecycler.setAdapter(new SearchRecordsAdapter(this.records, new SearchRecordsBodyAdapter$onBindViewHolder$1(this)));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        b_2.q(viewGroup, "parent");
        return new SearchRecordsBodyViewHolder(e_2.e(viewGroup, R.layout.item_search_records_body, viewGroup, false,
                "from(parent.context)\n   …ords_body, parent, false)"));
    }
}
