/*
 * Shows a single card holding the relationship-chart image of a person block. getItemCount fixes
 * the list at one row, onCreateViewHolder inflates the card, and PersonViewHolder caches its
 * title, thumbnail and expand icon. Binding hides the expand icon and starts a Glide load whose
 * PersonThumbnailListener reveals the icon once the image is ready, so the icon appears only for
 * an image that loaded.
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

import com.bumptech.glide.Glide;

import app.clicks.ClickDispatcher;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.models.ReadingMaterialDetailResponseModel;

public final class PersonBlockAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final ReadingMaterialDetailResponseModel.PersonBlock personBlock;
    public final kotlin.jvm.functions.Function1<String, kotlin.Unit> onPersonClick;

    public PersonBlockAdapter(Context context,
                              ReadingMaterialDetailResponseModel.PersonBlock personBlock,
                              kotlin.jvm.functions.Function1<? super String, kotlin.Unit> onPersonClick) {
        this.context = context;
        this.personBlock = personBlock;
        // The cast narrows the callback to take String; a function that accepts any supertype of
        // String can be called with a String.
        this.onPersonClick = (kotlin.jvm.functions.Function1<String, kotlin.Unit>) onPersonClick;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reading_relationship_chart, parent, false);
        return new PersonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PersonViewHolder viewHolder = (PersonViewHolder) holder;
        viewHolder.title.setText(context.getString(R.string.info_reading_person_correlation_diagram));
        // Hidden on every bind so a recycled holder never keeps the icon from an earlier image;
        // the listener turns it back on.
        viewHolder.expandIcon.setVisibility(View.GONE);

        Glide.with(viewHolder.thumbnail)
                .load(personBlock.getData() != null ? personBlock.getData().getImageUrl() : null)
                .listener(new PersonThumbnailListener(viewHolder))
                .placeholder(R.drawable.common_placeholder)
                .into(viewHolder.thumbnail);
        viewHolder.thumbnail.setOnClickListener(new ClickDispatcher(this, 11));
    }

    public static final class PersonViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final ImageView thumbnail;
        public final ImageView expandIcon;

        public PersonViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            thumbnail = view.findViewById(R.id.thumbnail);
            expandIcon = view.findViewById(R.id.expand);
        }
    }

}
