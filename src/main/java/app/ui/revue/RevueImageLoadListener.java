/*
 * A Glide listener for the image load that RevueImageTarget starts after a successful measuring
 * load. It paints the image view's background black when the drawable is ready and removes the
 * background if the load fails.
 */
package app.ui.revue;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import androidx.core.content.ContextCompat;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;


/**
 * Holds the view holder whose image view it styles and the adapter whose context supplies the
 * color.
 */
public final class RevueImageLoadListener implements RequestListener<Drawable> {

    public final RevueListAdapter.RevueViewHolder holder;

    public final RevueListAdapter adapter;

    public RevueImageLoadListener(RevueListAdapter.RevueViewHolder revueViewHolder, RevueListAdapter revueListAdapter) {
        holder = revueViewHolder;
        adapter = revueListAdapter;
    }

    /**
     * Returning false leaves Glide's normal handling in place, so the drawable is still set into
     * the view.
     */
    @Override
    public boolean onResourceReady(Drawable drawable, Object obj2, Target<Drawable> target, DataSource dataSource, boolean z10) {
        ImageView imageView = this.holder.imageView;
        Context context = this.adapter.context;
        imageView.setBackground(ContextCompat.getDrawable(context, R.color.black));
        return false;
    }

    /**
     * Returning false lets Glide show its usual failure result after the background is removed.
     */
    @Override
    public boolean onLoadFailed(GlideException glideException, Object obj, Target<Drawable> target, boolean z10) {
        holder.imageView.setBackground((Drawable) null);
        return false;
    }
}
