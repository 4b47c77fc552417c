package jp.jallanor.features.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.oss.licenses.OssLicensesMenuActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import jp.jallanor.features.Screens;
import jp.jallanor.features.login.LoginWebViewActivity;
import jp.jallanor.features.login.LogoutWebViewActivity;
import jp.jallanor.features.terms.WebViewActivity;
import jp.jallanor.repositories.ApiRepository;
import jp.jallanor.utils.EncryptedSharedPreferences;
import jp.jallanor.utils.SharedPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Host;
import stubserver.StubServer;

/** The account screens, reached from the star tab's account button. */
@RunWith(RobolectricTestRunner.class)
public class AccountActivityTest {
    private static StubServer server;

    @Before
    public void reset() throws Exception {
        AccountSteps.closeScreens();
        server = Screens.freshServer();
    }

    @After
    public void close() {
        AccountSteps.closeScreens();
    }

    private static String text(AccountActivity account, int id) {
        return ((TextView) account.findViewById(id)).getText().toString();
    }

    @Test
    public void loggedOutTopShowsGuestRows() throws Exception {
        AccountSteps.onboarded();
        AccountActivity account = AccountSteps.openAccount(AccountSteps.main());
        assertTrue(Screens.await(() -> account.findViewById(R.id.scroll_view).getVisibility() == View.VISIBLE));
        assertEquals(View.VISIBLE, account.findViewById(R.id.account_login_layout).getVisibility());
        assertEquals(View.GONE, account.findViewById(R.id.account_logout_layout).getVisibility());
        assertEquals(account.getString(R.string.settings_account_type_guest), text(account, R.id.account_type_value));
        assertEquals(account.getString(R.string.settings_cell_no_selected), text(account, R.id.interests_group_value));
    }

    @Test
    public void loggedInTopShowsTypeAndMail() throws Exception {
        AccountSteps.signedInEarlier(server, "user-0001", 1);
        AccountActivity account = AccountSteps.openAccount(AccountSteps.main());
        assertTrue(Screens.await(() -> "hanako@example.com".equals(text(account, R.id.account_id_value))));
        assertEquals(account.getString(R.string.settings_account_type_friend), text(account, R.id.account_type_value));
        assertEquals(View.VISIBLE, account.findViewById(R.id.account_logout_layout).getVisibility());
        assertEquals(View.GONE, account.findViewById(R.id.account_login_layout).getVisibility());
    }
    @Test
    public void loginRowOpensWebLogin() throws Exception {
        AccountSteps.onboarded();
        AccountActivity account = AccountSteps.openAccount(AccountSteps.main());
        account.findViewById(R.id.account_login_layout).performClick();
        assertEquals(LoginWebViewActivity.class.getName(), Screens.target(Screens.next()));
    }

    /** Logout row -> confirm -> the sign-in's logout page -> its first navigation: push segment Guest, both stores cleared, result dialog. */
    @Test
    public void logoutRowLogsOutEverywhere() throws Exception {
        AccountSteps.signedInEarlier(server, "user-0001", 1);
        AccountActivity account = AccountSteps.openAccount(AccountSteps.main());
        assertTrue(Screens.await(() -> account.findViewById(R.id.account_logout_layout).getVisibility() == View.VISIBLE));
        account.findViewById(R.id.account_logout_layout).performClick();
        Screens.pressPositive(Screens.dialog(account));
        Intent started = Screens.next();
        LogoutWebViewActivity logout = (LogoutWebViewActivity) AccountSteps.open(started);
        WebView web = logout.findViewById(R.id.web_view);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("/sso/logout?"));
        Screens.navigate(web, "stagePocket://logout");
        assertTrue(logout.isFinishing());
        AccountSteps.returnTo(account, started, logout);

