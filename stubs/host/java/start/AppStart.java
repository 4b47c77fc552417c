// The start command's entry (`mvn -B test -Dtest=AppStart`): the stand-in servers up, then the app from
// its launcher under Robolectric, with a PNG of each screen in target/screens/.
package start;

import android.app.Activity;
import java.io.File;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @BeforeClass
    public static void servers() throws Exception {
        System.out.println("stand-in servers on " + StubServer.start().baseUrl());
    }

    @Test
    public void start() throws Exception {
        Host host = new Host(new File("target/screens"));
        Activity last = host.startFromLauncher();
        if (last == null) {
            throw new AssertionError("the app did not reach MainActivity");
        }
        Host.settle(100);
        host.screenshot(last);
    }
}
