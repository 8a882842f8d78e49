/*
 * Starts the app through its package launch intent, so the launcher entry itself is under test,
 * and checks that its two buttons carry the Staff and Student labels and open the staff and
 * student login screens.
 */
package solnonix.com.friendsclasses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;

import solnonix.com.friendsclasses.Student.StudLoginActivity;

public class MainActivityTest extends TestSupport {

    @Test
    public void launcherOffersStaffAndStudentLogins() {
        Intent start = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        Activity chooser = launch(start);
        assertEquals("Staff", text(chooser, R.id.btnStaff));
        assertEquals("Student", text(chooser, R.id.btnStudent));

        click(chooser, R.id.btnStaff);
        assertTrue(next(chooser) instanceof LoginActivity);
        click(chooser, R.id.btnStudent);
        assertTrue(next(chooser) instanceof StudLoginActivity);
    }
}
