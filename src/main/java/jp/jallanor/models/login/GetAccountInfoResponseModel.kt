/*
 * Holds account details from a Gson-parsed response, where annotated fields take differently named
 * JSON keys. The nested enum ties each numeric customerType code to a display string resource.
 * accountViewType reads the same customerType, plus some address and contact fields, to pick the
 * layout on the account top screen. A null or unrecognised code falls back to guest handling in
 * both places.
 */
package jp.jallanor.models.login

import com.google.gson.annotations.SerializedName
import jp.co.hankyu.kageki.JallanorRevuePocket.R
import jp.jallanor.features.account.top.AccountTopFragment

data class GetAccountInfoResponseModel(
    val UID: String?,
    val firstName: String?,
    val lastName: String?,
    val email: String?,
    val lastNameYomi: String?,
    val firstNameYom: String?,
    val gender: Int?,
    val birthDay: String?,
    @SerializedName("stacia_tomonokai")
    val staciaTomonokai: String?,
    val zip: String?,
    val prefectureCode: String?,
    val address: String?,
    val phoneNumber: String?,
    val mobileNumber: String?,
    val customerType: Int?,
    val jallanorJoinDateTime: String?,
    val directMail: Int?,
    val directMailFormat: Int?,
    val lastUpdatedTimestamp: String?,
    val isLocked: Int?,
    val lockedUntil: String?,
    val lastLoginTimestamp: String?,
    val subscriptions: String?,

    @SerializedName("errorCode")
    val errorCode: String?,
    @SerializedName("error_detail")
    val errorDetail: String?,
) {
    /**
     * Each constant pairs a customer type code sent by the server with the string resource that
     * labels it.
     */
    enum class CustomerType(val customerType: Int?, val stringId: Int) {
        GUEST(0, R.string.settings_account_type_guest),
        NORMAL(10, R.string.settings_account_type_normal),
        FRIEND(20, R.string.settings_account_type_friend);

        companion object {
            /**
             * Finds the first constant whose code equals the argument; a null or unmatched code,
             * such as 5, yields GUEST's string.
             */
            fun getTypeStringId(customerType: Int?): Int {
                return values().firstOrNull { it.customerType == customerType }?.stringId ?: GUEST.stringId
            }
        }
    }

    /**
     * Recomputed on every read from the current field values, so nothing is cached.
     */
    val accountViewType: AccountTopFragment.AccountTopViewType
        get() {
            // A null customerType matches neither branch and falls to else, as do 0 and any
            // unlisted code.
            when(customerType) {
                GetAccountInfoResponseModel.CustomerType.FRIEND.customerType -> {
                    return AccountTopFragment.AccountTopViewType.STANDARD_MEMBER
                }
                GetAccountInfoResponseModel.CustomerType.NORMAL.customerType -> {
                    // A NORMAL account counts as STANDARD_MEMBER only when all four checked fields
                    // are non-empty; e.g. code 10 with zip "" gives SIMPLE_MEMBER.
                    if (birthDay.isNullOrEmpty()) {
                        return AccountTopFragment.AccountTopViewType.SIMPLE_MEMBER
                    }
                    if (zip.isNullOrEmpty()) {
                        return AccountTopFragment.AccountTopViewType.SIMPLE_MEMBER
                    }
                    if (prefectureCode.isNullOrEmpty()) {
                        return AccountTopFragment.AccountTopViewType.SIMPLE_MEMBER
                    }
                    if (phoneNumber.isNullOrEmpty()) {
                        return AccountTopFragment.AccountTopViewType.SIMPLE_MEMBER
                    }
                    return AccountTopFragment.AccountTopViewType.STANDARD_MEMBER
                }
                else -> {
                    return AccountTopFragment.AccountTopViewType.GUEST
                }
            }
        }
}
