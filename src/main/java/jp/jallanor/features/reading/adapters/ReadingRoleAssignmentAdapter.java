/*
 * Binds one revue's cast data into a single row: a two-segment switch labelled with the first two
 * cast group titles, a fold button, a nested cast list and a nested amendment list. The adapter
 * holds the RevueResponseModel and the cast callback. onBindViewHolder copies the model into the
 * view holder before building anything else. The holder's getRevueData and getCastAdapter throw
 * until that bind has assigned their fields, so every later step of the bind depends on that first
 * assignment. Clicks on the switch segments and the fold button go to listener objects built with
 * the holder, so they act on its views and state.
 */
package jp.jallanor.features.reading.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.click2.AmendmentAdapter;
import app.click2.CastAdapter;
import app.clicks.ClickDispatcher;
import app.clicks.ScreenClickListener;
import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.features.account.interest.InterestClickListener;
import jp.jallanor.models.RevueResponseModel;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

/**
 * Always reports one item, so the whole role assignment screen section is a single row built from
 * revueData.
 */
public final class ReadingRoleAssignmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Stored from the constructor's itemClickListener, narrowed by an unchecked cast from
     * Function1<? super String, Unit> so it can be kept with a fixed String parameter type.
     */
    public final Function1<String, Unit> onCastClick;
    /**
     * The only model this adapter shows; it is read on every bind, so replacing what it holds
     * means rebinding.
     */
    public final RevueResponseModel revueData;

    /**
     * Inner view holder, so it is tied to an adapter instance; its constructor looks up each child
     * view by id and fails through Intrinsics' null check if the inflated layout lacks one.
     */
    public final class ReadingRoleAssignmentViewHolder extends RecyclerView.ViewHolder {

        public static final int DEFAULT_VALUE = 0;
        public final ConstraintLayout segmentContainer;
        public final TextView segmentLeft;
        public final TextView segmentRight;
        public final TextView foldButton;
        public final RecyclerView castList;
        public final RecyclerView amendmentCastList;
        /**
         * Null until onBindViewHolder assigns it; read it through getCastAdapter, which throws
         * instead of returning null.
         */
        public CastAdapter castAdapter;
        /**
         * Null until onBindViewHolder assigns it, so getRevueData throws if called on a holder
         * that was created but not yet bound.
         */
        public RevueResponseModel revueData;
        public final View view;

        public ReadingRoleAssignmentViewHolder(View view) {
            super(view);
            this.view = view;
            View findViewById = view.findViewById(R.id.segment_container);
            Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.segment_container)");
            this.segmentContainer = (ConstraintLayout) findViewById;
            View findViewById2 = view.findViewById(R.id.segment_left);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "view.findViewById(R.id.segment_left)");
            this.segmentLeft = (TextView) findViewById2;
            View findViewById3 = view.findViewById(R.id.segment_right);
            Intrinsics.checkNotNullExpressionValue(findViewById3, "view.findViewById(R.id.segment_right)");
            this.segmentRight = (TextView) findViewById3;
            View findViewById4 = view.findViewById(R.id.fold_button);
            Intrinsics.checkNotNullExpressionValue(findViewById4, "view.findViewById(R.id.fold_button)");
            this.foldButton = (TextView) findViewById4;
            View findViewById5 = view.findViewById(R.id.cast_list);
            Intrinsics.checkNotNullExpressionValue(findViewById5, "view.findViewById(R.id.cast_list)");
            this.castList = (RecyclerView) findViewById5;
            View findViewById6 = view.findViewById(R.id.amendment_cast_list);
            Intrinsics.checkNotNullExpressionValue(findViewById6, "view.findViewById(R.id.amendment_cast_list)");
            this.amendmentCastList = (RecyclerView) findViewById6;
        }
    
        /**
         * Returns the model from the last bind, or throws UninitializedPropertyAccessException
         * naming "revueData"; the throw null after it is never reached because that call always
         * throws.
         */
        public final RevueResponseModel getRevueData() {
            RevueResponseModel revueResponseModel = this.revueData;
            if (revueResponseModel != null) {
                return revueResponseModel;
            }
            Intrinsics.throwUninitializedPropertyAccessException("revueData");
            throw null;
        }
    
        /**
         * Same pattern as getRevueData: returns the CastAdapter made on the last bind, or throws
         * naming "castAdapter" before the first bind.
         */
        public final CastAdapter getCastAdapter() {
            CastAdapter castAdapter = this.castAdapter;
            if (castAdapter != null) {
                return castAdapter;
            }
            Intrinsics.throwUninitializedPropertyAccessException("castAdapter");
            throw null;
        }
    }

    /**
     * Takes no null checks here; a null revueData is caught only at bind time by the check on the
     * model.
     */
    public ReadingRoleAssignmentAdapter(RevueResponseModel revueData, Function1<? super String, Unit> itemClickListener) {
        this.revueData = revueData;
        this.onCastClick = (Function1<String, Unit>) itemClickListener;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return 1;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Unchecked cast; a holder not made by onCreateViewHolder would fail here with
        // ClassCastException.
        ReadingRoleAssignmentViewHolder readingRoleAssignmentViewHolder = (ReadingRoleAssignmentViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(readingRoleAssignmentViewHolder, "holder");
        RevueResponseModel revueResponseModel = this.revueData;
        Intrinsics.checkNotNullParameter(revueResponseModel, "revueData");
        // Must come before the getRevueData calls further down, which would otherwise throw on a
        // holder's first bind.
        readingRoleAssignmentViewHolder.revueData = revueResponseModel;
        ViewGroup segmentContainer = readingRoleAssignmentViewHolder.segmentContainer;
        List<RevueResponseModel.Cast> cast = revueResponseModel.getCast();
        // The switch is hidden only when there is exactly one cast group, so a null list, an
        // empty list or two or more groups leave it shown.
        segmentContainer.setVisibility((cast != null && cast.size() == 1) ? View.GONE : View.VISIBLE);

        // The fold button is only usable when some cast group has members that are not always displayed
        RevueResponseModel.Cast foldableCast = null;
        // Stops at the first group with a member whose alwaysDisplayed is exactly Boolean.FALSE;
        // TRUE and null both count as shown. Example: groups A [TRUE, null] and B [FALSE] give
        // foldableCast = B.
        List<RevueResponseModel.Cast> castGroups = revueResponseModel.getCast();
        if (castGroups != null) {
            for (RevueResponseModel.Cast castGroup : castGroups) {
                List<RevueResponseModel.Cast.CastMember> members = castGroup.getCast();
                boolean hasHiddenMembers;
                if (members != null) {
                    // A null member list counts as no hidden members, so such a group never makes
                    // the fold button usable.
                    ArrayList<RevueResponseModel.Cast.CastMember> hiddenMembers = new ArrayList<>();
                    for (RevueResponseModel.Cast.CastMember member : members) {
                        if (Intrinsics.areEqual(member.getAlwaysDisplayed(), Boolean.FALSE)) {
                            hiddenMembers.add(member);
                        }
                    }
                    hasHiddenMembers = !hiddenMembers.isEmpty();
                } else {
                    hasHiddenMembers = false;
                }
                if (hasHiddenMembers) {
                    foldableCast = castGroup;
                    break;
                }
            }
        }
        TextView foldButton = readingRoleAssignmentViewHolder.foldButton;
        if (foldableCast != null) {
            foldButton.setVisibility(View.VISIBLE);
            readingRoleAssignmentViewHolder.foldButton.setEnabled(true);
        } else {
            // INVISIBLE, so the button keeps its space in the layout while it is hidden and
            // disabled.
            foldButton.setVisibility(View.INVISIBLE);
            readingRoleAssignmentViewHolder.foldButton.setEnabled(false);
        }
        // A new listener replaces any earlier one on each bind, so a recycled holder never keeps a
        // listener from a previous bind.
        readingRoleAssignmentViewHolder.foldButton.setOnClickListener(new ScreenClickListener(readingRoleAssignmentViewHolder, 10));
        // The left segment is marked selected and bold on every bind, so the first group is the
        // one shown after binding.
        readingRoleAssignmentViewHolder.segmentLeft.setSelected(true);
        readingRoleAssignmentViewHolder.segmentLeft.setTypeface(Typeface.DEFAULT_BOLD);
        TextView textView = readingRoleAssignmentViewHolder.segmentLeft;
        List<RevueResponseModel.Cast> cast4 = readingRoleAssignmentViewHolder.getRevueData().getCast();
        String title2 = "";
        RevueResponseModel.Cast leftCast;
        String title;
        // Falls back to "" when the list is null, has no element 0, or that group's title is null;
        // getOrNull returns null instead of throwing for a missing index.
        if (cast4 == null || (leftCast = CollectionsKt.getOrNull(cast4, 0)) == null || (title = leftCast.getTitle()) == null) {
            title = "";
        }
        textView.setText(title);
        TextView textView2 = readingRoleAssignmentViewHolder.segmentRight;
        List<RevueResponseModel.Cast> cast5 = readingRoleAssignmentViewHolder.getRevueData().getCast();
        // Same fallback for index 1: with only one cast group getOrNull gives null and the right
        // segment text stays "" (the switch itself is hidden in that case).
        if (cast5 != null) {
            RevueResponseModel.Cast rightCast = CollectionsKt.getOrNull(cast5, 1);
            if (rightCast != null) {
                String rightTitle = rightCast.getTitle();
                if (rightTitle != null) {
                    title2 = rightTitle;
                }
            }
        }
        textView2.setText(title2);
        // Both segment listeners get the holder, so a segment click can reach its views and its
        // castAdapter.
        readingRoleAssignmentViewHolder.segmentLeft.setOnClickListener(new ClickDispatcher(readingRoleAssignmentViewHolder, 13));
        readingRoleAssignmentViewHolder.segmentRight.setOnClickListener(new InterestClickListener(readingRoleAssignmentViewHolder, 10));
        Context context = readingRoleAssignmentViewHolder.view.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "view.context");
        List<RevueResponseModel.Cast> cast6 = readingRoleAssignmentViewHolder.getRevueData().getCast();
        RevueResponseModel.Cast firstCast;
        List<RevueResponseModel.Cast.CastMember> firstMembers;
        List<RevueResponseModel.Cast.CastMember> castMembers;
        // The nested cast list starts on the first group's members; toMutableList makes a new
        // list, so the adapter's list and the model's list are separate even though the member
        // objects are shared.
        if (cast6 != null && (firstCast = CollectionsKt.getOrNull(cast6, 0)) != null && (firstMembers = firstCast.getCast()) != null) {
            castMembers = CollectionsKt.toMutableList(firstMembers);
        } else {
            castMembers = new ArrayList<>();
        }
        CastItemCallback castClickListener = new CastItemCallback(this);
        // Assigned before getCastAdapter is read two lines down; reversing the order would throw.
        readingRoleAssignmentViewHolder.castAdapter = new CastAdapter(context, castMembers, castClickListener);
        RecyclerView recyclerView = readingRoleAssignmentViewHolder.castList;
        recyclerView.setLayoutManager(new LinearLayoutManager(readingRoleAssignmentViewHolder.view.getContext()));
        readingRoleAssignmentViewHolder.castList.setAdapter(readingRoleAssignmentViewHolder.getCastAdapter());
        // Keeps only amendment strings that are non-null and non-empty, in source order. Example:
        // "A", null, "", "B" gives ["A", "B"].
        ArrayList<String> arrayList = new ArrayList<>();
        Iterable<RevueResponseModel.AmendmentCast> amendmentCast = readingRoleAssignmentViewHolder.getRevueData().getAmendmentCast();
        if (amendmentCast != null) {
            for (RevueResponseModel.AmendmentCast item : amendmentCast) {
                String amendment = item.getAmendment();
                if (amendment != null && amendment.length() > 0) {
                    arrayList.add(item.getAmendment());
                }
            }
        }
        RecyclerView recyclerView2 = readingRoleAssignmentViewHolder.amendmentCastList;
        recyclerView2.setLayoutManager(new LinearLayoutManager(readingRoleAssignmentViewHolder.view.getContext()));
        RecyclerView recyclerView3 = readingRoleAssignmentViewHolder.amendmentCastList;
        Context context2 = readingRoleAssignmentViewHolder.view.getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "view.context");
        recyclerView3.setAdapter(new AmendmentAdapter(context2, arrayList));
        // Suppresses layout and scroll calls on the amendment list once its adapter has been set.
        readingRoleAssignmentViewHolder.amendmentCastList.suppressLayout(true);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Inflated with attachToRoot false because RecyclerView adds the row to itself.
        return new ReadingRoleAssignmentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reading_role_assignment, parent, false));
    }
}
