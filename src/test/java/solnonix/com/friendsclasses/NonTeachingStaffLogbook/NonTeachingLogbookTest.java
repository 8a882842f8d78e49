/*
 * Drives the non-teaching staff logbook end to end through its Android screens under Robolectric,
 * checking both what the screens show and the rows the test server keeps in its tables. Tests log
 * in as a staff user, launch a screen, act through helpers inherited from TestSupport, and then
 * read dialogs, list rows and the server's store. Forms are reached either from the hub tiles or
 * from a report's update icon, and a saved form is expected in the matching report after a search.
 * The private helpers at the end confirm the current dialog, set date and time pickers, and check
 * the PDF a report shares.
 */
package solnonix.com.friendsclasses.NonTeachingStaffLogbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import solnonix.com.friendsclasses.HomeActivity;
import solnonix.com.friendsclasses.LoginActivity;
import solnonix.com.friendsclasses.R;
import solnonix.com.friendsclasses.TestSupport;
import solnonix.com.friendsclasses.Utils.Const;
import solnonix.com.friendsclasses.Utils.Pref;

/** The non-teaching staff logbook's jobs, through its screens and the stub server. */
public class NonTeachingLogbookTest extends TestSupport {

    /**
     * Walks from the home drawer to the logbook hub, then checks that the six hub tiles start six
     * different screens, pairing tiles[i] with screens[i].
     */
    @Test
    public void homeMenuOpensTheHubAndEachTileItsScreen() {
        loginStaff("office");
        HomeActivity home = launch(HomeActivity.class);
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        click(home, R.id.rlTeacher);
        RecyclerView menu = home.findViewById(R.id.rvListTeacher);
        // The office login's staff menu holds a single entry, the logbook.
        assertEquals(1, rows(menu));
        assertEquals("Non Teaching Staff Logbook", rowText(menu, 0, R.id.tvMenu));
        click(menu.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvMenu));
        Activity hub = next(home);
        assertTrue(hub instanceof NonTeachingStaffLogbook);

