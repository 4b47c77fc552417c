package jp.jallanor.features.ticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.features.Screens;
import jp.jallanor.features.login.LoginWebViewActivity;
import jp.jallanor.features.main.MainActivity;
import jp.jallanor.repositories.DataRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** The ticket tab: the ticket site for a logged-in user, the login guidance otherwise. */
@RunWith(RobolectricTestRunner.class)
public class TicketFragmentTest {
    private static StubServer server;

    @Before
    public void reset() throws Exception {
        server = Screens.freshServer();
    }

    private static TicketFragment openTicketTab(MainActivity main) throws Exception {
        return (TicketFragment) Screens.tab(main, R.id.ticket_navigation);
    }

    @Test
    public void loggedInSeesTheTicketSiteAndReloadsIt() throws Exception {
        Screens.previousStart("user-0001");
        TicketFragment ticket = openTicketTab(Screens.mainFromLauncher().get());
        View root = ticket.requireView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.login_page).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.no_login_page).getVisibility());
        WebView web = root.findViewById(R.id.web_view);
        assertEquals(TicketFragment.TICKET_URL, shadowOf(web).getLastLoadedUrl());

        shadowOf(web).getWebViewClient().onPageStarted(web, "https://www.ticket.example/rt/seat.do", null);
        assertEquals(View.VISIBLE, root.findViewById(R.id.web_view_progress).getVisibility());
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://www.ticket.example/rt/seat.do");
        assertEquals(View.GONE, root.findViewById(R.id.web_view_progress).getVisibility());
        web.loadUrl("about:blank");
        root.findViewById(R.id.button_right_1).performClick();
        assertTrue(shadowOf(web).wasClearCacheCalled());
        assertEquals("https://www.ticket.example/rt/seat.do", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void pageErrorShowsRetryThatReloads() throws Exception {
        Screens.previousStart("user-0001");
        TicketFragment ticket = openTicketTab(Screens.mainFromLauncher().get());
        View root = ticket.requireView();
        WebView web = root.findViewById(R.id.web_view);
        WebResourceRequest request = new WebResourceRequest() {
            public android.net.Uri getUrl() { return android.net.Uri.parse(TicketFragment.TICKET_URL); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return new java.util.HashMap<>(); }
        };
        shadowOf(web).getWebViewClient().onReceivedError(web, request, new WebResourceError() {
            public int getErrorCode() { return -2; }
            public CharSequence getDescription() { return "host lookup"; }
        });
        assertEquals(View.VISIBLE, root.findViewById(R.id.error_page).getVisibility());
        root.findViewById(R.id.error_retry_button).performClick();
        Screens.settle();
        assertEquals(1, shadowOf(web).getReloadInvocations());
    }

    @Test
    public void loggedOutIsOfferedLoginOrTheBrowser() throws Exception {
        Screens.previousStart(null);
        View root = openTicketTab(Screens.mainFromLauncher().get()).requireView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.no_login_page).getVisibility());
        root.findViewById(R.id.login_button).performClick();
        assertEquals(LoginWebViewActivity.class.getName(), Screens.target(Screens.next()));
        root.findViewById(R.id.no_login_button).performClick();
        Intent browser = Screens.next();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(TicketFragment.TICKET_URL, browser.getDataString());
    }

    @Test
    public void ticketNoticeOpensItsPageOnTheTicketTab() throws Exception {
        Screens.previousStart("user-0001");
        ActivityController<MainActivity> controller = Screens.mainFromLauncher();
        DataRepository.lastSelectedId = "https://www.ticket.example/rt/notice.do?id=7";
        controller.newIntent(new Intent(controller.get(), MainActivity.class).putExtra("need_goto_ticket", true));
        Screens.settle();
        WebView web = Screens.shown(controller.get()).requireView().findViewById(R.id.web_view);
        assertEquals("https://www.ticket.example/rt/notice.do?id=7", shadowOf(web).getLastLoadedUrl());
        assertEquals("", DataRepository.lastSelectedId);
    }
}
