/*
 * Glide request listener that watches loads without taking them over.
 */
package app.collection;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class ImageLoadListener implements RequestListener<Object> {
    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Object> target, boolean isFirstResource) {
        // Returning false in both callbacks lets Glide carry on as usual and pass the error or the
        // resource to the target.
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target<Object> target, DataSource dataSource, boolean isFirstResource) {
        return false;
    }
}
