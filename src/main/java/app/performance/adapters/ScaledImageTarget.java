/*
 * Receives the revue image as a bitmap only to choose the view's scale type, then starts a second
 * Glide load of the same small URL straight into the image view, with the common placeholder. The
 * slot width and height come from the posting code. A failed first load still triggers that second
 * load, using FIT_CENTER.
 */
package app.performance.adapters;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.imageview.ShapeableImageView;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.models.TellafenResponseModel;

public final class ScaledImageTarget extends CustomTarget<Bitmap> {
    public final int height;
    public final ShapeableImageView imageView;
    public final TellafenResponseModel.Revue revue;
    public final int width;

    public ScaledImageTarget(int width, int height, ShapeableImageView imageView, TellafenResponseModel.Revue revue) {
        this.width = width;
        this.height = height;
        this.imageView = imageView;
        this.revue = revue;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
        double width = this.width;
        // This is the scaled height minus the slot height. A 400x420 bitmap in a 380-wide slot
        // gives 420/400*380+0.5 = 399.5, truncated to 399; against a 400 slot, diff is -1, so
        // CENTER is chosen.
        int diff = (int) ((double) bitmap.getHeight() / bitmap.getWidth() * width + 0.5) - this.height;
        // Centre the image when its scaled height is within a few pixels of the slot's height.
        boolean scaleCenter = diff >= -3 && diff < 4;
        this.imageView.setScaleType(scaleCenter ? ImageView.ScaleType.CENTER : ImageView.ScaleType.FIT_CENTER);
        Glide.with(this.imageView).load(this.revue.getSmallUrl()).placeholder(R.drawable.common_placeholder).into(this.imageView);
    }

    /**
     * Nothing to release here, because the bitmap is never kept.
     */
    @Override
    public void onLoadCleared(Drawable placeholder) {
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        this.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Glide.with(this.imageView).load(this.revue.getSmallUrl()).placeholder(R.drawable.common_placeholder).into(this.imageView);
    }
}
