package jp.jallanor.features.collection_transition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.database.RealmManager;
import jp.jallanor.features.Screens;
import jp.jallanor.features.login.LoginWebViewActivity;
import jp.jallanor.features.main.MainActivity;
import jp.jallanor.features.maintenance.MaintenanceActivity;
import jp.jallanor.features.splash.SplashActivity;
import jp.jallanor.models.CollectionInnerModel;
import jp.jallanor.models.CollectionModel;
import jp.jallanor.models.CollectionType;
import jp.jallanor.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ContentApi;
import stubserver.StubServer;

/** Collection transition: items collected on the device before a login move to the account. */
@RunWith(RobolectricTestRunner.class)
public class CollectionTransitionActivityTest {
    private static final String USER = Utils.INSTANCE.sha256Encryped("user-0001");
    private static StubServer server;

    @Before
    public void reset() throws Exception {
        server = Screens.freshServer();
        Screens.previousStart(null);
        // Collected on this device while logged out.
        for (String id : new String[]{"s001", "s002"}) {
            CollectionInnerModel.CollectionStar star = new CollectionInnerModel.CollectionStar();
            star.setId(id);
            RealmManager.INSTANCE.saveCollection(new CollectionModel(CollectionType.STAR, star, 1L));
        }
    }

    private static CollectionTransitionActivity openFromLauncher() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = Screens.next();
        assertEquals(CollectionTransitionActivity.class.getName(), Screens.target(next));
        return (CollectionTransitionActivity) Screens.open(next);
    }

    private static void assertUploadedAndClearedThenMain() throws Exception {
        assertEquals(MainActivity.class.getName(), Screens.target(Screens.next()));
        List<ContentApi.Collected> uploaded = server.content().collection(USER);
        assertEquals(2, uploaded.size());
        assertTrue(RealmManager.INSTANCE.getCollectionModelList().isEmpty());
    }

    @Test
    public void loggedInUploadsTheLocalCollection() throws Exception {
        Screens.previousStart("user-0001");
        CollectionTransitionActivity screen = openFromLauncher();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.collection_transition_login_layout).getVisibility());
        screen.findViewById(R.id.collection_transition_login_confirm_button).performClick();
        assertUploadedAndClearedThenMain();
    }

    @Test
    public void loggedOutLogsInThenUploads() throws Exception {
        CollectionTransitionActivity screen = openFromLauncher();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.collection_transition_no_login_layout).getVisibility());
        screen.findViewById(R.id.collection_transition_no_login_to_login).performClick();
        Intent web = Screens.next();
        LoginWebViewActivity login = (LoginWebViewActivity) Screens.open(web);
        WebView page = login.findViewById(R.id.web_view);
        HttpURLConnection connection = (HttpURLConnection) new URL(shadowOf(page).getLastLoadedUrl()).openConnection();
        connection.setInstanceFollowRedirects(false);
        Screens.navigate(page, connection.getHeaderField("Location"));
        assertTrue(Screens.await(login::isFinishing));
        shadowOf(screen).receiveResult(web, shadowOf(login).getResultCode(), null);
        assertUploadedAndClearedThenMain();
    }

    @Test
    public void loggedOutDeletesTheLocalCollectionAfterAConfirm() throws Exception {
        CollectionTransitionActivity screen = openFromLauncher();
        screen.findViewById(R.id.collection_transition_no_login_delete_collection).performClick();
        Screens.pressPositive(Screens.dialog(screen));
        assertEquals(2, RealmManager.INSTANCE.getCollectionModelList().size());
        screen.findViewById(R.id.collection_transition_no_login_delete_collection).performClick();
        Screens.press(Screens.dialog(screen), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(MainActivity.class.getName(), Screens.target(Screens.next()));
        assertTrue(RealmManager.INSTANCE.getCollectionModelList().isEmpty());
    }

    @Test
    public void maintenanceDuringTheUploadLeadsToTheMaintenanceScreen() throws Exception {
        Screens.previousStart("user-0001");
        CollectionTransitionActivity screen = openFromLauncher();
        server.content().setMaintenance("Maintenance", "Until noon");
        screen.findViewById(R.id.collection_transition_login_confirm_button).performClick();
        Screens.pressPositive(Screens.dialog(screen));
        Intent next = Screens.next();
        assertEquals(MaintenanceActivity.class.getName(), Screens.target(next));
        assertEquals("Until noon", next.getStringExtra("maintenanceMessage"));
        assertEquals(2, RealmManager.INSTANCE.getCollectionModelList().size());
    }
}
