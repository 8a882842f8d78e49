/*
 * Tests the other-activity form, which works out a duration from the From and To times, and its
 * report: add, edit, a stored event missing from the reloaded list, delete and PDF share. Rows are
 * kept in the stub's main_other_activities table.
 */
package solnonix.com.friendsclasses.MainTeachersLogbook;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Collections;

import apistub.Reply;
import solnonix.com.friendsclasses.R;

public class OtherActivityTest extends LogbookTestBase {

    @Test
    public void addShowsInTheReportOfThatDay() {
        loginStaff("teacher");
        Activity form = fromHub(R.id.imgOther);
        fillActivity(form, 2026, 12, 17);
        // fillActivity picks 9:15 to 11:40, so the duration is 11:40 minus 9:15, that is 2 hours
        // 25 minutes, shown as 2:25 with no leading zero on the hour.
        assertEquals("2:25", text(form, R.id.tvDuration));
        // Moving From to 10:00 gives 11:40 minus 10:00, that is 1:40. From is then set back to
        // 9:15 so the saved row carries 2:25.
        pickTime(form, R.id.etFromTime, 10, 0);
        assertEquals("the duration follows a From time changed last", "1:40", text(form, R.id.tvDuration));
        pickTime(form, R.id.etFromTime, 9, 15);
        click(form, R.id.btnSubmit);
        assertEquals("Other Activity Saved Successfully", dialogMessage());

        RecyclerView list = report(R.id.imgOtherReport, 17, 17);
        assertEquals(1, rows(list));
        assertEquals("Staff Training", rowText(list, 0, R.id.tvEventName));
        assertEquals("9:15", rowText(list, 0, R.id.tvFromTime));
        assertEquals("2:25", rowText(list, 0, R.id.tvDuration));
    }

    @Test
    public void editFromTheReportUpdatesTheRow() {
        loginStaff("teacher");
        Activity form = edit(report(R.id.imgOtherReport, 8, 8));
        assertEquals("Update Other Activity", text(form, R.id.tvTitle));
        // The seeded row on day 8 shows its event pre-picked; choosing Annual Function must store
        // event code 2 on activity code 1, with the count unchanged.
        assertEquals("Parents Meeting", text(form, R.id.SpEvent));
        choose(form, R.id.SpEvent, "Annual Function");
        click(form, R.id.btnSubmit);
        assertEquals("Other Activity Updated Successfully", dialogMessage());
        assertEquals("2", server.store.find("main_other_activities", "other_activity_code", "1").optString("event_code"));
        assertEquals(1, stored("main_other_activities", "102"));
    }

    @Test
    public void anEventNoLongerInTheListIsPickedAgainBeforeTheUpdate() {
        loginStaff("teacher");
        RecyclerView list = report(R.id.imgOtherReport, 8, 8);
        // The event list is swapped after the report loads, so the edit form gets a list without
        // the stored event's name (a different name under code 1). Submit is then refused with no
        // request sent until an event is picked again.
        server.on("GetEventName", p -> Reply.ok(Collections.singletonList(
                new JSONObject().put("Event_Name", "Parent Teacher Meeting").put("Event_Code", "1"))));
        Activity form = edit(list);
        int requests = server.handled.get();
        click(form, R.id.btnSubmit);
        assertEquals("Please Select Event", dialogMessage());
        assertEquals(requests, server.handled.get());

        choose(form, R.id.SpEvent, "Parent Teacher Meeting");
        click(form, R.id.btnSubmit);
        assertEquals("Other Activity Updated Successfully", dialogMessage());
    }

    @Test
    public void deleteFromTheReport() {
        loginStaff("admin");
        RecyclerView list = report(R.id.imgOtherReport, 1, 31);
        rowAction(list, 0, R.id.ivDelete);
        assertEquals(0, rows(list));
        assertEquals(0, stored("main_other_activities", "101"));
    }

    @Test
    public void sharesTheReportAsPdf() throws Exception {
        loginStaff("teacher");
        assertSharesPdf(report(R.id.imgOtherReport, 1, 31));
    }
}
