/*
 * Handles a tap on a ticket notice. It runs the login status check, marks the message read and
 * reports its detail view to the Popinfo SDK, then shows a NoticeDetailFragment carrying the
 * notice in place of the nav host content. As a function object, it can be passed wherever a
 * (NotificationData) -> Unit is expected.
 */
package jp.jallanor.features.notification

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import jp.co.hankyu.kageki.JallanorRevuePocket.R
import jp.quavalor.popinfo.sdk.PopinfoMessageProvider
import jp.quavalor.popinfo.sdk.baseui.PopinfoBaseMessageView
import jp.jallanor.models.notification.NotificationData
import jp.jallanor.repositories.ApiRepository
import jp.jallanor.repositories.DataRepository
import notice.ui.NoticeDetailFragment
import notice.ui.NoticeTicketFragment

class NotificationTicketItemClickListener(private var fragment: NoticeTicketFragment)
    : (NotificationData) -> Unit {
        override fun invoke(notificationData: NotificationData) {
            ApiRepository.checkLoginStatusFlow(fragment.requireActivity())
            PopinfoMessageProvider.setRead(fragment.requireContext(), notificationData.id, 1)
            PopinfoBaseMessageView.sendDetailAppear(fragment.requireContext(), notificationData.id)
            val fragment2 = NoticeDetailFragment()

            val bundle = Bundle()
            bundle.putSerializable("notification_data", notificationData)
            fragment2.arguments = bundle
            val fm: FragmentManager = fragment.parentFragmentManager
            val ft = fm.beginTransaction()
            // Added to the back stack so that popping it restores the ticket list.
            ft.replace(R.id.nav_host_fragment, fragment2)
            ft.addToBackStack(null)
            ft.setReorderingAllowed(true)
            ft.commit()
        }
}
