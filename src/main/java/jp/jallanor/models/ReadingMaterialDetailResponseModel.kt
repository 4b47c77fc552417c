/*
 * Models the reading-material detail response that Gson reads from JSON, with each snake_case key
 * mapped to a property through @SerializedName. The response holds the article's own metadata plus
 * several optional lists of content blocks. Each block pairs a block_parts_type string with a
 * nested Data payload. SofarData and RevueSchedule are Parcelable, so a credit history can be
 * placed in a Bundle or Intent. toCollectionModel copies the metadata into a CollectionReading and
 * wraps it in a READING CollectionModel; the block lists are not used there.
 */
package jp.jallanor.models

import android.graphics.drawable.Drawable
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * The nullable list properties stay null when their key is missing from the JSON, so code reading
 * the block lists must handle null as well as empty lists.
 */
data class ReadingMaterialDetailResponseModel(
    @SerializedName("reading_status")
    val readingStatus: String?,
    @SerializedName("home_view")
    val homeView: String?,
    @SerializedName("revue_id")
    val revueId: String,
    @SerializedName("revue_name")
    val revueName: List<String>?,
    @SerializedName("large_url")
    val largeUrl: String,
    @SerializedName("small_url")
    val smallUrl: String,
    @SerializedName("post_date")
    val postDate: String,
    @SerializedName("group_category")
    val groupCategory: List<String>?,
    @SerializedName("info_category")
    val infoCategory: List<String>?,
    val title: String,
    @SerializedName("layout_kind")
    val layoutKind: String,
    @SerializedName("lead_sentence")
    val leadSentence: String,
    @SerializedName("text_block")
    val textBlock: List<TextBlock>?,
    @SerializedName("person_block")
    val personBlock: List<PersonBlock>?,
    @SerializedName("cast_voice_block")
    val castVoiceBlock: List<CastVoiceBlock>?,
    @SerializedName("gallery_block")
    val galleryBlock: List<GalleryBlock>?,
    @SerializedName("movie_block")
    val movieBlock: List<MovieBlock>?,
    @SerializedName("revue_block")
    val revueBlock: List<RevueBlock>?,
    @SerializedName("keyword_block")
    val keywordBlock: List<KeywordBlock>?,
) {
    /**
     * The decoded header image, set once it has loaded so the screen can show it without loading
     * it again; not part of the response.
     */
    @Transient
    var headerThumbnail: Drawable? = null

    /**
     * A text block whose payload is one flat Data class covering headings, body text, links, a
     * profile, a character and a history list, so that parts with different content can share a
     * single type.
     */
    data class TextBlock(
        @SerializedName("block_parts_type")
        val blockPartsType: String?,
        val data: Data?
    ) {
        /**
         * Every field is nullable, so any key a given part leaves out simply stays null instead of
         * failing the parse.
         */
        data class Data(
            @SerializedName("head_name")
            val headName: String?,
            @SerializedName("body_image_url")
            val bodyImageUrl: String?,
            @SerializedName("body_head_name")
            val bodyHeadName: String?,
            @SerializedName("body_name")
            val bodyName: String?,
            @SerializedName("body_link_text")
            val bodyLinkText: String?,
            @SerializedName("body_transition_url")
            val bodyTransitionUrl: String?,
            @SerializedName("profile_id")
            val profileId: String?,
            @SerializedName("profile_image_url")
            val profileImage_url: String?,
            @SerializedName("profile_name")
            val profileName: String?,
            @SerializedName("profile_alphabet_name")
            val profileAlphabetName: String?,
            @SerializedName("star_status")
            val starStatus: String?,
            @SerializedName("profile_birth")
            val profileBirth: String?,
            @SerializedName("profile_area")
            val profileArea: String?,
            @SerializedName("profile_height")
            val profileHeight: String?,
            @SerializedName("profile_first_stage")
            val profileFirstStage: String?,
            @SerializedName("profile_like_role")
            val profileLikeRole: String?,
            @SerializedName("profile_nickname")
            val profileNickname: String?,
            @SerializedName("character_profile_id")
            val characterProfileId: String?,
            @SerializedName("character_image_url")
            val characterImageUrl: String?,
            @SerializedName("character_role_name")
            val characterRoleName: String?,
            @SerializedName("character_body_name")
            val characterBodyName: String?,
            @SerializedName("character_name")
            val characterName: String?,
            val sofars: List<SofarData>?,
            @SerializedName("group_category")
            val groupCategory: String?
        ) {
            // Declared in the class body rather than the constructor, so it is not part of equals,
            // hashCode, copy or toString; a copy of a Data starts with it reset to false.
            var hasShowMore: Boolean = false

            // One entry in a profile's history list, Parcelable through @Parcelize, which
            // generates writeToParcel and CREATOR from the constructor properties.
            @Parcelize
            data class SofarData(
                @SerializedName("image_url")
                val imageUrl: String?,
                val year: String?,
                val id: String?,
                val title: String?,
                @SerializedName("role_name")
                val roleName: String?,
                val venue: String?,
                @SerializedName("revue_schedule")
                val revueSchedule: List<RevueSchedule>?
            ) : Parcelable

            // Must be Parcelable too, because SofarData carries a list of these and @Parcelize can
            // only write Parcelable or otherwise supported element types.
            @Parcelize
            data class RevueSchedule(
                @SerializedName("period_start_date")
                val periodStartDate: String?,
                @SerializedName("period_end_date")
                val periodEndDate: String?
            ) : Parcelable
        }
    }

    /**
     * A block holding only a person's name and image URL.
     */
    data class PersonBlock(
        @SerializedName("block_parts_type")
        val blockPartsType: String?,
        val data: Data?
    ) {
        data class Data(
            val name: String?,
            @SerializedName("image_url")
            val imageUrl: String?
        )
    }

    /**
     * A cast or voice entry that adds body text, a profile id and a star status to the name and
     * image.
     */
    data class CastVoiceBlock(
        @SerializedName("block_parts_type")
        val blockPartsType: String?,
        val data: Data?
    ) {
        data class Data(
            val name: String?,
            @SerializedName("image_url")
            val imageUrl: String?,
            @SerializedName("body_name")
            val bodyName: String?,
            @SerializedName("profile_id")
            val profileId: String?,
            @SerializedName("star_status")
            val starStatus: String?
        )
    }

    /**
     * A gallery block: one named group of images.
     */
    data class GalleryBlock(
        @SerializedName("block_parts_type")
        val blockPartsType: String?,
        val data: Data?
    ) {
        /**
         * image lists the gallery's pictures, each Image wrapping only a URL that may be null.
         */
        data class Data(
            val name: String?,
            val image: List<Image>?
        ) {
            data class Image(
                val url: String?
            )
        }
    }

    /**
     * A video entry with a title, thumbnail, kind, body text and the URL of the movie itself.
     */
    data class MovieBlock(
        @SerializedName("block_parts_type")
        val blockPartsType: String?,
        val data: Data?
    ) {
        data class Data(
            val title: String?,
            @SerializedName("image_url")
            val imageUrl: String?,
            val kind: String?,
            @SerializedName("body_name")
            val bodyName: String?,
            @SerializedName("movie_url")
            val movieUrl: String?
        )
    }

    /**
     * Unlike the other block types, blockPartsType is declared non-null here.
     */
    data class RevueBlock(
        @SerializedName("block_parts_type")
        val blockPartsType: String,
        val data: Data?
    ) {
        /**
         * A credit entry that links a person's profile id and star status to the role they played.
         */
        data class Data(
            val name: String?,
            @SerializedName("profile_id")
            val profileId: String?,
            @SerializedName("star_status")
            val starStatus: String?,
            @SerializedName("image_url")
            val imageUrl: String?,
            @SerializedName("role_name")
            val roleName: String?,
        )
    }

    /**
     * A keyword tag block whose payload is only a name.
     */
    data class KeywordBlock(
        @SerializedName("block_parts_type")
        val blockPartsType: String?,
        val data: Data?
    ) {
        data class Data(
            val name: String?,
        )
    }

    /**
     * The caller supplies readingMaterialId because the response has no field for the material's
     * own id; readingRate becomes the image aspect when one is given.
     */
    fun toCollectionModel(readingMaterialId: String, readingRate: Double? = null) : CollectionModel {
        val collectionReading = CollectionInnerModel.CollectionReading(
            id = readingMaterialId.orEmpty(),
            title = title.orEmpty(),
            imageUrl = smallUrl.orEmpty(),
            groupCategory = mutableListOf<String>().apply {
                groupCategory.orEmpty().forEach {
                    add(it)
                }
            },
            postDate = postDate.orEmpty(),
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
            imageAspect = readingRate ?: 0.7654320987654321,
            infoCategory = mutableListOf<String>().apply {
                infoCategory.orEmpty().forEach {
                    add(it)
                }
            }
        )
        // The READING type tells consumers that the payload is a CollectionReading.
        return CollectionModel(CollectionType.READING, collectionReading)
    }

}
