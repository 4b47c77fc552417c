/*
 * Renders one header row from values fixed at construction: an optional thumbnail, a flow of
 * category tags, title, content, an optional button and a tinted icon. Whether the thumbnail and
 * button appear depends on the layout kind. When a thumbnail request is made,
 * HeaderThumbnailListener calls back through onThumbnailLoaded once it succeeds or fails. The
 * category tags come from a nested HeaderCategoryAdapter built on each bind.
 */
package adapters;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.List;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.features.reading.ReadingFragment;
import jp.jallanor.utils.Constants;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class ReadingHeaderAdapter extends RecyclerView.Adapter {
    public final Function0<Unit> onButtonClick;
    /**
     * Invoked only when a thumbnail request was started. If the thumbnail is hidden, this adapter
     * never calls it.
     */
    public final Function0<Unit> onThumbnailLoaded;
    public final ReadingFragment.LayoutKind layoutKind;
    public final String thumbnailUrl;
    public final String content;
    public final List<String> categoryList;
    public final String title;
    /**
     * A color resource ID, not a color value. It is resolved through the icon's context when
     * bound.
     */
    public final int iconColorRes;

    public ReadingHeaderAdapter(ReadingFragment.LayoutKind layoutKind, String thumbnailUrl, List<String> categoryList, String title, String content, Function0<Unit> onButtonClick, Function0<Unit> onThumbnailLoaded, int iconColorRes) {
        this.layoutKind = layoutKind;
        this.thumbnailUrl = thumbnailUrl;
        this.categoryList = categoryList;
        this.title = title;
        this.content = content;
        this.onButtonClick = onButtonClick;
        this.onThumbnailLoaded = onThumbnailLoaded;
        this.iconColorRes = iconColorRes;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ReadingHeaderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reading_header, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ReadingHeaderHolder holder = (ReadingHeaderHolder) viewHolder;

        // thumbnailUrl must be non-null, because isEmpty is called on it. Both a non-empty URL and
        // a layout kind that allows a header thumbnail are needed to show it.
        if (!thumbnailUrl.isEmpty() && layoutKind.hasHeaderThumbnail()) {
            holder.thumbnail.setVisibility(View.VISIBLE);

            RequestBuilder<Drawable> load = Glide.with(holder.thumbnail).load(thumbnailUrl);

            // The listener holds this adapter, so both success and failure reach
            // onThumbnailLoaded, and Glide still updates the view because the listener returns
            // false.
            RequestBuilder listener = load.placeholder(R.drawable.common_placeholder).listener(new HeaderThumbnailListener(this));

            listener.into(holder.thumbnail);

        } else {
            holder.thumbnail.setVisibility(View.GONE);
        }

        // The flexbox manager lets the category tags wrap across lines instead of sitting in one
        // row or column.
        holder.categoryList.setLayoutManager(new FlexboxLayoutManager(holder.rootView.getContext()));

        // A mutable copy of categoryList is passed to convertToAll, so the list kept in the field
        // is not handed over directly.
        holder.categoryList.setAdapter(new HeaderCategoryAdapter(Constants.INSTANCE.convertToAll(CollectionsKt.toMutableList(categoryList))));

        holder.title.setText(title);
        holder.content.setText(content);

        // The click listener is set whether or not the button is visible, but a GONE button cannot
        // be tapped.
        holder.button.setVisibility(!layoutKind.hasHeaderButton() ? View.GONE : View.VISIBLE);

        holder.button.setOnClickListener(view -> onButtonClick.invoke());

        // The tint is set as a single-color state list, so the icon keeps the same color in every
        // view state.
        ImageViewCompat.setImageTintList(holder.icon, ColorStateList.valueOf(holder.icon.getContext().getColor(iconColorRes)));
    }

    @Override
    public int getItemCount() {
        // The header is always exactly one row.
        return 1;
    }

    public static final class ReadingHeaderHolder extends RecyclerView.ViewHolder {
        public final ConstraintLayout button;
        public final RecyclerView categoryList;
        public final TextView content;
        public final ImageView icon;
        public final View rootView;
        public final ImageView thumbnail;
        
        public final TextView title;
        public ReadingHeaderHolder(View view) {
            super(view);

            rootView = view;

            View findViewById = view.findViewById(R.id.thumbnail);
            thumbnail = (ImageView) findViewById;

            View findViewById2 = view.findViewById(R.id.category_list);
            categoryList = (RecyclerView) findViewById2;

            View findViewById3 = view.findViewById(R.id.title);
            title = (TextView) findViewById3;

            View findViewById4 = view.findViewById(R.id.content);
            content = (TextView) findViewById4;

            View findViewById5 = view.findViewById(R.id.button);
            button = (ConstraintLayout) findViewById5;

            View findViewById6 = view.findViewById(R.id.icon);
            icon = (ImageView) findViewById6;
        }
    }
}
