package jp.jallanor.features.notification_setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import java.util.Collections;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.database.RealmManager;
import jp.jallanor.features.Screens;
import jp.jallanor.features.collection_transition.CollectionTransitionActivity;
import jp.jallanor.features.splash.SplashActivity;
import jp.jallanor.features.welcome.WelcomeActivity;
import jp.jallanor.models.CollectionInnerModel;
import jp.jallanor.models.CollectionModel;
import jp.jallanor.models.CollectionType;
import jp.jallanor.utils.EncryptedSharedPreferences;
import jp.jallanor.utils.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import stubserver.PushApi;
import stubserver.SignInApi;
import stubserver.StubServer;

/** Notification guidance: shown once to a logged-in user during the start; choices go to push segments. */
@RunWith(RobolectricTestRunner.class)
public class NotificationSettingActivityTest {
    private static StubServer server;

    @Before
    public void loggedInBeforeTheGuidance() throws Exception {
        server = Screens.freshServer();
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferences preferences = new SharedPreferences(app);
        preferences.setFirstLaunchFlag(false);
        preferences.setLoginDisplayedFlag(true);
        preferences.setLastTermVersion("1.0");
        preferences.setLastPrivacyVersion("1.0");
        preferences.setQuestionnaireAnsweredFlag(true);
        SignInApi.Tokens tokens = server.signIn().issue("user-0001");
        EncryptedSharedPreferences encrypted = new EncryptedSharedPreferences(app);
        encrypted.setAccessToken(tokens.accessToken);
        encrypted.setRefreshToken(tokens.refreshToken);
        encrypted.setAccessTokenSavedTime(String.valueOf(System.currentTimeMillis()));
        encrypted.setRefreshTokenSavedTime(String.valueOf(System.currentTimeMillis()));
    }

    private static NotificationSettingActivity openFromLauncher() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = Screens.next();
        assertEquals(NotificationSettingActivity.class.getName(), Screens.target(next));
        assertTrue(next.getBooleanExtra("from_start", false));
        return (NotificationSettingActivity) Screens.open(next);
    }

    private static View view(NotificationSettingActivity activity, int id) {
        return Screens.shown(activity).requireView().findViewById(id);
    }

    @Test
    public void chosenTypesAreSentAfterThePermissionAnswerAndTheStartGoesOn() throws Exception {
        NotificationSettingActivity activity = openFromLauncher();
        PushApi.Device device = Screens.pushDevice(activity);
        view(activity, R.id.to_push_setting_button).performClick();
        Screens.settle();
        assertTrue(Screens.shown(activity) instanceof NotificationTypeSettingFragment);
        // user-0001 is a friends-association member (customerType 20): the friend row shows.
        View friendRow = view(activity, R.id.friend_limit);
        assertTrue(Screens.await(() -> friendRow.getVisibility() == View.VISIBLE));
        view(activity, R.id.news_switch).performClick();
        view(activity, R.id.to_push_approval_button).performClick();

        // The system asks the user for the notification permission; the user declines.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", Screens.next().getAction());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals("android.permission.POST_NOTIFICATIONS", request.requestedPermissions[0]);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});

        assertEquals(WelcomeActivity.class.getName(), Screens.target(Screens.next()));
        assertEquals(Collections.singletonList("38033"), device.segments.get("1666"));
        assertEquals(Collections.singletonList("38034"), device.segments.get("1667"));
        assertEquals(Collections.singletonList("38036"), device.segments.get("1668"));
        assertEquals(Collections.singletonList("38038"), device.segments.get("1669"));
        assertTrue(new SharedPreferences(activity).getNotificationGuidanceDisplayedFlag());
    }

    @Test
    public void skipGoesOnAndTheGuidanceIsNotShownAgain() throws Exception {
        NotificationSettingActivity activity = openFromLauncher();
        view(activity, R.id.skip_setting_button).performClick();
        assertEquals(WelcomeActivity.class.getName(), Screens.target(Screens.next()));
        assertTrue(new SharedPreferences(activity).getNotificationGuidanceDisplayedFlag());
    }

    @Test
    public void itemsCollectedOnTheDeviceGoOnToTheCollectionTransition() throws Exception {
        CollectionInnerModel.CollectionStar star = new CollectionInnerModel.CollectionStar();
        star.setId("s001");
        RealmManager.INSTANCE.saveCollection(new CollectionModel(CollectionType.STAR, star, 1L));
        NotificationSettingActivity activity = openFromLauncher();
        view(activity, R.id.to_push_setting_button).performClick();
        Screens.settle();
        view(activity, R.id.skip_setting_button).performClick();
        assertEquals(CollectionTransitionActivity.class.getName(), Screens.target(Screens.next()));
    }
}
