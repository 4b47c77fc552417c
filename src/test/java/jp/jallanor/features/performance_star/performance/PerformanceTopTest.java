package jp.jallanor.features.performance_star.performance;

import static jp.jallanor.features.performance_star.StarTab.awaitShown;
import static jp.jallanor.features.performance_star.StarTab.find;
import static jp.jallanor.features.performance_star.StarTab.reveal;
import static jp.jallanor.features.performance_star.StarTab.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import androidx.recyclerview.widget.RecyclerView;
import java.time.LocalDate;
import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.features.main.MainActivity;
import jp.jallanor.features.performance_star.StarTab;
import jp.jallanor.features.performance_star.performance.detail.PerformanceInformationFragment;
import jp.jallanor.features.performance_star.performance.finished.PerformanceFinishedFragment;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.Host;

/** The performance top page of the star tab. */
@RunWith(RobolectricTestRunner.class)
public class PerformanceTopTest {
    @Before
    public void server() throws Exception {
        StarTab.freshServer();
    }

    /** Scrolls the top list to its end, where the finished-year labels are. */
    static void scrollToYears(MainActivity main) throws InterruptedException {
        RecyclerView list = main.findViewById(R.id.performance_top_list);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Host.settle(5);
    }

    @Test
    public void mainOtherAndFinishedYearsFromTellafen_aRevueOpensItsDetail() throws Exception {
        MainActivity main = StarTab.open();
        int list = R.id.performance_top_list;
        assertNotNull(reveal(main, list, main.getString(R.string.performance_top_title_main)));
        assertNotNull(reveal(main, list, "月影のワルツ"));
        assertNotNull(reveal(main, list, main.getString(R.string.performance_top_title_other)));
        assertNotNull(reveal(main, list, "雪の宴"));
        int year = LocalDate.now().getYear();
        assertNotNull(reveal(main, list, String.valueOf(year)));
        assertNotNull(reveal(main, list, (year - 4) + main.getString(R.string.performance_before_year)));
        // Finished revues (every schedule ended) are in no revue list, only under their years.
        assertNull(reveal(main, list, "星降る夜に"));
        assertNull(reveal(main, list, "銀河組曲"));

        tap(reveal(main, list, "春の調べ"));
        PerformanceInformationFragment detail = awaitShown(main, PerformanceInformationFragment.class);
        assertEquals("r101", detail.requireArguments().getString("revueId"));
        StarTab.await(() -> find(main, "作・演出 山田 太郎") != null);
    }

    /** A year label lists the revues that finished in that year; the last label gathers every older year. */
    @Test
    public void yearLabelsOpenTheRevuesFinishedThen() throws Exception {
        MainActivity main = StarTab.open();
        scrollToYears(main);
        tap(main, String.valueOf(LocalDate.now().minusDays(475).getYear()));
        awaitShown(main, PerformanceFinishedFragment.class);
        StarTab.await(() -> find(main, "星降る夜に") != null && find(main, "銀河組曲") != null);

        main.onBackPressed();
        awaitShown(main, jp.jallanor.features.performance_star.StarFragment.class);
        scrollToYears(main);
        tap(main, (LocalDate.now().getYear() - 4) + main.getString(R.string.performance_before_year));
        awaitShown(main, PerformanceFinishedFragment.class);
        StarTab.await(() -> find(main, "銀河組曲") != null);
        assertNull(find(main, "星降る夜に"));
    }
}
