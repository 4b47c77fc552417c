/*
 * Comparator that sorts reading materials by their post dates after conversion to timestamps.
 */
package app.collection;

import java.util.Comparator;

import jp.jallanor.models.ReadingMaterialResponseModel;
import jp.jallanor.utils.DateUtilsKt;

// Orders reading materials by post date, newest first
public final class ReadingDateComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T first, T second) {
        // Second is compared against first to reverse the order: timestamps 100 and 200 give
        // compareValues(200, 100) > 0, so 200 sorts ahead.
        return kotlin.comparisons.ComparisonsKt.compareValues(
                DateUtilsKt.toTimeStamp(((ReadingMaterialResponseModel.ReadingMaterial) second).getPost_date()),
                DateUtilsKt.toTimeStamp(((ReadingMaterialResponseModel.ReadingMaterial) first).getPost_date())
        );
    }
}
