/*
 * Builds one row per Performer group, made of a heading looked up in StarGroupType and a nested
 * two-column grid of that group's members shown through PerformerAdapter. The callback given at
 * construction is kept in onKeywordClick. Each nested adapter receives a KeywordClickForwarder
 * built around this adapter. Rows follow the order and size of dataList.
 */
package jp.jallanor.features.performance_star.performance.detail.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import android.view.LayoutInflater;
import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.models.RevueResponseModel;
import jp.jallanor.models.StarGroupType;
import lists.PerformerAdapter;

import kotlin.collections.EmptyList;


public final class PerformanceInformationGroupAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final List<RevueResponseModel.Performer> dataList;
    public final Function1<String, Unit> onKeywordClick;

    public final class GroupViewHolder extends RecyclerView.ViewHolder {
        public final TextView groupNameText;
        public final RecyclerView performerList;

        public GroupViewHolder(View view) {
            super(view);
            View findViewById = view.findViewById(R.id.group_name);
            Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.group_name)");
            this.groupNameText = (TextView) findViewById;
            View findViewById2 = view.findViewById(R.id.performer_list);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "itemView.findViewById(R.id.performer_list)");
            this.performerList = (RecyclerView) findViewById2;
        }
    }

    public PerformanceInformationGroupAdapter(Context context, List<RevueResponseModel.Performer> list, Function1<? super String, Unit> itemClickListener) {
        Intrinsics.checkNotNullParameter(list, "dataList");
        this.context = context;
        this.dataList = list;
        // Stored as Function1<String, Unit>. A listener that accepts any supertype
        // of String also accepts String.
        this.onKeywordClick = (Function1<String, Unit>) itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        return new GroupViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_performance_group, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        String str;
        List<RevueResponseModel.Performer.PerformerMember> performer;
        StarGroupType starGroupType;
        GroupViewHolder groupViewHolder = (GroupViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(groupViewHolder, "holder");
        TextView groupNameText = groupViewHolder.groupNameText;
        // Searches for the first StarGroupType whose category equals the row's group_name. The
        // match is exact, so a name that differs only in case or spacing matches nothing.
        StarGroupType[] types = StarGroupType.values();
        int length = types.length;
        int i2 = 0;
        while (true) {
            str = null;
            if (i2 >= length) {
                starGroupType = null;
                break;
            }
            starGroupType = types[i2];
            if (Intrinsics.areEqual(starGroupType.getCategory(), this.dataList.get(i).getGroup_name())) {
                break;
            }
            i2++;
        }
        if (starGroupType != null) {
            str = starGroupType.getGroupName();
        }
        // A missed match and a null group name both end as an empty heading rather than null text.
        // For example, an unknown group_name leaves starGroupType null and str null, so the
        // heading becomes the empty string.
        if (str == null) {
            str = "";
        }
        groupNameText.setText(str);
        int i3 = 2;
        // A new two-column GridLayoutManager is set on every bind, so a recycled holder does not
        // keep the previous row's grid state.
        groupViewHolder.performerList.setLayoutManager(new GridLayoutManager(this.context, i3));
        RecyclerView performerList = groupViewHolder.performerList;
        Context context = this.context;
        RevueResponseModel.Performer performer2 = this.dataList.get(i);
        List<RevueResponseModel.Performer.PerformerMember> performer3 = performer2.getPerformer();
        // A null member list becomes Kotlin's shared empty list, so PerformerAdapter always gets a
        // non-null list.
        if (performer3 == null) {
            performer = EmptyList.INSTANCE;
        } else {
            performer = performer3;
        }
        performerList.setAdapter(new PerformerAdapter(context, performer, new KeywordClickForwarder(this)));
        // This runs after the adapter is set. Suppressing layout blocks further layout and scroll
        // calls on the nested grid until suppressLayout(false) is called, so the grid keeps its
        // first layout and does not scroll by itself.
        groupViewHolder.performerList.suppressLayout(true);
    }

    @Override
    public int getItemCount() {
        return this.dataList.size();
    }
}
