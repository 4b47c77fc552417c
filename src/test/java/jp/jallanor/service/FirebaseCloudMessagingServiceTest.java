package jp.jallanor.service;

import static jp.quavalor.popinfo.sdk.PushTestApp.app;
import static jp.quavalor.popinfo.sdk.PushTestApp.startRegistered;
import static jp.quavalor.popinfo.sdk.PushTestApp.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import app.popinfo.PrefsStore;
import com.google.gson.JsonObject;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import stubserver.StubServer;

/** FCM reaches the app's own messaging service (the only MESSAGING_EVENT one); a new token goes to the push server. */
@RunWith(RobolectricTestRunner.class)
public class FirebaseCloudMessagingServiceTest {
    @Before
    public void reset() throws Exception {
        StubServer.start().reset();
    }

    @Test
    public void newTokenIsRegisteredWithThePushServer() throws Exception {
        startRegistered();
        Robolectric.buildService(FirebaseCloudMessagingService.class).create().get().onNewToken("fcm-token-1");
        JsonObject sent = StubServer.start().push().device(PrefsStore.getPopinfoId(app())).settings;
        waitFor("token on the server", () -> sent.has("token") && "fcm-token-1".equals(sent.get("token").getAsString()));
        waitFor("token registered", () -> PrefsStore.isServerRegistered(app()));
    }

    @Test
    public void onlyTheAppsServiceReceivesMessagingEvents() {
        List<ResolveInfo> services = app().getPackageManager().queryIntentServices(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app().getPackageName()), 0);
        assertEquals(1, services.size());
        assertEquals(FirebaseCloudMessagingService.class.getName(), services.get(0).serviceInfo.name);
    }
}
