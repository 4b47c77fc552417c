/*
 * Shows an in-app message by building a vertical LinearLayout that holds one full-size WebView
 * each time a new intent arrives, then passing that WebView to the base class. When a link in the
 * message is tapped, onAction is called and handles that link.
 */
package jp.jallanor.in_app_message

import android.content.Intent
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout
import jp.quavalor.popinfo.sdk.baseui.PopinfoBaseInappMessageView
import jp.jallanor.utils.AdjustConstants
import jp.jallanor.utils.Utils
import app.core.PopinfoHelper

class PopinfoInAppMessageView : PopinfoBaseInappMessageView() {
    /**
     * The layout is built again on every new intent, so any earlier content view is replaced.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        var contentView = LinearLayout(this)
        contentView.orientation = LinearLayout.VERTICAL
        setContentView(contentView)

        var wv = WebView(this)
        contentView.addView(wv, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // Hands the message web view to the SDK base class
        setupWebView(wv)
    }

    // Opens a link from the message: the segment settings screen or an external browser
    override fun onAction(url: String?) {
        // Only this exact string opens segment settings. Any other value, including null, goes to
        // the browser branch.
        if (url == "jallanorRevuePocket://launch/userSegmentSettings") {
            PopinfoHelper.openSegmentView(this)
        } else {
            Utils.startBrowser(this, url?: "")
            // A null url is opened and logged as an empty string. The logged url is cut to its
            // first 100 characters.
            AdjustConstants.addAdjustEvent(this, "open_external_url", arrayOf(
                Pair("method", "in_app_message"),
                Pair("url", (url?: "").take(100))
            ))
        }
    }
}
