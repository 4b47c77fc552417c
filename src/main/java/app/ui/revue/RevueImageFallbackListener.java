/*
 * A Glide listener for the retry load that RevueImageTarget starts after its measuring load fails.
 * It gives the image view a black background when the small image arrives and clears the
 * background when that load fails too.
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
 * Has the same behaviour as RevueImageLoadListener and is a separate class only to serve the
 * failure path.
 */
public final class RevueImageFallbackListener implements RequestListener<Drawable> {

    public final RevueListAdapter.RevueViewHolder holder;

    public final RevueListAdapter adapter;

    public RevueImageFallbackListener(RevueListAdapter.RevueViewHolder revueViewHolder, RevueListAdapter revueListAdapter) {
        this.holder = revueViewHolder;
        this.adapter = revueListAdapter;
    }

    /**
     * Returning false lets Glide still put the drawable into the target, so this callback only
     * adds the background.
     */
    @Override
    public boolean onResourceReady(Drawable drawable, Object obj2, Target<Drawable> target, DataSource dataSource, boolean z10) {
        ImageView imageView = this.holder.imageView;
        Context context = this.adapter.context;
        imageView.setBackground(ContextCompat.getDrawable(context, R.color.black));
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException glideException, Object obj, Target<Drawable> target, boolean z10) {
        // Clearing the background keeps black from remaining behind the placeholder or error
        // state.
        this.holder.imageView.setBackground((Drawable) null);
        return false;
    }
}
