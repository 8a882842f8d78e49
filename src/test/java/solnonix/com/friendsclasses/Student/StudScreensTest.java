/*
 * Exercises the student's secondary screens against the test server and the local notification
 * database. These are the profile and its save with date picker and photo, screens fed replies
 * that lack fields, the contact branches, the suggestion form, the notice board with read marks,
 * notifications and two static pages, and DBHelper's notification table. Most tests log in a
 * student, launch a screen and drive its views. They then check both what the screen shows and
 * what the server's store holds afterwards.
 */
package solnonix.com.friendsclasses.Student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import solnonix.com.friendsclasses.Class.DBHelper;
import solnonix.com.friendsclasses.Model.NotificationModel;
import solnonix.com.friendsclasses.R;
import solnonix.com.friendsclasses.Utils.Const;
import solnonix.com.friendsclasses.Utils.Pref;

public class StudScreensTest extends StudTestSupport {

    @Test
    public void profileShowsTheStoredDetailsAndSavesAddressBirthDateAndPhoto() throws Exception {
        loginStudent("1");
        StudProfileActivity profile = launch(StudProfileActivity.class);
        assertEquals("Aarav", text(profile, R.id.etFirstName));
        assertEquals("Nilesh", text(profile, R.id.etFatherName));
        assertEquals("14-Aug-2010", text(profile, R.id.etDOB));
        assertEquals("9876511111", text(profile, R.id.tvContact));
        // The stored gender checks the male button.
        assertTrue(((RadioButton) profile.findViewById(R.id.btnMale)).isChecked());
        RadioButton female = profile.findViewById(R.id.btnFemale);
        // A raw touch down and up on the female button still leaves it unchecked, so the gender
        // cannot be changed on this screen.
        female.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        female.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        settle();
        assertFalse(female.isChecked());

        type(profile, R.id.etAddress, "5 Lake View");
        click(profile, R.id.etDOB);
        DatePickerDialog picker = (DatePickerDialog) dialog();
        // DatePicker months are zero-based, so 7 is August, as the field then shows.
        picker.updateDate(2010, 7, 15);
        click(picker.getButton(DatePickerDialog.BUTTON_POSITIVE));
        assertEquals("15-Aug-2010", text(profile, R.id.etDOB));
        click(profile, R.id.imgProfile);
        pickImage(profile);
        // Submit saves the typed address, the picked date and the photo together.
        click(profile, R.id.btnSubmit);
        assertEquals("Profile Details Updated Successfully!", dialogMessage());

        JSONObject row = server.store.find("students", "stud_code", "1");
        assertEquals("5 Lake View", row.optString("address_1"));
        assertEquals("15-Aug-2010", row.optString("dateofbirth"));
        profile = launch(StudProfileActivity.class);
        assertEquals("5 Lake View", text(profile, R.id.etAddress));
        assertEquals("15-Aug-2010", text(profile, R.id.etDOB));
        String photo = Pref.getStringValue(context(), Const.loginStudProfile, "");
        // The photo's URL is kept in preferences and is built from the image_name the server
        // stored.
        assertEquals(server.imageUrl(row.optString("image_name")), photo);
        // Fetching that URL checks that the upload is served as a non-empty JPEG.
        HttpURLConnection served = (HttpURLConnection) new URL(photo).openConnection();
        assertEquals("image/jpeg", served.getContentType());
        assertTrue(served.getContentLength() > 0);
    }

