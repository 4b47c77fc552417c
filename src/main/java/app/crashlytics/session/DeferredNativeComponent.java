/*
 * Stands in for a native crash component that arrives later through a deferred provider. The
 * constructor hands the provider a CallbackDispatcher built around this object. The three query
 * methods read currentComponent and answer with empty files or false while it is still null.
 * openSession never reads currentComponent; it registers a DeferredOpenSession with the provider,
 * which repeats the call on the real component once the provider is ready.
 */
package app.crashlytics.session;

import android.util.Log;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import app.callbacks2.CallbackDispatcher;
import components.DeferredRegistrar;
import deferred.DeferredProvider;
import model.SessionMetadata;

public final class DeferredNativeComponent implements CrashlyticsNativeComponent {
    /**
     * Shared fallback whose getters all return null, handed out by getNativeComponent while no
     * component is present.
     */
    public static final NativeSessionFiles noOpComponent = new NoOpNativeComponent();
    /**
     * Starts null and is only read here, once per call into a local, so each call acts on a single
     * snapshot even if the reference changes meanwhile.
     */
    public final AtomicReference<CrashlyticsNativeComponent> currentComponent = new AtomicReference<>(null);
    public final DeferredProvider<CrashlyticsNativeComponent> provider;

    public DeferredNativeComponent(DeferredProvider<CrashlyticsNativeComponent> deferredProvider) {
        this.provider = deferredProvider;
        CallbackDispatcher callbackDispatcher = new CallbackDispatcher(this, 2);
        // The provider must also implement DeferredRegistrar, or this cast throws
        // ClassCastException during construction.
        DeferredRegistrar deferredRegistrar = (DeferredRegistrar) deferredProvider;
        deferredRegistrar.a(callbackDispatcher);
    }

    @Override // app.crashlytics.session.CrashlyticsNativeComponent
    public final NativeSessionFiles getNativeComponent(String str) {
        CrashlyticsNativeComponent crashlyticsNativeComponent = this.currentComponent.get();
        // With no component yet, callers get the no-op files rather than a null result.
        return crashlyticsNativeComponent == null ? noOpComponent : crashlyticsNativeComponent.getNativeComponent(str);
    }

    @Override // app.crashlytics.session.CrashlyticsNativeComponent
    public final boolean hasSession(String str) {
        CrashlyticsNativeComponent crashlyticsNativeComponent = this.currentComponent.get();
        // A missing component reads as false, here and in isNativeAvailable, so the delegate is
        // asked only once it is present.
        return crashlyticsNativeComponent != null && crashlyticsNativeComponent.hasSession(str);
    }

    @Override // app.crashlytics.session.CrashlyticsNativeComponent
    public final boolean isNativeAvailable() {
        CrashlyticsNativeComponent crashlyticsNativeComponent = this.currentComponent.get();
        return crashlyticsNativeComponent != null && crashlyticsNativeComponent.isNativeAvailable();
    }

    @Override // app.crashlytics.session.CrashlyticsNativeComponent
    public final void openSession(String str, String str2, long j10, SessionMetadata sessionMetadata) {
        String message = androidx.activity.e_2.k("Deferring native open session: ", str);
        // Level 2 is Log.VERBOSE, so the message is built every time but only written when verbose
        // logging is enabled for this tag.
        if (Log.isLoggable("FirebaseCrashlytics", 2)) {
            Log.v("FirebaseCrashlytics", message, null);
        }
        DeferredProvider<CrashlyticsNativeComponent> deferredProvider = this.provider;
        // The arguments are captured now so the call can be repeated once the provider delivers
        // the component.
        DeferredOpenSession deferredOpenSession = new DeferredOpenSession(str, str2, j10, sessionMetadata);
        ((DeferredRegistrar) deferredProvider).a(deferredOpenSession);
    }

    public static final class NoOpNativeComponent implements NativeSessionFiles {
        private NoOpNativeComponent() {
        }

        @Override // app.crashlytics.session.NativeSessionFiles
        public final File getAppFile() {
            return null;
        }

        @Override // app.crashlytics.session.NativeSessionFiles
        public final File getBinaryImagesFile() {
            return null;
        }

        @Override // app.crashlytics.session.NativeSessionFiles
        public final File getDeviceFile() {
            return null;
        }

        @Override // app.crashlytics.session.NativeSessionFiles
        public final File getMetadataFile() {
            return null;
        }

        @Override // app.crashlytics.session.NativeSessionFiles
        public final File getSessionFile() {
            return null;
        }

        @Override // app.crashlytics.session.NativeSessionFiles
        public final File getUserFile() {
            return null;
        }
    }
}