        AlertDialog result = Screens.dialog(account);
        assertEquals(account.getString(R.string.logout_success_title), Screens.message(result));
        assertEquals(List.of("38013"), server.push().device(AccountSteps.popinfoId()).segments.get("1663"));
        assertFalse(ApiRepository.INSTANCE.isLoggedIn());
        assertTrue(TextUtils.isEmpty(new EncryptedSharedPreferences(account).getRefreshToken()));
        assertTrue(TextUtils.isEmpty(new SharedPreferences(account).getUid()));
    }

    /**
     * A logout started within ten minutes of the access token's expiry asks for a refresh first: the logout page
     * loads once the refresh answers, and a refused refresh (session gone) ends the screen OK without the page.
     */
    @Test
    public void logoutNearExpiryRefreshesFirstAndAnErrorStillEndsOk() throws Exception {
        AccountSteps.signedInEarlier(server, "user-0001", 1);
        AccountActivity account = AccountSteps.openAccount(AccountSteps.main());
        EncryptedSharedPreferences stored = new EncryptedSharedPreferences(account);
        stored.setAccessTokenSavedTime(String.valueOf(System.currentTimeMillis() - 55 * 60_000L));

        LogoutWebViewActivity logout = (LogoutWebViewActivity) AccountSteps.open(
                new Intent(account, LogoutWebViewActivity.class));
        WebView web = logout.findViewById(R.id.web_view);
        assertTrue(Screens.await(() -> shadowOf(web).getLastLoadedUrl() != null));
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("/sso/logout?"));

        server.signIn().revoke(stored.getRefreshToken());
        LogoutWebViewActivity refused = (LogoutWebViewActivity) AccountSteps.open(
                new Intent(account, LogoutWebViewActivity.class));
        assertTrue(Screens.await(refused::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(refused).getResultCode());
        assertNull(shadowOf((WebView) refused.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    /** When the push server does not take the Guest segment, the logout stops with an error and the login stays. */
    @Test
    public void logoutWhoseSegmentIsRefusedKeepsTheLogin() throws Exception {
        AccountSteps.signedInEarlier(server, "user-0001", 1);
        AccountActivity account = AccountSteps.openAccount(AccountSteps.main());
        account.findViewById(R.id.account_logout_layout).performClick();
        Screens.pressPositive(Screens.dialog(account));
        Intent started = Screens.next();
        LogoutWebViewActivity logout = (LogoutWebViewActivity) AccountSteps.open(started);
        server.reset();
        Screens.navigate(logout.findViewById(R.id.web_view), "stagePocket://logout");
        AccountSteps.returnTo(account, started, logout);

        assertEquals(account.getString(R.string.error_message_common), Screens.message(Screens.dialog(account)));
        assertTrue(ApiRepository.INSTANCE.isLoggedIn());
    }

    /** Logged out, the notice-settings row asks to log in first; its button opens the web login. */
    @Test
    public void noticeRowLoggedOutPromptsForLogin() throws Exception {
        AccountSteps.onboarded();
        AccountActivity account = AccountSteps.openAccount(AccountSteps.main());
        assertTrue(Screens.await(() -> account.findViewById(R.id.scroll_view).getVisibility() == View.VISIBLE));
        account.findViewById(R.id.notice_type_layout).performClick();
        AlertDialog prompt = Screens.dialog(account);
        assertEquals(account.getString(R.string.goto_login_title), Screens.title(prompt));
        Screens.pressPositive(prompt);
        assertEquals(LoginWebViewActivity.class.getName(), Screens.target(Screens.next()));
    }

    /** FAQ opens in the account screen's web view: JavaScript on, the app's user agent, other sites to the browser. */
    @Test
    public void faqRowOpensWebViewSendingOtherSitesToTheBrowser() throws Exception {
        AccountSteps.onboarded();
        AccountActivity account = AccountSteps.openAccount(AccountSteps.main());
        account.findViewById(R.id.support_FAQ_layout).performClick();
        Host.settle(5);
        WebView web = account.findViewById(R.id.web_view);
        assertEquals("https://faq.revue.example/?site_domain=pocket", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertTrue(web.getSettings().getUserAgentString().endsWith(" TheaterApp/Android/1.2.2"));

        assertTrue(Screens.navigate(web, "https://www.example.org/contact"));
        Intent browser = Screens.next();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.example.org/contact", browser.getDataString());
    }

    /** Terms, privacy policy, licences and the official sites each open their page; the sites are logged as open_external_url. */
    @Test
    public void pageRowsOpenTheirPages() throws Exception {
        AccountSteps.onboarded();
        AccountActivity account = AccountSteps.openAccount(AccountSteps.main());

        account.findViewById(R.id.about_terms_layout).performClick();
        Intent terms = Screens.next();
        assertEquals(WebViewActivity.class.getName(), Screens.target(terms));
        assertEquals("https://theater.example/app/terms/", terms.getStringExtra("url"));
        account.findViewById(R.id.about_policy_layout).performClick();
        assertEquals("https://www.revue.example/app/privacypolicy/", Screens.next().getStringExtra("url"));
        account.findViewById(R.id.about_license_layout).performClick();
        assertEquals(OssLicensesMenuActivity.class.getName(), Screens.target(Screens.next()));

        int[] siteRows = {R.id.site_home_layout, R.id.site_stage_layout, R.id.site_live_layout, R.id.site_school_layout,
                R.id.site_theater_layout, R.id.site_guide_layout, R.id.site_online_layout, R.id.delete_account_layout};
        List<String> opened = new ArrayList<>();
        for (int row : siteRows) {
            account.findViewById(row).performClick();
            Intent browser = Screens.next();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            opened.add(browser.getDataString());
        }
        assertEquals(8, new HashSet<>(opened).size());
        List<String> logged = AccountSteps.events(account, "open_external_url");
        for (String url : opened.subList(0, 7)) {
            assertTrue(url, logged.stream().anyMatch(v -> v.contains(url.replace("/", "\\/"))));
        }
    }

    /** The interests row starts the interest settings at step 1. */
    @Test
    public void interestsRowOpensStepOne() throws Exception {
        AccountSteps.onboarded();
        AccountActivity account = AccountSteps.openAccount(AccountSteps.main());
        account.findViewById(R.id.interests_button).performClick();
        Host.settle(5);
        assertNotNull(account.findViewById(R.id.recommend_group_list));
    }
}
