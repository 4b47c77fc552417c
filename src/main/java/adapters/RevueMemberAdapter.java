/*
 * Lists revue blocks one row each, showing the block data's image with rounded corners, its name
 * and role name, an icon for active status, and a divider between rows. Rows read only getData()
 * of each block, and each row's layout click goes through a ClickHandler built from that data, the
 * adapter and 7.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import app.collection2.ClickHandler;
import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.models.ReadingMaterialDetailResponseModel;
import jp.jallanor.utils.DimensUtilKt;

public final class RevueMemberAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final List<ReadingMaterialDetailResponseModel.RevueBlock> members;
    public final kotlin.jvm.functions.Function1<String, kotlin.Unit> onStarDetailClick;

    public RevueMemberAdapter(Context context,
                              List<ReadingMaterialDetailResponseModel.RevueBlock> list,
                              kotlin.jvm.functions.Function1<? super String, kotlin.Unit> onStarDetailClicked) {
        this.context = context;
        this.members = list;
        this.onStarDetailClick = (kotlin.jvm.functions.Function1<String, kotlin.Unit>) onStarDetailClicked;
    }

    @Override
    public int getItemCount() {
        // One row per block, so an empty list shows nothing.
        return members.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reading_revue_inner       , parent, false);
        return new RevueMemberViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RevueMemberViewHolder viewHolder = (RevueMemberViewHolder) holder;
        // getData may be null; every use below checks for that, giving such a row a null image
        // model and null texts.
        ReadingMaterialDetailResponseModel.RevueBlock.Data member = members.get(position).getData();

        // サムネイルの角を丸くする
        final RequestOptions roundsCorner = new RequestOptions()
                .transform(new RoundedCorners((int) DimensUtilKt.dpToPx(10, context)));

        RequestManager requestManager = Glide.with(viewHolder.thumbnail);
        // The rounded-corner options apply to this request only, so other loads sharing the
        // request manager keep their own options.
        requestManager
                .load(member != null ? member.getImageUrl() : null)
                .apply(roundsCorner)
                .placeholder(R.drawable.common_placeholder)
                .into(viewHolder.thumbnail);
        // The icon shows only when the status is exactly "active"; a null member or any other
        // value, including a different letter case, hides it.
        viewHolder.icon.setVisibility(kotlin.jvm.internal.Intrinsics.areEqual(member != null ? member.getStarStatus() : null, "active") ? View.VISIBLE : View.GONE);
        viewHolder.name.setText(member != null ? member.getName() : null);
        viewHolder.roleName.setText(member != null ? member.getRoleName() : null);
        // Every row but the last shows the divider: with 3 members, positions 0 and 1 show it and
        // position 2 hides it.
        viewHolder.divider.setVisibility(position != members.size() - 1 ? View.VISIBLE : View.GONE);
        viewHolder.itemLayout.setOnClickListener(new ClickHandler(member, this, 7));
    }

    /**
     * Caches the row's views; itemLayout is the view that receives the row's click listener.
     */
    public static final class RevueMemberViewHolder extends RecyclerView.ViewHolder {
        public final ImageView thumbnail;
        public final TextView name;
        public final TextView roleName;
        public final View divider;
        public final ImageView icon;
        public final ConstraintLayout itemLayout;

        public RevueMemberViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.thumbnail);
            name = view.findViewById(R.id.name);
            roleName = view.findViewById(R.id.role_name);
            divider = view.findViewById(R.id.divider);
            icon = view.findViewById(R.id.icon);
            itemLayout = view.findViewById(R.id.item_reading_revue_layout);
        }
    }

}
