/*
 * Observer of DataRepository.LoadingType values that shows or hides the fragment's
 * loading_progress frame as loading state changes.
 */
package notification.listeners;

import android.widget.FrameLayout;
import android.view.View;

import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.features.notification_setting.NotificationTypeSettingFragment;
import jp.jallanor.repositories.DataRepository;

public final class LoadingObserver implements Observer {
    public final NotificationTypeSettingFragment fragment;

    public LoadingObserver(NotificationTypeSettingFragment notificationTypeSettingFragment) {
        this.fragment = notificationTypeSettingFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        NotificationTypeSettingFragment notificationTypeSettingFragment = this.fragment;
        DataRepository.LoadingType loadingType = (DataRepository.LoadingType) obj;
        Intrinsics.checkNotNullParameter(notificationTypeSettingFragment, "this$0");
        // Null maps to -1 and each constant to ordinal plus 1. The first constant (1) shows the
        // frame, the second (2) hides it, and null or any later constant leaves it as it is.
        // requireView throws if the fragment has no view at that moment.
        int i = loadingType == null ? -1 : loadingType.ordinal() + 1;
        if (i != 1) {
            if (i == 2) {
                ((FrameLayout) notificationTypeSettingFragment.requireView().findViewById(R.id.loading_progress)).setVisibility(View.GONE);
            }
        } else {
            ((FrameLayout) notificationTypeSettingFragment.requireView().findViewById(R.id.loading_progress)).setVisibility(View.VISIBLE);
        }
    }
}
