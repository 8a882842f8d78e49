/*
 * Signs a student in by mobile number: the login button checks the field, then posts the number to
 * the student-detail endpoint and turns each returned record into a lowercase-keyed map in
 * arrayList. When exactly one record comes back, its fields are saved to preferences at once. When
 * several come back, a picker dialog lists them through the inner adapter, and the tapped card
 * saves the same fields. Either way, routing then goes to the home or verification screen based on
 * saved flags. A server app_version above the installed versionCode shows a blocking update prompt
 * instead of routing or listing.
 */
package solnonix.com.friendsclasses.Student;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import solnonix.com.friendsclasses.Class.CustomExceptionHandler;
import solnonix.com.friendsclasses.Class.VolleyCallback;
import solnonix.com.friendsclasses.R;
import solnonix.com.friendsclasses.Utils.Const;
import solnonix.com.friendsclasses.Utils.Pref;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.snackbar.Snackbar;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login screen activity; the remember-me checkbox decides both whether the number is prefilled on
 * the next launch and whether routing can reach the home screen.
 */
public class StudLoginActivity extends AppCompatActivity {
    EditText etMobile;
    TextView tvForgot;
    Button btnStudLogin;
    /**
     * Adapter for the multi-student picker; it is rebuilt each time the picker opens.
     */
    StudLoginActivity.StudLoginAdp adp;
    CheckBox cbBox;
    public static AlertDialog ad;
    /**
     * Server app version of the last parsed record, kept as a string and parsed with
     * Integer.valueOf when compared against the installed versionCode; the "0" start value passes
     * that check for any non-negative versionCode.
     */
    String version = "0";
    /**
     * One map per record returned by the last lookup; the picker adapter reads this same list
     * instance.
     */
    List<HashMap<String, String>> arrayList = new ArrayList<HashMap<String, String>>();
    /**
     * The activity itself, used inside anonymous listeners and callbacks where this would refer to
     * the listener.
     */
    Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instanceof check installs the crash handler only when it is not already set, so
        // recreating the activity does not replace it with a new instance.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CustomExceptionHandler)){
            Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler(StudLoginActivity.this));
        }
        setContentView(R.layout.activity_stud_login);
        etMobile = findViewById(R.id.etMobile);
        tvForgot = findViewById(R.id.tvForgot);
        btnStudLogin = findViewById(R.id.btnStudLogin);
        cbBox = findViewById(R.id.cbBox);
        // Requests storage and camera permissions at startup when they are not already held.
        isStoragePermissionGranted();
        // When remember-me was saved on an earlier login, the last mobile number is restored and
        // the box is ticked again.
        if(Pref.getBooleanValue(context,Const.isSave,false)){
            etMobile.setText(Pref.getStringValue(context,Const.loginStudMobile,""));
            cbBox.setChecked(true);
        }
        btnStudLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The empty check runs before the format check, so a blank field shows the first
                // message; only a number passing both reaches checkLogin.
                if (Const.isEmpty(etMobile)) {
                    Snackbar snackbar = Snackbar.make(view, "Please Enter Mobile No", Snackbar.LENGTH_LONG);
                    // The Snackbar's built-in text view is looked up so the app font can be
                    // applied to the message.
                    TextView snackbarTextView = snackbar.getView().findViewById(R.id.snackbar_text);
                    snackbarTextView.setTypeface(ResourcesCompat.getFont(context, R.font.proxima_nova));
                    snackbar.show();
                } else if (Const.isInvalidMobile(etMobile)) {
                    Snackbar snackbar = Snackbar.make(view, "Please Enter Valid Mobile No", Snackbar.LENGTH_LONG);
                    TextView snackbarTextView = snackbar.getView().findViewById(R.id.snackbar_text);
                    snackbarTextView.setTypeface(ResourcesCompat.getFont(context, R.font.proxima_nova));
                    snackbar.show();
                } else {
                    checkLogin();
                }
            }
        });
    }

    private void checkLogin() {
        // The progress indicator is dismissed in both the success and the failure callback.
        Const.showProgress(this);
        // A new list is created for each attempt, so records from an earlier lookup are not added
        // to the picker again.
        arrayList = new ArrayList<HashMap<String, String>>();
        Map<String, String> params = new HashMap<>();
        // The number is trimmed before sending, and the same trimmed value is saved as
        // loginStudMobile later.
        params.put("MobileNo", etMobile.getText().toString().trim());
        params.put("Type", "Student");
        params.put("DeviceType", "ANDROID");
        Const.callPostApi(context, Const.BaseUrl + "GetStudentDetailByPhone", params, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String response) {
                Const.dismissProgress();
                try {
                    JSONObject objects = new JSONObject(response);
                    // Only STATUS "1" counts as success; any other value shows the server's
                    // Message text in an error dialog.
                    if (objects.optString("STATUS").equalsIgnoreCase("1")) {
                        JSONArray array = objects.optJSONArray("Data");
                        if (array.length() != 0) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = array.optJSONObject(i);
                                // Keys are lowercased so the lookups below, such as "stud_code"
                                // and "app_version", match regardless of the casing the server
                                // uses; values are trimmed.
                                Iterator<?> itr = obj.keys();
                                HashMap<String, String> map = new HashMap<String, String>();
                                while (itr.hasNext()) {
                                    String key = (String) itr.next();
                                    map.put(key.toLowerCase(), obj.optString(key).trim());
                                }
                                arrayList.add(map);
                                // Overwritten for every record, so after the loop version holds
                                // the last record's value; "0" is passed as the fallback when the
                                // key is absent.
                                version = Const.notNullString(map.get("app_version"),"0");
                                // Single-record path: the session is saved inside the loop with no
                                // picker, and the picker block after the loop is skipped because
                                // it needs more than one record.
                                if(array.length()==1){
                                    // IsStudlogin is first written as "false" and flipped to
                                    // "true" only when remember-me is ticked. With the box
                                    // unticked, routing always goes to verification.
                                    Pref.setStringValue(context, Const.IsStudlogin, "false");
                                    Pref.setStringValue(context,Const.loginStudID,Const.notNullString(map.get("stud_code"),""));
                                    Pref.setStringValue(context,Const.loginStudMobile,etMobile.getText().toString().trim());
                                    Pref.setStringValue(context,Const.loginStudName,Const.notNullString(map.get("studname"),""));
                                    Pref.setStringValue(context,Const.loginStudProfile,Const.notNullString(map.get("image_name"),""));
                                    Pref.setStringValue(context,Const.loginBirthday,Const.notNullString(map.get("dateofbirth"),""));
                                    Pref.setStringValue(context,Const.loginStudFirstName,Const.notNullString(map.get("firstname"),""));
                                    Pref.setStringValue(context,Const.loginStudStdCode,Const.notNullString(map.get("std_code"),""));
                                    if (cbBox.isChecked()) {
                                        Pref.setBooleanValue(context, Const.isSave, true);
                                        Pref.setStringValue(context, Const.IsStudlogin, "true");
                                    } else {
                                        // Unticking remember-me clears the saved flag, so the next
                                        // launch does not prefill the number.
                                        Pref.removeValue(context, Const.isSave);
                                    }
                                    // Compares numbers, not strings. For example, a server "12"
                                    // against installed 11 fails the check and shows the update
                                    // prompt. Server "11" against installed 11 passes and routes.
                                    if (Integer.valueOf(version) <= Integer.valueOf(getAppVersion())) {
                                        // Home is reached only when all three hold: remember-me
                                        // was ticked, verification was done earlier, and the
                                        // verified number equals this mobile. Any other case goes
                                        // to VarificationActivity.
                                        if(Pref.getStringValue(context,Const.IsStudlogin,"").equalsIgnoreCase("true")){
                                            if(Pref.getStringValue(context,Const.IsVerifylogin,"").equalsIgnoreCase("true")){
                                                if(Pref.getStringValue(context,Const.IsVerifynumber,"").equalsIgnoreCase(Pref.getStringValue(context,Const.loginStudMobile,""))){
                                                    startActivity(new Intent(context, StudHomeActivity.class));
                                                    // finishAffinity clears this activity and those
                                                    // below it in the task, so Back from the next screen
                                                    // does not return to login; the call exists only
                                                    // from Jelly Bean on, hence the guard.
                                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                                        finishAffinity();
                                                    }
                                                }else{
                                                    startActivity(new Intent(context, VarificationActivity.class));
                                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                                        finishAffinity();
                                                    }
                                                }
                                            }else{
                                                startActivity(new Intent(context, VarificationActivity.class));
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                                    finishAffinity();
                                                }
                                            }
                                        }else{
                                            startActivity(new Intent(context, VarificationActivity.class));
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                                finishAffinity();
                                            }
                                        }
                                    } else {
                                        // Update prompt built from the shared simplealert layout;
                                        // its OK button opens this package's store listing and
                                        // then dismisses the dialog.
                                        final AlertDialog.Builder builder = new AlertDialog.Builder(StudLoginActivity.this);
                                        final View alertDialogView = LayoutInflater.from(StudLoginActivity.this).inflate(R.layout.simplealert, null);
                                        final TextView alertMessage = (TextView) alertDialogView.findViewById(R.id.alert_message);
                                        final Button alertOk = (Button) alertDialogView.findViewById(R.id.alert_ok);
                                        alertMessage.setText("Please Update Your Application");
                                        final AlertDialog alert = builder.create();
                                        // Non-cancelable, so Back or an outside tap cannot dismiss
                                        // the prompt and skip the update.
                                        alert.setCancelable(false);
                                        alert.setView(alertDialogView, 10, 10, 10, 10);
                                        alertOk.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                final Intent intent = new Intent(Intent.ACTION_VIEW);
                                                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                                                startActivity(intent);
                                                alert.dismiss();

                                            }
                                        });
                                        alert.show();
                                    }
                                }
                            }
                        }
                        // Multi-record path: the version from the last parsed record decides
                        // whether the picker opens or the update prompt is shown instead. With a
                        // single record both branches are skipped because the loop already handled
                        // it.
                        if (Integer.valueOf(version) <= Integer.valueOf(getAppVersion())) {
                            if(array.length()>1){
                                // Untitled dialog with a white rounded background built by
                                // Const.setBackgoundBorder, listing one card per record in
                                // arrayList.
                                final Dialog dialog = new Dialog(context, R.style.Theme_Dialog);
                                Window window = dialog.getWindow();
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                window.setWindowAnimations(R.style.DialogAnimation);
                                window.setBackgroundDrawable(Const.setBackgoundBorder(0, 20, Color.WHITE, Color.WHITE));
                                dialog.setContentView(R.layout.layout_multiple_stud);
                                final TextView tvTitle = dialog.findViewById(R.id.tvTitle);
                                final RecyclerView rvList = dialog.findViewById(R.id.rvList);
                                rvList.setLayoutManager(new LinearLayoutManager(context));
                                tvTitle.setText("Please Select One Student");
                                adp = new StudLoginActivity.StudLoginAdp(context, arrayList);
                                rvList.setAdapter(adp);
                                dialog.show();
                            }
                        } else if (array.length() > 1) {
                            final AlertDialog.Builder builder = new AlertDialog.Builder(StudLoginActivity.this);
                            final View alertDialogView = LayoutInflater.from(StudLoginActivity.this).inflate(R.layout.simplealert, null);
                            final TextView alertMessage = (TextView) alertDialogView.findViewById(R.id.alert_message);
                            final Button alertOk = (Button) alertDialogView.findViewById(R.id.alert_ok);
                            alertMessage.setText("Please Update Your Application");
                            final AlertDialog alert = builder.create();
                            alert.setCancelable(false);
                            alert.setView(alertDialogView, 10, 10, 10, 10);
                            alertOk.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    final Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                                    startActivity(intent);
                                    alert.dismiss();

                                }
                            });
                            alert.show();
                        }
                    } else {
                        // A non-success STATUS shows the server's own message.
                        Const.showErrorDialog(context, objects.optString("Message"));
                    }
                } catch (JSONException e) {
                    // Malformed JSON is logged and reported as a generic error; nothing is saved
                    // to preferences.
                    Log.e("errror", e.toString());
                    Const.errorCustomDialog(context, "Something went wrong.");
                }
            }

            @Override
            public void onFailerResponse(String error) {
                Const.dismissProgress();
                Const.errorCustomDialog(context, "Network connection error, Required Network");
            }
        });
    }

    /**
     * Renders each returned student as a card. Tapping a card saves that record as the logged-in
     * student and routes exactly like the single-record path in checkLogin.
     */
    private class StudLoginAdp extends RecyclerView.Adapter<StudLoginActivity.StudLoginAdp.RecyclerViewHolder> {
        List<HashMap<String, String>> arraylist;
        Context context;

        private StudLoginAdp(Context context, List<HashMap<String, String>> arrayList) {
            this.arraylist = arrayList;
            this.context = context;
        }

        @NonNull
        @Override
        public StudLoginActivity.StudLoginAdp.RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_login_card, parent, false);
            return new StudLoginActivity.StudLoginAdp.RecyclerViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull StudLoginActivity.StudLoginAdp.RecyclerViewHolder holder, final int position) {
            // Captured as final so the click listener saves this row's record, not whatever row
            // the holder shows later.
            final HashMap<String, String> map = arraylist.get(position);
            // A missing name or standard is shown as "-".
            holder.tvName.setText(Const.notNullString(map.get("studname"), "-"));
            holder.tvStd.setText(Const.notNullString(map.get("std_name"), "-"));
            // Loads image_name as a 200x200 centre-cropped image with disk caching; if loading
            // fails, ic_student is shown.
            Glide
                    .with(context)
                    .load(Const.notNullString(map.get("image_name"), "-"))
                    .thumbnail(0.5f)
                    .crossFade()
                    .centerCrop()
                    .override(200, 200)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.drawable.ic_student)
                    .into(holder.imgProfile);
            holder.card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same preference writes as the single-record path, taken from this card's
                    // map; the mobile number is read from etMobile at the time of the tap.
                    Pref.setStringValue(context, Const.IsStudlogin, "false");
                    Pref.setStringValue(context,Const.loginStudID,Const.notNullString(map.get("stud_code"),""));
                    Pref.setStringValue(context,Const.loginStudMobile,etMobile.getText().toString().trim());
                    Pref.setStringValue(context,Const.loginStudName,Const.notNullString(map.get("studname"),""));
                    Pref.setStringValue(context,Const.loginStudProfile,Const.notNullString(map.get("image_name"),""));
                    Pref.setStringValue(context,Const.loginBirthday,Const.notNullString(map.get("dateofbirth"),""));
                    Pref.setStringValue(context,Const.loginStudFirstName,Const.notNullString(map.get("firstname"),""));
                    Pref.setStringValue(context,Const.loginStudStdCode,Const.notNullString(map.get("std_code"),""));
                    if (cbBox.isChecked()) {
                        Pref.setBooleanValue(context, Const.isSave, true);
                        Pref.setStringValue(context, Const.IsStudlogin, "true");
                    } else {
                        Pref.removeValue(context, Const.isSave);
                    }
                    // No version check here, because the picker is only shown after the version
                    // check in checkLogin has passed.
                    if(Pref.getStringValue(context,Const.IsStudlogin,"").equalsIgnoreCase("true")){
                        if(Pref.getStringValue(context,Const.IsVerifylogin,"").equalsIgnoreCase("true")){
                            if(Pref.getStringValue(context,Const.IsVerifynumber,"").equalsIgnoreCase(Pref.getStringValue(context,Const.loginStudMobile,""))){
                                startActivity(new Intent(context, StudHomeActivity.class));
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    finishAffinity();
                                }
                            }else{
                                startActivity(new Intent(context, VarificationActivity.class));
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    finishAffinity();
                                }
                            }
                        }else{
                            startActivity(new Intent(context, VarificationActivity.class));
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                finishAffinity();
                            }
                        }
                    }else{
                        startActivity(new Intent(context, VarificationActivity.class));
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            finishAffinity();
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Card count follows the size of the list passed in, which is the activity's
            // arrayList.
            return arraylist.size();
        }


        /**
         * Holds the profile image, name, standard and the clickable card for one row of
         * layout_login_card.
         */
        private class RecyclerViewHolder extends RecyclerView.ViewHolder {

            private CircleImageView imgProfile;
            private TextView tvName, tvStd;
            CardView card;

            private RecyclerViewHolder(View view) {
                super(view);
                imgProfile = view.findViewById(R.id.imgProfile);
                tvName = view.findViewById(R.id.tvName);
                tvStd = view.findViewById(R.id.tvStd);
                card = view.findViewById(R.id.card);
            }
        }
    }

    /**
     * Returns the installed versionCode, or -999 when the package lookup fails. With -999, even a
     * server version of "0" fails the check in checkLogin, so the update prompt appears.
     */
    private int getAppVersion() {
        PackageManager packageManager = getApplicationContext().getPackageManager();
        PackageInfo packageInfo = null;

        try {
            packageInfo = packageManager
                    .getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return -999;
        }
        return packageInfo.versionCode;
    }

    /**
     * Returns true below API 23, or when both storage permissions are already granted. Otherwise
     * it requests read storage, write storage and camera with request code 1 and returns false.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED &&
                    checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA},
                        1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            return true;
        }
    }
}
