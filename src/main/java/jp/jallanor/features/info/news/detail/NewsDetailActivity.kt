/*
 * Shows one news item taken from the launching intent's "PARAM_DATA" extra, either inside the
 * embedded WebView or, when its URL matches neither news-page prefix, in the external browser.
 * initViews wires the toolbar buttons to click listeners and configures the WebView. It also
 * subscribes to view-model and repository LiveData, whose events open the error, collection-result
 * and share dialogs. Login status from ApiRepository is observed between onResume and onPause and
 * routed to handleLoginEvent. The isLoginRequested and isShareRequested flags are never set to
 * true in this class; they are only read and reset here.
 */
package jp.jallanor.features.info.news.detail

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import androidx.activity.viewModels
import com.google.android.material.progressindicator.LinearProgressIndicator
import app.listeners.LiveDataObserver as LoadingObserver
import app.listeners.ViewModelFactory
import jp.co.hankyu.kageki.JallanorRevuePocket.R as AppR
import jp.co.hankyu.kageki.JallanorRevuePocket.R
import jp.jallanor.base.BaseActivity
import jp.jallanor.features.account.interest.InterestClickListener
import jp.jallanor.models.NewsResponseModel
import jp.jallanor.repositories.ApiRepository
import jp.jallanor.repositories.DataRepository
import jp.jallanor.utils.AdjustConstants
import jp.jallanor.utils.Constants.CollectionResponsesResult
import jp.jallanor.utils.EventObserver
import jp.jallanor.utils.Utils
import jp.jallanor.views.CommonDialog
import app.clicks.LiveDataObserver
import observers.NotificationSettingObserver
import web.NewsDetailWebClickListener
import news.detail.web.NewsDetailWebViewClient

class NewsDetailActivity : BaseActivity() {
    companion object {
        /**
         * Passed as the index argument to the exit and share click listeners.
         */
        const val DEFAULT_INDEX = 0
    }

    /**
     * Created through the shared factory; the viewModels delegate keeps the same instance across
     * configuration changes.
     */
    val viewModel by viewModels<NewsDetailViewModel> { ViewModelFactory.factory }

    override val layoutResId: Int? = AppR.layout.activity_news_detail
    /**
     * When true, a NO_LOGIN status shows the no-login dialog instead of being ignored;
     * handleLoginEvent clears it after every status it receives.
     */
    var isLoginRequested = false
    /**
     * When true, the next successful newsFound event opens the share chooser; the flag is cleared
     * there so a later event does not share again.
     */
    var isShareRequested = false


