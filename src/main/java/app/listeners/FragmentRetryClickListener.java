/*
 * Calls the held fragment's onLoadComplete on any click and ignores which view was clicked. Its
 * behaviour matches FragmentDismissClickListener call for call.
 */
package app.listeners;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import jp.jallanor.base.BaseFragment;

public final class FragmentRetryClickListener implements View.OnClickListener {
    public final BaseFragment fragment;

    public FragmentRetryClickListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        BaseFragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.onLoadComplete();
    }
}
