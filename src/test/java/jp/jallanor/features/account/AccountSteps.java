package jp.jallanor.features.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.popinfo.PopinfoDatabase;
import app.popinfo.PrefsStore;
import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.base.BaseActivity;
import jp.jallanor.features.Screens;
import jp.jallanor.features.main.MainActivity;
import jp.jallanor.repositories.ApiRepository;
import jp.jallanor.repositories.DataRepository;
import jp.jallanor.utils.EncryptedSharedPreferences;
import jp.jallanor.utils.SharedPreferences;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import start.Host;
import stubserver.SignInApi;
import stubserver.StubServer;

/**
 * Test steps of the account and notice screens: an earlier start's preferences, the launcher, the account button,
 * and the device's part between activities that Host leaves out (covered ones stop, finished ones are destroyed,
 * results and new intents reach the activity below).
 */
public final class AccountSteps {
    private AccountSteps() {
    }

    /** The onboarding flags a finished first start leaves. */
    public static void onboarded() {
        SharedPreferences preferences = new SharedPreferences(RuntimeEnvironment.getApplication());
        preferences.setFirstLaunchFlag(false);
        preferences.setLoginDisplayedFlag(true);
        preferences.setLastTermVersion("1.0");
        preferences.setLastPrivacyVersion("1.0");
        preferences.setQuestionnaireAnsweredFlag(true);
        preferences.setNotificationGuidanceDisplayedFlag(true);
        preferences.setWelcomeDisplayedFlag(true);
    }

    /** A web login of the account during an earlier start, its tokens saved the given minutes ago. */
    public static SignInApi.Tokens signedInEarlier(StubServer server, String uid, long minutesAgo) {
        onboarded();
        SignInApi.Tokens tokens = server.signIn().issue(uid);
        EncryptedSharedPreferences encrypted = new EncryptedSharedPreferences(RuntimeEnvironment.getApplication());
        encrypted.setAccessToken(tokens.accessToken);
        encrypted.setRefreshToken(tokens.refreshToken);
        String saved = String.valueOf(System.currentTimeMillis() - minutesAgo * 60_000L);
        encrypted.setAccessTokenSavedTime(saved);
        encrypted.setRefreshTokenSavedTime(saved);
        return tokens;
    }

    /** The launcher start up to the main screen, with the push SDK registered as the start leaves it. */
    public static MainActivity main() throws Exception {
        Activity main = new Host(null).startFromLauncher();
        if (!(main instanceof MainActivity)) {
            throw new AssertionError("the start stopped at " + main);
        }
        settleScreens(main);
        if (!Screens.await(() -> popinfoId() != null)) {
            throw new AssertionError("the push SDK got no popinfo id");
        }
        return (MainActivity) main;
    }

    /** The star tab's toolbar account button (one of the account screen's entries). */
    public static AccountActivity openAccount(MainActivity main) throws Exception {
        main.findViewById(R.id.star_navigation).performClick();
        Host.settle(10);
        main.findViewById(R.id.common_toolbar).findViewById(R.id.button_left).performClick();
        AccountActivity account = (AccountActivity) open(Screens.next());
        Host.settle(10);
        return account;
    }

    /** Opens the started activity as the device does: the one below stops, finished ones are destroyed. */
    public static Activity open(Intent intent) throws Exception {
        Activity next = Host.open(intent);
        settleScreens(next);
        return next;
    }

    /**
     * The device's part between screens that Host leaves out: activities under the top one stop, finished
     * ones are destroyed (their observers end with them).
     */
    public static void settleScreens(Activity top) {
        for (BaseActivity activity : new ArrayList<>(DataRepository.activities)) {
            if (activity != top || activity.isFinishing()) {
                leave(activity);
            }
        }
    }

    /** The activity goes to the background: it pauses and stops, and is destroyed if it finished. */
    private static void leave(BaseActivity activity) {
        Lifecycle.State state = activity.getLifecycle().getCurrentState();
        if (activity.isDestroyed()) {
            return;
        }
        if (state.isAtLeast(Lifecycle.State.RESUMED)) {
            perform(activity, "performPause");
        }
        if (state.isAtLeast(Lifecycle.State.STARTED)) {
            perform(activity, "performStop", false, "stop");
        }
        if (activity.isFinishing()) {
            perform(activity, "performDestroy");
        }
    }

