/*
 * Exercises the monthly teaching report end to end: AddReport saves an entry, and ReportDetail
 * searches for it by date range, opens it for editing and shares the list as a PDF. The tests also
 * pin down the multi-choice done dialog, whose checked rows are read only when OK is pressed. They
 * also cover the edit form's branch check when the saved branch is not among those loaded. The
 * share test reads the generated PDF back from the app's external files directory with iText's
 * text extractor.
 */
package solnonix.com.friendsclasses.AssistantTeachersLogbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.junit.Test;

import java.io.File;
import java.util.HashMap;

import solnonix.com.friendsclasses.R;

/** The monthly report: AddReport writes it, ReportDetail lists, edits and shares it. */
public class MonthlyReportTest extends AssistantTestBase {

    @Test
    public void entryIsAddedListedForItsDatesAndEdited() {
        loginStaff("assistant");
        Activity hub = launch(AssistantTeachersLogbook.class);
        Activity add = tile(hub, R.id.imgReport);
        type(add, R.id.etDate, "15-Dec-2026");
        type(add, R.id.etFromTime, "9:30");
        type(add, R.id.etToTime, "14:5");
        choose(add, R.id.SpBranchName, "Maninagar");
        choose(add, R.id.SpLacture, "Regular");
        click(add, R.id.SpDone);
        ListView done = dialog().findViewById(R.id.lvEngin);
        // Positions 0 and 2 are checked, and the field joins their labels with a comma and a space
        // in list order, as the assertion below shows.
        done.performItemClick(null, 0, 0);
        done.performItemClick(null, 2, 2);
        click(dialog().findViewById(R.id.btnOk));
        assertEquals("Doubt Solving, Paper Checking", text(add, R.id.SpDone));
        click(add, R.id.btnSubmit);
        assertEquals("Record Saved Successfully", dialogMessage());
        ok();
        assertTrue(add.isFinishing());

        Activity report = tile(hub, R.id.imgDetailReport);
        type(report, R.id.etFromDate, "15-Dec-2026");
        type(report, R.id.etToDate, "15-Dec-2026");
        click(report, R.id.btnSearch);
        RecyclerView list = list(report);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("15-Dec-2026", rowText(list, 0, R.id.tvDate));
        assertEquals("Maninagar", rowText(list, 0, R.id.tvBranchName));
        // The session time joins the from and to times with a hyphen and keeps each minute
        // unpadded as typed, so 9:30 and 14:5 show as 9:30-14:5.
        assertEquals("9:30-14:5", rowText(list, 0, R.id.tvSessionTime));
        assertEquals("Doubt Solving, Paper Checking", rowText(list, 0, R.id.tvDone));
        assertEquals("Kiran Desai", rowText(list, 0, R.id.tvTeacher));

        // The update icon asks for confirmation first; the edit screen starts only after ok, and
        // next then returns it.
        clickRow(list, 0, R.id.ivUpdate);
        ok();
        Activity edit = next(report);
        assertEquals("Update Report Activity", text(edit, R.id.tvTitle));
        choose(edit, R.id.SpLacture, "Extra");
        click(edit, R.id.btnSubmit);
        assertEquals("Record Updated Successfully", dialogMessage());
        ok();
        // Search is pressed again to fetch the row anew; the done text must survive an edit that
        // did not touch it.
        click(report, R.id.btnSearch);
        list = list(report);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Extra", rowText(list, 0, R.id.tvLactureType));
        assertEquals("Doubt Solving, Paper Checking", rowText(list, 0, R.id.tvDone));

        // A date range after the only saved date finds nothing, so the no-data panel shows instead
        // of rows.
        type(report, R.id.etFromDate, "16-Dec-2026");
        type(report, R.id.etToDate, "31-Dec-2026");
        click(report, R.id.btnSearch);
        assertEquals(View.VISIBLE, report.findViewById(R.id.llNoData).getVisibility());
        assertEquals("Data Not Available", text(report, R.id.tvNoData));
    }

    @Test
    public void doneSendsTheRowsCheckedAtOk() {
        loginStaff("assistant");
        Activity add = launch(AddReport.class);
        type(add, R.id.etFromTime, "9:30");
        type(add, R.id.etToTime, "11:0");
        choose(add, R.id.SpBranchName, "Maninagar");
        choose(add, R.id.SpLacture, "Regular");
        click(add, R.id.SpDone);
        ListView done = dialog().findViewById(R.id.lvEngin);
        done.performItemClick(null, 0, 0);
        // Clicking the same row a second time unchecks it, so only position 2 remains checked when
        // OK is pressed.
        done.performItemClick(null, 0, 0);  // checked again: no longer picked
        done.performItemClick(null, 2, 2);
        click(dialog().findViewById(R.id.btnOk));
        assertEquals("Paper Checking", text(add, R.id.SpDone));
        // Reopening the dialog starts from no checks, so picking row 1 replaces the earlier text
        // rather than adding to it.
        click(add, R.id.SpDone);  // opened again: a new pick
        ((ListView) dialog().findViewById(R.id.lvEngin)).performItemClick(null, 1, 1);
        click(dialog().findViewById(R.id.btnOk));
        assertEquals("Test Supervision", text(add, R.id.SpDone));
        click(add, R.id.btnSubmit);
        assertEquals("Record Saved Successfully", dialogMessage());
        // The saved row, found by detail code 3 in the stub's store, carries lecture code 2, the
        // value the test expects for the final pick alone.
        assertEquals("2", server.store.find("assistant_reports", "mteach_det_code", "3").optString("lecture_code"));
    }

    @Test
    public void anEditedBranchNotAmongTheLoadedOnesIsAskedFor() {
        loginStaff("assistant");
        HashMap<String, String> row = new HashMap<>();
        row.put("mteach_det_code", "1");
        row.put("mteach_date", "01-Dec-2026");
        row.put("branch_name", "Old Branch");
        row.put("stime", "9:30");
        row.put("etime", "11:0");
        row.put("lecture_type", "Regular");
        row.put("lecturedetail", "Doubt Solving");
        row.put("lecture_code", "1");
        // The edit form is opened straight from an intent whose map names a branch that is not in
        // the loaded list, so submit must refuse it without sending a request.
        Activity edit = launch(new Intent(context(), AddReport.class).putExtra("map", row));
        int requests = server.handled.get();
        click(edit, R.id.btnSubmit);
        assertEquals("Please Select Branch Name", dialogMessage());
        assertEquals(requests, server.handled.get());
    }

    @Test
    public void sharedPdfShowsEachRowsDate() throws Exception {
        loginStaff("assistant");
        Activity report = launch(ReportDetail.class);
        click(report, R.id.imgShare);
        // The started activity wraps the share intent, so the share intent itself is read from
        // EXTRA_INTENT before its type and stream are checked.
        Intent share = shadowOf(report).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", share.getType());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // Only the URI's last segment is used to locate the file, which the test expects to find
        // under the app's external files directory.
        File pdf = new File(report.getExternalFilesDir(null), uri.getLastPathSegment());
        String text = PdfTextExtractor.getTextFromPage(new PdfReader(pdf.getPath()), 1);
        // Passing the extracted text as the failure message shows the whole page whenever a row's
        // date or the joined done text is missing.
        assertTrue(text, text.contains("01-Dec-2026") && text.contains("08-Dec-2026"));
        assertTrue(text, text.contains("Doubt Solving, Paper Checking"));
    }
}
