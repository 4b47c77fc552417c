package runnables;

import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;

import app.click.RevueImageTarget;
import jp.jallanor.models.TellafenResponseModel;

/**
 * Posted to a revue card's image view, so the width is read once the page is laid out. Kind 3
 * sizes the image to width × 20/19 and loads the revue's small image as a bitmap into
 * RevueImageTarget, which picks the scale type and shows it.
 */
public final class ViewRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;

    public ViewRunnable(Object target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        ShapeableImageView imageView = (ShapeableImageView) this.target;
        TellafenResponseModel.Revue revue = (TellafenResponseModel.Revue) this.payload;
        int width = imageView.getWidth();
        int height = (int) ((width * 1.0526315789473684d) + 0.5d);
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.height = height;
        imageView.setLayoutParams(params);
        Glide.with(imageView).asBitmap().load(revue.getSmallUrl()).into(new RevueImageTarget(width, height, imageView, revue));
    }
}
