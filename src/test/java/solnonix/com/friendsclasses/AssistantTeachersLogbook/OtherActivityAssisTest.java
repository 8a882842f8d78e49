package solnonix.com.friendsclasses.AssistantTeachersLogbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.TimePickerDialog;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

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
        assertEquals("1:45", text(add, R.id.tvDuration));
        click(add, R.id.SpEvent);
        pick("Parents Meeting");
        type(add, R.id.etRemarks, "Std 10 parents");
        click(add, R.id.btnSubmit);
        assertEquals("Record Saved Successfully", dialogMessage());
        ok();
        assertTrue(add.isFinishing());

        Activity report = tile(hub, R.id.imgOtherReport);
        RecyclerView list = list(report);
        assertEquals(2, list.getAdapter().getItemCount());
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
        click(edit, R.id.SpEvent);
        pick("Annual Function");
        click(edit, R.id.btnSubmit);
        assertEquals("Record Updated Successfully", dialogMessage());
        ok();
        click(report, R.id.btnSearch);
        list = list(report);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Annual Function", rowText(list, 1, R.id.tvEventName));
        assertEquals("Std 10 parents", rowText(list, 1, R.id.tvRemarks));
    }

    private void time(Activity screen, int id, int hour, int minute) {
        click(screen, id);
        TimePickerDialog picker = (TimePickerDialog) dialog();
        picker.updateTime(hour, minute);
        click(picker.getButton(TimePickerDialog.BUTTON_POSITIVE));
    }
}
