package jp.jallanor.features.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.features.Screens;
import jp.jallanor.features.info.reading.InfoReadingTopFragment;
import jp.jallanor.features.main.MainActivity;
import jp.jallanor.features.reading.ReadingFragment;
import jp.jallanor.features.splash.SplashActivity;
import jp.jallanor.features.performance_star.StarTab;
import jp.jallanor.utils.SharedPreferences;
import org.robolectric.RuntimeEnvironment;
import start.Host;
import stubserver.StubServer;

/** Test helper for the info tab, reading and search: reaches the screens from the launcher, waits on views. */
public final class InfoTab {
    private InfoTab() {
    }

    /** The server in its data files' state and the app's statics as a fresh process has them. */
    public static StubServer fresh() throws Exception {
        StubServer server = StubServer.start();
        server.reset();
        Screens.resetAppState();
        return server;
    }

    /** The main screen, paused and stopped (Host.leave) while another activity of the app is in front. */
    private static MainActivity main;

    /** Launcher -> main screen, the onboarding (and a signed-in user's notification guidance) done on an earlier start. */
    public static MainActivity launch() throws Exception {
        SharedPreferences preferences = new SharedPreferences(RuntimeEnvironment.getApplication());
        preferences.setFirstLaunchFlag(false);
        preferences.setLoginDisplayedFlag(true);
        preferences.setLastTermVersion("1.0");
        preferences.setLastPrivacyVersion("1.0");
        preferences.setQuestionnaireAnsweredFlag(true);
        preferences.setNotificationGuidanceDisplayedFlag(true);
        preferences.setWelcomeDisplayedFlag(true);
        Activity splash = Host.open(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        Intent next = Host.nextStarted();
        assertEquals(MainActivity.class.getName(), Screens.target(next));
        Host.leave(splash);
        main = (MainActivity) Host.open(next);
        Host.settle(10);
        return main;
    }

    /** Launcher -> main screen -> the info tab's bottom item; returns once the news page shows its first news. */
    public static MainActivity openInfo() throws Exception {
        MainActivity main = launch();
        main.findViewById(R.id.info_navigation).performClick();
        StarTab.await(() -> StarTab.find(main, "システムメンテナンスのお知らせ") != null);
        return main;
    }

    /** Launcher -> info tab -> reading page. */
    public static MainActivity readingPage() throws Exception {
        MainActivity main = openInfo();
        StarTab.tap(main, main.getString(R.string.reading_list_page_title));
        return main;
    }

    /** Taps the reading page's row with this title; returns the article once its header shows. */
    public static ReadingFragment article(MainActivity main, String title) throws Exception {
        tapRow(await(main, InfoReadingTopFragment.class).requireView().findViewById(R.id.list), title);
        ReadingFragment article = await(main, ReadingFragment.class);
        StarTab.await(() -> StarTab.find(article.requireView(), title) != null);
        return article;
    }

    /** Scrolls the article until some row shows the text; returns that view. */
    public static View reveal(ReadingFragment article, String text) throws InterruptedException {
        return row(article.requireView().findViewById(R.id.recycler_view), text);
    }

    /** The toolbar's back button, as a user leaves the article. */
    public static void back(MainActivity main, ReadingFragment article) throws InterruptedException {
        article.requireView().findViewById(R.id.button_left).performClick();
        await(main, InfoReadingTopFragment.class);
    }

    /** Waits for a shown fragment of the type anywhere in the activity; returns it. */
    public static <T extends Fragment> T await(FragmentActivity activity, Class<T> type) throws InterruptedException {
        Object[] hit = new Object[1];
        StarTab.await(() -> (hit[0] = find(activity.getSupportFragmentManager(), type)) != null);
        return type.cast(hit[0]);
    }

    private static Fragment find(FragmentManager manager, Class<?> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f) && f.isResumed() && f.getView() != null) {
                return f;
            }
            Fragment inner = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** Taps the view as a user does: a check box itself, else the nearest view that takes clicks. */
    public static void press(View v) throws InterruptedException {
        if (v instanceof CompoundButton) {
            v.performClick();
            Host.settle(5);
        } else {
            StarTab.tap(v);
        }
    }

    /** Scrolls the list through its rows until one shows the text; returns that view. */
    public static View row(RecyclerView list, String text) throws InterruptedException {
        StarTab.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        for (int p = 0; p < list.getAdapter().getItemCount() && StarTab.find(list, text) == null; p++) {
            list.scrollToPosition(p);
            Host.settle(2);
        }
        View found = StarTab.find(list, text);
        assertNotNull(text, found);
        return found;
    }

    public static void tapRow(RecyclerView list, String text) throws InterruptedException {
        StarTab.tap(row(list, text));
    }

    /** Rows the list's adapter holds. */
    public static int rows(View root, int listId) {
        RecyclerView list = root.findViewById(listId);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The activity the app started next (waiting for it), opened over the main screen as the system would. */
    public static Activity next(String className) throws Exception {
        Intent next = Host.nextStarted();
        assertEquals(className, Screens.target(next));
        Host.leave(main);
        return Host.open(next);
    }
}
