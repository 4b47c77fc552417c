/*
 * Shows a list of revue entries. Each card has a venue, a main name and a nested table of main
 * performance details. When one exists, a second name with its own table is taken from the first
 * additional revue. For each table, the bind builds label/value pairs in a fixed order (title,
 * publication, advance seat sale, sale start, seat price, amendment), drops pairs whose value is
 * null or empty, and hands the rest to a new PerformanceInfoAdapter on a vertical
 * LinearLayoutManager. joinPublications and joinSeatPrices turn list fields into newline-separated
 * text for those tables.
 */
package app.click2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.models.RevueResponseModel;
import jp.jallanor.utils.DateUtilsKt;

import kotlin.Pair;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import android.view.LayoutInflater;

public final class PerformanceRevueAdapter extends RecyclerView.Adapter<PerformanceRevueAdapter.RevueViewHolder> {
    public final Context context;

    public final List<RevueResponseModel.Revue> dataList;

    public final class RevueViewHolder extends RecyclerView.ViewHolder {

        public final TextView revueVenue;

        public final TextView revueMainName;

        public final RecyclerView mainRevueList;

        public final TextView revueAddName;

        public final RecyclerView mainAddList;

        public RevueViewHolder(View view) {
            super(view);
            View venueView = view.findViewById(R.id.revue_venue);
            Intrinsics.checkNotNullExpressionValue(venueView, "itemView.findViewById(R.id.revue_venue)");
            this.revueVenue = (TextView) venueView;
            View mainNameView = view.findViewById(R.id.revue_main_name);
            Intrinsics.checkNotNullExpressionValue(mainNameView, "itemView.findViewById(R.id.revue_main_name)");
            this.revueMainName = (TextView) mainNameView;
            View mainListView = view.findViewById(R.id.main_revue_list);
            Intrinsics.checkNotNullExpressionValue(mainListView, "itemView.findViewById(R.id.main_revue_list)");
            this.mainRevueList = (RecyclerView) mainListView;
            View addNameView = view.findViewById(R.id.revue_add_name);
            Intrinsics.checkNotNullExpressionValue(addNameView, "itemView.findViewById(R.id.revue_add_name)");
            this.revueAddName = (TextView) addNameView;
            View addListView = view.findViewById(R.id.main_add_list);
            Intrinsics.checkNotNullExpressionValue(addListView, "itemView.findViewById(R.id.main_add_list)");
            this.mainAddList = (RecyclerView) addListView;
        }
    }

