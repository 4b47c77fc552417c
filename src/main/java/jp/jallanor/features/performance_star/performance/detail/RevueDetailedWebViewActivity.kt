/*
 * Shows one web page in a WebView under a toolbar whose left button closes the screen, using the
 * title and URL passed in the intent. Only URLs under the two allowed site prefixes are loaded in
 * the WebView, both at start and when a link is tapped; any other URL is sent to an external
 * browser and logged as an analytics event with the id and title from the intent. The same id and
 * title are logged as a screen event on each resume.
 */
package jp.jallanor.features.performance_star.performance.detail

import android.annotation.SuppressLint
import android.view.View
import android.webkit.HttpAuthHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import jp.co.hankyu.kageki.JallanorRevuePocket.R
import jp.jallanor.base.BaseActivity
import jp.jallanor.utils.AdjustConstants
import jp.jallanor.utils.Utils
import jp.jallanor.views.CommonToolbar

class RevueDetailedWebViewActivity : BaseActivity() {

    override val layoutResId: Int? = R.layout.activity_revue_datiled_web_view

    /**
     * Empty until initViews reads the intent extras; used by the link events and by onResume.
     */
    private var adjustEventId = ""
    private var adjustEventTitle = ""

    @SuppressLint("SetJavaScriptEnabled")
    override fun initViews() {
        // Intentからパラメータを取得
        val title = intent.getStringExtra("title") ?: ""
        val initialUrl = intent.getStringExtra("url") ?: ""
        adjustEventId = intent.getStringExtra("adjustEventSendId") ?: ""
        adjustEventTitle = intent.getStringExtra("adjustEventSendTitle") ?: ""
        // The !! throws if the layout lacks any of these ids, so the layout and these ids must
        // stay in step.
        val common_toolbar = findViewById<CommonToolbar>(R.id.common_toolbar)!!
        val web_view = findViewById<WebView>(R.id.web_view)!!
        val web_view_progress = findViewById<View>(R.id.web_view_progress)!!

        common_toolbar.apply {
            onFinishMode(title)
            setButtonLeftOnClick { finish() }
        }

        // Webviewの設定
        web_view.isVerticalScrollBarEnabled = false
        // The progress view stays visible until onPageFinished hides it.
        web_view_progress.visibility = View.VISIBLE
        web_view.settings.javaScriptEnabled = true
        // ユーザーエージェントにアプリ名とバージョンを付加
        web_view.settings.apply {
            userAgentString = "$userAgentString TheaterApp/Android/1.2.2"
        }
        // 自サイト以外のURLは外部ブラウザで開く
        web_view.webViewClient = object : WebViewClient() {
            // Returning true stops the WebView from loading the URL; for allowed URLs, or a null
            // request or URL, the call falls through to super so the WebView loads the page
            // itself.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                if (request?.url != null &&
                    !request.url.toString().startsWith("https://theater.example/") &&
                    !request.url.toString().startsWith("https://stg.theater.example/")
                ) {
                    // If opening the browser or logging throws, the trace is printed and true is
                    // still returned, so the WebView never moves to the external URL; a failure in
                    // startBrowser also skips the event.
                    try {
                        Utils.startBrowser(this@RevueDetailedWebViewActivity, request.url.toString())
                        // Logs the tapped link, cut to at
                        // most 100 characters. For example, a 150-character URL is logged as
                        // characters 0 to 99.
                        val url = request.url.toString().let { if(it.length > 100) it.substring(0, 100) else it }
                        AdjustConstants.addAdjustEvent(this@RevueDetailedWebViewActivity, "open_external_url",
                            arrayOf(
                                "method" to "revue_schedule",
                                "url" to url,
                                "fromId" to adjustEventId,
                                "fromTitle" to adjustEventTitle,
                            )
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    return true
                } else {
                    return super.shouldOverrideUrlLoading(view, request)
                }
            }
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                try {
                    web_view_progress.visibility = View.GONE
                } catch (e: java.lang.NullPointerException) {
                    e.printStackTrace()
                }
            }
            override fun onReceivedHttpAuthRequest(view: WebView?, handler: HttpAuthHandler?, host: String?, realm: String?) {
                // Basic認証の資格情報は空のため認証は行われない
                if ("".isNotEmpty() &&
                    "".isNotEmpty() &&
                    handler != null) {
                    handler.proceed("", "")
                }
                super.onReceivedHttpAuthRequest(view, handler, host, realm)
            }
        }
        // URLの読み込み
        if (initialUrl.startsWith("https://theater.example/") ||
            initialUrl.startsWith("https://stg.theater.example/")) {
            // The prefix check matches the one in shouldOverrideUrlLoading, so a start URL and a
            // tapped link are handled alike.
            web_view.loadUrl(initialUrl)
        } else {
            Utils.startBrowser(this, initialUrl)
            // Same cut as for tapped links: at most the first 100 characters are logged.
            val url = if(initialUrl.length > 100) initialUrl.substring(0, 100) else initialUrl
            AdjustConstants.addAdjustEvent(this@RevueDetailedWebViewActivity, "open_external_url",
                arrayOf(
                    "method" to "revue_schedule",
                    "url" to url,
                    "fromId" to adjustEventId,
                    "fromTitle" to adjustEventTitle,
                )
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to this screen logs the screen event again.
        AdjustConstants.addAdjustEvent(this, "revue_schedule_screen",
            arrayOf(
                "revue_id" to adjustEventId,
                "revue_name" to adjustEventTitle,
            ), "RevueDetailedWebViewActivity", true
        )
    }

}
