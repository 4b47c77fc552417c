/*
 * Shows the host NotificationActivity's notificationList in a vertical RecyclerView through a
 * NoticeTicketObserver, and logs a screen event on every resume.
 */
package notice.ui

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import jp.co.hankyu.kageki.JallanorRevuePocket.R
import jp.jallanor.base.BaseFragment
import jp.jallanor.features.notification.NoticeTicketObserver
import jp.jallanor.features.notification.NotificationActivity
import jp.jallanor.utils.AdjustConstants

class NoticeTicketFragment : BaseFragment() {

    override val layoutResId: Int? = jp.co.hankyu.kageki.JallanorRevuePocket.R.layout.fragment_notification_ticket

    override fun initView() {
        view!!.findViewById<RecyclerView>(R.id.notice_list).layoutManager =
            LinearLayoutManager(requireContext())
        // The host must be a NotificationActivity or the cast throws. This fragment never calls
        // loadNotifications, so it shows whatever the shared list holds or next receives.
        val activity = requireActivity() as NotificationActivity
        // Tied to viewLifecycleOwner, so observing stops when this fragment's view is destroyed.
        activity.notificationList
            .observe(viewLifecycleOwner, NoticeTicketObserver(this, 1))
    }


    /**
     * Fires on every resume, including returns from other screens, not only the first display.
     */
    override fun onResume() {
        super.onResume()
        AdjustConstants.addAdjustEvent(
            requireContext(),
            "notice_ticket_screen",
            arrayOf(),
            NoticeTicketFragment::class.java.simpleName,
            true
        )
    }
}
