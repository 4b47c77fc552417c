package jp.jallanor.models.notification

import java.io.Serializable

/**
 * 通知履歴データ
 */
data class NotificationData(
    val id: String, //通知固有のID
    val title: String, //通知のタイトル
    val time: String, //通知の受信した時間
    val read: String, //通知の既読・未読の状態
    val url: String, //通知の詳細WEBページのURL
    val content: String, //通知の内容
    val category: String,
    val contentType: String
) : Serializable
