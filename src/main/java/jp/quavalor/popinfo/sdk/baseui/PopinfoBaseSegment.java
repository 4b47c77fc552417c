package jp.quavalor.popinfo.sdk.baseui;

import tracking.EventTracker;

/**
 * Base of the segment settings screen: logs its appearance like the list and message screens.
 */
public class PopinfoBaseSegment extends PopinfoActivity {
    public static int changingConfigurations;

    @Override
    public void onPause() {
        super.onPause();
        changingConfigurations = getChangingConfigurations();
        if (changingConfigurations == 0) {
            EventTracker.track(this, "_S.segment.disappear", null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (changingConfigurations == 0) {
            EventTracker.track(this, "_S.segment.appear", null);
        }
    }
}
