/*
 * Holds a count and a list of star groups read from JSON; every field is nullable, so callers must
 * handle missing values.
 */
package jp.jallanor.models

import com.google.gson.annotations.SerializedName

data class StarResponseModel(
    val total: Int?,
    @SerializedName("star_groups")
    val starGroup: List<StarGroup>?
) {
    /**
     * One entry of the star_groups JSON array, with snake_case keys mapped to camelCase
     * properties.
     */
    data class StarGroup(
        val id: String?,
        @SerializedName("small_url")
        val smallUrl: String?,
        val name: String?,
        @SerializedName("alphabet_name")
        val alphabetName: String?,
        @SerializedName("group_category")
        val groupCategory: String?
    )
}
