package ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.quavalor.popinfo.sdk.PopinfoList;

/**
 * A tap on a row in edit mode flips whether that message stays in the list.
 */
public class EditItemClickListener implements AdapterView.OnItemClickListener {
    public final PopinfoList list;

    public EditItemClickListener(PopinfoList list) {
        this.list = list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CheckBox visible = view.findViewById(R.id.popinfo_list_visible);
        if (visible == null) {
            return;
        }
        visible.setChecked(!visible.isChecked());
        ((PopinfoListAdapter) parent.getAdapter()).visibleChanges.put(id, visible.isChecked());
    }
}