        int[] tiles = {R.id.imgActivity, R.id.imgAbsent, R.id.imgOther, R.id.imgActivityReport, R.id.imgAbsentReport,
                R.id.imgOtherReport};
        Class<?>[] screens = {AddActivity.class, AddAbsentNon.class, AddOtherNonActivity.class, ActivityNonReport.class,
                AbsentNonReport.class, OtherActivityNonReport.class};
        for (int i = 0; i < tiles.length; i++) {
            click(hub, tiles[i]);
            // getNextStartedActivity removes the intent it returns, so each pass reads only the
            // screen started by the tile just clicked.
            assertEquals(screens[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /**
     * Adds an absence from the hub, finds it in the absent report, and then narrows the report
     * with a from-date.
     */
    @Test
    public void anAddedAbsenceShowsInTheAbsentReportWithinItsDates() {
        loginStaff("office");
        Activity hub = launch(NonTeachingStaffLogbook.class);
        click(hub, R.id.imgAbsent);
        Activity form = next(hub);
        click(form, R.id.etDate);
        // DatePicker months count from zero, so 11 is December; the field shows day, short month
        // name and year.
        pickDate(2026, 11, 3);
        assertEquals("03-Dec-2026", text(form, R.id.etDate));
        type(form, R.id.etReason, "Dentist appointment");
        click(form, R.id.btnSubmit);
        assertEquals("Record Saved Successfully", dialogMessage());
        // Confirming the saved dialog closes the form, which is why the hub, not the form, is
        // clicked next.
        button(DialogInterface.BUTTON_POSITIVE);
        assertTrue(form.isFinishing());

        click(hub, R.id.imgAbsentReport);
        Activity report = next(hub);
        RecyclerView list = report.findViewById(R.id.rvList);
        // The office login already has two absences, so the new one is the third row, at index 2.
        assertEquals(3, rows(list));
        assertEquals("03-Dec-2026", rowText(list, 2, R.id.tvDate));
        assertEquals("Dentist appointment", rowText(list, 2, R.id.tvReason));
        assertEquals("Suresh Joshi", rowText(list, 2, R.id.tvTeacher));

        // A from-date in the new absence's month leaves only that absence; a later from-date
        // leaves nothing.
        type(report, R.id.etFromDate, "01-Dec-2026");
        click(report, R.id.btnSearch);
        assertEquals(1, rows(list));
        type(report, R.id.etFromDate, "01-Jan-2027");
        click(report, R.id.btnSearch);
        assertEquals(View.VISIBLE, report.findViewById(R.id.llNoData).getVisibility());
        // An empty result shows the no-data panel and leaves the list with no adapter rather than
        // an empty one.
        assertNull(list.getAdapter());
    }

    /**
     * Edits the first absence through the update icon, then checks the change both in the server's
     * table and, after a new search, in the list.
     */
    @Test
    public void editingAnAbsenceUpdatesTheStoredRow() {
        loginStaff("office");
        Activity report = launch(AbsentNonReport.class);
        RecyclerView list = report.findViewById(R.id.rvList);
        assertEquals(2, rows(list));
        // For the office user the delete icon is hidden; the admin test below is where it gets
        // clicked.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.ivDelete).getVisibility());
        click(row(list, 0).findViewById(R.id.ivUpdate));
        assertEquals("Are you sure you want to update?", dialogMessage());
        // The form starts only after the update prompt is confirmed, titled for update and filled
        // with the row's reason.
        button(DialogInterface.BUTTON_POSITIVE);
        Activity form = next(report);
        assertEquals("Update Absent", text(form, R.id.tvTitle));
        assertEquals("Family function", text(form, R.id.etReason));
        type(form, R.id.etReason, "Sister's wedding");
        click(form, R.id.btnSubmit);
        assertEquals("Record Updated Successfully", dialogMessage());
        assertEquals("Sister's wedding", server.store.find("nonteach_absents", "monthly_abs_code", "1").optString("reason_abs"));
        // The table still holds three rows, so the update rewrote row 1 instead of adding one; the
        // three rows are split between users, which is why office sees two and admin one.
        assertEquals(3, server.store.table("nonteach_absents").size());

        // A new search reloads the list so it reflects the stored change.
        click(report, R.id.btnSearch);
        assertEquals("Sister's wedding", rowText(list, 0, R.id.tvReason));
    }

    @Test
    public void theAdminDeletesAnAbsence() {
        loginStaff("admin");
        Activity report = launch(AbsentNonReport.class);
        RecyclerView list = report.findViewById(R.id.rvList);
        // The admin's report has one row, the one stored with code 3.
        assertEquals(1, rows(list));
        click(row(list, 0).findViewById(R.id.ivDelete));
        assertEquals("Are you sure you want to delete?", dialogMessage());
        button(DialogInterface.BUTTON_POSITIVE);
        // After confirming, the row leaves the list at once and the server's table no longer has
        // it; a fresh search then finds nothing.
        assertEquals(0, rows(list));
        assertNull(server.store.find("nonteach_absents", "monthly_abs_code", "3"));
        click(report, R.id.btnSearch);
        assertEquals(View.VISIBLE, report.findViewById(R.id.llNoData).getVisibility());
    }

    @Test
    public void theAbsentReportIsSharedAsPdfOnlyWithRows() throws Exception {
        // The teacher login has no absences, so sharing is refused with a dialog.
        loginStaff("teacher");
        Activity empty = launch(AbsentNonReport.class);
        click(empty, R.id.imgShare);
        assertEquals("No Data Available", dialogMessage());

        // Logging in as office inside the same test switches the user for the next launch, whose
        // report has rows to share.
        loginStaff("office");
        assertSharedPdf(launch(AbsentNonReport.class));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theAbsentReportsCellsSitUnderTheirHeadingsWithOrWithoutTheDeleteIcon() {
        // Runs once with the delete icon gone (office) and once with it shown (admin), so
        // alignment is checked in both row layouts.
        for (String user : new String[]{"office", "admin"}) {
            loginStaff(user);
            Activity report = launch(AbsentNonReport.class);
            ViewGroup header = report.findViewById(R.id.llHeader);
            ViewGroup row = (ViewGroup) ((RecyclerView) report.findViewById(R.id.rvList)).getChildAt(0);
            for (int i = 0; i < header.getChildCount(); i++) {
                // Each header cell's left edge must equal the matching row cell's left edge; the
                // message names the user and column index when one differs.
                assertEquals(user + " column " + i, header.getChildAt(i).getLeft(), row.getChildAt(i).getLeft());
            }
            // The date must fit on one line at this screen width.
            assertEquals(1, ((TextView) row.findViewById(R.id.tvDate)).getLineCount());
        }
    }

    /**
     * Adds an activity, checks the fields the server stored, then checks how the report shows it.
     */
    @Test
    public void anAddedActivityShowsInTheActivityReportWithinItsDates() {
        loginStaff("office");
        Activity hub = launch(NonTeachingStaffLogbook.class);
        click(hub, R.id.imgActivity);
        Activity form = next(hub);
        click(form, R.id.etDate);
        pickDate(2026, 11, 15);
        // The weekday fills in from the picked date without any typing.
        assertEquals("Tuesday", text(form, R.id.tvDay));
        choose(form, R.id.SpBranch, "Maninagar");
        choose(form, R.id.SpSession, "Evening");
        type(form, R.id.etRemarks, "Kept the fee register");
        click(form, R.id.btnSubmit);
        assertEquals("Record Saved Successfully", dialogMessage());

        // The new row takes code 3 after the two existing ones; the branch is stored by its code,
        // and the session and weekday by their text.
        JSONObject row = server.store.find("nonteach_activities", "month_activity_code", "3");
        assertEquals("104", row.optString("emp_code"));
        assertEquals("15-Dec-2026", row.optString("act_date"));
        assertEquals("Tuesday", row.optString("day"));
        assertEquals("2", row.optString("branch_code"));
        assertEquals("Evening", row.optString("session"));
        assertEquals("Kept the fee register", row.optString("remarks"));
        button(DialogInterface.BUTTON_POSITIVE);

        click(hub, R.id.imgActivityReport);
        Activity report = next(hub);
        RecyclerView list = report.findViewById(R.id.rvList);
        // Three rows before filtering; the from-date drops the older one, leaving two.
        assertEquals(3, rows(list));
        type(report, R.id.etFromDate, "01-Dec-2026");
        click(report, R.id.btnSearch);
        assertEquals(2, rows(list));
        // Expected texts and view ids are paired by index; row index 1 shows serial 2 followed by
        // a dot.
        String[] shown = {"2.", "Suresh Joshi", "15-Dec-2026", "Tuesday", "Maninagar", "Evening", "Kept the fee register"};
        int[] ids = {R.id.tvSerialNo, R.id.tvTeacher, R.id.tvDate, R.id.tvDay, R.id.tvBranchName, R.id.tvSession,
                R.id.tvRemarks};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(shown[i], rowText(list, 1, ids[i]));
        }
    }

    /**
     * Opens the first activity for update, checks the form is filled from that row, and changes
     * only the remarks.
     */
    @Test
    public void editingAnActivityFromItsReportUpdatesTheStoredRow() {
        loginStaff("office");
        Activity report = launch(ActivityNonReport.class);
        RecyclerView list = report.findViewById(R.id.rvList);
        assertEquals(2, rows(list));
        click(row(list, 0).findViewById(R.id.ivUpdate));
        assertEquals("Are you sure you want to update?", dialogMessage());
        button(DialogInterface.BUTTON_POSITIVE);
        Activity form = next(report);
        assertEquals("Update Activity", text(form, R.id.tvTitle));
        // Before any change, the form shows the stored date, branch name and session.
        assertEquals("16-Nov-2026", text(form, R.id.etDate));
        assertEquals("Navrangpura", text(form, R.id.SpBranch));
        assertEquals("Morning", text(form, R.id.SpSession));
        type(form, R.id.etRemarks, "Opened the office");
        click(form, R.id.btnSubmit);
        assertEquals("Record Updated Successfully", dialogMessage());

        JSONObject row = server.store.find("nonteach_activities", "month_activity_code", "1");
        assertEquals("Opened the office", row.optString("remarks"));
        // The branch code and the row count stay as they were, so only the remarks changed and no
        // row was added.
        assertEquals("1", row.optString("branch_code"));
        assertEquals(2, server.store.table("nonteach_activities").size());
        click(report, R.id.btnSearch);
        assertEquals("Opened the office", rowText(list, 0, R.id.tvRemarks));
    }

    /**
     * Adds an other activity with a time range, checking the duration the form works out and the
     * row the report then shows.
     */
    @Test
    public void anAddedOtherActivityShowsInItsReportWithItsDuration() {
        loginStaff("office");
        Activity hub = launch(NonTeachingStaffLogbook.class);
        click(hub, R.id.imgOther);
        Activity form = next(hub);
        click(form, R.id.etDate);
        pickDate(2026, 11, 16);
        choose(form, R.id.SpEvent, "Parents Meeting");
        click(form, R.id.etFromTime);
        pickTime(9, 5);
        click(form, R.id.etToTime);
        pickTime(11, 45);
        // From 9:05 to 11:45 is 160 minutes, which the form shows as 2:40, hours then minutes.
        assertEquals("2:40", text(form, R.id.tvDuration));
        type(form, R.id.etRemarks, "Seated the parents");
        click(form, R.id.btnSubmit);
        assertEquals("Record Saved Successfully", dialogMessage());
        button(DialogInterface.BUTTON_POSITIVE);

        click(hub, R.id.imgOtherReport);
        Activity report = next(hub);
        RecyclerView list = report.findViewById(R.id.rvList);
        assertEquals(3, rows(list));
        assertEquals("16-Dec-2026", rowText(list, 2, R.id.tvDate));
        assertEquals("Parents Meeting", rowText(list, 2, R.id.tvEventName));
        // Times are shown as hour:minute with no zero padding, so 9:05 reads 9:5.
        assertEquals("9:5", rowText(list, 2, R.id.tvFromTime));
        assertEquals("11:45", rowText(list, 2, R.id.tvToTime));
        assertEquals("2:40", rowText(list, 2, R.id.tvDuration));
        assertEquals("Seated the parents", rowText(list, 2, R.id.tvRemarks));
    }

    /**
     * Edits the second other activity's remarks and checks that its event and date are kept in the
     * table.
     */
    @Test
    public void editingAnOtherActivityKeepsItsEvent() {
        loginStaff("office");
        Activity report = launch(OtherActivityNonReport.class);
        RecyclerView list = report.findViewById(R.id.rvList);
        assertEquals(2, rows(list));
        click(row(list, 1).findViewById(R.id.ivUpdate));
        // The positive button here confirms the update prompt, whose text this test does not
        // check.
        button(DialogInterface.BUTTON_POSITIVE);
        Activity form = next(report);
        assertEquals("Update Other Activity", text(form, R.id.tvTitle));
        assertEquals("Staff Training", text(form, R.id.SpEvent));
        type(form, R.id.etRemarks, "Fee software training");
        click(form, R.id.btnSubmit);
        assertEquals("Record Updated Successfully", dialogMessage());

        JSONObject row = server.store.find("nonteach_other_activities", "other_activity_code", "2");
        assertEquals("Fee software training", row.optString("remarks"));
        // The event is kept by its code even though the form showed it by name.
        assertEquals("4", row.optString("event_code"));
        assertEquals("10-Dec-2026", row.optString("date"));
    }

    @Test
    public void theAdminDeletesAnOtherActivity() {
        loginStaff("admin");
        Activity report = launch(OtherActivityNonReport.class);
        RecyclerView list = report.findViewById(R.id.rvList);
        // The admin sees a single other activity, the one stored with code 3.
        assertEquals(1, rows(list));
        click(row(list, 0).findViewById(R.id.ivDelete));
        button(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, rows(list));
        assertNull(server.store.find("nonteach_other_activities", "other_activity_code", "3"));
    }

    /**
     * Uses the office login, whose other activity report has rows to share.
     */
    @Test
    public void theOtherActivityReportIsSharedAsPdf() throws Exception {
        loginStaff("office");
        assertSharedPdf(launch(OtherActivityNonReport.class));
    }

    /**
     * Checks the required-field messages of the three forms and that none of them sends a request
     * while a field is missing or wrong.
     */
    @Test
    public void aFormWithAnEmptyRequiredFieldShowsItsMessageAndSendsNothing() {
        loginStaff("office");
        Activity absent = launch(AddAbsentNon.class);
        // server.handled counts requests the test server answered; the same count afterwards means
        // no request went out.
        int sent = server.handled.get();
        click(absent, R.id.btnSubmit);
        assertEquals("Please Enter Reason For Absence", dialogMessage());
        // The refresh icon is clicked before the reason is typed, and the next submit then stops
        // at the date, so the refresh leaves no valid date in the form.
        click(absent, R.id.imgRefresh);
        type(absent, R.id.etReason, "Fever");
        click(absent, R.id.btnSubmit);
        assertEquals("Please Enter Valid Date", dialogMessage());
        assertEquals(sent, server.handled.get());

        Activity activity = launch(AddActivity.class);
        sent = server.handled.get();
        // With remarks filled in but no branch picked, the branch message is shown.
        type(activity, R.id.etRemarks, "Remarks");
        click(activity, R.id.btnSubmit);
        assertEquals("Please Select Branch Name", dialogMessage());
        assertEquals(sent, server.handled.get());

        Activity other = launch(AddOtherNonActivity.class);
        sent = server.handled.get();
        // A from time with no to time is refused at submit.
        click(other, R.id.etFromTime);
        pickTime(14, 0);
        click(other, R.id.btnSubmit);
        assertEquals("Please Enter Valid To Time", dialogMessage());
        click(other, R.id.etToTime);
        // 13:30 is before 14:00, so the message shows as soon as the to time is picked and the
        // duration stays empty.
        pickTime(13, 30);
        assertEquals("Please Enter To Time Must be Greater than From Time", dialogMessage());
        assertEquals("", text(other, R.id.tvDuration));
        button(DialogInterface.BUTTON_POSITIVE);
        // Submitting after that message still refuses the bad range.
        click(other, R.id.btnSubmit);
        assertEquals("Please Enter To Time Must be Greater than From Time", dialogMessage());
        assertEquals(sent, server.handled.get());
    }

    /**
     * Opens edit forms whose stored branch or event is missing from the loaded lists, which the
     * overrides below make empty, and expects a prompt to pick one.
     */
    @Test
    public void aBranchOrEventNotInItsLoadedListAsksForThePickInsteadOfCrashing() {
        loginStaff("office");
        // Both list requests now answer with an empty Data array.
        server.on("GetBranchist", p -> new JSONObject("{\"STATUS\":\"1\",\"Data\":[]}"));
        server.on("GetEventName", p -> new JSONObject("{\"STATUS\":\"1\",\"Data\":[]}"));
        HashMap<String, String> activity = new HashMap<>();
        activity.put("month_activity_code", "1");
        activity.put("act_date", "16-Nov-2026");
        activity.put("day", "Monday");
        activity.put("branch_code", "1");
        activity.put("branch_name", "Navrangpura");
        activity.put("session", "Morning");
        activity.put("remarks", "Opened the office");
        // The map extra opens the form as an update of this activity.
        Activity form = launch(new Intent(context(), AddActivity.class).putExtra("map", activity));
        int sent = server.handled.get();
        click(form, R.id.btnSubmit);
        assertEquals("Please Select Branch Name", dialogMessage());
        assertEquals(sent, server.handled.get());

        HashMap<String, String> other = new HashMap<>();
        other.put("other_activity_code", "2");
        other.put("date", "10-Dec-2026");
        other.put("event_name", "Staff Training");
        other.put("from_time", "9:0");
        other.put("to_time", "11:0");
        other.put("duration", "2:0");
        other.put("remarks", "Fee software training");
        form = launch(new Intent(context(), AddOtherNonActivity.class).putExtra("map", other));
        sent = server.handled.get();
        click(form, R.id.btnSubmit);
        assertEquals("Please Select Event", dialogMessage());
        assertEquals(sent, server.handled.get());
        // The stored remarks still differ from the map's, so nothing was written.
        assertEquals("Office software training", server.store.find("nonteach_other_activities", "other_activity_code", "2")
                .optString("remarks"));

        // the branch and session lists fail to load; Retry on the session list comes before the branches are there
        String api = Const.BaseUrl;
        // Const.BaseUrl is a static shared by later requests and tests, so the unreachable address
        // is set only around this launch and restored straight after it.
        Const.BaseUrl = "http://127.0.0.1:1/api/";
        launch(new Intent(context(), AddActivity.class).putExtra("map", activity));
        Const.BaseUrl = api;
        // The shown dialogs are copied to an array so that a Retry click opening another dialog
        // does not change the list being walked; only showing dialogs with the network error text
        // are answered.
        for (Dialog retry : ShadowDialog.getShownDialogs().toArray(new Dialog[0])) {
            if (retry.isShowing() && retry.findViewById(android.R.id.message) != null && "Network connection error, please try again."
                    .equals(((TextView) retry.findViewById(android.R.id.message)).getText().toString())) {
                click(((androidx.appcompat.app.AlertDialog) retry).getButton(DialogInterface.BUTTON_POSITIVE));
            }
        }
        // After the retries, the dialog shown is the branch prompt.
        assertEquals("Please Select Branch Name", dialogMessage());
    }

    /**
     * Picks the to time first and then the from time twice, expecting the duration to follow the
     * latest pair.
     */
    @Test
    public void theOtherActivitysDurationFollowsWhicheverTimeIsPickedLast() {
        loginStaff("office");
        Activity form = launch(AddOtherNonActivity.class);
        click(form, R.id.etToTime);
        pickTime(11, 45);
        click(form, R.id.etFromTime);
        pickTime(9, 5);
        assertEquals("2:40", text(form, R.id.tvDuration));
        click(form, R.id.etFromTime);
        pickTime(10, 0);
        // 10:00 to 11:45 is 105 minutes, shown as 1:45.
        assertEquals("1:45", text(form, R.id.tvDuration));
    }

    /**
     * An employee id the server does not know turns the save into an unauthorised reply; the app
     * then clears the login id and opens login, and the table keeps its three rows.
     */
    @Test
    public void aStaleSessionIsSentToTheLogin() {
        loginStaff("office");
        Pref.setStringValue(context(), Const.loginEmpID, "999");
        Activity form = launch(AddAbsentNon.class);
        type(form, R.id.etReason, "Fever");
        click(form, R.id.btnSubmit);
        assertEquals(LoginActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", Pref.getStringValue(context(), Const.loginID, ""));
        assertEquals(3, server.store.table("nonteach_absents").size());
    }

    /**
     * Shares the report, then checks the chooser wraps a PDF intent whose stream URI's last
     * segment names a file in the app's external files directory.
     */
    private void assertSharedPdf(Activity report) throws Exception {
        click(report, R.id.imgShare);
        Intent chooser = shadowOf(report).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", share.getType());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        byte[] pdf = Files.readAllBytes(new File(report.getExternalFilesDir(null), uri.getLastPathSegment()).toPath());
        // A PDF file begins with the bytes %PDF.
        assertEquals("%PDF", new String(pdf, 0, 4, "US-ASCII"));
    }

    /**
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, so this reaches
     * only rows on screen.
     */
    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Date and time picker dialogs are framework AlertDialogs; any other dialog is taken as an
     * AppCompat AlertDialog, and a dialog of neither kind fails the cast.
     */
    private void button(int which) {
        Dialog d = dialog();
        View b = d instanceof AlertDialog ? ((AlertDialog) d).getButton(which)
                : ((androidx.appcompat.app.AlertDialog) d).getButton(which);
        click(b);
    }

    /**
     * Sets the picker as a user would and confirms it; the month is zero-based, as in Calendar.
     */
    private void pickDate(int year, int month, int day) {
        ((DatePickerDialog) dialog()).updateDate(year, month, day);
        button(DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * The hour is in 24-hour form, as the tests' 13 and 14 show.
     */
    private void pickTime(int hour, int minute) {
        ((TimePickerDialog) dialog()).updateTime(hour, minute);
        button(DialogInterface.BUTTON_POSITIVE);
    }
}
