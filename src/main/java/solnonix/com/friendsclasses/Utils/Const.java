/*
 * Sends string requests to the web API through one shared Volley queue and hands each reply body
 * or error text to a VolleyCallback. It keeps a single progress dialog and shows alert dialogs
 * only when the screen is not finishing. It also converts dates, months and logbook durations
 * between the app's text formats. All state is static and lives as long as the process: the queue
 * and its context, the progress dialog, and hmImage, which a gallery screen fills before the
 * full-screen viewer reads it by position.
 */
package solnonix.com.friendsclasses.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import solnonix.com.friendsclasses.Class.CustomDialog;
import solnonix.com.friendsclasses.Class.VolleyCallback;

/**
 * Shared values and helpers: the web API's address and calls, Pref keys, dialogs, and date and
 * text helpers.
 */
public class Const {
    /** The web API's address: the system property "friendsclasses.api", else this machine. */
    public static String BaseUrl = System.getProperty("friendsclasses.api", "http://localhost:8080/api/");

    /** The images of one gallery folder, handed to the full-screen viewer. */
    public static ArrayList<HashMap<String, String>> hmImage = new ArrayList<>();

    // Pref keys (UserName is also the user-name field of ForgetPassword)
    public static final String UserName = "UserName";
    public static final String Password = "Password";
    public static final String loginPassword = "loginPassword";
    public static final String loginID = "loginID";
    public static final String loginName = "loginName";
    public static final String loginProfile = "loginProfile";
    public static final String loginAcademicYear = "loginAcademicYear";
    public static final String YearCode = "YearCode";
    public static final String loginEmpID = "loginEmpID";
    public static final String loginEmpFullName = "loginEmpFullName";
    public static final String loginRoleID = "loginRoleID";
    public static final String SubStdDetCode = "SubStdDetCode";
    public static final String loginStudID = "loginStudID";
    public static final String loginStudMobile = "loginStudMobile";
    public static final String loginStudName = "loginStudName";
    public static final String loginStudProfile = "loginStudProfile";
    public static final String loginBirthday = "loginBirthday";
    public static final String loginStudFirstName = "loginStudFirstName";
    public static final String loginStudStdCode = "loginStudStdCode";
    public static final String IsStudlogin = "IsStudlogin";
    public static final String IsVerifylogin = "IsVerifylogin";
    public static final String IsVerifynumber = "IsVerifynumber";
    public static final String isSave = "isSave";
    public static final String Otp = "Otp";
    public static final String zoomlink = "zoomlink";

    /**
     * The queue and queueContext go together: the queue is kept only while the application context
     * it was built on is still the one passed in.
     */
    private static RequestQueue queue;
    private static Context queueContext;
    /**
     * Only one progress dialog is tracked, and it is shared across screens by showProgress and
     * dismissProgress.
     */
    private static CustomDialog progress;

    /**
     * Volley.newRequestQueue starts its own threads, so one queue is reused. It is built on the
     * application context so it holds no screen. A different application context, as a new
     * Application instance gives, gets a fresh queue.
     */
    private static RequestQueue queue(Context context) {
        Context app = context.getApplicationContext();
        if (queue == null || queueContext != app) {
            queue = Volley.newRequestQueue(app);
            queueContext = app;
        }
        return queue;
    }

    /**
     * Volley delivers both listeners on the main thread. An error with no message reaches
     * onFailerResponse as the text "null", because of String.valueOf. POST sends params as a form
     * body through getParams, and GET passes null.
     */
    private static void send(Context context, int method, String url, final Map<String, String> params,
                             final VolleyCallback callback) {
        StringRequest request = new StringRequest(method, url,
                response -> callback.onSuccessResponse(response),
                error -> callback.onFailerResponse(String.valueOf(error.getMessage()))) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        // With caching off, every reply comes from the network and never from Volley's cache of an
        // earlier reply.
        request.setShouldCache(false);
        queue(context).add(request);
    }

    public static void callPostApi(Context context, String url, Map<String, String> params, VolleyCallback callback) {
        send(context, Request.Method.POST, url, params, callback);
    }

    /** The same POST, given the endpoint's bare name. */
    public static void callPostApi1(Context context, String name, Map<String, String> params, VolleyCallback callback) {
        send(context, Request.Method.POST, BaseUrl + name, params, callback);
    }

    public static void callGetApi(Context context, String url, VolleyCallback callback) {
        send(context, Request.Method.GET, url, null, callback);
    }

    public static void showProgress(Context context) {
        // A second call while one dialog shows is ignored. One dismissProgress then closes it,
        // however many screens asked for it.
        if (progress != null && progress.isShowing()) {
            return;
        }
        progress = new CustomDialog(context);
        progress.show();
    }

    public static void dismissProgress() {
        if (progress != null) {
            try {
                progress.dismiss();
            } catch (RuntimeException e) {
                // its window has gone with its activity
            }
            // The field is cleared even when dismiss failed, so the next showProgress builds a new
            // dialog instead of returning early on a stale one.
            progress = null;
        }
    }

    private static boolean canShow(Context context) {
        // Contexts that are not activities always pass. A finishing activity is refused so that no
        // dialog is opened over a screen that is closing.
        return !(context instanceof Activity) || !((Activity) context).isFinishing();
    }

    public static void showErrorDialog(Context context, String message) {
        if (canShow(context)) {
            new AlertDialog.Builder(context).setMessage(message).setPositiveButton("OK", null).show();
        }
    }

