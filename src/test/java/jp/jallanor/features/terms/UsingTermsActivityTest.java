package jp.jallanor.features.terms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.features.Screens;
import jp.jallanor.features.login.LoginActivity;
import jp.jallanor.features.notification_setting.NotificationSettingActivity;
import jp.jallanor.features.splash.SplashActivity;
import jp.jallanor.utils.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Terms update: newer terms open UsingTermsActivity, going on records them. */
@RunWith(RobolectricTestRunner.class)
public class UsingTermsActivityTest {
    private static StubServer server;

    @Before
    public void reset() throws Exception {
        server = Screens.freshServer();
    }

    @Test
    public void goingOnRecordsTheTermsSoTheNextStartSkipsThem() throws Exception {
        server.content().setConfig("use_version", "2");
        server.content().setConfig("privacy_version", "3");
        UsingTermsActivity terms = Screens.fromLauncher(UsingTermsActivity.class);
        terms.findViewById(R.id.to_push_setting_button).performClick();
        Intent next = Screens.next();
        assertEquals(NotificationSettingActivity.class.getName(), Screens.target(next));
        assertTrue(next.getBooleanExtra("from_start", false));
        SharedPreferences preferences = new SharedPreferences(terms);
        assertEquals("2", preferences.getLastTermVersion());
        assertEquals("3", preferences.getLastPrivacyVersion());

        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(LoginActivity.class.getName(), Screens.target(Screens.next()));
    }

    @Test
    public void termsAndPrivacyOpenInTheTitledWebPage() throws Exception {
        server.content().setConfig("privacy_version", "2");
        UsingTermsActivity terms = Screens.fromLauncher(UsingTermsActivity.class);
        terms.findViewById(R.id.button_terms).performClick();
        WebViewActivity page = (WebViewActivity) Screens.open(Screens.next());
        assertEquals("https://theater.example/app/terms/", shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        terms.findViewById(R.id.button_privacy).performClick();
        Intent privacy = Screens.next();
        assertEquals(terms.getString(R.string.using_policy_button_title), privacy.getStringExtra("title"));
        assertEquals("https://www.revue.example/app/privacypolicy/", privacy.getStringExtra("url"));
    }
}
