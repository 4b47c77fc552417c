/*
 * Renders a reading article as a RecyclerView list of content blocks, where each TextBlock's
 * blockPartsType string picks one of five layouts: heading, body article, character, profile card
 * or nested sofar list. getItemViewType turns that string into a ViewType number, and
 * onCreateViewHolder turns the number back into a ViewType and inflates the matching layout and
 * holder. onBindViewHolder chooses its branch by holder class and fills the views from the block's
 * Data. Click handling is delegated: the constructor's callbacks are handed to listener objects
 * attached during binding. Unknown or null type strings fall back to the heading layout in both
 * lookups, so the two mappings stay consistent.
 */
package jp.jallanor.features.reading.adapters;

import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import adapters.SofarListAdapter;

import kotlin.jvm.functions.Function1;

import app.collection2.ClickHandler;

import click.ItemClickListener;

import app.reading.adapter.ArticleViewHolder;
import app.reading.adapter.LinkClickListener;
import app.reading.adapter.ListViewHolder;
import app.reading.adapter.ProfileViewHolder;
import app.reading.adapter.TitleViewHolder;

import app.performance.adapters.ViewPostRunnable;

import java.util.List;
import java.util.Objects;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.features.reading.viewholders.ReadingBodyCharacterViewHolder;
import jp.jallanor.models.ReadingMaterialDetailResponseModel.TextBlock;
import jp.jallanor.models.StarGroupType;
import jp.jallanor.utils.DateFormat;
import jp.jallanor.utils.DateUtilsKt;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.EmptyList;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ReadingBodyBlockAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Function1<String, Unit> onLinkButtonClick;
    public final Function1<String, Unit> onCharacterClick;
    public final Function1<String, Unit> onProfileClick;
    public final Function1<String, Unit> onSofarClick;
    public final Function1<List<TextBlock.Data.SofarData>, Unit> onShowAllClick;
    /**
     * This list is read by position in every bind and in getItemViewType. The adapter keeps this
     * reference without copying it, so any change to the list needs a matching RecyclerView notify
     * call.
     */
    public final List<TextBlock> items;

    public ReadingBodyBlockAdapter(List<TextBlock> items, Function1<? super String, Unit> onLinkButtonClick, Function1<? super String, Unit> onCharacterClick, Function1<? super String, Unit> onProfileClick, Function1<? super String, Unit> onSofarClick, Function1<? super List<TextBlock.Data.SofarData>, Unit> onShowAllClick) {
        super();
        this.items = items;
        // The wildcard callback types are cast to plain Function1 types so they fit the
        // exact-typed fields; these unchecked casts change only the static type.
        this.onLinkButtonClick = (Function1<String, Unit>) onLinkButtonClick;
        this.onCharacterClick = (Function1<String, Unit>) onCharacterClick;
        this.onProfileClick = (Function1<String, Unit>) onProfileClick;
        this.onSofarClick = (Function1<String, Unit>) onSofarClick;
        this.onShowAllClick = (Function1<List<TextBlock.Data.SofarData>, Unit>) (Function1) onShowAllClick;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class already matches this item's view type, because RecyclerView only
        // hands over holders created for getItemViewType(position).
        TextBlock item = items.get(position);
        if (holder instanceof TitleViewHolder) {
            TitleViewHolder titleHolder = (TitleViewHolder) holder;
            TextBlock.Data data = item.getData();
            String headName = data != null ? data.getHeadName() : null;
            // The heading is hidden when it is null or empty, so blocks without one take no space.
            titleHolder.title.setVisibility(headName != null && headName.length() > 0 ? View.VISIBLE : View.GONE);
            titleHolder.title.setText(data != null ? data.getHeadName() : null);
        } else if (holder instanceof ArticleViewHolder) {
            ArticleViewHolder articleHolder = (ArticleViewHolder) holder;
            TextBlock.Data data = item.getData();
            if (data != null) {
                String bodyImageUrl = data.getBodyImageUrl();
                articleHolder.thumbnail.setVisibility(bodyImageUrl != null && bodyImageUrl.length() != 0 ? View.VISIBLE : View.GONE);
                // The load runs even when the thumbnail was just hidden; the placeholder fills the
                // view until the image arrives.
                Glide.with(articleHolder.thumbnail).load(data.getBodyImageUrl()).placeholder(R.drawable.common_placeholder)
                        .into(articleHolder.thumbnail);
                String bodyHeadName = data.getBodyHeadName();
                articleHolder.title.setVisibility(bodyHeadName != null && bodyHeadName.length() != 0 ? View.VISIBLE : View.GONE);
                articleHolder.title.setText(data.getBodyHeadName());
                String bodyName = data.getBodyName();
                articleHolder.content.setVisibility(bodyName != null && bodyName.length() != 0 ? View.VISIBLE : View.GONE);
                articleHolder.content.setText(data.getBodyName());
                // The link button needs both a target URL and a label
                String bodyTransitionUrl = data.getBodyTransitionUrl();
                boolean hasLink = false;
                if (bodyTransitionUrl != null && bodyTransitionUrl.length() != 0) {
                    String bodyLinkText = data.getBodyLinkText();
                    // For example, a transition URL with a null or empty link text leaves hasLink
                    // false and the button hidden.
                    hasLink = bodyLinkText != null && bodyLinkText.length() > 0;
                }
                articleHolder.linkButton.setVisibility(hasLink ? View.VISIBLE : View.GONE);
                articleHolder.linkText.setText(data.getBodyLinkText());
                // The listener is attached even when the button is hidden; it gets the callback
                // and the whole Data, and the trailing number is passed as it stands.
                articleHolder.linkButton.setOnClickListener(new LinkClickListener(onLinkButtonClick, data, 0));
            } else {
                // Recycled holders may still carry an earlier block's image, texts and listener.
                // With no data, everything is cleared and hidden, including any pending Glide
                // request on the thumbnail.
                Glide.with(articleHolder.thumbnail).clear(articleHolder.thumbnail);
                articleHolder.thumbnail.setVisibility(View.GONE);
                articleHolder.title.setVisibility(View.GONE);
                articleHolder.title.setText(null);
                articleHolder.content.setVisibility(View.GONE);
                articleHolder.content.setText(null);
                articleHolder.linkButton.setVisibility(View.GONE);
                articleHolder.linkText.setText(null);
                articleHolder.linkButton.setOnClickListener(null);
            }
        } else if (holder instanceof ReadingBodyCharacterViewHolder) {
            ReadingBodyCharacterViewHolder characterHolder = (ReadingBodyCharacterViewHolder) holder;
            TextBlock.Data data = item.getData();
            // This looks one position ahead. For the last item, the size check stops before
            // getItemViewType(position + 1) would read past the list. Otherwise, the next block
            // counts only when its type string maps to CHARACTER (view type 2).
            boolean nextIsCharacter = position != items.size() - 1 && getItemViewType(position + 1) == ViewType.CHARACTER.getViewType();
            // With no data the whole block is hidden, and the rest of the holder is left as it
            // was.
            characterHolder.view.setVisibility(data != null ? View.VISIBLE : View.GONE);
            if (data != null) {
                String characterImageUrl = data.getCharacterImageUrl();
                characterHolder.thumbnail.setVisibility(characterImageUrl != null && characterImageUrl.length() != 0 ? View.VISIBLE : View.GONE);
                Glide.with(characterHolder.thumbnail).load(data.getCharacterImageUrl()).placeholder(R.drawable.common_placeholder)
                        .into(characterHolder.thumbnail);
                String characterRoleName = data.getCharacterRoleName();
                characterHolder.title.setVisibility(characterRoleName != null && characterRoleName.length() != 0 ? View.VISIBLE : View.GONE);
                characterHolder.title.setText(data.getCharacterRoleName());
                String characterBodyName = data.getCharacterBodyName();
                characterHolder.content.setVisibility(characterBodyName != null && characterBodyName.length() != 0 ? View.VISIBLE : View.GONE);
                characterHolder.content.setText(data.getCharacterBodyName());
                // LinkMovementMethod lets link spans inside the character text respond to touches.
                characterHolder.content.setMovementMethod(LinkMovementMethod.getInstance());
                // showMore is reset to hidden on every bind, before the posted runnable, which
                // runs later on the UI thread after this bind has returned.
                characterHolder.showMore.setVisibility(View.GONE);
                characterHolder.content.post(new ViewPostRunnable(data, characterHolder, 1));
                characterHolder.showMore.setOnClickListener(new ClickHandler(characterHolder, data, 8));
                // The link label is the character name followed by a fixed text suffix; a null
                // name is concatenated as the text null.
                characterHolder.linkText.setText(data.getCharacterName() + "\u306e\u30d7\u30ed\u30d5\u30a3\u30fc\u30eb");
                String characterProfileId = data.getCharacterProfileId();
                characterHolder.linkButton.setVisibility(characterProfileId != null && characterProfileId.length() != 0 ? View.VISIBLE : View.GONE);
                // When the star status is exactly retired, the button stays visible but loses
                // clickability and focus, and this branch attaches no new listener.
                if (Objects.equals(data.getStarStatus(), "retired")) {
                    characterHolder.linkButton.setClickable(false);
                    characterHolder.linkButton.setFocusable(false);
                } else {
                    characterHolder.linkButton.setClickable(true);
                    characterHolder.linkButton.setFocusable(true);
                    characterHolder.linkButton.setOnClickListener(new LinkClickListener(onCharacterClick, data, 1));
                }
                // Consecutive character blocks are shown without a divider between them
                characterHolder.divider.setVisibility(!nextIsCharacter ? View.VISIBLE : View.GONE);
            }
        } else if (holder instanceof ProfileViewHolder) {
            ProfileViewHolder profileHolder = (ProfileViewHolder) holder;
            TextBlock.Data data = item.getData();
            profileHolder.root.setVisibility(data != null ? View.VISIBLE : View.GONE);
            if (data != null) {
                String profileName = data.getProfileName();
                // A null profile name becomes the empty string here, so the title is then the
                // suffix alone; the name TextView below still gets the raw value.
                profileHolder.title.setText((profileName == null ? "" : profileName) + "\u30d7\u30ed\u30d5\u30a3\u30fc\u30eb");
                Glide.with(profileHolder.thumbnail).load(data.getProfileImage_url()).placeholder(R.drawable.placeholder_profile)
                        .into(profileHolder.thumbnail);
                StarGroupType groupType = null;
                // Finds the first StarGroupType whose category equals the block's group category.
                // If none matches, the generic ic_jallanor icon is used.
                for (StarGroupType starGroupType : StarGroupType.values()) {
                    if (Objects.equals(starGroupType.getCategory(), data.getGroupCategory())) {
                        groupType = starGroupType;
                        break;
                    }
                }
                profileHolder.groupIcon.setImageResource(groupType != null ? groupType.getIcon() : R.drawable.ic_jallanor);
                profileHolder.name.setText(data.getProfileName());
                profileHolder.secondName.setText(data.getProfileAlphabetName());
                String profileBirth = data.getProfileBirth();
                // Each profile row below is hidden when its source string is null or empty, but
                // its value text is set either way.
                profileHolder.birthdayLayout.setVisibility(profileBirth != null && profileBirth.length() > 0 ? View.VISIBLE : View.GONE);
                // The birth value goes through toMonthAndDayText first, then
                // toDateRemoveZeroString with MONTH_DAY_DATE; this runs even when the birthday row
                // is hidden.
                profileHolder.birthdayValue.setText(DateUtilsKt.toDateRemoveZeroString(DateUtilsKt.toMonthAndDayText(data.getProfileBirth()),
                        DateFormat.MONTH_DAY_DATE));
                String profileArea = data.getProfileArea();
                profileHolder.birthplaceLayout.setVisibility(profileArea != null && profileArea.length() > 0 ? View.VISIBLE : View.GONE);
                profileHolder.birthplaceValue.setText(data.getProfileArea());
                String profileHeight = data.getProfileHeight();
                profileHolder.heightLayout.setVisibility(profileHeight != null && profileHeight.length() > 0 ? View.VISIBLE : View.GONE);
                profileHolder.heightValue.setText(data.getProfileHeight());
                String profileFirstStage = data.getProfileFirstStage();
                profileHolder.firstStageLayout.setVisibility(profileFirstStage != null && profileFirstStage.length() > 0 ? View.VISIBLE : View.GONE);
                profileHolder.firstStageValue.setText(data.getProfileFirstStage());
                String profileLikeRole = data.getProfileLikeRole();
                profileHolder.favoriteCharacterLayout.setVisibility(profileLikeRole != null && profileLikeRole.length() > 0 ? View.VISIBLE : View.GONE);
                profileHolder.favoriteCharacterValue.setText(data.getProfileLikeRole());
                String profileNickname = data.getProfileNickname();
                profileHolder.petNameLayout.setVisibility(profileNickname != null && profileNickname.length() > 0 ? View.VISIBLE : View.GONE);
                profileHolder.petNameValue.setText(data.getProfileNickname());
                // This is the same retired rule as for the character link button, applied here to
                // the whole card.
                if (Objects.equals(data.getStarStatus(), "retired")) {
                    profileHolder.cardInner.setClickable(false);
                    profileHolder.cardInner.setFocusable(false);
                } else {
                    profileHolder.cardInner.setClickable(true);
                    profileHolder.cardInner.setFocusable(true);
                    profileHolder.cardInner.setOnClickListener(new ItemClickListener(data, onProfileClick, 7));
                }
            }
        } else if (holder instanceof ListViewHolder) {
            ListViewHolder listHolder = (ListViewHolder) holder;
            TextBlock.Data data = item.getData();
            listHolder.root.setVisibility(data != null ? View.VISIBLE : View.GONE);
            if (data != null) {
                RecyclerView sofarList = listHolder.list;
                // A new layout manager and a new SofarListAdapter are created on every bind, so a
                // recycled holder does not keep the previous block's entries.
                sofarList.setLayoutManager(new LinearLayoutManager(sofarList.getContext()));
                List<TextBlock.Data.SofarData> sofars = data.getSofars();
                // A null sofars list is replaced by Kotlin's shared empty list, so the nested
                // adapter always receives a list.
                listHolder.list.setAdapter(new SofarListAdapter(sofars == null ? (List) EmptyList.INSTANCE : sofars, true, onSofarClick));
                // "Show all" is offered only when there are more than three entries
                List<TextBlock.Data.SofarData> allSofars = data.getSofars();
                // For example, 4 entries show the button, while 3 entries or a null list (counted
                // as 0) hide it.
                listHolder.showAll.setVisibility((allSofars != null ? allSofars.size() : 0) > 3 ? View.VISIBLE : View.GONE);
                // The handler is built from onShowAllClick and the block's Data; the trailing
                // number is passed as it stands.
                listHolder.showAll.setOnClickListener(new ClickHandler(onShowAllClick, data, 9));
            }
        }
    }

    @Override
    public int getItemCount() {
        // There is one row per block, with no extra header or footer rows.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The block's type string is compared with Objects.equals, which is exact and
        // case-sensitive, against each constant's typeText in declaration order. For example,
        // sofar maps to SOFAR and returns 4, while null or an unlisted string such as quote falls
        // back to HEAD and returns 0.
        String blockPartsType = items.get(position).getBlockPartsType();
        ViewType viewType = null;
        for (ViewType type : ViewType.values()) {
            if (Objects.equals(type.getTypeText(), blockPartsType)) {
                viewType = type;
                break;
            }
        }
        if (viewType == null) viewType = ViewType.HEAD;
        return viewType.getViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        ViewType matchedType = null;
        // This reverses getItemViewType by finding the constant with this number; an unmatched
        // number is treated as HEAD, the same fallback.
        for (ViewType type : ViewType.values()) {
            if (type.getViewType() == viewType) {
                matchedType = type;
                break;
            }
        }
        switch (matchedType == null ? ViewType.HEAD : matchedType) {
            case HEAD:
                viewHolder = new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reading_body_head, parent, false));
                break;
            case BODY:
                viewHolder = new ArticleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reading_body_body, parent, false));
                break;
            case CHARACTER:
                viewHolder = new ReadingBodyCharacterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reading_body_character, parent, false));
                break;
            case PROFILE:
                viewHolder = new ProfileViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reading_body_profile, parent, false));
                break;
            case SOFAR:
                viewHolder = new ListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reading_body_sofar, parent, false));
                break;
            // This is unreachable for the five constants, but it keeps viewHolder assigned on
            // every path that returns.
            default:
                throw new NoWhenBranchMatchedException();
        }
        return viewHolder;
    }

    /**
     * Each constant pairs the number RecyclerView uses to pool holders with the blockPartsType
     * text it matches. Both numbers and texts must stay distinct, because both lookups stop at the
     * first match.
     */
    public enum ViewType {
        HEAD(0, "head"),
        BODY(1, "body"),
        CHARACTER(2, "character"),
        PROFILE(3, "profile"),
        SOFAR(4, "sofar");

        public static final Companion Companion = new Companion(null);
        private final int viewType;
        private final String typeText;

        ViewType(int type, String typeText) {
            this.viewType = type;
            this.typeText = typeText;
        }

        public final int getViewType() {
            return viewType;
        }

        public final String getTypeText() {
            return typeText;
        }

        public static final class Companion {
            public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            }
        }
    }
}
