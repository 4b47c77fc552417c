/*
 * Lists star groups as rows with a thumbnail, a name and an alphabet name. Each bind rebuilds the
 * row's layout params to give a 14dp bottom gap on every row but the last, and starts a Glide load
 * of the small image with a placeholder. It also attaches a DispatchClickListener built from this
 * adapter, the group and the value 11, while the click function is stored as a public field.
 */
package app.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.click.DispatchClickListener;

import java.util.List;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.models.StarResponseModel;
import jp.jallanor.utils.DimensUtilKt;

import kotlin.jvm.functions.Function1;

public final class StarAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final List<StarResponseModel.StarGroup> groups;
    public final Function1<String, kotlin.Unit> onItemClick;

    @Override
    public int getItemCount() {
        return this.groups.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        StarViewHolder starHolder = (StarViewHolder) viewHolder;
        // New params on each bind: -1 is match_parent width and -2 is wrap_content height.
        ViewGroup.MarginLayoutParams params = new ConstraintLayout.LayoutParams(-1, -2);
        // Bottom spacing between items, none after the last one
        params.setMargins(0, 0, 0, i == this.groups.size() - 1 ? 0 : (int) DimensUtilKt.dpToPx(14.0F, this.context));
        // These params replace the ones from inflation, so the margin set here is the only one
        // applied.
        starHolder.layout.setLayoutParams(params);
        StarResponseModel.StarGroup group = this.groups.get(i);
        // Loading into the same ImageView cancels its earlier request, so a recycled row does not
        // show the previous group's image; the placeholder appears while loading.
        Glide.with(this.context).load(group.getSmallUrl()).placeholder(R.drawable.common_placeholder).into(starHolder.imageView);
        starHolder.nameView.setText(group.getName());
        starHolder.alphabetView.setText(group.getAlphabetName());
        starHolder.layout.setOnClickListener(new DispatchClickListener(this, group, 11));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates with the adapter's context rather than the parent's.
        return new StarViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_performance_star, viewGroup, false));
    }

    public StarAdapter(Context context, List<StarResponseModel.StarGroup> groups, Function1<? super String, kotlin.Unit> onItemClick) {
        this.context = context;
        this.groups = groups;
        this.onItemClick = (Function1<String, kotlin.Unit>) onItemClick;
    }

    /**
     * Inner rather than static, so each holder keeps a reference to its adapter.
     */
    public final class StarViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final ImageView imageView;
        public final TextView alphabetView;
        public final ConstraintLayout layout;

        public StarViewHolder(View itemView) {
            super(itemView);
            View child = itemView.findViewById(R.id.star_small_img);
            this.imageView = (ImageView) child;
            child = itemView.findViewById(R.id.star_name);
            this.nameView = (TextView) child;
            child = itemView.findViewById(R.id.star_alphabet_name);
            this.alphabetView = (TextView) child;
            child = itemView.findViewById(R.id.item_performance_star_layout);
            this.layout = (ConstraintLayout) child;
        }
    }
}
