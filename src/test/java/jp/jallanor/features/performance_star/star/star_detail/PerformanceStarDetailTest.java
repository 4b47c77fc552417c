package jp.jallanor.features.performance_star.star.star_detail;

import static jp.jallanor.features.performance_star.StarTab.await;
import static jp.jallanor.features.performance_star.StarTab.awaitShown;
import static jp.jallanor.features.performance_star.StarTab.find;
import static jp.jallanor.features.performance_star.StarTab.reveal;
import static jp.jallanor.features.performance_star.StarTab.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;
import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.features.main.MainActivity;
import jp.jallanor.features.performance_star.StarTab;
import jp.jallanor.features.performance_star.performance.detail.PerformanceInformationFragment;
import jp.jallanor.features.performance_star.performance.finished.PerformanceFinishedFragment;
import jp.jallanor.features.performance_star.star.PerformanceGroupListTopTest;
import jp.jallanor.features.reading.ReadingFragment;
import jp.jallanor.features.reading.related.ReadingRelatedFragment;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import stubserver.StubServer;

/** The star detail, opened from a star card of the groups page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class PerformanceStarDetailTest {
    private StubServer server;

    @Before
    public void server() throws Exception {
        server = StarTab.freshServer();
    }

    /** Groups page -> the special group's first card (高峰 ゆう) -> the star detail, once its sections show. */
    private static PerformanceStarDetailFragment openStar(MainActivity main) throws Exception {
        tap(PerformanceGroupListTopTest.row(main, 5).findViewById(R.id.card_left));
        PerformanceStarDetailFragment star = awaitShown(main, PerformanceStarDetailFragment.class);
        await(() -> star.getView() != null && ((RecyclerView) star.requireView().findViewById(R.id.performance_star_detail_list)).getAdapter() != null);
        return star;
    }

    /** The section row (or card) showing t, scrolled into view. */
    private static View show(MainActivity main, String t) throws InterruptedException {
        return reveal(main, R.id.performance_star_detail_list, t);
    }

    /** The "see all" of the section titled t. */
    private static View seeAll(MainActivity main, String t) throws InterruptedException {
        return ((View) show(main, t).getParent()).findViewById(R.id.performance_star_detail_see_all);
    }

    @Test
    public void profileWorksAndReadingsOfTheStar() throws Exception {
        MainActivity main = PerformanceGroupListTopTest.openGroups();
        openStar(main);
        assertNotNull(show(main, "高峰 ゆう"));
        assertNotNull(show(main, "168cm"));
        assertNotNull(show(main, main.getString(R.string.performance_star_detail_ongoing_and_future_works_text)));
        assertNotNull(show(main, "春の調べ"));
        assertNotNull(show(main, "月影のワルツ"));
        assertNotNull(show(main, "出演者の声「星降る夜に」"));
        assertEquals(View.GONE, seeAll(main, main.getString(R.string.performance_star_detail_works_performed_so_far_text)).getVisibility());

        tap(show(main, "星降る夜に"));
        assertEquals("r104", awaitShown(main, PerformanceInformationFragment.class).requireArguments().getString("revueId"));
        main.onBackPressed();
        awaitShown(main, PerformanceStarDetailFragment.class);
        StarTab.await(() -> find(main, "高峰 ゆう") != null);
        tap(show(main, "出演者の声「星降る夜に」"));
        assertEquals("7", awaitShown(main, ReadingFragment.class).requireArguments().getString("ARG_READING_MATERIAL_ID"));
    }

    /** More than five works or readings: "see all" opens the finished list or the related readings with all of them. */
    @Test
    public void seeAllOpensEveryWorkOrReading() throws Exception {
        server.content().copyRevue("r104", "r301", "r302", "r303", "r304", "r305");
        server.content().copyReading(7, 31, 32, 33, 34);
        MainActivity main = PerformanceGroupListTopTest.openGroups();
        openStar(main);
        String past = main.getString(R.string.performance_star_detail_works_performed_so_far_text);
        tap(seeAll(main, past));
        PerformanceFinishedFragment finished = awaitShown(main, PerformanceFinishedFragment.class);
        assertEquals(past, finished.requireArguments().getString("title"));
        assertEquals(6, finished.requireArguments().getParcelableArray("list").length);

        main.onBackPressed();
        awaitShown(main, PerformanceStarDetailFragment.class);
        StarTab.await(() -> find(main, "高峰 ゆう") != null);
        tap(seeAll(main, main.getString(R.string.performance_star_detail_relevant_reports_text)));
        ReadingRelatedFragment related = awaitShown(main, ReadingRelatedFragment.class);
        assertEquals(6, related.requireArguments().getParcelableArray("ARG_READING_RELATED_MODELS").length);
    }

    /** A star no reading names: the detail shows (no image to wait for) without a readings section. */
    @Test
    public void starWithoutReadingsShowsItsWorks() throws Exception {
        MainActivity main = PerformanceGroupListTopTest.openGroups();
        tap(PerformanceGroupListTopTest.row(main, 4).findViewById(R.id.card_left));
        awaitShown(main, PerformanceStarDetailFragment.class);
        StarTab.await(() -> find(main, "宙月 そら") != null);
        assertNotNull(show(main, "銀河組曲"));
        assertNotNull(show(main, "月影のワルツ"));
        assertNull(show(main, main.getString(R.string.performance_star_detail_relevant_reports_text)));
    }

    @Test
    public void favouriteButtonAddsThenRemovesTheStar() throws Exception {
        String uid = StarTab.signIn(server, "user-0001");
        MainActivity main = PerformanceGroupListTopTest.openGroups();
        PerformanceStarDetailFragment star = openStar(main);
        ImageView button = star.requireView().findViewById(R.id.button_right_1);
        button.performClick();
        await(() -> shadowOf(button.getDrawable()).getCreatedFromResId() == R.drawable.ic_collection_filled);
        assertEquals("s006", server.content().collection(uid).get(0).key);
        assertEquals("star", server.content().collection(uid).get(0).type);

        button.performClick();
        await(() -> shadowOf(button.getDrawable()).getCreatedFromResId() == R.drawable.ic_collection);
        assertTrue(server.content().collection(uid).isEmpty());
    }
}
