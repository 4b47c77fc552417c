package jp.jallanor.features.splash;

import androidx.lifecycle.Observer;

import intrinsics.KotlinIntrinsics;

import state.LoadStatus;

public final class SplashDataObserver implements Observer {
   public final SplashActivity activity;

   public SplashDataObserver(SplashActivity activity) {
      this.activity = activity;
   }

   /**
    * Every emitted LoadStatus, whatever its value, shows the unauthorized dialog; the cast value
    * is not otherwise read.
    */
   @Override
   public final void onChanged(Object value) {
      SplashActivity activity = this.activity;
      LoadStatus status = (LoadStatus) value;
      int classInit = SplashActivity.CLASS_INIT;
      KotlinIntrinsics.checkNotNullParameter(activity, "this$0");
      activity.showUnauthorizedDialog(new SplashActivity$afterView$21$1(activity));
   }
}
