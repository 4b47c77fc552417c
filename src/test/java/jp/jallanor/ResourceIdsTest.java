package jp.jallanor;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The resource table aapt builds keeps the numbers the first commit's R$id holds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourceIdsTest {

    @Test
    public void firstCommitIdsAreTheBuiltIds() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(R$id.bottom_navigation,
                context.getResources().getIdentifier("bottom_navigation", "id", context.getPackageName()));
        assertEquals(jp.quavalor.popinfo.sdk.R$id.popinfo_message,
                context.getResources().getIdentifier("popinfo_message", "id", context.getPackageName()));
    }
}
