/*
 * Activity that lists stored messages in a normal mode and an edit mode, with the current mode
 * held in editing. showMainView builds the normal screen, and its edit button swaps in the edit
 * layout and listeners. Both paths end in bindAdapter, which closes the old cursor and queries
 * again: only visible messages in normal mode, all messages in edit mode. reloadCursor swaps a
 * fresh cursor into the existing adapter when the data changes or the activity resumes, and back
 * leaves edit mode before it leaves the activity.
 */
package jp.quavalor.popinfo.sdk;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import jp.quavalor.popinfo.sdk.baseui.PopinfoBaseList;

import app.core.PopinfoHelper;

import app.popinfo.PopinfoUtils;

import ui.EditBackClickListener;
import ui.EditItemClickListener;
import ui.EditSetClickListener;
import ui.PopinfoListAdapter;

import app.popinfo2.NotificationUtils;


public class PopinfoList extends PopinfoBaseList {

    /**
     * Null until a screen has been built; onResume relies on this to skip reloading before
     * onListBaseUi has run.
     */
    public ListView listView;
    /**
     * The cursor behind the current adapter; bindAdapter closes it before replacing it, and
     * onDestroy closes the last one.
     */
    public Cursor cursor;
    /**
     * True while the edit layout is shown; it decides whether queries include hidden messages and
     * whether back returns to the normal list.
     */
    public boolean editing = false;
    public static final int MODE_NORMAL = 0;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(listView != null) {
        	reloadCursor();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(cursor != null) {
            cursor.close();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public final ListView findListView() {
        // Looks up the platform ids android.R.id.list and android.R.id.empty by name, so both
        // layouts must use those ids; the empty view appears while the list has no rows.
        ListView lv = (ListView)findViewById(getResources().getIdentifier("list", "id", "android"));
        lv.setEmptyView(findViewById(getResources().getIdentifier("empty", "id", "android")));
        return lv;
    }

    public final void showMainView() {
        // Reset first so that the bindAdapter call at the end queries only visible messages.
        editing = false;

        setContentView(R$layout.popinfo_list);

        ImageButton back = findViewById(R$id.popinfo_imgbtn_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopinfoHelper.launchMainActivity(PopinfoList.this);
            }
        });

        ImageButton edit = findViewById(R$id.popinfo_imgbtn_edit);
        edit.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View v)
            {
                PopinfoList pil = PopinfoList.this;
                // Set before bindAdapter so that its query includes hidden messages and the
                // adapter renders in edit state.
                pil.editing = true;

                // The edit layout replaces the whole view tree, so listView must be looked up
                // again below; the old reference points into the discarded layout.
                pil.setContentView(R$layout.popinfo_list_edit);
                ImageButton back = (ImageButton)pil.findViewById(R$id.popinfo_edit_imgbtn_back);
                back.setOnClickListener(new EditBackClickListener(pil));
                ImageButton set = (ImageButton)pil.findViewById(R$id.popinfo_edit_imgbtn_set);
                set.setOnClickListener(new EditSetClickListener(pil));

                pil.listView = pil.findListView();
                pil.listView.setOnItemClickListener(new EditItemClickListener(pil));
                pil.bindAdapter();
            }
        });

        ImageButton setting = (ImageButton)findViewById(R$id.popinfo_imgbtn_settings);
        setting.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent();
                // The settings target class is named by the popinfo_class_settings string resource
                // rather than fixed in code.
                String stringResource = PopinfoUtils.getStringResource(PopinfoList.this, "popinfo_class_settings");
                intent.setClassName(PopinfoList.this, stringResource);
                startActivity(intent);
            }
        });

        this.listView = findListView();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the row id the adapter reports for the tapped item, so the message opened
                // is chosen by id, not by list position.
                PopinfoHelper.openMessageView(PopinfoList.this, id);
            }
        });
        bindAdapter();
    }

    public final void bindAdapter() {
        // The previous cursor is closed before the new query, because the new adapter replaces the
        // one that used it.
        Cursor cursor1 = cursor;
        if(cursor1 != null) {
            cursor1.close();
        }

        // !editing means normal mode passes true and sees only rows with visible = 1, while edit
        // mode passes false and sees every row, hidden ones included.
        cursor = PopinfoMessageProvider.queryMessages(this, !editing);
        PopinfoListAdapter adapter = new PopinfoListAdapter(this, cursor);
        adapter.editing = editing;
        listView.setAdapter(adapter);
    }

    public final void reloadCursor() {
        if(listView == null) {
            listView = findListView();
        }
        cursor = PopinfoMessageProvider.queryMessages(this, !editing);
        // The cast and the changeCursor call require bindAdapter to have set a PopinfoListAdapter
        // on this list first.
        PopinfoListAdapter adapter = (PopinfoListAdapter)listView.getAdapter();
        adapter.changeCursor(cursor);
    }

    @Override
    public void onListBaseUi(boolean isOpen) {
        // Builds the normal screen whatever isOpen is, then cancels the notification with id 0.
        showMainView();
        NotificationUtils.cancelNotification(this, 0L);
    }

    @Override
    public void onListUpdate() {
        reloadCursor();
    }

    @Override
    public void onBackPressed() {
        // In edit mode, back returns to the normal list instead of closing the activity.
        if(editing) {
            showMainView();
        }
        else {
            super.onBackPressed();
        }
    }

}
