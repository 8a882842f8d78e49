/*
 * Lets the logged-in teacher record a new extra lecture or edit an existing one, then posts it to
 * the Extra_lecture_IUD endpoint. onCreate wires the fields and starts asynchronous lookups that
 * fill parallel name and code lists for standards, branches and teachers. In edit mode it also
 * prefills the fields from the "map" extra. Picking a standard fetches mediums, a medium fetches
 * subjects and a branch fetches batches. Submit checks each field, maps the chosen names back to
 * codes by list index and sends SPType "I" or "U". The reply either shows a message that leaves
 * the screen, shows an error, or returns to login.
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

public class AddExtraLacture extends AppCompatActivity {

    ScrollView svScroll;
    ImageView imgRefresh;
    /**
     * Free-text inputs. etDate is also driven by the date picker and holds the date as
     * dd-MMM-yyyy, the form that both the picker and the request read.
     */
    EditText etDate, etNoLectures, etDone, etRemarks;
    /**
     * The Sp... TextViews act as pickers: a tap opens a searchable list dialog, and the chosen
     * text is what gets checked and sent. For standard, subject, branch and place, that text is
     * looked up by indexOf in the matching name list to find its code, so it must equal a list
     * entry exactly.
     */
    TextView SpStandard, SpMedium, SpSubject, SpBranchName, SpBatchName, tvTitle, SpPlace, tvDay;
    Button btnSubmit;
    Context context = this;
    /**
     * Holds the picker dialog shown last, so that dialog's item and clear handlers can dismiss it.
     * Being static, it is shared by every instance of this activity and replaced each time any
     * picker opens.
     */
    public static AlertDialog ad;

    /**
     * Parallel lists: index i of each name list belongs to index i of its code list, because both
     * are appended in the same loop iteration of the lookup callbacks. Each lookup replaces its
     * lists with new ones before requesting, so a repeated call starts empty instead of appending
     * duplicates.
     */
    ArrayList<String> arrayStandardCode = new ArrayList<>();
    ArrayList<String> arrayStandard = new ArrayList<>();
    /**
     * Medium and batch have no code list; their display text is sent as is in the requests.
     */
    ArrayList<String> arrayMedium = new ArrayList<>();
    ArrayList<String> arraySubjectCode = new ArrayList<>();
    ArrayList<String> arraySubject = new ArrayList<>();
    ArrayList<String> arrayBranchCode = new ArrayList<>();
    ArrayList<String> arrayBranch = new ArrayList<>();
    ArrayList<String> arrayBatch = new ArrayList<>();
    ArrayList<String> arrayPlaceCode = new ArrayList<>();
    ArrayList<String> arrayPlaceName = new ArrayList<>();

    /**
     * Sent as MTeachAbsentCode on insert. Nothing in this class assigns it after this, so inserts
     * send the empty string. UpdateExtraLacture uses its own parameter of the same name instead.
     */
    String ExtraLactureCode = "";
    /**
     * The record being edited, read from the "map" intent extra with keys such as std_code,
     * medium, branch_code and mteach_act_code. It stays empty when the screen adds a new entry.
     */
    HashMap<String, String> intentMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_extra_lacture);

        // The toolbar title is blanked. The visible heading is tvTitle, which edit mode below
        // rewrites.
        Toolbar toolbar = findViewById(R.id.toolBar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // Guarded because getSupportActionBar returns null when no action bar is attached. The up
        // arrow enabled here is handled in onSupportNavigateUp.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        svScroll = findViewById(R.id.svScroll);

        imgRefresh = findViewById(R.id.imgRefresh);

        etDate = findViewById(R.id.etDate);
        etNoLectures = findViewById(R.id.etNoLectures);
        etDone = findViewById(R.id.etDone);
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

        // New entries default to today. tvDay gets the full weekday name and etDate gets the date
        // as dd-MMM-yyyy, the layout that openDatePickerDialog later splits on "-" to seed the
        // picker.
        tvDay.setText(new SimpleDateFormat("EEEE").format(new Date()));
        etDate.setText(new SimpleDateFormat("dd-MMM-yyyy").format(new Date()));

        // The date field is filled only through the picker dialog opened here.
        etDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDatePickerDialog();
            }
        });

        // Gaining focus does not fire a click. Moving focus into the field from another field
        // therefore triggers the same click, so the picker opens either way.
        etDate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    etDate.performClick();
            }
        });

        // The refresh icon empties the form through clearForm. The loaded selection lists stay, so
        // the pickers still work afterwards.
        imgRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearForm();
            }
        });

        // A new standard makes the medium, subject and batch chosen under the old one invalid.
        // They are blanked as soon as the picker opens, before a choice is made. Branch is kept
        // because its list does not depend on the standard.
        SpStandard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lists fill asynchronously. Until the lookup reply arrives, or when it failed
                // or returned no rows, the size is zero and an error dialog appears instead of the
                // picker.
                if (arrayStandard.size() != 0) {
                    openStandardName();
                    SpMedium.setText("");
                    SpSubject.setText("");
                    SpBatchName.setText("");
                } else
                    Const.showErrorDialog(context, "Standard Not Available");
            }
        });

        // Subjects and batches are fetched with the medium, so a new medium blanks them; the
        // standard stays.
        SpMedium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (arrayMedium.size() != 0) {
                    openMediumName();
                    SpSubject.setText("");
                    SpBatchName.setText("");
                } else
                    Const.showErrorDialog(context, "Medium Not Available");
            }
        });

        // Subject choices come from the list fetched for the current standard and medium.
        SpSubject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (arraySubject.size() != 0)
                    openSubjectName();
                else
                    Const.showErrorDialog(context, "Subject Not Available");
            }
        });

        // Batches are fetched per branch, so changing the branch blanks the batch.
        SpBranchName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (arrayBranch.size() != 0) {
                    openBranchName();
                    SpBatchName.setText("");
                } else
                    Const.showErrorDialog(context, "Branch Not Available");
            }
        });

        SpBatchName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (arrayBatch.size() != 0)
                    openBatchName();
                else
                    Const.showErrorDialog(context, "Batch Not Available");
            }
        });

        // Offers the employees returned by GetTeacherList for the "in place of" choice.
        SpPlace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (arrayPlaceName.size() != 0)
                    openPlaceName();
                else
                    Const.showErrorDialog(context, "Place Name Not Available");
            }
        });

        // These three lookups need no prior selection and are fired together. Their replies can
        // arrive in any order, and each one fills only its own lists.
        GetStandardList();
        GetBranchList();
        GetTeacherList();

        // Edit mode. No picker is used to restore the old choices, so the dependent medium,
        // subject and batch lists are fetched straight from the stored codes. The fields then get
        // the stored names. Submit later turns those names back into codes with indexOf, so they
        // must match the entries the lookups return.
        if (getIntent().hasExtra("map")) {
            intentMap = (HashMap<String, String>) getIntent().getSerializableExtra("map");
            GetMediumList(Const.notNullString(intentMap.get("std_code"), ""));
            GetSubjectList(Const.notNullString(intentMap.get("std_code"), ""), Const.notNullString(intentMap.get("medium"), ""));
            GetBatchList(Const.notNullString(intentMap.get("std_code"), ""), Const.notNullString(intentMap.get("medium"), ""), Const.notNullString(intentMap.get("branch_code"), ""));

            // Replaces today's date, set above, with the stored activity date.
            etDate.setText(Const.notNullString(intentMap.get("act_date"), ""));
            SpStandard.setText(Const.notNullString(intentMap.get("std_name"), ""));
            SpMedium.setText(Const.notNullString(intentMap.get("medium"), ""));
            SpSubject.setText(Const.notNullString(intentMap.get("sub_name"), ""));
            SpBranchName.setText(Const.notNullString(intentMap.get("branch_name"), ""));
            SpBatchName.setText(Const.notNullString(intentMap.get("batch_name"), ""));
            etNoLectures.setText(Const.notNullString(intentMap.get("no_of_lecture"), ""));
            etDone.setText(Const.notNullString(intentMap.get("lecturedetail"), ""));
            etRemarks.setText(Const.notNullString(intentMap.get("remarks"), ""));
            SpPlace.setText(Const.notNullString(intentMap.get("in_place_of_name"), ""));

            // Only the heading changes here; the submit button and its checks are shared with add
            // mode.
            tvTitle.setText("Update Extra Lacture");
        }

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order, and the first failure shows its message and stops.
                // Standard, subject, branch and place must be non-empty and present in their
                // lists, because their codes are found by indexOf. Medium and batch only need
                // text, since that text is what gets sent. Example: SpSubject showing "Maths"
                // while arraySubject is ["Science"] gives indexOf -1, so "Please Select Subject"
                // appears. The last check finds the chosen place's EMP_CODE and compares it,
                // ignoring case, with the logged-in employee ID.
                if (Const.isEmpty(etDate))
                    Const.showErrorDialog(AddExtraLacture.this, "Please Enter Valid Date");
                else if (SpStandard.getText().toString().trim().equalsIgnoreCase("") || arrayStandard.indexOf(SpStandard.getText().toString()) < 0)
                    Const.showErrorDialog(AddExtraLacture.this, "Please Select Standard");
                else if (SpMedium.getText().toString().trim().equalsIgnoreCase(""))
                    Const.showErrorDialog(AddExtraLacture.this, "Please Select Medium");
                else if (SpSubject.getText().toString().trim().equalsIgnoreCase("") || arraySubject.indexOf(SpSubject.getText().toString()) < 0)
                    Const.showErrorDialog(AddExtraLacture.this, "Please Select Subject");
                else if (SpBranchName.getText().toString().trim().equalsIgnoreCase("") || arrayBranch.indexOf(SpBranchName.getText().toString()) < 0)
                    Const.showErrorDialog(AddExtraLacture.this, "Please Select Branch Name");
                else if (SpBatchName.getText().toString().trim().equalsIgnoreCase(""))
                    Const.showErrorDialog(AddExtraLacture.this, "Please Select Batch Name");
                else if (Const.isEmpty(etNoLectures))
                    Const.showErrorDialog(AddExtraLacture.this, "Please Enter Lactures");
                else if (Const.isEmpty(etDone))
                    Const.showErrorDialog(AddExtraLacture.this, "Please Enter What you have done ?");
                else if (SpPlace.getText().toString().trim().equalsIgnoreCase("") || arrayPlaceName.indexOf(SpPlace.getText().toString()) < 0)
                    Const.showErrorDialog(AddExtraLacture.this, "Please Select In Place of.?");
                else if (Const.notNullString(arrayPlaceCode.get(arrayPlaceName.indexOf(SpPlace.getText().toString())), "").equalsIgnoreCase(Pref.getStringValue(context, Const.loginEmpID, "")))
                    Const.showErrorDialog(AddExtraLacture.this, " In Place Employee can not be the same Employee");
                else {
                    // The same extra that switched the screen to edit mode selects an update,
                    // keyed by the record's mteach_act_code. Otherwise a new entry is inserted.
                    if (getIntent().hasExtra("map"))
                        UpdateExtraLacture(intentMap.get("mteach_act_code"));
                    else
                        AddExtraLactureData();
                }
            }
        });
    }

    /**
     * Builds the insert request from the current fields and posts it. It is reached only after
     * submit's checks passed, which ensures every indexOf below finds an entry; called otherwise,
     * get(-1) would throw IndexOutOfBoundsException. A retry after a network failure calls this
     * method again, so it re-reads the fields as they are at that moment.
     */
    private void AddExtraLactureData() {
        // Both callbacks dismiss this progress indicator before doing anything else.
        Const.showProgress(this);
        Map<String, String> map = new HashMap<>();
        map.put("SPType", "I");
        map.put("EmpCode", Pref.getStringValue(context, Const.loginEmpID, ""));
        // Falls back to "3" when no year preference is stored, the same fallback every request
        // here uses for YearCode.
        map.put("YearCode", Pref.getStringValue(context, Const.YearCode, "3"));
        map.put("MTeachAbsentCode", ExtraLactureCode);
        map.put("ActDate", Const.notNullString(etDate.getText().toString().trim(), ""));
        // A name's position in arrayStandard gives its code at the same position in
        // arrayStandardCode. Example: names ["8th","9th"] with codes ["11","12"] and "9th" chosen
        // give index 1 and StdCode "12". The subject, branch and place codes below are found the
        // same way.
        map.put("StdCode", Const.notNullString(arrayStandardCode.get(arrayStandard.indexOf(SpStandard.getText().toString())), ""));
        // Medium and batch have no codes, so their trimmed text is sent.
        map.put("Medium", Const.notNullString(SpMedium.getText().toString().trim(), ""));
        map.put("SubCode", Const.notNullString(arraySubjectCode.get(arraySubject.indexOf(SpSubject.getText().toString())), ""));
        map.put("BranchCode", Const.notNullString(arrayBranchCode.get(arrayBranch.indexOf(SpBranchName.getText().toString())), ""));
        map.put("BatchName", Const.notNullString(SpBatchName.getText().toString().trim(), ""));
        map.put("Whatyouhavedone", Const.notNullString(etDone.getText().toString().trim(), ""));
        map.put("NoOfLecture", Const.notNullString(etNoLectures.getText().toString().trim(), ""));
        map.put("TakeninPlaceCode", Const.notNullString(arrayPlaceCode.get(arrayPlaceName.indexOf(SpPlace.getText().toString())), ""));
        map.put("Remarks", Const.notNullString(etRemarks.getText().toString().trim(), ""));

        // Insert and update share this endpoint and reply format; only SPType and MTeachAbsentCode
        // differ.
        Const.callPostApi(context, Const.BaseUrl + "Extra_lecture_IUD?", map, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String result) {
                Const.dismissProgress();
                try {
                    JSONObject resultSet = new JSONObject(result);
                    // STATUS "1" means the request was handled. The outcome is in Data[0]:
                    // p_return_id "1" shows p_message in the dialog that closes the screen on OK
                    // and clears the form, and anything else shows p_message as an error.
                    if (resultSet.optString("STATUS").equalsIgnoreCase("1")) {
                        JSONArray Data = resultSet.optJSONArray("Data");
                        if (Data.length() != 0) {
                            if (Data.optJSONObject(0).optString("p_return_id").equalsIgnoreCase("1")) {
                                // The dialog's OK button calls onBackPressed, so a successful save
                                // leaves the screen. The form is cleared at once, while the dialog
                                // is still open.
                                showMessageDialog(context, Data.optJSONObject(0).optString("p_message"));
                                clearForm();
                            } else
                                Const.showErrorDialog(context, Data.optJSONObject(0).optString("p_message"));
                        } else
                            Const.showErrorDialog(context, resultSet.optString("Message"));
                    } else {
                        // Any STATUS other than "1" lands here. An "Unauthorised" message drops
                        // the stored login id and opens LoginActivity. finishAffinity then closes
                        // this activity and those below it in the same task, so back cannot return
                        // to the form.
                        if (resultSet.optString("Message").equalsIgnoreCase("Unauthorised")) {
                            Pref.removeValue(context, Const.loginID);
                            startActivity(new Intent(context, LoginActivity.class));
                            finishAffinity();
                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        } else
                            Const.showErrorDialog(context, Const.notNullString(resultSet.optString("Message"), "Something want wrong !"));
                    }
                } catch (JSONException e) {
                    // Reached when the reply body is not valid JSON.
                    Const.showErrorDialog(context, "Something want wrong");
                }
            }

            // The request did not complete. The progress indicator is removed, and
            // Const.showErrorApiDialog receives a runnable that repeats this insert.
            @Override
            public void onFailerResponse(String result) {
                Const.dismissProgress();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        AddExtraLactureData();
                    }
                };
                Const.showErrorApiDialog(context, runnable);
            }
        });
    }

    /**
     * Sends the same request as AddExtraLactureData but with SPType "U". The record key comes from
     * the parameter, which hides the field of the same name. Submit's checks must have passed
     * first, for the same indexOf reasons, and the reply is handled the same way.
     */
    private void UpdateExtraLacture(final String ExtraLactureCode) {
        Const.showProgress(this);
        Map<String, String> map = new HashMap<>();
        map.put("SPType", "U");
        map.put("EmpCode", Pref.getStringValue(context, Const.loginEmpID, ""));
        map.put("YearCode", Pref.getStringValue(context, Const.YearCode, "3"));
        map.put("MTeachAbsentCode", Const.notNullString(ExtraLactureCode, ""));
        map.put("ActDate", Const.notNullString(etDate.getText().toString().trim(), ""));
        map.put("StdCode", Const.notNullString(arrayStandardCode.get(arrayStandard.indexOf(SpStandard.getText().toString())), ""));
        map.put("Medium", Const.notNullString(SpMedium.getText().toString().trim(), ""));
        map.put("SubCode", Const.notNullString(arraySubjectCode.get(arraySubject.indexOf(SpSubject.getText().toString())), ""));
        map.put("BranchCode", Const.notNullString(arrayBranchCode.get(arrayBranch.indexOf(SpBranchName.getText().toString())), ""));
        map.put("BatchName", Const.notNullString(SpBatchName.getText().toString().trim(), ""));
        map.put("Whatyouhavedone", Const.notNullString(etDone.getText().toString().trim(), ""));
        map.put("NoOfLecture", Const.notNullString(etNoLectures.getText().toString().trim(), ""));
        map.put("TakeninPlaceCode", Const.notNullString(arrayPlaceCode.get(arrayPlaceName.indexOf(SpPlace.getText().toString())), ""));
        map.put("Remarks", Const.notNullString(etRemarks.getText().toString().trim(), ""));

        Const.callPostApi(context, Const.BaseUrl + "Extra_lecture_IUD?", map, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String result) {
                Const.dismissProgress();
                try {
                    JSONObject resultSet = new JSONObject(result);
                    if (resultSet.optString("STATUS").equalsIgnoreCase("1")) {
                        JSONArray Data = resultSet.optJSONArray("Data");
                        if (Data.length() != 0) {
                            if (Data.optJSONObject(0).optString("p_return_id").equalsIgnoreCase("1")) {
                                showMessageDialog(context, Data.optJSONObject(0).optString("p_message"));
                                clearForm();
                            } else
                                Const.showErrorDialog(context, Data.optJSONObject(0).optString("p_message"));
                        } else
                            Const.showErrorDialog(context, resultSet.optString("Message"));
                    } else {
                        // As for inserts, an "Unauthorised" reply removes the stored login id,
                        // opens LoginActivity and closes the task's activities.
                        if (resultSet.optString("Message").equalsIgnoreCase("Unauthorised")) {
                            Pref.removeValue(context, Const.loginID);
                            startActivity(new Intent(context, LoginActivity.class));
                            finishAffinity();
                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        } else
                            Const.showErrorDialog(context, Const.notNullString(resultSet.optString("Message"), "Something want wrong !"));
                    }
                } catch (JSONException e) {
                    Const.showErrorDialog(context, "Something want wrong");
                }
            }

            @Override
            public void onFailerResponse(String result) {
                Const.dismissProgress();
                // The retry runnable captures the final key, so a repeated attempt updates the
                // same record with the field values current at that time.
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        UpdateExtraLacture(ExtraLactureCode);
                    }
                };
                Const.showErrorApiDialog(context, runnable);
            }
        });
    }

    /**
     * Fills the standard picker with the standards returned for the logged-in employee. The lists
     * are swapped for new ones first, so a retry after a failure does not double the entries. A
     * picker dialog that is already open keeps showing the old list it was given.
     */
    private void GetStandardList() {
        arrayStandard = new ArrayList<>();
        arrayStandardCode = new ArrayList<>();
        Map<String, String> map = new HashMap<>();
        map.put("EmpCode", Pref.getStringValue(context, Const.loginEmpID, ""));
        map.put("StdCode", "");

        Const.callPostApi(this, Const.BaseUrl + "GetTeachStdList?", map, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String result) {
                Const.dismissProgress();
                try {
                    JSONObject resultSet = new JSONObject(result);
                    // A STATUS other than "1", or an empty Data array, leaves both lists empty
                    // without a message. Tapping the standard field then shows "Standard Not
                    // Available".
                    if (resultSet.optString("STATUS").equalsIgnoreCase("1")) {
                        JSONArray Data = resultSet.optJSONArray("Data");
                        if (Data.length() != 0) {
                            // Names and codes are appended in the same iteration, keeping their
                            // indices aligned. optString returns "" for a missing key, so a row
                            // lacking a field still adds an entry to both lists.
                            for (int i = 0; i < Data.length(); i++) {
                                JSONObject jo = Data.optJSONObject(i);
                                arrayStandard.add(jo.optString("Std_Name"));
                                arrayStandardCode.add(jo.optString("Std_Code"));
                            }
                        }
                    }
                } catch (JSONException e) {
                    // Only a reply that is not valid JSON shows this error.
                    Const.showErrorDialog(AddExtraLacture.this, "Something want wrong");
                }
            }

            // A failed request gets the same error dialog, with a runnable that reloads the whole
            // list.
            @Override
            public void onFailerResponse(String result) {
                Const.dismissProgress();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        GetStandardList();
                    }
                };
                Const.showErrorApiDialog(AddExtraLacture.this, runnable);
            }
        });
    }

    /**
     * Loads the mediums for one standard code. It is called at edit-mode start and each time a
     * standard is picked. Only names come back; the chosen medium text itself is sent in later
     * requests.
     */
    private void GetMediumList(final String standardCode) {
        arrayMedium = new ArrayList<>();
        Map<String, String> map = new HashMap<>();
        map.put("StdCode", Const.notNullString(standardCode, ""));

        Const.callPostApi(this, Const.BaseUrl + "GetMedList?", map, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String result) {
                Const.dismissProgress();
                try {
                    JSONObject resultSet = new JSONObject(result);
                    // Rows are read only when STATUS is "1". Otherwise the list stays empty and
                    // the medium picker reports "Medium Not Available".
                    if (resultSet.optString("STATUS").equalsIgnoreCase("1")) {
                        JSONArray Data = resultSet.optJSONArray("Data");
                        if (Data.length() != 0) {
                            for (int i = 0; i < Data.length(); i++) {
                                JSONObject jo = Data.optJSONObject(i);
                                arrayMedium.add(jo.optString("Medium"));
                            }
                        }
                    }
                } catch (JSONException e) {
                    Const.showErrorDialog(AddExtraLacture.this, "Something want wrong");
                }
            }

            @Override
            public void onFailerResponse(String result) {
                Const.dismissProgress();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        // The retry keeps the standard code captured at the first call, not the
                        // one shown now.
                        GetMediumList(standardCode);
                    }
                };
                Const.showErrorApiDialog(AddExtraLacture.this, runnable);
            }
        });
    }

    /**
     * Loads the logged-in teacher's subjects for a standard code and medium text into the parallel
     * subject name and code lists. It runs at edit-mode start and after each medium choice.
     */
    private void GetSubjectList(final String standardCode, final String medium) {
        arraySubject = new ArrayList<>();
        arraySubjectCode = new ArrayList<>();
        Map<String, String> map = new HashMap<>();
        map.put("EmpCode", Pref.getStringValue(context, Const.loginEmpID, ""));
        map.put("StdCode", Const.notNullString(standardCode, ""));
        map.put("Medium", Const.notNullString(medium, ""));

        Const.callPostApi(this, Const.BaseUrl + "GetTeachSubList?", map, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String result) {
                Const.dismissProgress();
                try {
                    JSONObject resultSet = new JSONObject(result);
                    if (resultSet.optString("STATUS").equalsIgnoreCase("1")) {
                        JSONArray Data = resultSet.optJSONArray("Data");
                        if (Data.length() != 0) {
                            for (int i = 0; i < Data.length(); i++) {
                                // Name and code are added together, so
                                // arraySubjectCode.get(arraySubject.indexOf(name)) finds the
                                // matching code.
                                JSONObject jo = Data.optJSONObject(i);
                                arraySubject.add(jo.optString("Sub_Name"));
                                arraySubjectCode.add(jo.optString("Sub_Code"));
                            }
                        }
                    }
                } catch (JSONException e) {
                    Const.showErrorDialog(AddExtraLacture.this, "Something want wrong");
                }
            }

            @Override
            public void onFailerResponse(String result) {
                Const.dismissProgress();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        // Retries with the arguments captured at the first call.
                        GetSubjectList(standardCode, medium);
                    }
                };
                Const.showErrorApiDialog(AddExtraLacture.this, runnable);
            }
        });
    }

    /**
     * Loads the branches for the stored year. They do not depend on any other choice, so they are
     * fetched once in onCreate.
     */
    private void GetBranchList() {
        arrayBranch = new ArrayList<>();
        arrayBranchCode = new ArrayList<>();
        Map<String, String> map = new HashMap<>();
        map.put("YearCode", Pref.getStringValue(AddExtraLacture.this, Const.YearCode, "3"));
        map.put("BranchCode", "");

        Const.callPostApi(this, Const.BaseUrl + "GetBranchist?", map, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String result) {
                Const.dismissProgress();
                try {
                    JSONObject resultSet = new JSONObject(result);
                    if (resultSet.optString("STATUS").equalsIgnoreCase("1")) {
                        JSONArray Data = resultSet.optJSONArray("Data");
                        if (Data.length() != 0) {
                            for (int i = 0; i < Data.length(); i++) {
                                // Branch name and code stay index-aligned, which submit and
                                // openBranchName rely on.
                                JSONObject jo = Data.optJSONObject(i);
                                arrayBranch.add(jo.optString("Branch_Name"));
                                arrayBranchCode.add(jo.optString("Branch_Code"));
                            }
                        }
                    }
                } catch (JSONException e) {
                    Const.showErrorDialog(AddExtraLacture.this, "Something want wrong");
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
                Const.showErrorApiDialog(AddExtraLacture.this, runnable);
            }
        });
    }

    /**
     * Loads batch names for a year, standard code, medium and branch code. It is called at
     * edit-mode start and after each branch pick, using whatever standard and medium are chosen at
     * that moment.
     */
    private void GetBatchList(final String standardCode, final String medium, final String branchCode) {
        arrayBatch = new ArrayList<>();
        Map<String, String> map = new HashMap<>();
        map.put("YearCode", Pref.getStringValue(AddExtraLacture.this, Const.YearCode, "3"));
        map.put("StdCode", Const.notNullString(standardCode, ""));
        map.put("Medium", Const.notNullString(medium, ""));
        map.put("BranchCode", Const.notNullString(branchCode, ""));

        Const.callPostApi(this, Const.BaseUrl + "GetBatchList?", map, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String result) {
                Const.dismissProgress();
                try {
                    JSONObject resultSet = new JSONObject(result);
                    if (resultSet.optString("STATUS").equalsIgnoreCase("1")) {
                        JSONArray Data = resultSet.optJSONArray("Data");
                        if (Data.length() != 0) {
                            for (int i = 0; i < Data.length(); i++) {
                                JSONObject jo = Data.optJSONObject(i);
                                // Only names are kept; the chosen batch text is sent as BatchName.
                                arrayBatch.add(jo.optString("Batch_Name"));
                            }
                        }
                    }
                } catch (JSONException e) {
                    Const.showErrorDialog(AddExtraLacture.this, "Something want wrong");
                }
            }

            @Override
            public void onFailerResponse(String result) {
                Const.dismissProgress();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        GetBatchList(standardCode, medium, branchCode);
                    }
                };
                Const.showErrorApiDialog(AddExtraLacture.this, runnable);
            }
        });
    }

    /**
     * Loads the employee names and EMP_CODEs returned by GetTeacherList for the "in place of"
     * picker; the EmpCode parameter is sent empty.
     */
    private void GetTeacherList() {
        arrayPlaceName = new ArrayList<>();
        arrayPlaceCode = new ArrayList<>();
        Map<String, String> map = new HashMap<>();
        map.put("EmpCode", "");

        Const.callPostApi(this, Const.BaseUrl + "GetTeacherList?", map, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String result) {
                Const.dismissProgress();
                try {
                    JSONObject resultSet = new JSONObject(result);
                    if (resultSet.optString("STATUS").equalsIgnoreCase("1")) {
                        JSONArray Data = resultSet.optJSONArray("Data");
                        if (Data.length() != 0) {
                            for (int i = 0; i < Data.length(); i++) {
                                JSONObject jo = Data.optJSONObject(i);
                                // The logged-in employee can appear here too. Submit refuses that
                                // choice by comparing its EMP_CODE with the stored login ID.
                                arrayPlaceName.add(jo.optString("Emp_Full_Name"));
                                arrayPlaceCode.add(jo.optString("EMP_CODE"));
                            }
                        }
                    }
                } catch (JSONException e) {
                    Const.showErrorDialog(AddExtraLacture.this, "Something want wrong");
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
                Const.showErrorApiDialog(AddExtraLacture.this, runnable);
            }
        });
    }

    /**
     * Shows a searchable list dialog over arrayStandard. The adapter wraps the list object that is
     * current when the dialog opens, and text typed in the search box filters it. Each picker
     * below is built the same way from the same layout.
     */
    private void openStandardName() {
        AlertDialog.Builder alertDialog;
        alertDialog = new AlertDialog.Builder(context, R.style.Theme_Dialog);
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialogView = inflater.inflate(R.layout.alert_dialog_listview_single_search, null);
        alertDialog.setView(dialogView);

        final ListView listView = dialogView.findViewById(R.id.alertSearchListView);
        final EditText edittext = dialogView.findViewById(R.id.alertSearchEditText);
        SDTextView tvHeader = dialogView.findViewById(R.id.header);
        SDTextView tvList_clear_btn = dialogView.findViewById(R.id.clear_button);
        // ArrayAdapter's filter keeps the items whose text, or any space-separated word in it,
        // starts with the typed text, ignoring case.
        final ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, arrayStandard);
        listView.setAdapter(adapter);
        tvHeader.setText("Select Standard");

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long id) {
                // The tapped item is read from the list view rather than from
                // arrayStandard.get(pos), because after filtering the positions count only the
                // shown rows. Example: typing "9" over ["8th","9th"] leaves "9th" at position 0,
                // where arrayStandard.get(0) would be "8th".
                SpStandard.setText(listView.getItemAtPosition(pos).toString());
                // The name is mapped back to its code by indexOf on the full list, so two
                // standards with the same name both resolve to the first one's code. The mediums
                // for that code are then fetched.
                GetMediumList(Const.notNullString(arrayStandardCode.get(arrayStandard.indexOf(SpStandard.getText().toString())), ""));
                ad.dismiss();
            }
        });

        edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                adapter.getFilter().filter(s.toString());
            }
        });

        // The clear button empties only the standard. The fields that depend on it were already
        // blanked when the picker opened.
        tvList_clear_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpStandard.setText("");
                ad.dismiss();
            }
        });

        // show() returns the live dialog. It is kept in ad because the item and clear handlers
        // above run later and dismiss through it.
        ad = alertDialog.show();
        // The dialog window's own background is made transparent, so only the inflated layout is
        // drawn.
        ad.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Same searchable dialog as openStandardName, over arrayMedium. Picking a medium fetches the
     * subjects for it.
     */
    private void openMediumName() {
        AlertDialog.Builder alertDialog;
        alertDialog = new AlertDialog.Builder(context, R.style.Theme_Dialog);
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialogView = inflater.inflate(R.layout.alert_dialog_listview_single_search, null);
        alertDialog.setView(dialogView);

        final ListView listView = dialogView.findViewById(R.id.alertSearchListView);
        final EditText edittext = dialogView.findViewById(R.id.alertSearchEditText);
        SDTextView tvHeader = dialogView.findViewById(R.id.header);
        SDTextView tvList_clear_btn = dialogView.findViewById(R.id.clear_button);
        final ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, arrayMedium);
        listView.setAdapter(adapter);
        tvHeader.setText("Select Medium");

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long id) {
                SpMedium.setText(listView.getItemAtPosition(pos).toString());
                // The subject list is fetched for both values; a standard cleared with the
                // standard picker's clear button is sent as the empty code.
                int std = arrayStandard.indexOf(SpStandard.getText().toString());
                GetSubjectList(std < 0 ? "" : Const.notNullString(arrayStandardCode.get(std), ""), Const.notNullString(SpMedium.getText().toString().trim(), ""));
                // The dialog closes right after the request starts; the reply fills arraySubject
                // later.
                ad.dismiss();
            }
        });

        edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                adapter.getFilter().filter(s.toString());
            }
        });

        // Clearing the medium leaves subject and batch as the medium click handler set them, which
        // is already blank.
        tvList_clear_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpMedium.setText("");
                ad.dismiss();
            }
        });

        ad = alertDialog.show();
        ad.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Searchable dialog over arraySubject. The choice only sets the text; submit finds its code
     * later.
     */
    private void openSubjectName() {
        AlertDialog.Builder alertDialog;
        alertDialog = new AlertDialog.Builder(context, R.style.Theme_Dialog);
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialogView = inflater.inflate(R.layout.alert_dialog_listview_single_search, null);
        alertDialog.setView(dialogView);

        final ListView listView = dialogView.findViewById(R.id.alertSearchListView);
        final EditText edittext = dialogView.findViewById(R.id.alertSearchEditText);
        SDTextView tvHeader = dialogView.findViewById(R.id.header);
        SDTextView tvList_clear_btn = dialogView.findViewById(R.id.clear_button);
        final ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, arraySubject);
        listView.setAdapter(adapter);
        tvHeader.setText("Select Subject");

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long id) {
                SpSubject.setText(listView.getItemAtPosition(pos).toString());
                ad.dismiss();
            }
        });

        edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                adapter.getFilter().filter(s.toString());
            }
        });

        tvList_clear_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpSubject.setText("");
                ad.dismiss();
            }
        });

        ad = alertDialog.show();
        ad.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Searchable dialog over arrayBranch. Picking a branch fetches the batches for the current
     * standard, medium and that branch.
     */
    private void openBranchName() {
        AlertDialog.Builder alertDialog;
        alertDialog = new AlertDialog.Builder(context, R.style.Theme_Dialog);
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialogView = inflater.inflate(R.layout.alert_dialog_listview_single_search, null);
        alertDialog.setView(dialogView);

        final ListView listView = dialogView.findViewById(R.id.alertSearchListView);
        final EditText edittext = dialogView.findViewById(R.id.alertSearchEditText);
        SDTextView tvHeader = dialogView.findViewById(R.id.header);
        SDTextView tvList_clear_btn = dialogView.findViewById(R.id.clear_button);
        final ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, arrayBranch);
        listView.setAdapter(adapter);
        tvHeader.setText("Select Branch Name");

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long id) {
                SpBranchName.setText(listView.getItemAtPosition(pos).toString());

                // Their codes and text are read from the pickers at the moment the branch is
                // picked; a standard not yet picked is sent as the empty code.
                int std = arrayStandard.indexOf(SpStandard.getText().toString());
                GetBatchList(std < 0 ? "" : Const.notNullString(arrayStandardCode.get(std), ""), Const.notNullString(SpMedium.getText().toString().trim(), ""), Const.notNullString(arrayBranchCode.get(arrayBranch.indexOf(SpBranchName.getText().toString())), ""));
                ad.dismiss();
            }
        });

        edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                adapter.getFilter().filter(s.toString());
            }
        });

        tvList_clear_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpBranchName.setText("");
                ad.dismiss();
            }
        });

        ad = alertDialog.show();
        ad.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Searchable dialog over arrayBatch. The chosen text is what gets sent as BatchName.
     */
    private void openBatchName() {
        AlertDialog.Builder alertDialog;
        alertDialog = new AlertDialog.Builder(context, R.style.Theme_Dialog);
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialogView = inflater.inflate(R.layout.alert_dialog_listview_single_search, null);
        alertDialog.setView(dialogView);

        final ListView listView = dialogView.findViewById(R.id.alertSearchListView);
        final EditText edittext = dialogView.findViewById(R.id.alertSearchEditText);
        SDTextView tvHeader = dialogView.findViewById(R.id.header);
        SDTextView tvList_clear_btn = dialogView.findViewById(R.id.clear_button);
        final ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, arrayBatch);
        listView.setAdapter(adapter);
        tvHeader.setText("Select Batch Name");

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long id) {
                SpBatchName.setText(listView.getItemAtPosition(pos).toString());
                ad.dismiss();
            }
        });

        edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                adapter.getFilter().filter(s.toString());
            }
        });

        tvList_clear_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpBatchName.setText("");
                ad.dismiss();
            }
        });

        ad = alertDialog.show();
        ad.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Searchable dialog over arrayPlaceName, for the employee whose lecture this one stood in for.
     */
    private void openPlaceName() {
        AlertDialog.Builder alertDialog;
        alertDialog = new AlertDialog.Builder(context, R.style.Theme_Dialog);
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialogView = inflater.inflate(R.layout.alert_dialog_listview_single_search, null);
        alertDialog.setView(dialogView);

        final ListView listView = dialogView.findViewById(R.id.alertSearchListView);
        final EditText edittext = dialogView.findViewById(R.id.alertSearchEditText);
        SDTextView tvHeader = dialogView.findViewById(R.id.header);
        SDTextView tvList_clear_btn = dialogView.findViewById(R.id.clear_button);
        final ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, arrayPlaceName);
        listView.setAdapter(adapter);
        tvHeader.setText("Select Employee Name");

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long id) {
                // Submit maps this name to its EMP_CODE by indexOf. The logged-in employee is
                // rejected there.
                SpPlace.setText(listView.getItemAtPosition(pos).toString());
                ad.dismiss();
            }
        });

        edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                adapter.getFilter().filter(s.toString());
            }
        });

        tvList_clear_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpPlace.setText("");
                ad.dismiss();
            }
        });

        ad = alertDialog.show();
        ad.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Opens a date picker seeded from the date field, or from today when the field is empty. On
     * confirmation it writes the chosen date and its weekday back.
     */
    private void openDatePickerDialog() {
        int pDay, pMonth, pYear;

        // An empty field, as after clearForm, starts the picker at today's date.
        if (Const.isEmpty(etDate)) {
            pDay = Calendar.getInstance().get(Calendar.DATE);
            pMonth = Calendar.getInstance().get(Calendar.MONTH);
            pYear = Calendar.getInstance().get(Calendar.YEAR);
        } else {
            // Field holds a date formatted as dd-MMM-yyyy
            String dateText = etDate.getText().toString().trim();
            // Splitting on "-" gives the day, month name and year. The day and year text are
            // parsed as integers, and the month name goes through Const.nameTonumMonth, because
            // DatePickerDialog takes a month number counted from 0 for January.
            String[] separated = dateText.split("-");
            String day = separated[0];
            String month = separated[1];
            String year = separated[2];
            // The field must hold three "-"-separated parts with a numeric day and year; otherwise
            // the array index or Integer.parseInt throws.
            pDay = Integer.parseInt(day);
            pMonth = Const.nameTonumMonth(month);
            pYear = Integer.parseInt(year);
        }

        // The last three arguments seed the dialog with the year, the zero-based month and the
        // day.
        DatePickerDialog mDatePicker = new DatePickerDialog(this, R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker datepicker, int selectedYear, int selectedMonth, int selectedDay) {
                // Values are read from the DatePicker itself. The day is padded to two digits, so
                // 7 becomes "07".
                Integer dayOfMonth = datepicker.getDayOfMonth();
                String day, month;
                if (dayOfMonth.toString().length() == 1)
                    day = "0" + dayOfMonth;
                else
                    day = dayOfMonth + "";

                // getMonth is zero-based, so 1 is added before padding: index 2 becomes "3" and
                // then "03".
                month = (datepicker.getMonth() + 1) + "";
                if (month.length() == 1)
                    month = "0" + month;

                // Builds dd-MM-yyyy with a numeric month. Const.dateForChange's result is what the
                // field shows, and the same result is parsed below with dd-MMM-yyyy to get the
                // weekday.
                String myDate = day + "-" + month + "-" + datepicker.getYear();
                etDate.setText(Const.dateForChange(myDate));

                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy");
                Date convertedDate = new Date();
                try {
                    convertedDate = simpleDateFormat.parse(Const.dateForChange(myDate));
                    // EEEE yields the full weekday name in the default locale, matching how
                    // onCreate fills tvDay.
                    SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
                    String dayOfWeek = sdf.format(convertedDate);
                    tvDay.setText(dayOfWeek);
                } catch (ParseException e) {
                    // If the converted text does not parse as dd-MMM-yyyy, the weekday is left as
                    // it was and the stack trace is printed.
                    e.printStackTrace();
                }
            }
        }, pYear, pMonth, pDay);

        mDatePicker.show();
    }

    /**
     * Success dialog shown after a save. Its OK button dismisses it and calls onBackPressed, so
     * the screen closes once the user confirms.
     */
    public void showMessageDialog(Context context, final String Message) {
        final AlertDialog alertDialog = new AlertDialog.Builder(context, R.style.Theme_Dialog).create();
        alertDialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        alertDialog.getWindow().setBackgroundDrawable(Const.setBackgoundBorder(0, 20, Color.WHITE, Color.WHITE));
        alertDialog.setTitle(R.string.app_name);
        alertDialog.setMessage(Message);
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,
                                int which) {
                dialog.dismiss();
                onBackPressed();
            }
        });

        // The message TextView and the positive button exist only after show(), so the font and
        // text colour are applied afterwards. Before it, findViewById and getButton would return
        // null.
        alertDialog.show();
        TextView textView = alertDialog.findViewById(android.R.id.message);
        Typeface face = ResourcesCompat.getFont(context, R.font.average_sans);
        textView.setTypeface(face);
        Button nbutton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        nbutton.setTextColor(Color.BLACK);
    }

    /**
     * Blanks the date, the weekday, all selections and the lecture count and work text. The
     * selection lists stay loaded. It is called from the refresh icon and right after a successful
     * save.
     */
    private void clearForm() {
        etDate.setText("");
        tvDay.setText("");
        SpStandard.setText("");
        SpMedium.setText("");
        SpSubject.setText("");
        SpBranchName.setText("");
        SpBatchName.setText("");
        SpPlace.setText("");
        etNoLectures.setText("");
        etDone.setText("");
    }

    /**
     * Returns true only when an active network exists and reports itself connected; having no
     * active network counts as offline.
     */
    public Boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * The toolbar's up arrow acts as the back button; returning true reports the navigation as
     * handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
