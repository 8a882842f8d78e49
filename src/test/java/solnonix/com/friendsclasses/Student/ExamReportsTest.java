/*
 * Drives the student exam screens for the student logged in as code 1: unit-test line charts,
 * group-wise and month-wise bar charts with their toppers, and the overall summary. Each test
 * launches or opens screens through TestSupport and reads text from views and list rows. Some
 * tests first replace a server reply with server.on, or add mark rows to server.store, so that a
 * given branch runs. Charts are checked by drawing them onto a recording canvas in drawn, and
 * topper lists by comparing whole rows in order in assertToppers.
 */
package solnonix.com.friendsclasses.Student;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import solnonix.com.friendsclasses.R;
import solnonix.com.friendsclasses.TestSupport;
import solnonix.com.friendsclasses.Utils.Const;
import solnonix.com.friendsclasses.Utils.Pref;

/** The exam reports of student 1 (Aarav Mehta, 10th English), from the exam menu on. */
public class ExamReportsTest extends TestSupport {

    /**
     * Runs before each test so every screen finds the logged-in student id in preferences,
     * including the tests that replace replies or add marks.
     */
    @Before
    public void loginStudent() {
        Pref.setStringValue(context(), Const.loginStudID, "1");
    }

    @Test
    public void unitTestsListBySubjectAndASubjectsMarksDrawAsALine() {
        // Goes from the exam menu to the group card, then to the unit-test card; each open returns
        // the screen its click starts.
        Activity types = open(launch(StudentExamActivity.class), R.id.CardGroup);
        Activity units = open(types, R.id.CardUnitTest);
        RecyclerView list = units.findViewById(R.id.rvList);
        assertEquals(3, rows(list));
        assertEquals("Science", rowText(list, 1, R.id.tvSubName));
        // Row 1 is the second subject, and its count line gives that subject's number of units.
        assertEquals("Total Unit: 3", rowText(list, 1, R.id.tvExamName));

        // Opening the Science row charts its unit marks, with dates and mark values drawn as
        // texts.
        Activity detail = openRow(units, 1, R.id.CardUnit);
        assertEquals("Science Exam", text(detail, R.id.tvTitle));
        List<String> drawn = drawn(detail.findViewById(R.id.LineChart));
        // Three points means one per unit, which matches the Total Unit: 3 shown on the row.
        assertEquals(3, Collections.frequency(drawn, "point"));
        assertEquals(true, drawn.containsAll(Arrays.asList("08-Jul-2026", "21", "05-Aug-2026", "19", "20")));
    }

    @Test
    public void groupWiseListsExamsAndAnExamShowsSubjectsBarsAndToppers() {
        Activity types = open(launch(StudentExamActivity.class), R.id.CardGroup);
        Activity exams = open(types, R.id.CardModelTest);
        RecyclerView list = exams.findViewById(R.id.rvList);
        assertEquals(3, rows(list));
        assertEquals("Monthly Test", rowText(list, 1, R.id.tvMonthName));

        // Row 0 is the first exam; its report shows the student's percent, the highest percent,
        // the grade and the rank.
        Activity detail = openRow(exams, 0, R.id.CardMonth);
        assertEquals("Model Test 1 Exam Report", text(detail, R.id.tvTitle));
        // These agree with the toppers below: with three subjects of 100 marks each, 234 of 300 is
        // 78% and the top 240 of 300 is 80%.
        assertEquals("78%", text(detail, R.id.tvResult));
        assertEquals("80%", text(detail, R.id.tvHighest));
        assertEquals("B+", text(detail, R.id.tvGrade));
        assertEquals("3", text(detail, R.id.tvRank));
        RecyclerView subjects = detail.findViewById(R.id.rvList);
        assertEquals(3, rows(subjects));
        assertEquals("Mathematics (MAT)", rowText(subjects, 0, R.id.tvMainSubName));
        // Marks read obtained over total, and the percentage is that ratio to two decimals, so 84
        // of 100 gives 84.00%.
        assertEquals("84 / 100", rowText(subjects, 0, R.id.tvMarks));
        assertEquals("84.00%", rowText(subjects, 0, R.id.tvPercentage));
        assertEquals("91", rowText(subjects, 0, R.id.tvHighestMarks));
        List<String> drawn = drawn(detail.findViewById(R.id.BarChart));
        // There is one bar per subject row, each labelled by its short code rather than its full
        // name.
        assertEquals(3, Collections.frequency(drawn, "bar"));
        assertEquals(true, drawn.containsAll(Arrays.asList("MAT", "SCI", "ENG")));

        // Each row reads rank, name, total marks and percentage; 240, 237 and 234 of 300 give 80%,
        // 79% and 78%, so whole percents drop their decimals.
        assertToppers(open(detail, R.id.imgToppers), "1 Dev Shah 240 80%", "2 Isha Patel 237 79%",
                "3 Aarav Mehta 234 78%");
    }

