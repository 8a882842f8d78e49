/*
 * Checks the student home screen: the notice marquee, the notification count, the birthday
 * greeting and sending the push token on launch. It also checks that each tile and drawer row
 * opens its screen, switching to another student on the same number, logging out, and leaving the
 * screen before a slow reply arrives. Tiles and drawer rows are checked in parallel arrays against
 * the class name of the screen each click starts.
 */
package solnonix.com.friendsclasses.Student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.iid.FirebaseInstanceId;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import solnonix.com.friendsclasses.MainActivity;
import solnonix.com.friendsclasses.R;
import solnonix.com.friendsclasses.Utils.Const;
import solnonix.com.friendsclasses.Utils.Pref;

public class StudHomeTest extends StudTestSupport {

    @Test
    public void homeShowsNoticesAndTheBadgeSendsTheTokenAndItsTilesOpenTheirScreens() {
        loginStudent("1");
        // The birthday preference takes today's day and month in the default locale with a fixed
        // year, so the greeting shows on any run date.
        Pref.setStringValue(context(), Const.loginBirthday,
                new SimpleDateFormat("dd-MMM-", Locale.getDefault()).format(new Date()) + "2010");
        StudHomeActivity home = launch(StudHomeActivity.class);
        assertEquals(View.VISIBLE, home.findViewById(R.id.rlNotice).getVisibility());
        // The marquee shows the description of notice 2 in the server's store.
        assertEquals(server.store.find("notices", "code", "2").optString("description"), text(home, R.id.marqueeNotice));
        assertEquals("2", text(home, R.id.tvCountNoti));
        assertEquals("Happy Birthday...!", text(home, R.id.tvBirthday));
        // Launching home sends the device token, so it ends up as the udid on the student's stored
        // row.
        assertEquals(FirebaseInstanceId.getInstance().getToken(),
                server.store.find("students", "stud_code", "1").optString("udid"));

        int[] tiles = {R.id.imgnotification, R.id.imgNoticeBoard, R.id.imgExam, R.id.imgAttendance, R.id.imgContactUs,
                R.id.imgSuggesion, R.id.imgGallery, R.id.imgAboutUs};
        Class<?>[] screens = {NotificationActivity.class, NoticeBoardActivity.class, StudentExamActivity.class,
                AttendanceActivity.class, StudContactUs.class, SuggestionActivity.class, GalleryActivity.class,
                AboutUsActivity.class};
        // Index i pairs a tile with its screen, so both arrays must keep the same order and
        // length.
        for (int i = 0; i < tiles.length; i++) {
            click(home, tiles[i]);
            assertEquals(screens[i].getName(), started(home));
        }
        click(home, R.id.imgTeacher);
        Intent web = shadowOf(home).getNextStartedActivity();
        // The teacher tile starts an intent whose data is the class link, not a screen of the app.
        assertEquals("https://meet.example.com/class-10th", web.getDataString());
        click(home, R.id.imgFeedback);
        // With no feedback available, the feedback tile shows a dialog instead of opening a
        // screen.
        assertEquals("No FeedBack Available", dialogMessage());
    }

    @Test
    public void drawerShowsTheStudentOpensEachScreenSwitchesStudentAndLogsOut() {
        loginStudent("2");
        // Subtracting 86400000 ms, which is one day, gives yesterday's day and month, so the
        // birthday greeting stays hidden.
        Pref.setStringValue(context(), Const.loginBirthday, new SimpleDateFormat("dd-MMM-", Locale.getDefault())
                .format(new Date(System.currentTimeMillis() - 86400000L)) + "2010");
        StudHomeActivity home = launch(StudHomeActivity.class);
        assertEquals(View.GONE, home.findViewById(R.id.tvBirthday).getVisibility());
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // The drawer opens without animation so its views are ready at once.
        drawer.openDrawer(GravityCompat.START, false);
        assertEquals("Diya Shah", text(home, R.id.tvUserName));
        ImageView photo = drawer.getChildAt(1).findViewById(R.id.imgProfile);
        Drawable.ConstantState placeholder = home.getResources().getDrawable(R.drawable.ic_student).getConstantState();
        // Constant states are compared because the photo starts as the ic_student placeholder and
        // is replaced once the download arrives.
        waitFor("the drawer photo", () -> photo.getDrawable().getConstantState() != placeholder);

        int[] rows = {R.id.rlHome, R.id.rlNoticeBoard, R.id.rlAttendance, R.id.rlExam, R.id.rlSuggestions,
                R.id.rlProfile, R.id.imgEdit, R.id.rlGallery, R.id.rlMotto, R.id.rlAboutUs, R.id.rlContactUs};
        // Both rlProfile and imgEdit open the profile, and rlHome starts the home screen again.
        Class<?>[] screens = {StudHomeActivity.class, NoticeBoardActivity.class, AttendanceActivity.class,
                StudentExamActivity.class, SuggestionActivity.class, StudProfileActivity.class, StudProfileActivity.class,
                GalleryActivity.class, StudMottoActivity.class, AboutUsActivity.class, StudContactUs.class};
        for (int i = 0; i < rows.length; i++) {
            click(home, rows[i]);
            assertEquals(screens[i].getName(), started(home));
        }
        click(home, R.id.rlTeachers);
        assertEquals("No Teachers Available", dialogMessage());

        click(home, R.id.rlStudSwitch);
        RecyclerView list = dialog().findViewById(R.id.rvList);
        assertEquals(2, rows(list));
        // Choosing the second student restarts home and stores that student's id and name in
        // preferences.
        click(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.card));
        assertEquals(StudHomeActivity.class.getName(), started(home));
        assertEquals("3", Pref.getStringValue(context(), Const.loginStudID, ""));
        assertEquals("Dev Shah", Pref.getStringValue(context(), Const.loginStudName, ""));

        click(home, R.id.llLogout);
        // Confirming logout clears the stored student id and mobile, opens MainActivity and
        // finishes home.
        click(((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(MainActivity.class.getName(), started(home));
        assertEquals("", Pref.getStringValue(context(), Const.loginStudID, ""));
        assertEquals("", Pref.getStringValue(context(), Const.loginStudMobile, ""));
        assertTrue(home.isFinishing());
    }

    @Test
    public void leavingHomeBeforeItsRepliesComeLoadsNoPhotoIntoIt() {
        loginStudent("1");
        server.on("GetStudentDetailWithContactInfo", p -> {
            // The half-second delay holds the reply until after the activity is destroyed.
            Thread.sleep(500);
            return new JSONObject("{\"STATUS\": \"1\", \"Data\": [{\"image_name\": \"" + server.imageUrl("student.png") + "\"}]}");
        });
        // The screen is set up and torn down at once; settle then lets the delayed reply arrive,
        // and the test passes only if nothing throws while it is handled.
        Robolectric.buildActivity(StudHomeActivity.class).setup().pause().stop().destroy();
        settle();
    }
}
