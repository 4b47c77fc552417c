/*
 * Routes app startup by reacting to one-shot events from SplashViewModel: each event either opens
 * the next screen, usually finishing this one, or shows an error, terminated or store dialog.
 * afterView picks how the start screen looks, wipes stored login data on first launch, registers
 * every observer and then calls getConfig to begin the request chain. The login web view is opened
 * through a result launcher registered in onCreate. Its result feeds back into the view model:
 * getAccountInfo on RESULT_OK, judgeShouldGotoLogin otherwise. Retry buttons in the error dialogs
 * call the view model step that matches each error.
 */
package jp.jallanor.features.splash

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import jp.co.hankyu.kageki.JallanorRevuePocket.R
import jp.jallanor.base.BaseActivity
import jp.jallanor.features.collection_transition.CollectionTransitionActivity
import jp.jallanor.features.login.LoginActivity
import jp.jallanor.features.login.LoginWebViewActivity
import jp.jallanor.features.main.MainActivity
import jp.jallanor.features.maintenance.MaintenanceActivity
import jp.jallanor.features.notification_setting.NotificationSettingActivity
import jp.jallanor.features.recommend.RecommendGuidanceActivity
import jp.jallanor.features.terms.UsingTermsActivity
import jp.jallanor.features.welcome.WelcomeActivity
import jp.jallanor.repositories.ApiRepository
import jp.jallanor.repositories.DataRepository
import jp.jallanor.utils.EncryptedSharedPreferences
import jp.jallanor.utils.Event
import jp.jallanor.utils.EventObserver
import jp.jallanor.utils.SharedPreferences
import jp.jallanor.utils.Utils
import jp.jallanor.utils.Constants
import app.listeners.ViewModelFactory
import jp.jallanor.views.CommonDialog

@SuppressLint("CustomSplashScreen")
class SplashActivity : BaseActivity() {

    override val layoutResId: Int? = R.layout.activity_splash

