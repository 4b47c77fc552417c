/*
 * Receives one reading material's bitmap from a Glide load and records its height-to-width ratio
 * in the view model's imageAspectRatios, keyed by the material id as a string. Every callback,
 * whether success or failure, checks whether the map now holds as many entries as
 * readingMaterials. The callback that reaches that count builds the reading collection, hides
 * loading and emits emptyReadingEvent.
 */
package performance.detail.callbacks;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import jp.jallanor.features.performance_star.performance.detail.PerformanceInformationViewModel;
import jp.jallanor.models.ReadingMaterialResponseModel;
import jp.jallanor.utils.Event;
import kotlin.Unit;

public final class ReadingMaterialImageTarget
extends CustomTarget<Bitmap> {
    public final ReadingMaterialResponseModel.ReadingMaterial material;
    public final PerformanceInformationViewModel viewModel;

    public ReadingMaterialImageTarget(PerformanceInformationViewModel performanceInformationViewModel, ReadingMaterialResponseModel.ReadingMaterial readingMaterial) {
        this.viewModel = performanceInformationViewModel;
        this.material = readingMaterial;
    }

    @Override
    public void onLoadCleared(Drawable drawable) {
    }

    @Override
    public void onLoadFailed(Drawable drawable) {
        super.onLoadFailed(drawable);
        // -1 marks an image that could not be loaded
        viewModel.imageAspectRatios.put(String.valueOf(material.getReadingMaterialId()), -1.0);
        if (viewModel.imageAspectRatios.size() == viewModel.readingMaterials.size()) {
            viewModel.buildCollectionReadings();
            viewModel.hideLoading();
            viewModel.emptyReadingEvent.setValue(new Event<>(Unit.INSTANCE));
        }
    }

    @Override
    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
        // The ratio is height over width: a bitmap 600 wide and 900 high gives 1.5. The division
        // is done in double, so a zero width yields infinity or NaN rather than an exception.
        viewModel.imageAspectRatios.put(String.valueOf(material.getReadingMaterialId()), (double)bitmap.getHeight() / (double)bitmap.getWidth());
        // Once every reading material has a ratio the list can be built
        if (viewModel.imageAspectRatios.size() == viewModel.readingMaterials.size()) {
            viewModel.buildCollectionReadings();
            viewModel.hideLoading();
            viewModel.emptyReadingEvent.setValue(new Event<>(Unit.INSTANCE));
        }
    }
}
