/*
 * Reports to a ReadingHeaderAdapter when its header thumbnail request ends, whether the load
 * failed or succeeded, by invoking that adapter's onThumbnailLoaded callback.
 */
package adapters;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class HeaderThumbnailListener implements RequestListener<Drawable> {
    public final ReadingHeaderAdapter owner;

    public HeaderThumbnailListener(ReadingHeaderAdapter readingHeaderAdapter) {
        owner = readingHeaderAdapter;
    }

    @Override
    public boolean onLoadFailed(GlideException glideException, Object model, Target<Drawable> target, boolean isFirstResource) {
        owner.onThumbnailLoaded.invoke();
        // Returning false in both methods leaves Glide's default handling in place, so the target
        // still gets the image or the error result.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        owner.onThumbnailLoaded.invoke();
        return false;
    }
}
