/*
 * Handles a dialog button press on the splash screen. It opens the app's store page in a browser
 * through Utils.startBrowser, then calls showGoToStoreDialog on the same activity. It never reads
 * the dialog or the button index.
 */
package jp.jallanor.features.splash;

import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

import jp.jallanor.utils.Utils;

public final class StoreRedirectListener implements DialogInterface.OnClickListener {
   public final SplashActivity activity;

   public StoreRedirectListener(SplashActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      SplashActivity activity = this.activity;
      Intrinsics.checkNotNullParameter(activity, "this$0");
      Utils.INSTANCE.startBrowser(activity, "http://play.google.com/store/apps/details?id=jp.co.hankyu.kageki.JallanorRevuePocket");
      activity.showGoToStoreDialog(activity);
   }
}
