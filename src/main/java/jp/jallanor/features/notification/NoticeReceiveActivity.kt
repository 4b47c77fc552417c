/*
 * Routes an incoming notice to its destination screen based on the last search key stored in
 * DataRepository. On creation it resets the repository's cache flag and registers with
 * PopinfoChecker, then branches on the key. A news key hands the stored query to
 * NewsDetailActivity and closes this activity, an article key shows a ReadingFragment in the nav
 * host, and a ticket key registers again with a load callback. It then observes the repository's
 * loading state for the life of the activity. A back handler registered by a child can consume
 * back presses before default handling.
 */
package jp.jallanor.features.notification

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import jp.co.hankyu.kageki.JallanorRevuePocket.R
import jp.jallanor.base.BaseActivity
import jp.jallanor.features.info.news.detail.NewsDetailActivity
import jp.jallanor.features.reading.ReadingFragment
import jp.jallanor.models.NewsResponseModel
import jp.jallanor.models.notification.NotificationData
import jp.jallanor.repositories.DataRepository
import kotlin.jvm.internal.Ref
import androidx.navigation.ui.NavigationUI.navigateUp
import notice.ui.NoticeDateUpdater
import notice.ui.NoticeLoadCallback
import app.popinfo2.PopinfoChecker

class NoticeReceiveActivity : BaseActivity() {

    override val layoutResId: Int? = R.layout.activity_notice

    private var backPressHandler: BaseActivity.BackHandler? = null
    override fun registerBackHandler(backHandler: BaseActivity.BackHandler?) {
        this.backPressHandler = backHandler
    }

    override fun onBackPressed() {
        // handleBack() returning null (no handler registered) or false both fall through to
        // default back handling; only an explicit true consumes the press.
        if (backPressHandler?.handleBack() != true) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super<BaseActivity>.onCreate(savedInstanceState)

        DataRepository.hasLoadedCache = false

        PopinfoChecker.checkRegistration(this, "listBaseUi", NoticeDateUpdater(this))

        when(DataRepository.lastSearchKey){
            "【ニュース】" -> {
                val intent = Intent(this, NewsDetailActivity::class.java)
                intent.putExtra(
                    "PARAM_DATA",
                    NewsResponseModel.News(
                        0,
                        "",
                        "",
                        emptyList(),
                        emptyList(),
                        DataRepository.lastQuery
                    )
                )
                startActivity(intent)
                // Finishing here removes this activity, so leaving the news detail does not land
                // back on this routing screen.
                finish()
            }
            "【記事】" -> {
                val fragment = ReadingFragment()
                val bundle = Bundle()
                // The material ID is the last path segment of the stored query URL; for example a
                // path of /reading/123 splits into "", "reading", "123" and yields "123". A query
                // with no path stores null, and a path ending in a slash yields an empty string.
                bundle.putString("ARG_READING_MATERIAL_ID",
                    Uri.parse(DataRepository.lastQuery).path?.split("/")?.last()
                )
                bundle.putBoolean("fromNotice", true)
                fragment.arguments = bundle
                val fm = supportFragmentManager
                val ft = fm.beginTransaction()
                ft.replace(R.id.nav_host_fragment, fragment)
                ft.addToBackStack(null)
                ft.setReorderingAllowed(true)
                ft.commit()
            }
            "【チケット】" -> {
                // Holder filled in by the callback once the notification is loaded
                val result = Ref.ObjectRef<NotificationData>()

                PopinfoChecker.checkRegistration(
                    this,
                    "listBaseUi",
                    NoticeLoadCallback(this, result)
                )
            }
        }

        DataRepository.loadingState.observe(this, NoticeTicketObserver(this, 0))
    }

    override fun isNavigationHandled(): Boolean {
        return navigateUp(navController, appBarConfiguration) || super.isNavigationHandled()
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }

}
