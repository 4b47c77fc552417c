package jp.jallanor.features.ticket

import android.webkit.WebView
import jp.co.hankyu.kageki.JallanorRevuePocket.R

internal class RetryClearCacheAction(
    private val fragment: TicketFragment
) : () -> Unit {
    override fun invoke() {
        // clearCache(true) also removes disk files, so currentUrl is fetched again. view!! throws
        // once the view is destroyed.
        fragment.view!!.findViewById<WebView>(R.id.web_view).clearCache(true)
        fragment.loadWebView(fragment.currentUrl)
    }
}
