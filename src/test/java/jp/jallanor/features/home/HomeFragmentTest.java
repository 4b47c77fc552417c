package jp.jallanor.features.home;

import static jp.jallanor.features.home.HomeStart.feed;
import static jp.jallanor.features.home.HomeStart.section;
import static jp.jallanor.features.home.HomeStart.shown;
import static jp.jallanor.features.home.HomeStart.start;
import static jp.jallanor.features.home.HomeStart.tap;
import static jp.jallanor.features.home.HomeStart.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import database.ConditionDbHelper;
import db.MessageResult;
import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.database.RealmManager;
import jp.jallanor.features.Screens;
import jp.jallanor.features.account.AccountActivity;
import jp.jallanor.features.account.top.AccountTopViewModel;
import jp.jallanor.features.dynamic_link.DynamicLinkActivity;
import jp.jallanor.features.info.NewsListFragment;
import jp.jallanor.features.info.news.detail.NewsDetailActivity;
import jp.jallanor.features.main.MainActivity;
import jp.jallanor.features.notification.NoticeReceiveActivity;
import jp.jallanor.features.notification.NotificationActivity;
import jp.jallanor.features.performance_star.performance.detail.PerformanceInformationFragment;
import jp.jallanor.features.performance_star.performance.finished.PerformanceFinishedFragment;
import jp.jallanor.features.reading.ReadingFragment;
import jp.jallanor.features.reading.related.ReadingRelatedFragment;
import jp.jallanor.features.search.SearchActivity;
import jp.jallanor.in_app_message.PopinfoInAppMessageView;
import jp.jallanor.models.NewsResponseModel;
import jp.jallanor.models.StarGroupType;
import jp.jallanor.repositories.DataRepository;
import jp.jallanor.utils.SharedPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import recommend.InterestGroup;
import start.Host;
import stubserver.StubServer;

