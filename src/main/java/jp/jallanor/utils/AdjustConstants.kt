/*
 * Holds event-name constants and the helpers that report them to analytics. addAdjustEvent logs an
 * event to Firebase Analytics with the given pairs as string parameters, optionally logging a
 * screen_view first through addAdjustScreenEvent. It forwards the same pairs to EventTracker only
 * when the token and the built parameter string pass length, prefix and character checks.
 * addAdjustScreenEvent and addAdjustSelectContentEvent log only to Firebase, while
 * sendCustomerType sets the customerType user property from CustomerType. Each helper sets the
 * shared mFirebaseAnalytics from its context before using it, so no separate setup call is needed.
 */
package jp.jallanor.utils

import android.content.Context
import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics

import java.util.regex.Matcher
import java.util.regex.Pattern

import app.popinfo.KeyValuePair

import tracking.EventTracker

object AdjustConstants {
    /**
     * Every helper assigns this from FirebaseAnalytics.getInstance before reading it within the
     * same call, and it keeps the last instance between calls.
     */
    private var mFirebaseAnalytics: FirebaseAnalytics? = null
    /**
     * When one of these values is the token of addAdjustEvent, it must be at most 128 characters
     * and must not start with "_". It may use only letters, digits, "-", "_" and "." to reach
     * EventTracker; otherwise it goes to Firebase alone.
     */
    const val SEARCH = "search"
    /**
     * Used by sendCustomerType as the user property name rather than as an event token.
     */
    const val CUSTOMER_TYPE = "customerType"
    const val GROUP_LIST_SCREEN = "group_list_screen"
    const val HOME_SCREEN = "home_screen"
    const val TICKET_SCREEN = "ticket_screen"
    const val SHOP_SCREEN = "shop_screen"
    const val NOTICE_SCREEN = "notice_screen"
    const val NOTICE_TOPICS_SCREEN = "notice_topics_screen"
    const val NOTICE_TICKET_SCREEN = "notice_ticket_screen"
    const val STAR_LIST_SCREEN = "star_list_screen"
    const val HOME_FEATURE = "home_feature"
    const val HOME_RECOMMEND = "home_recommend"
    const val HOME_REVUE = "home_revue"
    const val HOME_COLLECTION = "home_collection"
    const val HOME_NEWINFO = "home_newinfo"
    const val HOME_NEWS = "home_news"
    const val HOME_SCHEDULE_SHOWALL = "home_schedule_showall"
    const val HOME_RECOMMEND_SHOWALL = "home_recommend_showall"
    const val HOME_COLLECTION_SHOWALL = "home_collection_showall"
    const val HOME_NEWINFO_SHOWALL = "home_newinfo_showall"
    const val HOME_NEWS_SHOWALL = "home_news_showall"
    const val FOOTER_HOME = "footer_home"
    const val FOOTER_REVUE_STAR = "footer_revue_star"
    const val FOOTER_TICKET = "footer_ticket"
    const val FOOTER_SHOP = "footer_shop"
    const val FOOTER_TOPICS = "footer_topics"
    const val REVUE_SCREEN = "revue_screen"
    const val REVUE_DETAIL_SCREEN = "revue_detail_screen"
    const val REVUE_FILTER_SCREEN = "revue_filter_screen"
    const val REVUE_SCHEDULE_SCREEN = "revue_schedule_screen"
    const val REVUE_DETAIL_INFO_SCREEN = "revue_detail_info_screen"
    const val REVUE_DETAIL_CAST_SCREEN = "revue_detail_cast_screen"
    const val REVUE_DETAIL_STAFF_SCREEN = "revue_detail_staff_screen"
    const val REVUE_DETAIL_NEWS_SCREEN = "revue_detail_news_screen"
    const val REVUE_DETAIL_FEATURE = "revue_detail_feature"
    const val REVUE_DETAIL_TICKET = "revue_detail_ticket"
    const val REVUE_DETAIL_RELATEDREADING = "revue_detail_relatedreading"
    const val STAR_DETAIL_RELATEDREADING = "stardetail_relatedreading"
    const val READING_DETAIL_RELATEDREADING = "readingdetail_relatedreading"
    const val READING_DETAIL_MEMBERSONLY_RELATEDREADING =
        "readingdetail_membersonly_relatedreading"
    const val READINGDETAIL_SCREEN = "readingdetail_screen"
    const val READINGDETAIL_MEMBERSONLY_SCREEN = "readingdetail_membersonly_screen"
    const val NEWSDETAIL_SCREEN = "newsdetail_screen"
    const val OPEN_EXTERNAL_URL = "open_external_url"
    const val REVUE_DETAILED_COLLECTION_ADD = "revue_detail_collection_add"
    const val REVUE_DETAILED_COLLECTION_DEL = "revue_detail_collection_del"
    const val STAR_DETAILED_COLLECTION_ADD = "stardetail_collection_add"
    const val STAR_DETAILED_COLLECTION_DEL = "stardetail_collection_del"
    const val READING_DETAILED_FEATURES_COLLECTION_ADD =
        "readingdetail_feature_collection_add"
    const val READING_DETAILED_FEATURES_COLLECTION_DEL =
        "readingdetail_feature_collection_del"
    const val READING_DETAILED_MEMBERSONLY_COLLECTION_ADD =
        "readingdetail_membersonly_collection_add"
    const val READING_DETAILED_MEMBERSONLY_COLLECTION_DEL =
        "readingdetail_membersonly_collection_del"
    const val NEWS_DETAILED_FEATURES_COLLECTION_ADD =
        "newsdetail_feature_collection_add"
    const val NEWS_DETAILED_FEATURES_COLLECTION_DEL =
        "newsdetail_feature_collection_del"
    const val READINGDETAIL_FEATURE_SHARE = "readingdetail_feature_share"
    const val READINGDETAIL_MEMBERSONLY_FEATURE_SHARE =
        "readingdetail_membersonly_feature_share"
    const val NEWSDETAIL_FEATURE_SHARE = "newsdetail_feature_share"
    const val STARLIST_STARDETAIL_SCREEN = "starlist_stardetail_screen"
    const val READINGLIST_SCREEN = "readinglist_screen"
    const val NEWSLIST_SCREEN = "newslist_screen"
    const val LICENSE_SCREEN = "license_screen"
    const val ONBOARDING_LOGIN_LOGIN = "onboarding_login_login"
    const val ONBOARDING_LOGIN_NOLOGIN = "onboarding_login_nologin"
    const val ONBOARDING_QRE_SKIP = "onboarding_qre_skip"
    const val ONBOARDING_QRE_SCREEN = "onboarding_qre_screen"
    const val LOGIN_LOGIN = "login_login"
    const val SETTINGS_LOGOUT = "settings_logout"
    const val SETTINGS_SCREEN = "settings_screen"
    const val QRE_PAGE01_SCREEN = "qre_page01_screen"
    const val QRE_PAGE01_SKIP = "qre_page01_skip"
    const val QRE_PAGE02_SCREEN = "qre_page02_screen"
    const val QRE_PAGE02_SKIP = "qre_page02_skip"
    const val LOGIN_SCREEN = "login_screen"
    const val LOGIN_WEBVIEW_ERROR = "login_webview_error"
    const val FAQ_INQUIRY_SCREEN = "faq_inquiry_screen"
    const val SETTINGS_PUSH_NOTIFICATION_SCREEN = "settings_push_nortification_screen"
    const val TICKET_WEBVIEW_ERROR = "ticket_webview_error"
    const val TERMS_OF_SERVICE_SCREEN = "terms_of_service_screen"
    const val PRIVACY_POLICY_SCREEN = "privacy_policy_screen"

