/*
 * Authenticates staff against the CheckLogin endpoint and caches the returned profile in Pref.
 * onCreate either forwards at once to HomeActivity when a loginID is already stored, or wires up
 * the form. The login button checks both fields and then calls checkLogin. checkLogin posts the
 * trimmed user name and password, copies the first Data record into Pref and replaces the whole
 * task with HomeActivity. A server refusal shows the reply's Message, while JSON and network
 * failures show fixed texts.
 */
package solnonix.com.friendsclasses;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import solnonix.com.friendsclasses.Class.VolleyCallback;
import solnonix.com.friendsclasses.Utils.Const;
import solnonix.com.friendsclasses.Utils.Pref;

import com.google.android.material.snackbar.Snackbar;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Staff login by user name and password. A stored loginID skips the form; the staff screens remove
 * it on an "Unauthorised" reply before they open this screen.
 */
public class LoginActivity extends AppCompatActivity {
    EditText etUserName, etPassword;
    Button btnLogin;
    TextView tvForgot;
    /**
     * The activity itself is kept as the context, so the anonymous listeners and the Volley
     * callback can use it for intents, dialogs and Pref.
     */
    Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any non-empty loginID counts as logged in. The check runs before setContentView, so a
        // returning user never sees the form, and the return stops the rest of onCreate from
        // running on a finishing activity.
        if (!Pref.getStringValue(context, Const.loginID, "").equalsIgnoreCase("")) {
            startActivity(new Intent(context, HomeActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_login);
        etUserName = findViewById(R.id.etUserName);
        etPassword = findViewById(R.id.etPassword);
        btnLogin = findViewById(R.id.btnLogin);
        tvForgot = findViewById(R.id.tvForgot);

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validation stops at the first empty field, so when both are empty only the
                // user-name message is shown.
                if (Const.isEmpty(etUserName)) {
                    snackBar(view, "Please Enter User Name");
                } else if (Const.isEmpty(etPassword)) {
                    snackBar(view, "Please Enter Password");
                } else {
                    checkLogin();
                }
            }
        });

        tvForgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, ForgotActivity.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
    }

    private void checkLogin() {
        // The progress indicator is dismissed first thing in both callbacks, whatever the outcome.
        Const.showProgress(this);
        Map<String, String> params = new HashMap<>();
        params.put(Const.UserName, etUserName.getText().toString().trim());
        params.put(Const.Password, etPassword.getText().toString().trim());
        Const.callPostApi(context, Const.BaseUrl + "CheckLogin", params, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String response) {
                Const.dismissProgress();
                try {
                    JSONObject objects = new JSONObject(response);
                    JSONArray array = objects.optJSONArray("Data");
                    // Success needs STATUS "1" and a Data array with at least one record. Anything
                    // else, including a missing Data array, falls to the Message dialog, and only
                    // the first record is read.
                    if (objects.optString("STATUS").equalsIgnoreCase("1") && array != null && array.length() != 0) {
                        JSONObject obj = array.optJSONObject(0);
                        // Keys are lower-cased before they are stored, so the lookups below match
                        // "USER_CODE" or "User_Code" alike; each value is trimmed.
                        Iterator<String> itr = obj.keys();
                        HashMap<String, String> map = new HashMap<String, String>();
                        while (itr.hasNext()) {
                            String key = itr.next();
                            map.put(key.toLowerCase(), obj.optString(key).trim());
                        }
                        Pref.setStringValue(context, Const.loginID, Const.notNullString(map.get("user_code"), ""));
                        // The same "name" value is stored under both loginName and
                        // loginEmpFullName.
                        Pref.setStringValue(context, Const.loginName, Const.notNullString(map.get("name"), ""));
                        Pref.setStringValue(context, Const.loginProfile, Const.notNullString(map.get("image"), ""));
                        Pref.setStringValue(context, Const.loginEmpID, Const.notNullString(map.get("emp_code"), ""));
                        Pref.setStringValue(context, Const.loginEmpFullName, Const.notNullString(map.get("name"), ""));
                        Pref.setStringValue(context, Const.loginRoleID, Const.notNullString(map.get("role_id"), ""));
                        Pref.setStringValue(context, Const.loginAcademicYear, Const.notNullString(map.get("academic_year"), ""));
                        // YearCode falls back to "3", the same default the report screens use when
                        // they read it back.
                        Pref.setStringValue(context, Const.YearCode, Const.notNullString(map.get("year_code"), "3"));
                        // The typed credentials are saved as well, and the password is saved under
                        // both Const.Password and Const.loginPassword.
                        Pref.setStringValue(context, Const.UserName, etUserName.getText().toString().trim());
                        Pref.setStringValue(context, Const.Password, etPassword.getText().toString().trim());
                        Pref.setStringValue(context, Const.loginPassword, etPassword.getText().toString().trim());
                        startActivity(new Intent(context, HomeActivity.class));
                        // finishAffinity closes every activity in the task, so back from
                        // HomeActivity returns neither to this form nor to the launcher.
                        finishAffinity();
                    } else {
                        Const.errorCustomDialog(context, objects.optString("Message"));
                    }
                } catch (JSONException e) {
                    Log.e("errror", e.toString());
                    Const.errorCustomDialog(context, "Something went wrong.");
                }
            }

            @Override
            public void onFailerResponse(String error) {
                Const.dismissProgress();
                // Any transport failure gets this fixed text; the error string from the callback
                // is not shown.
                Const.errorCustomDialog(context, "Network connection error, Required Network");
            }
        });
    }

    /**
     * Shows a long snackbar with its text view switched to the app's average_sans font.
     */
    private void snackBar(View view, String message) {
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
        TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setTypeface(ResourcesCompat.getFont(this, R.font.average_sans));
        snackbar.show();
    }
}
