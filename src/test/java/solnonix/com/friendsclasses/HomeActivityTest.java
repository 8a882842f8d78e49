/*
 * Drives the home screen through Robolectric after a staff login. The teacher tile expands a menu
 * whose rows come from the stub's GetMenuList reply, and each row starts one logbook hub. The
 * report tiles start their report screens, and the logout tile asks for confirmation before
 * clearing the stored login. Started screens are read off the activity's shadow one at a time, so
 * each check consumes the intent of the click just before it.
 */
package solnonix.com.friendsclasses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;

import solnonix.com.friendsclasses.AssistantTeachersLogbook.AssistantTeachersLogbook;
import solnonix.com.friendsclasses.MainTeachersLogbook.MainTeachersLogbook;
import solnonix.com.friendsclasses.NonTeachingStaffLogbook.NonTeachingStaffLogbook;
import solnonix.com.friendsclasses.Utils.Const;
import solnonix.com.friendsclasses.Utils.Pref;

public class HomeActivityTest extends TestSupport {

    /**
     * Takes the next intent the activity started from its Robolectric shadow and returns the
     * target class name. The intent is removed from the queue, so a second call needs a second
     * start, and a click that started nothing fails the assertion here rather than with a null
     * pointer below.
     */
    private static String started(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        return intent.getComponent().getClassName();
    }

    @Test
    public void theMenuOfTheUsersRoleOpensEachLogbookAndTheReports() {
        loginStaff("admin");
        HomeActivity home = launch(HomeActivity.class);
        assertEquals("Rakesh Patel", text(home, R.id.tvUserName));
        // the loaded photo, not the error image (a photo Glide still holds in memory comes without a fade)
        ImageView photo = home.findViewById(R.id.imgSetProfile);
        Drawable.ConstantState error = home.getResources().getDrawable(R.drawable.ic_user).getConstantState();
        // Polls rather than asserting once, because the image loads asynchronously; comparing
        // constant states works because drawables loaded from the same resource share one.
        waitFor("the profile photo", () -> photo.getDrawable() != null && photo.getDrawable().getConstantState() != error);

        click(home, R.id.rlTeacher);
        RecyclerView menu = home.findViewById(R.id.rvListTeacher);
        assertEquals(View.VISIBLE, menu.getVisibility());
        // The admin role gets three rows, and their order must match the hubs array below: row i
        // is expected to start hubs[i].
        assertEquals(3, rows(menu));
        Class<?>[] hubs = {MainTeachersLogbook.class, AssistantTeachersLogbook.class, NonTeachingStaffLogbook.class};
        for (int i = 0; i < hubs.length; i++) {
            click(menu.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tvMenu));
            assertEquals(hubs[i].getName(), started(home));
        }
        // Tapping the tile a second time toggles the menu back to hidden.
        click(home, R.id.rlTeacher);
        assertEquals(View.GONE, menu.getVisibility());

        click(home, R.id.rlStudExam);
        assertEquals(StudentExamResultReport.class.getName(), started(home));
        click(home, R.id.rlFeesCollect);
        assertEquals(BranchWiseFeesCollectedReport.class.getName(), started(home));

        // another role sees only its own logbook
        loginStaff("office");
        // A fresh HomeActivity is launched so the menu is built for the new login, not the
        // admin's.
        HomeActivity office = launch(HomeActivity.class);
        click(office, R.id.rlTeacher);
        RecyclerView officeMenu = office.findViewById(R.id.rvListTeacher);
        assertEquals(1, rows(officeMenu));
        assertEquals("Non Teaching Staff Logbook", rowText(officeMenu, 0, R.id.tvMenu));
    }

    @Test
    public void logoutClearsTheSessionAndReturnsToTheStart() {
        loginStaff("teacher");
        HomeActivity home = launch(HomeActivity.class);
        click(home, R.id.rlLogout);
        // The first round answers No: the stored login id of the teacher must still read 2,
        // showing nothing was cleared.
        Dialog confirm = dialog();
        click(confirm.findViewById(R.id.btnNo));
        assertEquals("2", Pref.getStringValue(home, Const.loginID, ""));

        click(home, R.id.rlLogout);
        click(dialog().findViewById(R.id.btnYes));
        assertEquals(MainActivity.class.getName(), started(home));
        assertTrue(home.isFinishing());
        // Each of these five keys must read as empty after Yes; the key is passed as the assertion
        // message, so a failure names the one that survived.
        for (String key : new String[]{Const.loginID, Const.loginName, Const.UserName, Const.Password, Const.loginPassword}) {
            assertEquals(key, "", Pref.getStringValue(home, key, ""));
        }
        // the next staff start shows the login form again
        LoginActivity login = launch(LoginActivity.class);
        // A null next intent means LoginActivity did not move on by itself, since the cleared keys
        // no longer hold a login.
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aMenuRowWithoutANameOnlyClosesTheDrawerAndNoRowsHideTheMenu() throws Exception {
        loginStaff("teacher");
        // The stub's menu reply holds one row with a code but no name, so the row shows the dash
        // placeholder and tapping it starts no screen.
        server.on("GetMenuList", p -> new JSONObject("{STATUS: '1', Data: [{Menu_Code: '9'}]}"));
        HomeActivity home = launch(HomeActivity.class);
        click(home, R.id.rlTeacher);
        RecyclerView menu = home.findViewById(R.id.rvListTeacher);
        assertEquals(1, rows(menu));
        assertEquals("-", rowText(menu, 0, R.id.tvMenu));
        click(menu.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvMenu));
        assertEquals(null, shadowOf(home).getNextStartedActivity());

        // Now the reply has STATUS but no Data array; after two more taps on the tile the menu
        // must end hidden, whichever open state the row tap left it in.
        server.on("GetMenuList", p -> new JSONObject("{STATUS: '1'}"));
        click(home, R.id.rlTeacher);
        click(home, R.id.rlTeacher);
        assertEquals(View.GONE, menu.getVisibility());
    }
}
