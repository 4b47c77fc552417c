package app.collection2;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;

import listeners.ResourceListener;

import targets.CompletedTask;

import theme.ThemeHelper;

public final class ImageLoadListener implements ResourceListener {
   public final Context context;
   public final ClickConstantsHolder view;

   public ImageLoadListener(ClickConstantsHolder clickConstantsHolder, Context context) {
      this.view = clickConstantsHolder;
      this.context = context;
   }

   @Override
   public boolean onLoadFailed(GlideException glideException, Object model, CompletedTask target, boolean isFirstResource) {
      this.view.backgroundView.setBackground(null);
      return false;
   }

   @Override
   public boolean onResourceReady(Object resource, Object model, CompletedTask target, DataSource dataSource, boolean isFirstResource) {
      Drawable drawable = (Drawable) resource;
      Object lock = ThemeHelper.LOCK;
      this.view.backgroundView.setBackground(ThemeHelper.Colors.getColor(this.context, R.color.black));
      return false;
   }
}
