/*
 * Tests the assistant's other-activity form and report. An entry is added through the hub, appears
 * as the report's second row with its computed duration, is edited through the update icon, and is
 * reloaded by search. The time helper sets times through the real time-picker dialog, so the
 * form's duration update runs as it would for a user. A separate test opens the edit form from an
 * intent map whose event is not in the loaded list and expects the event check to refuse submit
 * without a request.
 */
package solnonix.com.friendsclasses.AssistantTeachersLogbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.util.HashMap;

import solnonix.com.friendsclasses.R;

/** The assistant's other activities: AddOtherassiActivity writes them, OtherActivityAsisReport lists them. */
public class OtherActivityAssisTest extends AssistantTestBase {

    @Test
    public void activityIsAddedListedAndEdited() {
        loginStaff("assistant");
        Activity hub = launch(AssistantTeachersLogbook.class);
        Activity add = tile(hub, R.id.imgOther);
        type(add, R.id.etDate, "11-Dec-2026");
        time(add, R.id.etFromTime, 9, 30);
        time(add, R.id.etToTime, 11, 15);
        // The duration is the to-time minus the from-time, in hours and unpadded minutes: 11:15
        // minus 9:30 is 105 minutes, shown as 1:45.
        assertEquals("1:45", text(add, R.id.tvDuration));
        choose(add, R.id.SpEvent, "Parents Meeting");
        type(add, R.id.etRemarks, "Std 10 parents");
        click(add, R.id.btnSubmit);
        assertEquals("Record Saved Successfully", dialogMessage());
        ok();
        assertTrue(add.isFinishing());

        Activity report = tile(hub, R.id.imgOtherReport);
        RecyclerView list = list(report);
        assertEquals(2, list.getAdapter().getItemCount());
        // The new entry sits at position 1, after the row the report already lists.
        assertEquals("11-Dec-2026", rowText(list, 1, R.id.tvDate));
        assertEquals("Parents Meeting", rowText(list, 1, R.id.tvEventName));
        assertEquals("9:30", rowText(list, 1, R.id.tvFromTime));
        assertEquals("11:15", rowText(list, 1, R.id.tvToTime));
        assertEquals("1:45", rowText(list, 1, R.id.tvDuration));
        assertEquals("Std 10 parents", rowText(list, 1, R.id.tvRemarks));

        clickRow(list, 1, R.id.ivUpdate);
        ok();
        Activity edit = next(report);
        assertEquals("Update Other Activity", text(edit, R.id.tvTitle));
        choose(edit, R.id.SpEvent, "Annual Function");
        click(edit, R.id.btnSubmit);
        assertEquals("Record Updated Successfully", dialogMessage());
        ok();
        click(report, R.id.btnSearch);
        list = list(report);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Annual Function", rowText(list, 1, R.id.tvEventName));
        assertEquals("Std 10 parents", rowText(list, 1, R.id.tvRemarks));
    }

    @Test
    public void durationFollowsAChangedFromTime() {
        loginStaff("assistant");
        Activity add = launch(AddOtherassiActivity.class);
        time(add, R.id.etFromTime, 9, 0);
        time(add, R.id.etToTime, 11, 0);
        assertEquals("2:0", text(add, R.id.tvDuration));
        // Changing only the from-time recomputes the duration: 11:00 minus 9:45 is 75 minutes, or
        // 1:15. The earlier 2:0 shows that a zero minute is written without padding.
        time(add, R.id.etFromTime, 9, 45);
        assertEquals("1:15", text(add, R.id.tvDuration));
    }

    @Test
    public void anEditedEventNotAmongTheLoadedOnesIsAskedFor() {
        loginStaff("assistant");
        HashMap<String, String> row = new HashMap<>();
        row.put("other_activity_code", "1");
        row.put("date", "03-Dec-2026");
        row.put("event_name", "Old Event");
        row.put("from_time", "10:0");
        row.put("to_time", "12:30");
        row.put("duration", "2:30");
        row.put("remarks", "Induction for new staff");
        Activity edit = launch(new Intent(context(), AddOtherassiActivity.class).putExtra("map", row));
        int requests = server.handled.get();
        click(edit, R.id.btnSubmit);
        assertEquals("Please Select Event", dialogMessage());
        assertEquals(requests, server.handled.get());
    }

    private void time(Activity screen, int id, int hour, int minute) {
        click(screen, id);
        TimePickerDialog picker = (TimePickerDialog) dialog();
        // updateTime sets the picker's fields, and the positive button passes them to the form's
        // listener just as a user confirming the picker would.
        picker.updateTime(hour, minute);
        click(picker.getButton(TimePickerDialog.BUTTON_POSITIVE));
    }
}
