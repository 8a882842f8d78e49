package solnonix.com.friendsclasses;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import apistub.StubServer;
import solnonix.com.friendsclasses.Utils.Const;
import solnonix.com.friendsclasses.Utils.Pref;

/**
 * Base of the screen tests: a fresh stub API server per test, the app pointed at it, and the few steps a person
 * takes (start a screen, follow what it starts, click, type, pick from a list, read a dialog).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TestSupport {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        Const.BaseUrl = server.baseUrl();
        // FileProvider keeps the roots it found in a static cache: forget those of the previous test's files folder
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void stopServer() {
        Const.dismissProgress();
        server.stop();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until no request is on its way or unanswered, and nothing new arrived for a while. */
    protected void settle() {
        long end = System.currentTimeMillis() + 15_000;
        int seen = -1;
        int quiet = 0;
        while (quiet < 6 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep(20);
            int now = server.handled.get();
            quiet = now == seen && server.inFlight.get() == 0 && pendingRequests() == 0 ? quiet + 1 : 0;
            seen = now;
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app's Volley requests whose answer has not yet been handed to their callback. */
    private static int pendingRequests() {
        try {
            Field field = Const.class.getDeclaredField("queue");
            field.setAccessible(true);
            Object queue = field.get(null);
            if (queue == null) {
                return 0;
            }
            Field current = RequestQueue.class.getDeclaredField("mCurrentRequests");
            current.setAccessible(true);
            Set<?> requests = (Set<?>) current.get(queue);
            synchronized (requests) {
                return requests.size();
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds (fails after 10 s). */
    protected void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep(20);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Stores the staff session as LoginActivity does after a successful CheckLogin. */
    protected void loginStaff(String userName) {
        JSONObject user = server.store.find("users", "user_name", userName);
        Context c = context();
        Pref.setStringValue(c, Const.loginID, user.optString("user_code"));
        Pref.setStringValue(c, Const.loginName, user.optString("name"));
        Pref.setStringValue(c, Const.loginProfile, server.imageUrl(user.optString("image")));
        Pref.setStringValue(c, Const.loginEmpID, user.optString("emp_code"));
        Pref.setStringValue(c, Const.loginEmpFullName, user.optString("name"));
        Pref.setStringValue(c, Const.loginRoleID, user.optString("role_id"));
        Pref.setStringValue(c, Const.loginAcademicYear, user.optString("academic_year"));
        Pref.setStringValue(c, Const.YearCode, user.optString("year_code"));
        Pref.setStringValue(c, Const.UserName, userName);
        Pref.setStringValue(c, Const.Password, user.optString("password"));
        Pref.setStringValue(c, Const.loginPassword, user.optString("password"));
    }

    protected <T extends Activity> T launch(Class<T> screen) {
        return launch(new Intent(context(), screen));
    }

    @SuppressWarnings("unchecked")
    protected <T extends Activity> T launch(Intent intent) {
        try {
            Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(screen, intent).setup().get();
            settle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The screen that the activity started last, built and started as the system would. */
    protected Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        return launch(intent);
    }

    protected void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    protected void click(View view) {
        view.performClick();
        settle();
    }

    protected void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The message of the AlertDialog showing now (androidx or framework), or null when none shows. */
    protected static String dialogMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) {
            return null;
        }
        TextView message = d.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /** Taps the row showing this text in the search-list picker dialog showing now. */
    protected void pick(String rowText) {
        ListView list = dialog().findViewById(R.id.alertSearchListView);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (String.valueOf(adapter.getItem(i)).equals(rowText)) {
                list.performItemClick(null, i, adapter.getItemId(i));
                settle();
                return;
            }
        }
        fail("no row " + rowText + " in the picker");
    }

    /** Taps the field and picks the row in the search list it opens. */
    protected void choose(Activity screen, int field, String row) {
        click(screen, field);
        pick(row);
    }

    /** Lays the list out so that its rows exist as views, and returns how many rows it has. */
    protected static int rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The text of a view in the row at that position (call rows() first). */
    protected static String rowText(RecyclerView list, int position, int id) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " not laid out", holder);
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }
}
