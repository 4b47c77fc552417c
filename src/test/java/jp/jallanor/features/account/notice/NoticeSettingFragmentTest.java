package jp.jallanor.features.account.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;

import java.util.List;
import java.util.Map;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.features.Screens;
import jp.jallanor.features.account.AccountActivity;
import jp.jallanor.features.account.AccountSteps;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Host;
import stubserver.StubServer;

/** Notice settings: the four push topics as push segments 1666-1669, read and saved on the push server. */
@RunWith(RobolectricTestRunner.class)
public class NoticeSettingFragmentTest {
    private static StubServer server;

    @Before
    public void reset() throws Exception {
        AccountSteps.closeScreens();
        server = Screens.freshServer();
        AccountSteps.signedInEarlier(server, "user-0001", 1);
    }

    @After
    public void close() {
        AccountSteps.closeScreens();
        System.setProperty("popinfo.server.url", server.baseUrl());
    }

    private static Map<String, List<String>> segments() {
        return server.push().device(AccountSteps.popinfoId()).segments;
    }

    private static boolean checked(AccountActivity account, int id) {
        return ((CompoundButton) account.findViewById(id)).isChecked();
    }

    /** Account top (logged in) -> notice settings row. */
    private static AccountActivity openNoticeSettings() throws Exception {
        AccountActivity account = AccountSteps.openAccount(AccountSteps.main());
        assertTrue(Screens.await(() -> account.findViewById(R.id.account_logout_layout).getVisibility() == View.VISIBLE));
        return account;
    }

    @Test
    public void switchesShowTheSegmentsAndBackSavesThem() throws Exception {
        AccountActivity account = openNoticeSettings();
        segments().put("1666", List.of("38032"));
        segments().put("1667", List.of("38035"));
        segments().put("1668", List.of("38036"));
        segments().put("1669", List.of("38039"));
        account.findViewById(R.id.notice_type_layout).performClick();
        assertTrue(Screens.await(() -> account.findViewById(R.id.loading_view) != null
                && account.findViewById(R.id.loading_view).getVisibility() == View.GONE));
        assertEquals(View.VISIBLE, account.findViewById(R.id.friend_limit).getVisibility());
        assertTrue(checked(account, R.id.news_switch));
        assertFalse(checked(account, R.id.reading_switch));
        assertTrue(checked(account, R.id.ticket_1_switch));
        assertFalse(checked(account, R.id.ticket_2_switch));

        account.findViewById(R.id.news_switch).performClick();
        account.findViewById(R.id.reading_switch).performClick();
        account.onBackPressed();
        assertTrue(Screens.await(() -> account.findViewById(R.id.news_switch) == null));
        assertEquals(List.of("38033"), segments().get("1666"));
        assertEquals(List.of("38034"), segments().get("1667"));
        assertEquals(List.of("38036"), segments().get("1668"));
        assertEquals(List.of("38039"), segments().get("1669"));
    }

    /** An unreachable push server shows the error page; retry reads again, and back from the error page saves nothing. */
    @Test
    public void readErrorShowsRetryPageAndBackFromItSavesNothing() throws Exception {
        AccountActivity account = openNoticeSettings();
        System.setProperty("popinfo.server.url", "http://127.0.0.1:9");
        account.findViewById(R.id.notice_type_layout).performClick();
        assertTrue(Screens.await(() -> account.findViewById(R.id.error_page) != null
                && account.findViewById(R.id.error_page).getVisibility() == View.VISIBLE));

        System.setProperty("popinfo.server.url", server.baseUrl());
        segments().put("1666", List.of("38033"));
        account.findViewById(R.id.error_retry_button).performClick();
        assertTrue(Screens.await(() -> account.findViewById(R.id.error_page).getVisibility() == View.GONE));
        assertFalse(checked(account, R.id.news_switch));

        System.setProperty("popinfo.server.url", "http://127.0.0.1:9");
        account.findViewById(R.id.error_retry_button).performClick();
        assertTrue(Screens.await(() -> account.findViewById(R.id.error_page).getVisibility() == View.VISIBLE));
        account.findViewById(R.id.news_switch).performClick();
        account.onBackPressed();
        assertTrue(Screens.await(() -> account.findViewById(R.id.news_switch) == null));
        assertEquals(List.of("38033"), segments().get("1666"));
    }

    /** The notification-permission button asks for POST_NOTIFICATIONS the first time, then opens the system settings. */
    @Test
    public void permissionButtonAsksOnceThenOpensSettings() throws Exception {
        AccountActivity account = openNoticeSettings();
        account.findViewById(R.id.notice_type_layout).performClick();
        Host.settle(5);
        account.findViewById(R.id.notice_request_button).performClick();
        assertTrue(List.of(shadowOf(account).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.POST_NOTIFICATIONS));

        account.findViewById(R.id.notice_request_button).performClick();
        Intent settings = Screens.next();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.getAction());
        assertEquals(account.getPackageName(), settings.getStringExtra("android.provider.extra.APP_PACKAGE"));
    }
}
