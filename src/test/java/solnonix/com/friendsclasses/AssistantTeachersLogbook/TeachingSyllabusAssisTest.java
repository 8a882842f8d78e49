/*
 * Tests the assistant's teaching-syllabus form and report. Entries saved through the hub tile
 * appear as the report's second row, and editing one keeps the fields the edit did not change: the
 * on-behalf teacher, chapter name, remarks and academic year. The chapter is picked through a
 * searchable dialog that is filtered before the pick. One test sets the academic-year preference
 * so that row shows; another checks that a pick made before any standard is kept, and that a
 * cleared standard still blocks submit.
 */
package solnonix.com.friendsclasses.AssistantTeachersLogbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import solnonix.com.friendsclasses.R;
import solnonix.com.friendsclasses.Utils.Const;
import solnonix.com.friendsclasses.Utils.Pref;

/** The assistant's teaching syllabus: AddTeachingSyllabusAssis writes it, TeachingSyllabusAssisReport lists it. */
public class TeachingSyllabusAssisTest extends AssistantTestBase {

    @Test
    public void entryOnBehalfOfAMainTeacherIsAddedListedAndEdited() {
        loginStaff("assistant");
        Activity hub = launch(AssistantTeachersLogbook.class);
        Activity add = tile(hub, R.id.imgTeach);
        type(add, R.id.etDate, "14-Dec-2026");
        choose(add, R.id.SpStandard, "10th");
        choose(add, R.id.SpMedium, "English");
        choose(add, R.id.SpSubject, "Mathematics");
        click(add, R.id.SpChapter);
        // a search first: the picked row is the third chapter, shown first in the filtered list
        ((EditText) dialog().findViewById(R.id.alertSearchEditText)).setText("3");
        ListView chapters = dialog().findViewById(R.id.alertSearchListView);
        // Filtering can finish after setText returns, so waitFor polls until the list is down to
        // one row before that row is picked.
        waitFor("the search", () -> chapters.getAdapter().getCount() == 1);
        pick("3");
        // Picking the chapter fills the chapter-name text from the chosen row.
        assertEquals("Mathematics: Practice and Revision", text(add, R.id.tvChapName));
        choose(add, R.id.SpBranchName, "Maninagar");
        choose(add, R.id.SpBatchName, "Batch B");
        choose(add, R.id.SpSession, "Evening");
        choose(add, R.id.SpOnBehalf, "Meena Shah");
        type(add, R.id.etNoLectures, "2");
        click(add, R.id.btnSubmit);
        assertEquals("Record Saved Successfully", dialogMessage());
        ok();
        assertTrue(add.isFinishing());

        Activity report = tile(hub, R.id.imgTeachReport);
        RecyclerView list = list(report);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("14-Dec-2026", rowText(list, 1, R.id.tvDate));
        assertEquals("Mathematics", rowText(list, 1, R.id.tvSubject));
        assertEquals("3", rowText(list, 1, R.id.tvChapter));
        assertEquals("Mathematics: Practice and Revision", rowText(list, 1, R.id.tvChapterName));
        assertEquals("Maninagar", rowText(list, 1, R.id.tvBranchName));
        assertEquals("Batch B", rowText(list, 1, R.id.tvBatchName));
        assertEquals("Evening", rowText(list, 1, R.id.tvSession));
        assertEquals("2", rowText(list, 1, R.id.tvLectures));

        // With that preference gone, the chapter name after the reload shows that the edit relied
        // on the row's own chapter.
        Pref.removeValue(context(), Const.SubStdDetCode);  // no chapter picked in this session
        clickRow(list, 1, R.id.ivUpdate);
        ok();
        Activity edit = next(report);
        assertEquals("Update Teaching Syllabus", text(edit, R.id.tvTitle));
        // The on-behalf spinner shows the teacher from the saved row, so the edit form restores
        // that choice from the row it was opened with.
        assertEquals("Meena Shah", text(edit, R.id.SpOnBehalf));
        type(edit, R.id.etNoLectures, "3");
        click(edit, R.id.btnSubmit);
        assertEquals("Record Updated Successfully", dialogMessage());
        ok();
        click(report, R.id.btnSearch);
        list = list(report);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("3", rowText(list, 1, R.id.tvLectures));
        assertEquals("Mathematics: Practice and Revision", rowText(list, 1, R.id.tvChapterName));
    }

    @Test
    public void entryWithoutAnOnBehalfTeacherKeepsItsRemarksAndYearThroughAnEdit() {
        loginStaff("assistant");
        Pref.setStringValue(context(), Const.loginAcademicYear, "True");  // the academic year row shows
        Activity hub = launch(AssistantTeachersLogbook.class);
        Activity add = tile(hub, R.id.imgTeach);
        type(add, R.id.etDate, "14-Dec-2026");
        choose(add, R.id.SpStandard, "10th");
        choose(add, R.id.SpMedium, "English");
        choose(add, R.id.SpSubject, "Mathematics");
        choose(add, R.id.SpChapter, "2");
        choose(add, R.id.SpBranchName, "Maninagar");
        type(add, R.id.etNoLectures, "1");
        choose(add, R.id.SpAcademic, "2026-27");
        type(add, R.id.etRemarks, "Revision done");
        click(add, R.id.btnSubmit);
        assertEquals("Record Saved Successfully", dialogMessage());
        ok();

        Activity report = tile(hub, R.id.imgTeachReport);
        RecyclerView list = list(report);
        // Remarks and year are read from the new row at position 1 before and after the edit, so
        // an update that changes only the remarks must still keep the saved year.
        assertEquals("Revision done", rowText(list, 1, R.id.tvRemarks));
        assertEquals("2026-27", rowText(list, 1, R.id.tvAcademic));
        clickRow(list, 1, R.id.ivUpdate);
        ok();
        Activity edit = next(report);
        assertEquals("Revision done", text(edit, R.id.etRemarks));
        type(edit, R.id.etRemarks, "Revision and a test");
        click(edit, R.id.btnSubmit);
        assertEquals("Record Updated Successfully", dialogMessage());
        ok();
        click(report, R.id.btnSearch);
        list = list(report);
        assertEquals("Revision and a test", rowText(list, 1, R.id.tvRemarks));
        assertEquals("2026-27", rowText(list, 1, R.id.tvAcademic));
    }

    @Test
    public void picksMadeWhileTheStandardIsEmptyAreKept() {
        loginStaff("assistant");
        Activity add = launch(AddTeachingSyllabusAssis.class);
        click(add, R.id.SpBranchName);  // before any standard
        pick("Maninagar");
        assertEquals("Maninagar", text(add, R.id.SpBranchName));
        choose(add, R.id.SpStandard, "10th");
        // The clear button empties the standard field; the medium pick that follows and the
        // standard message at submit show the field is empty while its loaded lists remain.
        click(add, R.id.SpStandard);
        click(dialog().findViewById(R.id.clear_button));
        click(add, R.id.SpMedium);  // the medium list of 10th is still loaded
        pick("English");
        assertEquals("English", text(add, R.id.SpMedium));
        click(add, R.id.btnSubmit);
        assertEquals("Please Select Standard", dialogMessage());
    }
}