    public PerformanceRevueAdapter(Context context, List<RevueResponseModel.Revue> list) {
        Intrinsics.checkNotNullParameter(list, "dataList");
        this.context = context;
        this.dataList = list;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.dataList.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RevueViewHolder revueViewHolder, int position) {
        RevueViewHolder revueViewHolder2 = revueViewHolder;
        Intrinsics.checkNotNullParameter(revueViewHolder2, "holder");
        // The text is set before the visibility check, so a null venue still clears any text left
        // on a recycled row.
        revueViewHolder2.revueVenue.setText(this.dataList.get(position).getVenue());
        TextView textView = revueViewHolder2.revueVenue;
        String venue = this.dataList.get(position).getVenue();
        // A null or empty venue is hidden, with its space, rather than shown blank.
        textView.setVisibility(!(venue == null || venue.length() == 0) ? View.VISIBLE : View.GONE);
        revueViewHolder2.revueMainName.setText(this.dataList.get(position).getName());
        List<RevueResponseModel.Revue.AddRevue> addRevue = this.dataList.get(position).getAddRevue();
        // The additional name and its table are hidden or shown together. Only the first
        // additional revue is used, and any further ones are ignored.
        if (addRevue == null || addRevue.isEmpty()) {
            revueViewHolder2.revueAddName.setVisibility(View.GONE);
            revueViewHolder2.mainAddList.setVisibility(View.GONE);
        } else {
            revueViewHolder2.revueAddName.setVisibility(View.VISIBLE);
            revueViewHolder2.mainAddList.setVisibility(View.VISIBLE);
            TextView textView2 = revueViewHolder2.revueAddName;
            List<RevueResponseModel.Revue.AddRevue> addRevue2 = this.dataList.get(position).getAddRevue();
            // getOrNull guards index 0 even though the list was just found non-empty. A missing
            // name falls back to an empty string.
            RevueResponseModel.Revue.AddRevue firstAddRevue = addRevue2 != null ? CollectionsKt.getOrNull(addRevue2, 0) : null;
            String name;
            if (firstAddRevue == null || (name = firstAddRevue.getName()) == null) {
                name = "";
            }
            textView2.setText(name);
            List<RevueResponseModel.Revue.AddRevue> addRevue3 = this.dataList.get(position).getAddRevue();
            RevueResponseModel.Revue.AddRevue addRevueItem = addRevue3 != null ? CollectionsKt.getOrNull(addRevue3, 0) : null;
            // Fields missing from the additional revue become empty strings or null values here,
            // so the filter below removes their rows.
            ArrayList arrayList2 = new ArrayList();
            String string = this.context.getString(R.string.performance_title);
            String title;
            if (addRevueItem == null || (title = addRevueItem.getTitle()) == null) {
                title = "";
            }
            arrayList2.add(new Pair(string, title));
            String string2 = this.context.getString(R.string.performance_publication);
            // A null publication or seat-price list becomes an empty string through the join
            // helpers, so that row is dropped too.
            arrayList2.add(new Pair(string2, joinPublications(addRevueItem != null ? addRevueItem.getPublication() : null)));
            String string3 = this.context.getString(R.string.performance_seat_advance);
            arrayList2.add(new Pair(string3, DateUtilsKt.toYearMonthDayWeek(addRevueItem != null ? addRevueItem.getTickerSaleStart() : null, this.context)));
            String string4 = this.context.getString(R.string.performance_sale_start);
            arrayList2.add(new Pair(string4, DateUtilsKt.toYearMonthDayWeek(addRevueItem != null ? addRevueItem.getSaleStart() : null, this.context)));
            String string5 = this.context.getString(R.string.performance_seat_price);
            arrayList2.add(new Pair(string5, joinSeatPrices(addRevueItem != null ? addRevueItem.getSeatPrice() : null)));
            String string6 = this.context.getString(R.string.performance_amendment);
            String amendment;
            if (addRevueItem == null || (amendment = addRevueItem.getAmendment()) == null) {
                amendment = "";
            }
            arrayList2.add(new Pair(string6, amendment));
            // A new layout manager and adapter are set on every bind, so a recycled holder never
            // keeps the previous entry's rows.
            revueViewHolder2.mainAddList.setLayoutManager(new LinearLayoutManager(this.context));
            RecyclerView recyclerView = revueViewHolder2.mainAddList;
            Context context = this.context;
            // Only rows that have a value are listed.
            ArrayList arrayList3 = new ArrayList();
            for (Object obj3 : arrayList2) {
                CharSequence second = (CharSequence) ((Pair) obj3).getSecond();
                if (!(second == null || second.length() == 0)) {
                    arrayList3.add(obj3);
                }
            }
            // For example, if only the title and seat price have values, the nested list gets
            // exactly those two rows, in that order.
            recyclerView.setAdapter(new PerformanceInfoAdapter(context, arrayList3));
        }
        // The main table is always built, unlike the additional one. If every value is null or
        // empty, its nested list gets no rows, and its visibility is never changed here.
        ArrayList arrayList4 = new ArrayList();
        String string7 = this.context.getString(R.string.performance_title);
        arrayList4.add(new Pair(string7, this.dataList.get(position).getTitle()));
        String string8 = this.context.getString(R.string.performance_publication);
        arrayList4.add(new Pair(string8, joinPublications(this.dataList.get(position).getPublication())));
        String string9 = this.context.getString(R.string.performance_seat_advance);
        arrayList4.add(new Pair(string9, DateUtilsKt.toYearMonthDayWeek(this.dataList.get(position).getTickerSaleStart(), this.context)));
        String string10 = this.context.getString(R.string.performance_sale_start);
        arrayList4.add(new Pair(string10, DateUtilsKt.toYearMonthDayWeek(this.dataList.get(position).getSaleStart(), this.context)));
        String string11 = this.context.getString(R.string.performance_seat_price);
        arrayList4.add(new Pair(string11, joinSeatPrices(this.dataList.get(position).getSeatPrice())));
        // The amendment goes in as returned, possibly null, and is removed by the filter below in
        // that case.
        arrayList4.add(new Pair(this.context.getString(R.string.performance_amendment), this.dataList.get(position).getAmendment()));
        revueViewHolder2.mainRevueList.setLayoutManager(new LinearLayoutManager(this.context));
        RecyclerView recyclerView2 = revueViewHolder2.mainRevueList;
        Context context2 = this.context;
        ArrayList arrayList5 = new ArrayList();
        for (Object obj6 : arrayList4) {
            CharSequence second = (CharSequence) ((Pair) obj6).getSecond();
            if (!(second == null || second.length() == 0)) {
                arrayList5.add(obj6);
            }
        }
        recyclerView2.setAdapter(new PerformanceInfoAdapter(context2, arrayList5));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RevueViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.item_performance_information_revue, viewGroup, false);
        return new RevueViewHolder(itemView);
    }

    /**
     * Puts a newline between seat prices and none after the last, so prices "S 10" and "A 8" give
     * "S 10\nA 8". A null or empty list gives an empty string. The negative-index check can only
     * fire after the counter overflows past Integer.MAX_VALUE elements.
     */
    public final String joinSeatPrices(List<RevueResponseModel.Revue.SeatPrice> list) {
        StringBuilder sb = new StringBuilder();
        if (list != null) {
            int index = 0;
            for (Object obj : list) {
                int nextIndex = index + 1;
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                sb.append(((RevueResponseModel.Revue.SeatPrice) obj).getSeatPrice());
                if (index != CollectionsKt.getLastIndex(list)) {
                    sb.append("\n");
                }
                index = nextIndex;
            }
        }
        return sb.toString();
    }

    // Each entry shows its alternative text, or else its start and end dates when both are set.
    public final String joinPublications(List<RevueResponseModel.Revue.Publication> list) {
        StringBuilder sb = new StringBuilder();
        if (list != null) {
            int index = 0;
            for (Object obj : list) {
                // The text is reset to empty for each element, so an entry with neither an
                // alternative nor both dates still adds an empty line. Three entries with an empty
                // middle one give "A\n\nB", keeping one line slot per entry.
                String text = "";
                int nextIndex = index + 1;
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                RevueResponseModel.Revue.Publication publication = (RevueResponseModel.Revue.Publication) obj;
                String alternative = publication.getAlternative();
                if (alternative == null || alternative.length() == 0) {
                    String periodStartDate = publication.getPeriodStartDate();
                    // Both dates must be non-empty: with only a start date the entry stays empty.
                    // The two formatted dates are joined by a newline and a wave dash, so a dated
                    // entry spans two lines.
                    if ((periodStartDate != null && periodStartDate.length() > 0) && publication.getPeriodEndDate() != null && publication.getPeriodEndDate().length() > 0) {
                        text = DateUtilsKt.toYearMonthDayWeek(publication.getPeriodStartDate(), this.context) + "\n～" + DateUtilsKt.toYearMonthDayWeek(publication.getPeriodEndDate(), this.context);
                    }
                } else {
                    text = publication.getAlternative();
                }
                sb.append(text);
                // Separators go between entries only, matched against the list's last index, so
                // the result never ends with a newline.
                if (index != CollectionsKt.getLastIndex(list)) {
                    sb.append("\n");
                }
                index = nextIndex;
            }
        }
        return sb.toString();
    }
}
