/*
 * Restores a vertical scroll offset in either the cast tab view or the worker tab view, chosen by
 * which. The layout is stored as Object and cast back in run, so which must match the real view
 * type. A mismatch throws ClassCastException.
 */
package performance.detail.callbacks;

import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

import jp.jallanor.R$id;
import jp.jallanor.features.performance_star.performance.detail.PerformanceInformationTabCastView;
import jp.jallanor.features.performance_star.performance.detail.PerformanceInformationTabWorkerView;

public final class TabScrollRunnable
implements Runnable {
    public final int which;
    public final Object tabView;
    public final int scrollY;

    /**
     * The arguments come in the order view, offset, selector. A which of 0 means the cast view,
     * and any other value means the worker view.
     */
    public TabScrollRunnable(LinearLayout linearLayout, int scrollY, int which) {
        this.which = which;
        this.tabView = linearLayout;
        this.scrollY = scrollY;
    }

    @Override
    public final void run() {
        switch (this.which) {
            case 0: {
                PerformanceInformationTabCastView castView = (PerformanceInformationTabCastView) this.tabView;
                ((NestedScrollView) castView.findViewById(R$id.scroll_view)).scrollTo(0, this.scrollY);
                return;
            }
            default: {
                PerformanceInformationTabWorkerView workerView = (PerformanceInformationTabWorkerView) this.tabView;
                ((NestedScrollView) workerView.findViewById(R$id.scroll_view)).scrollTo(0, this.scrollY);
                return;
            }
        }
    }
}
