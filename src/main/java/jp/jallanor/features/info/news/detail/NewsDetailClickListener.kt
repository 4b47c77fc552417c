/*
 * Reacts to taps on the news detail screen by the action code given at construction: 0 starts a
 * share flow through the activity's view model, and any other value moves the activity's web view
 * forward in its history.
 */
package jp.jallanor.features.info.news.detail

import android.view.View
import android.webkit.WebView
import jp.co.hankyu.kageki.JallanorRevuePocket.R
import jp.jallanor.utils.AdjustConstants
import jp.jallanor.utils.Event

class NewsDetailClickListener(
    private val activity: NewsDetailActivity,
    private val action: Int
) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                // An absent news item or URL is logged with an empty string rather than skipped.
                AdjustConstants.addAdjustEvent(activity, "newsdetail_feature_share", arrayOf(Pair("url", activity.viewModel.news?.url ?: "")))
                activity.isShareRequested = true
                // Reload the news when its title is missing, otherwise signal that it is available
                if (activity.viewModel.news?.title.isNullOrEmpty()) {
                    activity.viewModel.getNews()
                } else {
                    activity.viewModel.newsFound.value = Event(true)
                }
            }
            else -> {
                activity.findViewById<WebView>(R.id.web_view).goForward()
            }
        }
    }
}
