package jp.jallanor.features.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.features.Screens;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** The main screen: five bottom tabs, re-tap to a tab's first screen, the ticket hand-off, back. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private BottomNavigationView tabs;

    @BeforeClass
    public static void servers() throws Exception {
        StubServer.start().reset();
    }

    @Before
    public void openFromLauncher() throws Exception {
        Screens.resetAppState();
        Screens.previousStart(null);
        controller = Screens.mainFromLauncher();
        main = controller.get();
        tabs = main.findViewById(R.id.bottom_navigation);
    }

    private int tap(int tab) throws InterruptedException {
        Screens.tab(main, tab);
        return main.navController.getCurrentDestination().getId();
    }

    @Test
    public void eachTabOpensItsFirstScreen() throws Exception {
        assertEquals(R.id.nav_home, main.navController.getCurrentDestination().getId());
        assertEquals(R.id.nav_star, tap(R.id.star_navigation));
        assertEquals(R.id.nav_ticket, tap(R.id.ticket_navigation));
        assertEquals(R.id.nav_shop, tap(R.id.shop_navigation));
        assertEquals(R.id.nav_info, tap(R.id.info_navigation));
        assertEquals(R.id.nav_home, tap(R.id.home_navigation));
        assertEquals(R.id.home_navigation, tabs.getSelectedItemId());
    }

    @Test
    public void tappingTheShownTabAgainReturnsToItsFirstScreen() throws Exception {
        tap(R.id.star_navigation);
        Bundle args = new Bundle();
        args.putString("groupCategory", "flower");
        main.navController.navigate(R.id.action_nav_star_to_performanceStarList, args);
        Screens.settle();
        assertEquals(R.id.nav_performanceStarList, main.navController.getCurrentDestination().getId());
        assertEquals(R.id.nav_star, tap(R.id.star_navigation));

        tap(R.id.home_navigation);
        main.navController.navigate(R.id.collection_fragment);
        Screens.settle();
        assertEquals(R.id.nav_home, tap(R.id.home_navigation));
    }

    @Test
    public void needGotoTicketSelectsTheTicketTab() throws Exception {
        controller.newIntent(new Intent(main, MainActivity.class).putExtra("need_goto_ticket", true));
        Screens.settle();
        assertEquals(R.id.ticket_navigation, tabs.getSelectedItemId());
        assertEquals(R.id.nav_ticket, main.navController.getCurrentDestination().getId());
    }

    @Test
    public void backGoesToTheRegisteredHandler() throws Exception {
        boolean[] asked = new boolean[1];
        main.registerBackHandler(() -> asked[0] = true);
        main.onBackPressed();
        assertTrue(asked[0]);
        assertFalse(main.isFinishing());
        main.registerBackHandler(null);
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
