package jp.jallanor.features.performance_star.star.star_list;

import static jp.jallanor.features.performance_star.StarTab.awaitShown;
import static jp.jallanor.features.performance_star.StarTab.find;
import static jp.jallanor.features.performance_star.StarTab.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.TextView;
import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.features.main.MainActivity;
import jp.jallanor.features.performance_star.StarTab;
import jp.jallanor.features.performance_star.star.PerformanceGroupListTopTest;
import jp.jallanor.features.performance_star.star.star_detail.PerformanceStarDetailFragment;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The star list of one group, opened with the group's "see all". */
@RunWith(RobolectricTestRunner.class)
public class PerformanceStarListTest {
    @Before
    public void server() throws Exception {
        StarTab.freshServer();
    }

    @Test
    public void starsOfTheGroupAndATapOpensTheStar() throws Exception {
        MainActivity main = PerformanceGroupListTopTest.openGroups();
        tap(PerformanceGroupListTopTest.row(main, 1).findViewById(R.id.star_group_see_all));
        PerformanceStarListFragment list = awaitShown(main, PerformanceStarListFragment.class);
        StarTab.await(() -> find(list.requireView(), "Mai Tsukikage") != null);
        assertEquals("月組", ((TextView) list.requireView().findViewById(R.id.toolbar_title)).getText().toString());
        assertNotNull(find(list.requireView(), "月城 れい"));
        assertNull(find(list.requireView(), "花咲 あおい"));

        tap(find(list.requireView(), "月影 まい"));
        assertEquals("s008", awaitShown(main, PerformanceStarDetailFragment.class).requireArguments().getString("starId"));
    }
}
