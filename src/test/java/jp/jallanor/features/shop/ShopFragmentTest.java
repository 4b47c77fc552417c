package jp.jallanor.features.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.features.Screens;
import jp.jallanor.features.account.AccountActivity;
import jp.jallanor.features.main.MainActivity;
import jp.jallanor.utils.SharedPreferences;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The shop tab: the web shop; links leave for the browser after one confirm. */
@RunWith(RobolectricTestRunner.class)
public class ShopFragmentTest {
    private MainActivity main;
    private ShopFragment shop;
    private WebView web;

    @BeforeClass
    public static void servers() throws Exception {
        StubServer.start().reset();
    }

    @Before
    public void openShopTab() throws Exception {
        Screens.resetAppState();
        Screens.previousStart(null);
        main = Screens.mainFromLauncher().get();
        shop = (ShopFragment) Screens.tab(main, R.id.shop_navigation);
        web = shop.requireView().findViewById(R.id.web_view);
    }

    @Test
    public void shopPageLoadsAndLinksAskOnceBeforeTheBrowser() throws Exception {
        assertEquals("https://shop.example/shop/default.aspx", shadowOf(web).getLastLoadedUrl());
        View progress = shop.requireView().findViewById(R.id.web_view_progress);
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://shop.example/shop/default.aspx");
        assertEquals(View.GONE, progress.getVisibility());

        assertTrue(Screens.navigate(web, "https://goods.example/item/1"));
        AlertDialog confirm = Screens.dialog(main);
        assertEquals(main.getString(R.string.goto_browser_title), Screens.title(confirm));
        assertNull(Screens.startedSoon());
        Screens.pressPositive(confirm);
        assertEquals("https://goods.example/item/1", Screens.next().getDataString());
        assertTrue(new SharedPreferences(main).getShopConfirmFlag());

        // Accepted once: later links go straight to the browser.
        assertTrue(Screens.navigate(web, "https://goods.example/item/2"));
        assertEquals("https://goods.example/item/2", Screens.next().getDataString());
    }

    @Test
    public void cancelledConfirmStaysAndAsksAgain() throws Exception {
        Screens.navigate(web, "https://goods.example/item/1");
        Screens.press(Screens.dialog(main), AlertDialog.BUTTON_NEGATIVE);
        assertNull(Screens.startedSoon());
        assertFalse(new SharedPreferences(main).getShopConfirmFlag());
        Screens.navigate(web, "https://goods.example/item/1");
        assertTrue(Screens.dialog(main).isShowing());
    }

    @Test
    public void toolbarOpensAccountOrReloadsAndBackLeavesTheApp() throws Exception {
        shop.requireView().findViewById(R.id.button_left).performClick();
        Intent account = Screens.next();
        assertEquals(AccountActivity.class.getName(), Screens.target(account));
        shop.requireView().findViewById(R.id.button_right_1).performClick();
        assertEquals(1, shadowOf(web).getReloadInvocations());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
