/*
 * Binds a list of gallery images into thumbnail cells, one per image, loading each picture with
 * Glide and a placeholder. A tap on any cell gathers the URLs of every image in the list and
 * passes them, with the tapped cell's position, to the callback given at construction. The images
 * list and the callback are held for the adapter's whole life and read again on each bind and
 * click.
 */
package adapters;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.ArrayList;
import java.util.List;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.models.ReadingMaterialDetailResponseModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class GalleryImageAdapter extends RecyclerView.Adapter {
    public final List<ReadingMaterialDetailResponseModel.GalleryBlock.Data.Image> images;
    /**
     * Receives the tapped cell's adapter position and the URLs of all images in list order, so the
     * receiver can open the full set at that index.
     */
    public final Function2<Integer, List<String>, Unit> onGalleryClick;

    public GalleryImageAdapter(List<ReadingMaterialDetailResponseModel.GalleryBlock.Data.Image> list, Function2<? super Integer, ? super List<String>, Unit> onGalleryClick) {
        images = list;
        this.onGalleryClick = (Function2<Integer, List<String>, Unit>) (Function2) onGalleryClick;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        GalleryImageHolder holder = new GalleryImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reading_gallery_inner, parent, false));
        // The listener is set once per holder when it is created, so a recycled holder keeps it
        // and reads its position only at click time.
        holder.thumbnail.setOnClickListener(view -> {
            // The URL list is rebuilt on every click, so it follows the current contents of images
            // rather than a copy taken when the holder was made.
            List<String> urls = new ArrayList<>();
            for (ReadingMaterialDetailResponseModel.GalleryBlock.Data.Image image : images) {
                urls.add(image.getUrl());
            }
            onGalleryClick.invoke(holder.getAbsoluteAdapterPosition(), urls);
        });
        return holder;
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        GalleryImageHolder holder = (GalleryImageHolder) viewHolder;

        ReadingMaterialDetailResponseModel.GalleryBlock.Data.Image model = images.get(position);

        // The placeholder shows until Glide finishes, and a recycled cell's old image is replaced
        // as soon as the new request is attached.
        RequestBuilder<Drawable> load = Glide.with(holder.thumbnail).load(model.getUrl());

        ((RequestBuilder) load.placeholder(R.drawable.common_placeholder)).into(holder.thumbnail);
    }

    public static final class GalleryImageHolder extends RecyclerView.ViewHolder {
        public final ImageView thumbnail;

        public GalleryImageHolder(View view) {
            super(view);

            View findViewById = view.findViewById(R.id.thumbnail);
            thumbnail = (ImageView) findViewById;
        }
    }
}
