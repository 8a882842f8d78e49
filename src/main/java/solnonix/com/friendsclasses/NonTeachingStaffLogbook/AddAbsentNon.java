package solnonix.com.friendsclasses.NonTeachingStaffLogbook;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;

import solnonix.com.friendsclasses.Class.VolleyCallback;
import solnonix.com.friendsclasses.LoginActivity;
import solnonix.com.friendsclasses.R;
import solnonix.com.friendsclasses.Utils.Const;
import solnonix.com.friendsclasses.Utils.Pref;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddAbsentNon extends AppCompatActivity {

    EditText etDate,etReason;
    ImageView imgRefresh;
    Button btnSubmit;
    ScrollView svScroll;
    TextView tvTitle;
    /**
     * The activity itself, used as the Context for preferences, API calls and dialogs.
     */
    Context context = this;
    public static AlertDialog ad;
    /**
     * Holds the record passed in through the "map" extra; stays an empty map in add mode.
     */
    HashMap<String,String> intentMap = new HashMap<>();
    /**
     * Never reassigned here, so inserts always send this empty string as MonthlyAbsCode.
     */
    String AbsentCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_absent_non);
        Toolbar toolbar = findViewById(R.id.toolBar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        svScroll = findViewById(R.id.svScroll);
        imgRefresh = findViewById(R.id.imgRefresh);
        etDate = findViewById(R.id.etDate);
        etReason = findViewById(R.id.etReason);
        tvTitle = findViewById(R.id.tvTitle);
        btnSubmit = findViewById(R.id.btnSubmit);

        // The pattern is a two-digit day, a three-letter month name and a four-digit year,
        // separated by hyphens. openDatePickerDialog splits the field on the hyphens, so this
        // shape must be kept.
        etDate.setText(new SimpleDateFormat("dd-MMM-yyyy").format(new Date()));

        etDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDatePickerDialog();
            }
        });

        // Forwards focus to a click, so the picker opens when the field gains focus as well as
        // when it is tapped.
        etDate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    etDate.performClick();
                }
            }
        });

        imgRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearForm();
            }
        });

        // Edit mode reads the keys abs_date, reason_abs and monthly_abs_code from the serialized
        // HashMap.
        if (getIntent().hasExtra("map")){
            intentMap = (HashMap<String,String>)getIntent().getSerializableExtra("map");

            etDate.setText(Const.notNullString(intentMap.get("abs_date"),""));
            etReason.setText(Const.notNullString(intentMap.get("reason_abs"),""));
            tvTitle.setText("Update Absent");
        }

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date is checked before the reason, and only the first failing check shows an
                // error.
                if (Const.isEmpty(etDate)){
                    Const.showErrorDialog(AddAbsentNon.this,"Please Enter Valid Date");
                }
                else if (Const.isEmpty(etReason)){
                    Const.showErrorDialog(AddAbsentNon.this,"Please Enter Reason For Absence");
                }
                else {
                    // Uses the same extra check as onCreate, so a form opened with a record always
                    // updates and never inserts.
                    if (getIntent().hasExtra("map")){
                        UpdateAbsentData(intentMap.get("monthly_abs_code"));
                    }
                    else {
                        AddAbsentData();
                    }
                }
            }
        });
    }

