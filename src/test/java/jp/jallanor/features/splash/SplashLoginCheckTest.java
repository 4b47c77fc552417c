package jp.jallanor.features.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.features.Screens;
import jp.jallanor.features.login.LoginWebViewActivity;
import jp.jallanor.features.main.MainActivity;
import jp.jallanor.repositories.ApiRepository;
import jp.jallanor.utils.EncryptedSharedPreferences;
import jp.jallanor.utils.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.SignInApi;
import stubserver.StubServer;

/** The login check of later starts: stored tokens are checked, renewed or sent back to the web login. */
@RunWith(RobolectricTestRunner.class)
public class SplashLoginCheckTest {
    private static final long MINUTE = 60_000L;
    private static StubServer server;
    private SignInApi.Tokens tokens;

    @Before
    public void reset() throws Exception {
        server = Screens.freshServer();
        tokens = server.signIn().issue("user-0001");
    }

    /** The preferences an earlier start with a login leaves; the tokens were saved the given minutes ago. */
    private void signedInEarlier(long accessAgeMinutes, long refreshAgeMinutes) {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferences preferences = new SharedPreferences(app);
        preferences.setFirstLaunchFlag(false);
        preferences.setLoginDisplayedFlag(true);
        preferences.setLastTermVersion("1.0");
        preferences.setLastPrivacyVersion("1.0");
        preferences.setQuestionnaireAnsweredFlag(true);
        preferences.setNotificationGuidanceDisplayedFlag(true);
        preferences.setWelcomeDisplayedFlag(true);
        EncryptedSharedPreferences encrypted = new EncryptedSharedPreferences(app);
        encrypted.setAccessToken(tokens.accessToken);
        encrypted.setRefreshToken(tokens.refreshToken);
        long now = System.currentTimeMillis();
        encrypted.setAccessTokenSavedTime(String.valueOf(now - accessAgeMinutes * MINUTE));
        encrypted.setRefreshTokenSavedTime(String.valueOf(now - refreshAgeMinutes * MINUTE));
    }

    private static Intent start() throws InterruptedException {
        Robolectric.buildActivity(SplashActivity.class).setup();
        return Screens.next();
    }

    private static String accessToken() {
        return new EncryptedSharedPreferences(RuntimeEnvironment.getApplication()).getAccessToken();
    }

    @Test
    public void freshSessionGoesStraightToMainLoggedIn() throws Exception {
        signedInEarlier(1, 1);
        assertEquals(MainActivity.class.getName(), Screens.target(start()));
        assertEquals(tokens.accessToken, accessToken());
        assertTrue(ApiRepository.INSTANCE.isLoggedIn());
    }

    @Test
    public void afterThreeDaysTheLoginStatusCheckRenewsTheAccessToken() throws Exception {
        signedInEarlier(1, 4 * 24 * 60);
        assertEquals(MainActivity.class.getName(), Screens.target(start()));
        assertNotEquals(tokens.accessToken, accessToken());
        assertTrue(ApiRepository.INSTANCE.isLoggedIn());
    }

    @Test
    public void accessTokenNearItsExpiryIsRefreshedFirst() throws Exception {
        signedInEarlier(55, 1);
        assertEquals(MainActivity.class.getName(), Screens.target(start()));
        assertNotEquals(tokens.accessToken, accessToken());
        long saved = Long.parseLong(new EncryptedSharedPreferences(RuntimeEnvironment.getApplication()).getAccessTokenSavedTime());
        assertTrue(System.currentTimeMillis() - saved < MINUTE);
    }

    @Test
    public void expiredLoginOpensWebLoginWithTheRefreshToken() throws Exception {
        signedInEarlier(1, 4 * 24 * 60);
        server.signIn().expire(tokens.refreshToken);
        Intent next = start();
        assertEquals(LoginWebViewActivity.class.getName(), Screens.target(next));
        assertTrue(next.getBooleanExtra("add_refresh_token", false));
        LoginWebViewActivity login = (LoginWebViewActivity) Screens.open(next);
        String page = shadowOf((WebView) login.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertTrue(page, page.endsWith("&refresh_token=" + tokens.refreshToken));
    }

    @Test
    public void unknownLoginIsLoggedOutBeforeTheWebLogin() throws Exception {
        signedInEarlier(1, 4 * 24 * 60);
        server.signIn().revoke(tokens.refreshToken);
        Intent next = start();
        assertEquals(LoginWebViewActivity.class.getName(), Screens.target(next));
        assertFalse(next.getBooleanExtra("add_refresh_token", true));
        String refresh = new EncryptedSharedPreferences(RuntimeEnvironment.getApplication()).getRefreshToken();
        assertTrue(refresh == null || refresh.isEmpty());
    }
}
