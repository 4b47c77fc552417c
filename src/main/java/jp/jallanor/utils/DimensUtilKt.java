/*
 * Converts density-independent pixels to pixels; unit 1 is TypedValue.COMPLEX_UNIT_DIP, so 10 dp
 * at density 2.0 gives 20 px.
 */
package jp.jallanor.utils;

import android.content.Context;
import android.util.TypedValue;

import kotlin.jvm.internal.Intrinsics;

public final class DimensUtilKt {
    public static final float dpToPx(float f, Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return TypedValue.applyDimension(1, f, context.getResources().getDisplayMetrics());
    }
}
