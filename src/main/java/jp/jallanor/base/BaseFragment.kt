/*
 * Base fragment that inflates an optional layout, runs setup hooks once the view exists, and turns
 * a view model's error, success, progress and 401 events into UI. API error codes pick between an
 * error page inside the fragment's own layout and a non-cancelable maintenance dialog. Progress is
 * shown and dismissed through the host BaseActivity. The two observe methods only take effect once
 * a subclass calls them with its view model, and they use the fragment, not its view, as lifecycle
 * owner. Each lifecycle callback logs the class name and a method name read from the stack trace.
 */
package jp.jallanor.base

import app.listeners.ErrorDialogObserver
import app.listeners.FragmentDismissClickListener
import app.listeners.FragmentRetryClickListener
import app.listeners.LiveDataObserver
import app.listeners.MaintenanceClickListener
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import timber.log.Timber

import java.net.HttpURLConnection

import jp.co.hankyu.kageki.JallanorRevuePocket.R
import jp.jallanor.apis.exceptions.ApiException
import jp.jallanor.repositories.DataRepository
import jp.jallanor.utils.Event
import jp.jallanor.utils.EventObserver
import jp.jallanor.utils.SharedPreferences
import jp.jallanor.views.CommonDialog

abstract class BaseFragment : Fragment() {

    /**
     * Built on first access; requireContext throws if that happens before the fragment is
     * attached.
     */
    val preferences: SharedPreferences by lazy { SharedPreferences(requireContext()) }

    open fun onLoadComplete() {

    }

    /**
     * Null makes onCreateView fall back to the default Fragment view.
     */
    abstract val layoutResId: Int?

    open fun initView() {}

    open fun initData(savedInstanceState: Bundle?) {}

    open fun afterView() {}

    /**
     * Every view lookup below is null-safe, so an event arriving with no view, or a layout without
     * the error_page ids, changes nothing on screen.
     */
    fun observeApiErrorEvent(baseViewModel: BaseViewModel) {
        baseViewModel.apiErrorData.observe(this, EventObserver<ApiException> {
            when (it.code) {
                // Network failure
                -1 -> {
                    view?.findViewById<FrameLayout>(R.id.error_page)?.visibility = View.VISIBLE
                    view?.findViewById<TextView>(R.id.error_retry_button)?.visibility = View.VISIBLE
                    // Network failures get a retry listener, while the common error page wires the
                    // same button to a dismiss listener instead.
                    view?.findViewById<TextView>(R.id.error_retry_button)?.setOnClickListener(FragmentRetryClickListener(this@BaseFragment))
                    view?.findViewById<TextView>(R.id.error_title)?.text = getString(R.string.error_title_common)
                    view?.findViewById<TextView>(R.id.error_message)?.text = getString(R.string.error_network_message)
                }
                HttpURLConnection.HTTP_NOT_FOUND -> {
                    view?.findViewById<FrameLayout>(R.id.error_page)?.visibility = View.VISIBLE
                    // The 404 page hides the retry button and shows no other action.
                    view?.findViewById<TextView>(R.id.error_retry_button)?.visibility = View.GONE
                    view?.findViewById<TextView>(R.id.error_title)?.text = getString(R.string.error_title_404)
                    view?.findViewById<TextView>(R.id.error_message)?.text = getString(R.string.error_message_404)
                }
                // Maintenance: only shown when the server sent both title and message
                HttpURLConnection.HTTP_UNAVAILABLE -> {
                    // Both fields must be non-empty: a maintenance title with an empty message
                    // falls through to the common error page.
                    if (it.maintenanceMessage.isNotEmpty() && it.maintenanceTitle.isNotEmpty()) {
                        // The offline flag is global on DataRepository and is set before the
                        // dialog is shown; the dialog can only be closed through its positive
                        // button.
                        DataRepository.isOffline = true
                        CommonDialog()
                            .title(getString(R.string.maintenance_title))
                            .positiveTitle(getString(R.string.confirm_button))
                            .isCancelable(false)
                            .onPositiveListener(MaintenanceClickListener(this@BaseFragment, it, 0))
                            .show(parentFragmentManager)
                    } else {
                        showCommonError(this)
                    }
                }
                else -> {
                    showCommonError(this)
                }
            }
        })

        baseViewModel.successData.observe(this, EventObserver<Unit> {
            // A success hides any error page that is showing.
            view?.findViewById<FrameLayout>(R.id.error_page)?.visibility = View.GONE
        })

        baseViewModel.loading.observe(this, LiveDataObserver(this, 0))

        // A 401 on a collection call logs out and offers the screen's 401 action.
        baseViewModel.unauthorizedEvent.observe(this, ErrorDialogObserver(this))

        // Re-deliver a pending error so that the current observers see it
        baseViewModel.apiErrorData.value?.peekContent()?.let {
            // peekContent reads the last error whether or not it was already handled; it is
            // re-posted as a fresh Event on apiErrorEvent only while hasError is set, and
            // postValue delivers it later on the main thread.
            if (baseViewModel.hasError) {
                baseViewModel.apiErrorEvent.postValue(Event(it))
            }
        }
    }

