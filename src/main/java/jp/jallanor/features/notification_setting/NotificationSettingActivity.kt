/*
 * Hosts the notification type settings and decides where to go once they finish. It wires the view
 * model's collection-loaded, error and unauthorized events to navigation or dialogs. The error
 * dialog retries by reloading the collection list. The from_start extra, read in initViews,
 * combines with the stored welcome flag to choose the next screen.
 */
package jp.jallanor.features.notification_setting

import android.content.Intent
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import jp.co.hankyu.kageki.JallanorRevuePocket.R
import jp.jallanor.base.BaseActivity
import jp.jallanor.features.main.MainActivity
import jp.jallanor.features.welcome.WelcomeActivity
import jp.jallanor.utils.EventObserver
import jp.jallanor.utils.SharedPreferences
import jp.jallanor.utils.Utils
import app.listeners.ViewModelFactory

class NotificationSettingActivity : BaseActivity() {
    private val viewModel: NotificationTypeSettingViewModel by viewModels {
        ViewModelFactory.factory
    }

    var fromStart: Boolean = false

    override val layoutResId: Int? = R.layout.activity_notification_type_setting

    /**
     * Back simply finishes and skips navigateOnFinish, so no onward screen is opened.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun initViews() {
        fromStart = intent.getBooleanExtra("from_start", false)

        window.apply {
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = ContextCompat.getColor(this@NotificationSettingActivity, R.color.white)
        }

        viewModel.collectionLoadedEvent.observe(this, EventObserver {
            navigateOnFinish()
        })
        viewModel.errorEvent.observe(this, EventObserver {
            showError(it) {
                viewModel.getCollectionList()
            }
        })
        viewModel.unauthorizedEvent.observe(this) {
            showUnauthorizedDialog { navigateOnFinish() }
        }

        observeApiLoading(viewModel)
    }

    private fun navigateOnFinish() {
        // There are three outcomes. From start with welcome already shown, it goes to
        // MainActivity. From start on a first run, it sets the flag, opens WelcomeActivity and
        // finishes. Otherwise it just finishes.
        if (fromStart && SharedPreferences(this).welcomeDisplayedFlag) {
            Utils.startMainActivityWithFinish(this, Intent(this, MainActivity::class.java))
        } else {
            if (fromStart) {
                SharedPreferences(this).welcomeDisplayedFlag = true
                startActivity(Intent(this, WelcomeActivity::class.java))
            }
            finish()
        }
    }

}
