package jp.jallanor.models

import android.os.Parcelable
import c7.b_2
import kotlinx.parcelize.Parcelize

/**
 * Detail of one reading material. The body comes as separate typed block lists; any list may be
 * null, and each block's data may also be null.
 */
data class ReadingMaterialDetailResponseModel(
    @b_2("reading_status")
    val readingStatus: String?,
    @b_2("home_view")
    val homeView: String?,
    @b_2("revue_id")
    val revueId: String,
    @b_2("revue_name")
    val revueName: List<String>?,
    @b_2("large_url")
    val largeUrl: String,
    @b_2("small_url")
    val smallUrl: String,
    @b_2("post_date")
    val postDate: String,
    @b_2("group_category")
    val groupCategory: List<String>?,
    @b_2("info_category")
    val infoCategory: List<String>?,
    val title: String,
    @b_2("layout_kind")
    val layoutKind: String,
    @b_2("lead_sentence")
    val leadSentence: String,
    @b_2("text_block")
    val textBlock: List<TextBlock>?,
    @b_2("person_block")
    val personBlock: List<PersonBlock>?,
    @b_2("cast_voice_block")
    val castVoiceBlock: List<CastVoiceBlock>?,
    @b_2("gallery_block")
    val galleryBlock: List<GalleryBlock>?,
    @b_2("movie_block")
    val movieBlock: List<MovieBlock>?,
    @b_2("revue_block")
    val revueBlock: List<RevueBlock>?,
    @b_2("keyword_block")
    val keywordBlock: List<KeywordBlock>?,
) {
    /**
     * One text block. Data carries heading, body, profile and character fields side by side, all
     * nullable, so any subset may be present.
     */
    data class TextBlock(
        @b_2("block_parts_type")
        val blockPartsType: String?,
        val data: Data?
    ) {
        data class Data(
            @b_2("head_name")
            val headName: String?,
            @b_2("body_image_url")
            val bodyImageUrl: String?,
            @b_2("body_head_name")
            val bodyHeadName: String?,
            @b_2("body_name")
            val bodyName: String?,
            @b_2("body_link_text")
            val bodyLinkText: String?,
            @b_2("body_transition_url")
            val bodyTransitionUrl: String?,
            @b_2("profile_id")
            val profileId: String?,
            @b_2("profile_image_url")
            val profileImage_url: String?,
            @b_2("profile_name")
            val profileName: String?,
            @b_2("profile_alphabet_name")
            val profileAlphabetName: String?,
            @b_2("star_status")
            val starStatus: String?,
            @b_2("profile_birth")
            val profileBirth: String?,
            @b_2("profile_area")
            val profileArea: String?,
            @b_2("profile_height")
            val profileHeight: String?,
            @b_2("profile_first_stage")
            val profileFirstStage: String?,
            @b_2("profile_like_role")
            val profileLikeRole: String?,
            @b_2("profile_nickname")
            val profileNickname: String?,
            @b_2("character_profile_id")
            val characterProfileId: String?,
            @b_2("character_image_url")
            val characterImageUrl: String?,
            @b_2("character_role_name")
            val characterRoleName: String?,
            @b_2("character_body_name")
            val characterBodyName: String?,
            @b_2("character_name")
            val characterName: String?,
            val sofars: List<SofarData>?,
            @b_2("group_category")
            val groupCategory: String?
        ) {
            // Declared outside the constructor, so equals, hashCode, toString and copy ignore it.
            // Two Data values with the same fields compare equal whatever this flag holds, and
            // every new instance, copies included, starts at false.
            var hasShowMore: Boolean = false

            // Parcelable so these can travel in a Bundle or Intent on their own; the enclosing
            // Data is not Parcelable.
            @Parcelize
            data class SofarData(
                @b_2("image_url")
                val imageUrl: String?,
                val year: String?,
                val id: String?,
                val title: String?,
                @b_2("role_name")
                val roleName: String?,
                val venue: String?,
                @b_2("revue_schedule")
                val revueSchedule: List<RevueSchedule>?
            ) : Parcelable

            @Parcelize
            data class RevueSchedule(
                @b_2("period_start_date")
                val periodStartDate: String?,
                @b_2("period_end_date")
                val periodEndDate: String?
            ) : Parcelable
        }
    }

    data class PersonBlock(
        @b_2("block_parts_type")
        val blockPartsType: String?,
        val data: Data?
    ) {
        data class Data(
            val name: String?,
            @b_2("image_url")
            val imageUrl: String?
        )
    }

    data class CastVoiceBlock(
        @b_2("block_parts_type")
        val blockPartsType: String?,
        val data: Data?
    ) {
        data class Data(
            val name: String?,
            @b_2("image_url")
            val imageUrl: String?,
            @b_2("body_name")
            val bodyName: String?,
            @b_2("profile_id")
            val profileId: String?,
            @b_2("star_status")
            val starStatus: String?
        )
    }

    data class GalleryBlock(
        @b_2("block_parts_type")
        val blockPartsType: String?,
        val data: Data?
    ) {
        data class Data(
            val name: String?,
            val image: List<Image>?
        ) {
            data class Image(
                val url: String?
            )
        }
    }

    data class MovieBlock(
        @b_2("block_parts_type")
        val blockPartsType: String?,
        val data: Data?
    ) {
        data class Data(
            val title: String?,
            @b_2("image_url")
            val imageUrl: String?,
            val kind: String?,
            @b_2("body_name")
            val bodyName: String?,
            @b_2("movie_url")
            val movieUrl: String?
        )
    }

    /**
     * Unlike the other block types, blockPartsType here is non-null.
     */
    data class RevueBlock(
        @b_2("block_parts_type")
        val blockPartsType: String,
        val data: Data?
    ) {
        data class Data(
            val name: String?,
            @b_2("profile_id")
            val profileId: String?,
            @b_2("star_status")
            val starStatus: String?,
            @b_2("image_url")
            val imageUrl: String?,
            @b_2("role_name")
            val roleName: String?,
        )
    }

    data class KeywordBlock(
        @b_2("block_parts_type")
        val blockPartsType: String?,
        val data: Data?
    ) {
        data class Data(
            val name: String?,
        )
    }

    /**
     * Builds a READING collection entry from this response. Null lists and strings become empty,
     * so the entry holds no nulls in these fields. The id comes from the caller because the
     * response has no reading-material id of its own.
     */
    fun toCollectionModel(readingMaterialId: String, readingRate: Double? = null) : CollectionModel {
        val collectionReading = CollectionInnerModel.CollectionReading(
            id = readingMaterialId.orEmpty(),
            title = title.orEmpty(),
            image = smallUrl.orEmpty(),
            groupCategory = mutableListOf<String>().apply {
                groupCategory.orEmpty().forEach {
                    add(it)
                }
            },
            postData = postDate.orEmpty(),
            revueName = mutableListOf<String>().apply {
                revueName.orEmpty().forEach {
                    add(it)
                }
            },
            readingStatus = this.readingStatus.orEmpty(),
            homeView = this.homeView.orEmpty() == "true",
            leadSentence = this.leadSentence.orEmpty(),
            layoutKind = this.layoutKind.orEmpty(),
            revueId = this.revueId.orEmpty(),
            readingRate = readingRate ?: 0.7654320987654321,
            infoCategory = mutableListOf<String>().apply {
                infoCategory.orEmpty().forEach {
                    add(it)
                }
            }
        )
        return CollectionModel(CollectionType.READING, collectionReading)
    }

}
