/*
 * Puts a student session in place and helps a test follow a student screen or answer its image
 * picker. loginStudent copies a student row from the stub server's store into the app's
 * preferences, so a screen launched after it finds a logged-in student without going through the
 * login screen. started reads the last intent an activity started without launching it. pickImage
 * sends back a gallery result whose content URI is served by the Gallery provider.
 */
package solnonix.com.friendsclasses.Student;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.ParcelFileDescriptor;
import android.net.Uri;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;


import solnonix.com.friendsclasses.TestSupport;
import solnonix.com.friendsclasses.Utils.Const;
import solnonix.com.friendsclasses.Utils.Pref;

/** The student screens' tests: a student logged in as the login screen leaves it. */
abstract class StudTestSupport extends TestSupport {

    /**
     * Call this before launching a screen that reads these preference keys, because the values are
     * only written here.
     */
    protected void loginStudent(String studCode) {
        JSONObject s = server.store.find("students", "stud_code", studCode);
        Context c = context();
        Pref.setStringValue(c, Const.loginStudID, studCode);
        Pref.setStringValue(c, Const.loginStudMobile, s.optString("mobile"));
        Pref.setStringValue(c, Const.loginStudName, s.optString("full_name"));
        Pref.setStringValue(c, Const.loginStudFirstName, s.optString("firstname"));
        // The profile is stored as the stub server's full image URL built from the bare file name,
        // not as the name itself.
        Pref.setStringValue(c, Const.loginStudProfile, server.imageUrl(s.optString("image_name")));
        Pref.setStringValue(c, Const.loginBirthday, s.optString("dateofbirth"));
        Pref.setStringValue(c, Const.loginStudStdCode, s.optString("std_code"));
    }

    /** The class of the screen the activity started last. */
    protected static String started(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        // An intent with no component, such as an implicit one, gives its action instead, so a
        // test compares either a class name or an action string.
        return intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName();
    }

    /** Answers the image picker the activity opened with a picture from the device's gallery. */
    protected static void pickImage(Activity activity) {
        // The provider must be registered under "gallery.test" before the result is delivered, so
        // that the content URI below can be opened.
        Robolectric.setupContentProvider(Gallery.class, "gallery.test");
        // Handing the same picker intent back lets Robolectric match it to the request code the
        // activity used, so onActivityResult receives that code.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://gallery.test/student.png")));
    }

    /** Stands in for the gallery app's provider: serves the stub's student.png. */
    public static class Gallery extends ContentProvider {
        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // The mode is ignored: the URI's last segment (for example student.png) is always
            // opened read-only from stubs/api/images, a path relative to the working directory.
            return ParcelFileDescriptor.open(new File("stubs/api/images", uri.getLastPathSegment()),
                    ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Only openFile serves anything. query and getType give null, and insert, delete and
         * update change nothing.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
