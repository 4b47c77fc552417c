package tasks;

import android.view.View;
import android.widget.TextView;

/**
 * Posted to a schedule text view after bind, so it runs once the text is laid out. Kind 9: when
 * the one-line "venue：date" text wraps, the text view is hidden and the split two-column layout
 * (venue left, date right) is shown in its place.
 */
public final class ViewTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;

    public ViewTask(Object target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        TextView textView = (TextView) this.target;
        View splitLayout = (View) this.payload;
        if (textView.getLineCount() > 1) {
            textView.setVisibility(View.GONE);
            splitLayout.setVisibility(View.VISIBLE);
        }
    }
}
