package jp.jallanor.features.info.news.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import androidx.appcompat.app.AlertDialog;
import java.util.List;
import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.features.Screens;
import jp.jallanor.features.info.InfoTab;
import jp.jallanor.features.info.news.InfoNewsListTopFragment;
import jp.jallanor.features.main.MainActivity;
import jp.jallanor.features.performance_star.StarTab;
import jp.jallanor.models.NewsResponseModel;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;
import start.Host;
import stubserver.ContentApi;
import stubserver.StubServer;

/** News detail: the news page in the web view, its buttons, share and the collection toggle. */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailActivityTest {
    private static final String NEWS_5 = "https://news-portal.example/app/news/5";
    private StubServer server;

    @Before
    public void server() throws Exception {
        server = InfoTab.fresh();
    }

    /** Launcher -> info tab -> the news row with this title. */
    private static NewsDetailActivity open(String title) throws Exception {
        MainActivity main = InfoTab.openInfo();
        InfoTab.tapRow(InfoTab.await(main, InfoNewsListTopFragment.class).requireView().findViewById(R.id.recycler_view), title);
        return (NewsDetailActivity) InfoTab.next(NewsDetailActivity.class.getName());
    }

    private static boolean tapLink(WebView page, String url) {
        shadowOf(page).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, url));
        return Screens.navigate(page, url);
    }

    @Test
    public void showsTheNewsPageAndItsButtonsWork() throws Exception {
        NewsDetailActivity detail = open("新商品「春の調べ」公演グッズ発売");
        WebView page = detail.findViewById(R.id.web_view);
        assertEquals(NEWS_5, shadowOf(page).getLastLoadedUrl());

        tapLink(page, "https://theater.example/app/news/2");
        assertEquals("https://theater.example/app/news/2", shadowOf(page).getLastLoadedUrl());
        shadowOf(page).pushEntryToHistory(NEWS_5);
        shadowOf(page).pushEntryToHistory("https://theater.example/app/news/2");
        detail.findViewById(R.id.button_back).performClick();
        assertEquals(NEWS_5, page.getOriginalUrl());
        detail.findViewById(R.id.button_forward).performClick();
        assertEquals("https://theater.example/app/news/2", page.getOriginalUrl());

        detail.findViewById(R.id.button_share).performClick();
        Intent chooser = Host.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("新商品「春の調べ」公演グッズ発売\n" + NEWS_5, share.getStringExtra(Intent.EXTRA_TEXT));

        detail.findViewById(R.id.button_exit).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void collectionToggleAddsThenRemovesTheNewsOnTheServer() throws Exception {
        String uid = StarTab.signIn(server, "user-0001");
        NewsDetailActivity detail = open("新商品「春の調べ」公演グッズ発売");
        detail.findViewById(R.id.button_collection).performClick();
        StarTab.await(() -> server.content().collection(uid).size() == 1);
        ContentApi.Collected collected = server.content().collection(uid).get(0);
        assertEquals(NEWS_5, collected.key);
        Host.settle(100);
        StarTab.await(() -> Boolean.TRUE.equals(detail.getViewModel().isCollected().getValue()));

        detail.findViewById(R.id.button_collection).performClick();
        StarTab.await(() -> server.content().collection(uid).isEmpty());
        StarTab.await(() -> Boolean.FALSE.equals(detail.getViewModel().isCollected().getValue()));
    }

    @Test
    public void collectionTapLoggedOutAsksToLogIn() throws Exception {
        NewsDetailActivity detail = open("新商品「春の調べ」公演グッズ発売");
        detail.findViewById(R.id.button_collection).performClick();
        AlertDialog dialog = Screens.dialog(detail);
        assertEquals(detail.getString(R.string.goto_login_title), Screens.title(dialog));
    }

    @Test
    public void collectionTapWithAnUnknownDeviceLogsOutAndSaysSo() throws Exception {
        String uid = StarTab.signIn(server, "user-0001");
        NewsDetailActivity detail = open("新商品「春の調べ」公演グッズ発売");
        server.reset();
        detail.findViewById(R.id.button_collection).performClick();
        AlertDialog dialog = Screens.dialog(detail);
        assertEquals(detail.getString(R.string.collection_401_message), Screens.message(dialog));
        assertTrue(server.content().collection(uid).isEmpty());
        assertFalse(jp.jallanor.repositories.ApiRepository.INSTANCE.isLoggedIn());
    }

    @Test
    public void linksOffTheNewsHostsOpenTheBrowser() throws Exception {
        NewsDetailActivity detail = open("新商品「春の調べ」公演グッズ発売");
        WebView page = detail.findViewById(R.id.web_view);
        assertTrue(tapLink(page, "https://shop.theater.example/r101"));
        Intent browser = Host.nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://shop.theater.example/r101", browser.getDataString());
        assertEquals(NEWS_5, shadowOf(page).getLastLoadedUrl());

        // A load the page starts itself (no link under the finger) stays in the web view.
        shadowOf(page).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.UNKNOWN_TYPE, null));
        assertFalse(Screens.navigate(page, "https://ads.example/frame"));
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void aNewsOffTheNewsHostsOpensInTheBrowserAtOnce() throws Exception {
        NewsDetailActivity detail = open("システムメンテナンスのお知らせ");
        Intent browser = Host.nextStarted();
        assertNotNull(browser);
        assertEquals("https://www.theater.example/news/1", browser.getDataString());
        assertNull(shadowOf((WebView) detail.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    /** A news handed over without its title (as a link or notice gives it) is looked up by its URL before sharing. */
    @Test
    public void shareLooksUpANewsWithoutTitleFirst() throws Exception {
        NewsDetailActivity detail = share(NEWS_5);
        Intent chooser = Host.nextStarted();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("新商品「春の調べ」公演グッズ発売\n" + NEWS_5, share.getStringExtra(Intent.EXTRA_TEXT));

        detail = share("https://news-portal.example/app/news/99");
        assertEquals(detail.getString(R.string.webView_load_error_message), Screens.message(Screens.dialog(detail)));
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    private static NewsDetailActivity share(String url) throws Exception {
        NewsResponseModel.News link = new NewsResponseModel.News(0, "", "", List.of(), List.of(), url);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class).putExtra("PARAM_DATA", link);
        NewsDetailActivity detail = (NewsDetailActivity) Host.open(intent);
        detail.findViewById(R.id.button_share).performClick();
        return detail;
    }
}