///////////////////////Add Absence Data in API /////////////////////

    private void AddAbsentData() {
        // Sends the form as a new record. The progress indicator shown here is dismissed first in
        // both callbacks.
        Const.showProgress(AddAbsentNon.this);
        Map<String,String> map = new HashMap<>();

        map.put("SPType","I");
        map.put("EmpCode",Pref.getStringValue(context,Const.loginEmpID,""));
        // Falls back to year code "3" when no year has been stored in preferences.
        map.put("YearCode",Pref.getStringValue(context,Const.YearCode,"3"));
        map.put("MonthlyAbsCode",AbsentCode);
        map.put("AbsDate",Const.notNullString(etDate.getText().toString().trim(),""));
        map.put("ReasonAbs",Const.notNullString(etReason.getText().toString().trim(),""));

        Const.callPostApi(context, Const.BaseUrl + "NonTeacherStaffAbsent_IUD?", map, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String result) {
                Const.dismissProgress();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optString returns "" for a missing key, so a reply without STATUS takes the
                    // else branch instead of throwing.
                    if (jsonObject.optString("STATUS").equalsIgnoreCase("1")) {

                        // The server's result row is the first element of Data. A p_return_id of
                        // "1" means success, and p_message holds the text to show either way.
                        JSONArray jsonArray = jsonObject.optJSONArray("Data");
                        JSONObject jsonObject1 = jsonArray.optJSONObject(0);
                        // An empty Data array falls back to the top-level Message.
                        if (jsonArray.length() != 0) {
                            if (jsonArray.optJSONObject(0).optString("p_return_id").equalsIgnoreCase("1")) {
                                showMessageDialog(context, jsonArray.optJSONObject(0).optString("p_message"));
                                // Clears the fields behind the dialog; pressing OK in the dialog
                                // then leaves the screen.
                                clearForm();
                            } else {
                                Const.showErrorDialog(context, jsonArray.optJSONObject(0).optString("p_message"));
                            }
                        } else {
                            Const.showErrorDialog(context, jsonObject.optString("Message"));
                        }
                    }
                    else {
                        // "Unauthorised" is matched case-insensitively. The stored login ID is
                        // removed, LoginActivity is started, and finishAffinity closes this task's
                        // activities so back cannot return to the form.
                        if (jsonObject.optString("Message").equalsIgnoreCase("Unauthorised")) {
                            Pref.removeValue(context, Const.loginID);
                            startActivity(new Intent(context, LoginActivity.class));
                            finishAffinity();
                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        } else {
                            // A fallback text is passed alongside Message for the case where the
                            // server sends none.
                            Const.showErrorDialog(context, Const.notNullString(jsonObject.optString("Message"), "Something want wrong !"));
                        }
                    }
                }catch (JSONException e){
                    // A reply that is not valid JSON ends here with a generic error.
                    Const.showErrorDialog(context,"Something want wrong");
                }

            }

            @Override
            public void onFailerResponse(String error) {

                Const.dismissProgress();
                // The retry calls AddAbsentData again, which rebuilds the request from whatever
                // the fields hold at that moment.
                Runnable runnable   = new Runnable() {
                    @Override
                    public void run() {
                        AddAbsentData();
                    }
                };
                Const.showErrorApiDialog(context,runnable);
            }
        });
    }

// ////////////////////////Update Absence Data in API /////////////////////

    private void UpdateAbsentData(final String AbsentCode) {
        // Same flow as AddAbsentData but sends U with the existing record code. The parameter is
        // final so the retry runnable can capture it.
        Const.showProgress(AddAbsentNon.this);
        Map<String,String> map = new HashMap<>();

        map.put("SPType","U");
        map.put("EmpCode",Pref.getStringValue(context,Const.loginEmpID,""));
        map.put("YearCode",Pref.getStringValue(context,Const.YearCode,"3"));
        // The code comes from monthly_abs_code in the intent map.
        map.put("MonthlyAbsCode",Const.notNullString(AbsentCode,""));
        map.put("AbsDate",Const.notNullString(etDate.getText().toString().trim(),""));
        map.put("ReasonAbs",Const.notNullString(etReason.getText().toString().trim(),""));

        Const.callPostApi(context, Const.BaseUrl + "NonTeacherStaffAbsent_IUD?", map, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String result) {
                Const.dismissProgress();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optString("STATUS").equalsIgnoreCase("1")) {

                        JSONArray jsonArray = jsonObject.optJSONArray("Data");
                        JSONObject jsonObject1 = jsonArray.optJSONObject(0);
                        if (jsonArray.length() != 0) {
                            if (jsonArray.optJSONObject(0).optString("p_return_id").equalsIgnoreCase("1")) {
                                showMessageDialog(context, jsonArray.optJSONObject(0).optString("p_message"));
                                // After a successful update the fields are cleared, and OK in the
                                // dialog closes the screen just as after an insert.
                                clearForm();
                            } else {
                                Const.showErrorDialog(context, jsonArray.optJSONObject(0).optString("p_message"));
                            }
                        } else {
                            Const.showErrorDialog(context, jsonObject.optString("Message"));
                        }
                    }
                    else {
                        if (jsonObject.optString("Message").equalsIgnoreCase("Unauthorised")) {
                            Pref.removeValue(context, Const.loginID);
                            startActivity(new Intent(context, LoginActivity.class));
                            finishAffinity();
                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        } else {
                            Const.showErrorDialog(context, Const.notNullString(jsonObject.optString("Message"), "Something want wrong !"));
                        }
                    }
                }catch (JSONException e){
                    Const.showErrorDialog(context,"Something want wrong");
                }
            }

            @Override
            public void onFailerResponse(String error) {

                Const.dismissProgress();
                Runnable runnable   = new Runnable() {
                    @Override
                    public void run() {
                        // The retry reuses the same record code with the current field values.
                        UpdateAbsentData(AbsentCode);
                    }
                };

                Const.showErrorApiDialog(context,runnable);
            }
        });
    }

