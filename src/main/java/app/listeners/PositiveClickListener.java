package app.listeners;

import android.content.DialogInterface;

import actions.Action;
import intrinsics.KotlinIntrinsics;
import jp.jallanor.base.BaseActivity;

/**
 * Runs the same Action for every button index. A null action fails the not-null check on click,
 * not at construction.
 */
public final class PositiveClickListener implements DialogInterface.OnClickListener {
    public final Action action;

    public PositiveClickListener(Action action) {
        this.action = action;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Action action = this.action;
        int i_1 = BaseActivity.NONE;
        KotlinIntrinsics.checkNotNullParameter(action, "$positiveAction");
        action.invoke();
    }
}
