package web;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.popinfo.PopinfoDialogs;
import jp.quavalor.popinfo.sdk.baseui.PopinfoBaseSegment;

/**
 * The segment form stays in the web view (it posts to the server itself); other schemes go to
 * the app that handles them, and a failed page load shows the web view error (dialog 13).
 */
public class SegmentWebViewClient extends WebViewClient {
    public final PopinfoBaseSegment segment;

    public SegmentWebViewClient(PopinfoBaseSegment segment) {
        this.segment = segment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
            return false;
        }
        try {
            segment.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
        }
        return true;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (request.isForMainFrame()) {
            PopinfoDialogs.showDialogByType(segment, 13);
        }
    }
}
