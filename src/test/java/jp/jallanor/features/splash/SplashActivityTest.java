package jp.jallanor.features.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.features.Screens;
import jp.jallanor.features.login.LoginActivity;
import jp.jallanor.features.maintenance.MaintenanceActivity;
import jp.jallanor.features.terms.UsingTermsActivity;
import jp.jallanor.utils.Constants;
import jp.jallanor.utils.VersionUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The start's config routing: what the launcher shows for each config answer. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private static StubServer server;

    @Before
    public void reset() throws Exception {
        server = Screens.freshServer();
    }

    private static SplashActivity launch() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    @Test
    public void aFirstStartShowsTheConfigsTerms() throws Exception {
        launch();
        Intent next = Screens.next();
        assertEquals(UsingTermsActivity.class.getName(), Screens.target(next));
        assertEquals("1.0", next.getStringExtra("useVersion"));
    }

    @Test
    public void activeConfigGoesOnToLoginGuidance() throws Exception {
        Screens.termsAccepted();
        launch();
        assertEquals(LoginActivity.class.getName(), Screens.target(Screens.next()));
    }

    @Test
    public void downOpensMaintenanceNotice() throws Exception {
        server.content().setConfig("operation_status", "down");
        SplashActivity splash = launch();
        Intent next = Screens.next();
        assertEquals(MaintenanceActivity.class.getName(), Screens.target(next));
        assertFalse(next.getBooleanExtra("is_maintenance", true));
        MaintenanceActivity maintenance = (MaintenanceActivity) Screens.open(next);
        assertEquals(maintenance.getString(R.string.maintenance_down_message),
                ((TextView) maintenance.findViewById(R.id.error_message)).getText().toString());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void terminatedShowsNoticeWhoseLinkOpensBrowser() throws Exception {
        server.content().setConfig("operation_status", "terminated");
        SplashActivity splash = launch();
        View page = splash.findViewById(R.id.status_terminated_page);
        assertTrue(Screens.await(() -> page.getVisibility() == View.VISIBLE));
        splash.findViewById(R.id.link_button).performClick();
        Intent browser = Screens.next();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Constants.TERMINATED_URL, browser.getDataString());
    }

    @Test
    public void maintenance503ShowsItsTitleAndMessage() throws Exception {
        server.content().setMaintenance("Maintenance", "Back at 10:00");
        server.content().failConfig(503);
        launch();
        Intent next = Screens.next();
        assertEquals(MaintenanceActivity.class.getName(), Screens.target(next));
        MaintenanceActivity maintenance = (MaintenanceActivity) Screens.open(next);
        assertEquals("Maintenance", ((TextView) maintenance.findViewById(R.id.error_title)).getText().toString());
        assertEquals("Back at 10:00", ((TextView) maintenance.findViewById(R.id.error_message)).getText().toString());
    }

    @Test
    public void otherErrorsShowRetryDialogWhoseRetryFetchesAgain() throws Exception {
        // A 503 without a maintenance notice is an error like any other, not maintenance.
        Screens.termsAccepted();
        server.content().failConfig(503);
        SplashActivity splash = launch();
        AlertDialog dialog = Screens.dialog(splash);
        assertNotNull(dialog);
        assertEquals(splash.getString(R.string.error_message_common), Screens.message(dialog));
        assertNull(Screens.startedSoon());

        server.content().failConfig(404);
        Screens.pressPositive(dialog);
        dialog = Screens.dialog(splash);
        assertEquals(splash.getString(R.string.error_title_404), Screens.title(dialog));
        assertEquals(splash.getString(R.string.error_message_404), Screens.message(dialog));

        server.content().failConfig(0);
        Screens.pressPositive(dialog);
        assertEquals(LoginActivity.class.getName(), Screens.target(Screens.next()));
    }

    @Test
    public void newerForcedUpdateShowsStoreDialogThatStays() throws Exception {
        server.content().setConfig("forced_update_android", "9.0.0");
        SplashActivity splash = launch();
        AlertDialog dialog = Screens.dialog(splash);
        assertEquals(splash.getString(R.string.goto_store_title), Screens.title(dialog));
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        Screens.pressPositive(dialog);
        Intent store = Screens.next();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=jp.co.hankyu.kageki.JallanorRevuePocket", store.getDataString());
        // The dialog comes back, so the app cannot be used without the update.
        assertNotNull(Screens.dialog(splash));
    }
}
