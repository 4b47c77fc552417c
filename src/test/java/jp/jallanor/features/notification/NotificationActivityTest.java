package jp.jallanor.features.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.features.Screens;
import jp.jallanor.features.account.AccountSteps;
import jp.jallanor.features.info.news.detail.NewsDetailActivity;
import jp.jallanor.features.login.LoginWebViewActivity;
import jp.jallanor.features.main.MainActivity;
import jp.jallanor.features.reading.ReadingFragment;
import jp.jallanor.features.ticket.TicketFragment;
import jp.jallanor.models.NewsResponseModel;
import jp.quavalor.popinfo.sdk.PopinfoList;
import jp.quavalor.popinfo.sdk.PopinfoMessageProvider;
import notice.ui.NoticeDetailFragment;
import notice.ui.NoticeTicketFragment;
import notice.ui.NoticeTopicsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Host;
import stubserver.StubServer;

/** The notice list, opened from the home tab's bell; notices come from the push server. */
@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {
    private static final String TICKET_URL = "https://www.theater.example/ticket/r101";
    private static StubServer server;

    @Before
    public void reset() throws Exception {
        AccountSteps.closeScreens();
        server = Screens.freshServer();
        server.push().sendMessage("1003", "ticket", "【チケット】一般前売のご案内", "text/html",
                "<p>一般前売を開始しました。</p>", TICKET_URL, 1);
        server.push().sendMessage("1004", "ticket", "【チケット】抽選結果", "text/plain",
                "抽選結果をご確認ください。", "https://www.theater.example/ticket/r102", 4);
        server.push().sendMessage("1005", "news", "【ニュース】昨年度のお知らせ", "text/plain",
                "昨年度のお知らせです。", "https://www.theater.example/news/1", 20);
    }

    @After
    public void close() {
        AccountSteps.closeScreens();
    }

    /** The home tab's bell. */
    private static NotificationActivity openNotices(MainActivity main) throws Exception {
        main.findViewById(R.id.home_toolbar_icons).findViewById(R.id.button_right_2).performClick();
        NotificationActivity notices = (NotificationActivity) AccountSteps.open(Screens.next());
        Host.settle(5);
        return notices;
    }

    private static MainActivity signedInMain() throws Exception {
        AccountSteps.signedInEarlier(server, "user-0001", 1);
        return AccountSteps.main();
    }

    private static TabLayout tabs(NotificationActivity notices) {
        return notices.findViewById(R.id.tab_layout);
    }

    private static <T extends Fragment> RecyclerView list(NotificationActivity notices, Class<T> tab) throws Exception {
        RecyclerView[] found = new RecyclerView[1];
        Screens.await(() -> {
            for (Fragment f : notices.getSupportFragmentManager().getFragments()) {
                if (tab.isInstance(f) && f.getView() != null) {
                    found[0] = f.requireView().findViewById(R.id.notice_list);
                }
            }
            return found[0] != null && found[0].getAdapter() != null;
        });
        Host.settle(2);
        return found[0];
    }

    private static String title(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.title)).getText().toString();
    }

    private static Fragment shown(NotificationActivity notices) {
        return notices.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
    }

    @Test
    public void loggedInShowsTwoTabsWithUnreadBadgesAndTheSdkListBehindSearch() throws Exception {
        NotificationActivity notices = openNotices(signedInMain());
        assertTrue(Screens.await(() -> tabs(notices).getTabCount() == 2));
        assertEquals(View.VISIBLE, notices.findViewById(R.id.login_page).getVisibility());
        assertEquals(notices.getString(R.string.notification_news_articles), tabs(notices).getTabAt(0).getText().toString());
        assertEquals(notices.getString(R.string.notification_ticket), tabs(notices).getTabAt(1).getText().toString());
        assertTrue(Screens.await(() -> tabs(notices).getTabAt(0).getBadge().isVisible()));
        assertTrue(tabs(notices).getTabAt(1).getBadge().isVisible());

        notices.findViewById(R.id.common_toolbar).findViewById(R.id.button_right_1).performClick();
        assertEquals(PopinfoList.class.getName(), Screens.target(Screens.next()));
    }

    @Test
    public void loggedOutShowsLoginPage() throws Exception {
        AccountSteps.onboarded();
        NotificationActivity notices = openNotices(AccountSteps.main());
        assertTrue(Screens.await(() -> notices.findViewById(R.id.no_login_page).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, notices.findViewById(R.id.login_page).getVisibility());
        notices.findViewById(R.id.login_button).performClick();
        assertEquals(LoginWebViewActivity.class.getName(), Screens.target(Screens.next()));
    }

    /** Topics: the non-ticket notices of the last 14 days; a tap marks it read, logs its detail view and opens it. */
    @Test
    public void topicsTabOpensNewsAndReadingNotices() throws Exception {
        NotificationActivity notices = openNotices(signedInMain());
        RecyclerView topics = list(notices, NoticeTopicsFragment.class);
        assertEquals(2, topics.getAdapter().getItemCount());
        assertEquals("【記事】「春の調べ」の見どころ", title(topics, 0));
        assertEquals("【ニュース】公演中止日のお知らせ", title(topics, 1));

        topics.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent news = Screens.next();
        assertEquals(NewsDetailActivity.class.getName(), Screens.target(news));
        assertEquals("https://www.theater.example/news/2",
                ((NewsResponseModel.News) news.getSerializableExtra("PARAM_DATA")).getUrl());
        assertEquals("1", readFlag(notices, "1001"));
        assertTrue(AccountSteps.events(notices, "_S.detail.appear").stream().anyMatch(v -> v.contains("\"1001\"")));

        topics.findViewHolderForAdapterPosition(0).itemView.performClick();
        Host.settle(5);
        assertTrue(shown(notices) instanceof ReadingFragment);
        assertEquals("4", shown(notices).requireArguments().getString("ARG_READING_MATERIAL_ID"));
    }

    /** Ticket tab: the ticket notices of the last 14 days; detail with its body, the ticket button leads to the ticket tab. */
    @Test
    public void ticketNoticeOpensDetailAndItsPageOnTheTicketTab() throws Exception {
        MainActivity main = signedInMain();
        NotificationActivity notices = openNotices(main);
        assertTrue(Screens.await(() -> tabs(notices).getTabCount() == 2));
        tabs(notices).getTabAt(1).select();
        RecyclerView tickets = list(notices, NoticeTicketFragment.class);
        assertEquals(2, tickets.getAdapter().getItemCount());

        tickets.findViewHolderForAdapterPosition(1).itemView.performClick();
        Host.settle(5);
        NoticeDetailFragment plain = (NoticeDetailFragment) shown(notices);
        assertEquals(View.VISIBLE, plain.requireView().findViewById(R.id.message).getVisibility());
        assertEquals(View.GONE, plain.requireView().findViewById(R.id.web_view).getVisibility());
        plain.requireView().findViewById(R.id.button_left).performClick();
        Host.settle(5);
        tabs(notices).getTabAt(1).select();
        list(notices, NoticeTicketFragment.class).findViewHolderForAdapterPosition(0).itemView.performClick();
        Host.settle(5);
        NoticeDetailFragment html = (NoticeDetailFragment) shown(notices);
        assertEquals("【チケット】一般前売のご案内", ((TextView) html.requireView().findViewById(R.id.title)).getText().toString());
        assertEquals(View.VISIBLE, html.requireView().findViewById(R.id.web_view).getVisibility());
        assertEquals("1", readFlag(notices, "1003"));

        html.requireView().findViewById(R.id.ticket).performClick();
        Screens.pressPositive(Screens.dialog(notices));
        Intent toTickets = Screens.next();
        assertEquals(MainActivity.class.getName(), Screens.target(toTickets));
        AccountSteps.deliverNewIntent(main, toTickets);
        Host.settle(5);
        TicketFragment ticket = null;
        for (Fragment f : main.getSupportFragmentManager().getPrimaryNavigationFragment().getChildFragmentManager().getFragments()) {
            if (f instanceof TicketFragment) {
                ticket = (TicketFragment) f;
            }
        }
        assertEquals(TICKET_URL, shadowOf((WebView) ticket.requireView().findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    /** A tab's badge shows while its newest notice is newer than when that tab was last seen. */
    @Test
    public void badgesClearOnceTheTabsWereSeen() throws Exception {
        MainActivity main = signedInMain();
        NotificationActivity first = openNotices(main);
        assertTrue(Screens.await(() -> tabs(first).getTabCount() == 2 && tabs(first).getTabAt(1).getBadge().isVisible()));
        tabs(first).getTabAt(1).select();
        Host.settle(5);
        first.finish();
        AccountSteps.settleScreens(main);

        NotificationActivity again = openNotices(main);
        assertTrue(Screens.await(() -> tabs(again).getTabCount() == 2));
        Host.settle(10);
        assertFalse(tabs(again).getTabAt(0).getBadge().isVisible());
        assertFalse(tabs(again).getTabAt(1).getBadge().isVisible());
    }

    private static String readFlag(NotificationActivity notices, String id) {
        try (Cursor cursor = PopinfoMessageProvider.queryMessages(notices, false)) {
            while (cursor.moveToNext()) {
                if (id.equals(cursor.getString(cursor.getColumnIndex("_id")))) {
                    return cursor.getString(cursor.getColumnIndex("read"));
                }
            }
        }
        return null;
    }
}
