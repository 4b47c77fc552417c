/*
 * Holds the SDK's shared helper routines: device ID registration, reporting of the push, location,
 * Wi-Fi and Bluetooth flags, event-triggered in-app messages, in/out stay tracking for whitelisted
 * scans, and server host rewriting, together with Poly1305, block-padding and small reflection and
 * coroutine utilities. Most entry points are companion functions that work through preferences,
 * the condition and whitelist databases, EventTracker and activity intents. The companion also
 * holds shared state: the callback that getCallback creates lazily and reuses, and the cached
 * reflective handle for View.mViewFlags. Much of the flow depends on a stored ID, so
 * registerPopinfoId has to finish before the other entry points do anything; until then
 * isRegistered, syncEnabledSettings and handleEventTrigger return early or do nothing.
 */
package app.core

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.graphics.Matrix
import android.net.Uri
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.View
import app.popinfo.ConfigReader
import app.popinfo.KeyValuePair
import app.popinfo.PopinfoAlarmScheduler
import app.popinfo.PopinfoDebugToast
import app.popinfo.PrefsStore
import app.popinfo.SessionTracker
import app.popinfo.util.DeviceHelper
import app.popinfo.wifi.BeaconScanner
import app.popinfo.wifi.IBeaconInfo
import app.popinfo.wifi.LocationSync
import app.popinfo.wifi.TriggerCandidate
import app.popinfo.wifi.WifiScanner
import app.popinfo2.MessageUtils
import app.popinfo2.OpenUrlCallback
import app.popinfo2.RedirectResolver
import app.popinfo2.SdkInitializer
import callback.PopinfoCallback
import com.google.gson.internal.ConstructorConstructor
import com.google.gson.internal.ObjectConstructor
import database.ConditionDbHelper
import database.ConditionRecord
import db.MessageResult
import db.WhitelistDbHelper
import java.io.IOException
import java.lang.reflect.Field
import java.util.ArrayList
import java.util.Arrays
import java.util.concurrent.ConcurrentSkipListMap
import jp.quavalor.popinfo.sdk.PopinfoJobService
import jp.quavalor.popinfo.sdk.baseui.PopinfoBasePopup
import jp.quavalor.popinfo.sdk.exception.InvalidArgumentException
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KClass
import org.json.JSONException
import org.json.JSONObject
import popinfo.request.IdActivateRequest
import popinfo.request.IdRegisterRequest
import popinfo.request.MessageSyncTask
import popinfo.request.UserUpdateRequest
import store.StayRecord
import store.WhitelistEntry
import tracking.EventTracker
import tuple.Quadruple
import app.popinfo.PopinfoUtils

/**
 * Besides its view helpers, an instance can act as a Gson ObjectConstructor. The primary,
 * secondary and tertiary companion instances are created once with the class.
 */
open class PopinfoHelper() : ObjectConstructor<Any> {

    /**
     * Ignores its argument and delegates to the no-argument constructor, which gives Gson's
     * constructor factory a signature it can call.
     */
    constructor(constructorConstructor: ConstructorConstructor) : this()

    /**
     * Each call returns a new empty ConcurrentSkipListMap, so wherever Gson uses this constructor
     * it fills a sorted map that is safe for concurrent access.
     */
    override fun construct(): Any {
        return ConcurrentSkipListMap<Any, Any>()
    }

    open fun saveNonTransitionAlpha(view: View) {
        throw NullPointerException()
    }

    open fun clearNonTransitionAlpha(view: View) {
        throw NullPointerException()
    }

    // Replaces the visibility bits of View.mViewFlags through reflection
    open fun setTransitionVisibility(view: View, mode: Int) {
        // The field lookup runs at most once per process. The fetched flag is set even when the
        // lookup fails, so a missing field makes every later call do nothing instead of looking it
        // up again.
        if (!sViewFlagsFetched) {
            try {
                sViewFlagsField = View::class.java.getDeclaredField("mViewFlags")
                // mViewFlags is not public, so access checks must be lifted before getInt and
                // setInt can work.
                sViewFlagsField!!.isAccessible = true
            } catch (e: NoSuchFieldException) {
                Log.i("ViewUtilsBase", "fetchViewFlagsField: ")
            }

            sViewFlagsFetched = true
        }

        if (sViewFlagsField != null) {
            try {
                val flags = sViewFlagsField!!.getInt(view)
                // 12 covers View's two visibility bits. Example: flags 0x18 with mode 4
                // (INVISIBLE) gives 0x18 and ~12 = 0x10, then 0x10 or 4 = 0x14, so only those bits
                // change. Any bits of mode outside that mask are ORed in unchanged.
                sViewFlagsField!!.setInt(view, mode or (flags and 12.inv()))
            } catch (e: IllegalAccessException) {
            }

        }
    }

    open fun setAnimationMatrix(view: View, matrix: Matrix) {
        throw NullPointerException()
    }

    open fun transformMatrixToLocal(view: View, matrix: Matrix) {
        throw NullPointerException()
    }

    open fun transformMatrixToGlobal(view: View, matrix: Matrix) {
        throw NullPointerException()
    }

    open fun setLeftTopRightBottom(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int
    ) {
        throw NullPointerException()
    }

    open fun getTransitionAlpha(view: View): Float {
        throw NullPointerException()
    }

    open fun setTransitionAlpha(view: View, alpha: Float) {
        throw NullPointerException()
    }

