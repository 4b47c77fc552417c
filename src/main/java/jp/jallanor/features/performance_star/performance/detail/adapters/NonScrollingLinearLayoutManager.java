package jp.jallanor.features.performance_star.performance.detail.adapters;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public final class NonScrollingLinearLayoutManager extends LinearLayoutManager {
    public NonScrollingLinearLayoutManager(Context context) {
        // 1 is the vertical orientation, not reversed.
        super(context, 1, false);
    }

    @Override // androidx.recyclerview.widget.LinearLayoutManager
    public boolean canScrollVertically() {
        // Vertical scrolling is always refused, even though the orientation is vertical.
        return false;
    }
}
