/*
 * Mirrors a revue detail JSON response as nested Kotlin data classes, with snake_case keys mapped
 * to Kotlin property names through Gson's SerializedName. The top-level class holds the title,
 * images, links, and lists of stages, performances, live events, products, cast and performers,
 * and most of these are nullable. toCollectionModel is the step that turns this parsed data into
 * another model: it takes the title, large image, kind, category names and a schedule for each
 * performance, and builds a CollectionModel tagged REVUE. Nested types such as Revue.Publication
 * and Revue.SeatPrice are shared by Revue and AddRevue.
 */
package jp.jallanor.models

import com.google.gson.annotations.SerializedName

data class RevueResponseModel(
    val title: String,
    @SerializedName("large_url")
    val largeUrl: String,
    @SerializedName("small_url")
    val smallUrl: String?,
    @SerializedName("revue_kind")
    val revueKind: String?,
    @SerializedName("link_label")
    val linkLabel: String?,
    @SerializedName("link_url")
    val linkUrl: String?,
    @SerializedName("schedule_url")
    val scheduleUrl: String?,
    @SerializedName("group_category")
    val groupCategory: List<GroupCategory>?,
    @SerializedName("reading_material_id")
    val readingMaterialId: String?,
    val stage: List<Stage>,
    val revue: List<Revue>,
    val live: List<Live>,
    @SerializedName("delivery_broadcast_product")
    val deliveryBroadcastProduct: List<DeliveryBroadcastProduct>,
    val cast: List<Cast>?,
    @SerializedName("amendment_cast")
    val amendmentCast: List<AmendmentCast>?,
    val performer: List<Performer>?,
    @SerializedName("amendment_performer")
    val amendmentPerformer: List<AmendmentPerformer>?,
    @SerializedName("staff_image_url")
    val staffImageUrl: String,
    @SerializedName("connection_keyword")
    val connectionKeyword: List<String>?
) {
    /**
     * The caller supplies revueId because the response itself carries no id field. A null
     * revueKind becomes an empty string, a null groupCategory becomes an empty list, and a null
     * category name becomes an empty string. Because of this, the inner model never receives nulls
     * for these three values.
     */
    fun toCollectionModel(revueId: String): CollectionModel {
        return CollectionModel(
            CollectionType.REVUE,
            CollectionInnerModel.CollectionRevue(
                revueId,
                title,
                largeUrl,
                revueKind ?: "",
                groupCategory?.map { it.name ?: "" } ?: listOf(),
                revue.map {
                    // Each performance yields exactly one Schedule, and only the first publication
                    // entry is read. For example, publication [A, B] gives A's start date, end
                    // date and alternative, and B is dropped. A null or empty publication list
                    // gives null for all three values, while the venue is still kept.
                    CollectionInnerModel.CollectionRevue.Schedule(
                        it.venue,
                        it.publication?.getOrNull(0)?.periodStartDate,
                        it.publication?.getOrNull(0)?.periodEndDate,
                        it.publication?.getOrNull(0)?.alternative
                    )
                }
            )
        )
    }

    data class GroupCategory(
        val name: String?
    )

    data class Stage(
        val sponsorship: List<String>?,
        val kind: String?,
        val title: String?,
        val credit: String?,
        val synopsis: String?
    )

    /**
     * This type describes one performance run. Its AddRevue entries reuse the same Publication and
     * SeatPrice types but carry no venue and no nested additions.
     */
    data class Revue(
        val venue: String?,
        val name: String?,
        val title: String?,
        val publication: List<Publication>?,
        @SerializedName("ticker_sale_start")
        val tickerSaleStart: String?,
        @SerializedName("sale_start")
        val saleStart: String?,
        @SerializedName("seat_price")
        val seatPrice: List<SeatPrice>?,
        val amendment: String?,
        @SerializedName("add_revue")
        val addRevue: List<AddRevue>?
    ) {
        /**
         * The dates are kept as raw strings and are not parsed here, so any format checking has to
         * happen downstream.
         */
        data class Publication(
            @SerializedName("period_start_date")
            val periodStartDate: String?,
            @SerializedName("period_end_date")
            val periodEndDate: String?,
            val alternative: String?
        )

        data class SeatPrice(
            @SerializedName("seat_price")
            val seatPrice: String?
        )

        data class AddRevue(
            val name: String?,
            val title: String?,
            val publication: List<Publication>?,
            @SerializedName("sale_start")
            val saleStart: String?,
            val amendment: String?,
            @SerializedName("ticker_sale_start")
            val tickerSaleStart: String?,
            @SerializedName("seat_price")
            val seatPrice: List<SeatPrice>?
        )
    }

    /**
     * Inside Live, the name Revue refers to Live.Revue, which has only a title, date and price. It
     * does not refer to the outer Revue type.
     */
    data class Live(
        @SerializedName("live_kind")
        val liveKind: String?,
        val revue: List<Revue>?
    ) {
        data class Revue(
            val title: String?,
            val date: String?,
            val price: String?
        )
    }

    data class DeliveryBroadcastProduct(
        @SerializedName("product_kind")
        val productKind: String?,
        val explanation: String?,
        @SerializedName("link_url")
        val linkUrl: String?
    ) {
        // Unknown kinds fall back to PRODUCT.
        fun getProductKindType(): ProductKind {
            // Each branch compares productKind with the kind value of one ProductKind entry. A
            // null productKind also reaches the else branch.
            return when (productKind) {
                ProductKind.PRODUCT.kind -> ProductKind.PRODUCT
                ProductKind.BROADCAST.kind -> ProductKind.BROADCAST
                ProductKind.MUSIC_STREAM.kind -> ProductKind.MUSIC_STREAM
                ProductKind.MOVIE_STREAM.kind -> ProductKind.MOVIE_STREAM
                else -> ProductKind.PRODUCT
            }
        }
    }

    data class Cast(
        val title: String?,
        val cast: List<CastMember>?
    ) {
        data class CastMember(
            val role: String?,
            val name: String?,
            @SerializedName("profile_id")
            val profileId: String?,
            val status: String?,
            @SerializedName("always_displayed")
            val alwaysDisplayed: Boolean?
        ) {
            /**
             * This override prints the label "Cast" rather than "CastMember", so log output of a
             * member looks like its parent type.
             */
            override fun toString(): String {
                return "Cast(role=$role, name=$name, profileId=$profileId, status=$status, alwaysDisplayed=$alwaysDisplayed)"
            }
        }
    }

    data class AmendmentCast(
        val amendment: String?
    )

    /**
     * The property keeps the snake_case name group_name, and the annotation maps it to the same
     * JSON key.
     */
    data class Performer(
        @SerializedName("group_name")
        val group_name: String?,
        val performer: List<PerformerMember>?
    ) {
        data class PerformerMember(
            val name: String?,
            @SerializedName("profile_id")
            val profileId: String?,
            val status: String?
        ) {
            /**
             * The override lists every field under the label "Performer" instead of the class name
             * PerformerMember.
             */
            override fun toString(): String {
                return "Performer(name=$name, profileId=$profileId, status=$status)"
            }
        }
    }

    data class AmendmentPerformer(
        val amendment: String?
    )
}
