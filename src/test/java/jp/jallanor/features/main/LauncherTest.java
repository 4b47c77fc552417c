package jp.jallanor.features.main;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.Host;
import stubserver.StubServer;

/** A first start from the launcher passes the onboarding screens and reaches the main screen's tabs. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    @BeforeClass
    public static void servers() throws Exception {
        StubServer.start();
    }

    @Test
    public void firstStartReachesMainActivity() throws Exception {
        Activity main = new Host(null).startFromLauncher();
        assertTrue("MainActivity not reached", main instanceof MainActivity);
        assertNotNull(main.findViewById(R.id.bottom_navigation));
    }
}
