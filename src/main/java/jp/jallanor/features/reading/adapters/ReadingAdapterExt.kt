/*
 * Builds the one ConcatAdapter that renders a reading-material detail screen by stacking section
 * adapters in a fixed order, which is also their order on screen. The sections are: header,
 * filtered text blocks, the first person block, login button, role assignment, cast voices,
 * gallery, movies, revue list, the revue's ticket and info sections, then related articles.
 * Whether a section appears depends on the layout kind's has* checks, on its data list being
 * non-null and non-empty, and on needLoginButton. The header and TicketAdapter share one icon
 * colour taken from the revue's group categories. Click callbacks are either passed straight
 * through or wrapped in lambdas that add the material's revueId.
 */
package jp.jallanor.features.reading.adapters

import android.content.Context
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import adapters.CastVoiceAdapter
import adapters.LoginButtonAdapter
import adapters.MovieBlockAdapter
import adapters.PersonBlockAdapter
import adapters.ReadingGalleryAdapter
import adapters.ReadingHeaderAdapter
import adapters.RelatedArticlesAdapter
import adapters.RevueInfoAdapter
import adapters.RevueListAdapter
import adapters.TicketAdapter
import jp.co.hankyu.kageki.JallanorRevuePocket.R
import jp.jallanor.features.reading.ReadingFragment
import jp.jallanor.models.NewsResponseModel
import jp.jallanor.models.ReadingMaterialDetailResponseModel
import jp.jallanor.models.ReadingMaterialResponseModel
import jp.jallanor.models.RevueResponseModel
import jp.jallanor.models.StarGroupType

