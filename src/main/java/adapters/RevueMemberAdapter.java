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

import java.util.List;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.models.ReadingMaterialDetailResponseModel;
import jp.jallanor.utils.DimensUtilKt;

/**
 * One row per revue block, showing the member image with rounded corners, name, role, an
 * active-status icon and a divider.
 */
public final class RevueMemberAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final List<ReadingMaterialDetailResponseModel.RevueBlock> members;
    public final w9.l_2<String, o9.d_2> onStarDetailClick;

    public RevueMemberAdapter(Context context,
                              List<ReadingMaterialDetailResponseModel.RevueBlock> list,
                              w9.l_2<? super String, o9.d_2> onStarDetailClicked) {
        this.context = context;
        this.members = list;
        this.onStarDetailClick = (w9.l_2<String, o9.d_2>) onStarDetailClicked;
    }

    @Override
    public int getItemCount() {
        // One row per block, so an empty list shows no rows.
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
        // The data may be null. Each field below then falls back to null, so the row still binds.
        ReadingMaterialDetailResponseModel.RevueBlock.Data member = members.get(position).getData();

        // サムネイルの角を丸くする
        final b2.e_2 roundsCorner = (b2.e_2) new b2.e_2()
                .s(new s1.r_2((int) DimensUtilKt.dpToPx(10, context)), true);

        // The corner radius is 10 dp, converted for the current display before the transform is
        // built.
        com.bumptech.glide.g_2 requestManager = com.bumptech.glide.b_2.f(viewHolder.thumbnail);
        // A is read and replaced in one step under the request manager's monitor, so an update
        // made between the read and the write cannot be lost.
        synchronized (requestManager) {
            requestManager.A = requestManager.A.c(roundsCorner);
        }
        ((com.bumptech.glide.f_2) requestManager
                .e(member != null ? member.getImageUrl() : null)
                .l(R.drawable.common_placeholder))
                .C(viewHolder.thumbnail);
        // The status icon shows only when the status compares equal to "active". A null member
        // hides it.
        viewHolder.icon.setVisibility(x1.b_2.g(member != null ? member.getStarStatus() : null, "active") ? View.VISIBLE : View.GONE);
        viewHolder.name.setText(member != null ? member.getName() : null);
        viewHolder.roleName.setText(member != null ? member.getRoleName() : null);
        // The divider is hidden only on the last row. For example, with 4 members, positions 0 to
        // 2 show it.
        viewHolder.divider.setVisibility(position != members.size() - 1 ? View.VISIBLE : View.GONE);
        viewHolder.itemLayout.setOnClickListener(new l8.c_2(member, this, 7));
    }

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
