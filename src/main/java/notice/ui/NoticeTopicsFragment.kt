/*
 * Shows the host NotificationActivity's notificationList in a vertical RecyclerView through a
 * NotificationTopicsObserver. It also asks the activity to load notifications and logs a screen
 * event on every resume.
 */
package notice.ui

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import jp.co.hankyu.kageki.JallanorRevuePocket.R
import jp.jallanor.base.BaseFragment
import jp.jallanor.features.notification.NotificationActivity
import jp.jallanor.features.notification.NotificationTopicsObserver
import jp.jallanor.utils.AdjustConstants

class NoticeTopicsFragment : BaseFragment() {

    override val layoutResId: Int? = jp.co.hankyu.kageki.JallanorRevuePocket.R.layout.fragment_notification_topics

    override fun initView() {
        view!!.findViewById<RecyclerView>(R.id.notice_list).layoutManager =
            LinearLayoutManager(requireContext())
        // The host must be a NotificationActivity or the cast throws.
        val activity = requireActivity() as NotificationActivity
        activity.notificationList
            .observe(viewLifecycleOwner, NotificationTopicsObserver(this, 1))

        // Called after the observer is attached, so the result of this load reaches this
        // fragment's list. Each initView starts a new load.
        activity.loadNotifications()
    }

    override fun onResume() {
        super.onResume()
        // Sends the event with an empty parameter array and this class's simple name each time the
        // fragment resumes.
        AdjustConstants.addAdjustEvent(
            requireContext(),
            "notice_topics_screen",
            arrayOf(),
            NoticeTopicsFragment::class.java.simpleName,
            true
        )
    }
}
