/*
 * Forwards any view click to the held fragment's onLoadComplete. The clicked view is ignored, so
 * one instance can serve any button of that fragment.
 */
package app.listeners;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import jp.jallanor.base.BaseFragment;

public final class FragmentDismissClickListener implements View.OnClickListener {
    public final BaseFragment fragment;

    public FragmentDismissClickListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        BaseFragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.onLoadComplete();
    }
}