    open fun setupAfterActivityCreated() {}

    fun observeApiLoadingEvent(baseViewModel: BaseViewModel) {
        // The safe cast means a host that is not a BaseActivity shows and hides no progress.
        baseViewModel.progressData.observe(this, EventObserver<Boolean> { show ->
            if (show) (activity as? BaseActivity)?.showProgress() else {
                (activity as? BaseActivity)?.let {
                    it.progressDialog?.apply {
                        dismiss()
                        // Clearing the reference after dismiss means a later false event finds no
                        // dialog and does nothing.
                        it.progressDialog = null
                    }
                }
            }
        })
    }

    /**
     * As a JVM field this var gets no generated setter, so the explicit set method below does not
     * clash with it; the default action does nothing.
     */
    @JvmField
    var collectionDetailed401ErrorAction: () -> Unit = {}
    fun setCollectionDetailed401ErrorAction(action: () -> Unit) {
        collectionDetailed401ErrorAction = action
    }

    /**
     * Same error page as network failure, but titled with the common message and with a dismiss
     * listener on the retry button.
     */
    private fun showCommonError(fragment: BaseFragment) {
        fragment.view?.findViewById<FrameLayout>(R.id.error_page)?.visibility = View.VISIBLE
        fragment.view?.findViewById<TextView>(R.id.error_retry_button)?.visibility = View.VISIBLE
        fragment.view?.findViewById<TextView>(R.id.error_retry_button)?.setOnClickListener(FragmentDismissClickListener(fragment))
        fragment.view?.findViewById<TextView>(R.id.error_title)?.text = fragment.getString(R.string.error_title_common)
        fragment.view?.findViewById<TextView>(R.id.error_message)?.text = fragment.getString(R.string.error_message_common)
    }

    companion object {
        const val NONE = 0
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("%s: %s", this::class.java.simpleName, Thread.currentThread().stackTrace[2].methodName)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("%s: %s", this::class.java.simpleName, Thread.currentThread().stackTrace[2].methodName)

        // Runs once when the host activity is created, then unregisters itself
        requireActivity().lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                Timber.d("%s: %s", javaClass, "activityCreated")

                setupAfterActivityCreated()
                // Removing itself keeps the hook to one call for each time this fragment is
                // created.
                owner.lifecycle.removeObserver(this)
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // layoutResId is read twice, so it must return the same value both times or the !!
        // will throw. Null falls back to the default Fragment view.
        return if (layoutResId != null) inflater.inflate(layoutResId!!, container, false) else super.onCreateView(
            inflater,
            container,
            savedInstanceState
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs after super.onViewCreated, so all three hooks can find views; initView always
        // precedes initData, which precedes afterView.
        initView()
        initData(savedInstanceState)
        afterView()

        Timber.d("%s: %s", this::class.java.simpleName, Thread.currentThread().stackTrace[2].methodName)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("%s: %s", this::class.java.simpleName, Thread.currentThread().stackTrace[2].methodName)
    }

    override fun onPause() {
        super.onPause()
        Timber.d("%s: %s", this::class.java.simpleName, Thread.currentThread().stackTrace[2].methodName)
    }

    override fun onDetach() {
        super.onDetach()
        Timber.d("%s: %s", this::class.java.simpleName, Thread.currentThread().stackTrace[2].methodName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Timber.d("%s: %s", this::class.java.simpleName, Thread.currentThread().stackTrace[2].methodName)

        // すべて開いているダイアログを閉じる
        parentFragmentManager.fragments.forEach {
            if (it is CommonDialog) {
                // Listeners are cleared before dismissal so dialog buttons no longer call back
                // into this fragment.
                it.clearListeners()
                activity?.let { activity ->
                    if (!activity.isFinishing) {
                        // Skipped when the activity is finishing or the fragment is already
                        // detached; the state-loss variant allows dismissal after state has been
                        // saved.
                        it.dismissAllowingStateLoss()
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Timber.d("%s: %s", this::class.java.simpleName, Thread.currentThread().stackTrace[2].methodName)
    }
}
