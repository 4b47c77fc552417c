package jp.jallanor.features.performance_star.performance.detail;

import static jp.jallanor.features.performance_star.StarTab.await;
import static jp.jallanor.features.performance_star.StarTab.awaitShown;
import static jp.jallanor.features.performance_star.StarTab.find;
import static jp.jallanor.features.performance_star.StarTab.tap;
import static jp.jallanor.features.performance_star.performance.detail.PerformanceInformationTest.openRevue;
import static jp.jallanor.features.performance_star.performance.detail.PerformanceInformationTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ImageView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import java.util.List;
import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.features.image.ImageViewerActivity;
import jp.jallanor.features.info.news.detail.NewsDetailActivity;
import jp.jallanor.features.main.MainActivity;
import jp.jallanor.features.performance_star.StarTab;
import jp.jallanor.features.reading.ReadingFragment;
import jp.jallanor.features.reading.related.ReadingRelatedFragment;
import jp.jallanor.features.ticket.TicketFragment;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import start.Host;
import stubserver.ContentApi;
import stubserver.StubServer;

/** What the rows and buttons of the revue detail open or change. */
@RunWith(RobolectricTestRunner.class)
public class PerformanceInformationActionsTest {
    private StubServer server;

    @Before
    public void server() throws Exception {
        server = StarTab.freshServer();
    }

    private static int collectionIcon(MainActivity main) {
        return shadowOf(((ImageView) main.findViewById(R.id.button_right_1)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void collectionButtonAddsThenRemovesTheRevue() throws Exception {
        String uid = StarTab.signIn(server, "user-0001");
        MainActivity main = openRevue("春の調べ");
        assertEquals(R.drawable.ic_collection, collectionIcon(main));

        main.findViewById(R.id.button_right_1).performClick();
        await(() -> collectionIcon(main) == R.drawable.ic_collection_filled);
        List<ContentApi.Collected> collected = server.content().collection(uid);
        assertEquals(1, collected.size());
        assertEquals("revue", collected.get(0).type);
        assertEquals("r101", collected.get(0).key);

        main.findViewById(R.id.button_right_1).performClick();
        await(() -> collectionIcon(main) == R.drawable.ic_collection);
        assertTrue(server.content().collection(uid).isEmpty());
    }

    /** The state shown comes from the collection list the start fetched. */
    @Test
    public void aCollectedRevueShowsCollected() throws Exception {
        String uid = StarTab.signIn(server, "user-0001");
        server.content().collect(uid, "revue", "r101");
        MainActivity main = openRevue("春の調べ");
        assertEquals(R.drawable.ic_collection_filled, collectionIcon(main));
    }

    /** Adding what another device added meanwhile: the server answers "duplicated", which is reported. */
    @Test
    public void addingARevueCollectedElsewhereReportsIt() throws Exception {
        String uid = StarTab.signIn(server, "user-0001");
        MainActivity main = openRevue("春の調べ");
        server.content().collect(uid, "revue", "r101");
        main.findViewById(R.id.button_right_1).performClick();
        StarTab.dialog(main.getString(R.string.get_collection_result_duplicated_title));
        assertEquals(R.drawable.ic_collection_filled, collectionIcon(main));
        assertEquals(1, server.content().collection(uid).size());
    }

    @Test
    public void collectionButtonSignedOutAsksToLogIn() throws Exception {
        MainActivity main = openRevue("春の調べ");
        main.findViewById(R.id.button_right_1).performClick();
        StarTab.dialog(main.getString(R.string.goto_login_title));
        assertEquals(R.drawable.ic_collection, collectionIcon(main));
    }

    @Test
    public void ticketRowAsksThenShowsTheTicketTab() throws Exception {
        MainActivity main = openRevue("春の調べ");
        tap(main.findViewById(R.id.performance_ticket));
        StarTab.dialog(main.getString(R.string.goto_ticket_dialog_title)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitShown(main, TicketFragment.class);
        assertEquals(R.id.ticket_navigation, ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).getSelectedItemId());
    }

    /** Reading row, a related reading and "see all" open the reading screens in the tab. */
    @Test
    @Config(qualifiers = "h1600dp")
    public void readingRowsOpenTheReadingScreens() throws Exception {
        server.content().copyReading(8, 21, 22, 23);
        MainActivity main = openRevue("春の調べ");
        tap(main.findViewById(R.id.performance_reading));
        assertEquals("4", awaitShown(main, ReadingFragment.class).requireArguments().getString("ARG_READING_MATERIAL_ID"));
        main.onBackPressed();
        awaitShown(main, PerformanceInformationFragment.class);
        await(() -> find(main, "「春の調べ」人物相関図") != null);

        tap(find(page(main, PerformanceInformationTabPerformanceView.class), "「春の調べ」人物相関図"));
        assertEquals("11", awaitShown(main, ReadingFragment.class).requireArguments().getString("ARG_READING_MATERIAL_ID"));
        main.onBackPressed();
        awaitShown(main, PerformanceInformationFragment.class);
        await(() -> page(main, PerformanceInformationTabPerformanceView.class) != null);

        tap(page(main, PerformanceInformationTabPerformanceView.class).findViewById(R.id.show_all));
        ReadingRelatedFragment related = awaitShown(main, ReadingRelatedFragment.class);
        assertEquals(6, related.requireArguments().getParcelableArray("ARG_READING_RELATED_MODELS").length);
    }

    /** Staff image, news rows, product rows and the ticket link open the image viewer, the news detail or the browser. */
    @Test
    @Config(qualifiers = "h1600dp")
    public void staffNewsProductAndLinkRowsOpenTheirScreens() throws Exception {
        MainActivity main = openRevue("春の調べ");
        tap(page(main, PerformanceInformationTabWorkerView.class).findViewById(R.id.image_worker));
        Intent image = Host.nextStarted();
        assertEquals(ImageViewerActivity.class.getName(), image.getComponent().getClassName());

        tap(find(page(main, PerformanceInformationTabNewsView.class), "花組「春の調べ」公演中止日のお知らせ"));
        assertEquals(NewsDetailActivity.class.getName(), Host.nextStarted().getComponent().getClassName());

        tap(find(main, "公演DVD"));
        Intent product = Host.nextStarted();
        assertEquals(Intent.ACTION_VIEW, product.getAction());
        assertEquals("https://shop.theater.example/r101", product.getDataString());

        tap(find(main.findViewById(R.id.performer_list), "Tickets"));
        assertEquals("https://www.theater.example/tickets/r101", Host.nextStarted().getDataString());
    }
}
