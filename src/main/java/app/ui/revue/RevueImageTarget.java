/*
 * Receives a bitmap that Glide loads only to measure the image, and uses its proportions to pick
 * the image view's scale type. It then loads the same URL again into the view with a placeholder
 * and RevueImageLoadListener. If the measuring load fails, it uses FIT_CENTER and retries through
 * RevueImageFallbackListener.
 */
package app.ui.revue;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView.ScaleType;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.models.TellafenResponseModel;

import kotlin.jvm.internal.Intrinsics;

/**
 * The default CustomTarget constructor is used, so the bitmap arrives at its original size.
 */
public final class RevueImageTarget extends CustomTarget<Bitmap> {

    /**
     * The image view's width in pixels when ThumbnailLoader ran. A 0 here makes both computed
     * heights 0.
     */
    public final int width;

    public final RevueListAdapter.RevueViewHolder holder;

    public final TellafenResponseModel.Revue revue;

    public final RevueListAdapter adapter;

    public RevueImageTarget(int i10, RevueListAdapter.RevueViewHolder revueViewHolder, TellafenResponseModel.Revue revue, RevueListAdapter revueListAdapter) {
        this.width = i10;
        this.holder = revueViewHolder;
        this.revue = revue;
        this.adapter = revueListAdapter;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> imageTransition) {
        Intrinsics.checkNotNullParameter(bitmap, "resource");
        // Example: width 100 and a 200×210 bitmap. The scaled height is (int)(21000/200 + 0.5) =
        // 105, the expected height is (int)(105.26 + 0.5) = 105, and the difference is 0, so
        // CENTER is used.
        int width2 = this.width;
        // Difference between the scaled bitmap height and the view's expected height
        int difference = ((int) (((double) (bitmap.getHeight() * width2)) / bitmap.getWidth() + 0.5d)) - ((int) ((((double) width2) * 1.0526315789473684d) + 0.5d));
        // A difference from -3 through 3 pixels is close enough for CENTER. Anything outside that
        // range fits the image instead.
        if (difference < -3 || difference >= 4) {
            this.holder.imageView.setScaleType(ScaleType.FIT_CENTER);
        } else {
            this.holder.imageView.setScaleType(ScaleType.CENTER);
        }
        // The second load goes straight into the view, so the view shows Glide's drawable and not
        // the measuring bitmap.
        Glide.with(this.holder.imageView).load(this.revue.getSmallUrl()).placeholder(R.drawable.common_placeholder)
                .listener(new RevueImageLoadListener(this.holder, this.adapter)).into(this.holder.imageView);
    }

    @Override
    public void onLoadFailed(Drawable drawable) {
        super.onLoadFailed(drawable);
        // Without a measured bitmap there is no aspect ratio to compare, so the safe FIT_CENTER is
        // used.
        this.holder.imageView.setScaleType(ScaleType.FIT_CENTER);
        Glide.with(this.holder.imageView).load(this.revue.getSmallUrl()).placeholder(R.drawable.common_placeholder)
                .listener(new RevueImageFallbackListener(this.holder, this.adapter)).into(this.holder.imageView);
    }

    /**
     * No cleanup is needed, because this target keeps no reference to the bitmap.
     */
    @Override
    public void onLoadCleared(Drawable drawable) {
    }
}
