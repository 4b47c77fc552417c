/*
 * Spaces the cells of a two-column grid: every cell gets a 1dp gap below it, and only cells at odd
 * adapter positions get a 1dp gap on their left.
 */
package adapters;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.core.PopinfoHelper;

public final class GalleryItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        Context context = view.getContext();

        int underLine = PopinfoHelper.dpToPx(context, 1);
        RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);

        // If the view has no holder, position is -1, and since -1 % 2 is -1 in Java, that cell is
        // treated as being in the second column.
        int position = holder != null ? holder.getAbsoluteAdapterPosition() : -1;

        // Items in the second column get a gap on their left side
        outRect.left = position % 2 == 0 ? 0 : underLine;
        outRect.bottom = underLine;
    }
}
