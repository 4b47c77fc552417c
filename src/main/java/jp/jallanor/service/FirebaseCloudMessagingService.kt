/*
 * Turns each incoming push data payload into a notification that opens NoticeOpenActivity when
 * tapped. The "category" value becomes a bracketed label, "message" is Base64-decoded as UTF-8
 * text, and the label, "link_url" and "id" travel as intent extras. One random integer serves as
 * both the PendingIntent request code and the notification id, so each push gets its own intent
 * and its own entry in the shade. New registration tokens are passed to PopinfoUtils.storeToken.
 */
package jp.jallanor.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.util.Base64

import androidx.core.app.NotificationCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import java.util.Random

import jp.co.hankyu.kageki.JallanorRevuePocket.R

import app.popinfo.PopinfoUtils

/**
 * プッシュメッセージ
 *
 */
class FirebaseCloudMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // A missing or non-string "category" gives "", and any value other than the three listed
        // gives an empty label.
        val contentType = when (remoteMessage.data["category"] as? String ?: "") {
            "news" -> "【ニュース】"
            "reading" -> "【記事】"
            "ticket" -> "【チケット】"
            else -> ""
        }

        val linkUrl = remoteMessage.data["link_url"] as? String ?: ""
        val contentID = remoteMessage.data["id"] as? String ?: ""

        // FLAG_CANCEL_CURRENT only replaces a PendingIntent with the same request code and an
        // equal intent, so a fresh code per push keeps earlier notifications pointing at their own
        // extras.
        val randomCode = Random().nextInt();
        val intent = Intent(this, NoticeOpenActivity::class.java)
            .putExtra("content_type", contentType)
            .putExtra("link_url", linkUrl)
            .putExtra("content_id", contentID)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Android 12 and later require an explicit mutability flag, which FLAG_IMMUTABLE supplies.
        val pendingIntent = PendingIntent.getActivity(
            this,
            randomCode,
            intent,
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val notificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        // チャンネル生成(Android8.0以降必須、既存は何もしない)
        val channelId = "jallanor"
        val channel = NotificationChannel(
            channelId,
            "通知",
            NotificationManager.IMPORTANCE_HIGH
        )
        channel.setShowBadge(true)
        notificationManager.createNotificationChannel(channel)

        val contentTypeTitle = when (remoteMessage.data["category"]) {
            "news" -> "【ニュース】"
            "reading" -> "【記事】"
            "ticket" -> "【チケット】"
            else -> ""
        }

        val builder = NotificationCompat.Builder(this, channelId).apply {
            setContentTitle("$contentTypeTitle")
            // A payload that is not valid Base64 makes Base64.decode throw
            // IllegalArgumentException, and a missing "message" decodes to empty text.
            setContentText(
                String(
                    Base64.decode(
                        remoteMessage.data["message"] as? String ?: "",
                        Base64.DEFAULT
                    ),
                    Charsets.UTF_8
                )
            )
            setAutoCancel(true)
            setContentIntent(pendingIntent)
            val bigTextStyle = NotificationCompat.BigTextStyle().bigText(
                String(
                    Base64.decode(remoteMessage.data["message"] as? String ?: "", Base64.DEFAULT),
                    Charsets.UTF_8
                )
            )
            setStyle(bigTextStyle)
            setSmallIcon(R.drawable.ic_notice)
            color = resources.getColor(R.color.gold, null)
        }

        // With an empty tag and a random id, each push posts a separate notification rather than
        // replacing the last one; setAutoCancel removes it once tapped.
        notificationManager.notify("", randomCode, builder.build())
    }

    override fun onNewToken(newToken: String) {
        PopinfoUtils.storeToken(this, newToken)
    }

}
