/*
 * Keeps app settings in a private SharedPreferences file through property delegates, so each var
 * reads and writes its own key. Every delegate uses the Kotlin property name as the key, so
 * renaming a property leaves its old stored value behind under the old name. Each access goes
 * straight to the preferences, and this class caches nothing. Writes go through edit().apply(),
 * which updates memory at once and saves to disk in the background. Search history and string
 * lists are stored as Gson JSON strings and parsed again on every read.
 */
package jp.jallanor.utils

import android.content.Context
import com.google.gson.Gson
import jp.jallanor.models.SearchHistory
import jp.jallanor.models.pocket.ImmutableStringList
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class SharedPreferences(context: Context) {
    /**
     * The file name is fixed, so every instance of this class reads and writes the same stored
     * values.
     */
    private val preferences = context.getSharedPreferences("file", Context.MODE_PRIVATE)

    var lastTermVersion by SharedPreferenceDelegates.string("0")
    var lastPrivacyVersion by SharedPreferenceDelegates.string("0")
    var questionnaireAnsweredFlag by SharedPreferenceDelegates.boolean()
    var loginDisplayedFlag by SharedPreferenceDelegates.boolean()
    var notificationGuidanceDisplayedFlag by SharedPreferenceDelegates.boolean()
    /**
     * This is the only flag that defaults to true, so it reads true until false is written.
     */
    var firstLaunchFlag by SharedPreferenceDelegates.boolean(true)
    var welcomeDisplayedFlag by SharedPreferenceDelegates.boolean()
    /**
     * The 3600 default is repeated in clearLoginData, so change both together.
     */
    var expiresIn by SharedPreferenceDelegates.int(3600)
    var searchHistory by SharedPreferenceDelegates.searchHistory(SearchHistory(arrayListOf()))
    var shopConfirmFlag by SharedPreferenceDelegates.boolean()
    var notificationPermissionDialogShow by SharedPreferenceDelegates.boolean()
    var interestSettingGroup by SharedPreferenceDelegates.stringList()
    var interestSettingInfo by SharedPreferenceDelegates.stringList()
    var confirmGotoTicketTab by SharedPreferenceDelegates.boolean()
    /**
     * With no default given this reads null until first written.
     */
    var ticketNoticeListDate by SharedPreferenceDelegates.string()
    var newsArticlesNoticeListDate by SharedPreferenceDelegates.string()
    var uid by SharedPreferenceDelegates.string("")

    /**
     * Only uid and expiresIn go back to their declared defaults; flags, history and the other
     * strings keep their values.
     */
    fun clearLoginData() {
        uid = ""
        expiresIn = 3600
    }

    object SharedPreferenceDelegates {
        fun boolean(default: Boolean = false) = object :
            ReadWriteProperty<SharedPreferences, Boolean> {
            override fun getValue(
                thisRef: SharedPreferences,
                property: KProperty<*>
            ): Boolean {
                return thisRef.preferences.getBoolean(property.name, default)
            }

            override fun setValue(
                thisRef: SharedPreferences,
                property: KProperty<*>,
                value: Boolean
            ) {
                // apply() does not report failure and returns before the disk write finishes.
                thisRef.preferences.edit()
                    .putBoolean(property.name, value)
                    .apply()
            }
        }

        fun string(default: String? = null) = object :
            ReadWriteProperty<SharedPreferences, String?> {
            override fun getValue(
                thisRef: SharedPreferences,
                property: KProperty<*>
            ): String? {
                return thisRef.preferences.getString(property.name, default)
            }

            override fun setValue(
                thisRef: SharedPreferences,
                property: KProperty<*>,
                value: String?
            ) {
                // putString with null removes the key, so the next read falls back to the default;
                // for example, setting lastTermVersion to null makes it read "0".
                thisRef.preferences.edit().putString(property.name, value).apply()
            }

        }

        fun int(default: Int = 0) = object : ReadWriteProperty<SharedPreferences, Int> {
            override fun getValue(
                thisRef: SharedPreferences,
                property: KProperty<*>
            ): Int {
                return thisRef.preferences.getInt(property.name, default)
            }

            override fun setValue(
                thisRef: SharedPreferences,
                property: KProperty<*>,
                value: Int
            ) {
                thisRef.preferences.edit().putInt(property.name, value).apply()
            }
        }

        fun searchHistory(defaultValue: SearchHistory = SearchHistory(arrayListOf())) = object :
            ReadWriteProperty<SharedPreferences, SearchHistory> {
            override fun getValue(
                thisRef: SharedPreferences,
                property: KProperty<*>
            ): SearchHistory {
                // A missing key turns the default into JSON and parses it back, so every read,
                // even of the default, yields a new SearchHistory. Changing that object saves
                // nothing until it is assigned back.
                return Gson().fromJson(
                    thisRef.preferences.getString(property.name, Gson().toJson(defaultValue)),
                    SearchHistory::class.java
                )
            }

            override fun setValue(
                thisRef: SharedPreferences,
                property: KProperty<*>,
                value: SearchHistory
            ) {
                thisRef.preferences.edit().putString(property.name, Gson().toJson(value)).apply()
            }
        }

        /**
         * This delegate takes no default; a missing key parses an empty wrapper and gives an empty
         * list.
         */
        fun stringList() = object : ReadWriteProperty<SharedPreferences, List<String>> {
            override fun getValue(
                thisRef: SharedPreferences,
                property: KProperty<*>
            ): List<String> {
                val value = thisRef.preferences.getString(
                    property.name,
                    Gson().toJson(ImmutableStringList(arrayListOf()))
                )
                // toList() copies the parsed list, so a caller must assign a changed list back for
                // it to be saved.
                return Gson().fromJson(
                    value,
                    ImmutableStringList::class.java
                ).stringList.toList()
            }

            override fun setValue(
                thisRef: SharedPreferences,
                property: KProperty<*>,
                value: List<String>
            ) {
                // Wrapping the list in ImmutableStringList gives the same JSON shape that getValue
                // parses.
                val json =
                    Gson().toJson(ImmutableStringList(value.toMutableList()))
                thisRef.preferences.edit().putString(property.name, json).apply()
            }
        }
    }
}