    public static void errorCustomDialog(Context context, String message) {
        if (canShow(context)) {
            new AlertDialog.Builder(context).setTitle("Alert").setMessage(message)
                    .setPositiveButton("OK", null).show();
        }
    }

    /** Tells of a failed request; Retry sends it again. */
    public static void showErrorApiDialog(Context context, final Runnable retry) {
        if (canShow(context)) {
            // Because it is not cancelable, the back key and outside taps leave it open: only
            // Retry, which runs the callback, or Cancel closes it.
            new AlertDialog.Builder(context).setMessage("Network connection error, please try again.")
                    .setCancelable(false)
                    .setPositiveButton("Retry", (DialogInterface dialog, int which) -> retry.run())
                    .setNegativeButton("Cancel", null).show();
        }
    }

    /** The value, or the fallback when it is null, empty or "null". */
    public static String notNullString(String value, String fallback) {
        // The "null" check catches a JSON null turned into text, e.g. notNullString("null", "-")
        // gives "-", as does an empty string.
        if (value == null || value.isEmpty() || value.equals("null")) {
            return fallback;
        }
        return value;
    }

    public static boolean isEmpty(EditText editText) {
        // Trimming makes a field holding only spaces count as empty.
        return editText.getText().toString().trim().isEmpty();
    }

    public static boolean isEmpty1(TextView textView) {
        return textView.getText().toString().trim().isEmpty();
    }

    /** True when the text is NOT a 10-digit mobile number. */
    public static boolean isInvalidMobile(EditText editText) {
        // The whole trimmed text must be exactly ten digits: "9876543210" passes, but "98765
        // 43210", "+919876543210" and nine digits count as invalid.
        return !editText.getText().toString().trim().matches("[0-9]{10}");
    }

    /**
     * The logbook forms' duration from a From to a To time ("H:m", unpadded, e.g. 9:00 to 10:05 is "1:5"), or null
     * while either is not a time or To is before From.
     */
    public static String duration(String from, String to) {
        // Both times parse onto the same day, so a span past midnight, such as 23:00 to 01:00,
        // comes out negative and gives null.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        try {
            long difference = format.parse(to).getTime() - format.parse(from).getTime();
            // An hour is 3,600,000 ms and a minute 60,000 ms. For example, 10:30 to 12:15 is
            // 6,300,000 ms, which gives 1 hour and 2,700,000 ms, or 45 minutes, so the result is
            // "1:45".
            return difference < 0 ? null
                    : difference / (1000 * 60 * 60) + ":" + difference % (1000 * 60 * 60) / (1000 * 60);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * The test is != 0, not == 1, because a negative odd number leaves -1: -3 % 2 is -1, which
     * still counts as odd.
     */
    public static boolean isOdd(int number) {
        return number % 2 != 0;
    }

    /** "05-03-2024" (dd-MM-yyyy) becomes "05-Mar-2024"; a dd-MMM-yyyy date stays as it is. */
    public static String dateForChange(String date) {
        SimpleDateFormat numeric = new SimpleDateFormat("dd-MM-yyyy");
        // Without lenience, "31-02-2024" and "05-Mar-2024" both fail to parse and come back
        // unchanged, instead of rolling into another date.
        numeric.setLenient(false);
        try {
            return new SimpleDateFormat("dd-MMM-yyyy").format(numeric.parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    /** "3-2024" (M-yyyy) becomes "Mar-2024". */
    public static String monthForChange(String month) {
        try {
            // A text that does not fit M-yyyy is returned as given. For example, "11-2023" becomes
            // "Nov-2023", with month names in the default locale.
            return new SimpleDateFormat("MMM-yyyy").format(new SimpleDateFormat("M-yyyy").parse(month));
        } catch (ParseException e) {
            return month;
        }
    }

    /** The 0-based month of "Mar" or of "03". */
    public static int nameTonumMonth(String month) {
        // getShortMonths has thirteen entries, so the loop stops at twelve. Names follow the
        // default locale, and the match ignores case, so "mar" and "MAR" both give 2.
        String[] names = new DateFormatSymbols().getShortMonths();
        for (int i = 0; i < 12; i++) {
            if (names[i].equalsIgnoreCase(month)) {
                return i;
            }
        }
        // With no name matched, the text is read as a month number, so "03" gives 2. A text that
        // is neither a name nor a number throws NumberFormatException.
        return Integer.parseInt(month.trim()) - 1;
    }

    /** "Jan" for 0. */
    public static String getMonthAbbr(int month) {
        // The month must be 0 to 11 for a name, and anything past the array's end throws.
        return new DateFormatSymbols().getShortMonths()[month];
    }

    /** A 4-digit one-time code. */
    public static String getRandomNumber() {
        // nextInt(9000) gives 0 to 8999, so the result runs from 1000 to 9999 and always has four
        // digits, with no leading zero.
        return String.valueOf(1000 + new Random().nextInt(9000));
    }

    public static Drawable setBackgoundBorder(int strokeWidth, int radius, int strokeColor, int color) {
        GradientDrawable drawable = new GradientDrawable();
        // The radius and stroke width are in pixels, not dp, so a caller must convert them first.
        drawable.setCornerRadius(radius);
        drawable.setStroke(strokeWidth, strokeColor);
        drawable.setColor(color);
        return drawable;
    }
}
