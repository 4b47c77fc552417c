package jp.jallanor.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;

import com.google.firebase.messaging.RemoteMessage;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.features.Screens;
import jp.jallanor.features.account.AccountSteps;
import jp.jallanor.features.info.news.detail.NewsDetailActivity;
import jp.jallanor.features.notification.NoticeReceiveActivity;
import jp.jallanor.features.reading.ReadingFragment;
import jp.jallanor.features.splash.SplashActivity;
import jp.jallanor.models.NewsResponseModel;
import notice.ui.NoticeDetailFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.Host;
import stubserver.StubServer;

/**
 * The push path: FirebaseCloudMessagingService gets a message, posts its notification, and
 * a tap on it runs NoticeOpenActivity, which routes to the notice (the token job: FirebaseCloudMessagingServiceTest).
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeOpenActivityTest {
    private static StubServer server;

    @Before
    public void reset() throws Exception {
        AccountSteps.closeScreens();
        server = Screens.freshServer();
    }

    @After
    public void close() {
        AccountSteps.closeScreens();
    }

    private static RemoteMessage message(String category, String linkUrl, String id, String text) {
        RemoteMessage.Builder builder = new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("category", category).addData("link_url", linkUrl);
        if (id != null) {
            builder.addData("id", id);
        }
        if (text != null) {
            builder.addData("message", Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8)));
        }
        return builder.build();
    }

    /** FCM hands the app's messaging service the message; returns the notification it posted. */
    private static Notification deliver(RemoteMessage message) {
        Robolectric.buildService(FirebaseCloudMessagingService.class).create().get().onMessageReceived(message);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        return posted.get(posted.size() - 1);
    }

    /** The user taps the notification: the device starts what its content intent holds. */
    private static Intent tap(Notification notification) throws Exception {
        AccountSteps.open(shadowOf(notification.contentIntent).getSavedIntent());
        return Screens.next();
    }

    private static Fragment shown(NoticeReceiveActivity receive) {
        return receive.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
    }

    /** Cold start: the tap runs the app's start, and the home screen then opens the notice (a reading). */
    @Test
    public void readingNoticeOnColdStartOpensAfterTheStart() throws Exception {
        AccountSteps.onboarded();
        Notification notification = deliver(message("reading", "reading/4", "1002", "見どころを紹介します"));
        assertEquals("jallanor", notification.getChannelId());
        assertEquals("【記事】", notification.extras.getString(NotificationCompat.EXTRA_TITLE));
        assertEquals("見どころを紹介します", notification.extras.getCharSequence(NotificationCompat.EXTRA_TEXT).toString());

        assertEquals(SplashActivity.class.getName(), Screens.target(tap(notification)));
        AccountSteps.main();
        NoticeReceiveActivity receive = (NoticeReceiveActivity) AccountSteps.open(Screens.next());
        Host.settle(5);
        assertTrue(shown(receive) instanceof ReadingFragment);
        assertEquals("4", shown(receive).requireArguments().getString("ARG_READING_MATERIAL_ID"));
    }

    /** Warm start: the tap opens the ticket notice's detail from the push SDK's store over the running app. */
    @Test
    public void ticketNoticeWhileRunningOpensItsDetail() throws Exception {
        AccountSteps.signedInEarlier(server, "user-0001", 1);
        AccountSteps.main();
        server.push().sendMessage("1003", "ticket", "【チケット】一般前売のご案内", "text/plain",
                "一般前売を開始しました。", "https://www.theater.example/ticket/r101", 0);
        Notification notification = deliver(message("ticket", "https://www.theater.example/ticket/r101", "1003", "一般前売"));

        Intent next = tap(notification);
        assertEquals(NoticeReceiveActivity.class.getName(), Screens.target(next));
        NoticeReceiveActivity receive = (NoticeReceiveActivity) AccountSteps.open(next);
        assertTrue(Screens.await(() -> shown(receive) instanceof NoticeDetailFragment));
        assertEquals("【チケット】一般前売のご案内",
                ((TextView) shown(receive).requireView().findViewById(R.id.title)).getText().toString());
        shown(receive).requireView().findViewById(R.id.button_left).performClick();
        assertTrue(receive.isFinishing());
    }

    /** Warm start with a news notice: its page opens in the news detail. */
    @Test
    public void newsNoticeWhileRunningOpensNewsDetail() throws Exception {
        AccountSteps.onboarded();
        AccountSteps.main();
        Notification notification = deliver(message("news", "https://www.theater.example/news/2", "1001", "公演中止日"));
        NoticeReceiveActivity receive = (NoticeReceiveActivity) AccountSteps.open(tap(notification));
        Intent news = Screens.next();
        assertEquals(NewsDetailActivity.class.getName(), Screens.target(news));
        assertEquals("https://www.theater.example/news/2",
                ((NewsResponseModel.News) news.getSerializableExtra("PARAM_DATA")).getUrl());
        assertTrue(receive.isFinishing());
    }

    /** A message without text still posts its notification; one without an id still opens the app. */
    @Test
    public void messageWithoutTextOrIdStillWorks() throws Exception {
        AccountSteps.onboarded();
        Notification notification = deliver(message("news", "https://www.theater.example/news/2", null, null));
        assertEquals("", notification.extras.getCharSequence(NotificationCompat.EXTRA_TEXT).toString());
        assertEquals(SplashActivity.class.getName(), Screens.target(tap(notification)));
    }
}
