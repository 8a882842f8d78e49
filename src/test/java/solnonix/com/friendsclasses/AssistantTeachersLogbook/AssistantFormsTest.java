/*
 * Drives the assistant logbook's entry forms through their screens against the stub server, and
 * checks both what reaches the server and what stays on screen. One test records an absence
 * through the hub's tiles and reads it back in the absence report. Others check that each form's
 * own validation stops a submit before any request goes out, that a refused save leaves the typed
 * and picked values in place, and that an unrecognised staff code sends the user to the login
 * screen with the stored login cleared. The refused helper decides whether a request went out by
 * reading the server's handled-request counter before and after submit.
 */
package solnonix.com.friendsclasses.AssistantTeachersLogbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import apistub.Reply;

import solnonix.com.friendsclasses.LoginActivity;
import solnonix.com.friendsclasses.R;
import solnonix.com.friendsclasses.Utils.Const;
import solnonix.com.friendsclasses.Utils.Pref;

/** The absence tiles, the forms' own checks, and a staff code the server does not know. */
public class AssistantFormsTest extends AssistantTestBase {

    @Test
    public void absenceIsRecordedThroughTheTilesAndListed() {
        loginStaff("assistant");
        Activity hub = launch(AssistantTeachersLogbook.class);
        // tile taps the hub icon and returns the activity that tap started, so the absence form,
        // not the hub, is the screen filled in below.
        Activity add = tile(hub, R.id.imgAbsent);
        type(add, R.id.etDate, "10-Dec-2026");
        choose(add, R.id.SpStandard, "10th");
        choose(add, R.id.SpMedium, "English");
        choose(add, R.id.SpSubject, "Science");
        choose(add, R.id.SpBranchName, "Navrangpura");
        choose(add, R.id.SpBatchName, "Batch A");
        type(add, R.id.etNoLectures, "2");
        type(add, R.id.etReason, "Fever");
        choose(add, R.id.SpPlace, "Meena Shah");
        click(add, R.id.btnSubmit);
        // ok answers the dialog that submit raised with its positive button, and the form is
        // expected to be finishing only after that.
        ok();
        assertTrue(add.isFinishing());

        // A second tap on the hub opens the report, whose list should hold just the one absence
        // saved above, carrying the typed date and reason and the picked subject and place.
        RecyclerView list = list(tile(hub, R.id.imgAbsentReport));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("10-Dec-2026", rowText(list, 0, R.id.tvDate));
        assertEquals("Science", rowText(list, 0, R.id.tvSubject));
        assertEquals("Fever", rowText(list, 0, R.id.tvReason));
        assertEquals("Meena Shah", rowText(list, 0, R.id.tvPlace));
    }

    @Test
    public void aRequiredFieldLeftEmptyShowsItsMessageAndSendsNothing() {
        loginStaff("assistant");
        Activity report = launch(AddReport.class);
        // With nothing filled, the from-time message is the first one expected; each later refused
        // call fills just enough fields to reach the next check.
        refused(report, "Please Enter Valid From Time");
        type(report, R.id.etFromTime, "14:0");
        // A to-time of 9:30 against a from-time of 14:0 is earlier, so the order check refuses it.
        // Setting the to-time to 14:0, equal to the from-time, passes that check, and the branch
        // message comes next.
        type(report, R.id.etToTime, "9:30");
        refused(report, "Please Enter To Time Must be Greater than From Time");
        type(report, R.id.etToTime, "14:0");
        refused(report, "Please Select Branch Name");

        Activity syllabus = launch(AddTeachingSyllabusAssis.class);
        refused(syllabus, "Please Select Standard");

        // Times and event are filled but remarks are left blank, so the remarks message is
        // expected and no request is made.
        Activity other = launch(AddOtherassiActivity.class);
        type(other, R.id.etFromTime, "9:0");
        type(other, R.id.etToTime, "10:0");
        choose(other, R.id.SpEvent, "Staff Training");
        refused(other, "Please Enter Remarks");
    }

