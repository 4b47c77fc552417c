package jp.jallanor.features;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import app.popinfo.PrefsStore;
import jp.co.hankyu.kageki.JallanorRevuePocket.R;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import jp.jallanor.database.RealmManager;
import jp.jallanor.features.main.MainActivity;
import jp.jallanor.features.splash.SplashActivity;
import jp.jallanor.repositories.ApiRepository;
import jp.jallanor.utils.EncryptedSharedPreferences;
import jp.jallanor.utils.SharedPreferences;
import jp.jallanor.repositories.DataRepository;
import jp.jallanor.views.CommonDialog;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import start.Host;
import stubserver.PushApi;
import stubserver.SignInApi;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Test helpers: the app's dialogs, a WebView client's link handling, waiting on a condition. */
public final class Screens {
    private Screens() {
    }

    /** The stand-in server back in its data files' state, and the app's statics reset (resetAppState). */
    public static StubServer freshServer() throws IOException {
        StubServer server = StubServer.start();
        server.reset();
        resetAppState();
        return server;
    }

    /** Launches SplashActivity as the launcher does and opens the screen it starts, which must be of the type. */
    public static <T extends Activity> T fromLauncher(Class<T> type) throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = next();
        assertEquals(type.getName(), target(next));
        return type.cast(open(next));
    }

    /** Static app state a previous test may leave behind (the JVM keeps it between tests). */
    public static void resetAppState() {
        // Screens of earlier tests stay alive; they must not observe (and consume) this test's app-wide events.
        removeObservers(ApiRepository.INSTANCE.getLoginStatus());
        removeObservers(DataRepository.loadingState);
        DataRepository.activities = java.util.Collections.emptyList();
        DataRepository.isOffline = false;
        DataRepository.isMigrated = false;
        DataRepository.isNotified = false;
        DataRepository.isRefreshing = false;
        DataRepository.hasLoadedCache = false;
        DataRepository.pocketConfig = null;
        DataRepository.collectionResponse = null;
        DataRepository.pendingMessage = "";
        DataRepository.pendingTitle = "";
        DataRepository.pendingSubtitle = "";
        DataRepository.lastSelectedId = "";
        RealmManager.INSTANCE.deleteAllCollection();
        ApiRepository.INSTANCE.getLoginStatus().setValue(null);
    }

    /**
     * The preferences an earlier start leaves (onboarding done); with a uid, that account's login from a
     * moment ago (tokens only: the start registers the device id again). Returns the tokens, or null.
     */
    public static SignInApi.Tokens previousStart(String uid) throws IOException {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferences preferences = new SharedPreferences(app);
        preferences.setFirstLaunchFlag(false);
        preferences.setLoginDisplayedFlag(true);
        preferences.setLastTermVersion("1.0");
        preferences.setLastPrivacyVersion("1.0");
        preferences.setQuestionnaireAnsweredFlag(true);
        preferences.setNotificationGuidanceDisplayedFlag(true);
        preferences.setWelcomeDisplayedFlag(true);
        if (uid == null) {
            return null;
        }
        SignInApi.Tokens tokens = StubServer.start().signIn().issue(uid);
        EncryptedSharedPreferences encrypted = new EncryptedSharedPreferences(app);
        encrypted.setAccessToken(tokens.accessToken);
        encrypted.setRefreshToken(tokens.refreshToken);
        encrypted.setAccessTokenSavedTime(String.valueOf(System.currentTimeMillis()));
        encrypted.setRefreshTokenSavedTime(String.valueOf(System.currentTimeMillis()));
        return tokens;
    }

    /** The config's terms (1.0) were accepted on an earlier start. */
    public static void termsAccepted() {
        SharedPreferences preferences = new SharedPreferences(RuntimeEnvironment.getApplication());
        preferences.setLastTermVersion("1.0");
        preferences.setLastPrivacyVersion("1.0");
    }

    /** Starts the app from its launcher after previousStart(): the main screen it reaches. */
    public static ActivityController<MainActivity> mainFromLauncher() throws Exception {
        Activity splash = Host.open(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        Intent next = next();
        Host.leave(splash);
        if (!MainActivity.class.getName().equals(target(next))) {
            throw new AssertionError("the start went to " + next);
        }
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        Host.settle(10);
        return controller;
    }

    /** Taps a bottom tab of the main screen and returns the fragment it shows. */
    public static Fragment tab(MainActivity main, int tab) throws InterruptedException {
        main.findViewById(R.id.bottom_navigation).findViewById(tab).performClick();
        Host.settle(10);
        return shown(main);
    }

    /** The first fragment of this type the activity holds (at any depth), or null. */
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        return find(activity.getSupportFragmentManager(), type);
    }

    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            T inner = fragment.isAdded() ? find(fragment.getChildFragmentManager(), type) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** Whether some text view under root shows this text (lists are laid out tall first, so all rows bind). */
    public static boolean shows(View root, String text) {
        if (root instanceof RecyclerView) {
            layoutTall(root);
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (root.getVisibility() == View.VISIBLE && shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The first view under root of this type that passes the test (lists laid out tall first), or null. */
    public static <T extends View> T view(View root, Class<T> type, java.util.function.Predicate<T> test) {
        if (root instanceof RecyclerView) {
            layoutTall(root);
        }
        if (type.isInstance(root) && test.test(type.cast(root))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = view(((ViewGroup) root).getChildAt(i), type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void layoutTall(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void removeObservers(LiveData<?> liveData) {
        try {
            Field field = LiveData.class.getDeclaredField("mObservers");
            field.setAccessible(true);
            List<Observer> observers = new ArrayList<>();
            for (Object entry : (Iterable) field.get(liveData)) {
                observers.add((Observer) ((Map.Entry) entry).getKey());
            }
            for (Observer observer : observers) {
                ((LiveData) liveData).removeObserver(observer);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits (up to about 20 s) until the condition holds, letting the main looper and background calls run. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            if (condition.getAsBoolean()) {
                return true;
            }
            Host.settle(1);
        }
        return condition.getAsBoolean();
    }

    /** The app's CommonDialog showing in the activity (or one of its fragments), waiting for it; null if none. */
    public static AlertDialog dialog(FragmentActivity activity) throws InterruptedException {
        AlertDialog[] found = new AlertDialog[1];
        await(() -> (found[0] = find(activity.getSupportFragmentManager())) != null);
        return found[0];
    }

    private static AlertDialog find(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof CommonDialog) {
                Dialog dialog = ((CommonDialog) fragment).getDialog();
                if (dialog != null && dialog.isShowing()) {
                    return (AlertDialog) dialog;
                }
            }
            AlertDialog inner = fragment.isAdded() ? find(fragment.getChildFragmentManager()) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    public static String title(AlertDialog dialog) {
        TextView title = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
        return title == null ? null : title.getText().toString();
    }

    public static String message(AlertDialog dialog) {
        TextView message = dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    public static void press(AlertDialog dialog, int which) throws InterruptedException {
        dialog.getButton(which).performClick();
        Host.settle(5);
    }

    public static void pressPositive(AlertDialog dialog) throws InterruptedException {
        press(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    /** Hands the web view's client a link the page navigates to, as the WebView would; returns its answer. */
    public static boolean navigate(WebView webView, String url) {
        Uri uri = Uri.parse(url);
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return uri; }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };
        return shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, request);
    }

    /** Lets pending main-thread work and background calls run briefly. */
    public static void settle() throws InterruptedException {
        Host.settle(10);
    }

    /** The fragment the activity's nav host shows now. */
    public static Fragment shown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** The row view at this adapter position of the list (laid out first). */
    public static View row(RecyclerView list, int position) {
        layoutTall(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the row at this adapter position of the list. */
    public static void tapRow(RecyclerView list, int position) throws InterruptedException {
        row(list, position).performClick();
        Host.settle(2);
    }

    /** The stand-in push server's record of this app install (its popinfo id), once the SDK has registered. */
    public static PushApi.Device pushDevice(Context context) throws Exception {
        await(() -> PrefsStore.getPopinfoId(context) != null);
        return StubServer.start().push().device(PrefsStore.getPopinfoId(context));
    }

    /** The next activity the app started (waiting up to about 20 s for the app's background calls), or null. */
    public static Intent next() throws InterruptedException {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The activity the app started within about half a second, or null: for checking that none starts. */
    public static Intent startedSoon() throws InterruptedException {
        Host.settle(25);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static String target(Intent intent) {
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    public static Activity open(Intent intent) throws Exception {
        return Host.open(intent);
    }
}
