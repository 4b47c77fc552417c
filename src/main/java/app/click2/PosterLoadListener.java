/*
 * Reports the revue poster load back to the adapter. When Glide has the image ready, this invokes
 * the adapter's onImageLoaded callback; on failure it does nothing. Both methods return false, so
 * Glide still handles the target itself as usual.
 */
package app.click2;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class PosterLoadListener implements RequestListener<Drawable> {
    public final PerformanceInformationAdapter adapter;

    public PosterLoadListener(PerformanceInformationAdapter performanceInformationAdapter) {
        this.adapter = performanceInformationAdapter;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        this.adapter.onImageLoaded.invoke();
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        return false;
    }
}
