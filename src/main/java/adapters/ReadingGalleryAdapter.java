/*
 * Lists gallery blocks, each with an optional title above a nested two-column grid of its images.
 * Each block's grid gets its own GalleryImageAdapter built from that block's images, and all of
 * them share this adapter's click callback. One GalleryItemDecoration instance is created here and
 * added to every nested grid, so the spacing matches across blocks.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.models.ReadingMaterialDetailResponseModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ReadingGalleryAdapter extends RecyclerView.Adapter {
    public final List<ReadingMaterialDetailResponseModel.GalleryBlock> galleryBlocks;
    public final Function2<Integer, List<String>, Unit> onGalleryClick;
    /**
     * A single instance serves every nested grid. This works because the decoration keeps no state
     * and computes offsets from the view it is given.
     */
    public final GalleryItemDecoration spacingDecoration;

    public ReadingGalleryAdapter(List<ReadingMaterialDetailResponseModel.GalleryBlock> list, Function2<? super Integer, ? super List<String>, Unit> onGalleryClick) {
        galleryBlocks = list;
        this.onGalleryClick = (Function2<Integer, List<String>, Unit>) (Function2) onGalleryClick;
        spacingDecoration = new GalleryItemDecoration();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        GalleryBlockHolder holder = new GalleryBlockHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reading_gallery, parent, false));
        // The grid must have two spans, because GalleryItemDecoration decides the left gap from
        // whether the position is odd or even.
        holder.list.setLayoutManager(new GridLayoutManager(holder.list.getContext(), 2));
        // The decoration is added once per holder at creation, so rebinding a recycled holder does
        // not stack the spacing.
        holder.list.addItemDecoration(spacingDecoration);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        GalleryBlockHolder holder = (GalleryBlockHolder) viewHolder;

        ReadingMaterialDetailResponseModel.GalleryBlock data = galleryBlocks.get(position);

        ReadingMaterialDetailResponseModel.GalleryBlock.Data model = data.getData();

        holder.title.setText(model != null ? model.getName() : null);

        String name = model != null ? model.getName() : null;

        boolean show = name != null && name.length() > 0;

        holder.title.setVisibility(show ? View.VISIBLE : View.GONE);

        // A block with null data gets no title and a null image list, so both views are hidden.
        List<ReadingMaterialDetailResponseModel.GalleryBlock.Data.Image> imageList = model != null ? model.getImage() : null;

        boolean isNotEmpty = true;

        // The grid is hidden when the block has no images, whether the list is null or empty.
        holder.list.setVisibility(imageList == null || imageList.isEmpty() ? View.GONE : View.VISIBLE);

        if (imageList != null && !imageList.isEmpty()) {
            isNotEmpty = false;
        }

        if (!isNotEmpty) {
            // A new inner adapter is set on each bind for a non-empty list, replacing any adapter
            // left from the holder's previous block.
            holder.list.setAdapter(new GalleryImageAdapter(imageList, onGalleryClick));
        }
    }

    @Override
    public int getItemCount() {
        return galleryBlocks.size();
    }

    public static final class GalleryBlockHolder extends RecyclerView.ViewHolder {
        public final RecyclerView list;
        public final TextView title;

        public GalleryBlockHolder(View view) {
            super(view);

            View findViewById = view.findViewById(R.id.title);
            title = (TextView) findViewById;

            View findViewById2 = view.findViewById(R.id.list);
            list = (RecyclerView) findViewById2;
        }
    }
}
