package jp.jallanor.models

import c7.b_2

/**
 * Every field is nullable, so callers must handle a missing total, a missing star group list, or
 * missing group fields.
 */
data class StarResponseModel(
    val total: Int?,
    @b_2("star_groups")
    val starGroup: List<StarGroup>?
) {
    data class StarGroup(
        val id: String?,
        @b_2("small_url")
        val smallUrl: String?,
        val name: String?,
        @b_2("alphabet_name")
        val alphabetName: String?,
        @b_2("group_category")
        val groupCategory: String?
    )
}
