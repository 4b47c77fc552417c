/*
 * Receives a decoded bitmap from Glide only to choose how the revue's image view scales, then
 * loads the revue's small image URL into that view with the common placeholder. The bitmap's
 * height, scaled to targetWidth, is compared with verticalOffset to choose CENTER or FIT_CENTER. A
 * failed load skips that check and uses FIT_CENTER before making the same small-URL request.
 */
package app.click;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.material.imageview.ShapeableImageView;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.models.TellafenResponseModel;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public final class RevueImageTarget extends CustomTarget<Bitmap> {

    public final int targetWidth;

    public final int verticalOffset;

    public final ShapeableImageView imageView;

    public final TellafenResponseModel.Revue revue;

public RevueImageTarget(int targetWidth, int verticalOffset, ShapeableImageView imageView, TellafenResponseModel.Revue revue) {
        super();
        this.targetWidth = targetWidth;
        this.verticalOffset = verticalOffset;
        this.imageView = imageView;
        this.revue = revue;
    }

    @Override
    public final void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        // The height at targetWidth keeps the aspect ratio, and adding 0.5 before the int cast
        // rounds it. A 400×300 bitmap at width 200 gives 150.5, so 150; with verticalOffset 148
        // the difference 2 falls within -3 to 3 and picks CENTER, while with 160 the difference
        // -10 picks FIT_CENTER.
        double targetHeight = (double)resource.getHeight() / (double)resource.getWidth() * (double)targetWidth + 0.5;
        int diffHeight = (int)targetHeight - verticalOffset;
        // Center without scaling when the scaled height nearly matches
        boolean fixScaleType = diffHeight >= -3 && diffHeight < 4;
        ImageView.ScaleType scaleType;
        if (fixScaleType) {
            scaleType = ImageView.ScaleType.CENTER;
        } else {
            scaleType = ImageView.ScaleType.FIT_CENTER;
        }
        imageView.setScaleType(scaleType);
        // The delivered bitmap only decides the scale type; the image that is shown comes from
        // this separate request.
        RequestBuilder<Drawable> request = Glide.with(imageView).load(revue.getSmallUrl());
        request.placeholder(R.drawable.common_placeholder).into(imageView);
    }

    @Override
    public final void onLoadCleared(Drawable placeholder) {
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        RequestBuilder<Drawable> request = Glide.with(imageView).load(revue.getSmallUrl());
        request.placeholder(R.drawable.common_placeholder).into(imageView);
    }
}
