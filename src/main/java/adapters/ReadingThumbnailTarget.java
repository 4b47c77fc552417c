/*
 * Glide target that receives a bitmap only to learn its aspect ratio, chooses the ImageView scale
 * type from it, then fills the view with a second Glide load of the material's small image URL. If
 * the first load fails it still makes that second load, using FIT_CENTER.
 */
package adapters;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.imageview.ShapeableImageView;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.models.ReadingMaterialResponseModel;

public final class ReadingThumbnailTarget extends CustomTarget<Bitmap> {
    public final int targetWidth;
    public final int targetHeight;
    public final ShapeableImageView thumbnail;
    public final ReadingMaterialResponseModel.ReadingMaterial material;

    public ReadingThumbnailTarget(int w, int h, ShapeableImageView image, ReadingMaterialResponseModel.ReadingMaterial data) {
        super();
        targetWidth = w;
        targetHeight = h;
        thumbnail = image;
        material = data;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
        try {
            // 幅を合わせたときの高さと表示枠の高さの差が小さければ拡大せずに中央表示
            int imgHeightWithTargetWidth = (int)(0.5 + (double)bitmap.getHeight() / bitmap.getWidth() * targetWidth);
            int delta = imgHeightWithTargetWidth - targetHeight;
            // Accepts delta from -3 through 3, so with target height 150 an image height of 147 to
            // 153 uses CENTER, while 160 gives delta 10 and FIT_CENTER.
            if (delta >= -3 && delta < 4) {
                thumbnail.setScaleType(ImageView.ScaleType.CENTER);
            } else {
                thumbnail.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }

            Glide.with(thumbnail).load(material.getSmallUrl())
                    .placeholder(R.color.common_placeholder_color)
                    .into(thumbnail);
        } catch (Exception e) {
        }
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {}

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        try {
            thumbnail.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Glide.with(thumbnail).load(material.getSmallUrl())
                    .placeholder(R.color.common_placeholder_color)
                    .into(thumbnail);
        } catch (Exception ignored) {

        }
    }
}
