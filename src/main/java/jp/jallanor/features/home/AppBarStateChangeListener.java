/*
 * Converts AppBarLayout offset callbacks into a three-way State for onStateChanged: EXPANDED at
 * offset 0, COLLAPSED once the offset's size reaches the total scroll range, IDLE in between.
 */
package jp.jallanor.features.home;

import com.google.android.material.appbar.AppBarLayout;

public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Example with a scroll range of 200: an offset of -200 gives COLLAPSED and -80 gives
        // IDLE; the state is reported on every callback, even when it has not changed.
        onStateChanged(appBarLayout, verticalOffset == 0 ? State.EXPANDED : Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange() ? State.COLLAPSED : State.IDLE);
    }
}
