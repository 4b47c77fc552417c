/*
 * Shows the page named by the intent's "url" extra in a WebView, with the "title" extra in the
 * toolbar; the toolbar's left button finishes the activity. initViews turns on JavaScript, extends
 * the user agent and installs a client that hides the progress bar when loading finishes and sends
 * tapped links to the external browser. onResume then uses the stored title to pick an Adjust
 * event. Views come from a per-activity cache.
 */
package jp.jallanor.features.terms

import android.annotation.SuppressLint
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.google.android.material.progressindicator.LinearProgressIndicator
import jp.co.hankyu.kageki.JallanorRevuePocket.R
import jp.jallanor.base.BaseActivity
import jp.jallanor.utils.AdjustConstants
import jp.jallanor.utils.Utils
import jp.jallanor.views.CommonToolbar
import jp.co.hankyu.kageki.JallanorRevuePocket.R as AppR

class WebViewActivity : BaseActivity() {

    override val layoutResId: Int? = AppR.layout.activity_webview

    /**
     * Only non-null lookups are stored, so an id that is not found is searched again on every
     * call.
     */
    private val viewCache = mutableMapOf<Int, View?>()

    // Looks a view up once and keeps it for later calls
    @Suppress("UNCHECKED_CAST")
    private fun <T : View> getCachedView(id: Int): T {
        var v = viewCache[id]
        if (v == null) {
            v = findViewById(id)
            v?.let { viewCache[id] = it }
        }
        return v as T
    }

    /**
     * Kept in a field because onResume reads it after initViews has run.
     */
    private var title: String = ""

    @SuppressLint("SetJavaScriptEnabled")
    override fun initViews() {
        // A missing extra becomes an empty string instead of null.
        title = intent.getStringExtra("title") ?: ""
        val url = intent.getStringExtra("url") ?: ""

        getCachedView<CommonToolbar>(R.id.common_toolbar).onFinishMode(title)
        getCachedView<CommonToolbar>(R.id.common_toolbar).setButtonLeftOnClick {
            finish()
        }
        getCachedView<WebView>(R.id.web_view).isVerticalScrollBarEnabled = false
        // Shown before loading starts; onPageFinished hides it again.
        getCachedView<LinearProgressIndicator>(R.id.web_view_progress).visibility = View.VISIBLE
        getCachedView<WebView>(R.id.web_view).settings.javaScriptEnabled = true
        // Appends to the WebView's current user agent instead of replacing it.
        getCachedView<WebView>(R.id.web_view).settings.userAgentString =
            getCachedView<WebView>(R.id.web_view).settings.userAgentString + " JallanorRevuePocket/Android/1.2.2"
        getCachedView<WebView>(R.id.web_view).webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                try {
                    // This runs after every finished page, including later navigations inside the
                    // WebView.
                    getCachedView<LinearProgressIndicator>(R.id.web_view_progress).visibility = View.GONE
                } catch (ex: NullPointerException) {
                    ex.printStackTrace()
                }
            }

            // Links the user taps in the page are opened in the external browser
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                val hr = view?.hitTestResult
                // The browser is used only when the last hit test carries extra data, as a tapped
                // link does; any other navigation falls through to the default handling and stays
                // in the WebView.
                if (hr?.extra != null && request != null) {
                    request.url?.let {
                        Utils.startBrowser(this@WebViewActivity, it.toString())
                        return true
                    }
                }
                return super.shouldOverrideUrlLoading(view, request)
            }
        }
        getCachedView<WebView>(R.id.web_view).loadUrl(url)
    }

    override fun onResume() {
        super.onResume()
        // Matches the localized button titles, so only these two titles log an event, and the
        // event is logged again on each resume.
        when (title) {
            getString(AppR.string.using_terms_button_title) -> AdjustConstants.addAdjustEvent(
                this,
                "terms_of_service_screen",
                arrayOf(),
                "WebViewActivity",
                true
            )
            getString(AppR.string.using_policy_button_title) -> AdjustConstants.addAdjustEvent(
                this,
                "privacy_policy_screen",
                arrayOf(),
                "WebViewActivity",
                true
            )
        }
    }
}
