/*
 * Binds a list of cast voice blocks to RecyclerView rows, one row per block, each showing a
 * thumbnail loaded with Glide, a name, a body text and a detail link. The adapter keeps the
 * caller's list object itself rather than a copy, so the row count and contents follow that list.
 * Each bind reads the block at its position, null-checking its data on every field, and wires the
 * detail link to pass the block's profile id to onItemClick. Blocks whose star status is "retired"
 * get a detail link that is neither clickable nor focusable.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function1;

import com.bumptech.glide.Glide;

import app.core.PopinfoHelper;

import java.util.List;
import java.util.Objects;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.models.ReadingMaterialDetailResponseModel;
import kotlin.Unit;

/**
 * @suppress
 */
public final class CastVoiceAdapter extends RecyclerView.Adapter<CastVoiceAdapter.CastVoiceViewHolder> {
    /**
     * リストデータ
     */
    public final List<ReadingMaterialDetailResponseModel.CastVoiceBlock> blocks;

    /**
     * 星詳細画遷クリックリスナー
     */
    @NonNull
    public final Function1<String, Unit> onItemClick;

    /**
     * @suppress
     */
    @SuppressWarnings("unchecked")
    public CastVoiceAdapter(
            @NonNull final List<ReadingMaterialDetailResponseModel.CastVoiceBlock> list,
            @NonNull final Function1<? super String, Unit> onItemClick) {
        super();
        blocks = list;
        // A function that accepts any supertype of String also accepts a String, so narrowing the
        // declared type only needs this unchecked cast.
        this.onItemClick = (Function1<String, Unit>) onItemClick;
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @Override
    public CastVoiceViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        // Inflates with attachToRoot false because the RecyclerView attaches the row itself.
        return new CastVoiceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reading_cast_voice, parent, false));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onBindViewHolder(@NonNull final CastVoiceViewHolder holder, final int position) {
        final Context context = holder.itemView.getContext();
        // Padding is set on every bind because recycled rows keep whatever padding their last
        // position gave them; sides are 20dp, and top/bottom are 32dp only at the list ends,
        // otherwise 22dp. With three blocks, row 0 gets 32 top and 22 bottom, and row 2 gets 22
        // top and 32 bottom; a single block gets 32 on both.
        holder.itemView.setPadding(
                PopinfoHelper.dpToPx(context, 20),
                PopinfoHelper.dpToPx(context, position == 0 ? 32 : 22),
                PopinfoHelper.dpToPx(context, 20),
                PopinfoHelper.dpToPx(context, position == blocks.size() - 1 ? 32 : 22));


        final ReadingMaterialDetailResponseModel.CastVoiceBlock block = blocks.get(position);
        final String imageUrl = block.getData() != null ? block.getData().getImageUrl() : null;
        // A null or empty URL hides the thumbnail entirely instead of leaving an empty image slot.
        holder.thumbnail.setVisibility((imageUrl != null && imageUrl.length() != 0) ? View.VISIBLE : View.GONE);

        // The load runs even when the thumbnail is hidden; loading into the view each bind
        // replaces any request left over from the row's previous position.
        Glide.with(holder.thumbnail)
                .load(block.getData() != null ? block.getData().getImageUrl() : null)
                .placeholder(R.drawable.common_placeholder)
                .into(holder.thumbnail);
        holder.nameView.setText(block.getData() != null ? block.getData().getName() : null);
        // Objects.equals treats a missing data object or a null status as not retired, so such
        // rows take the clickable branch.
        if (Objects.equals(block.getData() != null ? block.getData().getStarStatus() : null, "retired")) {
            //退団者の場合は「公演星詳細」の文字が表示されるのみで、画面遷移ができないようにします
            holder.showDetailView.setClickable(false);
            holder.showDetailView.setFocusable(false);
        } else {
            //退団者以外はクリックできるようにします
            holder.showDetailView.setClickable(true);
            holder.showDetailView.setFocusable(true);
            // With no data the row is still clickable, so the listener can receive a null profile
            // id.
            holder.showDetailView.setOnClickListener(v -> {
                // The lambda captures this bind's block, so a recycled row reports the profile id
                // of the block it was last bound to.
                onItemClick.invoke(block.getData() != null ? block.getData().getProfileId() : null);
            });
        }

        // A missing data object sets null text.
        holder.contentView.setText(block.getData() != null ? block.getData().getBodyName() : null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getItemCount() {
        // One row per block, so an empty list shows no rows.
        return blocks.size();
    }

    /**
     * 出演声優ビューホルダー
     */
    public static final class CastVoiceViewHolder extends RecyclerView.ViewHolder {
        /**
         * @suppress
         */
        @NonNull
        public final View itemView;

        /**
         * サムネイル
         */
        @NonNull
        public final ImageView thumbnail;

        /**
         * 名前
         */
        @NonNull
        public final TextView nameView;

        /**
         * 公演星詳細表示
         */
        @NonNull
        public final TextView showDetailView;

        /**
         * 詳細
         */
        @NonNull
        public final TextView contentView;

        /**
         * @suppress
         */
        public CastVoiceViewHolder(@NonNull final View itemView) {
            // Each lookup is cast to the widget type the adapter expects; a layout whose ids point
            // to other view types fails here with a ClassCastException.
            super(itemView);
            // Holds the same view the base class stores, as a non-null field.
            this.itemView = itemView;
            View thumbnail = itemView.findViewById(R.id.thumbnail);
            this.thumbnail = (ImageView) thumbnail;
            View nameView = itemView.findViewById(R.id.name);
            this.nameView = (TextView) nameView;
            View showDetailView = itemView.findViewById(R.id.show_detail);
            this.showDetailView = (TextView) showDetailView;
            View contentView = itemView.findViewById(R.id.content);
            this.contentView = (TextView) contentView;
        }
    }
}
