/*
 * Glide target that measures one reading material's image and records its height-to-width ratio in
 * the view model's imageRatios map, keyed by the material id as a string. A failed load records
 * -1.0 instead. After each result, if the map holds as many entries as readingMaterials, the view
 * model applies the ratios and refreshes. The refresh therefore waits until every image has either
 * loaded or failed.
 */
package ui.search;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.util.List;

import jp.jallanor.models.ReadingMaterialResponseModel;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import kotlin.jvm.internal.Intrinsics;

public final class ReadingMaterialTarget extends CustomTarget<Bitmap> {
    public final SearchTopViewModel fragment;
    public final ReadingMaterialResponseModel.ReadingMaterial material;

    public ReadingMaterialTarget(SearchTopViewModel viewModel, ReadingMaterialResponseModel.ReadingMaterial readingMaterial) {
        this.fragment = viewModel;
        this.material = readingMaterial;
    }

    @Override
    public void onLoadCleared(Drawable drawable) {
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        // -1.0 marks a failed image, and it still counts toward the completion check below.
        this.fragment.imageRatios.put(String.valueOf(this.material.getReadingMaterialId()), Double.valueOf(-1.0d));
        SearchTopViewModel viewModel = this.fragment;
        List<ReadingMaterialResponseModel.ReadingMaterial> list = viewModel.readingMaterials;
        boolean allLoaded = false;
        // Completion is judged by count. With 3 materials, the third callback, whether success or
        // failure, brings the map to size 3 and triggers applyImageRatios and then refresh. A null
        // readingMaterials list never triggers it.
        if (list != null && viewModel.imageRatios.size() == list.size()) {
            allLoaded = true;
        }
        if (allLoaded) {
            this.fragment.applyImageRatios();
            this.fragment.refresh();
        }
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        Intrinsics.checkNotNullParameter(resource, "resource");
        // Casting before dividing avoids integer division. An image 800 wide and 1200 high gives
        // 1.5, where plain int division would give 1.
        this.fragment.imageRatios.put(String.valueOf(this.material.getReadingMaterialId()), Double.valueOf((double) resource.getHeight() / resource.getWidth()));
        SearchTopViewModel viewModel = this.fragment;
        List<ReadingMaterialResponseModel.ReadingMaterial> list = viewModel.readingMaterials;
        boolean allLoaded = false;
        if (list != null && viewModel.imageRatios.size() == list.size()) {
            allLoaded = true;
        }
        if (allLoaded) {
            this.fragment.applyImageRatios();
            this.fragment.refresh();
        }
    }
}
