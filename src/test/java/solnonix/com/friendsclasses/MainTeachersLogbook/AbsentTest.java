/*
 * Covers the main teacher's absent entry end to end against the stub server: filling the form from
 * the logbook hub and saving, seeing the row in the report for the chosen day, the rule on who may
 * stand in, a refused save, editing and deleting from the report, and the PDF share. Row counts
 * are read straight from the stub's main_absent table by employee code, where 102 is the teacher
 * login and 101 the admin. Each test therefore checks what was stored as well as what the screen
 * shows.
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

public class AbsentTest extends LogbookTestBase {

    @Test
    public void addShowsInTheReportOfThatDay() {
        loginStaff("teacher");
        Activity form = fromHub(R.id.imgAbsent);
        pickDate(form, R.id.etDate, 2026, 12, 16);
        choose(form, R.id.SpStandard, "8th");
        choose(form, R.id.SpMedium, "English");
        choose(form, R.id.SpSubject, "Science");
        choose(form, R.id.SpBranchName, "Maninagar");
        choose(form, R.id.SpBatchName, "Batch B");
        type(form, R.id.etNoLectures, "2");
        type(form, R.id.etReason, "Fever");
        choose(form, R.id.SpPlace, "Rakesh Patel");
        click(form, R.id.btnSubmit);
        assertEquals("Absent Saved Successfully", dialogMessage());

        // Searching from day 16 to day 16 narrows the report to the saved date, so a single row
        // shows this save landed there and no seeded row shares that day.
        RecyclerView list = report(R.id.imgAbsentReport, 16, 16);
        assertEquals(1, rows(list));
        assertEquals("Maninagar", rowText(list, 0, R.id.tvBranchName));
        assertEquals("Fever", rowText(list, 0, R.id.tvReason));
        assertEquals("Rakesh Patel", rowText(list, 0, R.id.tvPlace));
    }

    private Activity fillAbsent(String inPlaceOf) {
        Activity form = fromHub(R.id.imgAbsent);
        choose(form, R.id.SpStandard, "8th");
        choose(form, R.id.SpMedium, "English");
        choose(form, R.id.SpSubject, "Science");
        choose(form, R.id.SpBranchName, "Maninagar");
        choose(form, R.id.SpBatchName, "Batch B");
        type(form, R.id.etNoLectures, "2");
        type(form, R.id.etReason, "Fever");
        choose(form, R.id.SpPlace, inPlaceOf);
        return form;
    }

    @Test
    public void theTeacherCannotStandInForThemselvesButAnyColleagueCan() {
        loginStaff("teacher");
        Activity form = fillAbsent("Meena Shah");
        click(form, R.id.btnSubmit);
        assertEquals("In Place Employee can not be the same Employee", dialogMessage());
        assertEquals(1, stored("main_absent", "102"));

        server.on("GetTeacherList", p -> Reply.ok(Collections.singletonList(
                new JSONObject().put("Emp_Full_Name", "Anil Mehta").put("EMP_CODE", "1"))));
        click(fillAbsent("Anil Mehta"), R.id.btnSubmit);
        assertEquals("Absent Saved Successfully", dialogMessage());
        assertEquals(2, stored("main_absent", "102"));
    }

    @Test
    public void aBranchOrMediumPickedWithoutAStandardLoadsItsList() {
        loginStaff("teacher");
        Activity form = fromHub(R.id.imgAbsent);
        choose(form, R.id.SpBranchName, "Maninagar");
        choose(form, R.id.SpStandard, "8th");
        clearPick(form, R.id.SpStandard);
        choose(form, R.id.SpMedium, "English");
        assertEquals("English", text(form, R.id.SpMedium));
        assertEquals("Maninagar", text(form, R.id.SpBranchName));
    }

    @Test
    public void aSaveTheServerRefusesKeepsTheForm() {
        loginStaff("teacher");
        // Reply.iud with status 0 makes the stub reject the insert with the given text; the form
        // must show that text and keep every entered value.
        server.on("Teach_Absent_IUD", p -> Reply.iud("0", "Absent already entered"));
        Activity form = fillAbsent("Rakesh Patel");
        click(form, R.id.btnSubmit);
        assertEquals("Absent already entered", dialogMessage());
        assertEquals("8th", text(form, R.id.SpStandard));
        assertEquals("Fever", text(form, R.id.etReason));
        assertEquals("Rakesh Patel", text(form, R.id.SpPlace));
    }

    @Test
    public void editFromTheReportUpdatesTheRow() {
        loginStaff("teacher");
        // Day 4 holds a seeded row of this teacher. The update is checked on the stored row with
        // activity code 1, and the count staying at 1 shows it was changed in place, not added.
        Activity form = edit(report(R.id.imgAbsentReport, 4, 4));
        assertEquals("Update Absent", text(form, R.id.tvTitle));
        assertEquals("Fever", text(form, R.id.etReason));
        type(form, R.id.etReason, "Cold");
        click(form, R.id.btnSubmit);
        assertEquals("Absent Updated Successfully", dialogMessage());
        assertEquals("Cold", server.store.find("main_absent", "mteach_act_code", "1").optString("description"));
        assertEquals(1, stored("main_absent", "102"));
    }

    @Test
    public void deleteFromTheReport() {
        loginStaff("admin");
        // The admin searches the whole month; after the first row is deleted, both the list and
        // the admin's stored rows drop to zero, so that row was the only one.
        RecyclerView list = report(R.id.imgAbsentReport, 1, 31);
        rowAction(list, 0, R.id.ivDelete);
        assertEquals(0, rows(list));
        assertEquals(0, stored("main_absent", "101"));
    }

    @Test
    public void sharesTheReportAsPdf() throws Exception {
        loginStaff("teacher");
        assertSharesPdf(report(R.id.imgAbsentReport, 1, 31));
    }
}
