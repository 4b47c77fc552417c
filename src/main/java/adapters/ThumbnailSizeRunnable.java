/*
 * Sizes a related-article thumbnail from its laid-out width, then loads the image for the article
 * at the given position. Frame height is width times a fixed ratio, rounded. When the article has
 * a known image aspect, the scale type is chosen by comparing the image's expected height with the
 * frame, and the image loads directly. Otherwise the bitmap is loaded into a
 * ReadingThumbnailTarget given the frame size.
 */
package adapters;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.material.imageview.ShapeableImageView;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.models.ReadingMaterialResponseModel;

public final class ThumbnailSizeRunnable implements Runnable {
    public final ShapeableImageView thumbnail;
    public final RelatedArticlesPagerAdapter adapter;
    public final int position;
    public final ReadingMaterialResponseModel.ReadingMaterial model;

    public ThumbnailSizeRunnable(ShapeableImageView shapeableImageView, RelatedArticlesPagerAdapter relatedArticlesPagerAdapter, int i, ReadingMaterialResponseModel.ReadingMaterial readingMaterial) {
        thumbnail = shapeableImageView;
        adapter = relatedArticlesPagerAdapter;
        position = i;
        model = readingMaterial;
    }

    @Override
    public final void run() {
        // This must run after the view is laid out, because getWidth returns 0 before that and
        // every size derived from it would be 0.
        int width = thumbnail.getWidth();
        // Rounding is done by adding 0.5 before truncating. For example, width 100 gives 99.07 +
        // 0.5 = 99.57, so the height is 99.
        int height = (int) ((((double) width) * 0.9907120743034056) + 0.5d);
        thumbnail.setLayoutParams(new ConstraintLayout.LayoutParams(width, height));

        // An aspect of exactly 0 is taken to mean it is unknown, so the bitmap path below is used.
        if (!(adapter.articles.get(position).getImageAspect() == 0.0d)) {
            // This is the expected image height minus the frame height. With width 100 and aspect
            // 1.0, it is 100 - 99 = 1, which falls in the range -3 to 3, so CENTER is used.
            int aspect = ((int) ((((double) width) * adapter.articles.get(position).getImageAspect()) + 0.5d)) - height;

            // Images whose height nearly matches the frame are shown unscaled
            boolean show = -3 <= aspect && aspect < 4;

            thumbnail.setScaleType(show ? ImageView.ScaleType.CENTER : ImageView.ScaleType.FIT_CENTER);
            Glide.with(thumbnail).load(model.getSmallUrl()).placeholder(R.color.common_placeholder_color).into(thumbnail);
            return;
        }

        // Without a known aspect ratio the bitmap is loaded first and sized by the target
        RequestBuilder<Bitmap> bitmapRequest = Glide.with(thumbnail).asBitmap().load(model.getSmallUrl());
        // The target gets the frame's width and height so that it can size the thumbnail once the
        // bitmap's real dimensions are known.
        bitmapRequest.into(new ReadingThumbnailTarget(width, height, thumbnail, model));
    }
}
