package jp.jallanor.models

import c7.b_2

data class RevueResponseModel(
    val title: String,
    @b_2("large_url")
    val largeUrl: String,
    @b_2("small_url")
    val smallUrl: String?,
    @b_2("revue_kind")
    val revueKind: String?,
    @b_2("link_label")
    val linkLabel: String?,
    @b_2("link_url")
    val linkUrl: String?,
    @b_2("schedule_url")
    val scheduleUrl: String?,
    @b_2("group_category")
    val groupCategory: List<GroupCategory>?,
    @b_2("reading_material_id")
    val readingMaterialId: String?,
    val stage: List<Stage>,
    val revue: List<Revue>,
    val live: List<Live>,
    @b_2("delivery_broadcast_product")
    val deliveryBroadcastProduct: List<DeliveryBroadcastProduct>,
    val cast: List<Cast>?,
    @b_2("amendment_cast")
    val amendmentCast: List<AmendmentCast>?,
    val performer: List<Performer>?,
    @b_2("amendment_performer")
    val amendmentPerformer: List<AmendmentPerformer>?,
    @b_2("staff_image_url")
    val staffImageUrl: String,
    @b_2("connection_keyword")
    val connectionKeyword: List<String>?
) {
    /**
     * Builds one Schedule per revue entry, in order. Null kind and group names become empty
     * strings, while publications beyond the first and addRevue are left out.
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

    data class Revue(
        val venue: String?,
        val name: String?,
        val title: String?,
        val publication: List<Publication>?,
        @b_2("ticker_sale_start")
        val tickerSaleStart: String?,
        @b_2("sale_start")
        val saleStart: String?,
        @b_2("seat_price")
        val seatPrice: List<SeatPrice>?,
        val amendment: String?,
        @b_2("add_revue")
        val addRevue: List<AddRevue>?
    ) {
        data class Publication(
            @b_2("period_start_date")
            val periodStartDate: String?,
            @b_2("period_end_date")
            val periodEndDate: String?,
            val alternative: String?
        )

        data class SeatPrice(
            @b_2("seat_price")
            val seatPrice: String?
        )

        /**
         * Uses the same Publication and SeatPrice types as Revue, so a change to them affects
         * both.
         */
        data class AddRevue(
            val name: String?,
            val title: String?,
            val publication: List<Publication>?,
            @b_2("sale_start")
            val saleStart: String?,
            val amendment: String?,
            @b_2("ticker_sale_start")
            val tickerSaleStart: String?,
            @b_2("seat_price")
            val seatPrice: List<SeatPrice>?
        )
    }

    /**
     * Inside Live, the name Revue refers to the nested Live.Revue (title, date, price), not the
     * outer Revue.
     */
    data class Live(
        @b_2("live_kind")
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
        @b_2("product_kind")
        val productKind: String?,
        val explanation: String?,
        @b_2("link_url")
        val linkUrl: String?
    ) {
        // Unknown kinds fall back to PRODUCT.
        fun getProductKindType(): ProductKind {
            return when (productKind) {
                // Matching is exact string equality, and a null productKind also reaches the else
                // branch.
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
            @b_2("profile_id")
            val profileId: String?,
            val status: String?,
            @b_2("always_displayed")
            val alwaysDisplayed: Boolean?
        ) {
            /**
             * The text starts with "Cast(" rather than "CastMember(". Equality and hashing still
             * come from the data class.
             */
            override fun toString(): String {
                return "Cast(role=$role, name=$name, profileId=$profileId, status=$status, alwaysDisplayed=$alwaysDisplayed)"
            }
        }
    }

    data class AmendmentCast(
        val amendment: String?
    )

    data class Performer(
        @b_2("group_name")
        val group_name: String?,
        val performer: List<PerformerMember>?
    ) {
        data class PerformerMember(
            val name: String?,
            @b_2("profile_id")
            val profileId: String?,
            val status: String?
        ) {
            /**
             * The text starts with "Performer(" rather than "PerformerMember(", the same as the
             * nested Performer's prefix.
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
