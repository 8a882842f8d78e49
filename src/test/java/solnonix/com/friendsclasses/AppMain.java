/*
 * Runs the app under Robolectric as an interactive console: it reads one command per line, acts on
 * the top screen or the shown dialog, and prints the current screen after each. A list of activity
 * controllers stands for the back stack. start pushes a newly built screen after pausing and
 * stopping the one below. follow, run after each command that can change state, lets pending work
 * run, opens the screens the top one started, destroys the finished ones and resumes the new top.
 * find and collect turn an id name or a visible text into a view for click, type and scroll, and
 * print lists views with the same "#N" numbering.
 */
package solnonix.com.friendsclasses;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The start (tools/run-app.sh): the stub API server on this machine, the app pointed at it, and the launcher activity
 * under Robolectric, driven by commands on standard input: tree, click X, type ID TEXT, date DD-MM-YYYY, pick FILE,
 * scroll [ID] [down|up|left|right], back, shot FILE, start (once the app has closed), quit.
 * Screens the app starts become the current one; a screen that finishes returns to the one below, and one that
 * calls finishAffinity takes the screens below it along.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = AppMain.AffinityShadow.class)
public class AppMain extends TestSupport {
    private static final String COMMANDS = "commands: tree | click ID-or-TEXT[#N] | type ID TEXT | date DD-MM-YYYY"
            + " | pick FILE | scroll [ID] [down|up|left|right] | back | shot FILE | start | quit";

