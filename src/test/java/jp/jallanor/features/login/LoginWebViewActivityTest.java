package jp.jallanor.features.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.net.HttpURLConnection;
import java.net.URL;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.features.Screens;
import jp.jallanor.features.splash.SplashActivity;
import jp.jallanor.repositories.ApiRepository;
import jp.jallanor.utils.EncryptedSharedPreferences;
import jp.jallanor.utils.SharedPreferences;
import jp.jallanor.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Web login, opened from the login guidance of a first start. */
@RunWith(RobolectricTestRunner.class)
public class LoginWebViewActivityTest {
    private static StubServer server;

    @Before
    public void reset() throws Exception {
        server = Screens.freshServer();
        Screens.termsAccepted();
    }

    /** Launcher -> login guidance -> "log in": the web login screen, its page requested. */
    private static LoginWebViewActivity openFromLauncher() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        LoginActivity guidance = (LoginActivity) Screens.open(Screens.next());
        guidance.findViewById(R.id.login_button).performClick();
        return (LoginWebViewActivity) Screens.open(Screens.next());
    }

    private static WebView webView(Activity activity) {
        return activity.findViewById(R.id.web_view);
    }

    /** What the sign-in page does after the user signs in: it redirects to the app's redirect URI. */
    private static String signInRedirect(String pageUrl) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(pageUrl).openConnection();
        connection.setInstanceFollowRedirects(false);
        assertEquals(302, connection.getResponseCode());
        return connection.getHeaderField("Location");
    }

    @Test
    public void signInRedirectStoresTheSessionAndEndsOk() throws Exception {
        LoginWebViewActivity login = openFromLauncher();
        String page = shadowOf(webView(login)).getLastLoadedUrl();
        assertTrue(page, page.startsWith(server.baseUrl() + "/sso/login?"));
        String redirect = signInRedirect(page);

        Screens.navigate(webView(login), redirect);
        assertTrue(Screens.await(login::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        EncryptedSharedPreferences stored = new EncryptedSharedPreferences(login);
        assertEquals(android.net.Uri.parse(redirect).getQueryParameter("access_token"), stored.getAccessToken());
        assertEquals(android.net.Uri.parse(redirect).getQueryParameter("refresh_token"), stored.getRefreshToken());
        assertFalse(stored.getDeviceId().isEmpty());
        assertFalse(stored.getAccessTokenSavedTime().isEmpty());
        assertEquals(Utils.INSTANCE.sha256Encryped("user-0001"), new SharedPreferences(login).getUid());
        assertEquals(3600, new SharedPreferences(login).getExpiresIn());
        assertTrue(ApiRepository.INSTANCE.isLoggedIn());
    }

    @Test
    public void signedInTokenIsNotStoredInPlainText() throws Exception {
        LoginWebViewActivity login = openFromLauncher();
        String redirect = signInRedirect(shadowOf(webView(login)).getLastLoadedUrl());
        Screens.navigate(webView(login), redirect);
        assertTrue(Screens.await(login::isFinishing));
        String token = android.net.Uri.parse(redirect).getQueryParameter("access_token");
        assertEquals(token, new EncryptedSharedPreferences(login).getAccessToken());
        for (Object raw : login.getSharedPreferences("encrypted_file", Context.MODE_PRIVATE).getAll().values()) {
            assertFalse(String.valueOf(raw).contains(token));
        }
    }

    @Test
    public void errorRedirectEndsCancelledWithoutSession() throws Exception {
        LoginWebViewActivity login = openFromLauncher();
        Screens.navigate(webView(login), "exampleapp://login?error=access_denied");
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(login).getResultCode());
        assertFalse(ApiRepository.INSTANCE.isLoggedIn());
    }

    @Test
    public void pocketConfigListsPickErrorPageResetOrBrowser() throws Exception {
        LoginWebViewActivity login = openFromLauncher();
        WebView web = webView(login);
        String page = shadowOf(web).getLastLoadedUrl();

        assertTrue(Screens.navigate(web, "https://id.sso.example/sso/error"));
        assertEquals(View.VISIBLE, login.findViewById(R.id.error_page).getVisibility());
        assertEquals(login.getString(R.string.fatal_error_title), ((TextView) login.findViewById(R.id.error_title)).getText().toString());

        web.loadUrl("about:blank");
        assertTrue(Screens.navigate(web, "https://id.sso.example/sso/reset"));
        assertEquals(page, shadowOf(web).getLastLoadedUrl());

        assertTrue(Screens.navigate(web, "https://faq.revue.example/help"));
        Intent browser = Screens.next();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://faq.revue.example/help", browser.getDataString());
        assertFalse(login.isFinishing());
    }
}