    @Test
    public void profileWithoutBirthDateOpensThePickerOnTodayAndAPhotoPickKeepsTheEdits() throws Exception {
        loginStudent("1");
        // Clearing the stored birth date makes the profile show "-" and the picker start on the
        // current date.
        server.store.find("students", "stud_code", "1").put("dateofbirth", "");
        ActivityController<StudProfileActivity> screen = Robolectric.buildActivity(StudProfileActivity.class).setup();
        settle();
        StudProfileActivity profile = screen.get();
        assertEquals("-", text(profile, R.id.etDOB));
        click(profile, R.id.etDOB);
        // Only the current year is compared.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), ((DatePickerDialog) dialog()).getDatePicker().getYear());
        dialog().dismiss();

        type(profile, R.id.etAddress, "5 Lake View");
        click(profile, R.id.imgProfile);
        // Pausing and stopping around the pick mimics leaving for the image chooser; the address
        // typed before it must survive the restart.
        screen.pause().stop();
        pickImage(profile);
        screen.restart().resume();
        settle();
        assertEquals("5 Lake View", text(profile, R.id.etAddress));
        click(profile, R.id.btnSubmit);
        assertEquals("Profile Details Updated Successfully!", dialogMessage());
        JSONObject row = server.store.find("students", "stud_code", "1");
        assertEquals("5 Lake View", row.optString("address_1"));
        // The uploaded file is recorded under the same name as the student's image_name.
        assertTrue(server.store.find("uploads", "name", row.optString("image_name")) != null);
    }

