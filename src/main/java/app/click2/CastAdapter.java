/*
 * Lists cast members as rows that show role and name. Only members whose status is exactly
 * "active" are enabled and show an arrow. Each bound row gets an ItemClickListener of type 0 that
 * carries this adapter and the row position. On a tap, that listener reads the profile id from
 * this adapter's current list and passes it to onCastClick. updateCasts can swap the list later,
 * and both binding and the click listener read from whichever list is held at that moment.
 */
package app.click2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.models.RevueResponseModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import android.view.LayoutInflater;
import kotlin.collections.CollectionsKt;

public final class CastAdapter extends RecyclerView.Adapter<CastAdapter.CastHolder> {
    public final Context context;
    /**
     * Not final, because updateCasts replaces it and clicks look rows up in the list held at tap
     * time.
     */
    public List<RevueResponseModel.Cast.CastMember> casts;
    public final Function1<String, Unit> onCastClick;

    public CastAdapter(Context context, List<RevueResponseModel.Cast.CastMember> list, Function1<? super String, Unit> onCastClick) {
        this.context = context;
        this.onCastClick = (Function1<String, Unit>) onCastClick;
        this.casts = list;
    }

    @Override
    public void onBindViewHolder(CastHolder holder, int position) {
        holder.roleText.setText(this.casts.get(position).getRole());
        holder.nameText.setText(this.casts.get(position).getName());
        // The comparison is exact, so a null status or any other text gives a disabled row whose
        // arrow is invisible but still takes its space. A disabled view also does not deliver taps
        // to its click listener.
        if (Intrinsics.areEqual(this.casts.get(position).getStatus(), "active")) {
            holder.itemView.setEnabled(true);
            holder.arrowIcon.setVisibility(View.VISIBLE);
        } else {
            holder.itemView.setEnabled(false);
            holder.arrowIcon.setVisibility(View.INVISIBLE);
        }
        // getLastIndex is size minus one, so with three members only position 2 hides its divider.
        holder.bottomDivider.setVisibility(position == CollectionsKt.getLastIndex(this.casts) ? View.GONE : View.VISIBLE);
        holder.itemView.setOnClickListener(new ItemClickListener(this, position, 0));
    }

    @Override
    public CastHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CastHolder(LayoutInflater.from(this.context).inflate(R.layout.item_cast, parent, false));
    }

    @Override
    public int getItemCount() {
        return this.casts.size();
    }

    public final void updateCasts(List<RevueResponseModel.Cast.CastMember> list) {
        // Taken before the swap so the notified range covers every position that either list had.
        // For example, an old size of 3 and a new size of 5 notify positions 0 through 4.
        int max = Math.max(list.size(), this.casts.size());
        this.casts = list;
        notifyItemRangeChanged(0, max);
    }

    public final class CastHolder extends RecyclerView.ViewHolder {
        public final View bottomDivider;
        public final ImageView arrowIcon;
        public final TextView nameText;
        public final TextView roleText;

        public CastHolder(View view) {
            super(view);
            View roleView = view.findViewById(R.id.cast_role);
            this.roleText = (TextView) roleView;
            View nameView = view.findViewById(R.id.cast_name);
            this.nameText = (TextView) nameView;
            View arrowView = view.findViewById(R.id.right_arrow);
            this.arrowIcon = (ImageView) arrowView;
            View dividerView = view.findViewById(R.id.bottom_divider);
            this.bottomDivider = dividerView;
        }
    }
}
