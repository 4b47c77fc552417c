/*
 * Lays items out in a vertical, non-reversed list that reports it cannot scroll vertically, so a
 * RecyclerView using it does not scroll vertically by itself.
 */
package jp.jallanor.features.performance_star.performance.detail.adapters;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public final class NonScrollingLinearLayoutManager extends LinearLayoutManager {
    public NonScrollingLinearLayoutManager(Context context) {
        super(context, LinearLayoutManager.VERTICAL, false);
    }

    @Override // androidx.recyclerview.widget.LinearLayoutManager
    public boolean canScrollVertically() {
        return false;
    }
}
