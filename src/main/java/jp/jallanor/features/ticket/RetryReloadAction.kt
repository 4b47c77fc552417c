package jp.jallanor.features.ticket

import android.webkit.WebView
import jp.co.hankyu.kageki.JallanorRevuePocket.R

internal class RetryReloadAction(
    private val fragment: TicketFragment
) : () -> Unit {
    override fun invoke() {
        // Reloads whatever page is current, which may not be currentUrl. Throws if the fragment has
        // no view.
        fragment.view!!.findViewById<WebView>(R.id.web_view).reload()
    }
}
