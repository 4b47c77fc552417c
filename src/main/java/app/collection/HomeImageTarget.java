package app.collection;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.features.home.HomeFragment;

public final class HomeImageTarget extends c2.c_2 {
    public final HomeFragment fragment;

    @Override
    public void onResourceReady(Object resource, d2.b_2 transition) {
        // Assumes the resource is a w1.c_2; any other type throws ClassCastException. It is set on
        // home_initial before start() is called.
        w1.c_2 drawable = (w1.c_2) resource;
        ((ImageView) this.fragment._$_findCachedViewById(R.id.home_initial)).setImageDrawable(drawable);
        drawable.start();
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {

    }

    public HomeImageTarget(HomeFragment fragment) {
        this.fragment = fragment;
    }
}
