package adapters;

import android.view.View;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;

/**
 * Reveals the expand icon once the person image is ready.
 */
public final class PersonThumbnailListener implements b2.d_2 {
    public final PersonBlockAdapter.PersonViewHolder viewHolder;

    public PersonThumbnailListener(PersonBlockAdapter.PersonViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public boolean a(@Nullable GlideException e, @Nullable Object model, @Nullable c2.g_2 target, boolean isFirstResource) {
        // A failed load leaves the expand icon hidden.
        return false;
    }

    // 画像の読み込みが完了したら拡大アイコンを表示
    @Override
    public boolean b(Object resource, Object model, c2.g_2 target, DataSource dataSource, boolean isFirstResource) {
        viewHolder.expandIcon.setVisibility(View.VISIBLE);
        // Returning false does not mark the event as handled.
        return false;
    }
}
