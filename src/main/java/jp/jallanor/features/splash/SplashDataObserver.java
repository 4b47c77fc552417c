package jp.jallanor.features.splash;

import androidx.lifecycle.Observer;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class SplashDataObserver implements Observer {
   public final SplashActivity activity;

   public SplashDataObserver(SplashActivity activity) {
      this.activity = activity;
   }

   /**
    * Every emitted value, whatever it is, shows the unauthorized dialog; the cast value is not
    * otherwise read. After the dialog, the start goes on to the welcome or main screen.
    */
   @Override
   public final void onChanged(Object value) {
      SplashActivity activity = this.activity;
      Unit status = (Unit) value;
      Intrinsics.checkNotNullParameter(activity, "this$0");
      activity.showUnauthorizedDialog(() -> {
         activity.getViewModel().showWelcomeOrPostWelcome(activity);
         return Unit.INSTANCE;
      });
   }
}
