package solnonix.com.friendsclasses.AssistantTeachersLogbook;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import solnonix.com.friendsclasses.R;
import solnonix.com.friendsclasses.TestSupport;

/** The steps the assistant logbook's tests share: open a hub tile, answer a dialog, tap a row's icon. */
abstract class AssistantTestBase extends TestSupport {

    /** The screen that the hub's tile opens. */
    protected Activity tile(Activity hub, int id) {
        click(hub, id);
        return next(hub);
    }

    /** Taps the positive button (OK / YES) of the dialog showing now. */
    protected void ok() {
        assertNotNull("no dialog shows", dialogMessage());
        click(dialog().findViewById(android.R.id.button1));
    }

    protected static RecyclerView list(Activity report) {
        RecyclerView list = report.findViewById(R.id.rvList);
        rows(list);
        return list;
    }

    /** Taps a view (e.g. the update or delete icon) in the row at that position. */
    protected void clickRow(RecyclerView list, int position, int id) {
        click(list.findViewHolderForAdapterPosition(position).itemView.findViewById(id));
    }
}
