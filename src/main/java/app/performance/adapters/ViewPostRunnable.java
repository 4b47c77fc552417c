/*
 * Runs one of two deferred view tasks chosen by kind. The target and payload are typed as Object
 * and cast at run time, so pairing the wrong objects with a kind throws a ClassCastException when
 * the runnable runs. For kind 0, the image view's current width fixes its height, new layout
 * params with both sizes are set, and a bitmap load starts into a ScaledImageTarget that receives
 * the same slot size.
 */
package app.performance.adapters;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.material.imageview.ShapeableImageView;

import jp.jallanor.features.reading.viewholders.ReadingBodyCharacterViewHolder;
import jp.jallanor.models.ReadingMaterialDetailResponseModel;
import jp.jallanor.models.TellafenResponseModel;
import android.graphics.Bitmap;

// Work posted to a view: kind 0 sizes and loads a revue image, any other kind applies a reading text block's show-more state.
public final class ViewPostRunnable implements Runnable {
    public final int kind;
    public final Object payload;
    public final Object target;

    public ViewPostRunnable(Object target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ShapeableImageView performanceImage = (ShapeableImageView) this.target;
                TellafenResponseModel.Revue model = (TellafenResponseModel.Revue) this.payload;
                int width = performanceImage.getWidth();
                // Height is the width times 20/19, rounded.
                int height = (int) ((width * 1.0526315789473684d) + 0.5d);
                performanceImage.setLayoutParams(new ConstraintLayout.LayoutParams(width, height));
                RequestBuilder<Bitmap> requestBuilder = Glide.with(performanceImage).asBitmap().load(model.getSmallUrl());
                requestBuilder.into(new ScaledImageTarget(width, height, performanceImage, model));
                return;
            default:
                // Every non-zero kind lands here; the target is the text block data and the
                // payload is its view holder.
                ReadingBodyCharacterViewHolder.applyShowMore((ReadingMaterialDetailResponseModel.TextBlock.Data) this.target, (ReadingBodyCharacterViewHolder) this.payload);
                return;
        }
    }
}
