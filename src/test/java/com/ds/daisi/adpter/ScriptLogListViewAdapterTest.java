/*
 * Checks that the script-log adapter fills a row with a log's size and name, and that it shows the
 * checkbox in place of the arrow only in manage mode. It also checks that a checkbox click on a
 * recycled row marks only the log at that row's current position.
 */
package com.ds.daisi.adpter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ds.daisi.R;
import com.ds.daisi.activity.TermsOfServiceActivity;
import com.ds.daisi.entity.ScriptLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ScriptLogListViewAdapterTest {

    @Test
    public void rowsShowSizeAndNameAndManageModeChecksIntoTheList() {
        TermsOfServiceActivity activity = Robolectric.buildActivity(TermsOfServiceActivity.class).setup().get();
        ArrayList<ScriptLog> logs = new ArrayList<>();
        for (String name : new String[]{"a.log", "b.log"}) {
            ScriptLog log = new ScriptLog();
            log.setName(name);
            // The size is the name's first letter plus "KB", so the rows read "aKB" and "bKB" and
            // a value left from the row's earlier use would show.
            log.setSize(name.charAt(0) + "KB");
            logs.add(log);
        }
        ScriptLogListViewAdapter adapter = new ScriptLogListViewAdapter(activity, logs);
        FrameLayout parent = new FrameLayout(activity);

        View row = adapter.getView(0, null, parent);
        // describe prints visibilities as ints, where 0 is View.VISIBLE and 8 is View.GONE, so
        // outside manage mode the checkbox is gone and the arrow is shown.
        assertEquals("aKB a.log checkbox 8 arrow 0", describe(row));

        adapter.setManage(true);
        row = adapter.getView(1, row, parent);
        assertEquals("bKB b.log checkbox 0 arrow 8", describe(row));
        row.findViewById(R.id.cb_listviewitem_scriptlog_select).performClick();
        assertTrue(logs.get(1).isSelect());
        assertFalse(logs.get(0).isSelect());

        // Rebinding the row to position 0 must leave both flags as they were, because binding
        // alone may not select or clear a log.
        adapter.getView(0, row, parent);
        assertTrue(logs.get(1).isSelect());
        assertFalse(logs.get(0).isSelect());
    }

    private static String describe(View row) {
        return ((TextView) row.findViewById(R.id.tv_listviewitem_scriptlog_size)).getText() + " "
                + ((TextView) row.findViewById(R.id.tv_listviewitem_scriptlog_name)).getText()
                + " checkbox " + row.findViewById(R.id.cb_listviewitem_scriptlog_select).getVisibility()
                + " arrow " + row.findViewById(R.id.img_listviewitem_scriptlog_select).getVisibility();
    }
}
