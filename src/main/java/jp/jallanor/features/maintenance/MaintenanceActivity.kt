/*
 * Shows a blocking maintenance or error screen whose only action is a refresh that fetches the
 * config again. While this screen is alive, the repository's offline flag is held true: initViews
 * and onResume set it and onDestroy clears it. A successful fetch restarts the splash screen in a
 * fresh task. A 503 reply only swaps the on-screen title and message, and any other failure opens
 * a retry dialog that runs the same fetch.
 */
package jp.jallanor.features.maintenance

import android.content.Intent
import android.view.WindowManager
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import app.clicks.LiveDataObserver
import app.popinfo.util.DeviceHelper
import jp.co.hankyu.kageki.JallanorRevuePocket.R
import jp.jallanor.base.BaseActivity
import jp.jallanor.features.splash.SplashActivity
import jp.jallanor.repositories.DataRepository
import jp.jallanor.utils.EventObserver
import jp.jallanor.utils.Utils
import jp.jallanor.views.CommonDialog
import app.listeners.ViewModelFactory

class MaintenanceActivity : BaseActivity() {

    /**
     * The factory lambda runs on first access to viewModel, so DeviceHelper.initPreferences runs
     * before the view model is created.
     */
    val viewModel by viewModels<MaintenanceViewModel> { DeviceHelper.initPreferences(this); ViewModelFactory.factory }

    override val layoutResId: Int?
        get() = R.layout.activity_maintenance
    override fun initViews() {
        DataRepository.isOffline = true
        // This flag is needed for the status bar color set just below to be drawn.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        val window = window
        window.statusBarColor = ContextCompat.getColor(this, R.color.white)

        DataRepository.loadingState.observe(this, LiveDataObserver(this, 3))

        // A missing extra defaults to true, so the texts come from the intent extras and are null
        // when those are absent. Only an explicit false uses the string resources.
        val isMaintenance = intent.getBooleanExtra("is_maintenance", true)
        findViewById<TextView>(R.id.error_title).text = if (isMaintenance) {
            intent.getStringExtra("maintenanceTitle")
        } else {
            getString(R.string.maintenance_title)
        }
        findViewById<TextView>(R.id.error_message).text = if (isMaintenance) {
            intent.getStringExtra("maintenanceMessage")
        } else {
            getString(R.string.maintenance_down_message)
        }
        findViewById<TextView>(R.id.refresh_button).setOnClickListener {
            viewModel.getConfig()
        }

        viewModel.successEvent2.observe(this, EventObserver {
            val intent = Intent(this, SplashActivity::class.java)
            intent.putExtra("isShowStartupIcon", false)
            // Clearing the task removes this screen and everything under it, so back from the
            // splash screen cannot return here.
            intent.addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            )
            Utils.startActivityWithAnimation(this, intent)
        })
        viewModel.apiErrorData.observe(this, EventObserver { e ->
            if (e.code == 503) {
                findViewById<TextView>(R.id.error_title).text = e.maintenanceTitle
                findViewById<TextView>(R.id.error_message).text = e.maintenanceMessage
                return@EventObserver
            }
            // Code -1 gives the common title with the network message, 404 gives its own pair, and
            // any other code gives the common title and message.
            val (title, message) = when (e.code) {
                -1 -> {
                    // 通信障害メッセージ
                    getString(R.string.error_title_common) to getString(R.string.error_network_message)
                }
                404 -> {
                    // 404エラーメッセージ
                    getString(R.string.error_title_404) to getString(R.string.error_message_404)
                }
                else -> {
                    // サーバエラーメッセージ
                    getString(R.string.error_title_common) to getString(R.string.error_message_common)
                }
            }
            CommonDialog().title(title).message(message)
                .positiveTitle(getString(R.string.error_button_retry))
                .onPositiveListener { _, _ -> viewModel.getConfig() }
                .show(supportFragmentManager)
        })
    }

    /**
     * Back presses are swallowed, so this screen never closes that way.
     */
    override fun onBackPressed() {
        // do nothing
    }

    override fun onResume() {
        super.onResume()

        // Marks loading again when the screen resumes while a fetch is still running.
        if (viewModel.loading.value == true) {
            DataRepository.markLoadingStart()
        }

        // Set again on every resume, so the flag is true whenever this screen is in front.
        DataRepository.isOffline = true
    }

    override fun onDestroy() {
        DataRepository.isOffline = false
        super.onDestroy()
    }
}
