package solnonix.com.friendsclasses.MainTeachersLogbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Predicate;

import apistub.StubServer;

import solnonix.com.friendsclasses.R;
import solnonix.com.friendsclasses.TestSupport;

/** The steps a teacher takes in the logbook: open a tile of the hub, fill pickers, work the report rows. */
abstract class LogbookTestBase extends TestSupport {

    /** Opens the hub (as the drawer does) and taps one of its tiles; returns the screen it opened. */
    Activity fromHub(int tile) {
        MainTeachersLogbook hub = launch(MainTeachersLogbook.class);
        click(hub, tile);
        return next(hub);
    }

    /** Taps the field and then the clear button of the search list it opens. */
    void clearPick(Activity screen, int field) {
        click(screen, field);
        click(dialog().findViewById(R.id.clear_button));
    }

    /** While the flag is set, the endpoint's requests that match lose their connection (no reply comes). */
    @SuppressWarnings("unchecked")
    AtomicBoolean dropWhile(String endpoint, Predicate<Map<String, String>> match) throws Exception {
        Field endpoints = StubServer.class.getDeclaredField("endpoints");
        endpoints.setAccessible(true);
        StubServer.Endpoint real = ((Map<String, StubServer.Endpoint>) endpoints.get(server)).get(endpoint);
        AtomicBoolean down = new AtomicBoolean(true);
        JSONObject lost = new JSONObject() {
            @Override
            public String toString() {
                throw new IllegalStateException("connection lost");
            }
        };
        server.on(endpoint, p -> down.get() && match.test(p) ? lost : real.call(p));
        return down;
    }

    /** Taps Retry on every network error dialog showing. */
    void retryAll() {
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown.isShowing() && shown instanceof androidx.appcompat.app.AlertDialog) {
                Button retry = ((androidx.appcompat.app.AlertDialog) shown).getButton(DialogInterface.BUTTON_POSITIVE);
                if (retry != null && "Retry".contentEquals(retry.getText())) {
                    retry.performClick();
                }
            }
        }
        settle();
    }

    /** Taps the date field and sets the date in the picker it opens (month 1-12). */
    void pickDate(Activity screen, int field, int year, int month, int day) {
        click(screen, field);
        DatePickerDialog picker = (DatePickerDialog) dialog();
        picker.updateDate(year, month - 1, day);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Opens the report from the hub, searches the days of December 2026 given, returns its list. */
    RecyclerView report(int tile, int fromDay, int toDay) {
        Activity report = fromHub(tile);
        pickDate(report, R.id.etFromDate, 2026, 12, fromDay);
        pickDate(report, R.id.etToDate, 2026, 12, toDay);
        click(report, R.id.btnSearch);
        RecyclerView list = report.findViewById(R.id.rvList);
        rows(list);
        return list;
    }

    View rowView(RecyclerView list, int position, int id) {
        rows(list);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** Taps the row's icon (ivUpdate, ivDelete) and answers YES. */
    void rowAction(RecyclerView list, int position, int icon) {
        click(rowView(list, position, icon));
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Edits the first row: the form the report opens. */
    Activity edit(RecyclerView list) {
        rowAction(list, 0, R.id.ivUpdate);
        return next((Activity) list.getContext());
    }

    /** Shares the report: a PDF is written and sent through the FileProvider. */
    void assertSharesPdf(RecyclerView list) {
        Activity report = (Activity) list.getContext();
        click(report, R.id.imgShare);
        Intent chooser = shadowOf(report).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/pdf", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("solnonix.com.friendsclasses.provider", uri.getAuthority());
        File pdf = new File(report.getExternalFilesDir(null), uri.getLastPathSegment());
        assertTrue(pdf + " written", pdf.length() > 0);
    }

    /** Fills the other-activity form: that day, Staff Training from 9:15 to 11:40, a remark. */
    void fillActivity(Activity form, int year, int month, int day) {
        pickDate(form, R.id.etDate, year, month, day);
        choose(form, R.id.SpEvent, "Staff Training");
        pickTime(form, R.id.etFromTime, 9, 15);
        pickTime(form, R.id.etToTime, 11, 40);
        type(form, R.id.etRemarks, "Training on the new syllabus");
    }

    void pickTime(Activity screen, int field, int hour, int minute) {
        click(screen, field);
        TimePickerDialog picker = (TimePickerDialog) dialog();
        picker.updateTime(hour, minute);
        picker.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** The rows the stub holds in that table for that employee. */
    int stored(String table, String empCode) {
        return server.store.where(table, "emp_code", empCode).size();
    }
}
