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
 * Listener for the reload made after the first bitmap load fails. It behaves the same as
 * RevueImageLoadListener, so keep the two in step.
 */
public final class RevueImageFallbackListener implements ImageRequestListener {

    public final RevueListAdapter.RevueViewHolder holder;

    public final RevueListAdapter adapter;

    public RevueImageFallbackListener(RevueListAdapter.RevueViewHolder revueViewHolder, RevueListAdapter revueListAdapter) {
        this.holder = revueViewHolder;
        this.adapter = revueListAdapter;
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
        this.holder.imageView.setBackground((Drawable) null);
        return false;
    }
}
