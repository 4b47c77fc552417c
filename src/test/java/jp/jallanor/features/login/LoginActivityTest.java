package jp.jallanor.features.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.features.Screens;
import jp.jallanor.features.recommend.RecommendGuidanceActivity;
import jp.jallanor.features.splash.SplashActivity;
import jp.jallanor.utils.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Login guidance: shown on the first start only; skip or a login both go on to the questionnaire. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private static StubServer server;

    @Before
    public void reset() throws Exception {
        server = Screens.freshServer();
        Screens.termsAccepted();
    }

    @Test
    public void skipGoesToQuestionnaireAndGuidanceIsNotShownAgain() throws Exception {
        LoginActivity login = Screens.fromLauncher(LoginActivity.class);
        assertTrue(new SharedPreferences(login).getLoginDisplayedFlag());
        login.findViewById(R.id.skip_button).performClick();
        assertEquals(RecommendGuidanceActivity.class.getName(), Screens.target(Screens.next()));

        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(RecommendGuidanceActivity.class.getName(), Screens.target(Screens.next()));
    }

    @Test
    public void loginOpensWebLoginWhoseSuccessGoesOn() throws Exception {
        LoginActivity login = Screens.fromLauncher(LoginActivity.class);
        login.findViewById(R.id.login_button).performClick();
        Intent web = Screens.next();
        assertEquals(LoginWebViewActivity.class.getName(), Screens.target(web));
        assertTrue(web.getBooleanExtra("from_start", false));

        // A cancelled login stays on the guidance.
        shadowOf(login).receiveResult(web, Activity.RESULT_CANCELED, null);
        assertNull(Screens.startedSoon());
        shadowOf(login).receiveResult(web, Activity.RESULT_OK, null);
        assertEquals(RecommendGuidanceActivity.class.getName(), Screens.target(Screens.next()));
        assertTrue(login.isFinishing());
    }
}