	/**
	 * Registered in onCreate because AndroidX only accepts registerForActivityResult before the
	 * activity reaches STARTED; it is launched later from the loginStatusEvent observer.
	 */
	lateinit var startForResult: ActivityResultLauncher<Intent>
    /**
     * Created lazily on first access through the shared factory.
     */
    val viewModel: SplashViewModel by viewModels { ViewModelFactory.factory }

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		DataRepository.isMigrated = true
		startForResult = registerForActivityResult(StartActivityForResult()) { result ->
			if (result.resultCode == Activity.RESULT_OK) {
				viewModel.getAccountInfo(this)
			} else {
				viewModel.judgeShouldGotoLogin(this)
			}
		}
	}

    override fun afterView() {
		// 起動画像からこの画面に遷移してきた場合
		if (intent == null || intent.getBooleanExtra("isShowStartupIcon", true)) {
			//　起動画像表示
			findViewById<ImageView>(R.id.splash_image).visibility = View.VISIBLE
			//ステータスバーを白
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
			// White status bar while the startup image is shown; it is replaced once the welcome
			// animation is ready.
			window.statusBarColor = ContextCompat.getColor(this, R.color.white)
		} else { //　アイコンで起動してきた場合
			findViewById<ImageView>(R.id.splash_image).visibility = View.GONE
			// Posted before its observer exists; LiveData hands the latest value to the observer
			// when it is registered below, so the welcome animation starts without the startup
			// image.
			viewModel.welcomedEvent.value = Event(Unit)
		}

        val pref = SharedPreferences(this)
        val encryptedPref = EncryptedSharedPreferences(this)
        // After the wipe the flag is set to false, so both encrypted and plain login data are
        // cleared on the first run only.
        if (pref.firstLaunchFlag) {
            encryptedPref.clearLoginData()
            pref.clearLoginData()
            pref.firstLaunchFlag = false
        }

        viewModel.maintenanceEvent.observe(this, EventObserver {
            // Maintenance, terminated and force-update paths all set DataRepository.isOffline
            // before leaving or blocking the flow.
            DataRepository.isOffline = true
            val intent = Intent(this, MaintenanceActivity::class.java)
            intent.putExtra("is_maintenance", false)
            // Clearing the task makes the maintenance screen the only activity, so back cannot
            // return to splash or to older screens.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
            finish()
        })
        viewModel.terminatedEvent.observe(this,EventObserver {
            DataRepository.isOffline = true
            // The terminated page stays on top of this activity; its link button opens the fixed
            // terminated URL.
            findViewById<LinearLayout>(R.id.status_terminated_page).visibility = View.VISIBLE
        })
        findViewById<TextView>(R.id.link_button).setOnClickListener {
            Utils.startBrowser(this, Constants.TERMINATED_URL)
        }
        viewModel.forceUpdateEvent.observe(this, EventObserver {
            DataRepository.isOffline = true
            showGoToStoreDialog(this)
        })
        // The event carries a pair, destructured into the terms and privacy versions handed to the
        // terms screen.
        viewModel.termsUpdateEvent.observe(this, EventObserver { (useVersion, privacyVersion) ->
            val intent = Intent(this, UsingTermsActivity::class.java)
			intent.putExtra("useVersion", useVersion)
			intent.putExtra("privacyVersion", privacyVersion)
            startActivity(intent)
            finish()
        })
        viewModel.loginDisplayEvent.observe(this, EventObserver {
            val intent = Intent(this, LoginActivity::class.java)
            startActivity(intent)
            finish()
        })
        viewModel.questionnaireEvent.observe(this, EventObserver {
            val intent = Intent(this, RecommendGuidanceActivity::class.java)
            startActivity(intent)
            finish()
        })
        viewModel.notificationGuidanceEvent.observe(this, EventObserver {
            val intent = Intent(this, NotificationSettingActivity::class.java)
            intent.putExtra("from_start", true)
            startActivity(intent)
            finish()
        })
        viewModel.welcomeEvent.observe(this,EventObserver {
            val intent = Intent(this, WelcomeActivity::class.java)
            startActivity(intent)
            finish()
        })
        viewModel.mainEvent.observe(this, EventObserver {
            val intent = Intent(this, CollectionTransitionActivity::class.java)
            startActivity(intent)
            finish()
        })
        viewModel.postWelcomeEvent.observe(this, EventObserver {
			// Stops this activity's observers on the shared login status stream before moving to
			// the main screen.
			ApiRepository.loginStatus.removeObservers(this)
			val intent = Intent(this, MainActivity::class.java)
			Utils.startMainActivityWithFinish(this, intent)
        })

        viewModel.welcomedEvent.observe(this, EventObserver {
            findViewById<ScrollView>(R.id.home_place_holder).visibility = View.VISIBLE
            // Loads the welcome resource as an animated GIF into the placeholder's image view.
            Glide.with(this)
               .asGif()
               .load(R.drawable.home_inital)
               .listener(object: RequestListener<GifDrawable>{
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<GifDrawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning false leaves failure handling to Glide and the target.
                        return false
                    }

                    override fun onResourceReady(
                        resource: GifDrawable,
                        model: Any,
                        target: Target<GifDrawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Once the animation is ready, these window flags and a transparent status
                        // bar replace the white bar set for the startup image.
                        window.decorView.systemUiVisibility = 0x2500
                        window.statusBarColor = ContextCompat.getColor(this@SplashActivity, R.color.transparent)
                        // Returning false lets Glide still deliver the resource to the custom
                        // target below.
                        return false
                    }
                })
               .into(object: CustomTarget<GifDrawable>(){
                    override fun onResourceReady(
                        resource: GifDrawable,
                        transition: Transition<in GifDrawable>?
                    ) {
                        findViewById<ImageView>(R.id.home_initial).setImageDrawable(resource)
                        // A GifDrawable set through a custom target does not animate until start
                        // is called.
                        resource.start()
                    }

                   override fun onLoadCleared(placeholder: Drawable?) {
                   }
                })
        })

		// The extra tells the web view whether to add a refresh token; the result comes back to
		// the launcher callback in onCreate.
		viewModel.loginStatusEvent.observe(this, EventObserver { addRefreshToken ->
			val intent = Intent(this, LoginWebViewActivity::class.java)
			intent.putExtra("add_refresh_token", addRefreshToken)
			intent.putExtra("from_start", true)
			startForResult.launch(intent)
		})
        // Only a 503 whose maintenance title and message are both non-empty opens the maintenance
        // screen; for example, a 503 with an empty message falls to the generic dialog.
        viewModel.apiErrorData.observe(this,EventObserver { apiError ->
            if (apiError.code == 503 &&
                apiError.maintenanceMessage.isNotEmpty() &&
                apiError.maintenanceTitle.isNotEmpty()
            ) {
                val intent = Intent(this, MaintenanceActivity::class.java)
                intent.putExtra("is_maintenance", true)
                intent.putExtra("maintenanceMessage", apiError.maintenanceMessage)
                intent.putExtra("maintenanceTitle", apiError.maintenanceTitle)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
                finish()
            } else {
                // Title and message are chosen independently: 404 gives the 404 title and message,
                // -1 gives the common title with the network message, any other code gives the
                // common pair.
                val title = getString(if (apiError.code == 404)R.string.error_title_404 else R.string.error_title_common)
                val message = getString(
                    when (apiError.code) {
                        -1 -> R.string.error_network_message
                        404 -> R.string.error_message_404
                        else -> R.string.error_message_common
                    }
                )
                // Retry restarts the whole chain from getConfig, not just the call that failed.
                CommonDialog()
                    .title(title)
                    .message(message)
                    .positiveTitle(getString(R.string.error_button_retry))
                    .onPositiveListener { _, _ ->
                        viewModel.getConfig(this)
                    }
                    .show(supportFragmentManager)
            }
        })
        // Each error stream passes its own retry to showError: commonId errors rerun
        // getAccountInfo, account info errors rerun getCommonId with the view model's
        // encryptedUid, and login check errors rerun judgeShouldGotoLogin.
        viewModel.commonIdError.observe(this,EventObserver {result ->
            showError(result) { viewModel.getAccountInfo(this) }
        })
        viewModel.accountInfoError.observe(this,EventObserver {result ->
            showError(result) { viewModel.getCommonId(this, viewModel.encryptedUid) }
        })
        viewModel.loginCheckError.observe(this,EventObserver {result ->
            showError(result) { viewModel.judgeShouldGotoLogin(this) }
        })

        // Listens to the shared login status: LOGIN continues to account info, NO_LOGIN logs out
        // and restarts startup, ERROR repeats the splash login check, and any other status does
        // nothing.
        ApiRepository.loginStatus.observe(this, EventObserver {
			when(it) {
				ApiRepository.LoginStatus.LOGIN -> viewModel.getAccountInfo(this)
				ApiRepository.LoginStatus.NO_LOGIN -> {
					ApiRepository.logout(this)
					viewModel.onAppStart(this)
				}
				ApiRepository.LoginStatus.ERROR -> ApiRepository.checkLoginStatusFlowSplash()
				else -> {
					// other statuses are ignored
				}
			}
        })
        // The dialog cannot be cancelled by back or an outside tap, so retry, which reruns
        // onAppStart, is the only way forward.
        viewModel.loginUnknownEvent.observe(this,EventObserver {
            CommonDialog()
                .title(getString(R.string.error_title_common))
                .message(getString(R.string.error_message_common))
                .isCancelable(false)
                .isCancelOutside(false)
                .positiveTitle(getString(R.string.error_button_retry))
                .onPositiveListener { _, _ ->
					viewModel.onAppStart(this)
                }
                .show(supportFragmentManager)
        })
		viewModel.collectionError.observe(this, EventObserver { result ->
			showError(result) { viewModel.getCollectionList(this) }
		})

        // This event is handled by a SplashDataObserver bound to this activity instead of an
        // inline lambda.
        viewModel.unauthorizedEvent.observe(this, SplashDataObserver(this))

        // First request of the startup chain; every observer above is already attached when it is
        // sent.
        viewModel.getConfig(this)
    }

    /**
     * The dialog is marked not cancelable and its only button is handled by StoreRedirectListener
     * with this activity.
     */
    fun showGoToStoreDialog(activity: SplashActivity) {
        CommonDialog()
            .title(activity.getString(R.string.goto_store_title))
            .message(activity.getString(R.string.goto_store_message))
            .isCancelable(false)
            .positiveTitle(activity.getString(R.string.goto_store_button))
            .onPositiveListener(StoreRedirectListener(activity))
            .show(activity.supportFragmentManager)
    }
}
