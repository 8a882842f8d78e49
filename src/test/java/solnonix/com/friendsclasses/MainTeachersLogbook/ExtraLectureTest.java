/*
 * Checks the extra lecture form and its report against the stub: a save that appears in the report
 * for its day, branch and medium choices surviving a cleared standard, a save the server refuses,
 * editing a seeded row and the admin deleting one. It follows the absent tests, with a done-work
 * field in place of the reason and rows kept in the main_extra_lectures table.
 */
package solnonix.com.friendsclasses.MainTeachersLogbook;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import apistub.Reply;
import solnonix.com.friendsclasses.R;

public class ExtraLectureTest extends LogbookTestBase {

    @Test
    public void addShowsInTheReportOfThatDay() {
        loginStaff("teacher");
        Activity form = fromHub(R.id.imgLacture);
        pickDate(form, R.id.etDate, 2026, 12, 16);
        choose(form, R.id.SpStandard, "10th");
        choose(form, R.id.SpMedium, "Gujarati");
        choose(form, R.id.SpSubject, "Mathematics");
        choose(form, R.id.SpBranchName, "Navrangpura");
        choose(form, R.id.SpBatchName, "Batch A");
        type(form, R.id.etNoLectures, "1");
        type(form, R.id.etDone, "Revision test");
        choose(form, R.id.SpPlace, "Kiran Desai");
        click(form, R.id.btnSubmit);
        assertEquals("Extra Lecture Saved Successfully", dialogMessage());

        // A one-day search on the 16th returns exactly the new lecture, showing that the picked
        // date is what the form sent.
        RecyclerView list = report(R.id.imgLactureReport, 16, 16);
        assertEquals(1, rows(list));
        assertEquals("10th", rowText(list, 0, R.id.tvStandard));
        assertEquals("Revision test", rowText(list, 0, R.id.tvDone));
        assertEquals("Kiran Desai", rowText(list, 0, R.id.tvPlace));
    }

    @Test
    public void aBranchOrMediumPickedWithoutAStandardLoadsItsList() {
        loginStaff("teacher");
        Activity form = fromHub(R.id.imgLacture);
        // Branch is picked first, then a standard is chosen and cleared. The medium picked
        // afterwards must still load its list and take the value with no standard set, and the
        // branch must keep its pick.
        choose(form, R.id.SpBranchName, "Navrangpura");
        choose(form, R.id.SpStandard, "10th");
        clearPick(form, R.id.SpStandard);
        choose(form, R.id.SpMedium, "Gujarati");
        assertEquals("Gujarati", text(form, R.id.SpMedium));
        assertEquals("Navrangpura", text(form, R.id.SpBranchName));
    }

    @Test
    public void aSaveTheServerRefusesKeepsTheForm() {
        loginStaff("teacher");
        // Overrides only this endpoint to answer status 0 with a message, so the dialog text comes
        // from the server reply and the form stays filled.
        server.on("Extra_lecture_IUD", p -> Reply.iud("0", "Extra lecture already entered"));
        Activity form = fromHub(R.id.imgLacture);
        choose(form, R.id.SpStandard, "10th");
        choose(form, R.id.SpMedium, "Gujarati");
        choose(form, R.id.SpSubject, "Mathematics");
        choose(form, R.id.SpBranchName, "Navrangpura");
        choose(form, R.id.SpBatchName, "Batch A");
        type(form, R.id.etNoLectures, "1");
        type(form, R.id.etDone, "Revision test");
        choose(form, R.id.SpPlace, "Kiran Desai");
        click(form, R.id.btnSubmit);
        assertEquals("Extra lecture already entered", dialogMessage());
        assertEquals("10th", text(form, R.id.SpStandard));
        assertEquals("Revision test", text(form, R.id.etDone));
        assertEquals("Kiran Desai", text(form, R.id.SpPlace));
    }

    @Test
    public void editFromTheReportUpdatesTheRow() {
        loginStaff("teacher");
        // Opens the seeded row on day 6, whose stored subject shows pre-picked. The batch is
        // changed, and then the stored batch_name of lecture code 1 is checked with the count
        // still at 1.
        Activity form = edit(report(R.id.imgLactureReport, 6, 6));
        assertEquals("Update Extra Lacture", text(form, R.id.tvTitle));
        assertEquals("Science", text(form, R.id.SpSubject));
        choose(form, R.id.SpBatchName, "Batch C");
        click(form, R.id.btnSubmit);
        assertEquals("Extra Lecture Updated Successfully", dialogMessage());
        assertEquals("Batch C", server.store.find("main_extra_lectures", "mteach_act_code", "1").optString("batch_name"));
        assertEquals(1, stored("main_extra_lectures", "102"));
    }

    @Test
    public void deleteFromTheReport() {
        loginStaff("admin");
        // As admin, employee 101, the whole month lists rows, and deleting the first leaves none
        // in the list or the store.
        RecyclerView list = report(R.id.imgLactureReport, 1, 31);
        rowAction(list, 0, R.id.ivDelete);
        assertEquals(0, rows(list));
        assertEquals(0, stored("main_extra_lectures", "101"));
    }
}