    @Test
    public void unitTestsShowEachSubjectOnceAndOnlyNumericMarksWithTheirDates() throws Exception {
        // The reply depends on SubCode. An empty code asks for the subject list, which here
        // repeats Mathematics; any other code asks for that subject's marks, one with no date and
        // one marked AB.
        server.on("GetStudentResultDetailForUnitTest", p -> new JSONObject(p.get("SubCode").isEmpty()
                ? "{STATUS:'1',Data:[{sub_name:'Mathematics',sub_code:'13',totalunit:'2'},"
                + "{sub_name:'Mathematics',sub_code:'13',totalunit:'2'},{sub_name:'Science',sub_code:'14',totalunit:'3'}]}"
                : "{STATUS:'1',Data:[{exam_date:'',obtmarks:'20'},{exam_date:'05-Aug-2026',obtmarks:'AB'},"
                + "{exam_date:'12-Aug-2026',obtmarks:'18'}]}"));
        Activity units = launch(UnitTestActivity.class);
        RecyclerView list = units.findViewById(R.id.rvList);
        // The duplicated Mathematics row is shown once, so three reply rows become two list rows.
        assertEquals(2, rows(list));
        assertEquals("Science", rowText(list, 1, R.id.tvSubName));
        assertEquals("Total Unit: 3", rowText(list, 1, R.id.tvExamName));
        // The started intent is read so its unitcode extra can be checked, and is then launched to
        // draw the chart.
        click(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.CardUnit));
        Intent science = shadowOf(units).getNextStartedActivity();
        assertEquals("14", science.getStringExtra("unitcode"));

