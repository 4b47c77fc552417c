package app.ui.revue;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;

import compat.ResourceHelper;

import imageload.ImageTarget;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;

import listeners.ImageRequestListener;

/**
 * Listener for the normal image load. It behaves the same as RevueImageFallbackListener, so keep
 * the two in step.
 */
public final class RevueImageLoadListener implements ImageRequestListener {

    public final RevueListAdapter.RevueViewHolder holder;

    public final RevueListAdapter adapter;

    public RevueImageLoadListener(RevueListAdapter.RevueViewHolder revueViewHolder, RevueListAdapter revueListAdapter) {
        holder = revueViewHolder;
        adapter = revueListAdapter;
    }

    @Override
    public boolean onResourceReady(Object obj, Object obj2, ImageTarget target, DataSource dataSource, boolean z10) {
        Drawable drawable = (Drawable) obj;
        ImageView imageView = this.holder.imageView;
        Context context = this.adapter.context;
        // A loaded image gets a black background behind it.
        imageView.setBackground(ResourceHelper.DrawableHelper.getDrawable(context, R.color.black));
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException glideException, Object obj, ImageTarget target, boolean z10) {
        // A failed load clears the background.
        holder.imageView.setBackground((Drawable) null);
        return false;
    }
}
