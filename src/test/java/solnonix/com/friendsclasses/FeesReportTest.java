/*
 * Drives the branch-wise fees collected form and the report it opens: date pickers, student and
 * branch filters, a receipt-number range that appears once a branch is chosen, and Clear. The
 * report loads further pages as its list is scrolled to the end, and the stub server's request
 * count shows that each page is asked for once. An empty later page leaves the rows already shown.
 * Tests that depend on layout fix a phone-sized screen, and the last test checks the messages
 * shown when look-ups and the report come back without a data array.
 */
package solnonix.com.friendsclasses;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;

public class FeesReportTest extends TestSupport {

    private void pickDate(Activity form, int field, int year, int month, int day) {
        click(form, field);
        DatePickerDialog picker = (DatePickerDialog) dialog();
        // DatePicker months count from zero, so month 7 is August and month 8 is September, as the
        // formatted fields confirm.
        picker.updateDate(year, month, day);
        click(picker.getButton(DatePickerDialog.BUTTON_POSITIVE));
    }

    private static String receipts(RecyclerView list) {
        StringBuilder numbers = new StringBuilder();
        for (int i = 0; i < rows(list); i++) {
            // Receipt numbers are joined by single spaces with no leading space, for example 1012
            // 1016, so one string compares the whole list.
            numbers.append(i == 0 ? "" : " ").append(rowText(list, i, R.id.tvReceiptNo));
        }
        return numbers.toString();
    }

    /** Swipes the list down a little at a time until its last row shows, as a finger's frames do. */
    private static void swipeToLastRow(RecyclerView list) {
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        // Scrolling in 10-pixel steps lets the list's scroll handling see each small move in turn
        // rather than one jump past the end.
        while (layout.findLastVisibleItemPosition() < list.getAdapter().getItemCount() - 1) {
            list.scrollBy(0, 10);
        }
    }