/////////////////////////Date Picker for Absent Date

    private void openDatePickerDialog() {
        // Opens the picker on the date in the field, or on today if the field is empty.
        int mDay,mMon,mYear;
        if (Const.isEmpty(etDate)){
            mDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            mMon = Calendar.getInstance().get(Calendar.MONTH);
            mYear = Calendar.getInstance().get(Calendar.YEAR);
        }
        else {
            // Expects day-month-year separated by hyphens, with a numeric day and year and a month
            // name at index 1 that Const.nameTonumMonth converts.
            String[] date = etDate.getText().toString().trim().split("-");
            mDay = Integer.parseInt(date[0]);
            mMon = Const.nameTonumMonth(date[1]);
            mYear = Integer.parseInt(date[2]);
        }
        // DatePickerDialog takes the initial year, month and day in that order.
        new DatePickerDialog(this,R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int Year, int Month, int Day) {
                Integer d = datePicker.getDayOfMonth();
                // getMonth is zero-based, so month index 2 becomes m = 3.
                Integer m = datePicker.getMonth() + 1;
                Integer y = datePicker.getYear();
                String dd;
                String mm;
                // Zero-pads single digits: day 7 becomes "07", while day 12 stays "12"; the month
                // is padded the same way.
                if (d.toString().length() == 1) {
                    dd = "0"+d+"";
                }
                else {
                    dd = d+"";
                }
                if (m.toString().length() == 1) {
                    mm =  "0"+m+"";
                }
                else {
                    mm = m+"";
                }
                // Builds a numeric day-month-year string such as "07-03-" followed by the year,
                // and passes it to Const.dateForChange. The result becomes the field text that
                // submit sends and that the next picker opening parses.
                etDate.setText(Const.dateForChange(dd +"-"+ mm +"-"+ y));
            }
        },mYear,mMon,mDay).show();
    }

    /**
     * Success dialog. OK dismisses it and then calls onBackPressed, which closes the form.
     */
    public void showMessageDialog(final Context context, String message) {

        AlertDialog ad = new AlertDialog.Builder(context, R.style.Theme_Dialog).create();
        ad.getWindow().setWindowAnimations(R.style.DialogAnimation);
        ad.getWindow().setBackgroundDrawable(Const.setBackgoundBorder(0, 20, Color.WHITE, Color.WHITE));
        ad.setTitle(R.string.app_name);
        ad.setMessage(message);
        ad.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                onBackPressed();
            }
        });
        // The dialog must be shown before the message TextView and the positive button are looked
        // up, because those views exist only after show.
        ad.show();
        TextView textView = ad.findViewById(android.R.id.message);
        textView.setTypeface(ResourcesCompat.getFont(context, R.font.average_sans));
        ad.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
    }

///////////////////Clear Form Data

    private void clearForm(){
        // Leaves the date empty as well, so the next picker opens on today and submit fails
        // validation until a date is chosen.
        etDate.setText("");
        etReason.setText("");
    }

    public Boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Returns true only when an active network exists and is connected; no active network
        // gives false.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar up arrow behaves like the back button; returning true marks the event as
        // handled.
        onBackPressed();
        return true;
    }
}
