package app.listeners;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import jp.jallanor.base.BaseActivity;
import jp.jallanor.base.BaseFragment;

/**
 * Dialog click listener whose behaviour is chosen by kind. Kind 0 treats target as an Function0 and
 * runs it. Any other value treats target as a BaseFragment and runs its
 * collectionDetailed401ErrorAction.
 */
public final class ActionClickListener implements DialogInterface.OnClickListener {
    public final Object target;

    public ActionClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    public final int kind;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (kind) {
            case 0:
                Function0 positiveAction = (Function0) target;
                int adProviderId = BaseActivity.NONE;
                // A null target fails this check before anything runs.
                Intrinsics.checkNotNullParameter(positiveAction, "$positiveAction");
                positiveAction.invoke();
                break;
            default:
                BaseFragment this$ = (BaseFragment) target;
                int i_1 = BaseFragment.NONE;
                Intrinsics.checkNotNullParameter(this$, "this$0");
                this$.collectionDetailed401ErrorAction.invoke();
                break;
        }
    }
}
