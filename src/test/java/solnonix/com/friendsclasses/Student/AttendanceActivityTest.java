/*
 * Checks the student attendance calendar for student 1 against attendance rows written into the
 * test server's table before each test. The @Before method adds one row per status in the current
 * month, including a lowercase code and an unknown one, and one leave in the previous month. Tests
 * read the day counts, the pie chart slices and the background drawable of day cells, click days,
 * and step between months with the previous and next buttons. The helpers cell and mark turn a
 * calendar day into its grid position and read the drawable shown there.
 */
package solnonix.com.friendsclasses.Student;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.view.PieChartView;
import solnonix.com.friendsclasses.R;
import solnonix.com.friendsclasses.TestSupport;
import solnonix.com.friendsclasses.Utils.Const;
import solnonix.com.friendsclasses.Utils.Pref;

/** The attendance calendar of student 1, this month and the one before. */
public class AttendanceActivityTest extends TestSupport {
    private final Calendar month = Calendar.getInstance();
    private final Calendar previous = Calendar.getInstance();

    @Before
    public void days() throws Exception {
        Pref.setStringValue(context(), Const.loginStudID, "1");
        previous.add(Calendar.MONTH, -1);
        // Clearing the table first leaves only the rows written below.
        server.store.table("attendance").clear();
        day(month, 1, "P");
        // Lowercase p counts as present and X matches no status, so the month has 2 present, 1
        // absent, 1 holiday and 1 leave.
        day(month, 2, "p");
        day(month, 3, "A");
        day(month, 4, "H");
        day(month, 5, "L");
        day(month, 6, "X");
        day(previous, 10, "L");
    }

    @Test
    public void calendarMarksEachStatusCountsThemAndMovesByMonth() {
        AttendanceActivity screen = launch(AttendanceActivity.class);
        assertEquals("2 Days", text(screen, R.id.tvPresent));
        assertEquals("1 Days", text(screen, R.id.tvAbsent));
        assertEquals("1 Days", text(screen, R.id.tvholiday));
        assertEquals("1 Days", text(screen, R.id.tvLeave));
        List<Float> slices = new ArrayList<>();
        for (SliceValue slice : ((PieChartView) screen.findViewById(R.id.PieChart)).getPieChartData().getValues()) {
            slices.add(slice.getValue());
        }
        // Slices come in the order present, absent, holiday, leave.
        assertEquals(Arrays.asList(2f, 1f, 1f, 1f), slices);
        GridView grid = screen.findViewById(R.id.grid);
        assertEquals(R.drawable.present_color, mark(grid, month, 2));
        assertEquals(R.drawable.absent, mark(grid, month, 3));
        assertEquals(R.drawable.holiday, mark(grid, month, 4));
        assertEquals(R.drawable.leave, mark(grid, month, 5));

        // performItemClick takes the day's grid position, so it needs cell() rather than the day
        // number.
        grid.performItemClick(null, cell(month, 3), 0);
        assertEquals("Absent", text(screen, R.id.tvMainDays));
        // A day with an unknown status shows a dash.
        grid.performItemClick(null, cell(month, 6), 0);
        assertEquals("-", text(screen, R.id.tvMainDays));

        click(screen, R.id.btnPrev);
        assertEquals(new SimpleDateFormat("MMM yyyy").format(previous.getTime()), text(screen, R.id.txtDate));
        assertEquals("0 Days", text(screen, R.id.tvPresent));
        assertEquals("1 Days", text(screen, R.id.tvLeave));
        assertEquals(R.drawable.leave, mark(grid, previous, 10));
    }

    @Test
    public void totalDaysAreTheShownMonthsWhicheverCellIsDrawnLast() {
        AttendanceActivity screen = launch(AttendanceActivity.class);
        GridView grid = screen.findViewById(R.id.grid);
        // Drawing day 1's cell by hand makes it the last one drawn; the total must still be the
        // shown month's day count.
        grid.getAdapter().getView(cell(month, 1), null, grid);
        assertEquals(month.getActualMaximum(Calendar.DAY_OF_MONTH) + " Days", text(screen, R.id.tvTotalDays));
        click(screen, R.id.btnPrev);
        grid.getAdapter().getView(cell(previous, 1), null, grid);
        assertEquals(previous.getActualMaximum(Calendar.DAY_OF_MONTH) + " Days", text(screen, R.id.tvTotalDays));
    }

    @Test
    public void aDayOrMonthWithoutRecordsShowsNoneOfTheLastOnes() {
        AttendanceActivity screen = launch(AttendanceActivity.class);
        GridView grid = screen.findViewById(R.id.grid);
        grid.performItemClick(null, cell(month, 3), 0);
        // A day with no record, clicked after an absent day, shows a dash and not the earlier
        // status.
        grid.performItemClick(null, cell(month, 20), 0);
        assertEquals("-", text(screen, R.id.tvMainDays));

        // The next month has no rows, so every count and slice is zero.
        click(screen, R.id.btnNext);
        for (int id : new int[] {R.id.tvPresent, R.id.tvAbsent, R.id.tvholiday, R.id.tvLeave}) {
            assertEquals("0 Days", text(screen, id));
        }
        for (SliceValue slice : ((PieChartView) screen.findViewById(R.id.PieChart)).getPieChartData().getValues()) {
            assertEquals(0f, slice.getValue(), 0f);
        }
    }

    private void day(Calendar in, int day, String status) throws Exception {
        // Cloning keeps the shared calendar fields at their own day; the English locale fixes the
        // month abbreviation whatever the default locale is.
        Calendar date = (Calendar) in.clone();
        date.set(Calendar.DAY_OF_MONTH, day);
        server.store.table("attendance").add(new JSONObject().put("stud_code", "1").put("status", status)
                .put("date", new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(date.getTime())));
    }

    /** The grid position of that day: the grid starts on the Sunday on or before the 1st. */
    private static int cell(Calendar in, int day) {
        Calendar first = (Calendar) in.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK counts Sunday as 1; if the 1st is a Wednesday (4), day 3 sits at 4 - 1 + 3 -
        // 1 = 5.
        return first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + day - 1;
    }

    /** The drawable behind that day's number as the grid shows it. */
    private static int mark(GridView grid, Calendar in, int day) {
        // Children are indexed from the first visible position, so that offset is subtracted; no
        // background gives 0, and otherwise the Robolectric shadow gives the resource id the
        // drawable was made from.
        View cell = grid.getChildAt(cell(in, day) - grid.getFirstVisiblePosition());
        return cell.getBackground() == null ? 0 : shadowOf(cell.getBackground()).getCreatedFromResId();
    }
}
