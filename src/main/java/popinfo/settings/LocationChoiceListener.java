/*
 * Keeps a shared list of checked indexes in step with the multi-choice dialog. The confirm
 * listener reads the same list when OK is pressed.
 */
package popinfo.settings;

import android.content.DialogInterface;

import java.util.List;

import jp.quavalor.popinfo.sdk.baseui.PopinfoBaseSettings;

  public class LocationChoiceListener implements DialogInterface.OnMultiChoiceClickListener {

    public final List<Integer> selected;

    public LocationChoiceListener(PopinfoBaseSettings settings, List<Integer> selected) {
      this.selected = selected;

    }

    @Override public void onClick(DialogInterface dialog, int which, boolean isChecked) {
      // Removal uses Integer.valueOf so that remove(Object) runs instead of remove(int index),
      // which would delete by position.
      if (isChecked) {
        selected.add(which);
      } else if (selected.contains(which)) {
        // Else, if the item is already in the array, remove it
        selected.remove(Integer.valueOf(which));
      }
    }

  }
