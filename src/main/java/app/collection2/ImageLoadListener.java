/*
 * Glide request listener that sets a view's background when an image load finishes: black when the
 * image loads, none when it fails. Both callbacks return false, so Glide still does its own
 * handling of the result on the target.
 */
package app.collection2;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;

public final class ImageLoadListener implements RequestListener<Drawable> {
   public final Context context;
   public final ClickConstantsHolder view;

   public ImageLoadListener(ClickConstantsHolder clickConstantsHolder, Context context) {
      this.view = clickConstantsHolder;
      this.context = context;
   }

   @Override
   public boolean onLoadFailed(GlideException glideException, Object model, Target<Drawable> target, boolean isFirstResource) {
      // Clears the background so that no black backing is shown when the image fails to load.
      this.view.backgroundView.setBackground(null);
      return false;
   }

   @Override
   public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
      // Uses the context passed in at construction to resolve the black color resource.
      this.view.backgroundView.setBackground(ContextCompat.getDrawable(this.context, R.color.black));
      return false;
   }
}
