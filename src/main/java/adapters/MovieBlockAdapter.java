/*
 * Binds movie blocks to rows showing a title, body text, thumbnail and a play button, hiding each
 * part whose data is missing or empty. Tapping the button or the thumbnail sends the block's movie
 * URL, or null when the block has no data, to the click callback. Click handlers are set once per
 * holder and look up the block by binding position at click time. The bind step decides each
 * part's visibility separately.
 */
package adapters;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.List;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.models.ReadingMaterialDetailResponseModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MovieBlockAdapter extends RecyclerView.Adapter {
    public final List<ReadingMaterialDetailResponseModel.MovieBlock> movieBlocks;
    public final Function1<String, Unit> onMovieClick;

    public MovieBlockAdapter(List<ReadingMaterialDetailResponseModel.MovieBlock> list, Function1<? super String, Unit> itemClickListener) {
        movieBlocks = list;
        onMovieClick = (Function1<String, Unit>) itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MovieBlockHolder holder = new MovieBlockHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reading_movie, parent, false));
        // Both listeners read movieBlocks at the holder's current binding position, so they act on
        // whichever block is bound to the holder at the moment of the click.
        holder.button.setOnClickListener(view -> {
            ReadingMaterialDetailResponseModel.MovieBlock.Data data = movieBlocks.get(holder.getBindingAdapterPosition()).getData();
            // A block whose data is null still fires the callback, passing null as the URL.
            onMovieClick.invoke(data != null ? data.getMovieUrl() : null);
        });
        holder.thumbnail.setOnClickListener(view -> {
            ReadingMaterialDetailResponseModel.MovieBlock.Data data = movieBlocks.get(holder.getBindingAdapterPosition()).getData();
            onMovieClick.invoke(data != null ? data.getMovieUrl() : null);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MovieBlockHolder holder = (MovieBlockHolder) viewHolder;
        ReadingMaterialDetailResponseModel.MovieBlock.Data data = (movieBlocks.get(position)).getData();

        String title = data != null ? data.getTitle() : null;

        boolean kindEmpty;

        // The title shows only for a non-null, non-empty string. For example, an empty title gives
        // GONE, and the text is still set, to an empty string.
        boolean show = title != null && title.length() > 0;

        holder.title.setVisibility(show ? View.VISIBLE : View.GONE);

        holder.title.setText(data != null ? data.getTitle() : null);

        String bodyName = data != null ? data.getBodyName() : null;

        // Body text follows the same rule: it is hidden when null or empty and shown otherwise.
        holder.content.setVisibility(bodyName == null || bodyName.length() == 0 ? View.GONE : View.VISIBLE);
        holder.content.setText(data != null ? data.getBodyName() : null);

        String imageUrl = data != null ? data.getImageUrl() : null;

        // With no image URL the thumbnail is hidden and no request is made, so the view may keep
        // whatever image it held before.
        if (imageUrl == null || imageUrl.length() == 0) {
            holder.thumbnail.setVisibility(View.GONE);
        } else {
            holder.thumbnail.setVisibility(View.VISIBLE);

            // data is non-null here because imageUrl came from it and is non-empty.
            RequestBuilder<Drawable> load = Glide.with(holder.thumbnail).load(data != null ? data.getImageUrl() : null);

            RequestBuilder placeholder = (RequestBuilder) load.placeholder(R.drawable.common_placeholder);

            placeholder.into(holder.thumbnail);
        }

        String kind = data != null ? data.getKind() : null;

        boolean empl;

        // The play button needs both a kind and a movie URL
        if (!(kind == null || kind.length() == 0)) {
            // Reaching this branch means kind came from data, so data is non-null and getMovieUrl
            // can be called directly.
            String kind2 = data.getMovieUrl();

            empl = kind2 == null || kind2.length() == 0;
        } else {
            empl = true;
        }

        if (!empl) {
            holder.button.setVisibility(View.VISIBLE);

            TextView buttonText = holder.buttonText;

            String str = "";

            if (kind != null && kind.length() != 0) {
                kindEmpty = false;
            } else {
                kindEmpty = true;
            }

            if (!kindEmpty) {
                // Only a non-empty kind reaches this point, so the label is always kind followed
                // by a fixed suffix.
                str = kind + "\u3067\u518d\u751f";
            }
            buttonText.setText(str);
        } else {
            // Without both a kind and a movie URL the button is hidden. For example, kind "X" with
            // an empty movie URL gives GONE.
            holder.button.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return movieBlocks.size();
    }

    public static final class MovieBlockHolder extends RecyclerView.ViewHolder {
        public final ConstraintLayout button;
        public final TextView buttonText;
        public final TextView content;
        public final ImageView thumbnail;

        public final TextView title;

        public MovieBlockHolder(View view) {
            super(view);
            View findViewById = view.findViewById(R.id.title);
            title = (TextView) findViewById;
            View findViewById2 = view.findViewById(R.id.thumbnail);
            thumbnail = (ImageView) findViewById2;
            View findViewById3 = view.findViewById(R.id.content);
            content = (TextView) findViewById3;
            View findViewById4 = view.findViewById(R.id.button);
            button = (ConstraintLayout) findViewById4;
            View findViewById5 = view.findViewById(R.id.button_text);
            buttonText = (TextView) findViewById5;
        }
    }
}