    @Test
    public void datesAndAStudentGiveThatStudentsReceipts() {
        loginStaff("admin");
        BranchWiseFeesCollectedReport form = launch(BranchWiseFeesCollectedReport.class);
        pickDate(form, R.id.etFromDate, 2026, 7, 1);
        pickDate(form, R.id.etToDate, 2026, 8, 30);
        assertEquals("01-Aug-2026", text(form, R.id.etFromDate));
        assertEquals("30-Sep-2026", text(form, R.id.etToDate));
        choose(form, R.id.SpStudent, "Isha Patel");
        click(form, R.id.btnSearch);

        Activity report = next(form);
        RecyclerView list = report.findViewById(R.id.rvList);
        assertEquals("1012 1016", receipts(list));
        assertEquals(View.VISIBLE, report.findViewById(R.id.llHeader).getVisibility());
        // The row for the second receipt: the net receivable is the total less the discount, 24000
        // minus 3000, which gives 21000.
        String[] row = {"2.", "Rakesh Patel", "20-Sep-2026", "Isha Patel", "Navrangpura", "Vastrapur", "Rakesh Patel",
                "10th", "₹ 24000", "₹ 3000", "₹ 21000", "₹ 3000", "₹ 6000", "Pending"};
        int[] ids = {R.id.tvSerialNo, R.id.tvTeacher, R.id.tvPaidDate, R.id.tvFullName, R.id.tvBranchName,
                R.id.tvCollectedBranch, R.id.tvCollectedBy, R.id.tvStandard, R.id.tvTotalFees, R.id.tvDiscountGt,
                R.id.tvReceivableNet, R.id.tvReceivedAmt, R.id.tvReceivableAmt, R.id.tvStatus};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(row[i], rowText(list, 1, ids[i]));
        }
    }

    @Test
    public void aBranchShowsTheReceiptRangeAndClearEmptiesTheForm() {
        BranchWiseFeesCollectedReport form = launch(BranchWiseFeesCollectedReport.class);
        // The receipt-range fields stay hidden until a branch is picked.
        assertEquals(View.GONE, form.findViewById(R.id.llEditText).getVisibility());
        choose(form, R.id.SpBranch, "Maninagar");
        assertEquals(View.VISIBLE, form.findViewById(R.id.llEditText).getVisibility());
        type(form, R.id.etFromRange, "1005");
        type(form, R.id.etToRange, "1010");
        click(form, R.id.btnSearch);
        // Range 1005 to 1010 lists 1006, 1007 and 1010, so the upper bound is inclusive and only
        // receipts of the chosen branch are returned.
        assertEquals("1006 1007 1010", receipts(next(form).findViewById(R.id.rvList)));

        // no receipt in that range and those dates: the report says so
        pickDate(form, R.id.etFromDate, 2026, 9, 1);
        click(form, R.id.btnSearch);
        Activity none = next(form);
        assertEquals(View.VISIBLE, none.findViewById(R.id.llNoData).getVisibility());
        assertEquals("Data Not Available", text(none, R.id.tvNoData));

        click(form, R.id.btnClear);
        for (int id : new int[]{R.id.etFromDate, R.id.etToDate, R.id.SpStudent, R.id.SpBranch, R.id.etFromRange,
                R.id.etToRange}) {
            assertEquals("", text(form, id));
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void scrollingToTheEndLoadsTheNextPageUntilAllRowsShow() {
        BranchWiseFeesCollectedReport form = launch(BranchWiseFeesCollectedReport.class);
        choose(form, R.id.SpBranch, "Navrangpura");
        click(form, R.id.btnSearch);
        // the list as the phone's screen lays it out, scrolled down as a person does until it ends
        RecyclerView list = next(form).findViewById(R.id.rvList);
        // Each pass scrolls by one screen height and settles, so any page request and its rows
        // finish before canScrollVertically is checked again.
        while (list.canScrollVertically(1)) {
            list.scrollBy(0, list.getHeight());
            settle();
        }
        // The first page holds 20 rows and the second holds the last one, and rows 10 and 20 carry
        // 1024 and 1034. Four requests are the form's two look-ups plus exactly two report pages.
        assertEquals(21, rows(list));
        assertEquals("1024", rowText(list, 10, R.id.tvReceiptNo));
        assertEquals("1034", rowText(list, 20, R.id.tvReceiptNo));
        assertEquals("the form's two look-ups and two pages", 4, server.handled.get());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theNextPageIsAskedOnceAndAnEmptyLaterPageKeepsTheRows() throws Exception {
        BranchWiseFeesCollectedReport form = launch(BranchWiseFeesCollectedReport.class);
        choose(form, R.id.SpBranch, "Navrangpura");
        click(form, R.id.btnSearch);
        // two swipes at the list's end before the next page arrives
        RecyclerView list = next(form).findViewById(R.id.rvList);
        swipeToLastRow(list);
        // The extra scroll at the end comes before the next page has arrived, and the unchanged
        // count of four shows that no second request was sent.
        list.scrollBy(0, 10);
        settle();
        assertEquals("the form's two look-ups and two pages", 4, server.handled.get());
        assertEquals(21, rows(list));
        assertEquals("1034", rowText(list, 20, R.id.tvReceiptNo));

        // a later page that comes back empty leaves the rows already shown
        click(form, R.id.btnSearch);
        Activity report = next(form);
        // The override is set after the new report's first page has loaded, so only the next page
        // answers with an empty Data array while TOT_RECORD still claims 21.
        server.on("BranchWiseFeesCollectedReport", p -> new JSONObject("{STATUS: '1', TOT_RECORD: 21, Data: []}"));
        list = report.findViewById(R.id.rvList);
        swipeToLastRow(list);
        settle();
        // The 20 rows of the first page stay, with the header visible and the no-data panel
        // hidden.
        assertEquals(20, rows(list));
        assertEquals(View.VISIBLE, report.findViewById(R.id.llHeader).getVisibility());
        assertEquals(View.GONE, report.findViewById(R.id.llNoData).getVisibility());
    }

    @Test
    public void answersWithoutADataArrayShowNoneAvailable() throws Exception {
        server.on("GetStudentList", p -> new JSONObject("{STATUS: '1'}"));
        server.on("GetBranchist", p -> new JSONObject("{STATUS: '1'}"));
        // With TOT_RECORD 0 and no Data array, the report must show its no-data text.
        server.on("BranchWiseFeesCollectedReport", p -> new JSONObject("{STATUS: '1', TOT_RECORD: 0}"));
        BranchWiseFeesCollectedReport form = launch(BranchWiseFeesCollectedReport.class);
        // The student and branch fields show their not-available messages when tapped, because
        // their look-ups returned no list.
        click(form, R.id.SpStudent);
        assertEquals("Student Name Not Available", dialogMessage());
        click(form, R.id.SpBranch);
        assertEquals("Branch Name Not Available", dialogMessage());
        click(form, R.id.btnSearch);
        assertEquals("Data Not Available", text(next(form), R.id.tvNoData));
    }
}