/** The home tab: its feed from the stand-in server, the taps, show-alls and toolbar that lead on from it. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    private static final String NEWS_1 = "システムメンテナンスのお知らせ";
    private static final String NEWS_2 = "花組「春の調べ」公演中止日のお知らせ";
    private static final String READING_4 = "「春の調べ」の見どころ";
    private static final String READING_11 = "「春の調べ」人物相関図";
    private StubServer server;

    @Before
    public void reset() throws Exception {
        server = HomeStart.reset();
    }

    /** No maintenance notice, extra revues or offline flag left for the next test class. */
    @After
    public void tearDown() throws Exception {
        HomeStart.reset();
    }

    private static List<String> allGroups() {
        List<String> names = new ArrayList<>();
        for (StarGroupType group : StarGroupType.values()) {
            names.add(group.getGroupName());
        }
        return names;
    }

    private static Fragment back(MainActivity main) throws InterruptedException {
        main.onBackPressed();
        return shown(main);
    }

    @Test
    public void feedShowsEachSectionFromTheServer() throws Exception {
        MainActivity main = start(true);
        RecyclerView feed = feed(main);
        View top = section(feed, 0);
        assertEquals(Arrays.asList(NEWS_1, NEWS_2), texts(top, R.id.news_text));
        assertTrue(texts(top, R.id.performance_title).containsAll(Arrays.asList(READING_4, "「月影のワルツ」稽古場レポート")));
        assertEquals(View.VISIBLE, section(feed, 1).findViewById(R.id.no_data_layout).getVisibility());
        View news = section(feed, 2);
        assertEquals(4, texts(news, R.id.info_news_title).size());
        assertEquals(NEWS_1, texts(news, R.id.info_news_title).get(0));
        assertTrue(texts(section(feed, 3), R.id.title).contains(READING_11));
        assertEquals(Arrays.asList("春の調べ", "月影のワルツ"), texts(section(feed, 4), R.id.performance_name));
        View collection = section(feed, 5);
        assertTrue(texts(collection, R.id.title).containsAll(Arrays.asList("月組「月影のワルツ」チケット一般発売について", "春の調べ", READING_4)));
        assertEquals(Arrays.asList("月城 れい"), texts(collection, R.id.name));
    }

    @Test
    public void importantNewsTapSavesItDropsItAndOpensItsDetail() throws Exception {
        MainActivity main = start(false);
        tap(section(feed(main), 0), NEWS_1, R.id.news_layout);
        Intent detail = Host.nextStarted();
        assertEquals(NewsDetailActivity.class.getName(), Screens.target(detail));
        assertEquals(1, ((NewsResponseModel.News) detail.getSerializableExtra("PARAM_DATA")).getId());
        assertEquals(1, RealmManager.INSTANCE.getImportantNews().size());
        Host.comeBackTo(main);
        assertEquals(Arrays.asList(NEWS_2), texts(section(feed(main), 0), R.id.news_text));

        // The Realm cache keeps it out of later loads of the same news.
        HomeViewModel home = HomeStart.home(main).getViewModel();
        Object loaded = home.getPerformance();
        DataRepository.isNeedReload = true;
        Host.comeBackTo(main);
        assertTrue(Screens.await(() -> home.getPerformance() != loaded));
        assertEquals(Arrays.asList(NEWS_2), texts(section(feed(main), 0), R.id.news_text));
    }

    @Test
    public void feedThatFailsForMaintenanceShowsTheNotice() throws Exception {
        MainActivity main = start(false);
        feed(main);
        server.content().setMaintenance("Maintenance", "Back at 10:00");
        DataRepository.isNeedReload = true;
        Host.comeBackTo(main);
        AlertDialog dialog = Screens.dialog(main);
        assertEquals(main.getString(R.string.maintenance_title), Screens.title(dialog));
        assertTrue(DataRepository.isOffline);
        assertFalse(HomeStart.home(main).getViewModel().getLoading().getValue());
    }

    @Test
    public void tapsOpenReadingPerformanceAndNewsDetail() throws Exception {
        MainActivity main = start(false);
        tap(section(feed(main), 0), READING_4, R.id.home_top_image);
        Fragment reading = shown(main);
        assertTrue(reading instanceof ReadingFragment);
        assertEquals("4", reading.requireArguments().getString("ARG_READING_MATERIAL_ID"));
        assertTrue(back(main) instanceof HomeFragment);

        tap(section(feed(main), 3), READING_11, R.id.card_inner);
        assertEquals("11", shown(main).requireArguments().getString("ARG_READING_MATERIAL_ID"));
        back(main);

        tap(section(feed(main), 4), "春の調べ", R.id.card_inner);
        Fragment performance = shown(main);
        assertTrue(performance instanceof PerformanceInformationFragment);
        assertEquals("r101", performance.requireArguments().getString("revueId"));
        back(main);

        tap(section(feed(main), 2), "月組「月影のワルツ」チケット一般発売について", R.id.info_news_layout);
        Intent detail = Host.nextStarted();
        assertEquals(NewsDetailActivity.class.getName(), Screens.target(detail));
        assertEquals(3, ((NewsResponseModel.News) detail.getSerializableExtra("PARAM_DATA")).getId());
    }

    @Test
    public void collectionSectionItemsOpenTheirDetails() throws Exception {
        MainActivity main = start(true);
        tap(section(feed(main), 5), READING_4, R.id.collection_layout);
        assertEquals("4", shown(main).requireArguments().getString("ARG_READING_MATERIAL_ID"));
        back(main);
        tap(section(feed(main), 5), "春の調べ", R.id.collection_layout);
        assertEquals("r101", shown(main).requireArguments().getString("revueId"));
        back(main);
        tap(section(feed(main), 5), "月城 れい", R.id.collection_layout);
        assertEquals("s002", shown(main).requireArguments().getString("starId"));
        back(main);
        tap(section(feed(main), 5), "月組「月影のワルツ」チケット一般発売について", R.id.collection_layout);
        Intent detail = Host.nextStarted();
        assertEquals(NewsDetailActivity.class.getName(), Screens.target(detail));
        assertEquals("https://www.theater.example/news/3", ((NewsResponseModel.News) detail.getSerializableExtra("PARAM_DATA")).getUrl());
    }

    @Test
    public void showAllsOpenTheirLists() throws Exception {
        server.content().copyRevue("r101", "r201", "r202", "r203", "r204");
        MainActivity main = start(false, allGroups().toArray(new String[0]));
        section(feed(main), 1).findViewById(R.id.show_all).performClick();
        Fragment related = shown(main);
        assertTrue(related instanceof ReadingRelatedFragment);
        assertEquals(main.getString(R.string.home_recommend), related.requireArguments().getString("ReadingRelatedTitle"));
        assertEquals(6, related.requireArguments().getParcelableArray("ARG_READING_RELATED_MODELS").length);
        back(main);

        section(feed(main), 3).findViewById(R.id.show_all).performClick();
        assertEquals(main.getString(R.string.home_new_reading), shown(main).requireArguments().getString("ReadingRelatedTitle"));
        assertEquals(7, shown(main).requireArguments().getParcelableArray("ARG_READING_RELATED_MODELS").length);
        back(main);

        section(feed(main), 2).findViewById(R.id.show_all).performClick();
        assertTrue(shown(main) instanceof NewsListFragment);
        back(main);

        section(feed(main), 4).findViewById(R.id.show_all).performClick();
        Fragment performances = shown(main);
        assertTrue(performances instanceof PerformanceFinishedFragment);
        assertEquals(6, performances.requireArguments().getParcelableArray("list").length);
    }

    @Test
    public void emptyRecommendedSectionLeadsToTheInterestSetting() throws Exception {
        MainActivity main = start(false);
        View recommended = section(feed(main), 1);
        assertFalse(recommended.findViewById(R.id.show_all).isEnabled());
        recommended.findViewById(R.id.home_button).performClick();
        Intent account = Host.nextStarted();
        assertEquals(AccountActivity.class.getName(), Screens.target(account));
        assertTrue(account.getBooleanExtra("toInterestsSetting", false));
        assertTrue(((AccountActivity) Host.open(account)).openInterestsSetting);
    }

    @Test
    public void toolbarOpensSearchAccountAndNotifications() throws Exception {
        MainActivity main = start(false);
        View toolbar = HomeStart.home(main).requireView().findViewById(R.id.home_toolbar_icons);
        toolbar.findViewById(R.id.button_right_1).performClick();
        assertEquals(SearchActivity.class.getName(), Screens.target(Host.nextStarted()));
        toolbar.findViewById(R.id.button_left).performClick();
        assertEquals(AccountActivity.class.getName(), Screens.target(Host.nextStarted()));

        toolbar.findViewById(R.id.button_right_2).performClick();
        Intent notifications = Host.nextStarted();
        assertEquals(NotificationActivity.class.getName(), Screens.target(notifications));
        // Its result comes back through notificationLauncher: cancel stays home, OK selects the ticket tab.
        shadowOf(main).receiveResult(notifications, Activity.RESULT_CANCELED, null);
        BottomNavigationView tabs = main.findViewById(R.id.bottom_navigation);
        assertEquals(R.id.home_navigation, tabs.getSelectedItemId());
        toolbar.findViewById(R.id.button_right_2).performClick();
        shadowOf(main).receiveResult(Host.nextStarted(), Activity.RESULT_OK, null);
        Host.settle(5);
        assertEquals(R.id.ticket_navigation, tabs.getSelectedItemId());
    }

    @Test
    public void unreadBadgeFollowsStoredMessagesAndListDates() throws Exception {
        // The push SDK registers during the start and keeps the server's two recent messages (news, reading).
        MainActivity main = start(false);
        ImageView bell = HomeStart.home(main).requireView().findViewById(R.id.button_right_2);
        assertTrue(Screens.await(() -> shadowOf(bell.getDrawable()).getCreatedFromResId() == R.drawable.ic_baseline_has_new_notifications_24));

        // The notice lists, once seen, leave their newest dates: nothing unread is left.
        SharedPreferences prefs = new SharedPreferences(main);
        prefs.setNewsArticlesNoticeListDate(String.valueOf(System.currentTimeMillis()));
        prefs.setTicketNoticeListDate(String.valueOf(System.currentTimeMillis()));
        Host.comeBackTo(main);
        assertTrue(Screens.await(() -> shadowOf(bell.getDrawable()).getCreatedFromResId() == R.drawable.ic_baseline_notifications_24));
    }

    @Test
    public void pendingLinkNoticeAndInAppMessageAreHandedOnWhenHomeOpens() throws Exception {
        // A dynamic link and a push notice that came while the app was closed (their receivers leave these flags
        // and start the splash), and an in-app message the push SDK matched, whose condition allows another show.
        DataRepository.isRefreshing = true;
        DataRepository.hasLoadedCache = true;
        DataRepository.popinfoMessage = inAppMessage(condition(0));
        start(false);
        assertEquals(new HashSet<>(Arrays.asList(DynamicLinkActivity.class.getName(), NoticeReceiveActivity.class.getName(),
                PopinfoInAppMessageView.class.getName())), new HashSet<>(startedSinceMain()));
        assertNull(DataRepository.popinfoMessage);
    }

    @Test
    public void inAppMessageWhoseConditionIsUsedUpIsDropped() throws Exception {
        DataRepository.popinfoMessage = inAppMessage(condition(3));
        start(false);
        assertEquals(Arrays.asList(), startedSinceMain());
        assertNull(DataRepository.popinfoMessage);
    }

    /** The push SDK's condition 11 as its sync leaves it (at most 3 shows, 1 a day), shown `shown` times so far. */
    private static String condition(int shown) {
        SQLiteDatabase db = ConditionDbHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
        long now = System.currentTimeMillis();
        db.execSQL("INSERT OR REPLACE INTO condition VALUES (11, 3, 1, 'inapp', 'all', 1, '[\"purchase\"]')");
        db.execSQL("INSERT INTO condition_period VALUES (11, ?, ?)", new Object[]{now - 3600000, now + 3600000});
        db.execSQL("INSERT OR REPLACE INTO condition_count VALUES (11, ?, 0)", new Object[]{shown});
        return "11";
    }

    private static MessageResult inAppMessage(String conditionId) {
        MessageResult message = new MessageResult();
        message.actionType = "show";
        message.conditionId = conditionId;
        message.messageId = "m1";
        message.deliveryId = "d1";
        message.script = "<p>Hello</p>";
        return message;
    }

    /** The activities started after MainActivity opened (Host follows the ones before it). */
    private static List<String> startedSinceMain() {
        List<String> started = new ArrayList<>();
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            started.add(Screens.target(next));
        }
        return started;
    }

    @Test
    public void reloadsOnReturnAfterInterestsChangeAndRecoloursOnCollapse() throws Exception {
        MainActivity main = start(false);
        assertEquals(View.VISIBLE, section(feed(main), 1).findViewById(R.id.no_data_layout).getVisibility());
        // The account screen saves new interest groups while the home tab waits behind it.
        AccountTopViewModel account = new AccountTopViewModel();
        account.interestGroups.setValue(Arrays.asList(new InterestGroup(StarGroupType.FLOWER.getGroupName(), 0, true)));
        account.setUserSegmentsGroup(main, ok -> kotlin.Unit.INSTANCE);
        HomeFragment home = HomeStart.home(main);
        Host.comeBackTo(main);
        assertTrue(Screens.await(() -> home.getViewModel().getRecommendReading() != null && Boolean.FALSE.equals(home.getViewModel().getLoading().getValue())));
        assertTrue(texts(section(feed(main), 1), R.id.title).contains(READING_11));
        assertEquals(View.VISIBLE, section(feed(main), 1).findViewById(R.id.list).getVisibility());

        AppBarLayout appBar = HomeStart.home(main).requireView().findViewById(R.id.app_bar_layout);
        View title = HomeStart.home(main).requireView().findViewById(R.id.home_toolbar_icons).findViewById(R.id.title);
        assertEquals(View.GONE, title.getVisibility());
        appBar.setExpanded(false, false);
        Host.settle(5);
        assertEquals(ContextCompat.getColor(main, R.color.white), ((ColorDrawable) appBar.getBackground()).getColor());
        assertEquals(View.VISIBLE, title.getVisibility());
    }
}