    @Test
    public void repliesWithoutDataOrReadStatusLeaveTheScreensOpen() throws Exception {
        loginStudent("1");
        // Each reply lacks a field its screen reads: no profile Data, a notification Count of
        // zero, and a notice without a read status.
        server.on("GetStudentDetailWithContactInfo", p -> new JSONObject("{\"STATUS\": \"1\"}"));
        server.on("GetNotificationList", p -> new JSONObject("{\"STATUS\": \"1\", \"Count\": \"0\"}"));
        server.on("GetNotificationDetail", p -> new JSONObject(
                "{\"STATUS\": \"1\", \"Data\": [{\"code\": \"1\", \"mainheader\": \"Winter break\", \"description\": \"No classes.\"}]}"));
        // A profile reply without Data leaves the name empty instead of closing the screen.
        assertEquals("", text(launch(StudProfileActivity.class), R.id.etFirstName));
        // Home still greets the student when its detail reply has no Data.
        assertEquals("Hello, Aarav", text(launch(StudHomeActivity.class), R.id.tvStudentName));
        NotificationActivity notifications = launch(NotificationActivity.class);
        assertEquals(View.VISIBLE, notifications.findViewById(R.id.llNoData).getVisibility());
        RecyclerView list = launch(NoticeBoardActivity.class).findViewById(R.id.rvList);
        assertEquals(1, rows(list));
        // A notice without a read status shows the unread marker.
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgReadUnread)
                .getVisibility());
    }

    @Test
    public void contactUsListsTheBranches() {
        loginStudent("1");
        StudContactUs contact = launch(StudContactUs.class);
        RecyclerView list = contact.findViewById(R.id.rvList);
        // There are three branches; the second one's address is a single line of street, area and
        // city.
        assertEquals(3, rows(list));
        assertEquals("Navrangpura", rowText(list, 0, R.id.tvbranchname));
        assertEquals("4 Jawahar Chowk, Maninagar, Ahmedabad", rowText(list, 1, R.id.tvbranchaddress));
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        click(first.findViewById(R.id.imgcall));
        Intent dial = shadowOf(contact).getNextStartedActivity();
        // The call button uses ACTION_DIAL with the branch number, which fills the dialer without
        // placing the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+917926400001", dial.getDataString());
        assertFalse(list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.imgcall).isEnabled());
    }

    @Test
    public void suggestionChecksItsTypeAndTextThenSendsTypeDateTextAndFile() throws Exception {
        loginStudent("1");
        SuggestionActivity suggestion = launch(SuggestionActivity.class);
        // Validation checks the type before the text: the first submit fails on the type, the
        // second on the empty suggestion.
        click(suggestion, R.id.btnSubmit);
        assertEquals("Please enter Type", dialogMessage());
        ((Spinner) suggestion.findViewById(R.id.spType)).setSelection(2);
        click(suggestion, R.id.btnSubmit);
        assertEquals("Please enter Suggestion", dialogMessage());
        // Neither failed submit stored a suggestion.
        assertTrue(server.store.table("suggestions").isEmpty());

        type(suggestion, R.id.etSuggestion, "Please start the Saturday lecture at 5.");
        click(suggestion, R.id.btnUpload);
        pickImage(suggestion);
        // The picked file is shown under the fixed name Suggestion.jpeg.
        assertEquals("Suggestion.jpeg", text(suggestion, R.id.tv_file));
        click(suggestion, R.id.btnSubmit);
        assertEquals("Suggestion Added Successfully", dialogMessage());
        JSONObject row = server.store.table("suggestions").get(0);
        assertEquals("Timings", row.optString("type"));
        // The date is today in dd-MMM-yyyy with English month names, set by the app when the form
        // is submitted.
        assertEquals(new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(new Date()), row.optString("date"));
        assertEquals("Please start the Saturday lecture at 5.", row.optString("suggestion"));
        // The file name sent must match an upload the server stored; on failure the message shows
        // the name.
        assertTrue(row.optString("file_name"), server.store.find("uploads", "name", row.optString("file_name")) != null);
        click(((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        // Confirming the success dialog closes the form.
        assertTrue(suggestion.isFinishing());
    }

    @Test
    public void noticeBoardListsNoticesAndOpeningOneShowsItAndMarksItRead() {
        loginStudent("1");
        NoticeBoardActivity board = launch(NoticeBoardActivity.class);
        RecyclerView list = board.findViewById(R.id.rvList);
        assertEquals(2, rows(list));
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        // Both notices start unread.
        assertEquals(View.VISIBLE, first.findViewById(R.id.imgReadUnread).getVisibility());
        click(first.findViewById(R.id.llNotice));
        Activity detail = next(board);
        assertEquals("Winter break", text(detail, R.id.tvMainHeadar));
        assertEquals("Holiday", text(detail, R.id.tvType));
        assertEquals(server.store.find("notices", "code", "1").optString("description"), text(detail, R.id.tvDiscription));
        // Opening the notice records exactly one read for student 1 on the server.
        assertEquals(1, server.store.where("notice_reads", "stud_code", "1").size());

        list = launch(NoticeBoardActivity.class).findViewById(R.id.rvList);
        // The count is discarded; it is read before the holders are looked up, as elsewhere in
        // these tests.
        rows(list);
        // After the relaunch only the opened notice loses its unread marker.
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgReadUnread)
                .getVisibility());
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imgReadUnread)
                .getVisibility());
    }

    @Test
    public void notificationsOfTheStudentsStandardAndTheStaticPages() {
        loginStudent("2");
        NotificationActivity notifications = launch(NotificationActivity.class);
        RecyclerView list = notifications.findViewById(R.id.rvList);
        // Student 2 sees two notifications, those of their standard.
        assertEquals(2, rows(list));
        assertEquals("Parents meeting", rowText(list, 1, R.id.tvTitle));

        // Each static page closes on its back button.
        for (Class<? extends Activity> page : java.util.Arrays.asList(AboutUsActivity.class, StudMottoActivity.class)) {
            Activity screen = launch(page);
            click(screen, R.id.imgBack);
            assertTrue(page.getName(), screen.isFinishing());
        }
    }

    @Test
    public void notificationStoreKeepsListsDeletesAndClears() {
        // DBHelper works on the app's local database, not on the server.
        DBHelper db = new DBHelper(context());
        db.insertNotification("Fees reminder", "15-Dec-2026 10:30 AM", "Due by 31-Dec-2026.");
        db.insertNotification("Extra lecture", "16-Dec-2026 06:15 PM", "Saturday at 4 PM.");
        List<NotificationModel> all = db.getAllNotification();
        // Rows come back in insertion order, so the second insert is at index 1.
        assertEquals(2, all.size());
        assertEquals("Extra lecture", all.get(1).getNotifyTitle());
        // deleteNotification returns the number of rows removed; id 1 is the first insert, as the
        // remaining first row shows.
        assertEquals(1, (int) db.deleteNotification(1));
        assertEquals("Extra lecture", db.getAllNotification().get(0).getNotifyTitle());
        // Clearing empties the table.
        db.clearAllNotification();
        assertTrue(db.getAllNotification().isEmpty());
    }
}
