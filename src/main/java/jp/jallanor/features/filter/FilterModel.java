/*
 * A filter group (category, title and a list of items) that Android can pass through a Parcel,
 * plus its item type with its own category, title and mutable checked/enabled flags. writeToParcel
 * and the two creators must agree on one field order: the group writes category, title, item
 * count, then each item, and each item writes category, title, then checked and enabled as 1/0
 * ints. Both classes compare and hash every field, including the item flags.
 */
package jp.jallanor.features.filter;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class FilterModel implements Parcelable {
    /**
     * Android looks up this CREATOR field by name to rebuild a FilterModel, reading fields back in
     * the order writeToParcel writes them.
     */
    public static final Creator<FilterModel> CREATOR = new FilterModelCreator();

    public final String category;

    public final String title;
    /**
     * The constructor stores the list it is given, not a copy, so changes made through that list
     * show through here.
     */
    public final List<FilterModelItem> items;

    public static final class FilterModelItem implements Parcelable {
        public static final Creator<FilterModelItem> CREATOR = new FilterModelItemCreator();

        public final String category;

        public final String title;
        /**
         * Unlike the other fields these two can be changed after construction, and both take part
         * in equals and hashCode, so toggling one changes the item's hash while it sits in a
         * hash-based collection.
         */
        public boolean isChecked;
        public boolean isEnabled;

        @Override
        public int describeContents() {
            return 0;
        }

        public static final class FilterModelItemCreator implements Creator {
            @Override
            public final Object createFromParcel(Parcel parcel) {
                Intrinsics.checkNotNullParameter(parcel, "parcel");
                // readString can return null, and that null then fails the not-null check in the
                // four-argument constructor.
                String category = parcel.readString();
                String title = parcel.readString();
                boolean isEnabled = false;
                // Any non-zero int reads as true; writeToParcel only writes 1 or 0.
                boolean isChecked = parcel.readInt() != 0;
                if (parcel.readInt() != 0) {
                    isEnabled = true;
                }
                return new FilterModelItem(category, title, isChecked, isEnabled);
            }

            @Override
            public final Object[] newArray(int size) {
                return new FilterModelItem[size];
            }
        }

        // Default-argument constructor: bits 4 and 8 of the mask make isChecked and isEnabled default to true.
        public FilterModelItem(String category, String title, boolean isChecked, boolean isEnabled, int mask) {
            Intrinsics.checkNotNullParameter(category, "category");
            Intrinsics.checkNotNullParameter(title, "title");
            // Example: mask 12 is 4|8, so both flags become true whatever was passed; mask 4
            // forces only isChecked and takes isEnabled from the argument.
            boolean checked = (mask & 4) != 0 ? true : isChecked;
            boolean enabled = (mask & 8) != 0 ? true : isEnabled;
            this.category = category;
            this.title = title;
            this.isChecked = checked;
            this.isEnabled = enabled;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof FilterModelItem)) {
                return false;
            }
            FilterModelItem filterModelItem = (FilterModelItem) obj;
            if (!Intrinsics.areEqual(this.category, filterModelItem.category)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.title, filterModelItem.title)) {
                return false;
            }
            if (this.isChecked != filterModelItem.isChecked) {
                return false;
            }
            return this.isEnabled == filterModelItem.isEnabled;
        }

        @Override
        public final int hashCode() {
            // Computes ((category·31 + title)·31 + checked)·31 + enabled, with the booleans as 1
            // or 0; int overflow wraps silently, which hashing tolerates.
            int hash = (this.category.hashCode() * 31 + this.title.hashCode()) * 31;
            int checked = this.isChecked ? 1 : 0;
            int result = (hash + checked) * 31;
            int enabled = this.isEnabled ? 1 : 0;
            return result + enabled;
        }

        @Override
        public final String toString() {
            String category = this.category;
            String title = this.title;
            boolean isChecked = this.isChecked;
            boolean isEnabled = this.isEnabled;
            StringBuilder builder = new StringBuilder("FilterModelItem(category=").append(category).append(", title=").append(title).append(", isChecked=");
            builder.append(isChecked);
            builder.append(", isEnabled=");
            builder.append(isEnabled);
            builder.append(")");
            return builder.toString();
        }

        @Override
        public final void writeToParcel(Parcel parcel, int flags) {
            Intrinsics.checkNotNullParameter(parcel, "out");
            parcel.writeString(this.category);
            parcel.writeString(this.title);
            parcel.writeInt(this.isChecked ? 1 : 0);
            parcel.writeInt(this.isEnabled ? 1 : 0);
        }

        // The form Kotlin callers use: checked and enabled.
        public FilterModelItem(String category, String title) {
            // Mask 12 sets both bits 4 and 8, so the two false arguments are ignored and the item
            // starts checked and enabled.
            this(category, title, false, false, 12);
        }

        public FilterModelItem(String category, String title, boolean isChecked, boolean isEnabled) {
            Intrinsics.checkNotNullParameter(category, "category");
            Intrinsics.checkNotNullParameter(title, "title");
            this.category = category;
            this.title = title;
            this.isChecked = isChecked;
            this.isEnabled = isEnabled;
        }
    }

    public static final class FilterModelCreator implements Creator {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            String category = parcel.readString();
            String title = parcel.readString();
            // The count that writeToParcel wrote before the items tells the loop how many items to
            // read back.
            int size = parcel.readInt();
            ArrayList items = new ArrayList(size);
            for (int i = 0; i != size; i++) {
                // Each item consumes its own four fields from the same parcel, so items must be
                // read in the order they were written.
                items.add(FilterModelItem.CREATOR.createFromParcel(parcel));
            }
            return new FilterModel(category, title, items);
        }

        @Override
        public final Object[] newArray(int size) {
            return new FilterModel[size];
        }
    }

    public FilterModel(String category, String title, List<FilterModelItem> items) {
        Intrinsics.checkNotNullParameter(category, "category");
        Intrinsics.checkNotNullParameter(title, "title");
        this.category = category;
        this.title = title;
        this.items = items;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FilterModel)) {
            return false;
        }
        FilterModel filterModel = (FilterModel) obj;
        if (!Intrinsics.areEqual(this.category, filterModel.category)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.title, filterModel.title)) {
            return false;
        }
        // List equality compares items pairwise with FilterModelItem.equals, so two groups match
        // only if every item's flags match too.
        return Intrinsics.areEqual(this.items, filterModel.items);
    }

    @Override
    public final int hashCode() {
        // Uses the same 31-multiplier scheme: (category·31 + title)·31 + items hash.
        return this.items.hashCode() + (this.category.hashCode() * 31 + this.title.hashCode()) * 31;
    }

    @Override
    public final String toString() {
        String category = this.category;
        String title = this.title;
        List<FilterModelItem> items = this.items;
        return "FilterModel(category=" + category + ", title=" + title + ", items=" + items + ")";
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "out");
        parcel.writeString(this.category);
        parcel.writeString(this.title);
        List<FilterModelItem> items = this.items;
        // The size goes first so FilterModelCreator knows how many items follow.
        parcel.writeInt(items.size());
        for (FilterModelItem item : items) {
            item.writeToParcel(parcel, flags);
        }
    }
}
