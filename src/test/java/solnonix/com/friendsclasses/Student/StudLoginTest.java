/*
 * Covers the student login. A mobile number is checked and looked up on the server, then a
 * four-digit code is sent by SMS to the server's outbox and must be typed on the verification
 * screen before home opens. It also covers remembering a verified number, resending codes,
 * choosing among students who share a number, and the stops for a missing, short or unknown number
 * and for a newer app version. lastCode reads the code back from the outbox so each test can type
 * either the real code or a wrong one.
 */
package solnonix.com.friendsclasses.Student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import solnonix.com.friendsclasses.MainActivity;
import solnonix.com.friendsclasses.R;
import solnonix.com.friendsclasses.TestSupport;
import solnonix.com.friendsclasses.Utils.Const;
import solnonix.com.friendsclasses.Utils.Pref;

public class StudLoginTest extends TestSupport {

    @Before
    public void storageGranted() {
        // else the login screen's permission request is the last screen started
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Opens the student login from the main screen's student button, the way a user arrives.
     */
    private Activity loginScreen() {
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.btnStudent);
        return next(main);
    }

    /** The code in the last SMS the stub's gateway sent to that number. */
    private String lastCode(String mobile) {
        // Only the newest SMS is read, so call this right after the send that matters.
        String last = server.outbox.get(server.outbox.size() - 1);
        assertTrue(last, last.startsWith(mobile + ": "));
        // The code is the four digits just before "is your verification code"; a message without
        // that text fails the test.
        Matcher m = Pattern.compile("(\\d{4}) is your verification code").matcher(last);
        assertTrue(last, m.find());
        return m.group(1);
    }

    @Test
    public void oneStudentLogsInWithTheCodeSentBySmsAndIsRememberedNextTime() {
        Activity login = loginScreen();
        type(login, R.id.etMobile, "9876500001");
        ((CheckBox) login.findViewById(R.id.cbBox)).setChecked(true);
        click(login, R.id.btnStudLogin);
        Activity verify = next(login);
        assertTrue(verify instanceof VarificationActivity);
        assertEquals(1, server.outbox.size());
        String code = lastCode("9876500001");

        // Picks 1000 or 1001, whichever differs from the real code, so the entry is certain to be
        // wrong.
        type(verify, R.id.etOTP, code.equals("1000") ? "1001" : "1000");
        click(verify, R.id.btnVerifyOTP);
        assertEquals("Please Enter Valid OTP", dialogMessage());
        // A wrong code starts no screen.
        assertNull(shadowOf(verify).getNextStartedActivity());

        type(verify, R.id.etOTP, code);
        click(verify, R.id.btnVerifyOTP);
        Activity home = next(verify);
        assertTrue(home instanceof StudHomeActivity);
        assertEquals("Hello, Aarav", text(home, R.id.tvStudentName));

        // next time: the number is filled in and, verified before, the code is skipped
        login = launch(StudLoginActivity.class);
        assertEquals("9876500001", text(login, R.id.etMobile));
        click(login, R.id.btnStudLogin);
        assertTrue(next(login) instanceof StudHomeActivity);
        // The outbox count shows that no second code was sent.
        assertEquals(1, server.outbox.size());
    }

    @Test
    public void resendSendsANewCodeAndTheThirdFillsNothingIn() {
        // With the mobile already in preferences, launching the verification screen directly sends
        // the first code.
        Pref.setStringValue(context(), Const.loginStudMobile, "9876500004");
        Activity verify = launch(VarificationActivity.class);
        String first = lastCode("9876500004");
        click(verify, R.id.btnReSendOtp);
        assertEquals(2, server.outbox.size());
        String second = lastCode("9876500004");
        // The screen keeps the latest code in the Otp preference.
        assertEquals(second, Pref.getStringValue(context(), Const.Otp, ""));
        type(verify, R.id.etOTP, first);
        // The two codes may happen to be equal, so the old code is tried as invalid only when it
        // differs.
        if (!first.equals(second)) {
            click(verify, R.id.btnVerifyOTP);
            assertEquals("Please Enter Valid OTP", dialogMessage());
        }
        click(verify, R.id.btnReSendOtp);
        click(verify, R.id.btnReSendOtp);
        // Two more resends make four messages, yet the field still holds the typed first code, so
        // the third resend fills nothing in.
        assertEquals(4, server.outbox.size());
        assertEquals(first, text(verify, R.id.etOTP));
        // The newest code is the one accepted.
        type(verify, R.id.etOTP, lastCode("9876500004"));
        click(verify, R.id.btnVerifyOTP);
        assertTrue(next(verify) instanceof StudHomeActivity);
    }

