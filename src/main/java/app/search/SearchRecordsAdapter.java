/*
 * Shows past search strings as rows of text separated by dividers. Each bind sets the text, hides
 * the divider on the final row, and attaches an ItemClickListener built from this adapter, the row
 * position and the value 2. The onItemClick function is kept as a public field alongside.
 */
package app.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import app.click2.ItemClickListener;
import kotlin.jvm.functions.Function1;

public final class SearchRecordsAdapter extends RecyclerView.Adapter {
    public final List<String> items;
    public final Function1<String, kotlin.Unit> onItemClick;

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        SearchRecordViewHolder recordHolder = (SearchRecordViewHolder) viewHolder;
        recordHolder.titleView.setText(this.items.get(i));
        // No divider after the last record
        recordHolder.divider.setVisibility(i == this.items.size() - 1 ? View.GONE : View.VISIBLE);
        // A new listener is created on each bind and captures the position at that moment.
        recordHolder.layout.setOnClickListener(new ItemClickListener(this, i, 2));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new SearchRecordViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_search_records, viewGroup, false));
    }

    public SearchRecordsAdapter(List<String> list, Function1<? super String, kotlin.Unit> onItemClick) {
        this.items = list;
        this.onItemClick = (Function1<String, kotlin.Unit>) onItemClick;
    }

    public static final class SearchRecordViewHolder extends RecyclerView.ViewHolder {
        public final ConstraintLayout layout;
        public final View divider;
        public final TextView titleView;

        /**
         * Views are looked up once per holder, not on every bind.
         */
        public SearchRecordViewHolder(View view) {
            super(view);
            View child = view.findViewById(R.id.search_records_title);
            this.titleView = (TextView) child;
            child = view.findViewById(R.id.search_layout);
            this.layout = (ConstraintLayout) child;
            child = view.findViewById(R.id.search_records_divider);
            this.divider = child;
        }

    }
}