        List<String> drawn = drawn(launch(science).findViewById(R.id.LineChart));
        // There are two points: the AB mark is dropped along with its date, while the mark with an
        // empty date is still drawn.
        assertEquals(2, Collections.frequency(drawn, "point"));
        assertEquals(true, drawn.contains("12-Aug-2026") && !drawn.contains("05-Aug-2026"));
    }

    @Test
    public void aSubjectWithoutPercentageOrShortCodeKeepsTheOthersBarsAndLabels() throws Exception {
        // Drawing has an empty subper and Science an empty subshortcode, to check that each gap
        // affects only its own subject.
        server.on("GetStudentResultDetail", p -> new JSONObject("{STATUS:'1',Data:["
                + "{exam:'Model Test 1',sub_name:'Mathematics',subshortcode:'MAT',subper:'84'},"
                + "{exam:'Model Test 1',sub_name:'Drawing',subshortcode:'DRW',subper:''},"
                + "{exam:'Model Test 1',sub_name:'Science',subshortcode:'',subper:'78'}]}"));
        Activity detail = launch(new Intent(context(), GroupWiseReportDetail.class).putExtra("exams", "Model Test 1"));
        RecyclerView subjects = detail.findViewById(R.id.rvList);
        assertEquals(3, rows(subjects));
        // An empty percentage shows "-" in the list row, while Science's 78 is formatted as
        // 78.00%.
        assertEquals("-", rowText(subjects, 1, R.id.tvPercentage));
        assertEquals("78.00%", rowText(subjects, 2, R.id.tvPercentage));
        List<String> drawn = drawn(detail.findViewById(R.id.BarChart));
        // Drawing gets no bar and no DRW label, so two bars remain; Science keeps its bar,
        // labelled "-" for its missing short code.
        assertEquals(2, Collections.frequency(drawn, "bar"));
        assertEquals(true, drawn.containsAll(Arrays.asList("MAT", "-")) && !drawn.contains("DRW"));
    }

    @Test
    public void monthWiseListsMonthsAndAMonthShowsSubjectsBarsAndToppers() {
        Activity months = open(launch(StudentExamActivity.class), R.id.CardMonth);
        RecyclerView list = months.findViewById(R.id.rvList);
        // Only the two months that have marks are listed, July before August.
        assertEquals(2, rows(list));
        assertEquals("Jul-2026", rowText(list, 0, R.id.tvMonthName));
        assertEquals("Aug-2026", rowText(list, 1, R.id.tvMonthName));

        Activity detail = openRow(months, 1, R.id.CardMonth);
        assertEquals("Aug-2026", text(detail, R.id.tvMonthName));
        // Rank 1 matches the first topper row checked below.
        assertEquals("1", text(detail, R.id.tvRank));
        RecyclerView subjects = detail.findViewById(R.id.rvList);
        assertEquals(3, rows(subjects));
        // Row 2's subject name ends in "Exam" and its marks read 75 out of 100.
        assertEquals("English Exam", rowText(subjects, 2, R.id.tvMainSubName));
        assertEquals("75 / 100", rowText(subjects, 2, R.id.tvMarks));
        assertEquals(3, Collections.frequency(drawn(detail.findViewById(R.id.BarChart)), "bar"));

        // 244, 241 and 234 of 300 give 81.33%, 80.33% and 78%, so two decimals are kept only when
        // the percent is not whole.
        assertToppers(open(detail, R.id.imgToppers), "1 Aarav Mehta 244 81.33%", "2 Isha Patel 241 80.33%",
                "3 Dev Shah 234 78%");
    }

    @Test
    public void overallReportTotalsEveryPaperOfTheClass() {
        Activity report = open(launch(StudentExamActivity.class), R.id.CardOverAll);
        // With 18 papers set and 17 attended, absent is 1; 745 obtained of 925 is 80.5405...%,
        // shown as 80.54%.
        assertEquals("18", text(report, R.id.tvTotalExam));
        assertEquals("17", text(report, R.id.tvGivenExam));
        assertEquals("1", text(report, R.id.tvAbsentExam));
        assertEquals("925", text(report, R.id.tvTotalMarks));
        assertEquals("745", text(report, R.id.tvObtainMarks));
        assertEquals("80.54%", text(report, R.id.tvPercentage));
    }

    @Test
    public void overallReportWithoutATotalShowsTheRest() {
        // The summary row has no total field.
        server.on("GetStudentResultSummary", p -> new JSONObject(
                "{STATUS:'1',Data:[{attendexam:'17',total:'925',obtmarks:'745',per:'80.54'}]}"));
        Activity report = launch(OverAllReport.class);
        // A missing total shows "-" both for the total and for absent, which depends on it, while
        // the fields that are present still show.
        assertEquals("-", text(report, R.id.tvTotalExam));
        assertEquals("17", text(report, R.id.tvGivenExam));
        assertEquals("-", text(report, R.id.tvAbsentExam));
        assertEquals("80.54%", text(report, R.id.tvPercentage));
    }

    @Test
    public void toppersRankByMarksWithTiesSharingARank() {
        // Three students sit one 200-mark paper: two tie at 150 and one has 140.
        mark("1", 150);
        mark("3", 150);
        mark("4", 140);
        // The tied students share rank 1 and the next takes rank 3, skipping 2; 150 of 200 is 75%
        // and 140 is 70%.
        assertToppers(launch(new Intent(context(), ToppersDetailGroup.class).putExtra("exams", "Model Test 3")),
                "1 Aarav Mehta 150 75%", "1 Dev Shah 150 75%", "3 Isha Patel 140 70%");
    }

    /**
     * Adds one Mathematics marks row straight into the server's marks table, with every field a
     * string, so a toppers query for Model Test 3 finds it.
     */
    private void mark(String student, int marks) {
        JSONObject row = new JSONObject();
        try {
            row.put("stud_code", student).put("exam", "Model Test 3").put("exam_type", "Model Test")
                    .put("month", "Oct-2026").put("exam_date", "05-Oct-2026").put("sub_code", "13")
                    .put("sub_name", "Mathematics").put("obtmarks", String.valueOf(marks)).put("totalmarks", "200");
        } catch (org.json.JSONException e) {
            // JSONObject.put declares a checked exception; rethrowing it as an AssertionError
            // makes the test fail instead of hiding it.
            throw new AssertionError(e);
        }
        // Writing to the store sends no request; the row is simply there for the next reply the
        // server builds.
        server.store.table("marks").add(row);
    }

    /**
     * Joins each row's rank, name, marks and percentage with spaces and compares the full ordered
     * list, so an extra, missing or reordered row fails.
     */
    private void assertToppers(Activity toppers, String... expected) {
        RecyclerView list = toppers.findViewById(R.id.rvList);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rows(list); i++) {
            shown.add(rowText(list, i, R.id.tvRank) + " " + rowText(list, i, R.id.tvStudName) + " "
                    + rowText(list, i, R.id.tvMarks) + " " + rowText(list, i, R.id.tvPercentage));
        }
        assertEquals(Arrays.asList(expected), shown);
    }

    /**
     * Clicks the view with that id on from and returns the screen the click started.
     */
    private Activity open(Activity from, int id) {
        click(from, id);
        return next(from);
    }

    /**
     * Clicks the view with that id inside the list row at position and returns the screen it
     * started.
     */
    private Activity openRow(Activity from, int position, int id) {
        RecyclerView list = from.findViewById(R.id.rvList);
        // The count is discarded; it is read before the holder lookup, because
        // findViewHolderForAdapterPosition gives null for a row the list has not laid out.
        rows(list);
        click(list.findViewHolderForAdapterPosition(position).itemView.findViewById(id));
        return next(from);
    }

    /** What the chart draws: "bar" for each bar, "point" for each point of a line, and its texts. */
    private static List<String> drawn(View chart) {
        // Gives the chart a fixed 720 by 480 pixel size and bounds, since an unmeasured view has
        // zero width and height to draw into.
        chart.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 720, 480);
        List<String> drawn = new ArrayList<>();
        // This canvas records calls instead of painting them. Other calls, such as lines, paths or
        // other drawText overloads, go to Canvas and are not recorded.
        chart.draw(new Canvas() {
            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                drawn.add("bar");
            }

            @Override
            public void drawCircle(float x, float y, float radius, Paint paint) {
                drawn.add("point");
            }

            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
            }
        });
        return drawn;
    }
}
