package web

import android.view.View
import android.webkit.WebView
import jp.co.hankyu.kageki.JallanorRevuePocket.R
import jp.jallanor.features.info.news.detail.NewsDetailActivity

/**
 * With action 0 this closes the news detail screen; any other value moves the web view back.
 */
class NewsDetailWebClickListener(
    private val activity: NewsDetailActivity,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> activity.finish()
            else -> activity.findViewById<WebView>(R.id.web_view)!!.goBack()
        }
    }
}
