package jp.jallanor.features.performance_star.performance.finished;

import static jp.jallanor.features.performance_star.StarTab.awaitShown;
import static jp.jallanor.features.performance_star.StarTab.find;
import static jp.jallanor.features.performance_star.StarTab.reveal;
import static jp.jallanor.features.performance_star.StarTab.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import java.time.LocalDate;
import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.features.filter.FilterActivity;
import jp.jallanor.features.main.MainActivity;
import jp.jallanor.features.performance_star.StarTab;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import start.Host;

/** The finished list of a year, narrowed by the filter screen. */
@RunWith(RobolectricTestRunner.class)
public class PerformanceFinishedTest {
    @Before
    public void server() throws Exception {
        StarTab.freshServer();
    }

    /** Performance top -> the year both finished revues ran in -> the finished list. */
    private static MainActivity openYear() throws Exception {
        MainActivity main = StarTab.open();
        tap(reveal(main, R.id.performance_top_list, String.valueOf(LocalDate.now().minusDays(475).getYear())));
        awaitShown(main, PerformanceFinishedFragment.class);
        StarTab.await(() -> find(main, "星降る夜に") != null && find(main, "銀河組曲") != null);
        return main;
    }

    /** Opens the filter from the toolbar, unticks the given items, and returns the filter's result to the list. */
    private static void filter(MainActivity main, String... untick) throws Exception {
        main.findViewById(R.id.button_filter).performClick();
        Intent request = Host.nextStarted();
        assertEquals(FilterActivity.class.getName(), request.getComponent().getClassName());
        Activity filter = Host.open(request);
        for (String item : untick) {
            tap(reveal(filter, R.id.list, item));
        }
        filter.onBackPressed();
        ShadowActivity shadow = shadowOf(filter);
        shadowOf(main).receiveResult(request, shadow.getResultCode(), shadow.getResultIntent());
        Host.settle(5);
    }

    @Test
    public void filterNarrowsTheRevuesOfTheYear() throws Exception {
        MainActivity main = openYear();
        filter(main, main.getString(R.string.theater_other));
        StarTab.await(() -> find(main, "銀河組曲") == null);
        assertEquals(View.VISIBLE, find(main, "星降る夜に").getVisibility());
    }

    /** Groups combine with AND: no checked group matches a revue, so the list is empty and says so. */
    @Test
    public void noMatchShowsTheEmptyNote() throws Exception {
        MainActivity main = openYear();
        filter(main, "星組", main.getString(R.string.theater_other));
        StarTab.await(() -> main.findViewById(R.id.performance_finished_list_empty).getVisibility() == View.VISIBLE);
        assertNull(find(main, "星降る夜に"));
        assertNull(find(main, "銀河組曲"));
    }
}
