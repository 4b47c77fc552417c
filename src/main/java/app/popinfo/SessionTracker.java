/*
 * Tracks the app's foreground sessions using activity lifecycle and configuration callbacks, held
 * in one lazily created instance. When a non-popup activity resumes, the class sends update
 * broadcasts once per session and logs a session start. When the most recently resumed non-popup
 * activity stops, it logs a background event and flushes queued events. The stored session-start
 * preference and the broadcastsRegistered flag limit these actions to once per session.
 * skipNextResume prevents an orientation change from counting as leaving or returning.
 */
package app.popinfo;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.Objects;

import tracking.EventTracker;
import jp.quavalor.popinfo.sdk.baseui.PopinfoBasePopup;

public final class SessionTracker implements Application.ActivityLifecycleCallbacks, ComponentCallbacks {
    /**
     * Only the stop of this activity ends the session. Example: A resumes, then B resumes, then A
     * stops; the names differ, so no background event is logged.
     */
    public String lastActivityName;
    public boolean broadcastsRegistered;
    /**
     * Set by an orientation change. Stops are ignored while it is set, and the next resume clears
     * it without tracking anything.
     */
    public boolean skipNextResume;
    /**
     * Starts at 0, so the first configuration change that carries a real orientation also sets
     * skipNextResume.
     */
    public int orientation;

    public static SessionTracker instance;

    public SessionTracker() {
        this.broadcastsRegistered = false;
        this.skipNextResume = false;
        this.orientation = 0;
    }

    /**
     * Created on the first call, without any locking.
     */
    public static SessionTracker getInstance() {
        if (SessionTracker.instance == null) {
            SessionTracker.instance = new SessionTracker();
        }
        return SessionTracker.instance;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Objects.requireNonNull(activity);
        if (this.skipNextResume) {
            return;
        }

        if (this.lastActivityName == null) {
            return;
        }

        if (this.lastActivityName.equals(activity.getClass().getName()) && !(activity instanceof PopinfoBasePopup)) {
            EventTracker.track(activity, "_S.app.background", null);
            // Clearing this flag lets the next qualifying resume log a new session start.
            PrefsStore.putBoolean(activity, "popinfo_session_start", false);

            // Cleared so that the next resume sends the update broadcasts again.
            this.broadcastsRegistered = false;
            EventTracker.flush(activity, "background");
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Objects.requireNonNull(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Objects.requireNonNull(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Objects.requireNonNull(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Objects.requireNonNull(activity);
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.orientation != this.orientation) {
            this.orientation = newConfig.orientation;
            this.skipNextResume = true;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Objects.requireNonNull(activity);
        if (this.skipNextResume) {
            this.skipNextResume = false;
            return;
        }

        if (!(activity instanceof PopinfoBasePopup)) {
            if (!this.broadcastsRegistered) {
                // Sent once per session, because the flag stays set until the session's activity
                // stops.
                PopinfoUtils.sendUpdateBroadcast(activity, "jp.quavalor.popinfo.sdk.action.UPDATE_CONDITION");
                this.broadcastsRegistered = true;

                PopinfoUtils.sendUpdateBroadcast(activity, "jp.quavalor.popinfo.sdk.intent.LOCATION_ALARM");
                PopinfoUtils.sendUpdateBroadcast(activity, "jp.quavalor.popinfo.sdk.action.WIFI_SCAN");
                PopinfoUtils.sendUpdateBroadcast(activity, "jp.quavalor.popinfo.sdk.action.BLUETOOTH_SCAN");
            }

            // The stored flag, unlike the in-memory fields, survives a process restart, so a
            // restart mid-session does not log a second start.
            if (!PrefsStore.getBoolean(activity, "popinfo_session_start")) {
                EventTracker.track(activity, "_S.app.active", null);
                PrefsStore.putBoolean(activity, "popinfo_session_start", true);
            }
            // Popup activities are not recorded, so the activity under a popup still ends the
            // session when it stops.
            this.lastActivityName = activity.getClass().getName();
        }
    }
}