    companion object {

        /**
         * Reflective handle for View.mViewFlags; stays null when the field cannot be found.
         */
        @JvmField
        var sViewFlagsField: Field? = null

        /**
         * True once the lookup has been tried, whatever its outcome.
         */
        @JvmField
        var sViewFlagsFetched = false

        /**
         * Filled on first use by getCallback and reused after that. Because it is a public static
         * field, it can also be assigned directly.
         */
        @JvmField
        var callback: PopinfoCallback? = null

        @JvmField
        val primary = PopinfoHelper()

        @JvmField
        val secondary = PopinfoHelper()






        @JvmField
        val tertiary = PopinfoHelper()

        /**
         * Compares the stored flag snapshot with the current device state. On a relevant change it
         * restarts the matching background work, updates the server, and tracks an _update.status
         * event that lists only the flags that changed.
         */
        @JvmStatic
        fun syncEnabledSettings(context: Context) {
            // Nothing is reported until an ID is stored.
            if (TextUtils.isEmpty(PrefsStore.getPopinfoId(context))) {
                return
            }
            // JSON snapshot of the four flags. When it is null, buildSettingsJson builds a
            // snapshot from the current state instead.
            val prevConfig = PrefsStore.getStringOrNull(context, "popinfo_old_send_value")
            val pushReceive = PrefsStore.isEnabled(context)
            val location = LocationSync.isLocationAvailable(context)
            val wifiscan = WifiScanner.canScan(context)
            val bdle = BeaconScanner.isBluetoothReady(context)

            // Starts at 1, so a JSONException while parsing the snapshot still falls through to
            // the server update below. Only the explicit no-change case sets it to 0.
            var diffCount = 1
            try {
                val oldSettings = buildSettingsJson(context, prevConfig)

                // hasChanged is false when the key is missing, so a snapshot without push_enabled
                // counts as unchanged.
                val oldPushReceive = hasChanged(oldSettings, "push_enabled", pushReceive)
                var oldLocation = false
                var oldWifiscan = false
                var oldBDLE = false
                // Follow-up work for location, Wi-Fi and Bluetooth, and their share in deciding
                // that something changed, happens only when the service is available. Otherwise
                // only a push change can lead to a report.
                if (PopinfoUtils.isServiceAvailable(context)) {
                    if (hasChanged(oldSettings, "location_enabled", location)) {
                        DeviceHelper.startLocationUpdates(context)
                        oldLocation = true
                    }
                    if (hasChanged(oldSettings, "wifi_enabled", wifiscan)) {
                        // Checks scanning again instead of relying on the direction of the change.
                        // A repeating Wi-Fi scan alarm every 30000 ms (30 s) is scheduled when
                        // scanning is now possible, and cancelled otherwise.
                        if (WifiScanner.canScan(context)) {
                            PopinfoAlarmScheduler.scheduleAtInterval(
                                context, 30000L,
                                "jp.quavalor.popinfo.sdk.action.WIFI_SCAN"
                            )
                        } else {
                            PopinfoAlarmScheduler.cancelAlarm(
                                context,
                                "jp.quavalor.popinfo.sdk.action.WIFI_SCAN"
                            )
                        }
                        oldWifiscan = true
                    }
                    if (hasChanged(oldSettings, "bluetooth_enabled", bdle)) {
                        DeviceHelper.scheduleBluetoothScan(context)
                        oldBDLE = true
                    }
                }

                // アップデートステータスを送信する項目がある場合のみイベントを送る
                if (!oldPushReceive && !oldLocation && !oldWifiscan && !oldBDLE) {
                    diffCount = 0
                }
            } catch (e: JSONException) {
            }

            if (diffCount <= 0) {
                return
            }

            // Read before registerDeviceStatus runs, so the comparison below is against the
            // snapshot as stored at this moment.
            val currentConfig = PrefsStore.getStringOrNull(context, "popinfo_old_send_value")
            // The server update must succeed before any status event is sent; if it fails, nothing
            // is tracked.
            if (!registerDeviceStatus(context)) {
                return
            }

            val itemArray = ArrayList<KeyValuePair>()

            // Fresh reads taken after the server call; these are the values that get reported.
            val currentPushReceive = PrefsStore.isEnabled(context)
            val currentLocation = LocationSync.isLocationAvailable(context)
            val currentWifiscan = WifiScanner.canScan(context)
            val currentBDLE = BeaconScanner.isBluetoothReady(context)

            try {
                val oldSettings = buildSettingsJson(context, currentConfig)

                // 変更があった場合には送付データを準備
                if (hasChanged(oldSettings, "push_enabled", currentPushReceive)) {
                    // The key is turned into camel case for the event: "push_enabled" becomes
                    // "pushEnabled", paired with "true" or "false". The other three flags follow
                    // the same rule.
                    itemArray.add(
                        KeyValuePair(
                            "push_enabled".replace(
                                "_enabled",
                                "Enabled"
                            ), currentPushReceive.toString()
                        )
                    )
                }
                if (hasChanged(oldSettings, "location_enabled", currentLocation)) {
                    itemArray.add(
                        KeyValuePair(
                            "location_enabled".replace(
                                "_enabled",
                                "Enabled"
                            ), currentLocation.toString()
                        )
                    )
                }
                if (hasChanged(oldSettings, "wifi_enabled", currentWifiscan)) {
                    itemArray.add(
                        KeyValuePair(
                            "wifi_enabled".replace("_enabled", "Enabled"), currentWifiscan.toString()
                        )
                    )
                }
                if (hasChanged(oldSettings, "bluetooth_enabled", currentBDLE)) {
                    itemArray.add(
                        KeyValuePair(
                            "bluetooth_enabled".replace(
                                "_enabled",
                                "Enabled"
                            ), currentBDLE.toString()
                        )
                    )
                }

                // Only changed flags are in the list, so an empty list sends no event.
                if (itemArray.size > 0) {
                    EventTracker.track(
                        context,
                        "_update.status",
                        EventTracker.buildParams(itemArray)
                    )
                }
            } catch (e: JSONException) {
            }
        }

        /**
         * Opens the app's main screen, as named by the POPINFO_MAIN_ACTIVITY_CLASS meta value, and
         * then finishes the calling activity.
         */
        @JvmStatic
        fun launchMainActivity(activity: Activity) {
            val clazz = ConfigReader.getMetaString(activity, "POPINFO_MAIN_ACTIVITY_CLASS")
            if ("auto" == clazz) {
                // With "auto", the launcher intent starts only when this activity is the task
                // root, meaning no other activity of the task lies behind it. Otherwise finishing
                // it simply shows the screen underneath.
                if (activity.isTaskRoot) {
                    val intent = activity.packageManager.getLaunchIntentForPackage(
                        activity.packageName
                    )
                    if (null != intent) {
                        activity.startActivity(intent)
                    }
                }
            } else {
                // A name that cannot be resolved returns before finish(), so the calling activity
                // stays open.
                val className = PopinfoUtils.findClassName(
                    activity,
                    clazz
                )
                    ?: return
                val intent = Intent()
                intent.setClassName(activity, className)
                // CLEAR_TOP reuses an existing instance of the target in the task and removes the
                // activities above it.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                activity.startActivity(intent)
            }
            activity.finish()

        }

        /**
         * Loads the class named by the popinfo_class_messageview string resource and returns null
         * if it cannot be found. getCallback runs first, so the callback is cached before the
         * class is loaded.
         */
        @JvmStatic
        fun loadMessageViewClass(context: Context): Class<*>? {
            getCallback(
                context
            )

            try {
                return Class.forName(
                    PopinfoUtils
                        .getStringResource(
                            context,
                            "popinfo_class_messageview"
                        )
                )
            } catch (e: ClassNotFoundException) {
                return null
            }
        }

        /**
         * Registers in two steps: it requests a pending ID, then activates it. If either step
         * fails, it schedules an exact GET_POPINFO_ID alarm 300000 ms (5 minutes) ahead on the
         * elapsed-realtime clock and stops. Once activation succeeds, the ID is stored and the SDK
         * is switched on.
         */
        @JvmStatic
        fun registerPopinfoId(context: Context) {
            if (!TextUtils.isEmpty(PrefsStore.getPopinfoId(context))) {
                // 登録済みの場合には何もしない。
                return
            }

            var noiseReductionDone = false
            var popinfoIdregisterDone = false

            if (TextUtils.isEmpty(PrefsStore.getPopinfoId(context))) {
                var popinfoId: String? = null
                try {
                    // Network and parse failures both leave popinfoId null, which leads to the
                    // retry branch below.
                    popinfoId = IdRegisterRequest(context)
                        .execute() as String?
                } catch (e: IOException) {
                } catch (e: JSONException) {
                }
                if (popinfoId != null) {
                    PopinfoDebugToast.showDebugToast(context, "responsed popinfo ID: $popinfoId")
                    // Stored only as pending until activation succeeds. The popinfo_id key stays
                    // empty meanwhile, so isRegistered keeps returning false.
                    PrefsStore.putString(context, "popinfo_pending_id", popinfoId)
                    popinfoIdregisterDone = true
                } else {
                    // リトライ設定
                    PopinfoAlarmScheduler.scheduleExactAlarm(
                        context,
                        SystemClock.elapsedRealtime() + 300000L,
                        "jp.quavalor.popinfo.sdk.action.GET_POPINFO_ID"
                    )
                    PopinfoDebugToast.showDebugToast(context, "temp popinfo ID Register Failed.")
                }
            }

            if (!popinfoIdregisterDone) {
                return
            }

            // Checked again so that an ID stored in the meantime skips activation. In that case
            // noiseReductionDone stays false, and the remaining steps are skipped.
            if (TextUtils.isEmpty(PrefsStore.getPopinfoId(context))) {
                // Activation reads the pending ID the request above stored in preferences.
                val popinfoId = PrefsStore.getStringOrNull(context, "popinfo_pending_id")
                var activated = false
                try {
                    activated = IdActivateRequest(context, popinfoId)
                        .execute() as Boolean
                } catch (e: IOException) {
                } catch (e: JSONException) {
                }

                if (!activated) {
                    // リトライ設定
                    PopinfoAlarmScheduler.scheduleExactAlarm(
                        context,
                        SystemClock.elapsedRealtime() + 300000L,
                        "jp.quavalor.popinfo.sdk.action.GET_POPINFO_ID"
                    )
                    PopinfoDebugToast.showDebugToast(context, "responsed popinfo ID Activate Failed.")
                } else {
                    // The activated value is written under both the ID key and the user ID key.
                    PrefsStore.putString(
                        context,
                        "popinfo_id",
                        popinfoId
                    )
                    PrefsStore.putString(
                        context,
                        "popinfo_user_id",
                        popinfoId
                    )
                    SessionTracker.getInstance()
                    getCallback(
                        context
                    )
                    EventTracker.flush(context, "getPopinfoId")
                    noiseReductionDone = true
                }
            }

            if (!noiseReductionDone) {
                return
            }

            // Everything from here runs only after a successful activation, in this order: API
            // version, whitelist request, active flag, alarms.
            PrefsStore.putInt(
                context,
                "popinfo_updated_api_version", 3
            )

            val wifiConfigured = ConfigReader.usesWifi(context)
            val bluetoothConfigured = ConfigReader.usesIBeacon(context)
            // A whitelist refresh is broadcast only when Wi-Fi or iBeacon use is configured.
            if (wifiConfigured || bluetoothConfigured) {
                PopinfoUtils.sendUpdateBroadcast(
                    context,
                    "jp.quavalor.popinfo.sdk.action.WHITELIST"
                )
            }

            // 有効化
            PrefsStore.putBoolean(
                context,
                "popinfo_active", true
            )
            // Alarms are scheduled after popinfo_active has been set to true.
            DeviceHelper.scheduleAllAlarms(context)
        }

        /**
         * Sends the current token and flags to the server, but only when push is configured and
         * both an ID and a non-empty token are stored.
         */
        @JvmStatic
        fun updateFcmToken(context: Context) {
            if (!ConfigReader.usesPush(context)) {
                return
            }

            val fcmtoken = PrefsStore.getRegistrationId(context)
            if (PrefsStore.getPopinfoId(context) != null && !TextUtils.isEmpty(
                    fcmtoken
                )
            ) {
                if (!registerDeviceStatus(context)) {
                    // A failed update schedules a retry with the REGISTER_GCM_TOKEN action 5
                    // minutes ahead, but only when SdkInitializer reports the SDK as active.
                    // Otherwise the failure is dropped.
                    if (SdkInitializer.isActive(context)) {
                        PopinfoDebugToast.showDebugToast(context, "FCM(GCM) Token update to popinfo ID Failed.")
                        // リトライ設定
                        PopinfoAlarmScheduler.scheduleExactAlarm(
                            context,
                            SystemClock.elapsedRealtime() + 300000L,
                            "jp.quavalor.popinfo.sdk.action.REGISTER_GCM_TOKEN"
                        )
                    }
                    return
                }

                PrefsStore.getPopinfoId(context)
                SessionTracker.getInstance()
                getCallback(context)
                DeviceHelper.scheduleAllAlarms(context)

                PopinfoDebugToast.showDebugToast(
                    context,
                    "FCM(GCM) Token update to popinfo ID Finished. (popinfo is available)"
                )
            }
        }

        /**
         * Starts the screen named by the popinfo_class_segment resource and returns true. If no ID
         * is stored, it returns false and starts nothing.
         */
        @JvmStatic
        fun openSegmentView(context: Context): Boolean {
            if (!isRegistered(context)) {
                return false
            }

            val intent = Intent()
            intent.setClassName(
                context,
                PopinfoUtils
                    .getStringResource(
                        context,
                        "popinfo_class_segment"
                    )
            )
            // No FLAG_ACTIVITY_NEW_TASK is set, so Android expects the context to be an Activity
            // here.
            context.startActivity(intent)

            return true
        }


        /**
         * Returns the cached callback, creating it on the first call. The class named by the
         * POPINFO_CALLBACK_CLASS meta value is instantiated through its no-argument constructor
         * and kept only if it is a PopinfoCallback. A missing name, an exception or another type
         * falls back to a plain PopinfoCallback.
         */
        @JvmStatic
        fun getCallback(context: Context): PopinfoCallback {
            if (null == callback) {
                val className = PopinfoUtils.findClassName(
                    context,
                    ConfigReader.getMetaString(context, "POPINFO_CALLBACK_CLASS")
                )
                if (null != className) {
                    try {
                        val o = Class.forName(className).newInstance()
                        if (o is PopinfoCallback) {
                            callback = o
                        }
                    } catch (e: Exception) {
                    }

                }
                if (null == callback) {
                    callback = PopinfoCallback()
                }
            }
            // Both branches above leave callback non-null at this point.
            return callback!!
        }

        /**
         * Sends the token, when one exists, and the four current flags in a single
         * UserUpdateRequest. Returns true only when execute finishes without an IOException or
         * JSONException.
         */
        @JvmStatic
        fun registerDeviceStatus(context: Context): Boolean {
            val pushReceive = PrefsStore.isEnabled(context)
            val enableLocation = LocationSync.isLocationAvailable(context)
            val enableWifi = WifiScanner.canScan(context)
            val enableBluetooth = BeaconScanner.isBluetoothReady(context)

            val postData = ArrayList<KeyValuePair>()
            val fcmtoken = PrefsStore.getRegistrationId(context)
            if (fcmtoken != null) {
                postData.add(KeyValuePair("token", fcmtoken))
            }
            postData.add(KeyValuePair("push_enabled", pushReceive))
            postData.add(KeyValuePair("location_enabled", enableLocation))
            postData.add(KeyValuePair("wifi_enabled", enableWifi))
            postData.add(KeyValuePair("bluetooth_enabled", enableBluetooth))

            try {
                UserUpdateRequest(
                    context,
                    postData,
                    false
                )
                    .execute()
                // Records which token the server now holds. Without a token, nothing is recorded.
                if (fcmtoken != null) {
                    PrefsStore.putString(
                        context,
                        "popinfo_server_registered_id",
                        fcmtoken
                    )
                }
                return true
            } catch (e: IOException) {
            } catch (e: JSONException) {
            }

            return false
        }

        /**
         * Opens a message link. A null URL or a negative messageId throws
         * InvalidArgumentException; messageId 0 is accepted.
         */
        @JvmStatic
        @Throws(InvalidArgumentException::class)
        fun handleUrlClick(
            context: Context,
            url: String?, messageId: Long
        ) {
            if (url == null || messageId < 0) {
                throw InvalidArgumentException("URL or MessageID is invalid.")
            }

            // Click-tracking URLs over either scheme go through RedirectResolver (on the server
            // popinfo.server.url names, when set); any other URL opens directly.
            if (url.startsWith("http://click.popinfo.jp/") || url.startsWith("https://click.popinfo.jp/")) {
                val handler = OpenUrlCallback(context, messageId)
                // replaceDomain runs first, so the resolver calls the configured host.
                // OpenUrlCallback receives the message ID for when the link finally opens.
                RedirectResolver(handler, replaceDomain(context, url)).execute()
            } else {
                MessageUtils.openUrl(context, url, messageId)
            }
        }

        /**
         * Opens the message view class named in resources and passes the ID as the string extra
         * "id", which is the form handleOpenMessage reads.
         */
        @JvmStatic
        fun openMessageView(context: Context, messageId: Long) {
            val intent = Intent()
            intent
                .setClassName(
                    context,
                    PopinfoUtils
                        .getStringResource(
                            context,
                            "popinfo_class_messageview"
                        )
                )
            // A popup context also tracks an _S.push.open event with src=popup before the screen
            // starts.
            if (context is PopinfoBasePopup) {
                // ポップアップでの開封イベントを送信する
                val postData = ArrayList<KeyValuePair>()
                postData.add(KeyValuePair("id", messageId.toString()))
                postData.add(KeyValuePair("src", "popup"))
                EventTracker.track(
                    context,
                    "_S.push.open",
                    EventTracker.buildParams(postData)
                )
                // CLEAR_TOP and the "_popup" src extra are set only for popup contexts.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                intent.putExtra("src", "_popup")
            }
            intent.putExtra("id", messageId.toString())
            context.startActivity(intent)
        }

        /**
         * Reads the Quadruple as first = message ID, second = delivery ID, third = condition ID,
         * fourth = HTML, each cast to String; show() builds it in that order. It raises the
         * condition's counters, tracks _inapp.appear and starts the in-app view.
         */
        @JvmStatic
        fun showInAppMessage(context: Context, data: Quadruple) {
            val conditionId = data.third as String
            // 発火したので表示回数を増やす
            try {
                // Both the total and the per-day counter go up by one. A SQLiteException skips
                // only this step; the event is still tracked and the view still starts.
                ConditionDbHelper.getDatabase(context)
                    .execSQL(
                        "UPDATE condition_count SET total_count = total_count + 1, total_count_per_day = total_count_per_day + 1 WHERE condition_id = ?",
                        arrayOf(conditionId)
                    )
            } catch (e: SQLiteException) {
            }

            val postData = ArrayList<KeyValuePair>()
            postData.add(KeyValuePair("condition_id", data.third as String))
            postData.add(KeyValuePair("message_id", data.first as String))
            postData.add(KeyValuePair("delivery_id", data.second as String))
            EventTracker.track(
                context,
                "_inapp.appear",
                EventTracker.buildParams(postData)
            )

            val intent = Intent()
            intent
                .setClassName(
                    context,
                    PopinfoUtils
                        .getStringResource(
                            context,
                            "popinfo_class_inappmessageview"
                        )
                )
            intent.putExtra("condition_id", data.third as String)
            intent.putExtra("message_id", data.first as String)
            intent.putExtra("delivery_id", data.second as String)
            intent.putExtra("inapp_html", data.fourth as String)
            // A context that is not an Activity needs NEW_TASK to start an activity.
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }

        /**
         * Shows an in-app message the event-action server matched.
         */
        @JvmStatic
        fun show(context: Context, result: MessageResult) {
            showInAppMessage(context, Quadruple(result.messageId, result.deliveryId, result.conditionId, result.script))
        }

        /**
         * True when getPopinfoId returns a non-null value.
         */
        @JvmStatic
        fun isRegistered(context: Context): Boolean = PrefsStore.getPopinfoId(context) != null


        /**
         * Runs an event-action lookup for the "event_trigger" extra. It needs a stored ID, a
         * tracker reporting registered broadcasts and no in-app view already on screen. It queries
         * local conditions, asks the server which one fires, and either shows the returned in-app
         * message or writes the no-match debug line.
         */
        @JvmStatic
        fun handleEventTrigger(context: Context, intent: Intent) {
            val event = intent.getStringExtra("event_trigger")

            val popinfoIdregisterDone = isRegistered(context)
            val tracker = SessionTracker.getInstance()
            val isInAppMessageShown: Boolean
            val isResumed: Boolean
            if (tracker != null) {
                val currentClassName = tracker.lastActivityName
                // The in-app view counts as showing when the last activity name equals the
                // configured in-app view class name. A missing tracker counts as not resumed.
                isInAppMessageShown = currentClassName != null && currentClassName == PopinfoUtils
                    .getStringResource(
                        context,
                        "popinfo_class_inappmessageview"
                    )
                isResumed = tracker.broadcastsRegistered
            } else {
                isResumed = false
                isInAppMessageShown = false
            }

            // ID保存済みで、アプリが前面にあり、アプリ内メッセージ表示中でない場合のみに動作する。
            if (!(popinfoIdregisterDone && isResumed && !isInAppMessageShown)) {
                return
            }

            val matchList = ArrayList<ConditionRecord>()

            var c: Cursor? = null
            try {
                val db = ConditionDbHelper.getInstance(
                    context
                )
                    .readableDatabase
                // A row matches when both counters are below their limits (-1 means no limit), the
                // condition is active, now in epoch milliseconds lies within the period, and
                // event_name contains the event in double quotes. Example: event buy matches an
                // event_name of ["buy","view"] but not one of ["buyer"].
                c = db.rawQuery(
                    "SELECT * FROM condition_period LEFT JOIN condition USING (condition_id) LEFT JOIN condition_count USING (condition_id) WHERE (total_count < max_total_count OR max_total_count = -1) AND (total_count_per_day < max_total_count_per_day OR max_total_count_per_day = -1) AND is_active = 1 AND event_name LIKE ? AND ? BETWEEN start_time AND end_time ",
                    arrayOf(
                        "%\"" + event + "\"%",
                        System.currentTimeMillis().toString()
                    )
                )
                // Each row becomes a ConditionRecord. A SQLiteException keeps any rows already
                // read, and the cursor is closed in either case.
                if (c != null) {
                    while (c.moveToNext()) {
                        matchList.add(ConditionRecord(c))
                    }
                }
            } catch (e: SQLiteException) {
            } finally {
                c?.close()
            }

            if (matchList.isEmpty()) {
                logEventActionDebug(context, event, null)
                return
            }


            // The server request carries the matched condition IDs in query order.
            val conditionsIdList = LongArray(matchList.size)
            val conditionsList = ArrayList<Any?>()
            for (i in 0 until matchList.size) {
                conditionsIdList[i] = matchList[i].id
                conditionsList.add(matchList[i].name)
            }

            // サーバーに問い合わせ
            var result: MessageResult? = null
            val request = try {
                MessageSyncTask(
                    context,
                    conditionsIdList
                )
            } catch (e: JSONException) {
                null
            }
            if (request != null) {
                val maxRetry = PopinfoUtils.getStringResource(
                    context,
                    "popinfo_eventaction_max_retry"
                )
                // The default is 5 attempts. The resource must parse to a value from 0 to 10, or
                // it is ignored: "3" gives 3, "12" or "x" keeps 5, and "0" sends no request.
                var retryMax = 5
                if (maxRetry != null) {
                    try {
                        val value = Integer.valueOf(maxRetry)
                        if (value >= 0 && value <= 10) {
                            retryMax = value
                        }
                    } catch (nfe: NumberFormatException) {
                    }
                }

                if (retryMax > 0) {
                    var attempt = 0
                    // Only IOException is retried. An execute call that returns null also uses up
                    // an attempt, and any other exception leaves the method.
                    while (result == null && attempt < retryMax) {
                        attempt++
                        try {
                            result = request.execute() as MessageResult?
                        } catch (e: IOException) {
                        }
                    }
                    if (result == null) {
                        getCallback(context)
                    }
                }
            }

            // When there is no result or the action type is "ignore", the method ends with the
            // no-match debug line.
            if (result != null && result.actionType != "ignore") {
                // The debug line uses the local condition whose ID string equals the server's
                // condition ID. If none matches, nothing is logged here.
                for (condition in matchList) {
                    if (result.conditionId == condition.id.toString()) {
                        logEventActionDebug(context, event, condition)
                        break
                    }
                }

                val m = result.messageId
                val conditionId = result.conditionId
                val d = result.deliveryId
                val h = result.script
                getCallback(context)
                // 発火したので表示回数を増やす
                try {
                    // Same counter increase as in showInAppMessage, keyed by the condition ID the
                    // server returned.
                    ConditionDbHelper.getDatabase(context)
                        .execSQL(
                            "UPDATE condition_count SET total_count = total_count + 1, total_count_per_day = total_count_per_day + 1 WHERE condition_id = ?",
                            arrayOf(conditionId)
                        )
                } catch (e: SQLiteException) {
                }

                val postData = ArrayList<KeyValuePair>()
                postData.add(KeyValuePair("condition_id", conditionId))
                postData.add(KeyValuePair("message_id", m))
                postData.add(KeyValuePair("delivery_id", d))
                EventTracker.track(
                    context,
                    "_inapp.appear",
                    EventTracker.buildParams(postData)
                )

                val intent2 = Intent()
                intent2
                    .setClassName(
                        context,
                        PopinfoUtils
                            .getStringResource(
                                context,
                                "popinfo_class_inappmessageview"
                            )
                    )
                intent2.putExtra("condition_id", conditionId)
                intent2.putExtra("message_id", m)
                intent2.putExtra("delivery_id", d)
                intent2.putExtra("inapp_html", h)
                if (context !is Activity) {
                    intent2.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                context.startActivity(intent2)
                return
            }
            logEventActionDebug(context, event, null)

        }


        /**
         * Does nothing unless the POPINFO_EVENTACTION_DEBUG meta flag is set. When it is set,
         * event must be non-null.
         */
        @JvmStatic
        fun logEventActionDebug(context: Context, event: String?, info: ConditionRecord?) {
            if (!ConfigReader.getMetaBoolean(
                    context,
                    "POPINFO_EVENTACTION_DEBUG"
                )
            ) {
                return
            }

            val sb = StringBuilder()
            // Events longer than 20 characters are cut. A 25-character event is shown as its first
            // 20 characters followed by "...", inside angle brackets.
            if (event!!.length > 20) {
                sb.append("<")
                    .append(event.substring(0, 20))
                    .append("...")
                    .append("> ")
            } else {
                sb.append("<")
                    .append(event)
                    .append("> ")
            }
            if (info == null) {
                sb.append("no matched.")
            } else {
                // Example: "<buy> matched. (2/-)(5/10)" means 2 shows today with no daily limit
                // (-1) and 5 of 10 shows in total.
                sb.append("matched. ")
                    .append("(")
                    .append(info.totalCountPerDay)
                    .append("/")
                    .append(if (info.maxTotalCountPerDay == -1) "-" else info.maxTotalCountPerDay)
                    .append(")")
                    .append("(")
                    .append(info.totalCount)
                    .append("/")
                    .append(if (info.maxTotalCount == -1) "-" else info.maxTotalCount)
                    .append(")")
            }
            val msg = sb.toString()

            if (ConfigReader.getMetaBoolean(context, "POPINFO_EVENTACTION_DEBUG")) {
                val intent = Intent()
                intent.action = "jp.quavalor.popinfo.sdk.intent.TOAST"
                intent.putExtra("msg", msg)
                // The message goes to a toast through the job service with the TOAST action, and
                // is also written to logcat.
                PopinfoJobService.enqueue(context, intent)
                Log.i("popinfo", msg)
            }
        }

        /**
         * Sends an in event for a whitelisted scan that is not staying yet.
         * For a staying one, sends an out event once the RSSI falls below its out threshold,
         * otherwise refreshes its maximum RSSI and update time.
         */
        @JvmStatic
        fun recordStayEvent(context: Context, eventInfo: TriggerCandidate) {
            var stayBean: StayRecord? = null
            var stayCur: Cursor? = null
            try {
                // stay_list rows are looked up by event_value = toQuery(). The "1" limit reads at
                // most one row.
                stayCur = WhitelistDbHelper.getInstance(
                    context
                )
                    .readableDatabase
                    .query(
                        "stay_list",
                        null,
                        "event_value = ?",
                        arrayOf(eventInfo.toQuery()),
                        null,
                        null,
                        null,
                        "1"
                    )
                if (stayCur!!.moveToFirst()) {
                    stayBean = StayRecord(stayCur)
                }
            } catch (e: SQLiteException) {
            } finally {
                stayCur?.close()
            }

            if (stayBean == null) {
                var whitelistBean: WhitelistEntry? = null
                var adjustCur: Cursor? = null
                try {
                    // getSelection() is passed without arguments, so the selection has to contain
                    // its values inline.
                    adjustCur = WhitelistDbHelper.getInstance(
                        context
                    )
                        .readableDatabase
                        .query(
                            "whitelist",
                            null,
                            eventInfo.getSelection(),
                            null,
                            null,
                            null,
                            null,
                            "1"
                        )
                    if (adjustCur!!.moveToFirst()) {
                        whitelistBean = WhitelistEntry(adjustCur)
                    }
                } catch (e: SQLiteException) {
                } finally {
                    adjustCur?.close()
                }

                if (whitelistBean != null) {
                    if (eventInfo is IBeaconInfo) {
                        getCallback(context)
                    }

                    // inを発行
                    val eventValue = eventInfo.toQuery()
                    val eventCategory = eventInfo.getType()
                    val curRssi = eventInfo.getRssi()

                    // Example: type wifi with RSSI -60 tracks "_wifi.in" with the query string
                    // followed by "&rssi=-60".
                    EventTracker.track(
                        context,
                        "_" + eventCategory + ".in",
                        "$eventValue&rssi=$curRssi"
                    )

                    // 読み込んだ情報と、その最大のRSSIの値を保存
                    try {
                        val db = WhitelistDbHelper
                            .getDatabase(context)
                        val timestamp = System.currentTimeMillis()
                        val cv = ContentValues()
                        cv.put("event_value", eventValue)
                        cv.put("event_category", eventCategory)
                        // The out threshold is copied from the whitelist when the stay begins;
                        // later checks use this copy, not the whitelist.
                        cv.put("rssi_out", whitelistBean.outRssi)
                        cv.put("max_rssi", curRssi)
                        cv.put("updated", timestamp)
                        // If the insert fails, the in event has already been sent but no stay is
                        // recorded, so the next matching scan sends another in event.
                        db.insertOrThrow("stay_list", null, cv)
                    } catch (e: SQLException) {
                    }
                }
            } else if (eventInfo.getRssi() < stayBean.outRssi) {
                removeStayRecord(context, stayBean)
            } else {
                // 最大rssiを更新
                try {
                    val db = WhitelistDbHelper
                        .getDatabase(context)
                    val timestamp = System.currentTimeMillis()
                    val cv = ContentValues()
                    // Example: a stored maximum of -75 and a scan at -70 store -70; a scan at -78
                    // keeps -75. updated is refreshed either way, which keeps the row out of
                    // flushStayList.
                    cv.put(
                        "max_rssi",
                        Math.max(eventInfo.getRssi(), stayBean.maxRssi)
                    )
                    cv.put("updated", timestamp)
                    db.update(
                        "stay_list",
                        cv,
                        "event_value = ?",
                        arrayOf(stayBean.value)
                    )
                } catch (e: SQLException) {
                }
            }
        }

        /**
         * Tracks "_<category>.out" with the stored value and "&maxRssi=" plus the maximum RSSI,
         * then deletes the stay row by event_value. A delete failure leaves the row, but the event
         * has already been sent.
         */
        @JvmStatic
        fun removeStayRecord(context: Context, stayInfoBean: StayRecord) {
            // outの送信
            EventTracker.track(
                context,
                "_" + stayInfoBean.category + ".out",
                stayInfoBean.value + "&maxRssi=" + stayInfoBean.maxRssi
            )

            // 滞在記録の削除
            try {
                WhitelistDbHelper.getDatabase(
                    context
                )
                    .delete("stay_list", "event_value = ?", arrayOf(stayInfoBean.value))
            } catch (e: SQLException) {
            }

        }


        /**
         * Sends an out event for every stay entry of the category that was not updated
         * within the retention time, then deletes those entries.
         */
        @JvmStatic
        fun flushStayList(context: Context, suffix: String, retentionTime: Long) {
            var checkedCur: Cursor? = null
            var db: SQLiteDatabase? = null

            try {
                db = WhitelistDbHelper.getDatabase(context)
                db!!.beginTransaction()

                val startTime = System.currentTimeMillis()
                // The window is [now - retentionTime, now]. Example: now 1000000 and retention
                // 60000 give 940000 to 1000000. A row updated at 900000 is flushed, and so is a
                // row stamped after now.
                val whereArgs = arrayOf(
                    suffix,
                    (startTime - retentionTime).toString(),
                    startTime.toString()
                )
                checkedCur = db
                    .query(
                        "stay_list",
                        null,
                        "event_category = ? AND updated NOT BETWEEN ? AND ?",
                        whereArgs,
                        null, null, null
                    )
                // Each stale row gets an out event with its maximum RSSI and is deleted by its
                // event_value.
                while (checkedCur!!.moveToNext()) {
                    val eventValue = checkedCur.getString(checkedCur.getColumnIndex("event_value"))
                    val eventCategory = checkedCur.getString(checkedCur.getColumnIndex("event_category"))
                    checkedCur.getInt(checkedCur.getColumnIndex("rssi_out"))
                    val maxRssi = checkedCur.getInt(checkedCur.getColumnIndex("max_rssi"))
                    checkedCur.getLong(checkedCur.getColumnIndex("updated"))

                    EventTracker.track(
                        context,
                        "_" + eventCategory + ".out",
                        "$eventValue&maxRssi=$maxRssi"
                    )

                    try {
                        WhitelistDbHelper.getDatabase(context)
                            .delete(
                                "stay_list", "event_value = ?",
                                arrayOf(eventValue)
                            )
                    } catch (e: SQLException) {
                    }

                }

                // A bulk delete with the same criteria and arguments removes any matching rows
                // that the per-row deletes left behind.
                db.delete(
                    "stay_list",
                    "event_category = ? AND updated NOT BETWEEN ? AND ?",
                    whereArgs
                )

                // Only this line marks the transaction as successful. A SQLException before it
                // makes endTransaction roll back the deletes.
                db.setTransactionSuccessful()

            } catch (e: SQLException) {
            } finally {
                checkedCur?.close()
                db?.endTransaction()
            }
        }

        /**
         * Wraps the continuation with the ContinuationInterceptor of its context, when there is
         * one, so it resumes on that dispatcher.
         */
        @JvmStatic
        fun interceptedOf(continuation: Continuation<Any?>): Continuation<Any?> {
            return continuation.intercepted()
        }

        /**
         * The return values are discarded. The getCallback call leaves the callback cached.
         */
        @JvmStatic
        fun ensureInitialized(context: Context) {
            PrefsStore.isEnabled(context)
            PrefsStore.isLocationEnabled(context)
            SessionTracker.getInstance()
            getCallback(context)
        }

        /**
         * Returns true when the intent carries both the "id" and "src" string extras, and false
         * otherwise. Src "_widget" also sets has_detail to "true" on the intent.
         */
        @JvmStatic
        fun handleOpenMessage(
            context: Context,
            intent: Intent, barIntent: Intent?
        ): Boolean {
            val messageId = intent.getStringExtra("id")
            val pageSrc = intent.getStringExtra("src")
            if (messageId != null && pageSrc != null) {
                if (pageSrc == "_widget") {
                    intent.putExtra("has_detail", "true")
                }

                getCallback(context)
                // A non-numeric ID throws NumberFormatException here, so the call ends with that
                // exception instead of returning true.
                java.lang.Long.valueOf(messageId)
                pageSrc.replace("_", "")

                return true
            }

            return false
        }

        /**
         * Maps a primitive class to its boxed form, for example int to java.lang.Integer and void
         * to java.lang.Void. Non-primitive classes are returned unchanged. The KClass must be
         * class-based or the cast throws.
         */
        @JvmStatic
        fun getWrapperClass(kClass: KClass<*>): Class<*> {
            val jClass = (kClass as ClassBasedDeclarationContainer).jClass
            return if (!jClass.isPrimitive) {
                jClass
            } else {
                when (jClass.name) {
                    "boolean" -> java.lang.Boolean::class.java
                    "byte" -> java.lang.Byte::class.java
                    "char" -> java.lang.Character::class.java
                    "short" -> java.lang.Short::class.java
                    "int" -> java.lang.Integer::class.java
                    "float" -> java.lang.Float::class.java
                    "long" -> java.lang.Long::class.java
                    "double" -> java.lang.Double::class.java
                    "void" -> Void::class.java
                    else -> jClass
                }
            }
        }

        @JvmStatic
        fun getJavaClass(kClass: KClass<*>): Class<*> {
            return (kClass as ClassBasedDeclarationContainer).jClass
        }

        /**
         * Parses a stored snapshot when one is given; a malformed one throws JSONException. With
         * null, it builds a snapshot of the four flags from the current state.
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun buildSettingsJson(context: Context, settings: String?): JSONObject {
            if (settings != null) {
                return JSONObject(settings)
            }
            val obj = JSONObject()
            obj.put("push_enabled", PrefsStore.isEnabled(context))
            // Location counts as enabled only when location is configured, the preference allows
            // it and the "fused" provider mode check passes.
            obj.put(
                "location_enabled",
                ConfigReader.usesLocation(context) &&
                        PrefsStore.isLocationEnabled(context) &&
                        LocationSync.isProviderInMode(context, "fused")
            )
            obj.put("wifi_enabled", WifiScanner.canScan(context))
            obj.put("bluetooth_enabled", BeaconScanner.isBluetoothReady(context))
            return obj
        }

        /**
         * True only when the key exists and its boolean differs from value. Example:
         * {"push_enabled":true} with false gives true. A missing key gives false, and a
         * non-boolean value throws JSONException.
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun hasChanged(obj: JSONObject, key: String, value: Boolean): Boolean {
            return obj.has(key) &&
                    java.lang.Boolean.valueOf(obj.getBoolean(key)).compareTo(java.lang.Boolean.valueOf(value)) != 0
        }

        /**
         * Wraps a Java class in its Kotlin KClass through the Reflection factory.
         */
        @JvmStatic
        fun kotlinClassOf(clazz: Class<*>): KClass<*> {
            return Reflection.getOrCreateKotlinClass(clazz)
        }

        /**
         * Rewrites an SDK server URL. A popinfo.server.url system property replaces scheme and
         * host for every URL; otherwise a matching API prefix has its host replaced by the
         * configured resource domain. Anything else is returned unchanged.
         */
        @JvmStatic
        fun replaceDomain(context: Context, url: String): String {
            // popinfo.server.url (e.g. http://127.0.0.1:8091) points every SDK server host at one
            // server, keeping path and query; unset, the URLs below stay as they are.
            val server = System.getProperty("popinfo.server.url")
            if (!server.isNullOrEmpty()) {
                val parsed = Uri.parse(url)
                // Everything after the authority, meaning port, path and query, is kept. A
                // trailing slash on the property value is trimmed so the path slash is not
                // doubled.
                return server.trimEnd('/') + url.substring(url.indexOf(parsed.authority!!) + parsed.authority!!.length)
            }
            val oldDomain = Uri.parse(url).authority

            // The first matching prefix wins. String.replace swaps every occurrence of the old
            // host in the URL, and an empty resource domain skips that rule.
            if (url.contains("https://users.popinfo.jp/api/3.0/") &&
                !TextUtils.isEmpty(PopinfoUtils.getStringResource(context, "popinfo_domain_users"))
            ) {
                return url.replace(
                    oldDomain!!,
                    PopinfoUtils.getStringResource(context, "popinfo_domain_users")
                )
            }
            if (url.contains("https://static.popinfo.jp/api/3.0/") &&
                !TextUtils.isEmpty(PopinfoUtils.getStringResource(context, "popinfo_domain_static"))
            ) {
                return url.replace(
                    oldDomain!!,
                    PopinfoUtils.getStringResource(context, "popinfo_domain_static")
                )
            }
            if (url.contains("https://gpskeeper.popinfo.jp/api/2.0/") &&
                !TextUtils.isEmpty(PopinfoUtils.getStringResource(context, "popinfo_domain_gps"))
            ) {
                return url.replace(
                    oldDomain!!,
                    PopinfoUtils.getStringResource(context, "popinfo_domain_gps")
                )
            }
            if (url.contains("https://events.popinfo.jp/api/3.0/") &&
                !TextUtils.isEmpty(PopinfoUtils.getStringResource(context, "popinfo_domain_event"))
            ) {
                return url.replace(
                    oldDomain!!,
                    PopinfoUtils.getStringResource(context, "popinfo_domain_event")
                )
            }
            return if (url.contains("https://event-action.popinfo.jp/v1/") &&
                !TextUtils.isEmpty(
                    PopinfoUtils.getStringResource(
                        context,
                        "popinfo_domain_event_action"
                    )
                )
            ) {
                url.replace(
                    oldDomain!!,
                    PopinfoUtils.getStringResource(context, "popinfo_domain_event_action")
                )
            } else url

        }

        /**
         * Maps 0 to 4 onto 1 to 5; any other index, including negatives, gives 0. Example: 2 gives
         * 3, 7 gives 0.
         */
        @JvmStatic
        fun toSequenceNumber(index: Int): Int {
            return when (index) {
                0 -> 1
                1 -> 2
                2 -> 3
                3 -> 4
                4 -> 5
                else -> 0
            }
        }

        /**
         * Looks up the class without initializing it, using the bootstrap loader (null). Any
         * exception counts as not running on Android.
         */
        @JvmStatic
        fun isAndroidRuntime(): Boolean {
            try {
                Class.forName("android.app.Application", false, null)
                return true
            } catch (e: Exception) {
                return false
            }

        }


        /**
         * Computes the Poly1305 tag of [x] under the 32-byte [macKey]
         * (r in the first 16 bytes, s in the last 16 bytes).
         */
        @JvmStatic
        fun poly1305Mac(
            macKey: ByteArray,
            x: ByteArray
        ): ByteArray {
            // Only a 32-byte key is accepted: r in bytes 0 to 15 and s in bytes 16 to 31. An empty
            // x skips the loop, so the tag equals s.
            if (macKey.size != 32) {
                throw IllegalArgumentException("The key length in bytes must be 32.")
            }

            // Clamped r as 26-bit limbs
            val r0 = readLe32(macKey, 0) shr 0 and 0x3ffffffL and 0x3ffffffL
            val r1 = readLe32(macKey, 3) shr 2 and 0x3ffffffL and 0x3ffff03L
            val r2 = readLe32(macKey, 6) shr 4 and 0x3ffffffL and 0x3ffc0ffL
            val r3 = readLe32(macKey, 9) shr 6 and 0x3ffffffL and 0x3f03fffL
            val r4 = readLe32(macKey, 12) shr 8 and 0x3ffffffL and 0xfffffL

            // Precompute multiples
            val s1 = r1 * 5L
            val s2 = r2 * 5L
            val s3 = r3 * 5L
            val s4 = r4 * 5L

            val block = ByteArray(17)
            var h0 = 0L
            var h1 = 0L
            var h2 = 0L
            var h3 = 0L
            var h4 = 0L
            var counter = 0
            while (counter < x.size) {
                // Example: a 5-byte tail copies bytes 0 to 4, sets block[5] to 1 and zeroes bytes
                // 6 to 16. A full block sets block[16] to 1.
                var remaining = Math.min(16, x.size - counter)
                System.arraycopy(x, counter, block, 0, remaining)
                block[remaining] = 1
                if (remaining != 16) {
                    remaining++
                    Arrays.fill(block, remaining, 17, 0.toByte())
                }

                val t0 = h0 + (readLe32(block, 0) shr 0 and 0x3ffffffL)
                val t1 = h1 + (readLe32(block, 3) shr 2 and 0x3ffffffL)
                val t2 = h2 + (readLe32(block, 6) shr 4 and 0x3ffffffL)
                val t3 = h3 + (readLe32(block, 9) shr 6 and 0x3ffffffL)
                // block[16] is 1 only for full blocks. Shifting it by 24 into limb 4 adds 2^128
                // (104 + 24), which matches the appended 1 byte of short blocks.
                val t4 = h4 + (readLe32(block, 12) shr 8 and 0x3ffffffL or (block[16].toInt() shl 24).toLong())

                // h = (h + block) * r, with partial carries
                val d0 = t4 * s1 + (t3 * s2 + (t2 * s3 + (t1 * s4 + t0 * r0)))
                val d1 = t4 * s2 + (t3 * s3 + (t2 * s4 + (t1 * r0 + t0 * r1))) + (d0 shr 26)
                val d2 = t4 * s3 + (t3 * s4 + (t2 * r0 + (t1 * r1 + t0 * r2))) + (d1 shr 26)
                val d3 = t4 * s4 + (t3 * r0 + (t2 * r1 + (t1 * r2 + t0 * r3))) + (d2 shr 26)
                val d4 = t4 * r0 + (t3 * r1 + (t2 * r2 + (t1 * r3 + t0 * r4))) + (d3 shr 26)
                h4 = d4 and 0x3ffffffL
                // The overflow of d4 above bit 130 folds back into limb 0 times 5. Limbs stay
                // loose between blocks and are fully carried after the loop.
                val carry = (d4 shr 26) * 5L + (d0 and 0x3ffffffL)
                counter += 16
                h2 = d2 and 0x3ffffffL
                h3 = d3 and 0x3ffffffL
                h0 = carry and 0x3ffffffL
                h1 = (d1 and 0x3ffffffL) + (carry shr 26)
            }

            // Fully carry h
            val c2 = h2 + (h1 shr 26)
            val g2 = c2 and 0x3ffffffL
            val c3 = h3 + (c2 shr 26)
            val g3 = c3 and 0x3ffffffL
            val c4 = h4 + (c3 shr 26)
            val g4 = c4 and 0x3ffffffL
            val c0 = (c4 shr 26) * 5L + h0
            val g0 = c0 and 0x3ffffffL
            val g1 = (h1 and 0x3ffffffL) + (c0 shr 26)

            // Compute h - p = h + 5 - 2^130
            val m0 = g0 + 5L
            val m1 = g1 + (m0 shr 26)
            val m2 = g2 + (m1 shr 26)
            val m3 = g3 + (m2 shr 26)
            val m4 = g4 + (m3 shr 26) - 67108864L

            // Select h if h < p, else h - p
            val mask = m4 shr 63
            val notMask = mask.inv()
            val f0 = g0 and mask or (m0 and 0x3ffffffL and notMask)
            val f1 = g1 and mask or (m1 and 0x3ffffffL and notMask)
            val f2 = g2 and mask or (m2 and 0x3ffffffL and notMask)
            val f3 = m3 and 0x3ffffffL and notMask or (g3 and mask)
            val f4 = m4 and notMask or (g4 and mask)

            // tag = (h + s) mod 2^128
            val tag0 = readLe32(macKey, 16) + ((f0 or (f1 shl 26)) and UINT32_MASK)
            val tag1 = readLe32(macKey, 20) + ((f1 shr 6 or (f2 shl 20)) and UINT32_MASK) + (tag0 shr 32)
            val tag2 = readLe32(macKey, 24) + ((f2 shr 12 or (f3 shl 14)) and UINT32_MASK) + (tag1 shr 32)
            val tag3 = (readLe32(macKey, 28) + ((f3 shr 18 or (f4 shl 8)) and UINT32_MASK) + (tag2 shr 32)) and UINT32_MASK

            val frameBuffer = ByteArray(16)
            writeLe32(frameBuffer, tag0 and UINT32_MASK, 0)
            writeLe32(frameBuffer, tag1 and UINT32_MASK, 4)
            writeLe32(frameBuffer, tag2 and UINT32_MASK, 8)
            writeLe32(frameBuffer, tag3, 12)

            return frameBuffer
        }



        /**
         * Reads bytes off to off+3 as an unsigned little-endian value. Example: 01 00 00 80 gives
         * 2147483649 rather than a negative number.
         */
        @JvmStatic
        fun readLe32(buf: ByteArray, off: Int): Long {
            return (buf[off].toInt() and 0xff or (buf[off + 1].toInt() and 0xff shl 8) or (buf[off + 2].toInt() and 0xff shl 16) or (buf[off + 3].toInt() and 0xff shl 24)).toLong() and UINT32_MASK
        }

        /**
         * Writes the low 32 bits of l as four bytes, least significant first, at off to off+3.
         */
        @JvmStatic
        fun writeLe32(buf: ByteArray, l: Long, off: Int) {
            var i = 0
            var value = l
            while (i < 4) {
                buf[off + i] = (value and 0xff).toByte()
                ++i
                value = value shr 8
            }
        }

        /**
         * The same reference, including two nulls, gives 0, and null sorts before non-null.
         * Otherwise a's compareTo is used, which throws ClassCastException for incompatible types.
         */
        @JvmStatic
        fun compareNullable(a: Comparable<*>?, b: Comparable<*>?): Int =
            if (a === b)
                0
            else if (a == null)
                -1
            else if (b == null)
                1
            else (a as Comparable<Any>).compareTo(b)

        /**
         * Creates the coroutine without starting or intercepting it; it runs only once resumed,
         * and the result goes to completion.
         */
        @JvmStatic
        fun createCoroutine(block: suspend () -> Any?, completion: Continuation<Any?>): Continuation<Unit> {
            return block.createCoroutineUnintercepted(completion)
        }

        /**
         * Also accepts Unicode space characters that isWhitespace rejects, such as the no-break
         * space U+00A0.
         */
        @JvmStatic
        fun isWhitespaceChar(ch: Char): Boolean {
            return Character.isWhitespace(ch) || Character.isSpaceChar(ch)
        }

        // Doubles a 128-bit block in GF(2^128)
        @JvmStatic
        fun doubleBlock(value: ByteArray): ByteArray {
            // Shifts the 16 bytes left by one bit as a big-endian number, with each byte taking
            // the top bit of the next. When value[0] has its top bit set, the sign-extended shift
            // gives -1, so 0x87 is XORed into the last byte; otherwise 0 is.
            if (value.size != 16) {
                throw IllegalArgumentException("value must be a block.")
            }
            val result = ByteArray(16)
            for (i in 0..15) {
                result[i] = (value[i].toInt() shl 1 and 0xfe).toByte()
                if (i < 15) {
                    result[i] = (result[i].toInt() or (value[i + 1].toInt() shr 7 and 0x1)).toByte()
                }
            }
            result[15] = ((value[0].toInt() shr 7 and 0x87).toByte().toInt() xor result[15].toInt()).toByte()
            return result
        }

        /**
         * Characters are compared through their upper case, then through the lower case of those.
         * This also catches pairs whose upper-case forms differ but whose lower-case forms agree.
         */
        @JvmStatic
        fun equalsIgnoreCaseChar(first: Char, second: Char, ignoreCase: Boolean): Boolean {
            if (first == second) {
                return true
            }
            if (!ignoreCase) {
                return false
            }
            val upper = Character.toUpperCase(first)
            val upper1 = Character.toUpperCase(second)
            return upper == upper1 || Character.toLowerCase(upper) == Character.toLowerCase(upper1)
        }

        /**
         * Radix 2 to 36 is the range Character.digit and toString accept; anything else throws
         * IllegalArgumentException naming the range.
         */
        @JvmStatic
        fun checkRadix(radix: Int): Int {
            require(radix in 2..36) { "radix $radix was not in valid range ${kotlin.ranges.IntRange(2, 36)}" }
            return radix
        }

        /**
         * Throws IllegalArgumentException with no message when condition is false.
         */
        @JvmStatic
        fun checkArgument(condition: Boolean) {
            if (!condition) {
                throw IllegalArgumentException()
            }
        }

        // Pads a partial block with 0x80 followed by zeros
        @JvmStatic
        fun padBlock(block: ByteArray): ByteArray {
            // Accepts 0 to 15 bytes. Example: 3 bytes become those bytes, 0x80 and 12 zeros; an
            // empty input becomes 0x80 followed by 15 zeros.
            if (block.size >= 16) {
                throw IllegalArgumentException("x must be smaller than a block.")
            }
            val result = Arrays.copyOf(block, 16)
            result[block.size] = 0x80.toByte()
            return result
        }

        /**
         * Keeps the low 32 bits of a Long, used for the unsigned word arithmetic above.
         */
        private val UINT32_MASK = 0xFFFFFFFF

        /**
         * b is exclusive: (2, 5) gives 2..4. For b = Int.MIN_VALUE, b - 1 would wrap to
         * Int.MAX_VALUE, so EMPTY is returned instead.
         */
        @JvmStatic
        fun toExclusiveRange(a: Int, b: Int): IntRange {
            if (b <= Int.MIN_VALUE) return IntRange.EMPTY
            return IntRange(a, b - 1)
        }

        /**
         * Adding 0.5 before truncation rounds positive results to the nearest pixel. Example: 10
         * dp at density 2.625 gives 26.25 + 0.5 = 26.75, which becomes 26.
         */
        @JvmStatic
        fun dpToPx(context: Context, dp: Int): Int {
            return (dp * context.getResources().getDisplayMetrics().density + 0.5f).toInt()
        }

        /**
         * Like createCoroutine, but the block runs with receiver as its this.
         */
        @JvmStatic
        fun createCoroutineWith(block: suspend Any?.() -> Any?, receiver: Any?, completion: Continuation<Any?>): Continuation<Unit> {
            return block.createCoroutineUnintercepted(receiver, completion)
        }

        /**
         * Keeps first and last and the direction of the original progression. Example: 10 downTo 1
         * with step 3 gets step -3, and fromClosedRange adjusts last to the last value actually
         * reached. A step of 0 or less throws.
         */
        @JvmStatic
        fun withStep(progression: IntProgression, step: Int): IntProgression {
            require(step > 0) { "Step must be positive, was: $step." }
            return IntProgression.fromClosedRange(
                progression.first,
                progression.last,
                if (progression.step > 0) step else -step
            )
        }
    }
}
