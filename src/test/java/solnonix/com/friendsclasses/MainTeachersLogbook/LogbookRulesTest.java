/*
 * Checks rules shared by the logbook forms: required fields are checked before any request goes
 * out, a server refusal keeps the form filled, and an unauthorised reply sends the user back to
 * login. Forms here are launched directly, not through the hub.
 */
package solnonix.com.friendsclasses.MainTeachersLogbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;

import solnonix.com.friendsclasses.LoginActivity;
import solnonix.com.friendsclasses.R;
import solnonix.com.friendsclasses.Utils.Const;
import solnonix.com.friendsclasses.Utils.Pref;

public class LogbookRulesTest extends LogbookTestBase {

    /**
     * Snapshots the stub's handled-request counter before Submit and compares it after, so a form
     * that sent the request and let the server refuse it fails with the screen's name in the
     * message.
     */
    private void assertRefusedWithoutRequest(Class<? extends Activity> screen, String message) {
        Activity form = launch(screen);
        int requests = server.handled.get();
        click(form, R.id.btnSubmit);
        assertEquals(message, dialogMessage());
        assertEquals(screen.getSimpleName() + " sent nothing", requests, server.handled.get());
    }

    @Test
    public void anEmptyRequiredFieldShowsItsMessageAndSendsNothing() {
        loginStaff("teacher");
        assertRefusedWithoutRequest(AddTeachingSyllabus.class, "Please Select Standard");
        assertRefusedWithoutRequest(AddAbsent.class, "Please Select Standard");
        assertRefusedWithoutRequest(AddExtraLacture.class, "Please Select Standard");
        // The other-activity form checks its From time first, unlike the three forms that start
        // with Standard.
        assertRefusedWithoutRequest(AddOtherActivity.class, "Please Enter Valid From Time");
    }

    @Test
    public void aSaveTheServerRefusesShowsItsMessage() {
        loginStaff("teacher");
        Activity form = launch(AddOtherActivity.class);
        fillActivity(form, 2026, 12, 17);
        // The date field is overwritten with an impossible day of February after a valid pick. The
        // server's refusal message comes back, the remark stays and the stored count is unchanged.
        type(form, R.id.etDate, "31-Feb-2026");
        click(form, R.id.btnSubmit);
        assertEquals("Date 31-Feb-2026 is not a valid date", dialogMessage());
        assertEquals("the form keeps what was entered", "Training on the new syllabus", text(form, R.id.etRemarks));
        assertEquals(1, stored("main_other_activities", "102"));
    }

    @Test
    public void unauthorisedClearsTheLoginAndOpensLogin() {
        loginStaff("teacher");
        // Setting the employee id to 999 makes this save come back unauthorised. The app must then
        // drop the login id entirely (null, not empty), open LoginActivity and finish the form.
        Pref.setStringValue(context(), Const.loginEmpID, "999");
        Activity form = launch(AddOtherActivity.class);
        fillActivity(form, 2026, 12, 17);
        click(form, R.id.btnSubmit);
        assertNull(Pref.getStringValue(context(), Const.loginID, null));
        assertEquals(LoginActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        assertTrue(form.isFinishing());
    }
}