fun getReadingConcatAdapter(
    context: Context,
    isLogin: Boolean,
    kind: ReadingFragment.LayoutKind,
    adjustEventSendId: String,
    performanceCode: String,
    readingMaterial: ReadingMaterialDetailResponseModel,
    revue: RevueResponseModel?,
    relatedArticles: ReadingMaterialResponseModel?,
    onPerformanceInfoClicked: (String) -> Unit,
    onOutLinkClicked: (String) -> Unit,
    onCharacterClicked: (String) -> Unit,
    onProfileClicked: (String) -> Unit,
    onSofarClicked: (String) -> Unit,
    onSofarShowAllClicked: (List<ReadingMaterialDetailResponseModel.TextBlock.Data.SofarData>) -> Unit,
    onPersonClicked: (String) -> Unit,
    onCastVoiceShowDetailClicked: (String) -> Unit,
    onGalleryClicked: (Int, List<String>) -> Unit,
    onMovieClicked: (String) -> Unit,
    onLoginClicked: () -> Unit,
    ticketCallback: () -> Unit,
    onRelativeArticlesClicked: (String) -> Unit,
    onRelativeAllClicked: () -> Unit,
    onCastClicked: (String) -> Unit,
    thumbnailLoadListener: () -> Unit,
): ConcatAdapter {
    // True only for a logged-out user viewing material whose readingStatus is "membership". In
    // that case every content section below is skipped and a login button is shown instead. The
    // header, the revue's ticket and info sections, and related articles are not gated by this
    // flag.
    val needLoginButton = !isLogin && readingMaterial.readingStatus == "membership"
    val adapters = mutableListOf<RecyclerView.Adapter<*>>()
    // A null revue, or categories whose name is null or empty, leave this list empty, so the
    // colour falls back to gold.
    val groupCategory = revue?.groupCategory?.filter { !it.name.isNullOrEmpty() } ?: listOf()
    // A group colour is used only when exactly one named category remains. For example, names
    // ["a","b"] give size 2, which yields gold. A single name that matches no StarGroupType
    // category also yields gold.
    val iconColorId = if (groupCategory.size != 1) {
        R.color.gold
    } else {
        var iconColor = StarGroupType.values().find { it.category == groupCategory[0].name }
        iconColor?.iconColorId ?: R.color.gold
    }
    // Collects the header labels in source order: info-category names first, then group names.
    // Codes with no matching enum entry or an empty name are skipped, and duplicates are kept.
    val infoCategory = arrayListOf<String>()
    readingMaterial.infoCategory?.map {
        NewsResponseModel.InfoCategory.values().firstOrNull { category -> category.category == it }?.categoryName?.let {
            if (it.isNotEmpty()) {
                infoCategory.add(it)
            }
        }
    }
    // Group labels are appended after all info-category labels, so they always follow them in the
    // header.
    readingMaterial.groupCategory?.map {
        StarGroupType.values().firstOrNull { category -> category.category == it }?.groupName?.let {
            if (it.isNotEmpty()) {
                infoCategory.add(it)
            }
        }
    }
    // The header is always added and always comes first, whatever the login state or layout kind.
    adapters.add(
        ReadingHeaderAdapter(
            kind,
            readingMaterial.largeUrl,
            infoCategory,
            readingMaterial.title,
            readingMaterial.leadSentence,
            {
                // The revueId is read when the tap happens, from the same readingMaterial captured
                // here.
                onPerformanceInfoClicked.invoke(readingMaterial.revueId)
            },
            {
                thumbnailLoadListener.invoke()
            },
            iconColorId
        )
    )
    readingMaterial.textBlock?.let { textBlock ->
        if (!needLoginButton && kind.hasTextBlocks()) {
            // Each layout kind whitelists the text-block types it shows. Any other kind gets an
            // empty list, which filters out every block, so no body section is added. For example,
            // PAST_REVUE keeps HEAD and BODY but drops a PROFILE block.
            val targetViewType = when (kind) {
                ReadingFragment.LayoutKind.TOP_COMBINATION -> listOf(
                    ReadingBodyBlockAdapter.ViewType.HEAD,
                    ReadingBodyBlockAdapter.ViewType.BODY,
                    ReadingBodyBlockAdapter.ViewType.PROFILE,
                    ReadingBodyBlockAdapter.ViewType.SOFAR,
                )
                ReadingFragment.LayoutKind.PERFORMANCE_SPECIAL -> listOf(
                    ReadingBodyBlockAdapter.ViewType.HEAD,
                    ReadingBodyBlockAdapter.ViewType.BODY,
                    ReadingBodyBlockAdapter.ViewType.CHARACTER,
                )
                ReadingFragment.LayoutKind.PAST_REVUE -> listOf(
                    ReadingBodyBlockAdapter.ViewType.HEAD,
                    ReadingBodyBlockAdapter.ViewType.BODY,
                )
                ReadingFragment.LayoutKind.GENERAL_PURPOSE -> listOf(
                    ReadingBodyBlockAdapter.ViewType.HEAD,
                    ReadingBodyBlockAdapter.ViewType.BODY,
                    ReadingBodyBlockAdapter.ViewType.PROFILE,
                )
                else -> listOf()
            }
            // Blocks are matched by comparing their blockPartsType string to each ViewType's
            // typeText.
            val filteredTextBlocks = textBlock.filter {
                it.blockPartsType in targetViewType.map { type -> type.typeText }
            }
            // Skipping an empty filtered list avoids adding a section with no rows.
            if (filteredTextBlocks.isNotEmpty()) {
                adapters.add(
                    ReadingBodyBlockAdapter(
                        filteredTextBlocks,
                        {
                            onOutLinkClicked.invoke(it)
                        },
                        {
                            onCharacterClicked.invoke(it)
                        },
                        {
                            onProfileClicked.invoke(it)
                        },
                        {
                            onSofarClicked.invoke(it)
                        },
                        {
                            onSofarShowAllClicked.invoke(it)
                        }
                    )
                )
            }
        }
    }
    readingMaterial.personBlock?.let { personBlockList ->
        if (!needLoginButton && personBlockList.isNotEmpty() && kind.hasPersonBlocks()) {
            // Only the first person block is shown, and any later entries are ignored.
            personBlockList.getOrNull(0)?.let {
                adapters.add(
                    PersonBlockAdapter(
                        context,
                        it,
                        onPersonClicked
                    )
                )
            }
        }
    }
    // Every other content section is gated on this same flag. When it is set, the button therefore
    // sits directly under the header, followed only by the ungated revue and related-article
    // sections.
    if (needLoginButton) {
        adapters.add(
            LoginButtonAdapter(
                onLoginClicked
            )
        )
    }
    // This section needs a non-null revue. It receives the same onCastClicked callback that is
    // later passed to RevueListAdapter.
    if (!needLoginButton && revue != null && kind.hasRoleAssignment()) {
        adapters.add(
            ReadingRoleAssignmentAdapter(
                revue,
                onCastClicked,
            )
        )
    }
    readingMaterial.castVoiceBlock?.let { castVoiceBlockList ->
        if (!needLoginButton && castVoiceBlockList.isNotEmpty() && kind.hasCastVoiceBlocks()) {
            adapters.add(
                CastVoiceAdapter(
                    castVoiceBlockList,
                    {
                        onCastVoiceShowDetailClicked.invoke(it)
                    },
                )
            )
        }
    }
    readingMaterial.galleryBlock?.let { galleryBlockList ->
        if (!needLoginButton && galleryBlockList.isNotEmpty() && kind.hasGalleryBlocks()) {
            adapters.add(
                ReadingGalleryAdapter(
                    galleryBlockList,
                    onGalleryClicked
                )
            )
        }
    }
    readingMaterial.movieBlock?.let { movieBlockList ->
        if (!needLoginButton && movieBlockList.isNotEmpty() && kind.hasMovieBlocks()) {
            adapters.add(
                MovieBlockAdapter(
                    movieBlockList,
                    onMovieClicked
                )
            )
        }
    }
    readingMaterial.revueBlock?.let { revueBlockList ->
        if (!needLoginButton && revueBlockList.isNotEmpty() && kind.hasRevueBlocks()) {
            adapters.add(
                RevueListAdapter(
                    context,
                    revueBlockList,
                    onCastClicked
                )
            )
        }
    }
    // With a non-null revue, the ticket and info sections are added regardless of login state or
    // layout kind. The ticket section reuses the header's iconColorId.
    revue?.let { res ->
        adapters.add(
            TicketAdapter(
                res,
                ticketCallback,
                iconColorId,
                adjustEventSendId,
                performanceCode,
            )
        )
        adapters.add(
            RevueInfoAdapter(
                res,
                {
                    // This is the same action as tapping performance info in the header, and it
                    // also passes the material's revueId.
                    onPerformanceInfoClicked.invoke(readingMaterial.revueId)
                },
            )
        )
    }
    // The section is added only when the related readingMaterial list is non-null and non-empty.
    relatedArticles?.let { res ->
        if (!res.readingMaterial.isNullOrEmpty()) {
            adapters.add(
                RelatedArticlesAdapter(
                    res,
                    true,
                    { id ->
                        onRelativeArticlesClicked.invoke(id)
                    },
                    {
                        onRelativeAllClicked.invoke()
                    },
                )
            )
        }
    }
    // The DEFAULT config isolates child view types, so equal view-type ints from different section
    // adapters do not collide.
    return ConcatAdapter(ConcatAdapter.Config.DEFAULT, adapters)
}
