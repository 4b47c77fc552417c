package jp.jallanor.features.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.features.Screens;
import jp.jallanor.features.main.MainActivity;
import jp.jallanor.features.splash.SplashActivity;
import jp.jallanor.utils.SharedPreferences;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Welcome: shown once at the end of the first start; its button opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    @BeforeClass
    public static void servers() throws Exception {
        StubServer.start().reset();
    }

    @Before
    public void reset() {
        Screens.resetAppState();
        SharedPreferences preferences = new SharedPreferences(RuntimeEnvironment.getApplication());
        preferences.setLoginDisplayedFlag(true);
        preferences.setLastTermVersion("1.0");
        preferences.setLastPrivacyVersion("1.0");
        preferences.setQuestionnaireAnsweredFlag(true);
    }

    @Test
    public void welcomeShowsOnceThenOpensMain() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = Screens.next();
        assertEquals(WelcomeActivity.class.getName(), Screens.target(next));
        WelcomeActivity welcome = (WelcomeActivity) Screens.open(next);
        welcome.findViewById(R.id.welcome_button).performClick();
        assertEquals(MainActivity.class.getName(), Screens.target(Screens.next()));
        assertTrue(welcome.isFinishing());
        SharedPreferences preferences = new SharedPreferences(welcome);
        assertTrue(preferences.getWelcomeDisplayedFlag());
        assertTrue(preferences.getQuestionnaireAnsweredFlag());

        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(MainActivity.class.getName(), Screens.target(Screens.next()));
    }
}
