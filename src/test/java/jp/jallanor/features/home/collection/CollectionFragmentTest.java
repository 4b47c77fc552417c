package jp.jallanor.features.home.collection;

import static jp.jallanor.features.home.HomeStart.feed;
import static jp.jallanor.features.home.HomeStart.section;
import static jp.jallanor.features.home.HomeStart.shown;
import static jp.jallanor.features.home.HomeStart.start;
import static jp.jallanor.features.home.HomeStart.tap;
import static jp.jallanor.features.home.HomeStart.texts;
import static jp.jallanor.features.home.HomeStart.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.Arrays;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.features.Screens;
import jp.jallanor.features.filter.FilterActivity;
import jp.jallanor.features.home.HomeFragment;
import jp.jallanor.features.home.HomeStart;
import jp.jallanor.features.info.news.detail.NewsDetailActivity;
import jp.jallanor.features.main.MainActivity;
import jp.jallanor.features.performance_star.performance.detail.PerformanceInformationFragment;
import jp.jallanor.features.performance_star.star.star_detail.PerformanceStarDetailFragment;
import jp.jallanor.features.reading.ReadingFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Host;

/** The collection screen, reached from the home tab's collection "show all". */
@RunWith(RobolectricTestRunner.class)
public class CollectionFragmentTest {
    private static final String NEWS_3 = "月組「月影のワルツ」チケット一般発売について";
    private static final String READING_4 = "「春の調べ」の見どころ";

    @Before
    public void reset() throws Exception {
        HomeStart.reset();
    }

    /** Signed in with four collected items: the collection screen from the home tab's show-all, once its grid is filled. */
    private static RecyclerView openCollection(MainActivity main) throws Exception {
        section(feed(main), 5).findViewById(R.id.show_all).performClick();
        assertTrue(shown(main) instanceof CollectionFragment);
        RecyclerView grid = shown(main).requireView().findViewById(R.id.list);
        assertTrue(Screens.await(() -> grid.getAdapter().getItemCount() == 4 && grid.getChildCount() == 4));
        return grid;
    }

    private static Fragment back(MainActivity main) throws InterruptedException {
        main.onBackPressed();
        return shown(main);
    }

    @Test
    public void gridShowsTheCollectionAndItsItemsOpenTheirDetails() throws Exception {
        MainActivity main = start(true);
        RecyclerView grid = openCollection(main);
        assertEquals(2, ((StaggeredGridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertTrue(texts(grid, R.id.title).containsAll(Arrays.asList(NEWS_3, "春の調べ", READING_4)));
        assertEquals(Arrays.asList("月城 れい"), texts(grid, R.id.name));

        tap(grid, READING_4, R.id.collection_layout);
        assertTrue(shown(main) instanceof ReadingFragment);
        assertEquals("4", shown(main).requireArguments().getString("ARG_READING_MATERIAL_ID"));
        grid = back(main).requireView().findViewById(R.id.list);
        tap(grid, "春の調べ", R.id.collection_layout);
        assertTrue(shown(main) instanceof PerformanceInformationFragment);
        assertEquals("r101", shown(main).requireArguments().getString("revueId"));
        grid = back(main).requireView().findViewById(R.id.list);
        tap(grid, "月城 れい", R.id.collection_layout);
        assertTrue(shown(main) instanceof PerformanceStarDetailFragment);
        assertEquals("s002", shown(main).requireArguments().getString("starId"));
        grid = back(main).requireView().findViewById(R.id.list);
        tap(grid, NEWS_3, R.id.collection_layout);
        assertEquals(NewsDetailActivity.class.getName(), Screens.target(Host.nextStarted()));

        shown(main).requireView().findViewById(R.id.common_toolbar).findViewById(R.id.button_left).performClick();
        assertTrue(shown(main) instanceof HomeFragment);
    }

    @Test
    public void filterByGroupAndTypeIsAppliedAndAnEmptyResultSaysSo() throws Exception {
        MainActivity main = start(true);
        RecyclerView grid = openCollection(main);
        View screen = shown(main).requireView();

        // Moon group off: the flower reading and revue stay.
        filter(main, screen, "月組");
        assertTrue(Screens.await(() -> grid.getAdapter().getItemCount() == 2));
        assertTrue(Screens.await(() -> texts(grid, R.id.title).containsAll(Arrays.asList("春の調べ", READING_4))));
        assertEquals(Arrays.asList(), texts(grid, R.id.name));
        assertEquals(View.GONE, screen.findViewById(R.id.no_data_layout).getVisibility());

        // Performances and readings off too: nothing is left, and the screen says so.
        filter(main, screen, main.getString(R.string.performance), main.getString(R.string.info_news_list_top_page_reading_title));
        assertTrue(Screens.await(() -> screen.findViewById(R.id.no_data_layout).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, grid.getVisibility());
    }

    /** Opens the filter screen from the toolbar, unticks these choices, and comes back with its result. */
    private static void filter(MainActivity main, View screen, String... untick) throws Exception {
        screen.findViewById(R.id.common_toolbar).findViewById(R.id.button_filter).performClick();
        Intent request = Host.nextStarted();
        assertEquals(FilterActivity.class.getName(), Screens.target(request));
        Activity filter = Host.open(request);
        RecyclerView sections = filter.findViewById(R.id.list);
        for (String choice : untick) {
            for (int i = 0; i < 2 && withText(sections, choice) == null; i++) {
                sections.scrollToPosition(i);
                Host.settle(2);
            }
            withText(sections, choice).performClick();
        }
        filter.onBackPressed();
        shadowOf(main).receiveResult(request, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        Host.settle(5);
    }
}
