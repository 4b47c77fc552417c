package jp.quavalor.popinfo.sdk.baseui;

import static jp.quavalor.popinfo.sdk.PushTestApp.app;
import static jp.quavalor.popinfo.sdk.PushTestApp.openMessageList;
import static jp.quavalor.popinfo.sdk.PushTestApp.openNext;
import static jp.quavalor.popinfo.sdk.PushTestApp.startRegistered;
import static jp.quavalor.popinfo.sdk.PushTestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import app.popinfo.PrefsStore;
import com.google.gson.JsonObject;
import jp.quavalor.popinfo.sdk.PopinfoList;
import jp.quavalor.popinfo.sdk.PopinfoSegment;
import jp.quavalor.popinfo.sdk.R$id;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import stubserver.StubServer;

/** The SDK's settings screen, opened from the message list: toggles, segment settings, about-token dialog. */
@RunWith(RobolectricTestRunner.class)
public class PopinfoBaseSettingsTest {
    @Before
    public void reset() throws Exception {
        StubServer.start().reset();
    }

    private static PopinfoBaseSettings openSettings() throws Exception {
        PopinfoList list = openMessageList(startRegistered());
        list.findViewById(R$id.popinfo_imgbtn_settings).performClick();
        return (PopinfoBaseSettings) openNext();
    }

    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = findEditText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void pushToggleSavesAndUpdatesTheServer() throws Exception {
        PopinfoBaseSettings settings = openSettings();
        CompoundButton push = settings.findViewByName("popinfo_enabled_check");
        assertTrue(push.isChecked());
        settings.findViewByName("popinfo_enabled_check_layout").performClick();
        waitFor("push off saved", () -> !PrefsStore.getBoolean2(app(), "popinfo_enabled"));
        JsonObject sent = StubServer.start().push().device(PrefsStore.getPopinfoId(app())).settings;
        assertFalse(sent.get("push_enabled").getAsBoolean());
        assertFalse(push.isChecked());

        settings.findViewByName("popinfo_popup_enabled_layout").performClick();
        assertFalse(PrefsStore.getBoolean2(app(), "popinfo_popup_enabled"));
    }

    @Test
    public void segmentSettingsLoadTheServersForm() throws Exception {
        PopinfoBaseSettings settings = openSettings();
        settings.findViewByName("popinfo_segment_settings_text_layout").performClick();
        PopinfoSegment segment = (PopinfoSegment) openNext();
        WebView form = segment.findViewById(R$id.webview_segment);
        waitFor("segment form", () -> shadowOf(form).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(form).getLastLoadDataWithBaseURL().data.contains("<form"));
    }

    @Test
    public void aboutTokenShowsThePopinfoId() throws Exception {
        PopinfoBaseSettings settings = openSettings();
        settings.findViewByName("popinfo_about_token_layout").performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        EditText token = findEditText(dialog.getWindow().getDecorView());
        assertEquals(PrefsStore.getPopinfoId(app()), token.getText().toString());
    }
}