    @Test
    public void aReplyWithoutAnAppVersionLogsInAndAnEmptyOneStaysOnTheLogin() throws Exception {
        // An empty Data list starts no screen.
        server.on("GetStudentDetailByPhone", p -> new JSONObject("{\"STATUS\": \"1\", \"Data\": []}"));
        Activity login = loginScreen();
        type(login, R.id.etMobile, "9876500001");
        click(login, R.id.btnStudLogin);
        assertNull(shadowOf(login).getNextStartedActivity());
        // A student row whose app_version is empty still goes on to verification.
        server.on("GetStudentDetailByPhone", p -> new JSONObject(
                "{\"STATUS\": \"1\", \"Data\": [{\"stud_code\": \"1\", \"firstname\": \"Aarav\", \"app_version\": \"\"}]}"));
        click(login, R.id.btnStudLogin);
        assertTrue(next(login) instanceof VarificationActivity);
    }

    @Test
    public void aNumberWithTwoStudentsAsksWhichOne() {
        Activity login = loginScreen();
        type(login, R.id.etMobile, "9876500002");
        click(login, R.id.btnStudLogin);
        // Two students on one number bring up a chooser dialog listing each name and standard.
        RecyclerView list = dialog().findViewById(R.id.rvList);
        assertEquals(2, rows(list));
        assertEquals("Dev Shah", rowText(list, 1, R.id.tvName));
        assertEquals("10th", rowText(list, 1, R.id.tvStd));
        click(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.card));
        assertTrue(next(login) instanceof VarificationActivity);
        // The chosen row sets both the student id and the standard code in preferences; here both
        // are 3.
        assertEquals("3", Pref.getStringValue(context(), Const.loginStudID, ""));
        assertEquals("3", Pref.getStringValue(context(), Const.loginStudStdCode, ""));
    }

    @Test
    public void badNumbersAndANewerAppVersionStopTheLogin() throws Exception {
        Activity login = loginScreen();
        click(login, R.id.btnStudLogin);
        // A blank number is rejected with a snackbar.
        assertEquals("Please Enter Mobile No", text(login, com.google.android.material.R.id.snackbar_text));
        // The first snackbar times out before the next shows, so the next is not queued behind it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        type(login, R.id.etMobile, "98765");
        click(login, R.id.btnStudLogin);
        assertEquals("Please Enter Valid Mobile No", text(login, com.google.android.material.R.id.snackbar_text));
        // Neither the blank nor the five-digit number reached the server.
        assertEquals(0, server.handled.get());

        type(login, R.id.etMobile, "9000000000");
        click(login, R.id.btnStudLogin);
        // A ten-digit number with no student shows the not-registered dialog.
        assertEquals("This mobile number is not registered with us", dialogMessage());

        // Raising the stored Android version to 2 makes the login ask for an update.
        server.store.find("app_versions", "device_type", "ANDROID").put("version", "2");
        type(login, R.id.etMobile, "9876500001");
        click(login, R.id.btnStudLogin);
        assertEquals("Please Update Your Application", ((android.widget.TextView)
                dialog().findViewById(R.id.alert_message)).getText().toString());
        // Counts the shown dialogs that have the alert_message view, so exactly one update dialog
        // is shown, not a repeat.
        long updateDialogs = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.findViewById(R.id.alert_message) != null).count();
        assertEquals(1, updateDialogs);
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
