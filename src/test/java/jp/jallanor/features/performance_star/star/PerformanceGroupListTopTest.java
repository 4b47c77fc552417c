package jp.jallanor.features.performance_star.star;

import static jp.jallanor.features.performance_star.StarTab.awaitShown;
import static jp.jallanor.features.performance_star.StarTab.find;
import static jp.jallanor.features.performance_star.StarTab.reveal;
import static jp.jallanor.features.performance_star.StarTab.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.tabs.TabLayout;
import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.features.Screens;
import jp.jallanor.features.main.MainActivity;
import jp.jallanor.features.performance_star.StarFragment;
import jp.jallanor.features.performance_star.StarTab;
import jp.jallanor.features.performance_star.star.star_detail.PerformanceStarDetailFragment;
import jp.jallanor.features.performance_star.star.star_list.PerformanceStarListFragment;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The star groups page of the star tab. */
@RunWith(RobolectricTestRunner.class)
public class PerformanceGroupListTopTest {
    @Before
    public void server() throws Exception {
        StarTab.freshServer();
    }

    /** Star tab -> its "Stars" page, once the groups show. */
    public static MainActivity openGroups() throws Exception {
        MainActivity main = StarTab.open();
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(1).view.performClick();
        StarTab.await(() -> groups(main) != null && groups(main).getAdapter() != null);
        return main;
    }

    public static RecyclerView groups(MainActivity main) {
        PerformanceGroupListTopFragment page = Screens.fragment(main, PerformanceGroupListTopFragment.class);
        return page == null || page.getView() == null ? null : page.getView().findViewById(R.id.recycler_view);
    }

    /** The row of the n-th group, scrolled into view. */
    public static View row(MainActivity main, int n) throws InterruptedException {
        groups(main).scrollToPosition(n);
        StarTab.await(() -> groups(main).findViewHolderForAdapterPosition(n) != null);
        return groups(main).findViewHolderForAdapterPosition(n).itemView;
    }

    private static void back(MainActivity main) throws Exception {
        main.onBackPressed();
        awaitShown(main, StarFragment.class);
        StarTab.await(() -> groups(main) != null && groups(main).getAdapter() != null);
    }

    @Test
    public void groupsWithTwoStarsEach_seeAllAndCardsOpenTheirScreens() throws Exception {
        MainActivity main = openGroups();
        assertEquals(6, groups(main).getAdapter().getItemCount());
        View flower = row(main, 0);
        assertNotNull(find(flower, "花組"));
        assertNotNull(find(flower, "花咲 あおい"));
        assertNotNull(find(flower, "花園 ゆり"));
        assertEquals(View.GONE, row(main, 2).findViewById(R.id.card_right).getVisibility());
        assertNull(reveal(main, R.id.recycler_view, "研究科１年"));

        tap(row(main, 1).findViewById(R.id.star_group_see_all));
        assertEquals("moon", awaitShown(main, PerformanceStarListFragment.class).requireArguments().getString("groupCategory"));
        back(main);
        tap(row(main, 1).findViewById(R.id.card_left));
        assertEquals("s002", awaitShown(main, PerformanceStarDetailFragment.class).requireArguments().getString("starId"));
        back(main);
        tap(row(main, 1).findViewById(R.id.card_right));
        assertEquals("s008", awaitShown(main, PerformanceStarDetailFragment.class).requireArguments().getString("starId"));
    }
}
