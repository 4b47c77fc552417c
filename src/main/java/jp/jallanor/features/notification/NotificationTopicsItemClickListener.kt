/*
 * Handles a tap on a topics notice. It marks the message read and reports its detail view, then
 * dispatches on the notice category by comparing it with localized string resources. A reading
 * category opens a ReadingFragment in the nav host with the ID cut from the notice URL. A news
 * category starts NewsDetailActivity with the URL. Any other category does nothing beyond the read
 * marking.
 */
package jp.jallanor.features.notification

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import jp.co.hankyu.kageki.JallanorRevuePocket.R
import jp.quavalor.popinfo.sdk.PopinfoMessageProvider
import jp.quavalor.popinfo.sdk.baseui.PopinfoBaseMessageView
import jp.jallanor.features.info.news.detail.NewsDetailActivity
import jp.jallanor.features.reading.ReadingFragment
import jp.jallanor.models.NewsResponseModel
import jp.jallanor.models.notification.NotificationData
import jp.jallanor.repositories.ApiRepository
import jp.jallanor.repositories.DataRepository
import notice.ui.NoticeTopicsFragment

class NotificationTopicsItemClickListener(private var fragment: NoticeTopicsFragment)
    : (NotificationData) -> Unit {
    override fun invoke(data: NotificationData) {

        PopinfoMessageProvider.setRead(fragment.requireContext(), data.id, 1)
        PopinfoBaseMessageView.sendDetailAppear(fragment.requireContext(), data.id)
        if (data.category == fragment.getString(R.string.search_type_reading)) {
            ApiRepository.checkLoginStatusFlow(fragment.requireActivity())
            val fragment = ReadingFragment()

            // Keeps everything after the first slash: "reading/42" gives "42" and "a/b/c" gives
            // "b/c". A URL with no slash has indexOf -1, so the start becomes 0 and the whole URL
            // is kept.
            val result = data.url.substring(data.url.indexOf("/") + 1, data.url.length)
            val bundle = Bundle()
            bundle.putString("ARG_READING_MATERIAL_ID", result)
            bundle.putBoolean("from_notification", true)
            fragment.arguments = bundle
            // this.fragment refers to the listener's list fragment, because the local fragment
            // declared above shadows the property.
            val fm: FragmentManager = this.fragment.parentFragmentManager
            val ft = fm.beginTransaction()
            ft.replace(R.id.nav_host_fragment, fragment)

            ft.addToBackStack(null)
            ft.setReorderingAllowed(true)
            ft.commit()
        } else if (data.category == fragment.getString(R.string.search_type_news)) {

            ApiRepository.checkLoginStatusFlow(fragment.requireActivity())
            val intent = Intent(fragment.requireContext(), NewsDetailActivity::class.java)
            intent.putExtra(
                "PARAM_DATA",
                NewsResponseModel.News(
                    0,
                    "",
                    "",
                    emptyList(),
                    emptyList(),
                    data.url
                )
            )
            fragment.requireActivity().startActivity(intent)
        }
    }
}
