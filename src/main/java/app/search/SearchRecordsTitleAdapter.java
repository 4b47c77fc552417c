/*
 * Single-row header adapter for the search records list; its delete text gets an
 * InterestClickListener built from this adapter and the value 13. The clickHandler function is
 * held as a public field and is not called in this class.
 */
package app.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.features.account.interest.InterestClickListener;

public final class SearchRecordsTitleAdapter extends RecyclerView.Adapter {
    public final kotlin.jvm.functions.Function0<kotlin.Unit> clickHandler;

    @Override
    public int getItemCount() {
        // Always one row, whether or not any records exist.
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SearchRecordsTitleViewHolder titleHolder = (SearchRecordsTitleViewHolder) holder;
        // The listener is reattached on every bind and replaces any earlier one on that view.
        titleHolder.deleteView.setOnClickListener(new InterestClickListener(this, 13));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SearchRecordsTitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_records_title, parent, false));
    }

    public SearchRecordsTitleAdapter(kotlin.jvm.functions.Function0<kotlin.Unit> clickHandler) {
        this.clickHandler = clickHandler;
    }

    public static final class SearchRecordsTitleViewHolder extends RecyclerView.ViewHolder {
        public TextView deleteView;

        public SearchRecordsTitleViewHolder(View view) {
            super(view);
            // The cast throws ClassCastException if search_records_delete is not a TextView.
            View child = view.findViewById(R.id.search_records_delete);
            this.deleteView = (TextView) child;
        }
    }
}
