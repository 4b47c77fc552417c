/*
 * Runs the start-up screen where the user accepts the terms and privacy policy. Two links open
 * those documents, and a continue button saves the accepted versions before moving on. The rest of
 * the screen reacts to view-model events. Navigation events open the next start-up screen and
 * finish this one. Error events show a dialog whose retry repeats the failed view-model call. A
 * login error opens the login web view through `startForResult`, which must already be registered
 * before that event arrives.
 */
package jp.jallanor.features.terms

import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import app.callbacks2.CallbackDispatcher
import app.listeners.ViewModelFactory
import app.clicks.ScreenClickListener
import app.popinfo.util.DeviceHelper
import jp.co.hankyu.kageki.JallanorRevuePocket.R
import jp.jallanor.base.BaseActivity
import jp.jallanor.features.account.interest.InterestClickListener
import jp.jallanor.features.collection_transition.CollectionTransitionActivity
import jp.jallanor.features.login.LoginActivity
import jp.jallanor.features.login.LoginWebViewActivity
import jp.jallanor.features.main.MainActivity
import jp.jallanor.features.notification_setting.NotificationSettingActivity
import jp.jallanor.features.recommend.RecommendGuidanceActivity
import jp.jallanor.features.welcome.WelcomeActivity
import jp.jallanor.utils.EventObserver
import jp.jallanor.utils.SharedPreferences
import jp.jallanor.utils.Utils
import jp.jallanor.views.CommonDialog

class UsingTermsActivity : BaseActivity() {
    override val layoutResId: Int? = R.layout.activity_using_terms

