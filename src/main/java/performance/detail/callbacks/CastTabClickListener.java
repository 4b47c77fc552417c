/*
 * Handles clicks on the cast tab view, and the constructor's which picks the behaviour. The
 * segment case marks the right segment selected and rebuilds the cast list from the second cast
 * group of the view's revueData. It then hands that list to the view's castAdapter, and the fold
 * button's current label decides whether the list is full or filtered. Any other which only passes
 * the fold button's label state to setFoldButtonState.
 */
package performance.detail.callbacks;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.R$id;
import jp.jallanor.features.performance_star.performance.detail.PerformanceInformationTabCastView;
import jp.jallanor.models.RevueResponseModel;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

/**
 * Click handler for the cast tab. A which of 0 switches the segment; any other value is the fold
 * button, which folds a full list and unfolds a folded one.
 */
public final class CastTabClickListener
implements View.OnClickListener {
    /**
     * Fixed for each listener instance. 0 is the segment handler, and every other value falls to
     * the default branch.
     */
    public final int which;
    public final PerformanceInformationTabCastView castView;

    public CastTabClickListener(PerformanceInformationTabCastView performanceInformationTabCastView, int which) {
        this.which = which;
        this.castView = performanceInformationTabCastView;
    }

    @Override
    public final void onClick(View view) {
        switch (this.which) {
            case 0: {
                PerformanceInformationTabCastView castView = this.castView;
                ((TextView) castView.findViewById(R$id.segment_right)).setSelected(true);
                ((TextView) castView.findViewById(R$id.segment_left)).setSelected(false);
                List list;
                // Expanded list: every member of the second cast group; folded: only the always-displayed ones
                if (Intrinsics.areEqual(((TextView) castView.findViewById(R$id.fold_button)).getText(),
                        castView.getContext().getString(R.string.common_button_fold))) {
                    List<RevueResponseModel.Cast> casts = castView.revueData.getCast();
                    RevueResponseModel.Cast secondCast;
                    List<RevueResponseModel.Cast.CastMember> members;
                    // getOrNull returns null instead of throwing when fewer than two cast groups
                    // exist. A missing group, a null cast list or a null member list therefore all
                    // give an empty list. toList hands the adapter a new list rather than the
                    // model's own.
                    if (casts != null && (secondCast = CollectionsKt.getOrNull(casts, 1)) != null && (members = secondCast.getCast()) != null) {
                        list = CollectionsKt.toList(members);
                    } else {
                        list = new ArrayList<>();
                    }
                } else {
                    List<RevueResponseModel.Cast> casts = castView.revueData.getCast();
                    RevueResponseModel.Cast secondCast;
                    List<RevueResponseModel.Cast.CastMember> members;
                    Iterable iterable;
                    if (casts != null && (secondCast = CollectionsKt.getOrNull(casts, 1)) != null && (members = secondCast.getCast()) != null) {
                        iterable = CollectionsKt.toList(members);
                    } else {
                        iterable = new ArrayList<>();
                    }
                    ArrayList filtered = new ArrayList<>();
                    for (Object member : iterable) {
                        // Comparing with Boolean.TRUE treats a null alwaysDisplayed as false. For
                        // example, flags [true, null, false] keep only the first member.
                        if (Intrinsics.areEqual(((RevueResponseModel.Cast.CastMember) member).getAlwaysDisplayed(), Boolean.TRUE)) {
                            filtered.add(member);
                        }
                    }
                    list = filtered;
                }
                castView.castAdapter.updateCasts(list);
                return;
            }
            default:
                // Passes true when the label currently reads the fold string. The segment list is
                // not rebuilt here, so the adapter keeps its current list until a segment click.
                this.castView.setFoldButtonState(Intrinsics.areEqual(((TextView) this.castView.findViewById(R$id.fold_button)).getText(),
                        this.castView.getContext().getString(R.string.common_button_fold)));
                return;
        }
    }
}
