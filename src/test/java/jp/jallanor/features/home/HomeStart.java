package jp.jallanor.features.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.database.RealmManager;
import jp.jallanor.features.Screens;
import jp.jallanor.features.main.MainActivity;
import jp.jallanor.repositories.DataRepository;
import jp.jallanor.utils.EncryptedSharedPreferences;
import jp.jallanor.utils.SharedPreferences;
import jp.jallanor.utils.Utils;

import org.robolectric.RuntimeEnvironment;

import start.Host;
import stubserver.SignInApi;
import stubserver.StubServer;

import static org.junit.Assert.assertTrue;

/** Test helper: a later start from the launcher (onboarding done) to the home tab, and reading its screens. */
public final class HomeStart {
    public static final String USER = "user-0001";

    private HomeStart() {
    }

    /** The stand-in server back to its data, and the static app state earlier tests leave (Realm, hand-off flags). */
    public static StubServer reset() throws Exception {
        StubServer server = StubServer.start();
        server.reset();
        Screens.resetAppState();
        RealmManager.INSTANCE.deleteAllImportantNews();
        DataRepository.isNeedReload = false;
        DataRepository.popinfoMessage = null;
        return server;
    }

    /**
     * Starts the app as a first start leaves it (onboarding seen, these interest groups); signed in, the user has
     * collected reading 4, revue r101, star s002 and news 3 (newest last) on an earlier visit.
     */
    public static MainActivity start(boolean signedIn, String... interests) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = new SharedPreferences(context);
        prefs.setFirstLaunchFlag(false);
        prefs.setLoginDisplayedFlag(true);
        prefs.setLastTermVersion("1.0");
        prefs.setLastPrivacyVersion("1.0");
        prefs.setQuestionnaireAnsweredFlag(true);
        prefs.setWelcomeDisplayedFlag(true);
        prefs.setNotificationGuidanceDisplayedFlag(true);
        prefs.setInterestSettingGroup(Arrays.asList(interests));
        if (signedIn) {
            StubServer server = StubServer.start();
            SignInApi.Tokens tokens = server.signIn().issue(USER);
            EncryptedSharedPreferences secure = new EncryptedSharedPreferences(context);
            secure.setAccessToken(tokens.accessToken);
            secure.setRefreshToken(tokens.refreshToken);
            String uid = Utils.INSTANCE.sha256Encryped(USER);
            server.content().collect(uid, "reading_material", "4");
            server.content().collect(uid, "revue", "r101");
            server.content().collect(uid, "star", "s002");
            server.content().collect(uid, "news", "https://www.theater.example/news/3");
        }
        return (MainActivity) new Host(null).startFromLauncher();
    }

    /** The fragment the main screen's navigation host shows now. */
    public static Fragment shown(MainActivity main) throws InterruptedException {
        Host.settle(5);
        return current(main);
    }

    private static Fragment current(MainActivity main) {
        Fragment host = main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return host.getChildFragmentManager().findFragmentById(R.id.nav_host_fragment);
    }

    public static HomeFragment home(MainActivity main) throws InterruptedException {
        return (HomeFragment) shown(main);
    }

    /** The home feed once its six sections (top, recommended, news, new readings, performances, collection) are built. */
    public static RecyclerView feed(MainActivity main) throws InterruptedException {
        RecyclerView[] list = new RecyclerView[1];
        assertTrue("home feed not built", Screens.await(() -> current(main) instanceof HomeFragment
                && (list[0] = current(main).requireView().findViewById(R.id.home_list)).getAdapter() != null
                && list[0].getAdapter().getItemCount() == 6));
        return list[0];
    }

    /** Section 0..5 of the feed, scrolled into view. */
    public static View section(RecyclerView feed, int position) throws InterruptedException {
        // The feed is rebuilt when the screen comes back, so the scroll is repeated until the section shows.
        assertTrue(Screens.await(() -> {
            feed.scrollToPosition(position);
            return feed.findViewHolderForAdapterPosition(position) != null;
        }));
        return feed.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts of the visible views with this id under root, in layout order. */
    public static List<String> texts(View root, int id) {
        List<String> found = new ArrayList<>();
        if (root.getVisibility() != View.VISIBLE) {
            return found;
        }
        if (root.getId() == id && root instanceof TextView) {
            found.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return found;
    }

    /** Taps the item (view clickId, or the clickable view around it) that shows this text under root. */
    public static void tap(View root, String text, int clickId) {
        View view = withText(root, text);
        while (view.findViewById(clickId) == null) {
            view = (View) view.getParent();
        }
        view = view.findViewById(clickId);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    public static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
