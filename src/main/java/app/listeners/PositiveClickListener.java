package app.listeners;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import jp.jallanor.base.BaseActivity;

/**
 * Runs the same Function0 for every button index. A null action fails the not-null check on click,
 * not at construction.
 */
public final class PositiveClickListener implements DialogInterface.OnClickListener {
    public final Function0 action;

    public PositiveClickListener(Function0 action) {
        this.action = action;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Function0 action = this.action;
        int i_1 = BaseActivity.NONE;
        Intrinsics.checkNotNullParameter(action, "$positiveAction");
        action.invoke();
    }
}
