package jp.jallanor.features.maintenance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.features.Screens;
import jp.jallanor.features.splash.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Maintenance: reached from the launcher while the service is down; retry restarts the start. */
@RunWith(RobolectricTestRunner.class)
public class MaintenanceActivityTest {
    private static StubServer server;

    @Before
    public void reset() throws Exception {
        server = Screens.freshServer();
    }

    @Test
    public void retryAfterMaintenanceRestartsTheStart() throws Exception {
        server.content().setConfig("operation_status", "down");
        MaintenanceActivity maintenance = Screens.fromLauncher(MaintenanceActivity.class);
        server.reset();
        maintenance.findViewById(R.id.refresh_button).performClick();
        Intent restart = Screens.next();
        assertEquals(SplashActivity.class.getName(), Screens.target(restart));
        assertFalse(restart.getBooleanExtra("isShowStartupIcon", true));
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // Started again without the startup image, the splash shows the home placeholder instead.
        SplashActivity splash = (SplashActivity) Screens.open(restart);
        assertEquals(View.GONE, splash.findViewById(R.id.splash_image).getVisibility());
    }

    @Test
    public void retryDuringMaintenanceShowsTheNoticeOrAnError() throws Exception {
        server.content().setConfig("operation_status", "down");
        MaintenanceActivity maintenance = Screens.fromLauncher(MaintenanceActivity.class);
        server.content().setMaintenance("Maintenance", "Until noon");
        server.content().failConfig(503);
        maintenance.findViewById(R.id.refresh_button).performClick();
        TextView title = maintenance.findViewById(R.id.error_title);
        assertTrue(Screens.await(() -> "Maintenance".equals(title.getText().toString())));
        assertEquals("Until noon", ((TextView) maintenance.findViewById(R.id.error_message)).getText().toString());
        assertNull(Screens.startedSoon());

        server.content().failConfig(500);
        maintenance.findViewById(R.id.refresh_button).performClick();
        AlertDialog dialog = Screens.dialog(maintenance);
        assertNotNull(dialog);
        assertEquals(maintenance.getString(R.string.error_message_common), Screens.message(dialog));
        server.reset();
        Screens.pressPositive(dialog);
        assertEquals(SplashActivity.class.getName(), Screens.target(Screens.next()));
    }
}
