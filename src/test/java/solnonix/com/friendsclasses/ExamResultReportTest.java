/*
 * Checks the student exam result report. Searching without a student is refused. A search lists
 * one row per exam with each subject's marks, a dash for any subject the exam lacked, and the
 * total, percentage, grade and result. Clear empties only the student choice, and a response with
 * status 1 but no data array shows the no-data panel.
 */
package solnonix.com.friendsclasses;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;

public class ExamResultReportTest extends TestSupport {

    @Test
    public void aStudentsResultsShowOneRowPerExamWithEachSubject() {
        loginStaff("admin");
        StudentExamResultReport screen = launch(StudentExamResultReport.class);
        click(screen, R.id.btnSearch);
        assertEquals("Please Select Student Name", dialogMessage());

        choose(screen, R.id.SpStudent, "Aarav Mehta");
        click(screen, R.id.btnSearch);
        RecyclerView list = screen.findViewById(R.id.rvList);
        assertEquals(6, rows(list));
        String[] tests = {"Unit Test 1", "Model Test 1", "Monthly Test", "Unit Test 2", "Model Test 2", "Unit Test 3"};
        for (int i = 0; i < tests.length; i++) {
            assertEquals(tests[i], rowText(list, i, R.id.tvTestName));
        }
        int[] ids = {R.id.tvSerialNo, R.id.tvTeacher, R.id.tvStandard, R.id.tvBranchName, R.id.tvMathemetics,
                R.id.tvScience, R.id.tvEnglish, R.id.tvPhysics, R.id.tvTotal, R.id.tvPercentage, R.id.tvGrade,
                R.id.tvResult};
        // The percentage is the total to two decimals: 59 of 75 is 78.666..., shown as 78.67%, and
        // 79 of 100 shows as 79.00%.
        String[] unitTest1 = {"1.", "Rakesh Patel", "10th", "Navrangpura", "18", "21", "20", "-", "59/75", "78.67%", "A",
                "Pass"};
        String[] monthly = {"3.", "Rakesh Patel", "10th", "Navrangpura", "41", "38", "-", "-", "79/100", "79.00%", "A",
                "Pass"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(unitTest1[i], rowText(list, 0, ids[i]));
            assertEquals(monthly[i], rowText(list, 2, ids[i]));
        }

        // Clear empties the choice only; the results stay
        click(screen, R.id.btnClear);
        assertEquals("", text(screen, R.id.SpStudent));
        assertEquals(6, rows(list));

        // A second student's search replaces the rows rather than adding to them, leaving two rows
        // with that student's standard and branch.
        choose(screen, R.id.SpStudent, "Diya Shah");
        click(screen, R.id.btnSearch);
        assertEquals(2, rows(list));
        assertEquals("8th", rowText(list, 0, R.id.tvStandard));
        assertEquals("Maninagar", rowText(list, 0, R.id.tvBranchName));
    }

    @Test
    public void resultsAnsweredWithoutADataArrayShowNoneAvailable() throws Exception {
        loginStaff("admin");
        // This override answers the result endpoint with STATUS 1 and no Data key, so the screen
        // must treat the missing array as empty.
        server.on("GetStudentExamResult", p -> new JSONObject("{STATUS: '1'}"));
        StudentExamResultReport screen = launch(StudentExamResultReport.class);
        choose(screen, R.id.SpStudent, "Aarav Mehta");
        click(screen, R.id.btnSearch);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llNoData).getVisibility());
        assertEquals("Data Not Available", text(screen, R.id.tvNoData));
    }
}
