/*
 * Runs when the message provider returns its result. It searches the stored messages for the one
 * whose id equals DataRepository.lastCategory, marks it read, and opens NoticeDetailFragment for
 * it inside NoticeReceiveActivity. The found NotificationData is written into notificationRef,
 * which is shared with whoever created this callback. It is also passed as the fragment's
 * "notification_data" argument.
 */
package notice.ui

import android.os.Bundle
import jp.co.hankyu.kageki.JallanorRevuePocket.R
import jp.quavalor.popinfo.sdk.PopinfoMessageProvider
import jp.jallanor.features.notification.NoticeReceiveActivity
import jp.jallanor.models.notification.NotificationData
import jp.jallanor.repositories.DataRepository
import kotlin.jvm.internal.Ref
import timber.log.Timber

class NoticeLoadCallback(
    val activity: NoticeReceiveActivity,
    val notificationRef: Ref.ObjectRef<NotificationData>
) : jp.quavalor.popinfo.sdk.PopinfoCallback<Any?>() {

    /**
     * value is cast to a nullable Boolean, so only true passes true to queryMessages, and null or
     * false pass false. A non-Boolean value throws ClassCastException.
     */
    override fun onResult(value: Any?) {
        val mCursor = PopinfoMessageProvider.queryMessages(
            activity,
            (value as Boolean?) == true
        )
        mCursor.moveToFirst()
        // Look for the message whose id matches the one stored in DataRepository
        for (i in 0 until mCursor.count) {
            val id = mCursor.getColumnIndex("_id")
            val itemId = mCursor.getString(id)
            if (itemId == DataRepository.lastCategory) {
                val titleIndex = mCursor.getColumnIndex("title")
                val urlIndex = mCursor.getColumnIndex("url")
                val sentIndex = mCursor.getColumnIndex("sent")
                val categoryIndex = mCursor.getColumnIndex("category")
                val contentIndex = mCursor.getColumnIndex("content")
                val readIndex = mCursor.getColumnIndex("read")
                val contentTypeIndex = mCursor.getColumnIndex("content_type")
                notificationRef.element = NotificationData(
                    id = mCursor.getString(id),
                    title = mCursor.getString(titleIndex),
                    time = mCursor.getString(sentIndex),
                    read = mCursor.getString(readIndex),
                    url = mCursor.getString(urlIndex),
                    content = mCursor.getString(contentIndex),
                    category = mCursor.getString(categoryIndex),
                    contentType = mCursor.getString(contentTypeIndex)
                )
                break
            } else {
                mCursor.moveToNext()
            }
        }
        mCursor.close()
        // Logs whatever notificationRef holds after the search, found or not.
        Timber.i("data = " + notificationRef.element)
        val data = notificationRef.element
        PopinfoMessageProvider.setRead(activity, data?.id, 1)
        val fragment = NoticeDetailFragment()
        val bundle = Bundle()
        bundle.putSerializable("notification_data", data)
        // With fromNotice true, the fragment casts its host to NoticeReceiveActivity and finishes
        // it on back.
        bundle.putBoolean("fromNotice", true)
        fragment.arguments = bundle
        val supportFragmentManager = activity.supportFragmentManager
        val transaction = supportFragmentManager.beginTransaction()
        // Replaces the current content of nav_host_fragment. Because the transaction is on the
        // back stack, going back restores that content.
        transaction.replace(R.id.nav_host_fragment, fragment)
        transaction.addToBackStack(null)
        transaction.setReorderingAllowed(true)
        transaction.commit()
    }

}
