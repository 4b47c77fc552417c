/*
 * Welcome screen. getLayoutResId returns the welcome layout, and initViews colors the status bar
 * white and attaches a ScreenClickListener to the welcome button.
 */
package jp.jallanor.features.welcome;

import android.view.View;
import android.view.Window;
import android.widget.TextView;

import app.clicks.ScreenClickListener;

import androidx.core.content.ContextCompat;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.R$id;
import jp.jallanor.base.BaseActivity;

import java.util.LinkedHashMap;
import java.util.Map;

public final class WelcomeActivity extends BaseActivity {
   public static final int DEFAULT_FLAG;
   public Integer layoutId;
   /**
    * Views found by id are kept here so a later lookup of the same id skips findViewById. Only
    * non-null results are stored.
    */
   public Map<Integer, View> viewCache;

   static {
      DEFAULT_FLAG = 0;
   }

   public WelcomeActivity() {
      this.layoutId = R.layout.activity_welcome;
      this.viewCache = new LinkedHashMap<>();
   }

   @Override
   public Integer getLayoutResId() {
      return this.layoutId;
   }

   @Override
   public void initViews() {
      // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
      this.getWindow().addFlags(Integer.MIN_VALUE);
      Window window = this.getWindow();
      // The status bar color is drawn only while the window draws the system bar backgrounds,
      // which is why the flag is added first.
      window.setStatusBarColor(ContextCompat.getColor(this, R.color.white));
      int welcomeButtonId = R$id.welcome_button;
      Map<Integer, View> cache = this.viewCache;
      View welcomeButton = cache.get(welcomeButtonId);
      if (welcomeButton == null) {
         welcomeButton = this.getDelegate().findViewById(welcomeButtonId);
         if (welcomeButton != null) {
            cache.put(welcomeButtonId, welcomeButton);
         } else {
            welcomeButton = null;
         }
      }
      ((TextView) welcomeButton).setOnClickListener(new ScreenClickListener(this, 15));
   }
}
