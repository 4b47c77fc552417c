/*
 * Captures the arguments of one openSession call and, when the deferred provider reports ready,
 * forwards them unchanged to the component it delivers.
 */
package app.crashlytics.session;

import deferred.DeferredProvider;
import deferred.DeferredValue;
import model.SessionMetadata;

public final class DeferredOpenSession implements DeferredProvider.DeferredListener<CrashlyticsNativeComponent> {
    public final String sessionId;
    public final String sessionName;
    public final long startTimeMillis;
    public final SessionMetadata sessionInfo;

    public DeferredOpenSession(String sessionId, String sessionName, long startTimeMillis, SessionMetadata sessionInfo) {
        this.sessionId = sessionId;
        this.sessionName = sessionName;
        this.startTimeMillis = startTimeMillis;
        this.sessionInfo = sessionInfo;
    }

    @Override // deferred.DeferredProvider.DeferredListener
    public final void onProviderReady(DeferredValue<CrashlyticsNativeComponent> nativeComponent) {
        ((CrashlyticsNativeComponent) nativeComponent.get()).openSession(this.sessionId, this.sessionName, this.startTimeMillis, this.sessionInfo);
    }
}
