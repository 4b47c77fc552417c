package app.collection;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;

/**
 * Both methods ignore their arguments and always return false, for failures and for ready
 * resources.
 */
public final class ImageLoadListener implements b2.d_2 {
    @Override
    public boolean a(GlideException e, Object model, c2.g_2 target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean b(Object resource, Object model, c2.g_2 target, DataSource dataSource, boolean isFirstResource) {
        return false;
    }
}
