/*
 * Exercises the teaching syllabus form, where one lesson is saved as one row per chosen batch, and
 * its report. Tests cover adding with several batches, a batch whose request is lost and resent
 * through Retry, an edit opened while the lists cannot load, editing a row in place and the role
 * check on delete. Stored rows are counted in the stub's main_syllabus table for employee 102,
 * which starts with two.
 */
package solnonix.com.friendsclasses.MainTeachersLogbook;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;

import java.util.concurrent.atomic.AtomicBoolean;

import solnonix.com.friendsclasses.R;
import solnonix.com.friendsclasses.Utils.Const;

public class TeachingSyllabusTest extends LogbookTestBase {

    /**
     * Fills the fields common to both saves in the add test, for the 15th; each caller chooses the
     * batches, time, session and academic year.
     */
    private void fillLesson(Activity form) {
        pickDate(form, R.id.etDate, 2026, 12, 15);
        choose(form, R.id.SpStandard, "8th");
        choose(form, R.id.SpMedium, "English");
        choose(form, R.id.SpSubject, "Mathematics");
        choose(form, R.id.SpChapter, "2");
        choose(form, R.id.SpBranchName, "Navrangpura");
    }

    @Test
    public void addWithOneAndTwoBatchesShowsInTheReportOfThatDay() {
        loginStaff("teacher");
        Activity form = fromHub(R.id.imgTeach);
        fillLesson(form);
        choose(form, R.id.tvBatch1, "Batch A");
        choose(form, R.id.tvTime1, "60");
        choose(form, R.id.SpSession, "Morning");
        choose(form, R.id.SpAcademic, "2026-27");
        click(form, R.id.btnSubmit);
        assertEquals("Teaching Syllabus Saved Successfully", dialogMessage());
        // The two seeded rows plus the one batch give 3.
        assertEquals(3, stored("main_syllabus", "102"));

        fillLesson(form); // the form is cleared after a save
        choose(form, R.id.tvBatch2, "Batch B");
        choose(form, R.id.tvBatch3, "Batch C");
        // The second save picks batches 2 and 3 only, and the count rises by two to 5, one row per
        // chosen batch.
        click(form, R.id.btnSubmit);
        assertEquals(5, stored("main_syllabus", "102"));

        // The day's three rows are the three new ones. Position 0 is the Batch A row of the first
        // save, showing subject and chapter name together and the academic year chosen.
        RecyclerView list = report(R.id.imgTeachReport, 15, 15);
        assertEquals(3, rows(list));
        assertEquals("Mathematics: Core Concepts", rowText(list, 0, R.id.tvChapterName));
        assertEquals("2026-27", rowText(list, 0, R.id.tvAcademic));
        assertEquals("Batch A", rowText(list, 0, R.id.tvBatchName));
    }

    @Test
    public void aBatchRowWhoseSaveFailedIsSentAgainOnRetry() throws Exception {
        loginStaff("teacher");
        // Requests to this endpoint whose BatchName is Batch B lose their connection while the
        // flag is true, so at first only Batch A is stored (2 to 3).
        AtomicBoolean down = dropWhile("Teach_Syllabus_IUD", p -> "Batch B".equals(p.get("BatchName")));
        Activity form = fromHub(R.id.imgTeach);
        fillLesson(form);
        choose(form, R.id.tvBatch1, "Batch A");
        choose(form, R.id.tvBatch2, "Batch B");
        click(form, R.id.btnSubmit);
        assertEquals(3, stored("main_syllabus", "102"));

        // Clearing the flag and tapping Retry resends the lost Batch B row. It becomes row code 5
        // and keeps the lesson date picked on the form, so the retry sends the original data, not
        // the cleared form.
        down.set(false);
        retryAll();
        assertEquals(4, stored("main_syllabus", "102"));
        JSONObject row = server.store.find("main_syllabus", "teach_sly_code", "5");
        assertEquals("Batch B", row.optString("batch_name"));
        assertEquals("15-Dec-2026", row.optString("mteach_sydate"));
    }

    @Test
    public void editOpenedOfflineUpdatesOnceItsListsLoad() {
        loginStaff("teacher");
        RecyclerView list = report(R.id.imgTeachReport, 1, 1);
        // BaseUrl is a shared static; the saved value is put back before Retry so the retried list
        // requests reach the stub again.
        String online = Const.BaseUrl;
        Const.BaseUrl = "http://127.0.0.1:1/api/"; // no network: the lists do not load
        Activity form = edit(list);
        click(form, R.id.btnSubmit);
        // With no lists loaded, the edit form cannot show its standard, so Submit stops at the
        // first required field.
        assertEquals("Please Select Standard", dialogMessage());

        Const.BaseUrl = online;
        retryAll();
        // Once the lists load, the update goes through and the row keeps its stored Batch A.
        click(form, R.id.btnSubmit);
        assertEquals("Teaching Syllabus Updated Successfully", dialogMessage());
        assertEquals("Batch A", server.store.find("main_syllabus", "teach_sly_code", "1").optString("batch_name"));
    }

    @Test
    public void editFromTheReportUpdatesTheRow() {
        loginStaff("teacher");
        RecyclerView list = report(R.id.imgTeachReport, 1, 1);
        Activity form = edit(list);
        assertEquals("Update Teaching Syllabus", text(form, R.id.tvTitle));
        assertEquals("8th", text(form, R.id.SpStandard));
        assertEquals("Batch A", text(form, R.id.tvBatch1));
        // In edit mode only the first batch field is shown, since a stored row holds one batch.
        assertEquals(View.GONE, form.findViewById(R.id.tvBatch2).getVisibility());

        choose(form, R.id.tvBatch1, "Batch C");
        type(form, R.id.etNoLectures, "2");
        click(form, R.id.btnSubmit);
        assertEquals("Teaching Syllabus Updated Successfully", dialogMessage());
        JSONObject row = server.store.find("main_syllabus", "teach_sly_code", "1");
        assertEquals("Batch C", row.optString("batch_name"));
        assertEquals("2", row.optString("no_of_lecture"));
        // Changing the batch and lecture count must leave the chapter code as stored; a count of 2
        // shows the row was updated, not added.
        assertEquals("the chapter stays", "1", row.optString("sub_std_det_code"));
        assertEquals(2, stored("main_syllabus", "102"));
    }

    @Test
    public void onlyRoleOneDeletes() {
        loginStaff("teacher");
        RecyclerView list = report(R.id.imgTeachReport, 1, 31);
        // The teacher's rows show no delete icon; only the admin login can delete, and its single
        // row of the month goes from both the list and the store.
        assertEquals(View.GONE, rowView(list, 0, R.id.ivDelete).getVisibility());

        loginStaff("admin");
        list = report(R.id.imgTeachReport, 1, 31);
        assertEquals(1, rows(list));
        rowAction(list, 0, R.id.ivDelete);
        assertEquals(0, rows(list));
        assertEquals(0, stored("main_syllabus", "101"));
    }

    @Test
    public void sharesTheReportAsPdf() throws Exception {
        loginStaff("teacher");
        assertSharesPdf(report(R.id.imgTeachReport, 1, 31));
    }
}
