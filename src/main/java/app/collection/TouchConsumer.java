/*
 * Stateless touch listener shared through INSTANCE; returning true keeps the view's own
 * onTouchEvent, and with it its clicks and scrolling, from running.
 */
package app.collection;

import android.view.MotionEvent;
import android.view.View;

// Consumes every touch event
public final class TouchConsumer implements View.OnTouchListener {
    public static final TouchConsumer INSTANCE = new TouchConsumer();

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
