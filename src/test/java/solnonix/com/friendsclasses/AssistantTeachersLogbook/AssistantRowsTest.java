/*
 * Checks deleting rows from the assistant's syllabus and other-activity reports. Logged in as
 * admin, each report's single row is deleted after confirming, the list empties, a fresh search
 * shows the no-data panel, and each store table is then left with one row. Logged in as assistant,
 * the delete icon on the other-activity row is hidden.
 */
package solnonix.com.friendsclasses.AssistantTeachersLogbook;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import solnonix.com.friendsclasses.R;

/** Deleting from the assistant's reports: role "1" only, through the assistant's own _IUD endpoints. */
public class AssistantRowsTest extends AssistantTestBase {

    @Test
    public void adminDeletesSyllabusAndActivityRowsAnAssistantCannot() {
        loginStaff("admin");
        // The raw Class array is walked under a typed variable, so both report screens run the
        // same delete steps.
        for (Class<? extends Activity> screen : new Class[]{TeachingSyllabusAssisReport.class, OtherActivityAsisReport.class}) {
            Activity report = launch(screen);
            RecyclerView list = list(report);
            assertEquals(1, list.getAdapter().getItemCount());
            clickRow(list, 0, R.id.ivDelete);
            ok();
            assertEquals(0, list(report).getAdapter().getItemCount());
            click(report, R.id.btnSearch);
            assertEquals(View.VISIBLE, report.findViewById(R.id.llNoData).getVisibility());
        }
        assertEquals(1, server.store.table("assistant_syllabus").size());
        assertEquals(1, server.store.table("assistant_other_activities").size());

        loginStaff("assistant");
        RecyclerView list = list(launch(OtherActivityAsisReport.class));
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivDelete).getVisibility());
    }
}