    /**
     * The last entry is the screen on show. Entries are added only by start and removed only by
     * follow.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    @Test
    public void run() throws Exception {
        System.out.println("stub API server at " + server.baseUrl());
        // This is the intent the launcher would fire for the package's main activity, kept so that
        // start can reopen the app from a copy.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        start(launch);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        System.out.println("ready: " + top().getClass().getSimpleName());
        for (String line; (line = in.readLine()) != null; ) {
            // The split makes at most three parts, so "type etName John Smith" keeps "John Smith"
            // whole as the text. An empty line gives a single empty word, which the "" case
            // ignores.
            String[] words = line.trim().split(" ", 3);
            // A failing command is printed and the loop goes on, so one bad command does not end
            // the session.
            try {
                // Once the stack is empty, only start and quit are acted on. quit still goes
                // through command, which returns false.
                if (stack.isEmpty() && words[0].equals("start")) {
                    start(new Intent(launch)); // the app's icon, tapped again
                } else if (stack.isEmpty() && !words[0].equals("quit")) {
                    System.out.println("the app is closed: start opens it again");
                } else if (!command(words)) {
                    // quit ends the loop, and so does the end of standard input, which finishes
                    // the test.
                    break;
                }
            } catch (Exception | AssertionError e) {
                System.out.println("error: " + e);
            }
            System.out.println(stack.isEmpty() ? "the app has closed (start opens it again)"
                    : "screen: " + top().getClass().getSimpleName() + (shownDialog() != null ? " (dialog showing)" : ""));
        }
    }

    private boolean command(String[] words) throws Exception {
        switch (words[0]) {
            case "tree":
                print(root(), 0, new HashMap<>());
                return true;
            case "click":
                // The remaining words are joined back so a label with spaces matches, e.g. "click
                // Sign In" looks for the text "Sign In".
                click(String.join(" ", java.util.Arrays.copyOfRange(words, 1, words.length)));
                break;
            case "type":
                View field = find(root(), words[1]);
                // Only an enabled, focusable EditText takes typed text. A view that is found but
                // is no such field gets the hint to click it instead.
                if (!(field instanceof EditText) || !field.isFocusable() || !field.isEnabled()) {
                    System.out.println(words[1] + " is not a field to type into" + (field != null ? " (click it)" : ""));
                    return true;
                }
                ((EditText) field).setText(words.length > 2 ? words[2] : "");
                break;
            case "date":
                // the shown date picker's days are drawn, not views: set its date, then click OK
                String[] day = words[1].split("-");
                // "05-03-2024" splits into day 05, month 03 and year 2024. updateDate takes a
                // 0-based month, so 3 is passed as 2.
                if (!(shownDialog() instanceof DatePickerDialog)) {
                    System.out.println("no date picker shows");
                    return true;
                }
                ((DatePickerDialog) shownDialog()).updateDate(Integer.parseInt(day[2]), Integer.parseInt(day[1]) - 1,
                        Integer.parseInt(day[0]));
                break;
            case "pick":
                // the user's file, handed back to the last request for one (the gallery or file picker)
                ShadowActivity.IntentForResult request;
                // getNextStartedActivityForResult removes each request it returns. Permission
                // prompts and plain starts skipped here are used up and not offered again.
                do {
                    request = shadowOf(top()).getNextStartedActivityForResult();
                } while (request != null && !asksForFile(request));
                if (request == null) {
                    System.out.println("no screen asks for a file");
                    return true;
                }
                shadowOf(top()).receiveResult(request.intent, Activity.RESULT_OK,
                        new Intent().setData(Uri.fromFile(new File(words[1]).getAbsoluteFile())));
                break;
            case "scroll":
                scroll(java.util.Arrays.copyOfRange(words, 1, words.length));
                break;
            case "back":
                // As with the hardware key, a shown dialog closes first, and only with none does
                // the top screen handle back.
                if (shownDialog() != null) {
                    shownDialog().dismiss();
                } else {
                    top().onBackPressed();
                }
                break;
            case "shot":
                View root = root();
                // The bitmap takes the root's laid-out size, and the class's NATIVE graphics mode
                // makes draw produce real pixels.
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                try (FileOutputStream out = new FileOutputStream(words[1])) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("wrote " + words[1]);
                // tree and shot change nothing, so they skip follow.
                return true;
            case "quit":
                return false;
            case "":
                return true;
            default:
                System.out.println(COMMANDS);
                return true;
        }
        // Every command that may open, close or change a screen reaches this follow.
        follow();
        return true;
    }

    private void start(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if (!stack.isEmpty()) {
            Activity below = top();
            ActivityController<? extends Activity> controller = stack.get(stack.size() - 1);
            // A screen that is already finishing is not paused here; follow stops and destroys it.
            if (!below.isFinishing()) {
                controller.pause().stop();
            }
        }
        // setup takes the new screen through create, start and resume, so it is on show before
        // follow looks at what it did.
        stack.add(Robolectric.buildActivity(screen, intent).setup());
        follow();
    }

    /** Lets the main looper and pending network replies settle, then follows started and finished screens. */
    private void follow() throws ClassNotFoundException {
        settle();
        // Open drawers are slid to their end first, so a menu opened by the last command can be
        // seen and clicked.
        slideDrawers(top().getWindow().getDecorView());
        Intent next;
        // The loop reads from whatever is on top at each turn. start runs its own follow, which
        // drains the intents of the screen it opens.
        while ((next = shadowOf(top()).getNextStartedActivity()) != null) {
            // Intents for other apps, such as dial, share or a system picker, are reported and not
            // run, since nothing here can show them.
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(top().getPackageName())) {
                start(next);
            } else {
                // peek leaves the request in place so that pick can take it later.
                ShadowActivity.IntentForResult asked = shadowOf(top()).peekNextStartedActivityForResult();
                System.out.println("(hands over to another app: " + next.getAction() + " " + next.getDataString() + " "
                        + next.getExtras() + ")" + (asksForFile(asked) && asked.intent == next ? " answer it with: pick FILE" : ""));
            }
        }
        // The walk runs from the top down, and once a removed screen has closesBelow, every screen
        // under it goes too. For example, with Login, Home and Settings, if Settings calls
        // finishAffinity, all three are removed and the app reports that it has closed.
        boolean removed = false;
        boolean below = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity screen = stack.get(i).get();
            if (below || screen.isFinishing()) {
                below |= ((AffinityShadow) Shadow.extract(screen)).closesBelow;
                ActivityController<? extends Activity> controller = stack.remove(i);
                // Only a started screen is paused and stopped before destroy, which keeps the
                // lifecycle calls in a legal order.
                if (started(screen)) {
                    controller.pause().stop();
                }
                controller.destroy();
                removed = true;
            }
        }
        // When screens were removed, the new top is brought back unless it is already started.
        // follow then runs again, since resuming can start or finish screens.
        if (removed && !stack.isEmpty()) {
            if (!started(top())) {
                stack.get(stack.size() - 1).restart().resume();
            }
            follow();
        }
    }

    /** A request for a result, other than the permission prompt, that a picked file answers. */
    private static boolean asksForFile(ShadowActivity.IntentForResult request) {
        // startActivity without a result is recorded with request code -1, so a negative code
        // means nothing waits for a file.
        return request != null && request.requestCode >= 0
                && !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(request.intent.getAction());
    }

    private static boolean started(Activity screen) {
        return ((LifecycleOwner) screen).getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
    }

    /** Robolectric's finishAffinity finishes only the screen itself; on a phone the screens below it close too. */
    @Implements(Activity.class)
    public static class AffinityShadow extends ShadowActivity {
        /**
         * The flag is set once and not reset, since the screen is destroyed right after follow
         * sees it.
         */
        boolean closesBelow;

        @Override
        @Implementation
        protected void finishAffinity() {
            closesBelow = true;
            // super still finishes this screen; only the closing of the ones below is added,
            // through follow.
            super.finishAffinity();
        }
    }

    /** A drawer moves only as it is drawn (computeScroll), which nothing does here: move it to its end. */
    private static void slideDrawers(View view) {
        if (view instanceof DrawerLayout) {
            // Forty frames of 16 ms give the drawer about 640 ms of animation, with the looper
            // idled each frame so its settle steps run. The search stops at the first DrawerLayout
            // it reaches on each branch.
            for (int i = 0; i < 40; i++) {
                view.computeScroll();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                slideDrawers(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    private static Dialog shownDialog() {
        // Only the latest dialog is checked, so an older dialog still showing under it is not
        // seen.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private View root() {
        Dialog dialog = shownDialog();
        // While a dialog shows, commands act in its window, as touches on a phone would.
        return dialog != null ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    private void click(String target) throws ClassNotFoundException {
        View view = find(root(), target);
        if (view == null) {
            // With no view matching, the text may name an item of a spinner that is not on show,
            // and choose selects it.
            if (!choose(root(), target)) {
                System.out.println("no view " + target);
            }
            return;
        }
        // A plain label is a text view that is neither a button nor a field.
        boolean label = view instanceof TextView && !(view instanceof Button) && !(view instanceof EditText);
        // The walk climbs from the matched view through its parents until one of them takes the
        // tap.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            ViewParent parent = v.getParent();
            // Tapping a spinner would open a popup that is not followed here, so its choices are
            // listed for a click by text, which reaches choose.
            if (v instanceof AbsSpinner) {
                System.out.println("choose one by its text: " + choices((AbsSpinner) v));
                return;
            }
            // For a row of a ListView or GridView, the list's item click runs with the row's
            // position and id, as the list's own touch handling does.
            if (parent instanceof AdapterView && !(parent instanceof AbsSpinner)) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            if (v.isClickable() || v.hasOnClickListeners()) {
                press(v, target);
                return;
            }
            // a label that is no control itself names the control beside it, e.g. a tile's text under its image
            if (label && parent instanceof ViewGroup && !(parent instanceof RecyclerView)) {
                for (int i = 0; i < ((ViewGroup) parent).getChildCount(); i++) {
                    View sibling = ((ViewGroup) parent).getChildAt(i);
                    if (sibling.hasOnClickListeners()) {
                        press(sibling, target);
                        return;
                    }
                }
            }
        }
        System.out.println(target + " takes no tap"); // as a finger's tap, not performClick, which toggles a radio
    }

    private static void press(View control, String target) {
        // performClick runs the listener even on a disabled view, so a disabled control is
        // reported instead of clicked.
        if (control.isEnabled()) {
            control.performClick();
        } else {
            System.out.println(target + " is disabled");
        }
    }

    /** Selects the item with this text in a shown Spinner, as a choice from its list does. */
    private static boolean choose(View view, String text) {
        // INVISIBLE and GONE views, and everything under them, are never chosen.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof AbsSpinner && ((AbsSpinner) view).getAdapter() != null) {
            SpinnerAdapter items = ((AbsSpinner) view).getAdapter();
            for (int i = 0; i < items.getCount(); i++) {
                // Each item's String.valueOf is trimmed and compared exactly and with case, so
                // adapters of plain strings match their shown text.
                if (String.valueOf(items.getItem(i)).trim().equals(text)) {
                    ((AbsSpinner) view).setSelection(i);
                    return true;
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (choose(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String choices(AbsSpinner spinner) {
        StringBuilder all = new StringBuilder();
        // A spinner with no adapter gives an empty list.
        for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
            all.append(i > 0 ? " | " : "").append(spinner.getAdapter().getItem(i));
        }
        return all.toString();
    }

    /**
     * The shown view with this id name (app, then android), else the shown view whose text is this (fields, which
     * show what was typed, aside); "NAME#N" is the Nth of several, in the order that tree prints them.
     */
    private View find(View root, String target) {
        // "Save#2" looks for the second "Save", and a target without "#" and digits at its end
        // stays whole with n as 1.
        int n = 1;
        Matcher nth = Pattern.compile("(.+)#(\\d+)").matcher(target);
        if (nth.matches()) {
            target = nth.group(1);
            n = Integer.parseInt(nth.group(2));
        }
        String pkg = root.getContext().getPackageName();
        // getIdentifier returns 0 when no such name exists. The android package comes second, so
        // "button1" reaches an AlertDialog's positive button when the app defines no id by that
        // name.
        int id = root.getResources().getIdentifier(target, "id", pkg);
        if (id == 0) {
            id = root.getResources().getIdentifier(target, "id", "android");
        }
        List<View> found = new ArrayList<>();
        if (id != 0) {
            collect(root, id, null, found);
        }
        // An id name that exists but has no shown view falls back to matching the name as text.
        if (found.isEmpty()) {
            collect(root, 0, target, found);
        }
        // A number past the count of matches gives null, which callers report as no view.
        return found.size() >= n ? found.get(n - 1) : null;
    }

    private static void collect(View view, int id, String text, List<View> found) {
        // A hidden view's whole subtree is skipped, so hidden views never match.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // With an id, only the id counts. Otherwise the trimmed text must equal the target on a
        // TextView that is not a field, and buttons count because they are TextViews.
        if (id != 0 ? view.getId() == id : view instanceof TextView && !(view instanceof EditText)
                && ((TextView) view).getText().toString().trim().equals(text)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, text, found);
            }
        }
    }

    /** Scrolls the list or scroll view (by default the first that can) by about a screen, as a finger's swipe does. */
    private void scroll(String[] args) {
        String target = null;
        int dx = 0;
        // With no direction given, the scroll goes down. Any word that is not a direction names
        // the view, and the last such word wins.
        int dy = 1;
        for (String arg : args) {
            switch (arg) {
                case "down": dx = 0; dy = 1; break;
                case "up": dx = 0; dy = -1; break;
                case "right": dx = 1; dy = 0; break;
                case "left": dx = -1; dy = 0; break;
                default: target = arg;
            }
        }
        View view = target != null ? find(root(), target) : scrollable(root(), dx, dy);
        if (view == null) {
            System.out.println("nothing to scroll");
            return;
        }
        // the finger moves against the content a step a frame, as the screen reports it, then rests before it lifts,
        // so that the list stops where it is let go
        float x = view.getWidth() * (0.5f + 0.4f * dx);
        // For down, the finger starts at half the width and 0.9 of the height. Ten moves of 0.08
        // of the height bring it to 0.1, an upward swipe over 80% of the view, which scrolls the
        // content down.
        float y = view.getHeight() * (0.5f + 0.4f * dy);
        long down = android.os.SystemClock.uptimeMillis();
        touch(view, down, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 0; i < 10; i++) {
            x -= view.getWidth() * 0.08f * dx;
            y -= view.getHeight() * 0.08f * dy;
            touch(view, down, MotionEvent.ACTION_MOVE, x, y);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        touch(view, down, MotionEvent.ACTION_UP, x, y);
    }

    /** One touch event now, then a frame's time for the app, and for the replies that it is waiting for. */
    private static void touch(View view, long down, int action, float x, float y) {
        // Every event carries the gesture's down time, so the view sees one gesture.
        MotionEvent event = MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        // The event goes back to the pool once dispatched, since it is not used again.
        event.recycle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        try {
            Thread.sleep(16);
        } catch (InterruptedException e) {
            // The interrupt flag is restored so a caller can still see the interruption.
            Thread.currentThread().interrupt();
        }
    }

    private static View scrollable(View view, int dx, int dy) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Only ViewGroups count, so a TextView scrolling its own text is not picked. The search is
        // depth first and returns an outer view before its children.
        if (view instanceof ViewGroup && (dy != 0 ? view.canScrollVertically(dy) : view.canScrollHorizontally(dx))) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = scrollable(((ViewGroup) view).getChildAt(i), dx, dy);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** One line a shown view; an id that repeats gets "#N" from its second view on, as click takes it. */
    private static void print(View view, int depth, Map<String, Integer> seen) {
        // GONE views and their children are left out. INVISIBLE ones are printed with a mark, but
        // their children are not visited.
        if (view.getVisibility() == View.GONE) {
            return;
        }
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < depth; i++) {
            line.append("  ");
        }
        line.append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                String name = view.getResources().getResourceEntryName(view.getId());
                // Only visible views count toward the number, as in find. Three visible txtName
                // views print as #txtName, #txtName#2 and #txtName#3.
                int n = view.getVisibility() == View.VISIBLE ? seen.merge(name, 1, Integer::sum) : 0;
                line.append(" #").append(name).append(n > 1 ? "#" + n : "");
            } catch (RuntimeException e) {
                // an id made in code has no name
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        } else if (view instanceof TextView && ((TextView) view).getHint() != null) {
            line.append(" (hint \"").append(((TextView) view).getHint()).append("\")");
        }
        if (view.getVisibility() == View.INVISIBLE) {
            line.append(" [invisible]");
        }
        if (view instanceof CompoundButton && ((CompoundButton) view).isChecked()) {
            line.append(" [checked]");
        }
        if (!view.isEnabled()) {
            line.append(" [disabled]");
        }
        if (view instanceof AbsSpinner) {
            line.append(" choices: ").append(choices((AbsSpinner) view));
        }
        // Only the forward directions, down and right, are checked, so a list scrolled to its end
        // shows no mark.
        boolean scrolls = view instanceof ViewGroup && view.getVisibility() == View.VISIBLE && (view.canScrollVertically(1) || view.canScrollHorizontally(1));
        if (scrolls) {
            line.append(" [scrolls").append(view.canScrollVertically(1) ? " down" : "")
                    .append(view.canScrollHorizontally(1) ? " right" : "").append(']');
        }
        // An unnamed, visible, non-scrolling layout that is no AdapterView gets no line, and its
        // children print at its depth, so wrapper layouts do not deepen the output.
        boolean plainContainer = view instanceof ViewGroup && view.getId() == View.NO_ID && !(view instanceof AdapterView)
                && view.getVisibility() == View.VISIBLE && !scrolls;
        if (!plainContainer) {
            System.out.println(line);
        }
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), plainContainer ? depth : depth + 1, seen);
            }
        }
    }
}
