package jp.jallanor.features.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.features.Screens;
import jp.jallanor.features.main.MainActivity;
import jp.jallanor.utils.EncryptedSharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.SignInApi;
import stubserver.StubServer;

/** Web logout, as the account screen opens it for a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class LogoutWebViewActivityTest {
    private static StubServer server;
    private SignInApi.Tokens tokens;
    private MainActivity main;

    @Before
    public void loggedIn() throws Exception {
        server = Screens.freshServer();
        tokens = Screens.previousStart("user-0001");
        main = Screens.mainFromLauncher().get();
    }

    private LogoutWebViewActivity openLogout() {
        return Robolectric.buildActivity(LogoutWebViewActivity.class, new Intent(main, LogoutWebViewActivity.class)).setup().get();
    }

    private static String page(Activity logout) {
        return shadowOf((WebView) logout.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    @Test
    public void logoutPageGetsTheAccessTokenAndItsRedirectEndsOk() throws Exception {
        LogoutWebViewActivity logout = openLogout();
        assertEquals(tokens.accessToken, Uri.parse(page(logout)).getQueryParameter("access_token"));
        Screens.navigate(logout.findViewById(R.id.web_view), "stagepocket://logout");
        assertTrue(logout.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(logout).getResultCode());
    }

    @Test
    public void expiredAccessTokenIsRefreshedBeforeTheLogoutPage() throws Exception {
        new EncryptedSharedPreferences(main).setAccessTokenSavedTime(String.valueOf(System.currentTimeMillis() - 2 * 3600_000L));
        LogoutWebViewActivity logout = openLogout();
        assertTrue(Screens.await(() -> page(logout) != null));
        String sent = Uri.parse(page(logout)).getQueryParameter("access_token");
        assertNotEquals(tokens.accessToken, sent);
        assertEquals(new EncryptedSharedPreferences(main).getAccessToken(), sent);
    }

    @Test
    public void endedSessionClosesWithoutThePage() throws Exception {
        new EncryptedSharedPreferences(main).setAccessTokenSavedTime(String.valueOf(System.currentTimeMillis() - 2 * 3600_000L));
        server.signIn().revoke(tokens.refreshToken);
        LogoutWebViewActivity logout = openLogout();
        assertTrue(Screens.await(logout::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(logout).getResultCode());
        assertNull(page(logout));
    }

    /** A failing resource of the logout page (its icon) does not end the logout; the page itself failing does. */
    @Test
    public void onlyAnErrorOfThePageItselfEndsTheLogout() throws Exception {
        LogoutWebViewActivity logout = openLogout();
        WebView web = logout.findViewById(R.id.web_view);
        WebResourceError error = new WebResourceError() {
            public int getErrorCode() { return -2; }
            public CharSequence getDescription() { return "host lookup"; }
        };
        shadowOf(web).getWebViewClient().onReceivedError(web, request(server.baseUrl() + "/favicon.ico", false), error);
        assertFalse(logout.isFinishing());
        shadowOf(web).getWebViewClient().onReceivedError(web, request(page(logout), true), error);
        assertTrue(logout.isFinishing());
    }

    private static WebResourceRequest request(String url, boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return new java.util.HashMap<>(); }
        };
    }
}