    /**
     * pairs defaults to empty, and className is used only for the screen_view logged when
     * isRecordScreenView is true.
     */
    fun addAdjustEvent(
        context: Context,
        token: String,
        pairs: Array<Pair<String, String>> = arrayOf(),
        className: String = "",
        isRecordScreenView: Boolean = false
    ) {
        val adjustParamList: MutableList<KeyValuePair> = mutableListOf()
        val bundle = Bundle()
        // Both collections are filled from the same pairs in order. On duplicate keys the Bundle
        // keeps only the last value, while the list keeps every pair.
        for (pair in pairs) {
            bundle.putString(pair.first, pair.second)
            adjustParamList.add(KeyValuePair(pair.first, pair.second))
        }
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context)
        // The screen_view is logged before the token event, so Firebase receives the two in that
        // order.
        if (isRecordScreenView) {
            //画面遷移時にはscreen_viewイベントも送る
            addAdjustScreenEvent(context, token, pairs, className)
        }
        // Firebase gets the event whatever the outcome of the tracker checks below.
        mFirebaseAnalytics?.logEvent(token, bundle)
        // A null result from buildParams skips EventTracker entirely.
        val paramsStr = EventTracker.buildParams(adjustParamList)
        if (paramsStr != null) {
            // For example, "home_screen" (11 characters, no leading underscore) passes these
            // checks. "_home" fails the prefix rule and is never tracked.
            if (token.length <= 128 &&
                paramsStr.length <= 2048 &&
                !token.startsWith("_")
            ) {
                // The pattern matches whole strings of ASCII letters, digits, hyphen, underscore
                // and dot. The "+" rejects an empty token, and "home screen" fails because of the
                // space.
                val pattern = "^[0-9a-zA-Z\\-_.]+$"
                val p: Pattern = Pattern.compile(pattern)
                val m: Matcher = p.matcher(token)
                if (m.matches()) {
                    EventTracker.track(context, token, paramsStr)
                }
            }
        }
    }

    /**
     * Sets a user property rather than logging an event; the value is the CustomerType's content
     * string.
     */
    fun sendCustomerType(context: Context, type: CustomerType) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context)
        mFirebaseAnalytics?.setUserProperty(CUSTOMER_TYPE, type.content)
    }

    /**
     * The pairs go in first, so SCREEN_NAME (the token) and SCREEN_CLASS overwrite any pair using
     * those keys. className is "" when not given.
     */
    fun addAdjustScreenEvent(
        context: Context,
        token: String,
        pairs: Array<Pair<String, String>>,
        className: String = ""
    ) {
        val bundle = Bundle()
        for (pair in pairs) {
            bundle.putString(pair.first, pair.second)
        }
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context)
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, token)
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, className)
        mFirebaseAnalytics?.logEvent("screen_view", bundle)
    }

    /**
     * The opposite order applies here: vararg pairs are put after ITEM_ID and CONTENT_TYPE, so a
     * pair with either key replaces the passed value.
     */
    fun addAdjustSelectContentEvent(
        context: Context,
        itemId: String,
        contentType: String,
        vararg pairs: Pair<String, String>
    ) {
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, itemId)
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType)
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context)
        for (pair in pairs) {
            bundle.putString(pair.first, pair.second)
        }

        mFirebaseAnalytics?.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
    }

    /**
     * content is the exact property value sent, for example FRIEND sends "20_friend".
     */
    enum class CustomerType(val content: String) {
        NO_LOGIN("0_notLogin"),
        GENERAL("10_general"),
        FRIEND("20_friend")
    }


}