    override fun initViews() {
        // ステータスバーの色変更
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // Android only applies `statusBarColor` when `FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS` is set,
        // so the flag is added first.
        window.statusBarColor = ContextCompat.getColor(this, R.color.white)

        // 利用規約へ
        // Terms and privacy open in WebViewActivity (InterestClickListener's last branch, ScreenClickListener PROPERTY).
        findViewById<RelativeLayout>(jp.co.hankyu.kageki.JallanorRevuePocket.R.id.button_terms)!!.setOnClickListener(InterestClickListener(this, 14))

        // プライバシーポリシーへ
        findViewById<RelativeLayout>(jp.co.hankyu.kageki.JallanorRevuePocket.R.id.button_privacy)!!.setOnClickListener(ScreenClickListener(this, 13))

        // プッシュ通知重要の通知設定画面へ
        findViewById<TextView>(jp.co.hankyu.kageki.JallanorRevuePocket.R.id.to_push_setting_button)!!.setOnClickListener {
            // Going on past this screen accepts the versions it was opened with, so the splash
            // compares against them on the next start.
            this.intent.getStringExtra("useVersion")?.let { SharedPreferences(this).lastTermVersion = it }
            // A missing extra leaves the stored version unchanged, so only versions actually
            // passed in are recorded as accepted.
            this.intent.getStringExtra("privacyVersion")?.let { SharedPreferences(this).lastPrivacyVersion = it }
            // This leads to the same screen with the same `from_start` extra as
            // `notificationGuidanceEvent`, so the manual button and the event-driven route reach
            // one target.
            val intent = Intent(this, NotificationSettingActivity::class.java)
            intent.putExtra("from_start", true)
            startActivity(intent)
            // Finishing removes this screen from the back stack, so Back from the next screen does
            // not return to the terms.
            finish()
        }

        // ログインガイダンス画面へ
        viewModel.loginGuidanceEvent.observe(this, EventObserver {
            // Every navigation observer below follows the same pattern: it starts one screen and
            // then finishes this one.
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        })

        // リコメンドガイダンス画面へ
        viewModel.questionnaireEvent.observe(this, EventObserver {
            startActivity(Intent(this, RecommendGuidanceActivity::class.java))
            finish()
        })

        // 通知設定ガイダンス画面へ
        viewModel.notificationGuidanceEvent.observe(this, EventObserver {
            val intent = Intent(this, NotificationSettingActivity::class.java)
            intent.putExtra("from_start", true)
            startActivity(intent)
            finish()
        })

        // コレクション遷移画面へ
        viewModel.collectionReadyEvent.observe(this, EventObserver {
            startActivity(Intent(this, CollectionTransitionActivity::class.java))
            finish()
        })

        // ウェルカム画面へ
        viewModel.welcomeEvent.observe(this, EventObserver {
            startActivity(Intent(this, WelcomeActivity::class.java))
            finish()
        })

        // ホーム画面へ
        viewModel.homeEvent.observe(this, EventObserver {
            // Only this route hands both the launch and the finish to
            // `Utils.startMainActivityWithFinish` instead of calling `finish()` directly.
            Utils.startMainActivityWithFinish(this, Intent(this, MainActivity::class.java))
        })

        // 未ログイン
        viewModel.loginErrorFlagEvent.observe(this, EventObserver {
            val intent = Intent(this, LoginWebViewActivity::class.java)
            // The event's payload is forwarded unchanged as the `add_refresh_token` extra.
            intent.putExtra("add_refresh_token", it)
            intent.putExtra("from_start", true)
            // This launches for a result and does not finish, so this screen stays alive to
            // receive the return.
            startForResult.launch(intent)
        })

        // AccountInfo 通信エラー
        viewModel.accountInfoErrorEvent.observe(this, EventObserver {
            showError(it) {
                viewModel.getAccountInfo(this)
            }
        })

        // CommonId通信エラー
        viewModel.commonIdErrorEvent.observe(this, EventObserver {
            showError(it) {
                // The retry reuses the `encryptedUid` held by the view model, so it repeats the
                // exact request that failed.
                viewModel.getCommonId(this, viewModel.encryptedUid)
            }
        })

        // ログイン判定の通信エラー
        viewModel.loginStatusErrorEvent.observe(this, EventObserver {
            showError(it) {
                viewModel.judgeShouldGotoLogin(this)
            }
        })

        // 不明なログインエラー
        viewModel.unknownLoginErrorEvent.observe(this, EventObserver {
            // This dialog turns off both cancel and outside-cancel. Unlike the `showError`
            // retries, its button restarts from `getAppSetting` rather than repeating a single
            // call.
            CommonDialog()
                .title(getString(R.string.error_title_common))
                .message(getString(R.string.error_message_common))
                .isCancelable(false)
                .isCancelOutside(false)
                .positiveTitle(getString(R.string.error_button_retry))
                .onPositiveListener { _, _ ->
                    viewModel.getAppSetting(this)
                }
                .show(supportFragmentManager)
        })

        // コレクションリスト取得APIのエラー
        viewModel.collectionListErrorEvent.observe(this, EventObserver {
            showError(it) {
                viewModel.getCollectionList(this)
            }
        })

        // Unauthorized
        viewModel.unauthorizedEvent.observe(this) {
            // This observer is the only one not wrapped in `EventObserver`, and its `Unit` value
            // is passed straight to the companion handler.
            onLoadStatusChanged(this, it)
        }

        // 通信中ローディングの表示
        observeApiLoading(viewModel)
    }

    val viewModel by viewModels<UsingTermsViewModel> {
        // The `viewModels` factory lambda runs on the first access to `viewModel`, so preferences
        // are initialised before the factory is returned.
        DeviceHelper.initPreferences(this)
        ViewModelFactory.factory
    }

    /**
     * Assigned in `onCreate` and only launched from the `loginErrorFlagEvent` observer, so it must
     * not be touched before `onCreate` runs.
     */
    lateinit var startForResult: ActivityResultLauncher<Intent>

    companion object {
        /**
         * Unauthorized: after the dialog the flow starts again from getAppSetting.
         */
        @JvmStatic
        fun onLoadStatusChanged(activity: UsingTermsActivity, status: Unit) {
            // The `status` argument is not read. Any emission shows the dialog, and its callback
            // restarts the flow through the activity's own view model.
            activity.showUnauthorizedDialog {
                activity.viewModel.getAppSetting(activity)
            }
        }
    }

    /**
     * The Activity Result API requires `registerForActivityResult` to be called before the
     * activity reaches STARTED. Doing it in `onCreate` also gives each recreated instance its own
     * launcher.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // ログイン画面からの戻り: only a login (RESULT_OK) goes on with the start; a cancelled one
        // stays on this screen instead of judging the login again.
        startForResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), CallbackDispatcher(this, 8))
    }
}
