package app.ui.revue;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView.ScaleType;

import com.bumptech.glide.b_2;
import com.bumptech.glide.f_2;

import imageload.SimpleImageTarget;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.models.TellafenResponseModel;

import kotlinsupport.KotlinIntrinsics;

import transitions.ImageTransition;

/**
 * Picks the thumbnail's scale type from the downloaded bitmap's shape, then loads the image into
 * the view.
 */
public final class RevueImageTarget extends SimpleImageTarget {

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
    public void onResourceReady(Object obj, ImageTransition imageTransition) {
        Bitmap bitmap = (Bitmap) obj;
        KotlinIntrinsics.checkNotNullParameter(bitmap, "resource");
        int width2 = this.width;
        // Difference between the scaled bitmap height and the view's expected height
        int difference = ((int) (((double) (bitmap.getHeight() * width2)) / bitmap.getWidth() + 0.5d)) - ((int) ((((double) width2) * 1.0526315789473684d) + 0.5d));
        // A difference from -3 to 3 px gives CENTER. Anything larger gives FIT_CENTER.
        if (difference < -3 || difference >= 4) {
            this.holder.imageView.setScaleType(ScaleType.FIT_CENTER);
        } else {
            this.holder.imageView.setScaleType(ScaleType.CENTER);
        }
        ((f_2) b_2.f(this.holder.imageView).e(this.revue.getSmallUrl()).l(R.drawable.common_placeholder))
                .v(new RevueImageLoadListener(this.holder, this.adapter)).C(this.holder.imageView);
    }

    @Override
    public void onLoadFailed(Drawable drawable) {
        super.onLoadFailed(drawable);
        // A failed first load always falls back to FIT_CENTER, and the view is loaded again with
        // the fallback listener.
        this.holder.imageView.setScaleType(ScaleType.FIT_CENTER);
        ((f_2) b_2.f(this.holder.imageView).e(this.revue.getSmallUrl()).l(R.drawable.common_placeholder))
                .v(new RevueImageFallbackListener(this.holder, this.adapter)).C(this.holder.imageView);
    }

    /**
     * Nothing to release, because this target keeps no drawable.
     */
    @Override
    public void onLoadCleared(Drawable drawable) {
    }
}
