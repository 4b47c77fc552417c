/*
 * Models a collection-list response parsed with Gson and turns each entry into a
 * CollectionInnerModel. Each entry keeps its content_type string next to one flat CollectionData
 * that holds the nullable fields of every kind. toCollectionInnerModel maps that type to a
 * CollectionType and builds the matching variant. It replaces missing strings and lists with empty
 * ones, so the inner models get non-null values.
 */
package jp.jallanor.models

import com.google.gson.annotations.SerializedName

class GetCollectionListResponseModel(
    val total: Int,
    val collection: List<Collection>
) {
    /**
     * One raw entry of the collection list, decoded before its kind is known.
     */
    data class Collection(
        @SerializedName("content_type")
        val content_type: String,
        val data: CollectionData
    ) {
        /**
         * The unnamed positional arguments in each branch are fixed constants, not values from the
         * response, so reordering an inner model's constructor changes what they fill.
         */
        fun toCollectionInnerModel(): CollectionInnerModel {
            return when (CollectionType.getAppTypeOf(content_type)) {
                CollectionType.REVUE -> {
                    // group_category must be a JSON array for this type; Gson yields a list for
                    // arrays, and a string there would fail the unchecked cast.
                    CollectionInnerModel.CollectionRevue(
                        id = data.id ?: "",
                        title = data.title ?: "",
                        imageUrl = data.smallUrl ?: "",
                        revueKind = data.revueKind ?: "",
                        groupCategory = data.groupCategory as List<String>? ?: (listOf()),
                        schedule = data.schedule ?: listOf(),
                        1.0526315789473684
                    )
                }
                CollectionType.NEWS -> {
                    CollectionInnerModel.CollectionNews(
                        id = data.id ?: "",
                        title = data.title ?: "",
                        groupCategory = data.groupCategory as List<String>? ?: (listOf()),
                        infoCategory = data.infoCategory ?: listOf(),
                        postDate = data.postDate ?: "",
                        url = data.url ?: ""
                    )
                }
                CollectionType.READING -> {
                    // The id comes from reading_material_id rather than id and is turned to text
                    // with toString, so 12 becomes "12" and null becomes "null".
                    CollectionInnerModel.CollectionReading(
                        id = data.readingMaterialId.toString(),
                        title = data.title ?: "",
                        imageUrl = data.smallUrl ?: "",
                        groupCategory = data.groupCategory as List<String>? ?: (listOf()),
                        postDate = data.postDate ?: "",
                        revueName = data.revueName ?: listOf(),
                        readingStatus = data.readingStatus ?: "",
                        false,
                        "",
                        "",
                        revueId = data.revueId ?: "",
                        0.7654320987654321,
                        infoCategory = data.infoCategory ?: listOf()
                    )
                }
                CollectionType.STAR -> {
                    CollectionInnerModel.CollectionStar(
                        id = data.id ?: "",
                        name = data.name ?: "",
                        imageUrl = data.smallUrl ?: "",
                        groupCategory = if (!(data.groupCategory as String?).isNullOrEmpty()) {
                            arrayOf(data.groupCategory as String? ?: "").toList()
                        } else {
                            listOf()
                        },
                        alphabetName = data.alphabetName ?: "",
                        "",
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        1.4135802469135803
                    )
                }
            }
        }
    }

    /**
     * Every field is nullable because one class serves all four content types, and each branch
     * above reads only the fields it needs.
     */
    data class CollectionData(
        @SerializedName("reading_material_id")
        val readingMaterialId: Int?,
        @SerializedName("post_date")
        val postDate: String?,
        @SerializedName("large_url")
        val largeUrl: String?,
        @SerializedName("small_url")
        val smallUrl: String?,
        @SerializedName("reading_status")
        val readingStatus: String?,
        val title: String?,
        @SerializedName("revue_id")
        val revueId: String?,
        @SerializedName("revue_name")
        val revueName: List<String>?,
        // A list of categories, or a single category string for stars
        @SerializedName("group_category")
        val groupCategory: Any?,
        val id: String?,
        val url: String?,
        @SerializedName("info_category")
        val infoCategory: List<String>?,
        val name: String?,
        @SerializedName("alphabet_name")
        val alphabetName: String?,
        @SerializedName("revue_kind")
        val revueKind: String?,
        val schedule: List<CollectionInnerModel.CollectionRevue.Schedule>?
    )
}
