/*
 * Hosts the recommendation onboarding flow and turns one-shot view-model events into navigation.
 * The view model is created lazily through a factory and is read first in initViews, where each
 * event stream gets an observer. Every navigation observer starts the next screen and then ends
 * this one, so back does not return here. Errors offer a retry that reloads the collection list,
 * and an unauthorized signal shows a dialog that hands control back to the view model.
 */
package jp.jallanor.features.recommend

import app.listeners.ViewModelFactory
import android.content.Intent
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import jp.co.hankyu.kageki.JallanorRevuePocket.R
import jp.jallanor.base.BaseActivity
import jp.jallanor.features.collection_transition.CollectionTransitionActivity
import jp.jallanor.features.main.MainActivity
import jp.jallanor.features.notification_setting.NotificationSettingActivity
import jp.jallanor.features.welcome.WelcomeActivity
import jp.jallanor.utils.EventObserver
import jp.jallanor.utils.Utils
import app.popinfo.util.DeviceHelper

class RecommendGuidanceActivity : BaseActivity() {

    override var layoutResId: Int? = R.layout.activity_recommend_guidance
    /**
     * Scoped to this activity, so the fragments that ask requireActivity() for the same type get
     * this same instance.
     */
    val viewModel: RecommendViewModel by viewModels {
        // The factory lambda runs only when viewModel is first read, so initPreferences runs
        // then, before the factory instance is returned.
        DeviceHelper.initPreferences(this)
        ViewModelFactory.factory
    }

    companion object {
        /**
         * The status value carries nothing. The dialog's block calls showWelcomeOrHome with this
         * activity, since inside apply this refers to the activity.
         */
        fun onAfterViewAction(
            activity: RecommendGuidanceActivity,
            status: Unit
        ) {
            activity.apply {
                showUnauthorizedDialog {
                    viewModel.showWelcomeOrHome(this)
                }
            }
        }
    }

    override fun initViews() {
        // Android applies statusBarColor only when this flag is set, so it must come before the
        // colour is set.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = ContextCompat.getColor(this, R.color.white)
        viewModel.apply {
            questionnaireEvent.observe(this@RecommendGuidanceActivity, EventObserver {
                val intent = Intent(this@RecommendGuidanceActivity, NotificationSettingActivity::class.java)
                intent.putExtra("from_start", true)
                startActivity(intent)
                this@RecommendGuidanceActivity.finish()
            })
            collectionReadyEvent.observe(this@RecommendGuidanceActivity, EventObserver {
                startActivity(Intent(this@RecommendGuidanceActivity, CollectionTransitionActivity::class.java))
                this@RecommendGuidanceActivity.finish()
            })
            welcomeEvent.observe(this@RecommendGuidanceActivity, EventObserver {
                startActivity(Intent(this@RecommendGuidanceActivity, WelcomeActivity::class.java))
                this@RecommendGuidanceActivity.finish()
            })
            homeEvent.observe(this@RecommendGuidanceActivity, EventObserver {
                Utils.startMainActivityWithFinish(
                    this@RecommendGuidanceActivity,
                    Intent(this@RecommendGuidanceActivity, MainActivity::class.java)
                )
            })
            // The retry block calls getCollectionList with this activity again, and the activity
            // stays open.
            errorEvent.observe(this@RecommendGuidanceActivity, EventObserver {
                this@RecommendGuidanceActivity.showError(it) {
                    viewModel.getCollectionList(this@RecommendGuidanceActivity)
                }
            })
            // Unlike the others, this is a plain observer. LiveData hands it the latest value
            // again whenever a new observer subscribes, for example after the activity is
            // recreated.
            unauthorizedEvent.observe(this@RecommendGuidanceActivity) {
                onAfterViewAction(this@RecommendGuidanceActivity, it)
            }
            // Inside apply, this is the view model, so the view model itself is passed.
            observeApiLoading(this)
        }
    }
}
