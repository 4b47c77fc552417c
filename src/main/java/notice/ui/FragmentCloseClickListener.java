/*
 * Closes the notice detail screen by finishing the whole host activity when the fragment was
 * opened with a true "fromNotice" argument, and by performing a back press otherwise.
 */
package notice.ui;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import kotlin.jvm.internal.Intrinsics;

public final class FragmentCloseClickListener implements View.OnClickListener {

    public final NoticeDetailFragment fragment;

    public FragmentCloseClickListener(NoticeDetailFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View it) {
        NoticeDetailFragment detailFragment = fragment;
        Intrinsics.checkNotNullParameter(detailFragment, "this$0");
        Bundle arguments = detailFragment.getArguments();
        boolean fromNotice = true;
        // Missing arguments and a missing key both count as false, because Bundle.getBoolean
        // defaults to false.
        if (arguments == null || !arguments.getBoolean("fromNotice")) {
            fromNotice = false;
        }
        FragmentActivity activity = detailFragment.requireActivity();
        if (fromNotice) {
            activity.finish();
        } else {
            activity.onBackPressed();
        }
    }
    }
