/*
 * Maps a category string to a group name by testing StarGroupType constants in a fixed order:
 * FLOWER, MOON, SNOW, STAR, COSMOS, SPECIAL, KENICHI. The first constant whose getCategory equals
 * the string, case-sensitively, supplies getGroupName, so if two constants shared a category the
 * earlier one would win. A string that matches none returns "".
 */
package jp.jallanor.utils;

import jp.jallanor.models.StarGroupType;

import kotlin.jvm.internal.Intrinsics;

public final class GroupUtilsKt {
    public static final String toStarGroupTypeString(String str) {
        // The receiver must be non-null; a null here throws before any comparison.
        Intrinsics.checkNotNullParameter(str, "<this>");
        if (!Intrinsics.areEqual(str, StarGroupType.FLOWER.getCategory())) {
            if (!Intrinsics.areEqual(str, StarGroupType.MOON.getCategory())) {
                if (!Intrinsics.areEqual(str, StarGroupType.SNOW.getCategory())) {
                    if (!Intrinsics.areEqual(str, StarGroupType.STAR.getCategory())) {
                        if (!Intrinsics.areEqual(str, StarGroupType.COSMOS.getCategory())) {
                            if (!Intrinsics.areEqual(str, StarGroupType.SPECIAL.getCategory())) {
                                if (!Intrinsics.areEqual(str, StarGroupType.KENICHI.getCategory())) {
                                    return "";
                                }
                                return StarGroupType.KENICHI.getGroupName();
                            }
                            return StarGroupType.SPECIAL.getGroupName();
                        }
                        return StarGroupType.COSMOS.getGroupName();
                    }
                    return StarGroupType.STAR.getGroupName();
                }
                return StarGroupType.SNOW.getGroupName();
            }
            return StarGroupType.MOON.getGroupName();
        }
        return StarGroupType.FLOWER.getGroupName();
    }
}
