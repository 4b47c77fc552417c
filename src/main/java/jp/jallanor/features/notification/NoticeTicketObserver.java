/*
 * Serves two kinds of LiveData updates from one Observer, chosen by caseIndex, and casts owner to
 * match. For 0 the owner is a NoticeReceiveActivity, and each LoadingType value toggles its
 * loading_progress frame. For any other index the owner is a NoticeTicketFragment, and each list
 * of NotificationData is filtered to ticket notices. That filtered list then decides which of
 * notice_empty and notice_list is visible and what the list's adapter holds. The creator must pair
 * the index with the matching owner and value type, or the casts throw ClassCastException.
 */
package jp.jallanor.features.notification;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.R$id;
import jp.jallanor.models.notification.NotificationData;
import jp.jallanor.repositories.DataRepository;
import jp.jallanor.utils.DateUtilsKt;

import notice.ui.NoticeTicketFragment;
import notice.ui.NotificationAdapter;

public final class NoticeTicketObserver implements Observer {
    public final int caseIndex;
    public final Object owner;

    public NoticeTicketObserver(Object owner, int caseIndex) {
        this.caseIndex = caseIndex;
        this.owner = owner;
    }

    // Case 0 follows the activity's loading state; any other case lists the ticket notifications.
    @Override
    public final void onChanged(Object obj) {
        int selected = this.caseIndex;
        int hidden = View.GONE;
        switch (selected) {
            case 0: {
                NoticeReceiveActivity activity = (NoticeReceiveActivity) this.owner;
                DataRepository.LoadingType loadingType = (DataRepository.LoadingType) obj;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                int mapping;
                // A null value maps to -1, so it passes both visibility branches instead of
                // failing on ordinal().
                if (loadingType == null) {
                    mapping = -1;
                } else {
                    mapping = loadingType.ordinal() + 1;
                }
                // The enum ordinal plus one gives 1 (START) or 2 (END). 1 shows the progress
                // view, 2 hides it, and any other value changes nothing.
                if (mapping != 1) {
                    if (mapping == 2) {
                        ((FrameLayout) activity.findViewById(R$id.loading_progress)).setVisibility(View.GONE);
                    }
                } else {
                    ((FrameLayout) activity.findViewById(R$id.loading_progress)).setVisibility(View.VISIBLE);
                }
                return;
            }
            default: {
                NoticeTicketFragment fragment = (NoticeTicketFragment) this.owner;
                List list = (List) obj;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullExpressionValue(list, "it");
                ArrayList filtered = new ArrayList<>();
                Iterator iterator = list.iterator();
                while (iterator.hasNext()) {
                    Object item = iterator.next();
                    NotificationData data = (NotificationData) item;
                    // An item is kept only when its category exactly equals the
                    // notification_ticket string and DateUtilsKt.newsIsPastTwoWeeks returns true
                    // for its time. Input order is preserved.
                    if (Intrinsics.areEqual(data.getCategory(), fragment.getString(R.string.notification_ticket))
                            && DateUtilsKt.newsIsPastTwoWeeks(data.getTime())) {
                        filtered.add(item);
                    }
                }
                View emptyView = (FrameLayout) fragment.requireView().findViewById(R$id.notice_empty);
                Intrinsics.checkNotNullExpressionValue(emptyView, "notice_empty");
                // Visibility follows the filtered list, not the raw one. For example, with 3 items
                // of which none qualify, notice_empty shows and notice_list is hidden.
                emptyView.setVisibility(filtered.isEmpty() ? View.VISIBLE : View.GONE);
                int noticeList = R$id.notice_list;
                View listView = (RecyclerView) fragment.requireView().findViewById(noticeList);
                Intrinsics.checkNotNullExpressionValue(listView, "notice_list");
                listView.setVisibility(!filtered.isEmpty() ? View.VISIBLE : hidden);
                // The adapter is replaced only when the raw list is non-empty, so an empty
                // emission keeps the old adapter while the list stays hidden. requireView and
                // requireContext throw IllegalStateException if the fragment has no view or is not
                // attached.
                if (!list.isEmpty()) {
                    RecyclerView recyclerView = (RecyclerView) fragment.requireView().findViewById(noticeList);
                    Context context = fragment.requireContext();
                    Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
                    NotificationTicketItemClickListener onItemClick = new NotificationTicketItemClickListener(fragment);
                    recyclerView.setAdapter(new NotificationAdapter(context, filtered, onItemClick));
                }
                return;
            }
        }
    }
}
