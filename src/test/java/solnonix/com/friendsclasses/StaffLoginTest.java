/*
 * Tests the staff login, forgot password and session-ending flows against the test server under
 * Robolectric. A good login is expected to store the session values in Pref and open home, while
 * empty fields or a wrong password show a snackbar or dialog and store nothing. A stored session
 * skips the login form, and an unauthorised reply to a later save clears the session and brings
 * the login screen back.
 */
package solnonix.com.friendsclasses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;

import java.time.Duration;

import solnonix.com.friendsclasses.NonTeachingStaffLogbook.AddAbsentNon;
import solnonix.com.friendsclasses.Utils.Const;
import solnonix.com.friendsclasses.Utils.Pref;

public class StaffLoginTest extends TestSupport {

    /**
     * Reads the snackbar text from the window's view tree, or null when no snackbar is shown.
     */
    private static String snackbar(Activity activity) {
        TextView text = activity.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    @Test
    public void loginStoresTheSessionAndOpensHome() {
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.etUserName, "teacher");
        type(login, R.id.etPassword, "teach123");
        click(login, R.id.btnLogin);

        Activity home = next(login);
        assertTrue(home instanceof HomeActivity);
        assertEquals("Meena Shah", text(home, R.id.tvUserName));
        // The login id, employee id, role and year code are all saved as strings.
        assertEquals("2", Pref.getStringValue(home, Const.loginID, ""));
        assertEquals("102", Pref.getStringValue(home, Const.loginEmpID, ""));
        assertEquals("2", Pref.getStringValue(home, Const.loginRoleID, ""));
        assertEquals("3", Pref.getStringValue(home, Const.YearCode, ""));
        assertEquals("True", Pref.getStringValue(home, Const.loginAcademicYear, ""));
        assertEquals(server.imageUrl("staff.png"), Pref.getStringValue(home, Const.loginProfile, ""));
        assertTrue(login.isFinishing());
    }

    @Test
    public void emptyFieldsAndAWrongPasswordAreRefused() {
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.btnLogin);
        assertEquals("Please Enter User Name", snackbar(login));
        // The first snackbar times out before the next shows, so the next is not queued behind it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        type(login, R.id.etUserName, "teacher");
        click(login, R.id.btnLogin);
        assertEquals("Please Enter Password", snackbar(login));
        // Neither empty-field refusal reached the server.
        assertEquals(0, server.handled.get());

        type(login, R.id.etPassword, "wrong");
        click(login, R.id.btnLogin);
        assertEquals("Invalid User Name or Password", dialogMessage());
        // A refused login leaves the login id empty and starts no screen.
        assertEquals("", Pref.getStringValue(login, Const.loginID, ""));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aLoginAnsweredWithoutADataArrayShowsTheMessage() throws Exception {
        // The reply carries a status and a message but no Data array; org.json accepts the
        // unquoted keys and single quotes.
        server.on("CheckLogin", p -> new JSONObject("{STATUS: '1', Message: 'User Not Found'}"));
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.etUserName, "teacher");
        type(login, R.id.etPassword, "teach123");
        click(login, R.id.btnLogin);
        assertEquals("User Not Found", dialogMessage());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aStoredSessionGoesStraightHome() {
        loginStaff("teacher");
        LoginActivity login = launch(LoginActivity.class);
        assertTrue(next(login) instanceof HomeActivity);
        assertTrue(login.isFinishing());
    }

    @Test
    public void forgotPasswordSendsItToTheMobileOnRecord() {
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.tvForgot);
        Activity forgot = next(login);
        assertTrue(forgot instanceof ForgotActivity);

        click(forgot, R.id.btnSubmit);
        assertEquals("Please Enter User Name", snackbar(forgot));
        type(forgot, R.id.etUserName, "nobody");
        click(forgot, R.id.btnSubmit);
        assertEquals("User Name Not Found", dialogMessage());
        assertTrue(server.outbox.isEmpty());

        // Spaces around the user name are expected to be trimmed before the lookup.
        type(forgot, R.id.etUserName, " office ");
        click(forgot, R.id.btnSubmit);
        assertEquals("Your password has been send to your registered mobile number.", dialogMessage());
        // The outbox records each text message sent, as number and text.
        assertEquals("[9825000104: Your password is office123]", server.outbox.toString());
    }

    @Test
    public void anUnauthorisedReplyEndsTheSessionAndReturnsToLogin() {
        loginStaff("office");
        // An employee id the server does not know turns the next save into an unauthorised reply.
        Pref.setStringValue(context(), Const.loginEmpID, "999");
        AddAbsentNon form = launch(AddAbsentNon.class);
        type(form, R.id.etReason, "Fever");
        click(form, R.id.btnSubmit);

        Activity login = next(form);
        assertTrue(login instanceof LoginActivity);
        assertTrue(form.isFinishing());
        assertEquals("", Pref.getStringValue(login, Const.loginID, ""));
        // With the session cleared, the login screen stays open instead of moving on to home.
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
