/*
 * Shows a server-fetched segment form in a WebView: onCreate sets the layout and starts an
 * IdFetchTask whose callback shows dialog type 13 on a null result or loads the HTML. The base URL
 * for that HTML comes from a template run through PopinfoHelper.replaceDomain and then filled with
 * the stored popinfo id, so relative references in the form resolve under that id's path.
 */
package jp.quavalor.popinfo.sdk;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import jp.quavalor.popinfo.sdk.PopinfoCallback;

import jp.quavalor.popinfo.sdk.baseui.PopinfoBaseSegment;

import app.core.PopinfoHelper;

import web.SegmentWebViewClient;

import app.popinfo.PopinfoDialogs;
import app.popinfo.PrefsStore;

import app.popinfo2.IdFetchTask;

public final class PopinfoSegment extends PopinfoBaseSegment {
    /**
     * A compile-time constant, so any class that uses it compiles the 0 in and must be rebuilt if
     * the value changes.
     */
    public static final int DEFAULT_FLAGS = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before the task starts so the callback can find webview_segment in this layout.
        setContentView(R$layout.popinfo_segment);

        // Receives the segment form HTML; null means it could not be fetched
        PopinfoCallback callback = new PopinfoCallback() {
            @Override
            public void onResult(Object obj) {
                // A result that is neither a String nor null would throw ClassCastException here.
                String html = (String) obj;
                if (html == null) {
                    PopinfoDialogs.showDialogByType(PopinfoSegment.this, 13);
                    return;
                }

                // WebViewへレンダリング
                WebView webview = (WebView) findViewById(R$id.webview_segment);
                webview.getSettings().setJavaScriptEnabled(true);
                webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

                webview.setWebViewClient(new SegmentWebViewClient(PopinfoSegment.this));

                String baseUrl = "https://users.notify.example/api/3.0/users/segment_form/android/%s/";
                webview.loadDataWithBaseURL(String.format(PopinfoHelper.replaceDomain(PopinfoSegment.this, baseUrl),
                                PrefsStore.getPopinfoId(PopinfoSegment.this)),
                        html, "text/html", "UTF-8", null);
            }
        };

        (new IdFetchTask(callback, this)).execute();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
