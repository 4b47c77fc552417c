package jp.jallanor.features.performance_star.performance.detail;

import static jp.jallanor.features.performance_star.StarTab.await;
import static jp.jallanor.features.performance_star.StarTab.awaitShown;
import static jp.jallanor.features.performance_star.StarTab.find;
import static jp.jallanor.features.performance_star.StarTab.reveal;
import static jp.jallanor.features.performance_star.StarTab.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;
import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.features.main.MainActivity;
import jp.jallanor.features.performance_star.StarTab;
import jp.jallanor.features.performance_star.star.star_detail.PerformanceStarDetailFragment;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The revue detail (header and four tabs), opened from the performance top. */
@RunWith(RobolectricTestRunner.class)
public class PerformanceInformationTest {
    @Before
    public void server() throws Exception {
        StarTab.freshServer();
    }

    /** Star tab -> a revue of the performance top -> its detail, once the tabs are built. */
    public static MainActivity openRevue(String title) throws Exception {
        MainActivity main = StarTab.open();
        tap(reveal(main, R.id.performance_top_list, title));
        awaitShown(main, PerformanceInformationFragment.class);
        await(() -> main.findViewById(R.id.performance_tab).getVisibility() == View.VISIBLE);
        return main;
    }

    public static <T extends View> T page(MainActivity main, Class<T> type) {
        ViewPager pager = main.findViewById(R.id.performance_view_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (type.isInstance(pager.getChildAt(i))) {
                return type.cast(pager.getChildAt(i));
            }
        }
        return null;
    }

    @Test
    @Config(qualifiers = "h1600dp")
    public void revueNewsAndReadingsFillTheHeaderAndFourTabs() throws Exception {
        MainActivity main = openRevue("春の調べ");
        // Header: poster, stage, link, products, reading, ticket and schedule rows.
        await(() -> ((ImageView) main.findViewById(R.id.performance_information_header_image)).getDrawable() instanceof BitmapDrawable);
        assertNotNull(find(main, "作・演出 山田 太郎"));
        assertNotNull(find(main.findViewById(R.id.performer_list), "Tickets"));
        assertNotNull(find(main, "公演DVD"));
        for (int row : new int[]{R.id.performance_reading, R.id.performance_ticket, R.id.performance_publication_layout}) {
            assertEquals(View.VISIBLE, main.findViewById(row).getVisibility());
        }
        TabLayout tabs = main.findViewById(R.id.performance_tab);
        assertEquals(4, tabs.getTabCount());
        assertEquals(main.getString(R.string.performance_information_page_news_title), tabs.getTabAt(3).getText().toString());
        // Tabs: stages, cast, staff image and the revue's news; the related readings under them.
        assertNotNull(find(page(main, PerformanceInformationTabPerformanceView.class), "春の都を舞台にした恋の物語。"));
        assertNotNull(find(page(main, PerformanceInformationTabCastView.class), "王子 レオン"));
        await(() -> ((ImageView) page(main, PerformanceInformationTabWorkerView.class).findViewById(R.id.image_worker)).getDrawable() != null);
        assertNotNull(find(page(main, PerformanceInformationTabNewsView.class), "花組「春の調べ」公演中止日のお知らせ"));
        assertNotNull(find(page(main, PerformanceInformationTabPerformanceView.class), "「春の調べ」の見どころ"));
    }

    /** Back from a screen opened in a tab shows the same tab at the same scroll position. */
    @Test
    public void tabAndScrollAreKeptWhenComingBack() throws Exception {
        MainActivity main = openRevue("春の調べ");
        TabLayout tabs = main.findViewById(R.id.performance_tab);
        tabs.getTabAt(1).view.performClick();
        PerformanceInformationTabCastView cast = page(main, PerformanceInformationTabCastView.class);
        NestedScrollView scroll = cast.findViewById(R.id.scroll_view);
        scroll.scrollTo(0, 120);
        tap(find(cast, "花咲 あおい"));
        awaitShown(main, PerformanceStarDetailFragment.class);

        main.onBackPressed();
        awaitShown(main, PerformanceInformationFragment.class);
        await(() -> main.findViewById(R.id.performance_tab).getVisibility() == View.VISIBLE);
        StarTab.await(() -> page(main, PerformanceInformationTabCastView.class).findViewById(R.id.scroll_view).getScrollY() == 120);
        assertEquals(1, ((ViewPager) main.findViewById(R.id.performance_view_pager)).getCurrentItem());
    }

    /** The load ends (tabs built) also when none of the revue's readings has a group category. */
    @Test
    public void loadEndsWhenNoReadingHasAGroup() throws Exception {
        MainActivity main = openRevue("雪の宴");
        assertNotNull(find(page(main, PerformanceInformationTabPerformanceView.class), "劇場のあゆみ"));
    }
}
