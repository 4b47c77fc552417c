/*
 * Drives the news-detail WebView for NewsDetailActivity. Tapped links under the two news prefixes
 * stay inside the WebView, and other tapped links open in an external browser and are logged as an
 * analytics event. Loading a news link shows the progress indicator, and onPageFinished hides it
 * again. Both paths show the floating button only when history allows going back or forward, and
 * enable each arrow from canGoBack and canGoForward. The views are looked up by id on every
 * callback.
 */
package news.detail.web

import android.view.View
import android.webkit.HttpAuthHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import androidx.cardview.widget.CardView
import com.google.android.material.progressindicator.LinearProgressIndicator
import jp.co.hankyu.kageki.JallanorRevuePocket.R
import jp.jallanor.features.info.news.detail.NewsDetailActivity
import jp.jallanor.utils.AdjustConstants
import jp.jallanor.utils.Utils

class NewsDetailWebViewClient(val newsActivity: NewsDetailActivity) :
    WebViewClient() {
    override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
        // History updates are forwarded only when the hit-test result carries extra data, the same
        // test shouldOverrideUrlLoading uses to detect link taps.
        if (view?.hitTestResult?.extra != null) {
            super.doUpdateVisitedHistory(view, url, isReload)
        }
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)

        // The !! casts throw NullPointerException if a view id is missing from the activity's
        // layout; it is caught and printed so the page-load callback still completes.
        try {
            (newsActivity.findViewById<View>(R.id.web_view_progress)!! as LinearProgressIndicator).visibility =
                View.GONE
            val levitationButton = newsActivity.findViewById<View>(R.id.levitation_button)!! as CardView
            levitationButton.visibility = if (view?.canGoBack() == true || view?.canGoForward() == true) View.VISIBLE else View.GONE
            (newsActivity.findViewById<View>(R.id.button_back)!! as ImageView).isEnabled =
                view?.canGoBack() == true

            (newsActivity.findViewById<View>(R.id.button_forward)!! as ImageView).isEnabled =
                view?.canGoForward() == true
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
    }

    override fun onReceivedHttpAuthRequest(
        view: WebView?,
        handler: HttpAuthHandler?,
        host: String?,
        realm: String?
    ) {
        if ("".isNotEmpty() && "".isNotEmpty() && handler != null) {
            handler.proceed("", "")
        }
        super.onReceivedHttpAuthRequest(view, handler, host, realm)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        val url = request?.url
        if (url != null) {
            // Only handle navigations triggered by a user tap on a link
            if (view == null || view.hitTestResult?.extra == null) {
                // Returning false lets the WebView load the URL itself, without touching the
                // progress indicator or the navigation buttons.
                return false
            }
            when {
                // The URL is matched by string prefix, so any path under either news base is
                // loaded in the same WebView.
                url.toString().startsWith("https://stg.theater.example/app/news/") || url.toString()
                    .startsWith("https://theater.example/app/news/") -> {
                    view.loadUrl(url.toString())
                }
                else -> {
                    Utils.startBrowser(newsActivity, url.toString())

                    // Long URLs are cut to their first 100 characters before logging; a
                    // 150-character URL is logged as characters 0 to 99.
                    val urlString = if (url.toString().length > 100) {
                        url.toString().substring(startIndex = 0, endIndex = 100)
                    } else {
                        url.toString()
                    }

                    AdjustConstants.addAdjustEvent(
                        newsActivity,
                        "open_external_url",
                        arrayOf(
                            "method" to "news",
                            "url" to urlString,
                            "fromId" to urlString
                        )
                    )
                    // Returning true tells the WebView the navigation was handled, so it does not
                    // also load the external URL.
                    return true
                }
            }

            // This runs only after an in-app news load, showing the progress indicator until
            // onPageFinished hides it.
            try {
                (newsActivity.findViewById<View>(R.id.web_view_progress)!! as LinearProgressIndicator).visibility =
                    View.VISIBLE
                val levitationButton = newsActivity.findViewById<View>(R.id.levitation_button)!! as CardView
                levitationButton.visibility = if (view.canGoBack() || view.canGoForward()) View.VISIBLE else View.GONE
                (newsActivity.findViewById<View>(R.id.button_back)!! as ImageView).isEnabled =
                    view.canGoBack()
                (newsActivity.findViewById<View>(R.id.button_forward)!! as ImageView).isEnabled =
                    view.canGoForward()
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }
        }
        return super.shouldOverrideUrlLoading(view, request)
    }
}
