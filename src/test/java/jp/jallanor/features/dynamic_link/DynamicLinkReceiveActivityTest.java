package jp.jallanor.features.dynamic_link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.features.Screens;
import jp.jallanor.features.home.HomeFragment;
import jp.jallanor.features.info.news.detail.NewsDetailActivity;
import jp.jallanor.features.main.MainActivity;
import jp.jallanor.features.reading.ReadingFragment;
import jp.jallanor.features.splash.SplashActivity;
import jp.jallanor.models.NewsResponseModel;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** Shared links: a link opens its reading or news, whether the app runs or not. */
@RunWith(RobolectricTestRunner.class)
public class DynamicLinkReceiveActivityTest {
    private static final String READING_4 = "https://app.example/info?content_type=reading&content_id=4";

    @BeforeClass
    public static void servers() throws Exception {
        StubServer.start().reset();
    }

    @Before
    public void reset() throws Exception {
        Screens.resetAppState();
        Screens.previousStart(null);
    }

    /** The link's VIEW intent as the system hands it to the app (the manifest's links.theater.example filter). */
    private static Intent link(String deepLink) {
        Uri uri = Uri.parse("https://links.theater.example/?link=" + Uri.encode(deepLink) + "&apn=com.example.theaterapp");
        return new Intent(Intent.ACTION_VIEW, uri).setClassName("jp.co.hankyu.kageki.JallanorRevuePocket",
                DynamicLinkReceiveActivity.class.getName());
    }

    private static DynamicLinkReceiveActivity receive(Intent link) {
        return Robolectric.buildActivity(DynamicLinkReceiveActivity.class, link).setup().get();
    }

    /** The link screen that opened; its reading screen shows this title. */
    private static DynamicLinkActivity assertReadingOpens(Intent next, String title) throws Exception {
        assertEquals(DynamicLinkActivity.class.getName(), Screens.target(next));
        DynamicLinkActivity screen = (DynamicLinkActivity) Screens.open(next);
        ReadingFragment reading = Screens.fragment(screen, ReadingFragment.class);
        assertNotNull(reading);
        assertTrue(Screens.await(() -> Screens.shows(reading.requireView(), title)));
        return screen;
    }

    @Test
    public void linkWhileTheAppRunsOpensTheReading() throws Exception {
        Screens.mainFromLauncher();
        DynamicLinkReceiveActivity receiver = receive(link(READING_4));
        DynamicLinkActivity screen = assertReadingOpens(Screens.next(), "「春の調べ」の見どころ");
        assertTrue(receiver.isFinishing());
        // Up navigation has its controller; back closes the link screen.
        assertFalse(screen.onSupportNavigateUp());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void linkWithNoAppRunningOpensAfterTheStart() throws Exception {
        receive(link(READING_4));
        assertEquals(SplashActivity.class.getName(), Screens.target(Screens.next()));
        Screens.mainFromLauncher();
        assertReadingOpens(Screens.next(), "「春の調べ」の見どころ");
    }

    @Test
    public void newsLinkOpensTheNewsPage() throws Exception {
        Screens.mainFromLauncher();
        receive(link("https://app.example/info?content_type=news&content_url=https://www.revue.example/news/7"));
        Intent next = Screens.next();
        DynamicLinkActivity screen = (DynamicLinkActivity) Screens.open(next);
        Intent news = Screens.next();
        assertEquals(NewsDetailActivity.class.getName(), Screens.target(news));
        assertEquals("https://www.revue.example/news/7", ((NewsResponseModel.News) news.getSerializableExtra("PARAM_DATA")).getUrl());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void sharedReadingLinkComesBackToTheSameReading() throws Exception {
        ActivityController<MainActivity> controller = Screens.mainFromLauncher();
        MainActivity main = controller.get();
        Screens.fragment(main, HomeFragment.class).openReading("4");
        Screens.settle();
        ReadingFragment reading = Screens.fragment(main, ReadingFragment.class);
        assertTrue(Screens.await(() -> Screens.shows(reading.requireView(), "「春の調べ」の見どころ")));
        reading.requireView().findViewById(R.id.button_share).performClick();
        Intent chooser = Screens.next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        String shared = text.substring(text.indexOf('\n') + 1);
        assertTrue(shared, shared.startsWith("https://links.theater.example/"));
        // The share sheet covers the app, as the link's opening later does.
        controller.pause().stop();

        receive(new Intent(Intent.ACTION_VIEW, Uri.parse(shared)).setClassName(main, DynamicLinkReceiveActivity.class.getName()));
        assertReadingOpens(Screens.next(), "「春の調べ」の見どころ");
    }
}
