package jp.jallanor.features.performance_star;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.features.main.MainActivity;
import jp.jallanor.repositories.DataRepository;
import jp.jallanor.utils.EncryptedSharedPreferences;
import jp.jallanor.utils.SharedPreferences;
import jp.jallanor.utils.Utils;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import start.Host;
import stubserver.StubServer;

/** Test helper for the star tab: reaches it from the launcher, finds and taps views, waits on conditions. */
public final class StarTab {
    private StarTab() {
    }

    /** The stand-in server back in its data files' state, and the app's statics as a fresh process has them. */
    public static StubServer freshServer() throws Exception {
        StubServer server = StubServer.start();
        server.reset();
        DataRepository.collectionResponse = null;
        DataRepository.isNotified = false;
        return server;
    }

    /** Launcher -> main screen -> the star tab's bottom item; returns once the performance top shows its revues. */
    public static MainActivity open() throws Exception {
        MainActivity main = (MainActivity) new Host(null).startFromLauncher();
        main.findViewById(R.id.star_navigation).performClick();
        await(() -> find(main, "春の調べ") != null);
        return main;
    }

    /** Polls the main looper until the condition holds (about 10 s at most). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            Host.settle(1);
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** The first shown text view (in the activity's window) whose text is t, or null. */
    public static View find(Activity activity, String t) {
        return find(activity.getWindow().getDecorView(), t);
    }

    public static View find(View v, String t) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && t.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = find(((ViewGroup) v).getChildAt(i), t);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    /** Scrolls the list through its rows until one shows the text; returns that view, or null. */
    public static View reveal(Activity activity, int listId, String t) throws InterruptedException {
        RecyclerView list = activity.findViewById(listId);
        for (int p = 0; p < list.getAdapter().getItemCount() && find(list, t) == null; p++) {
            list.scrollToPosition(p);
            Host.settle(1);
        }
        return find(list, t);
    }

    /** Waits for the text, then taps it as a user does: the nearest view that takes clicks. */
    public static void tap(Activity activity, String t) throws InterruptedException {
        await(() -> find(activity, t) != null);
        tap(find(activity, t));
    }

    public static void tap(View v) throws InterruptedException {
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
        Host.settle(5);
    }

    /** The dialog the app shows now with the given title, once it shows (the app's dialogs are alert dialogs). */
    public static AlertDialog dialog(String title) throws InterruptedException {
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), title) != null);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The fragment the main screen's navigation host shows now. */
    public static Fragment shown(FragmentActivity activity) {
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment() != null
                ? host.getChildFragmentManager().getPrimaryNavigationFragment()
                : host.getChildFragmentManager().getFragments().get(host.getChildFragmentManager().getFragments().size() - 1);
    }

    /** Waits until the navigation host shows a fragment of the type; returns it. */
    public static <T extends Fragment> T awaitShown(FragmentActivity activity, Class<T> type) throws InterruptedException {
        await(() -> type.isInstance(shown(activity)) && shown(activity).getView() != null);
        return type.cast(shown(activity));
    }

    /**
     * The app's stored session as a previous sign-in of the user leaves it (tokens from the sign-in
     * server, the device id the content server issued for the user); returns the app's uid for the user.
     */
    public static String signIn(StubServer server, String user) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String uid = Utils.INSTANCE.sha256Encryped(user);
        stubserver.SignInApi.Tokens tokens = server.signIn().issue(user);
        HttpURLConnection post = (HttpURLConnection) new URL(server.baseUrl() + "/mobile-app/v1/commonid").openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        post.setRequestProperty("userKey", "test");
        post.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = post.getOutputStream()) {
            out.write(("{\"id\":\"" + uid + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        String answer = new String(post.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        String devicesId = answer.replaceAll(".*\"devices_id\"\\s*:\\s*\"([^\"]+)\".*", "$1");
        EncryptedSharedPreferences secure = new EncryptedSharedPreferences(context);
        secure.setAccessToken(tokens.accessToken);
        secure.setRefreshToken(tokens.refreshToken);
        secure.setDeviceId(devicesId);
        secure.setAccessTokenSavedTime(String.valueOf(System.currentTimeMillis()));
        secure.setRefreshTokenSavedTime(String.valueOf(System.currentTimeMillis()));
        SharedPreferences prefs = new SharedPreferences(context);
        prefs.setFirstLaunchFlag(false);
        prefs.setUid(uid);
        prefs.setExpiresIn(tokens.expiresIn);
        return uid;
    }
}
