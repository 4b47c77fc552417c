/*
 * Serves as the base for screens, tying each activity's lifecycle to shared app state and to
 * common API error and progress dialogs. onCreate registers the activity in
 * DataRepository.activities, sets the content view from layoutResId when it is non-null, then
 * calls initViews and afterView in that order; onDestroy undoes the registration. A single
 * progressDialog field is shared by showProgress, observeApiLoading and onDestroy, so at most one
 * progress dialog is held at a time. Most lifecycle callbacks log the class name and the stack
 * frame at index 2 through Timber.
 */
package jp.jallanor.base

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.ui.AppBarConfiguration
import app.listeners.ActionClickListener
import app.listeners.MaintenanceClickListener
import jp.co.hankyu.kageki.JallanorRevuePocket.R
import jp.jallanor.apis.Result
import jp.jallanor.features.main.MainActivity
import jp.jallanor.repositories.ApiRepository
import jp.jallanor.repositories.DataRepository
import jp.jallanor.utils.Constants
import jp.jallanor.utils.EventObserver
import jp.jallanor.utils.Utils
import jp.jallanor.views.CommonDialog
import timber.log.Timber

abstract class BaseActivity : AppCompatActivity() {
    /**
     * Null means no progress dialog is held; every path that dismisses it also resets it to null
     * so the next showProgress builds a new one.
     */
    var progressDialog: Dialog? = null
    lateinit var navController: NavController
    lateinit var appBarConfiguration: AppBarConfiguration

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The activity is registered before its views are built and stays in the list until after
        // super.onDestroy.
        DataRepository.activities += this
        Timber.d("%s: %s", this::class.java.simpleName, Thread.currentThread().stackTrace[2].methodName)

        // Only MainActivity gets layout-stable, fullscreen layout and light status bar flags, so
        // its content draws under the status bar with dark icons.
        if(this is MainActivity)
            this.window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        // With a null layoutResId no content view is set here.
        layoutResId?.let {
            setContentView(it)
        }
        // initViews runs after the content view exists, and afterView runs only after initViews
        // returns.
        initViews()
        afterView()
    }

    override fun onDestroy() {
        // The dialog is dismissed before destruction so it does not stay attached to the finished
        // activity's window.
        progressDialog?.dismiss()
        progressDialog = null
        super.onDestroy()
        DataRepository.activities -= this
        Timber.d("%s: %s", this::class.java.simpleName, Thread.currentThread().stackTrace[2].methodName)
    }

    abstract val layoutResId: Int?

    open fun onSetupComplete() {}

    open fun registerBackHandler(handler: BackHandler?) {
    }

    /**
     * The super call reaches AppCompatActivity's handling, not the override below, so there is no
     * recursion; subclasses override this instead of onSupportNavigateUp.
     */
    open fun isNavigationHandled(): Boolean = super.onSupportNavigateUp()

    override fun onSupportNavigateUp(): Boolean = isNavigationHandled()

    open fun initViews() {}

    open fun afterView() {}

    fun observeApiLoading(viewModel: BaseViewModel) {
        // The observer is bound to this activity's lifecycle; true shows the progress dialog and
        // false dismisses it and clears the field.
        viewModel.progressData.observe(this, EventObserver {
            if (it) {
                showProgress()
            } else {
                progressDialog?.let { dialog ->
                    dialog.dismiss()
                    progressDialog = null
                }
            }
        })
    }

    fun showUnauthorizedDialog(action: (() -> Unit)) {
        // Logout happens before the dialog appears, so it takes effect whether or not the user
        // taps the button.
        ApiRepository.logout(this)
        CommonDialog().title(getString(R.string.error_title_common))
            .message(getString(R.string.collection_401_message))
            .positiveTitle(getString(R.string.common_button_close_all))
            .onPositiveListener(ActionClickListener(action, 0)).show(supportFragmentManager)
    }

    fun showError(
        error: Result.Error,
        action: (() -> Unit)
    ) {
        // In the maintenance branch the action is not used; the positive button goes to
        // MaintenanceClickListener, which gets the error itself.
        if (error.type == Constants.ApiErrorType.MaintenanceError) {
            CommonDialog().title(getString(R.string.maintenance_title))
                .positiveTitle(getString(R.string.confirm_button))
                .isCancelable(false)
                .onPositiveListener(
                    MaintenanceClickListener(
                        this,
                        error,
                        1
                    )
                ).show(supportFragmentManager)
        } else {
            var title: String
            var message: String
            // Both branches use the same title; only NetworkError gets its own message, and every
            // other type falls back to the common one.
            when (error.type) {
                Constants.ApiErrorType.NetworkError -> {
                    title = getString(R.string.error_title_common)
                    message = getString(R.string.error_network_message)
                }
                else -> {
                    title = getString(R.string.error_title_common)
                    message = getString(R.string.error_message_common)
                }
            }
            // The dialog cannot be dismissed by back or an outside tap, so the retry button
            // running the action is the only exit.
            CommonDialog().title(title)
                .message(message)
                .isCancelable(false)
                .isCancelOutside(false)
                .positiveTitle(getString(R.string.error_button_retry))
                .onPositiveListener(
                    ActionClickListener(action, 0)
                )
                .show(supportFragmentManager)
        }
    }

    fun showProgress() {
        // No dialog is created for an activity that is already finishing.
        if (isFinishing) return
        if (progressDialog == null) {
            progressDialog = Dialog(this, R.style.commonContentTransparent).apply {
                setContentView(R.layout.view_common_dialog_progress)
                // Back cannot dismiss it; only a false progress event or onDestroy removes it.
                setCancelable(false)
                show()
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Timber.d("%s: %s", this::class.java.simpleName, Thread.currentThread().stackTrace[2].methodName)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Timber.d("%s: %s", this::class.java.simpleName, Thread.currentThread().stackTrace[2].methodName)
    }

    override fun onPause() {
        super.onPause()
        Timber.d("%s: %s", this::class.java.simpleName, Thread.currentThread().stackTrace[2].methodName)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("%s: %s", this::class.java.simpleName, Thread.currentThread().stackTrace[2].methodName)
    }

    override fun onStart() {
        super.onStart()
        Timber.d("%s: %s", this::class.java.simpleName, Thread.currentThread().stackTrace[2].methodName)
    }

    override fun onStop() {
        super.onStop()
        Timber.d("%s: %s", this::class.java.simpleName, Thread.currentThread().stackTrace[2].methodName)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Activity.onTouchEvent gets only touches no view consumed, so a press on empty space
        // hides the keyboard while the event still goes to super.
        if (event.action == MotionEvent.ACTION_DOWN)
            Utils.hideSoftKeyboard(this)
        return super.onTouchEvent(event)
    }

    override fun onAttachFragment(fragment: Fragment) {
        Timber.d("%s: %s", this::class.java.simpleName, Thread.currentThread().stackTrace[2].methodName)
    }

    override fun onSupportContentChanged() {
        super.onSupportContentChanged()
        Timber.d("%s: %s", this::class.java.simpleName, Thread.currentThread().stackTrace[2].methodName)
    }

    companion object {
        const val NONE = 0
    }

    /**
     * Instances go to registerBackHandler, whose base version keeps nothing, so a subclass must
     * override it for a handler to have any effect.
     */
    interface BackHandler
    {
        fun handleBack(): Boolean
    }
}
