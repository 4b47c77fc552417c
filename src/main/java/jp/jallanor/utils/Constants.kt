/*
 * Holds shared string and numeric constants, the result, layout and error enums, and two helper
 * functions. convertToAll collapses a label list that names all five groups into a single TAG_ALL
 * entry. getErrorTypeByCode turns a status code into an ApiErrorType. Neither helper keeps any
 * state between calls.
 */
package jp.jallanor.utils

import jp.co.hankyu.kageki.JallanorRevuePocket.R
import jp.jallanor.models.NewsLabelGroupType

object Constants {
    const val FAQ_WHITE_URL1 = "faq.revue.example"
    const val FAQ_WHITE_URL2 = "revue.example"
    const val CONTENT_ID = "content_id"
    const val CONTENT_TYPE = "content_type"
    const val DYNAMIC_LINK_CONTENT_TYPE_REARING = "reading"
    const val DYNAMIC_LINK_CONTENT_TYPE_NEWS = "news"
    const val DYNAMIC_LINK_CONTENT_TYPE_TICKET = "ticket"
    const val DYNAMIC_LINK_CONTENT_TYPE_NEWS_CONTENT = "ニュース"
    const val DYNAMIC_LINK_CONTENT_TYPE_REARING_CONTENT = "記事"
    const val DYNAMIC_LINK_CONTENT_TYPE_TICKET_CONTENT = "チケット"
    const val LINK_URL = "link_url"
    const val CONTENT_URL = "content_url"
    const val UNKNOWN_ERROR = 1001
    const val NETWORK_CODE = -1
    const val NOT_FOUND_CODE = 404
    const val MAINTENANCE_CODE = 503
    const val UID_EXTRA_STRING = "JM<LbA*IP{"
    const val STARE_STATUS_ACTIVE = "active"
    const val HOME_PAGE_URL_PRODUCT = "https://revue.example/app/news/"
    const val HOME_PAGE_URL_STAGING = "https://stg.revue.example/app/news/"
    /**
     * Opened from the splash screen's "service terminated" page.
     */
    const val TERMINATED_URL = "https://www.revue.example/app/terminated/"
    const val TAG_ALL = "すべての組"
    const val TAG_NEW = "NEW"
    /**
     * Resource IDs are ordered Sunday first, so index 0 is Sunday and index 6 is Saturday.
     */
    val weekDayLabels = listOf(
        R.string.common_week_name_sunday,
        R.string.common_week_name_monday,
        R.string.common_week_name_tuesday,
        R.string.common_week_name_wednesday,
        R.string.common_week_name_thursday,
        R.string.common_week_name_friday,
        R.string.common_week_name_saturday
    )
    const val NOTICE_TITLE_NEWS = "【ニュース】"
    const val NOTICE_TITLE_TICKET = "【チケット】"
    const val NOTICE_TITLE_READING = "【記事】"
    const val INAPP_MESSAGE_SETTING_NEED_URL = "jallanorRevuePocket://launch/userSegmentSettings"

    /**
     * When all five group names are present, inserts [TAG_ALL] at the position of the
     * first of them and removes the individual group names.
     */
    fun convertToAll(list: MutableList<String>?): List<String> {
        // Fewer than five entries cannot hold all five group names, so the list is returned
        // unchanged, or a new empty list for null.
        if (list == null || list.isEmpty() || list.size < 5) {
            return list ?: ArrayList()
        }
        if (list.contains(NewsLabelGroupType.FLOWER.groupName) &&
            list.contains(NewsLabelGroupType.MOON.groupName) &&
            list.contains(NewsLabelGroupType.SNOW.groupName) &&
            list.contains(NewsLabelGroupType.STAR.groupName) &&
            list.contains(NewsLabelGroupType.COSMOS.groupName)
        ) {
            // Takes the smallest first-occurrence index of the five names, so TAG_ALL takes the
            // slot of whichever group comes earliest.
            val index = listOf(
                list.indexOf(NewsLabelGroupType.FLOWER.groupName),
                list.indexOf(NewsLabelGroupType.MOON.groupName),
                list.indexOf(NewsLabelGroupType.SNOW.groupName),
                list.indexOf(NewsLabelGroupType.STAR.groupName),
                list.indexOf(NewsLabelGroupType.COSMOS.groupName)
            ).min()

            // This changes the caller's list. Inserting shifts the group names right, but the
            // filters below remove them anyway. For [NEW, FLOWER, MOON, SNOW, STAR, COSMOS] by
            // groupName, index is 1, giving [NEW, TAG_ALL, FLOWER, ...].
            list.add(index, Constants.TAG_ALL)

            // Every occurrence of each group name is dropped, duplicates included, and a new list
            // is returned. The example above ends as [NEW, TAG_ALL].
            return list
                .asSequence()
                .filter { it != NewsLabelGroupType.FLOWER.groupName }
                .filter { it != NewsLabelGroupType.MOON.groupName }
                .filter { it != NewsLabelGroupType.SNOW.groupName }
                .filter { it != NewsLabelGroupType.STAR.groupName }
                .filter { it != NewsLabelGroupType.COSMOS.groupName }
                .toList()
        }
        // With five or more entries but some group missing, the same list comes back untouched.
        return list
    }

    enum class CollectionResponsesResult(val content: String) {
        OK("ok"),
        EXPIRED("expired"),
        DUPLICATED("duplicated"),
        DELETED("deleted"),
        NOT_EXIST("not_exist")
    }

    enum class ApiErrorType {
        NetworkError,
        HttpError,
        MaintenanceError,
        OtherError
    }

    enum class ReadingLayoutKind(val content: String) {
        REVUE("revue"),
        GENERAL("general"),
        CORRELATION("correlation"),
        CAST_VOICE("cast_voice"),
        GALLERY("gallery"),
        MOVIE("movie"),
        STAR("star"),
        BACK_NUMBER("back_number")
    }

    /**
     * Only MAINTENANCE_CODE gives MaintenanceError. Null, NOT_FOUND_CODE, NETWORK_CODE and every
     * other value give HttpError, so NetworkError and OtherError are never produced here.
     */
    fun getErrorTypeByCode(integer: Int?): ApiErrorType {
        return when (integer) {
            MAINTENANCE_CODE -> ApiErrorType.MaintenanceError
            else -> ApiErrorType.HttpError
        }
    }
}
