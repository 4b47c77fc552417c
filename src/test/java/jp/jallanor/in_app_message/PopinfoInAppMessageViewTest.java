package jp.jallanor.in_app_message;

import static jp.quavalor.popinfo.sdk.PushTestApp.openNext;
import static jp.quavalor.popinfo.sdk.PushTestApp.startRegistered;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.features.notification.NotificationActivity;
import jp.quavalor.popinfo.sdk.baseui.PopinfoBaseSettings;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.Host;
import stubserver.StubServer;

/** An event the app tracks matches a synced in-app condition; the server's _matched answer opens the app's in-app view. */
@RunWith(RobolectricTestRunner.class)
public class PopinfoInAppMessageViewTest {
    @Before
    public void reset() throws Exception {
        StubServer.start().reset();
        // condition 11 fires when the notification screen opens (the app tracks "notice_screen")
        StubServer.start().push().setConditionEvents("11", "notice_screen");
    }

    private static WebView openInAppMessage() throws Exception {
        Activity main = startRegistered();
        main.findViewById(R.id.home_toolbar_icons).findViewById(R.id.button_right_2).performClick();
        assertEquals(NotificationActivity.class, openNext().getClass());
        Activity inApp = openNext();
        assertEquals(PopinfoInAppMessageView.class, inApp.getClass());
        return findWebView(inApp.findViewById(android.R.id.content));
    }

    private static WebView findWebView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof WebView) {
                return (WebView) group.getChildAt(i);
            }
            WebView inside = group.getChildAt(i) instanceof ViewGroup ? findWebView((ViewGroup) group.getChildAt(i)) : null;
            if (inside != null) {
                return inside;
            }
        }
        return null;
    }

    @Test
    public void trackedEventShowsTheMatchedMessage() throws Exception {
        WebView page = openInAppMessage();
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Thank you for your purchase."));
    }

    @Test
    public void linksCloseOpenSettingsAndOpenTheBrowser() throws Exception {
        WebView page = openInAppMessage();
        Activity inApp = (Activity) page.getContext();
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "inappmsg://setting?button_id=3");
        assertEquals(PopinfoBaseSettings.class.getName(), Host.nextStarted().getComponent().getClassName());
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "inappmsg://action?button_id=2&url=https%3A%2F%2Fwww.theater.example%2F");
        Intent browser = Host.nextStarted();
        assertEquals("https://www.theater.example/", browser.getDataString());
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "inappmsg://close?button_id=1");
        assertTrue(inApp.isFinishing());
    }
}
