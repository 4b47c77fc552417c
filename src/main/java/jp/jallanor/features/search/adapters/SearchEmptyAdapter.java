/*
 * Shows the single empty-state row for search. The type chosen at construction picks the block:
 * RECORDS shows the records block with the no-result title and description. RESULT shows the
 * result block plus a title row whose header is the string for searchResultType, formatted with a
 * count of 0. Both values are fixed for the adapter's lifetime, so the row looks the same on every
 * bind.
 */
package jp.jallanor.features.search.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;

import kotlin.jvm.internal.Intrinsics;

public final class SearchEmptyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used for every getString call in onBindViewHolder; unlike type and searchResultType it is
     * not null-checked in the constructor, so a null context fails at the first getString during
     * bind.
     */
    public final Context context;
    public final SearchResultType searchResultType;
    public final EmptyType type;

    /**
     * resultTitle is looked up inside resultTitleLayout rather than in the whole item view, so
     * that id has to sit inside that layout or the constructor fails its null check.
     */
    public static final class SearchEmptyViewHolder extends RecyclerView.ViewHolder {
        public final AppCompatTextView recordsEmptyDescription;
        public final TextView recordsEmptyTitle;
        public final LinearLayout recordsLayout;
        public final AppCompatTextView resultEmptyDescription;
        public final TextView resultEmptyTitle;
        public final LinearLayout resultLayout;
        public final TextView resultTitle;
        public final LinearLayout resultTitleLayout;

        public SearchEmptyViewHolder(View view) {
            super(view);
            View findViewById = view.findViewById(R.id.search_records_layout);
            Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.search_records_layout)");
            this.recordsLayout = (LinearLayout) findViewById;
            View findViewById2 = view.findViewById(R.id.search_result_layout);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "view.findViewById(R.id.search_result_layout)");
            this.resultLayout = (LinearLayout) findViewById2;
            View findViewById3 = view.findViewById(R.id.search_records_empty_title);
            Intrinsics.checkNotNullExpressionValue(findViewById3, "view.findViewById(R.id.search_records_empty_title)");
            this.recordsEmptyTitle = (TextView) findViewById3;
            View findViewById4 = view.findViewById(R.id.search_records_empty_description);
            Intrinsics.checkNotNullExpressionValue(findViewById4, "view.findViewById(R.id.s…ecords_empty_description)");
            this.recordsEmptyDescription = (AppCompatTextView) findViewById4;
            View findViewById5 = view.findViewById(R.id.search_result_empty_title);
            Intrinsics.checkNotNullExpressionValue(findViewById5, "view.findViewById(R.id.search_result_empty_title)");
            this.resultEmptyTitle = (TextView) findViewById5;
            View findViewById6 = view.findViewById(R.id.search_result_empty_description);
            Intrinsics.checkNotNullExpressionValue(findViewById6, "view.findViewById(R.id.s…result_empty_description)");
            this.resultEmptyDescription = (AppCompatTextView) findViewById6;
            View findViewById7 = view.findViewById(R.id.search_result_title_empty);
            Intrinsics.checkNotNullExpressionValue(findViewById7, "view.findViewById(R.id.search_result_title_empty)");
            this.resultTitleLayout = (LinearLayout) findViewById7;
            View findViewById8 = resultTitleLayout.findViewById(R.id.search_result_title);
            Intrinsics.checkNotNullExpressionValue(findViewById8, "titleLayout.findViewById(R.id.search_result_title)");
            this.resultTitle = (TextView) findViewById8;
        }
    }

    public SearchEmptyAdapter(Context context, EmptyType emptyType, SearchResultType searchResultType) {
        Intrinsics.checkNotNullParameter(emptyType, "type");
        Intrinsics.checkNotNullParameter(searchResultType, "searchResultType");
        this.context = context;
        this.type = emptyType;
        this.searchResultType = searchResultType;
    }

    @Override
    public int getItemCount() {
        // Always one row: the empty state is a single item.
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SearchEmptyViewHolder searchEmptyViewHolder = (SearchEmptyViewHolder)holder;
        Intrinsics.checkNotNullParameter(searchEmptyViewHolder, "holder");
        LinearLayout linearLayout = searchEmptyViewHolder.recordsLayout;
        EmptyType emptyType = EmptyType.RECORDS;
        // Exactly one of the two blocks is laid out, and the result
        // title row appears only for RESULT.
        linearLayout.setVisibility(this.type == emptyType ? View.VISIBLE : View.GONE);
        LinearLayout linearLayout2 = searchEmptyViewHolder.resultLayout;
        EmptyType emptyType2 = EmptyType.RESULT;
        linearLayout2.setVisibility(this.type == emptyType2 ? View.VISIBLE : View.GONE);
        searchEmptyViewHolder.resultTitleLayout.setVisibility(this.type == emptyType2 ? View.VISIBLE : View.GONE);
        // Each of the two EmptyType constants has its own case, so the outer default is reached by
        // no current value.
        switch (this.type) {
            case RECORDS:
                searchEmptyViewHolder.recordsEmptyTitle.setText(this.context.getString(R.string.search_no_result_title));
                searchEmptyViewHolder.recordsEmptyDescription.setText(this.context.getString(R.string.search_no_result_description));
                return;
            case RESULT:
                switch (this.searchResultType) {
                    case STAR:
                        // Every header is formatted with the single argument 0. Example: a header
                        // string holding one %d would read with 0 in its place; Arrays.copyOf only
                        // copies the one-element argument array and does not change the result.
                        TextView textView = searchEmptyViewHolder.resultTitle;
                        String string = this.context.getString(R.string.search_result_star);
                        Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.search_result_star)");
                        Object[] objArr = new Object[1];
                        objArr[0] = 0;
                        String format = String.format(string, Arrays.copyOf(objArr, objArr.length));
                        Intrinsics.checkNotNullExpressionValue(format, "format(format, *args)");
                        textView.setText(format);
                        break;
                    case NEWS:
                        TextView textView2 = searchEmptyViewHolder.resultTitle;
                        String string2 = this.context.getString(R.string.search_result_news);
                        Intrinsics.checkNotNullExpressionValue(string2, "context.getString(R.string.search_result_news)");
                        Object[] objArr2 = new Object[1];
                        objArr2[0] = 0;
                        String format2 = String.format(string2, Arrays.copyOf(objArr2, objArr2.length));
                        Intrinsics.checkNotNullExpressionValue(format2, "format(format, *args)");
                        textView2.setText(format2);
                        break;
                    case REVUE:
                        TextView textView3 = searchEmptyViewHolder.resultTitle;
                        String string3 = this.context.getString(R.string.search_result_revue);
                        Intrinsics.checkNotNullExpressionValue(string3, "context.getString(R.string.search_result_revue)");
                        Object[] objArr3 = new Object[1];
                        objArr3[0] = 0;
                        String format3 = String.format(string3, Arrays.copyOf(objArr3, objArr3.length));
                        Intrinsics.checkNotNullExpressionValue(format3, "format(format, *args)");
                        textView3.setText(format3);
                        break;
                    case READING:
                        TextView textView4 = searchEmptyViewHolder.resultTitle;
                        String string4 = this.context.getString(R.string.search_result_reading);
                        Intrinsics.checkNotNullExpressionValue(string4, "context.getString(R.string.search_result_reading)");
                        Object[] objArr4 = new Object[1];
                        objArr4[0] = 0;
                        String format4 = String.format(string4, Arrays.copyOf(objArr4, objArr4.length));
                        Intrinsics.checkNotNullExpressionValue(format4, "format(format, *args)");
                        textView4.setText(format4);
                        break;
                    // All four SearchResultType constants have a case, so this default runs only
                    // for a constant added later; resultTitle would then keep whatever text it
                    // already had.
                    default:
                        break;
                }
                // Set for every RESULT bind after the header, whichever result type was chosen.
                searchEmptyViewHolder.resultEmptyTitle.setText(this.context.getString(R.string.search_result_no_result_title));
                searchEmptyViewHolder.resultEmptyDescription.setText(this.context.getString(R.string.search_result_no_result_description));
                return;
            default:
                return;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        return new SearchEmptyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_empty, parent, false));
    }

    /**
     * Selects which block onBindViewHolder shows: RECORDS for the records block, RESULT for the
     * result block and its title row.
     */
    public enum EmptyType {
        RECORDS,
        RESULT
    }
}
