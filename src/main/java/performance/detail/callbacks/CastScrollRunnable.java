/*
 * Scrolls the cast tab's scroll_view to a fixed vertical offset when run. The view and the offset
 * are captured at construction, and the horizontal position is always set to 0.
 */
package performance.detail.callbacks;

import androidx.core.widget.NestedScrollView;

import jp.jallanor.R$id;
import jp.jallanor.features.performance_star.performance.detail.PerformanceInformationTabCastView;

public final class CastScrollRunnable
implements Runnable {
    public final PerformanceInformationTabCastView castView;
    public final int scrollY;

    public CastScrollRunnable(PerformanceInformationTabCastView performanceInformationTabCastView, int scrollY) {
        this.castView = performanceInformationTabCastView;
        this.scrollY = scrollY;
    }

    @Override
    public final void run() {
        ((NestedScrollView) this.castView.findViewById(R$id.scroll_view)).scrollTo(0, this.scrollY);
    }
}