    override fun initViews() {
        observeApiLoading(viewModel)
        // This cast is to a non-null type, so a missing or differently typed extra throws here,
        // before any analytics event reads the URL.
        viewModel.news = intent.getSerializableExtra("PARAM_DATA") as NewsResponseModel.News
        // A null URL is sent to analytics as an empty string here and in every later event.
        AdjustConstants.addAdjustSelectContentEvent(this, viewModel.news?.url ?: "", "news")
        AdjustConstants.addAdjustEvent(
            this,
            "newsdetail_screen",
            listOf(Pair("url", viewModel.news?.url ?: "")).toTypedArray()
        )


        findViewById<ImageView>(R.id.button_exit).setOnClickListener(
            NewsDetailWebClickListener(
                this,
                DEFAULT_INDEX
            )
        )
        findViewById<ImageView>(R.id.button_share).setOnClickListener(
            NewsDetailClickListener(
                this,
                DEFAULT_INDEX
            )
        )
        findViewById<ImageView>(R.id.button_collection).setOnClickListener(
            InterestClickListener(
                this,
                6
            )
        )
        findViewById<ImageView>(R.id.button_back).setOnClickListener(
            NewsDetailWebClickListener(
                this,
                1
            )
        )
        findViewById<ImageView>(R.id.button_forward).setOnClickListener(
            NewsDetailClickListener(
                this,
                1
            )
        )
        viewModel.isCollected.observe(
            this, LiveDataObserver(
                this,
                2
            )
        )

        //init webview
        findViewById<LinearProgressIndicator>(R.id.web_view_progress).visibility =
            View.VISIBLE
        // The progress bar is made visible just before the WebView is configured and the page is
        // requested.
        with(findViewById<WebView>(R.id.web_view)) {
            settings.javaScriptEnabled = true
            settings.loadWithOverviewMode = true
            settings.useWideViewPort = true
            // Keeps the WebView's default user agent and appends an app-specific token to it.
            settings.userAgentString =
                findViewById<WebView>(R.id.web_view).settings.userAgentString + " StagePocket/Android/1.2.2"
            webViewClient = NewsDetailWebViewClient(this@NewsDetailActivity)
        }

        // URLs outside the news pages are opened in the external browser
        if (viewModel.news?.url.orEmpty().startsWith("https://stg.news-portal.example/app/news/") == false && viewModel.news?.url.orEmpty().startsWith(
                "https://news-portal.example/app/news/"
            ) == false
        ) {
            // The URL goes through orEmpty, so a null URL becomes an empty string. An empty string
            // matches neither prefix and therefore takes this browser branch with an empty URL.
            Utils.startBrowser(this, viewModel.news?.url ?: "")
            // Both logged URL values are cut to their first 100 characters. A 150-character URL is
            // logged as characters 0 to 99, while a URL of exactly 100 characters is logged whole.
            AdjustConstants.addAdjustEvent(
                this, "open_external_url",
                arrayOf(
                    Pair("method", "news"),
                    Pair(
                        "url",
                        if (viewModel.news?.url.orEmpty()
                                .length > 100
                        ) viewModel.news?.url.orEmpty()
                            .substring(0, 100) else viewModel.news?.url.orEmpty()
                    ),
                    Pair(
                        "fromId",
                        if (viewModel.news?.url.orEmpty()
                                .length > 100
                        ) viewModel.news?.url.orEmpty()
                            .substring(0, 100) else viewModel.news?.url.orEmpty()
                    )
                )
            )
        } else findViewById<WebView>(R.id.web_view).loadUrl(viewModel.news?.url ?: "")

        //login
        ApiRepository.loginStatus.observe(this, EventObserver {
            handleLoginEvent(it)
        })

        DataRepository.loadingState.observe(
            this,
            LoadingObserver(
                this,
                5
            )
        )
        // alert
        viewModel.newsFound.observe(this, EventObserver {
            // Sharing happens only when the news was found and a share was requested. A failed
            // lookup shows the load-error dialog, and a successful lookup with no share pending
            // does nothing.
            if (!it) {
                CommonDialog(
                ).title(getString(AppR.string.error_title_common))
                    .message(getString(AppR.string.webView_load_error_message))
                    .negativeTitle(getString(AppR.string.common_button_close_all))
                    .show(supportFragmentManager)
            } else if (isShareRequested) {
                // Cleared before the chooser starts, so a repeated newsFound event cannot open a
                // second share sheet.
                isShareRequested = false
                val sendIntent: Intent = Intent().apply {
                    action = Intent.ACTION_SEND
                    type = "text/plain"
                    // The shared text is the title, a newline, then the URL. A null title or URL
                    // contributes an empty string, so a missing title leaves the text starting
                    // with a newline.
                    putExtra(
                        Intent.EXTRA_TEXT, "${viewModel.news?.title ?: ""}" +
                                "\n" +
                                viewModel.news?.url.orEmpty()
                    )
                }
                startActivity(Intent.createChooser(sendIntent, "Share Link"))

            }

        })
        viewModel.apiErrorData.observe(this, EventObserver {
            val message: String
            val title: String
            // A code of -1 gets the network-error message, 404 gets its own title and message, and
            // every other code falls back to the common error strings.
            when (it.code) {
                -1 -> {
                    message = getString(AppR.string.error_network_message)
                    title = getString(AppR.string.error_title_common)
                }

                404 -> {
                    title = getString(AppR.string.error_title_404)
                    message = getString(AppR.string.error_message_404)
                }

                else -> {
                    title = getString(AppR.string.error_title_common)
                    message = getString(AppR.string.error_message_common)
                }
            }
            CommonDialog().title(title)
                .message(message)
                .negativeTitle(getString(AppR.string.common_button_close_all))
                .show(supportFragmentManager)
        })
        viewModel.collectionResult.observe(this, EventObserver {
            // Results other than the three listed give an empty title, but a dialog is still shown
            // for them.
            val title = when (it) {
                CollectionResponsesResult.DELETED -> {
                    getString(AppR.string.get_collection_result_deleted_title)
                }

                CollectionResponsesResult.EXPIRED -> {
                    getString(AppR.string.get_collection_result_expired_title)
                }

                CollectionResponsesResult.DUPLICATED -> {
                    getString(AppR.string.get_collection_result_duplicated_title)
                }

                else -> {
                    ""
                }
            }
            // Only EXPIRED gets a message line. Every other result shows a dialog with just the
            // title and the close button.
            val detail_message =
                if (it == CollectionResponsesResult.EXPIRED) getString(AppR.string.get_collection_result_deleted_message) else null
            (if (detail_message == null)
                CommonDialog().title(title)
            else
                CommonDialog().title(title).message(detail_message))
                .negativeTitle(getString(AppR.string.common_button_close_all)).show(supportFragmentManager)

        })


        // Any error event shows the network-error message, whatever the error was.
        viewModel.errorEvent.observe(this, EventObserver {
            CommonDialog().title(getString(AppR.string.error_title_common))
                .message(getString(AppR.string.error_network_message))
                .negativeTitle(getString(AppR.string.common_button_close_all))
                .show(supportFragmentManager)
        })
        viewModel.unauthorizedEvent.observe(this, NotificationSettingObserver(this, 3))

    }

