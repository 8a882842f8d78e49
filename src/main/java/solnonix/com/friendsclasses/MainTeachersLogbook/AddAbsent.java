/*
 * Collects one absence record for the logged-in teacher and sends it to the server: the date,
 * standard, medium, subject, branch, batch, number of lectures, reason, the teacher who took the
 * class instead, and remarks. onCreate wires the views and loads standards, branches and teachers.
 * When the activity is started with a "map" extra, it also fills the form from that map and loads
 * the medium, subject and batch lists for the stored codes, which puts the screen in update mode.
 * Picking a standard, medium or branch fetches the next list into name/code ArrayLists held as
 * fields, and the picker dialogs read those same lists. Submit checks the fields in order, turns
 * the displayed names back into codes by list index, and posts an insert ("I") or an update ("U")
 * to one endpoint.
 */
package solnonix.com.friendsclasses.MainTeachersLogbook;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;

import solnonix.com.friendsclasses.Class.SDTextView;
import solnonix.com.friendsclasses.Class.VolleyCallback;
import solnonix.com.friendsclasses.LoginActivity;
import solnonix.com.friendsclasses.R;
import solnonix.com.friendsclasses.Utils.Const;
import solnonix.com.friendsclasses.Utils.Pref;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddAbsent extends AppCompatActivity {
    /**
     * The activity itself, passed to dialogs, preferences and API calls so that inner classes need
     * not write AddAbsent.this.
     */
    Context context = this;

    EditText etDate, etNoLectures,etReason,etRemarks;
    /**
     * These TextViews work as dropdowns: a tap opens a searchable picker that writes the chosen
     * display name into them. They hold names, not codes, and submit converts names to codes.
     */
    TextView SpStandard, SpMedium, SpSubject, SpBranchName, SpBatchName, SpPlace,
            tvDay,tvTitle;
    Button btnSubmit;
    ImageView imgRefresh;
    ScrollView svScroll;


    /**
     * arrayStandardCode and arrayStandard are parallel lists that GetStandardList fills in the
     * same loop, so entry i of one belongs to entry i of the other. Submit finds the shown name
     * with indexOf and sends the code at that index. If two rows share a name, indexOf returns the
     * first, so the first row's code is sent.
     */
    ArrayList<String> arrayStandardCode = new ArrayList<>();
    ArrayList<String> arrayStandard = new ArrayList<>();

    /**
     * Only medium names are kept, because the medium is sent as its displayed text and not as a
     * code.
     */
    ArrayList<String> arrayMedium = new ArrayList<>();

    /**
     * Subject names and codes, paired by index. GetSubjectList replaces both whenever a medium is
     * picked.
     */
    ArrayList<String> arraySubjectCode = new ArrayList<>();
    ArrayList<String> arraySubject = new ArrayList<>();

    /**
     * Branch names and codes, paired by index and loaded once at start by GetBranchList.
     */
    ArrayList<String> arrayBranchCode = new ArrayList<>();
    ArrayList<String> arrayBranch = new ArrayList<>();


    /**
     * Batch names only. The batch goes to the server as its displayed text.
     */
    ArrayList<String> arrayBatch = new ArrayList<>();

    /**
     * Employee names shown in the substitute picker, paired by index with employee codes. The code
     * is sent as TakeninPlaceCode and is also compared with the logged-in employee id.
     */
    ArrayList<String> arrayPlaceCode = new ArrayList<>();
    ArrayList<String> arrayPlaceName = new ArrayList<>();

    /**
     * Filled only when the launching intent carries a "map" extra, and that extra decides whether
     * submit inserts or updates. The keys read here are std_code, medium, branch_code, act_date,
     * std_name, sub_name, branch_name, batch_name, no_of_lecture, description, in_place_of_name,
     * remarks and mteach_act_code.
     */
    HashMap<String, String> intentMap = new HashMap<>();
    /**
     * AddAbsentData sends this as MTeachAbsentCode, and nothing in this class assigns it after its
     * initializer. UpdateAbsentData takes a parameter with the same name, which hides this field
     * inside that method.
     */
    String AbsentCode ="";

    /**
     * Holds the picker dialog shown most recently. Each open* method overwrites it, and the
     * item-tap and clear handlers close their dialog through this field.
     */
    public static AlertDialog ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_absent);

        Toolbar toolbar = findViewById(R.id.toolBar);
        // The toolbar title is blanked; the heading is shown through tvTitle, which becomes
        // "Update Absent" in update mode.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // Shows the up arrow; a press goes to onSupportNavigateUp.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        svScroll = findViewById(R.id.svScroll);
        imgRefresh = findViewById(R.id.imgRefresh);
        etDate = findViewById(R.id.etDate);
        etNoLectures = findViewById(R.id.etNoLectures);

        etReason = findViewById(R.id.etReason);
        etRemarks = findViewById(R.id.etRemarks);

        tvTitle = findViewById(R.id.tvTitle);

        SpStandard = findViewById(R.id.SpStandard);
        SpMedium = findViewById(R.id.SpMedium);
        SpSubject = findViewById(R.id.SpSubject);

        SpBranchName = findViewById(R.id.SpBranchName);
        SpBatchName = findViewById(R.id.SpBatchName);

        SpPlace = findViewById(R.id.SpPlace);
        tvDay = findViewById(R.id.tvDay);

        btnSubmit = findViewById(R.id.btnSubmit);

        // Today's weekday name. It changes only when a date is chosen in openDatePickerDialog.
        tvDay.setText(new SimpleDateFormat("EEEE").format(new Date()));

        // Today's date as a two-digit day, an abbreviated month name and a four-digit year, joined
        // by '-'. openDatePickerDialog splits on '-' and expects exactly this three-part layout.
        etDate.setText(new SimpleDateFormat("dd-MMM-yyyy").format(new Date()));

        etDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDatePickerDialog();
            }
        });
        // Gaining focus fires the same click handler, so focus opens the date picker as well as a
        // tap does.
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
            public void onClick(View view) {
                // Clears only the visible fields; the option lists already loaded stay as they
                // are.
                clearForm();
            }
        });

        // The picker dialog does not block, so medium, subject and batch are cleared as soon as
        // the picker appears, even if the user then closes it without choosing. Branch and
        // substitute do not depend on the standard and are left alone.
        SpStandard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty list means the reply has not arrived yet or the server returned no
                // rows. In either case the user sees an error instead of an empty picker.
                if (arrayStandard.size() != 0) {
                    openStandardName();
                    SpMedium.setText("");
                    SpSubject.setText("");
                    SpBatchName.setText("");

                } else {
                    Const.showErrorDialog(context, "Standard Not Available");
                }

            }
        });

        // Subjects and batches both depend on the medium, so their fields are emptied when the
        // medium picker opens. A pick inside openMediumName reloads the subjects.
        SpMedium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (arrayMedium.size() != 0) {
                    openMediumName();
                    SpSubject.setText("");
                    SpBatchName.setText("");
                } else {
                    Const.showErrorDialog(context, "Medium Not Available");
                }

            }
        });

        // Nothing depends on the subject, so opening this picker clears no other field.
        SpSubject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (arraySubject.size() != 0) {
                    openSubjectName();
                } else {
                    Const.showErrorDialog(context, "Subject Not Available");
                }

            }
        });


        // Batches are looked up by branch, so the batch field is emptied when the branch picker
        // opens. A pick inside openBranchName reloads the batches.
        SpBranchName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (arrayBranch.size() != 0) {
                    openBranchName();
                    SpBatchName.setText("");
                } else {
                    Const.showErrorDialog(context, "Branch Not Available");
                }

            }
        });

        SpBatchName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (arrayBatch.size() != 0) {
                    openBatchName();
                } else {
                    Const.showErrorDialog(context, "Batch Not Available");
                }

            }
        });

        // The substitute list does not depend on any other choice, so no field is cleared here.
        SpPlace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (arrayPlaceName.size() != 0) {
                    openPlaceName();
                } else {
                    Const.showErrorDialog(context, "Place Name Not Available");
                }

            }
        });


        // These three lists need no other selection, so they load at start. Mediums, subjects and
        // batches wait for a pick, or for the stored codes in update mode.
        GetStandardList();
        GetBranchList();
        GetTeacherList();

        if (getIntent().hasExtra("map")) {
            // Unchecked cast: the "map" extra must be a serialized HashMap<String, String>.
            intentMap = (HashMap<String, String>) getIntent().getSerializableExtra("map");

            // In update mode the dependent lists are requested straight from the stored codes. The
            // medium, subject and batch pickers then offer the existing record's options without
            // the user picking standard, medium and branch again.
            GetMediumList(Const.notNullString(intentMap.get("std_code"), ""));
            GetSubjectList(Const.notNullString(intentMap.get("std_code"), ""),
                    Const.notNullString(intentMap.get("medium"), ""));
            GetBatchList(
                    Const.notNullString(intentMap.get("std_code"), ""),
                    Const.notNullString(intentMap.get("medium"), ""),
                    Const.notNullString(intentMap.get("branch_code"), ""));

            // The fields get the stored display names, not codes. Submit later looks up the
            // standard, subject, branch and substitute in the loaded lists, so it passes those
            // checks only after each list has arrived and contains that exact name.
            etDate.setText(Const.notNullString(intentMap.get("act_date"), ""));
            SpStandard.setText(Const.notNullString(intentMap.get("std_name"), ""));
            SpMedium.setText(Const.notNullString(intentMap.get("medium"), ""));
            SpSubject.setText(Const.notNullString(intentMap.get("sub_name"), ""));

            SpBranchName.setText(Const.notNullString(intentMap.get("branch_name"), ""));
            SpBatchName.setText(Const.notNullString(intentMap.get("batch_name"), ""));

            etNoLectures.setText(Const.notNullString(intentMap.get("no_of_lecture"), ""));
            etReason.setText(Const.notNullString(intentMap.get("description"), ""));

            SpPlace.setText(Const.notNullString(intentMap.get("in_place_of_name"), ""));
            etRemarks.setText(Const.notNullString(intentMap.get("remarks"), ""));

            tvTitle.setText("Update Absent");
        }

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run from top to bottom. The first one that fails shows its message and
                // stops, and nothing is sent until every check passes.
                if (Const.isEmpty(etDate)) {
                    Const.showErrorDialog(AddAbsent.this, "Please Enter Valid Date");
                } else  if (SpStandard.getText().toString().trim().equalsIgnoreCase("") || arrayStandard.indexOf(SpStandard.getText().toString()) < 0) {
                    Const.showErrorDialog(AddAbsent.this, "Please Select Standard");
                } else if (SpMedium.getText().toString().trim().equalsIgnoreCase("")) {
                    Const.showErrorDialog(AddAbsent.this, "Please Select Medium");
                } else if (SpSubject.getText().toString().trim().equalsIgnoreCase("") || arraySubject.indexOf(SpSubject.getText().toString()) < 0) {
                    Const.showErrorDialog(AddAbsent.this, "Please Select Subject");
                } else if (SpBranchName.getText().toString().trim().equalsIgnoreCase("") || arrayBranch.indexOf(SpBranchName.getText().toString()) < 0) {
                    Const.showErrorDialog(AddAbsent.this, "Please Select Branch Name");
                } else if (SpBatchName.getText().toString().trim().equalsIgnoreCase("")) {
                    Const.showErrorDialog(AddAbsent.this, "Please Select Batch Name");
                } else if (Const.isEmpty(etNoLectures)) {
                    Const.showErrorDialog(AddAbsent.this, "Please Enter Lactures");
                } else if (Const.isEmpty(etReason)) {
                    Const.showErrorDialog(AddAbsent.this, "Please Enter Reason for Absence");
                } else if (SpPlace.getText().toString().trim().equalsIgnoreCase("") || arrayPlaceName.indexOf(SpPlace.getText().toString()) < 0) {
                    Const.showErrorDialog(AddAbsent.this, "Please Select Who has taken in place of you ?");
                } else if (Const.notNullString(arrayPlaceCode.get(arrayPlaceName.indexOf(SpPlace.getText().toString())), "").equalsIgnoreCase(Pref.getStringValue(context, Const.loginEmpID, ""))) {
                    Const.showErrorDialog(AddAbsent.this, "In Place Employee can not be the same Employee");
                } else {
                    // With a "map" extra the record is updated under the code stored at
                    // "mteach_act_code"; without one, a new record is inserted.
                    if (getIntent().hasExtra("map")) {
                        UpdateAbsentData(intentMap.get("mteach_act_code"));
                    } else {
                        AddAbsentData();
                    }
                }

            }
        });
    }


    //<! ************************************************************************************ !>
    //<! *********************************** Activity Toolbar Back Button ********************* !>
    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow acts like the back button, and returning true tells the framework the
        // navigation was handled.
        onBackPressed();
        return true;
    }
    //<! *********************************** Activity Toolbar Back Button end ***************** !>
    //<! ************************************************************************************ !>


    //*********************************Api calling *************************************//

    private void AddAbsentData() {
        // Inserts a new record. The progress indicator shown here is dismissed at the start of
        // both the success and the failure callback.
        Const.showProgress(this);
        Map<String, String> postParam = new HashMap<String, String>();
        // "I" here and "U" in UpdateAbsentData are the only way the server can tell insert from
        // update; both send the same keys to the same endpoint.
        postParam.put("SPType","I");
        postParam.put("EmpCode", Pref.getStringValue(context, Const.loginEmpID, ""));
        // Reads the year code from preferences and falls back to "3" when no value is stored.
        postParam.put("YearCode", Pref.getStringValue(context, Const.YearCode, "3"));
        postParam.put("MTeachAbsentCode", AbsentCode);

        postParam.put("ActDate", Const.notNullString(etDate.getText().toString().trim(), ""));
        // Standard, subject and branch codes come from the parallel lists at the index of the
        // shown name. The submit checks have already confirmed that each name is in its list.
        postParam.put("StdCode", Const.notNullString(arrayStandardCode.get(arrayStandard.indexOf(SpStandard.getText().toString())), ""));
        postParam.put("Medium", Const.notNullString(SpMedium.getText().toString().trim(), ""));
        postParam.put("SubCode", Const.notNullString(arraySubjectCode.get(arraySubject.indexOf(SpSubject.getText().toString())), ""));
        postParam.put("BranchCode", Const.notNullString(arrayBranchCode.get(arrayBranch.indexOf(SpBranchName.getText().toString())), ""));

        // Batch, medium, reason, lecture count and remarks are sent as typed or shown, after
        // trimming.
        postParam.put("BatchName", Const.notNullString(SpBatchName.getText().toString().trim(), ""));

        postParam.put("ReasonforAbsence", Const.notNullString(etReason.getText().toString().trim(), ""));
        postParam.put("NoOfLecture", Const.notNullString(etNoLectures.getText().toString().trim(), ""));
        postParam.put("TakeninPlaceCode", Const.notNullString(arrayPlaceCode.get(arrayPlaceName.indexOf(SpPlace.getText().toString())), ""));
        postParam.put("Remarks", Const.notNullString(etRemarks.getText().toString().trim(), ""));

        // How a reply is handled: STATUS "1" with rows in Data leads to the p_return_id test
        // below. STATUS "1" with no rows shows the top-level Message. Other statuses are handled
        // in the branches after it.
        Const.callPostApi(context, Const.BaseUrl + "Teach_Absent_IUD?", postParam, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String result) {
                Const.dismissProgress();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optString("STATUS").equalsIgnoreCase("1")) {

                        JSONArray jsonArray = jsonObject.optJSONArray("Data");
                        if (jsonArray.length() != 0) {
                            // A p_return_id of "1" shows showMessageDialog, whose OK button leaves
                            // the screen, and clears the form. Any other value shows p_message as an
                            // error and the user stays on the screen with the form as entered.
                            if (jsonArray.optJSONObject(0).optString("p_return_id").equalsIgnoreCase("1")) {
                                showMessageDialog(context, jsonArray.optJSONObject(0).optString("p_message"));
                                clearForm();
                            } else {
                                Const.showErrorDialog(context, jsonArray.optJSONObject(0).optString("p_message"));
                            }

                        } else {
                            Const.showErrorDialog(context, jsonObject.optString("Message"));
                        }
                    } else if (jsonObject.optString("Message").equalsIgnoreCase("Unauthorised")) {
                        Pref.removeValue(context, Const.loginID);
                        startActivity(new Intent(context, LoginActivity.class));
                        finishAffinity();
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    } else {
                        // Any other status shows the server's Message, passed through
                        // Const.notNullString with a fallback text.
                        Const.showErrorDialog(context,
                                Const.notNullString(jsonObject.optString("Message"), "Something want wrong !"));
                    }
                } catch (JSONException e) {
                    // A body that is not valid JSON gets one generic message.
                    Const.showErrorDialog(context, "Something want wrong");
                }
            }

            @Override
            public void onFailerResponse(String result) {
                Const.dismissProgress();
                // On a transport failure, showErrorApiDialog gets a runnable that calls
                // AddAbsentData again. The retry reads the form again at that moment, so any edits
                // made in between are sent.
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        AddAbsentData();
                    }
                };
                Const.showErrorApiDialog(context, runnable);
            }
        });
    }

    /**
     * Updates an existing record. The parameter hides the AbsentCode field; the submit handler
     * passes intentMap's "mteach_act_code".
     */
    private void UpdateAbsentData(String AbsentCode) {
        Const.showProgress(this);
        Map<String, String> postParam = new HashMap<String, String>();
        postParam.put("SPType","U");
        postParam.put("EmpCode", Pref.getStringValue(context, Const.loginEmpID, ""));
        postParam.put("YearCode", Pref.getStringValue(context, Const.YearCode, "3"));
        postParam.put("MTeachAbsentCode", Const.notNullString(AbsentCode,""));

        postParam.put("ActDate", Const.notNullString(etDate.getText().toString().trim(), ""));
        postParam.put("StdCode", Const.notNullString(arrayStandardCode.get(arrayStandard.indexOf(SpStandard.getText().toString())), ""));
        postParam.put("Medium", Const.notNullString(SpMedium.getText().toString().trim(), ""));
        postParam.put("SubCode", Const.notNullString(arraySubjectCode.get(arraySubject.indexOf(SpSubject.getText().toString())), ""));
        postParam.put("BranchCode", Const.notNullString(arrayBranchCode.get(arrayBranch.indexOf(SpBranchName.getText().toString())), ""));

        postParam.put("BatchName", Const.notNullString(SpBatchName.getText().toString().trim(), ""));

        postParam.put("ReasonforAbsence", Const.notNullString(etReason.getText().toString().trim(), ""));
        postParam.put("NoOfLecture", Const.notNullString(etNoLectures.getText().toString().trim(), ""));
        postParam.put("TakeninPlaceCode", Const.notNullString(arrayPlaceCode.get(arrayPlaceName.indexOf(SpPlace.getText().toString())), ""));
        postParam.put("Remarks", Const.notNullString(etRemarks.getText().toString().trim(), ""));

        // Handles the reply exactly like AddAbsentData, including clearing the form and leaving
        // the screen when OK is tapped on the success message.
        Const.callPostApi(context, Const.BaseUrl + "Teach_Absent_IUD?", postParam, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String result) {
                Const.dismissProgress();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optString("STATUS").equalsIgnoreCase("1")) {

                        JSONArray jsonArray = jsonObject.optJSONArray("Data");
                        if (jsonArray.length() != 0) {
                            if (jsonArray.optJSONObject(0).optString("p_return_id").equalsIgnoreCase("1")) {
                                showMessageDialog(context, jsonArray.optJSONObject(0).optString("p_message"));
                                clearForm();
                            } else {
                                Const.showErrorDialog(context, jsonArray.optJSONObject(0).optString("p_message"));
                            }

                        } else {
                            Const.showErrorDialog(context, jsonObject.optString("Message"));
                        }
                    } else if (jsonObject.optString("Message").equalsIgnoreCase("Unauthorised")) {
                        Pref.removeValue(context, Const.loginID);
                        startActivity(new Intent(context, LoginActivity.class));
                        finishAffinity();
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    } else {
                        Const.showErrorDialog(context,
                                Const.notNullString(jsonObject.optString("Message"), "Something want wrong !"));
                    }
                } catch (JSONException e) {
                    Const.showErrorDialog(context, "Something want wrong");
                }
            }

            @Override
            public void onFailerResponse(String result) {
                Const.dismissProgress();
                // The retry captures the same record code, while the form fields are read again on
                // each attempt.
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        UpdateAbsentData(AbsentCode);
                    }
                };
                Const.showErrorApiDialog(context, runnable);
            }
        });
    }


    /**
     * Starts each request with fresh, empty lists. Until the reply fills them, tapping Standard
     * reports "Standard Not Available".
     */
    private void GetStandardList() {
        arrayStandard = new ArrayList<>();
        arrayStandardCode = new ArrayList<>();
        Map<String, String> postParam = new HashMap<String, String>();
        postParam.put("EmpCode", Pref.getStringValue(context, Const.loginEmpID, ""));
        // StdCode is sent empty and only the employee code narrows the request.
        postParam.put("StdCode", "");
        Const.callPostApi(this,
                Const.BaseUrl + "GetTeachStdList?", postParam, new VolleyCallback() {
                    @Override
                    public void onSuccessResponse(String result) {
                        Const.dismissProgress();
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // A status other than "1", or empty Data, leaves the lists empty and
                            // shows no message. Only a parse error or a transport failure is
                            // reported to the user.
                            if (jsonObject.optString("STATUS").equalsIgnoreCase("1")) {
                                JSONArray jsonArray = jsonObject.optJSONArray("Data");
                                if (jsonArray.length() != 0) {
                                    // Name and code are appended in the same pass so their indexes
                                    // stay paired. A row missing a key still adds optString's
                                    // default, so both lists keep the same length.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                                        arrayStandard.add(jsonObject1.optString("Std_Name"));
                                        arrayStandardCode.add(jsonObject1.optString("Std_Code"));
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            Const.showErrorDialog(AddAbsent.this, "Something want wrong");
                        }
                    }

                    @Override
                    public void onFailerResponse(String result) {
                        Const.dismissProgress();
                        // The retry calls the whole method again, so the lists are emptied and
                        // rebuilt from the new reply.
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                GetStandardList();
                            }
                        };
                        Const.showErrorApiDialog(AddAbsent.this, runnable);
                    }
                });

    }

    /**
     * Called when a standard is picked, or with the stored std_code in update mode. Replacing
     * arrayMedium at the start removes the previous standard's mediums as soon as the request goes
     * out.
     */
    private void GetMediumList(final String StdCode) {
        arrayMedium = new ArrayList<>();
        Map<String, String> postParam = new HashMap<String, String>();
        postParam.put("StdCode", Const.notNullString(StdCode, ""));
        Const.callPostApi(this,
                Const.BaseUrl + "GetMedList?", postParam, new VolleyCallback() {
                    @Override
                    public void onSuccessResponse(String result) {
                        Const.dismissProgress();
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.optString("STATUS").equalsIgnoreCase("1")) {
                                JSONArray jsonArray = jsonObject.optJSONArray("Data");
                                if (jsonArray.length() != 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                                        arrayMedium.add(jsonObject1.optString("Medium"));

                                    }
                                }
                            }
                        } catch (JSONException e) {
                            Const.showErrorDialog(AddAbsent.this, "Something want wrong");
                        }
                    }

                    @Override
                    public void onFailerResponse(String result) {
                        Const.dismissProgress();
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                GetMediumList(StdCode);
                            }
                        };
                        Const.showErrorApiDialog(AddAbsent.this, runnable);
                    }
                });

    }

    /**
     * The subject list depends on the logged-in employee, the standard code and the medium text. A
     * medium pick or update-mode setup triggers it.
     */
    private void GetSubjectList(final String StdCode, final String Medium) {
        arraySubject = new ArrayList<>();
        arraySubjectCode = new ArrayList<>();
        Map<String, String> postParam = new HashMap<String, String>();
        postParam.put("EmpCode", Pref.getStringValue(context, Const.loginEmpID, ""));
        postParam.put("StdCode", Const.notNullString(StdCode, ""));
        postParam.put("Medium", Const.notNullString(Medium, ""));

        Const.callPostApi(this,
                Const.BaseUrl + "GetTeachSubList?", postParam, new VolleyCallback() {
                    @Override
                    public void onSuccessResponse(String result) {
                        Const.dismissProgress();
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.optString("STATUS").equalsIgnoreCase("1")) {
                                JSONArray jsonArray = jsonObject.optJSONArray("Data");
                                if (jsonArray.length() != 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                                        arraySubject.add(jsonObject1.optString("Sub_Name"));
                                        arraySubjectCode.add(jsonObject1.optString("Sub_Code"));
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            Const.showErrorDialog(AddAbsent.this, "Something want wrong");
                        }
                    }

                    @Override
                    public void onFailerResponse(String result) {
                        Const.dismissProgress();
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                GetSubjectList(StdCode, Medium);
                            }
                        };
                        Const.showErrorApiDialog(AddAbsent.this, runnable);
                    }
                });

    }

    /**
     * Branches are requested for the stored year code with an empty BranchCode, and the list is
     * loaded once per screen.
     */
    private void GetBranchList() {
        arrayBranch = new ArrayList<>();
        arrayBranchCode = new ArrayList<>();
        Map<String, String> postParam = new HashMap<String, String>();
        postParam.put("YearCode", Pref.getStringValue(context, Const.YearCode, "3"));
        postParam.put("BranchCode", "");

        Const.callPostApi(this,
                Const.BaseUrl + "GetBranchist?", postParam, new VolleyCallback() {
                    @Override
                    public void onSuccessResponse(String result) {
                        Const.dismissProgress();
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.optString("STATUS").equalsIgnoreCase("1")) {
                                JSONArray jsonArray = jsonObject.optJSONArray("Data");
                                if (jsonArray.length() != 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                                        arrayBranch.add(jsonObject1.optString("Branch_Name"));
                                        arrayBranchCode.add(jsonObject1.optString("Branch_Code"));
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            Const.showErrorDialog(AddAbsent.this, "Something want wrong");
                        }
                    }

                    @Override
                    public void onFailerResponse(String result) {
                        Const.dismissProgress();
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                GetBranchList();
                            }
                        };
                        Const.showErrorApiDialog(AddAbsent.this, runnable);
                    }
                });

    }

    /**
     * A batch request needs the year code, the standard code, the medium text and the branch code.
     * openBranchName and update-mode setup both call it.
     */
    private void GetBatchList(final String StdCode, final String Medium, final String BranchCode) {
        arrayBatch = new ArrayList<>();
        Map<String, String> postParam = new HashMap<String, String>();
        postParam.put("YearCode", Pref.getStringValue(context, Const.YearCode, "3"));
        postParam.put("StdCode", Const.notNullString(StdCode,""));
        postParam.put("Medium", Const.notNullString(Medium,""));
        postParam.put("BranchCode", Const.notNullString(BranchCode,""));


        Const.callPostApi(this,
                Const.BaseUrl + "GetBatchList?", postParam, new VolleyCallback() {
                    @Override
                    public void onSuccessResponse(String result) {
                        Const.dismissProgress();
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.optString("STATUS").equalsIgnoreCase("1")) {
                                JSONArray jsonArray = jsonObject.optJSONArray("Data");
                                if (jsonArray.length() != 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                                        arrayBatch.add(jsonObject1.optString("Batch_Name"));

                                    }
                                }
                            }
                        } catch (JSONException e) {
                            Const.showErrorDialog(AddAbsent.this, "Something want wrong");
                        }
                    }

                    @Override
                    public void onFailerResponse(String result) {
                        Const.dismissProgress();
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                GetBatchList(StdCode, Medium, BranchCode);
                            }
                        };
                        Const.showErrorApiDialog(AddAbsent.this, runnable);
                    }
                });

    }

    /**
     * Sends an empty EmpCode. The names fill the substitute picker, and the codes are used at
     * submit and in the check that the substitute is not the logged-in teacher.
     */
    private void GetTeacherList() {
        arrayPlaceName = new ArrayList<>();
        arrayPlaceCode = new ArrayList<>();
        Map<String, String> postParam = new HashMap<String, String>();
        postParam.put("EmpCode", "");
        Const.callPostApi(this,
                Const.BaseUrl + "GetTeacherList?", postParam, new VolleyCallback() {
                    @Override
                    public void onSuccessResponse(String result) {
                        Const.dismissProgress();
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.optString("STATUS").equalsIgnoreCase("1")) {
                                JSONArray jsonArray = jsonObject.optJSONArray("Data");
                                if (jsonArray.length() != 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                                        arrayPlaceName.add(jsonObject1.optString("Emp_Full_Name"));
                                        arrayPlaceCode.add(jsonObject1.optString("EMP_CODE"));
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            Const.showErrorDialog(AddAbsent.this, "Something want wrong");
                        }
                    }

                    @Override
                    public void onFailerResponse(String result) {
                        Const.dismissProgress();
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                GetTeacherList();
                            }
                        };
                        Const.showErrorApiDialog(AddAbsent.this, runnable);
                    }
                });

    }

    //*********************************Api calling *************************************//

    //<! ************************************************************************************ !>
    //<! *************************** Activity Custom alertdialog**************************** !>
    private void openStandardName() {
        // Every picker follows the same pattern: an adapter over the current list, a search box
        // that filters it, a tap that writes the name and may start the next load, and a clear
        // button that empties the field.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_Dialog);
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View convertView = inflater.inflate(R.layout.alert_dialog_listview_single_search, null);
        builder.setView(convertView);

        ListView listView = convertView.findViewById(R.id.alertSearchListView);
        EditText editText = convertView.findViewById(R.id.alertSearchEditText);
        SDTextView header = convertView.findViewById(R.id.header);
        SDTextView clearButton = convertView.findViewById(R.id.clear_button);


        // The adapter wraps the arrayStandard object that exists at this moment. Because
        // GetStandardList assigns a new list to the field, a reload is not seen by a dialog that
        // is already open.
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                arrayStandard);
        listView.setAdapter(adapter);

        header.setText("Select Standard");
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition reads through the adapter, so after a search the position
                // refers to the filtered rows. If one match remains at position 0,
                // arrayStandard.get(0) would be the first unfiltered standard instead.
                SpStandard.setText(listView.getItemAtPosition(position).toString());
                // Converts the picked name back to its code by index and loads that standard's
                // mediums.
                GetMediumList(Const.notNullString(arrayStandardCode.get(arrayStandard.indexOf(SpStandard.getText().toString())),""));
                ad.dismiss();
            }
        });

        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit runs ArrayAdapter's built-in filter, which keeps items whose text, or
                // a word in it, starts with the typed text, ignoring case.
                adapter.getFilter().filter(editable.toString());
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clear empties only the standard. The dependent fields were already emptied when
                // this picker opened.
                SpStandard.setText("");
                ad.dismiss();
            }
        });

        // show() returns the dialog, which is kept in ad so the handlers above can close it. The
        // transparent window background leaves only the inflated layout visible.
        ad = builder.show();
        ad.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Medium picker over arrayMedium. A pick loads the subjects for the chosen standard and
     * medium.
     */
    private void openMediumName() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_Dialog);
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View convertView = inflater.inflate(R.layout.alert_dialog_listview_single_search, null);
        builder.setView(convertView);

        ListView listView = convertView.findViewById(R.id.alertSearchListView);
        EditText editText = convertView.findViewById(R.id.alertSearchEditText);
        SDTextView header = convertView.findViewById(R.id.header);
        SDTextView clearButton = convertView.findViewById(R.id.clear_button);


        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                arrayMedium);
        listView.setAdapter(adapter);
        header.setText("Select Medium");
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SpMedium.setText(listView.getItemAtPosition(position).toString());
                // Subjects need the standard code and the picked medium; a standard cleared
                // before this pick is sent as the empty code.
                int std = arrayStandard.indexOf(SpStandard.getText().toString());
                GetSubjectList(std < 0 ? "" : Const.notNullString(arrayStandardCode.get(std),""),Const.notNullString(SpMedium.getText().toString().trim(),""));
                ad.dismiss();
            }
        });

        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                adapter.getFilter().filter(editable.toString());
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the medium leaves arraySubject as it was loaded for the previous
                // medium.
                SpMedium.setText("");
                ad.dismiss();
            }
        });

        ad = builder.show();
        ad.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Subject picker over arraySubject. A pick only sets the field; the code is resolved at
     * submit.
     */
    private void openSubjectName() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_Dialog);
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View convertView = inflater.inflate(R.layout.alert_dialog_listview_single_search, null);
        builder.setView(convertView);

        ListView listView = convertView.findViewById(R.id.alertSearchListView);
        EditText editText = convertView.findViewById(R.id.alertSearchEditText);
        SDTextView header = convertView.findViewById(R.id.header);
        SDTextView clearButton = convertView.findViewById(R.id.clear_button);


        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                arraySubject);
        listView.setAdapter(adapter);
        header.setText("Select Subject");
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SpSubject.setText(listView.getItemAtPosition(position).toString());
                ad.dismiss();
            }
        });

        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                adapter.getFilter().filter(editable.toString());
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpSubject.setText("");
                ad.dismiss();
            }
        });

        ad = builder.show();
        ad.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Branch picker over arrayBranch. A pick loads the batches for the current standard, medium
     * and branch.
     */
    private void openBranchName() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_Dialog);
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View convertView = inflater.inflate(R.layout.alert_dialog_listview_single_search, null);
        builder.setView(convertView);

        ListView listView = convertView.findViewById(R.id.alertSearchListView);
        EditText editText = convertView.findViewById(R.id.alertSearchEditText);
        SDTextView header = convertView.findViewById(R.id.header);
        SDTextView clearButton = convertView.findViewById(R.id.clear_button);


        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                arrayBranch);
        listView.setAdapter(adapter);
        header.setText("Select Branch Name");
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SpBranchName.setText(listView.getItemAtPosition(position).toString());
                // Batches need all three values; a standard not yet picked is sent as the empty
                // code. The branch code is looked up after its name is written into
                // SpBranchName.
                int std = arrayStandard.indexOf(SpStandard.getText().toString());
                GetBatchList(std < 0 ? "" : Const.notNullString(arrayStandardCode.get(std),""),
                        Const.notNullString(SpMedium.getText().toString().trim(),""),
                        Const.notNullString(arrayBranchCode.get(arrayBranch.indexOf(SpBranchName.getText().toString())),""));
                ad.dismiss();
            }
        });

        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                adapter.getFilter().filter(editable.toString());
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the branch leaves the batch field and arrayBatch untouched.
                SpBranchName.setText("");
                ad.dismiss();
            }
        });

        ad = builder.show();
        ad.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Batch picker over arrayBatch. The chosen name is what gets sent as BatchName.
     */
    private void openBatchName() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_Dialog);
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View convertView = inflater.inflate(R.layout.alert_dialog_listview_single_search, null);
        builder.setView(convertView);

        ListView listView = convertView.findViewById(R.id.alertSearchListView);
        EditText editText = convertView.findViewById(R.id.alertSearchEditText);
        SDTextView header = convertView.findViewById(R.id.header);
        SDTextView clearButton = convertView.findViewById(R.id.clear_button);


        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                arrayBatch);
        listView.setAdapter(adapter);
        header.setText("Select Batch Name");
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SpBatchName.setText(listView.getItemAtPosition(position).toString());
                ad.dismiss();
            }
        });

        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                adapter.getFilter().filter(editable.toString());
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpBatchName.setText("");
                ad.dismiss();
            }
        });

        ad = builder.show();
        ad.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Substitute picker over arrayPlaceName. Only the name is stored here; submit converts it to a
     * code and checks it against the logged-in employee.
     */
    private void openPlaceName() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_Dialog);
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View convertView = inflater.inflate(R.layout.alert_dialog_listview_single_search, null);
        builder.setView(convertView);

        ListView listView = convertView.findViewById(R.id.alertSearchListView);
        EditText editText = convertView.findViewById(R.id.alertSearchEditText);
        SDTextView header = convertView.findViewById(R.id.header);
        SDTextView clearButton = convertView.findViewById(R.id.clear_button);


        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                arrayPlaceName);
        listView.setAdapter(adapter);
        header.setText("Select Employee Name");
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SpPlace.setText(listView.getItemAtPosition(position).toString());
                ad.dismiss();
            }
        });

        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                adapter.getFilter().filter(editable.toString());
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpPlace.setText("");
                ad.dismiss();
            }
        });

        ad = builder.show();
        ad.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }


    //<!******************************** etDate DatePickerDialog***************************************>
    private void openDatePickerDialog() {

        // The picker opens on the date already in etDate, or on today when the field is empty, as
        // it is after clearForm.
        int mYear, mMonth, mDay;
        if (Const.isEmpty(etDate)) {
            mDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            mMonth = Calendar.getInstance().get(Calendar.MONTH);
            mYear = Calendar.getInstance().get(Calendar.YEAR);
        } else {
            // Splits the field on '-': the first part is parsed as the day, the second is a month
            // name turned into a number by Const.nameTonumMonth, and the third is the year.
            // DatePickerDialog treats the month argument as a zero-based index.
            String dayString = etDate.getText().toString().trim();
            String[] dayparts = dayString.split("-");
            mDay = Integer.parseInt(dayparts[0]);
            mMonth = Const.nameTonumMonth(dayparts[1]);
            mYear = Integer.parseInt(dayparts[2]);
        }
        DatePickerDialog datePickerDialog = new DatePickerDialog(AddAbsent.this, R.style.DialogTheme,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        // The values are read back from the picker view. getMonth is zero-based,
                        // so 1 is added to get the calendar month.
                        Integer day = view.getDayOfMonth();
                        String paddedDay = "";
                        Integer month = (view.getMonth() + 1);
                        String paddedMonth = "";
                        // Single digits get a leading zero: day 7 becomes "07", and month index 2
                        // becomes 3, then "03".
                        if (day.toString().length() == 1) {
                            paddedDay = "0" + day;
                        } else {
                            paddedDay = day + "";
                        }
                        if (month.toString().length() == 1) {
                            paddedMonth = "0" + month;
                        } else {
                            paddedMonth = month + "";
                        }

                        // The numeric day-month-year string goes through Const.dateForChange
                        // before it is shown. The same converted text is then parsed as
                        // dd-MMM-yyyy for the weekday, so tvDay changes only if that conversion
                        // produces this layout; on ParseException tvDay keeps its old text.
                        etDate.setText(Const.dateForChange(paddedDay + "-" + paddedMonth + "-" + view.getYear()));
                        SimpleDateFormat myFormat = new SimpleDateFormat("dd-MMM-yyyy");
                        try {
                            Date date = myFormat.parse(Const.dateForChange(paddedDay + "-" + paddedMonth + "-" + view.getYear()));
                            tvDay.setText(new SimpleDateFormat("EEEE").format(date));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                    }

                }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }
    //<!******************************** etDate DatePickerDialog***************************************>

    public void showMessageDialog(Context context, String message) {
        // The success dialog for insert and update, with a rounded white background and the app
        // name as its title.
        AlertDialog dialog = new AlertDialog.Builder(context, R.style.Theme_Dialog).create();
        dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        dialog.getWindow().setBackgroundDrawable(Const.setBackgoundBorder(0, 20, Color.WHITE, Color.WHITE));
        dialog.setTitle(R.string.app_name);
        dialog.setMessage(message);
        // OK closes the dialog and then calls onBackPressed, which is how a successful save leaves
        // this screen.
        dialog.setButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                onBackPressed();

            }
        });

        dialog.show();
        // An AlertDialog builds its message view and buttons during show(), so the font and the
        // button colour can only be set after it.
        TextView textView = dialog.findViewById(android.R.id.message);
        Typeface face = ResourcesCompat.getFont(context, R.font.average_sans);
        textView.setTypeface(face);
        // setButton with a label and a listener registers the positive button, so this recolours
        // the OK button.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
    }

    /**
     * Resets only the text fields, date and weekday included; the option lists and intentMap stay.
     * Callers run it right after showing the success dialog, so the form empties behind that
     * dialog.
     */
    private void clearForm(){
        etDate.setText(""); tvDay.setText(""); SpStandard.setText(""); SpMedium.setText("");
        SpSubject.setText(""); SpBranchName.setText(""); SpBatchName.setText(""); SpPlace.setText("");
        etNoLectures.setText(""); etReason.setText("");etRemarks.setText("");
    }

    /**
     * Returns true only when there is an active network and it reports itself connected; with no
     * active network it returns false.
     */
    public Boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return (ni != null && ni.isConnected());
    }
}
