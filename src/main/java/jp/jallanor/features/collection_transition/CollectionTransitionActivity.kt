/*
 * Hosts the collection transition screen. initViews wires three buttons to listener objects and
 * observes the view model's events, which open WelcomeActivity or MainActivity or show error
 * dialogs offering retry, delete or maintenance handling. onResume shows either the logged-in or
 * the logged-out layout, but only while no API call is loading. onCreate registers startForResult
 * with a CallbackDispatcher as its callback. The server-error branch reads and resets
 * viewModel.count, and the one dialog kept in currentDialog is dismissed in onDestroy.
 */
package jp.jallanor.features.collection_transition

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import app.callbacks2.CallbackDispatcher
import app.clicks.ClickDispatcher
import app.listeners.ViewModelFactory
import app.popinfo.util.DeviceHelper
import jp.co.hankyu.kageki.JallanorRevuePocket.R as AppR
import jp.co.hankyu.kageki.JallanorRevuePocket.R
import jp.jallanor.base.BaseActivity
import jp.jallanor.features.account.interest.InterestClickListener
import jp.jallanor.features.main.MainActivity
import jp.jallanor.features.welcome.WelcomeActivity
import jp.jallanor.repositories.ApiRepository
import jp.jallanor.utils.Constants
import jp.jallanor.utils.EventObserver
import jp.jallanor.utils.Utils
import jp.jallanor.views.CommonDialog
import app.collection.dialogs.CollectionClickListener
import app.collection.dialogs.DeleteDialogListener
import app.collection.dialogs.DialogActionListener
import app.collection.dialogs.MaintenanceDialogListener
import app.collection.dialogs.RefreshRunnable

class CollectionTransitionActivity : BaseActivity() {
    companion object {
        const val zeroValue = 0
    }

    override val layoutResId: Int? = AppR.layout.activity_collection_transition
    /**
     * DeviceHelper.initPreferences runs on first access to viewModel, just before the shared
     * factory is returned.
     */
    val viewModel by viewModels<CollectionTransitionViewModel> {
        DeviceHelper.initPreferences(this)
        ViewModelFactory.factory
    }
    /**
     * Registered in onCreate, because the Activity Result API requires registration before the
     * activity is started; reading it earlier throws.
     */
    lateinit var startForResult: ActivityResultLauncher<Intent>
    /**
     * Holds only the count-3 delete dialog; onDestroy dismisses it and clears the field.
     */
    var currentDialog: CommonDialog? = null

    override fun initViews() {
        findViewById<TextView>(R.id.collection_transition_login_confirm_button).setOnClickListener(CollectionClickListener(this))
        findViewById<TextView>(R.id.collection_transition_no_login_to_login).setOnClickListener(
            ClickDispatcher(this, 1)
        )
        findViewById<TextView>(R.id.collection_transition_no_login_delete_collection).setOnClickListener(InterestClickListener(this, 2))
        viewModel.welcomeEvent.observe(this, EventObserver {
            startActivity(Intent(this, WelcomeActivity::class.java))
            // Finishing removes this screen from the back stack, so Back from the welcome screen
            // does not return here.
            finish()
        })

        viewModel.navigateEvent.observe(this, EventObserver {
            Utils.startMainActivityWithFinish(this, Intent(this, MainActivity::class.java))
            // The safe call means nothing is posted if the button is missing; otherwise
            // RefreshRunnable runs after one second.
            findViewById<TextView>(R.id.collection_transition_login_confirm_button)?.postDelayed(RefreshRunnable(this), 1000L)
        })

        viewModel.serverErrorEvent.observe(this, EventObserver {
            // A fresh action is made for each error event and is shared by both retry dialogs
            // below.
            val action = CheckWelcomeFlagAction(this)
            when {
                // Maintenance takes precedence over the retry-count check and resets
                // the count to 0.
                it.type == Constants.ApiErrorType.MaintenanceError -> {
                    viewModel.count = 0
                    CommonDialog().title(getString(AppR.string.maintenance_title))
                        .positiveTitle(getString(AppR.string.confirm_button))
                        .isCancelable(false)
                        .isCancelOutside(false)
                        .onPositiveListener(MaintenanceDialogListener(this, it, 0))
                        .show(supportFragmentManager)
                }
                // Only when the retry count is exactly 3 does the dialog offer deleting the
                // collection besides retrying. It is kept in currentDialog so onDestroy can
                // dismiss it; the other dialogs are not tracked.
                viewModel.count == 3 -> {
                    currentDialog = CommonDialog(AppR.style.dialog_with_button_color)
                        .title(getString(AppR.string.error_title_common))
                        .message(getString(AppR.string.collection_delete_collection_message))
                        .isCancelable(false)
                        .isCancelOutside(false)
                        .positiveTitle(getString(AppR.string.error_button_retry))
                        .onPositiveListener(DialogActionListener(action, 0))
                        .negativeTitle(getString(AppR.string.collection_delete_collection_negative_button))
                        .onNegativeListener(DeleteDialogListener(this, 1))
                    currentDialog?.show(supportFragmentManager)
                }
                else -> {
                    // Any count other than 3, such as 2 or 4, gets this generic retry dialog,
                    // which is not tracked.
                    CommonDialog()
                        .title(getString(AppR.string.error_title_common))
                        .message(getString(AppR.string.error_message_common))
                        .isCancelable(false)
                        .isCancelOutside(false)
                        .positiveTitle(getString(AppR.string.error_button_retry))
                        .onPositiveListener(MaintenanceDialogListener(this, action, 1))
                        .show(supportFragmentManager)
                }
            }
        })

        viewModel.collectionErrorEvent.observe(this, EventObserver {
            // The retry callback given to showError reloads the collection list.
            showError(it) { viewModel.getCollectionList(this) }
        })

        viewModel.unauthorizedEvent.observe(this, CollectionTransitionObserver(this))

        observeApiLoading(viewModel)
    }

    override fun onResume() {
        super.onResume()
        // "!= true" treats a null loading value as not loading; while loading, both layouts keep
        // their current visibility.
        if (viewModel.loading.value != true) {
            // The two assignments are opposites, so exactly one layout shows: logged in hides
            // no_login_layout and shows login_layout.
            findViewById<ConstraintLayout>(R.id.collection_transition_no_login_layout).visibility = if (ApiRepository.isLoggedIn()) View.GONE else View.VISIBLE
            findViewById<ConstraintLayout>(R.id.collection_transition_login_layout).visibility = if (ApiRepository.isLoggedIn()) View.VISIBLE else View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startForResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), CallbackDispatcher(this, 6))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only the tracked dialog is dismissed; clearing the field drops the reference to it.
        if (currentDialog != null) {
            currentDialog?.dismiss()
            currentDialog = null
        }
    }
}
