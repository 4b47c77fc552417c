/*
 * Supplies a RecyclerView with exactly one static header row, whose layout is picked by the
 * TitleType given at construction. Nothing is bound into the row, so the inflated layout is shown
 * as it is.
 */
package jp.jallanor.features.performance_star.performance;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;
import android.view.LayoutInflater;
import jp.co.hankyu.kageki.JallanorRevuePocket.R;

public final class PerformanceTopTitleAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final TitleType titleType;

    public final class TitleViewHolder extends RecyclerView.ViewHolder {
        public TitleViewHolder(View view) {
            super(view);
        }
    }

    public PerformanceTopTitleAdapter(Context context, TitleType titleType) {
        Intrinsics.checkNotNullParameter(titleType, "type");
        this.context = context;
        this.titleType = titleType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // MAIN, OTHER and FINISH each get their own title layout, and BLANK falls to the final
        // else and gets the blank top layout. The viewType argument is ignored.
        return new TitleViewHolder(LayoutInflater.from(this.context).inflate(this.titleType == TitleType.MAIN ? R.layout.item_performance_title_main : this.titleType == TitleType.OTHER ? R.layout.item_performance_title_other : this.titleType == TitleType.FINISH ? R.layout.item_performance_title_finish : R.layout.item_performance_top_blank, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        Intrinsics.checkNotNullParameter((TitleViewHolder) viewHolder, "holder");
    }

    @Override
    public int getItemCount() {
        // The count is one for every type, so BLANK still takes up a row.
        return 1;
    }

    public enum TitleType {
        MAIN,
        OTHER,
        FINISH,
        BLANK
    }
}
