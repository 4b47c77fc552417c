/*
 * Glide target for animated GIFs on the home screen. Once the GIF is decoded, it is shown in the
 * fragment's home_initial ImageView and its animation is started; clearing the load does nothing.
 */
package app.collection;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.features.home.HomeFragment;

public final class HomeImageTarget extends CustomTarget<GifDrawable> {
    public final HomeFragment fragment;

    /**
     * requireView throws IllegalStateException when the fragment has no view, so this callback
     * only works while that view exists.
     */
    @Override
    public void onResourceReady(GifDrawable resource, Transition<? super GifDrawable> transition) {
        // The resource is set on home_initial before start() is called.
        GifDrawable drawable = resource;
        ((ImageView) this.fragment.requireView().findViewById(R.id.home_initial)).setImageDrawable(drawable);
        drawable.start();
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {

    }

    public HomeImageTarget(HomeFragment fragment) {
        this.fragment = fragment;
    }
}