    @Test
    public void anUnknownStaffCodeIsSentToLogIn() {
        loginStaff("assistant");
        // Overwriting the stored employee code after login makes the next save send a code that
        // the stub server does not know.
        Pref.setStringValue(context(), Const.loginEmpID, "999");
        Activity other = launch(AddOtherassiActivity.class);
        type(other, R.id.etFromTime, "9:0");
        type(other, R.id.etToTime, "10:0");
        choose(other, R.id.SpEvent, "Staff Training");
        type(other, R.id.etRemarks, "Workshop");
        click(other, R.id.btnSubmit);
        // The expected result is that login is the next started activity and the stored login id
        // is emptied; the table count checks whether the rejected save wrote a row.
        assertEquals(LoginActivity.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", Pref.getStringValue(context(), Const.loginID, ""));
        assertEquals(2, server.store.table("assistant_other_activities").size());
    }

    @Test
    public void aRefusedSaveKeepsWhatWasEntered() {
        loginStaff("assistant");
        // Each of the three _IUD endpoints that the forms save through is made to answer status 0
        // with a message, so every form sees a refused save.
        for (String endpoint : new String[]{"AssistantTeacherOtherActivity_IUD", "AssistantTeacherMonthlyReport_IUD", "Teach_Assis_Syllabus_IUD"}) {
            server.on(endpoint, p -> Reply.iud("0", "Record Already Exists"));
        }
        Activity other = launch(AddOtherassiActivity.class);
        type(other, R.id.etFromTime, "9:0");
        type(other, R.id.etToTime, "10:0");
        choose(other, R.id.SpEvent, "Staff Training");
        type(other, R.id.etRemarks, "Workshop");
        click(other, R.id.btnSubmit);
        // The server's message becomes the dialog text, while the event spinner and the remarks
        // keep what was entered.
        assertEquals("Record Already Exists", dialogMessage());
        assertEquals("Staff Training", text(other, R.id.SpEvent));
        assertEquals("Workshop", text(other, R.id.etRemarks));

        Activity report = launch(AddReport.class);
        type(report, R.id.etFromTime, "9:0");
        type(report, R.id.etToTime, "10:0");
        choose(report, R.id.SpBranchName, "Maninagar");
        choose(report, R.id.SpLacture, "Regular");
        // The done field opens a multi-choice dialog: its first row is checked and confirmed with
        // the dialog's OK button, which writes the chosen label into the field.
        click(report, R.id.SpDone);
        ((ListView) dialog().findViewById(R.id.lvEngin)).performItemClick(null, 0, 0);
        click(dialog().findViewById(R.id.btnOk));
        click(report, R.id.btnSubmit);
        assertEquals("Record Already Exists", dialogMessage());
        assertEquals("Maninagar", text(report, R.id.SpBranchName));
        assertEquals("Doubt Solving", text(report, R.id.SpDone));

        Activity syllabus = launch(AddTeachingSyllabusAssis.class);
        choose(syllabus, R.id.SpStandard, "10th");
        choose(syllabus, R.id.SpMedium, "English");
        choose(syllabus, R.id.SpSubject, "Mathematics");
        choose(syllabus, R.id.SpChapter, "1");
        choose(syllabus, R.id.SpBranchName, "Maninagar");
        type(syllabus, R.id.etNoLectures, "2");
        click(syllabus, R.id.btnSubmit);
        assertEquals("Record Already Exists", dialogMessage());
        assertEquals("Mathematics", text(syllabus, R.id.SpSubject));
        assertEquals("2", text(syllabus, R.id.etNoLectures));
    }

    /** Submit shows the message and sends no request. */
    private void refused(Activity form, String message) {
        // handled counts the requests the stub server has answered, so an unchanged count after
        // submit means validation stopped the form before any network call.
        int requests = server.handled.get();
        click(form, R.id.btnSubmit);
        assertEquals(message, dialogMessage());
        assertEquals(requests, server.handled.get());
    }
}
