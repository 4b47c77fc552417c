/*
 * Gson models for a star-groups response, where each group lists its stars and derives a
 * StarGroupType from its category string.
 */
package jp.jallanor.models

import com.google.gson.annotations.SerializedName

data class GroupsResponseModel(
    val total: Int?,
    val groups: List<Group>?
) {
    data class Group(
        @SerializedName("group_category")
        val groupCategory: String?,
        val explanation: String?,
        val star: List<Star>
    ) {
        val starGroupType: StarGroupType
            get() {
                // A null or unmatched category falls back to FLOWER; recomputed on each access.
                return StarGroupType.values().find { it.category == groupCategory } ?: StarGroupType.FLOWER
            }

        data class Star(
            val id: String?,
            @SerializedName("small_url")
            val smallUrl: String?,
            val title: String?,
            val name: String?
        )
    }
}
