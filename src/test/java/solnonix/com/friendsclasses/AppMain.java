package solnonix.com.friendsclasses;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start (tools/run-app.sh): the stub API server on this machine, the app pointed at it, and the launcher activity
 * under Robolectric, driven by commands on standard input: tree, click X, type ID TEXT, back, shot FILE, quit.
 * Screens the app starts become the current one; a screen that finishes returns to the one below.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppMain extends TestSupport {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    @Test
    public void run() throws Exception {
        System.out.println("stub API server at " + server.baseUrl());
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        start(launch);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        System.out.println("ready: " + top().getClass().getSimpleName());
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split(" ", 3);
            try {
                if (!command(words)) {
                    break;
                }
            } catch (Exception | AssertionError e) {
                System.out.println("error: " + e);
            }
            if (stack.isEmpty()) {
                System.out.println("the app has closed");
                break;
            }
            System.out.println("screen: " + top().getClass().getSimpleName() + (shownDialog() != null ? " (dialog showing)" : ""));
        }
    }

    private boolean command(String[] words) throws Exception {
        switch (words[0]) {
            case "tree":
                print(root(), 0);
                return true;
            case "click":
                click(String.join(" ", java.util.Arrays.copyOfRange(words, 1, words.length)));
                break;
            case "type":
                ((EditText) find(root(), words[1])).setText(words.length > 2 ? words[2] : "");
                break;
            case "back":
                if (shownDialog() != null) {
                    shownDialog().dismiss();
                } else {
                    top().onBackPressed();
                }
                break;
            case "shot":
                View root = root();
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                try (FileOutputStream out = new FileOutputStream(words[1])) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("wrote " + words[1]);
                return true;
            case "quit":
                return false;
            case "":
                return true;
            default:
                System.out.println("commands: tree | click ID-or-TEXT | type ID TEXT | back | shot FILE | quit");
                return true;
        }
        follow();
        return true;
    }

    private void start(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if (!stack.isEmpty()) {
            Activity below = top();
            ActivityController<? extends Activity> controller = stack.get(stack.size() - 1);
            if (!below.isFinishing()) {
                controller.pause().stop();
            }
        }
        stack.add(Robolectric.buildActivity(screen, intent).setup());
        follow();
    }

    /** Lets the main looper and pending network replies settle, then follows started and finished screens. */
    private void follow() throws ClassNotFoundException {
        settle();
        slideDrawers(top().getWindow().getDecorView());
        for (int i = stack.size() - 1; i >= 0; i--) {
            Intent next;
            while ((next = shadowOf(stack.get(i).get()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getPackageName().equals(top().getPackageName())) {
                    start(next);
                } else {
                    System.out.println("(hands over to another app: " + next + ")");
                }
            }
        }
        boolean removed = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).get().isFinishing()) {
                stack.remove(i).pause().stop().destroy();
                removed = true;
            }
        }
        if (removed && !stack.isEmpty()) {
            stack.get(stack.size() - 1).restart().resume();
            follow();
        }
    }

    /** A drawer moves only as it is drawn (computeScroll), which nothing does here: move it to its end. */
    private static void slideDrawers(View view) {
        if (view instanceof DrawerLayout) {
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
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private View root() {
        Dialog dialog = shownDialog();
        return dialog != null ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    private void click(String target) throws ClassNotFoundException {
        View view = find(root(), target);
        if (view == null) {
            System.out.println("no view " + target);
            return;
        }
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            ViewParent parent = v.getParent();
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            if (v.hasOnClickListeners()) {
                v.performClick();
                return;
            }
            // a label beside the control it names, e.g. a tile's text under its image
            if (parent instanceof ViewGroup && !(parent instanceof RecyclerView)) {
                for (int i = 0; i < ((ViewGroup) parent).getChildCount(); i++) {
                    View sibling = ((ViewGroup) parent).getChildAt(i);
                    if (sibling.hasOnClickListeners()) {
                        sibling.performClick();
                        return;
                    }
                }
            }
        }
        view.performClick();
    }

    /** The view with this id name (app, then android), else the shown view whose text is this. */
    private View find(View root, String target) {
        String pkg = root.getContext().getPackageName();
        int id = root.getResources().getIdentifier(target, "id", pkg);
        if (id == 0) {
            id = root.getResources().getIdentifier(target, "id", "android");
        }
        View byId = id != 0 ? root.findViewById(id) : null;
        return byId != null ? byId : byText(root, target);
    }

    private static View byText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = byText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void print(View view, int depth) {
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
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                // an id made in code has no name
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        } else if (view instanceof EditText && ((EditText) view).getHint() != null) {
            line.append(" (hint \"").append(((EditText) view).getHint()).append("\")");
        }
        if (view.getVisibility() == View.INVISIBLE) {
            line.append(" [invisible]");
        }
        boolean plainContainer = view instanceof ViewGroup && view.getId() == View.NO_ID && !(view instanceof AdapterView)
                && view.getVisibility() == View.VISIBLE;
        if (!plainContainer) {
            System.out.println(line);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), plainContainer ? depth : depth + 1);
            }
        }
    }
}
