package jp.jallanor.features.performance_star.performance.detail;

import static jp.jallanor.features.performance_star.StarTab.tap;
import static jp.jallanor.features.performance_star.performance.detail.PerformanceInformationTest.openRevue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.features.Screens;
import jp.jallanor.features.main.MainActivity;
import jp.jallanor.features.performance_star.StarTab;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import start.Host;

/** The revue detail's schedule row opens the schedule web view; other sites open in the browser. */
@RunWith(RobolectricTestRunner.class)
public class RevueDetailedWebViewActivityTest {
    @Before
    public void server() throws Exception {
        StarTab.freshServer();
    }

    @Test
    public void scheduleShowsInTheWebViewAndOtherSitesInTheBrowser() throws Exception {
        MainActivity main = openRevue("春の調べ");
        tap(main.findViewById(R.id.performance_publication_layout));
        Intent start = Host.nextStarted();
        assertEquals(RevueDetailedWebViewActivity.class.getName(), start.getComponent().getClassName());
        WebView web = Host.open(start).findViewById(R.id.web_view);
        assertEquals("https://theater.example/schedule/r101", shadowOf(web).getLastLoadedUrl());

        assertFalse(Screens.navigate(web, "https://theater.example/schedule/r101?month=2"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(Screens.navigate(web, "https://shop.theater.example/r101"));
        Intent browser = Host.nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://shop.theater.example/r101", browser.getDataString());
    }

    /** A schedule address outside the own site is not loaded: the browser opens it at once. */
    @Test
    public void scheduleOfAnotherSiteOpensInTheBrowser() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), RevueDetailedWebViewActivity.class)
                .putExtra("url", "https://tickets.example/schedule/r101");
        Activity activity = Host.open(start);
        assertNull(shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals("https://tickets.example/schedule/r101", Host.nextStarted().getDataString());
    }
}