    override fun onPause() {
        ApiRepository.loginStatus.removeObservers(this)
        super.onPause()

    }

    override fun onDestroy() {

        super.onDestroy()
        // DataRepository is shared across screens, so destroying this activity resets the notified
        // flag for the whole app.
        DataRepository.isNotified = false

    }

    override fun onResume() {
        super.onResume()
        AdjustConstants.addAdjustScreenEvent(
            this,
            "newsdetail_screen",
            arrayOf("url" to (viewModel.news?.url ?: "")),
            "NewsDetailActivity"
        )
        // onPause removes every loginStatus observer this activity holds, so it registers again
        // here. While paused, this screen does not receive login changes.
        ApiRepository.loginStatus.observe(this, EventObserver {
            handleLoginEvent(it)
        })
        // If the view model is still loading when the screen returns, the shared loading state is
        // marked as started again.
        if(viewModel.loading.value == true) DataRepository.markLoadingStart()
        // Runs on every resume, including the first, so the collected state is requested again
        // each time the screen comes back.
        viewModel.checkCollected()
    }

    /**
     * Responds to a login result. A successful login toggles the collection for the current news
     * item, and errors show the login-error dialog.
     */
    private fun handleLoginEvent(loginStatus: ApiRepository.LoginStatus) {
        when (loginStatus) {
            ApiRepository.LoginStatus.LOGIN -> {
                viewModel.toggleCollection(this)
            }
            ApiRepository.LoginStatus.ERROR -> {
                Utils.loginErrorDialog(this, supportFragmentManager)
            }
            // A NO_LOGIN status shows a dialog only when isLoginRequested is true; otherwise it is
            // ignored.
            ApiRepository.LoginStatus.NO_LOGIN -> if (isLoginRequested) {
                Utils.noLoginDialog(this, supportFragmentManager)
            }
            else -> {
            }
        }
        // Reset after every status, including those the when ignores, so each request is honoured
        // at most once.
        isLoginRequested = false
    }
}
