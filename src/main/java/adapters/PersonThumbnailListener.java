/*
 * Glide listener tied to one PersonViewHolder that shows that holder's expand icon when the
 * thumbnail finishes loading and changes nothing on failure.
 */
package adapters;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class PersonThumbnailListener implements RequestListener<Drawable> {
    public final PersonBlockAdapter.PersonViewHolder viewHolder;

    public PersonThumbnailListener(PersonBlockAdapter.PersonViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, @Nullable Object model, Target<Drawable> target, boolean isFirstResource) {
        // Returning false in both callbacks leaves Glide's own handling in place, so the target
        // still shows the image or the placeholder or error drawable.
        return false;
    }

    // 画像の読み込みが完了したら拡大アイコンを表示
    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        viewHolder.expandIcon.setVisibility(View.VISIBLE);
        return false;
    }
}