    /**
     * The device's part when the activity started from below closes: below gets the result of the intent it
     * started, the closed one is destroyed and below resumes.
     */
    public static void returnTo(Activity below, Intent started, Activity closed) {
        shadowOf(below).receiveResult(started, shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
        toFront(below, null);
    }

    /**
     * The device's part for an intent to a singleTop activity already open below (FLAG_ACTIVITY_CLEAR_TOP): the
     * ones above it close, it gets the intent (onNewIntent) and comes back to the front.
     */
    public static void deliverNewIntent(Activity below, Intent intent) {
        List<? extends BaseActivity> open = DataRepository.activities;
        for (BaseActivity activity : open.subList(open.indexOf(below) + 1, open.size())) {
            activity.finish();
        }
        toFront(below, intent);
    }

    /** The ones above close; the activity gets the new intent, if any, and is started and resumed again. */
    private static void toFront(Activity activity, Intent newIntent) {
        settleScreens(activity);
        if (newIntent != null) {
            perform(activity, "performNewIntent", newIntent);
        }
        Lifecycle lifecycle = ((BaseActivity) activity).getLifecycle();
        if (!lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            perform(activity, "performRestart", true);
        }
        if (!lifecycle.getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            perform(activity, "performResume", false, "resume");
        }
    }

    /**
     * The end of the app's process: every activity still open is destroyed. Robolectric keeps an earlier test's
     * activities alive, and their observers of the app's static LiveData would take this test's events.
     */
    public static void closeScreens() {
        for (BaseActivity activity : new ArrayList<>(DataRepository.activities)) {
            activity.finish();
            try {
                leave(activity);
            } catch (IllegalStateException halfMade) {
                // one an earlier test left half-made (its start failed): it ends with that process
            }
        }
        DataRepository.activities = new ArrayList<>();
        // Activities an earlier test opened and never listed stay alive too: a new process has no observers.
        for (Class<?> holder : new Class<?>[] {ApiRepository.class, DataRepository.class}) {
            for (Field field : holder.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && LiveData.class.isAssignableFrom(field.getType())) {
                    removeObservers(field);
                }
            }
        }
    }

    private static void removeObservers(Field field) {
        try {
            field.setAccessible(true);
            LiveData<?> data = (LiveData<?>) field.get(null);
            Field observers = LiveData.class.getDeclaredField("mObservers");
            observers.setAccessible(true);
            List<Observer> all = new ArrayList<>();
            for (Object entry : (Iterable<?>) observers.get(data)) {
                all.add((Observer) ((Map.Entry<?, ?>) entry).getKey());
            }
            for (Observer observer : all) {
                data.removeObserver(observer);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Activity's own lifecycle step (performPause, performStop, performDestroy ...), as the system calls it. */
    private static void perform(Activity activity, String step, Object... args) {
        try {
            for (Method m : Activity.class.getDeclaredMethods()) {
                if (m.getName().equals(step) && m.getParameterCount() == args.length
                        && (args.length == 0 || m.getParameterTypes()[0].isInstance(args[0]) || m.getParameterTypes()[0].isPrimitive())) {
                    m.setAccessible(true);
                    m.invoke(activity, args);
                    ShadowLooper.idleMainLooper();
                    return;
                }
            }
            throw new NoSuchMethodException(step);
        } catch (Exception e) {
            throw new IllegalStateException(step, e);
        }
    }

    /** The values of the app's recorded analytics events of that name (the push SDK's event store). */
    public static List<String> events(Context context, String name) {
        List<String> values = new ArrayList<>();
        try (Cursor cursor = PopinfoDatabase.getInstance(context).getReadableDatabase()
                .query("events", new String[] {"value"}, "name = ?", new String[] {name}, null, null, "id ASC")) {
            while (cursor.moveToNext()) {
                values.add(cursor.getString(0));
            }
        }
        return values;
    }

    /** The push SDK's id for this install (null until its registration at the start has run). */
    public static String popinfoId() {
        return PrefsStore.getPopinfoId(RuntimeEnvironment.getApplication());
    }
}
