package observers;

import android.app.Activity;
import android.view.View;

import androidx.lifecycle.Observer;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.features.info.news.detail.NewsDetailActivity;
import jp.jallanor.features.performance_star.performance.detail.PerformanceInformationFragment;
import jp.jallanor.repositories.DataRepository;
import jp.jallanor.views.CommonToolbar;
import kotlin.Unit;

/**
 * Shared observer; kind selects what the value updates. 0: an activity's loading_progress overlay
 * follows DataRepository.loadingState (START shows it, END hides it). 3: a 401 on a news detail's
 * collection call shows the unauthorized dialog, whose action redraws the collection icon. 5: the revue detail's toolbar
 * shows the collected state (true is favourite; false or null is not).
 */
public final class NotificationSettingObserver implements Observer<Object> {
    public final Object target;
    public final int kind;

    public NotificationSettingObserver(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onChanged(Object value) {
        switch (this.kind) {
            case 0: {
                View loadingProgress = ((Activity) this.target).findViewById(R.id.loading_progress);
                if (loadingProgress != null && value != null) {
                    loadingProgress.setVisibility(value == DataRepository.LoadingType.START ? View.VISIBLE : View.GONE);
                }
                return;
            }
            case 3: {
                NewsDetailActivity activity = (NewsDetailActivity) this.target;
                activity.showUnauthorizedDialog(() -> {
                    activity.getViewModel().checkCollected();
                    return Unit.INSTANCE;
                });
                return;
            }
            default: {
                View view = ((PerformanceInformationFragment) this.target).getView();
                if (view != null) {
                    ((CommonToolbar) view.findViewById(R.id.common_toolbar)).setFavoriteStatus(Boolean.TRUE.equals(value));
                }
                return;
            }
        }
    }
}
