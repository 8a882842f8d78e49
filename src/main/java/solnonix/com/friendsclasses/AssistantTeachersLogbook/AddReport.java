package solnonix.com.friendsclasses.AssistantTeachersLogbook;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the form state in instance fields so that the anonymous listeners and request callbacks
 * created in its methods can read and replace it. Several lists are swapped for new instances by
 * the loaders rather than cleared, so a dialog adapter made earlier keeps pointing at the older
 * list object.
 */
public class AddReport extends AppCompatActivity {

    Context context = this;
    ScrollView svScroll;
    EditText etDate, etFromTime, etToTime;
    ImageView imgRefresh;
    TextView tvTitle, SpStandard, SpMedium, SpSubject, SpBranchName, SpLacture, SpDone, tvDay, tvStd, tvMed, tvSub;
    Button btnSubmit;
    /**
     * Holds the AlertDialog most recently shown by a builder-based picker. The item, clear, done
     * and cancel handlers of those pickers dismiss through this field, so it must be assigned from
     * builder.show() before any of them can fire. Being static, it is shared by every instance of
     * this activity.
     */
    public static AlertDialog ad;
    /**
     * mHour and mMinute are overwritten with the current clock each time a time picker opens, so
     * the picker starts at the present time and not at the value already in the field.
     */
    private int mYear, mMonth, mDay, mHour, mMinute;
    String aTime;
    /**
     * Parsed from the time fields with the pattern "HH:mm" by the submit handler and by the
     * to-time picker. A parse that throws leaves the earlier value in the field, because the
     * assignment inside the try does not happen.
     */
    Date FromTime, ToTime;

    ArrayAdapter<String> adapter;
    String[] strings;
    /**
     * arrayStd holds the comma-joined standard names from the last Done press. arrayName and
     * arrayCode hold the comma-joined lecture detail names and codes from openDoneName, and
     * arrayCode is sent as LectureCode. In update mode arrayCode starts from the intent's
     * lecture_code.
     */
    String arrayStd, arrayName, arrayCode;
    ArrayList<String> selectedName = new ArrayList<>();
    ArrayList<String> selectedCode = new ArrayList<>();
    ArrayList<String> selectedstd = new ArrayList<>();
    ArrayList<String> selectedmed = new ArrayList<>();
    /**
     * Each name list and its code list are index-aligned pairs filled in the same loop, so the
     * code for a label is found by taking the label's index in the name list. The loaders reassign
     * these fields to new empty lists before sending their request.
     */
    ArrayList<String> arrayBranchCode = new ArrayList<>();
    ArrayList<String> arrayBranch = new ArrayList<>();
    ArrayList<String> arrayStandardCode = new ArrayList<>();
    ArrayList<String> arrayStandard = new ArrayList<>();
    ArrayList<String> arrayMedium = new ArrayList<>();
    ArrayList<String> arraySubjectCode = new ArrayList<>();
    ArrayList<String> arraySubject = new ArrayList<>();
    ArrayList<String> arrayLacture = new ArrayList<>();
    ArrayList<String> arrayDoneCode = new ArrayList<>();
    ArrayList<String> arrayDone = new ArrayList<>();
    /**
     * Maps a row position to "" when nothing is marked, or to "true'_'" or "false'_'" followed by
     * that row's label. GetDoneList seeds an empty string for each index, and DoneAdp and
     * openDoneName1 read and write it.
     */
    HashMap<Integer, String> selectedDone = new HashMap<>();
    /**
     * One map per lecture row from GetLectureList, with every key lowercased and every value
     * trimmed. openDoneName reads the entry at the tapped list index to get both the label and the
     * code.
     */
    ArrayList<HashMap<String, String>> DoneListArray;
    /**
     * Prefill data for update mode, taken from the "map" intent extra. Its mteach_det_code entry
     * is passed to UpdateReportData on submit.
     */
    HashMap<String, String> intentMap = new HashMap<>();
    /**
     * Kept as a field so the OK and cancel handlers created inside openDoneName can dismiss the
     * dialog that method builds.
     */
    Dialog dialog;
    /**
     * Stays an empty string in this class, so the insert request sends an empty MTeachDetCode.
     * UpdateReportData has a parameter of the same name that hides this field.
     */
    String ReportCode = "";

    /**
     * Wires the views and sets the date field to today. It attaches the picker and dialog
     * listeners and starts the standard, branch and lecture list requests. In update mode it then
     * overwrites the fields from the intent map. The submit handler is attached last, but every
     * request it depends on is already underway.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_report);
        Toolbar toolBar = findViewById(R.id.toolBar);
        toolBar.setTitle("");
        setSupportActionBar(toolBar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        svScroll = findViewById(R.id.svScroll);
        imgRefresh = findViewById(R.id.imgRefresh);
        etDate = findViewById(R.id.etDate);
        etFromTime = findViewById(R.id.etFromTime);
        etToTime = findViewById(R.id.etToTime);
        tvTitle = findViewById(R.id.tvTitle);
        SpStandard = findViewById(R.id.SpStandard);
        SpMedium = findViewById(R.id.SpMedium);
        SpSubject = findViewById(R.id.SpSubject);
        SpBranchName = findViewById(R.id.SpBranchName);
        SpLacture = findViewById(R.id.SpLacture);
        SpDone = findViewById(R.id.SpDone);
        tvDay = findViewById(R.id.tvDay);
        tvStd = findViewById(R.id.tvStd);
        tvMed = findViewById(R.id.tvMed);
        tvSub = findViewById(R.id.tvSub);
        btnSubmit = findViewById(R.id.btnSubmit);
        // Today's date is written as two-digit day, short month name and four-digit year joined by
        // dashes. openDatePickerDialog later splits this text on "-", so the field must keep that
        // three-part shape. EEEE gives the full weekday name in the default locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy");
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("EEEE");
        etDate.setText(simpleDateFormat.format(new Date()));
        tvDay.setText(simpleDateFormat1.format(new Date()));
        etDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDatePickerDialog();
            }
        });
        etFromTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFromTimePickerDialog();
            }
        });
        etToTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openToTimePickerDialog();
            }
        });
        // Focus is turned into a click, so reaching the field by keyboard navigation opens the
        // same picker as a tap. Without this, a focused field would accept typed text instead.
        etDate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean b) {
                if (b) {
                    etDate.performClick();
                }
            }
        });
        etFromTime.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean b) {
                if (b) {
                    etFromTime.performClick();
                }
            }
        });
        etToTime.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean b) {
                if (b) {
                    etToTime.performClick();
                }
            }
        });
        imgRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearForm();
            }
        });
        // The branch list is empty until GetBranchList's response has been parsed, or if that
        // request failed or returned a STATUS other than "1". In those cases an error is shown
        // instead of an empty picker.
        SpBranchName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (arrayBranch.size() != 0) {
                    openBranchName();
                } else {
                    Const.showErrorDialog(context, "Branch Name Not Available");
                }
            }
        });
        SpLacture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // openLactureType appends its two fixed entries on every call, so the list is
                // emptied first. Without this, each open would add another "Extra" and "Regular"
                // pair.
                arrayLacture.clear();
                openLactureType();
            }
        });
        SpStandard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (arrayStandard.size() != 0) {
                    openStandardName();
                } else {
                    Const.showErrorDialog(context, "Standard Not Available");
                }
            }
        });
        SpMedium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (arrayMedium.size() != 0) {
                    openMediumName();
                } else {
                    Const.showErrorDialog(context, "Medium Not Available");
                }
            }
        });
        SpSubject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (arraySubject.size() != 0) {
                    openSubjectName();
                } else {
                    Const.showErrorDialog(context, "Subject Not Available");
                }
            }
        });
        SpDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (arrayDone.size() != 0) {
                    openDoneName();
                } else {
                    Const.showErrorDialog(context, "Name Not Available");
                }
            }
        });
        // The three requests run without waiting for each other, and the pickers work from
        // whatever each has loaded so far. Medium and subject lists are not requested here:
        // GetMediumList only runs after a standard is picked.
        GetStandardList();
        GetBranchList();
        GetDoneList();
        // Update mode: the extra is cast to a String-to-String HashMap and copied into the fields.
        // Standard, medium and subject are not prefilled. The date text must follow the same
        // dash-separated day, month name and year shape for openDatePickerDialog to read it back.
        if (getIntent().hasExtra("map")) {
            intentMap = (HashMap<String, String>) getIntent().getSerializableExtra("map");
            etDate.setText(Const.notNullString(intentMap.get("mteach_date"), ""));
            SpBranchName.setText(Const.notNullString(intentMap.get("branch_name"), ""));
            etFromTime.setText(Const.notNullString(intentMap.get("stime"), ""));
            etToTime.setText(Const.notNullString(intentMap.get("etime"), ""));
            tvDay.setText(Const.notNullString(intentMap.get("day"), ""));
            SpDone.setText(Const.notNullString(intentMap.get("lecturedetail"), ""));
            SpLacture.setText(Const.notNullString(intentMap.get("lecture_type"), ""));
            // Keeping the stored lecture code lets an update that leaves the lecture detail
            // untouched resend it. Picking lecture details again in openDoneName and pressing OK
            // replaces it with the new joined codes.
            arrayCode = Const.notNullString(intentMap.get("lecture_code"), "");
            tvTitle.setText("Update Report Activity");
        }
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pickers write times without padding, for example "9:5". The "HH:mm" pattern
                // still reads this as 09:05, because a numeric field followed by ":" accepts fewer
                // digits than the pattern shows.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
                try {
                    FromTime = simpleDateFormat.parse(etFromTime.getText().toString());
                    ToTime = simpleDateFormat.parse(etToTime.getText().toString());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The checks run in this order, and only the first failing one shows its message;
                // nothing is sent until all pass. Date.after is strict, so equal times pass: a
                // from time of 10:30 with a to time of 10:30 is accepted, while 11:00 to 10:00 is
                // rejected.
                if (Const.isEmpty(etDate)) {
                    Const.showErrorDialog(AddReport.this, "Please Enter Valid Date");
                } else if (Const.isEmpty(etFromTime)) {
                    Const.showErrorDialog(AddReport.this, "Please Enter Valid From Time");
                } else if (Const.isEmpty(etToTime)) {
                    Const.showErrorDialog(AddReport.this, "Please Enter Valid To Time");
                } else if (FromTime.after(ToTime)) {
                    Const.showErrorDialog(AddReport.this, "Please Enter To Time Must be Greater than From Time");
                } else if (SpBranchName.getText().toString().trim().equalsIgnoreCase("") || arrayBranch.indexOf(SpBranchName.getText().toString()) < 0) {
                    Const.showErrorDialog(AddReport.this, "Please Select Branch Name");
                } else if (SpLacture.getText().toString().trim().equalsIgnoreCase("")) {
                    Const.showErrorDialog(AddReport.this, "Please Select Lecture Type");
                } else if (SpDone.getText().toString().trim().equalsIgnoreCase("")) {
                    Const.showErrorDialog(AddReport.this, "Please Enter What you have done ?");
                } else {
                    // The same extra test as in onCreate decides between updating the prefilled
                    // row and inserting a new one.
                    if (getIntent().hasExtra("map")) {
                        UpdateReportData(intentMap.get("mteach_det_code"));
                    } else {
                        AddReportData();
                    }
                }
            }
        });
    }

    //*------------------------ReportData----------------------------*//
    private void AddReportData() {
        // Builds the insert request with SPType "I". EmpCode comes from the stored login employee
        // id, and YearCode comes from preferences with "3" used when none is stored. The standard,
        // medium and subject fields are sent empty whatever the pickers show.
        Const.showProgress(this);
        Map<String, String> params = new HashMap<>();
        params.put("SPType", "I");
        params.put("EmpCode", Pref.getStringValue(context, Const.loginEmpID, ""));
        params.put("YearCode", Pref.getStringValue(context, Const.YearCode, "3"));
        params.put("MastStdCode", "");
        params.put("MastMedium", "");
        params.put("MastSubCode", "");
        params.put("MTeachDetCode", ReportCode);
        params.put("MTeachDate", Const.notNullString(etDate.getText().toString().trim(), ""));
        params.put("LectureType", Const.notNullString(SpLacture.getText().toString().trim(), ""));
        params.put("LectureCode", arrayCode);
        // BranchCode is found by position. arrayBranch and arrayBranchCode are parallel lists,
        // filled together in GetBranchList. indexOf uses the untrimmed label text and returns the
        // first equal entry; submit has checked that the label matches a loaded branch name.
        params.put("BranchCode", Const.notNullString(arrayBranchCode.get(arrayBranch.indexOf(SpBranchName.getText().toString())), ""));
        params.put("Day", Const.notNullString(tvDay.getText().toString().trim(), ""));
        // Time joins the two trimmed field texts with a dash, so "9:30" and "10:15" are sent as
        // "9:30-10:15".
        params.put("Time", Const.notNullString(etFromTime.getText().toString().trim(), "") + "-" + Const.notNullString(etToTime.getText().toString().trim(), ""));
        // The response is JSON. STATUS "1" means the call ran, and then the first Data row's
        // p_return_id decides between success and a server-side refusal whose p_message is shown.
        // Any other STATUS is either an expired login or an error message.
        Const.callPostApi(context, Const.BaseUrl + "AssistantTeacherMonthlyReport_IUD?", params, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String result) {
                Const.dismissProgress();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optString("STATUS").equalsIgnoreCase("1")) {
                        JSONArray jsonArray = jsonObject.optJSONArray("Data");
                        JSONObject object = jsonArray.optJSONObject(0);
                        // An empty Data array shows the top-level Message instead of a row
                        // message.
                        if (jsonArray.length() != 0) {
                            if (jsonArray.optJSONObject(0).optString("p_return_id").equalsIgnoreCase("1")) {
                                showMessageDialog(context, jsonArray.optJSONObject(0).optString("p_message"));
                                // showMessageDialog's OK button calls onBackPressed, so after the
                                // success message the user leaves this screen; the form is cleared
                                // at once in the meantime.
                                clearForm();
                            } else {
                                Const.showErrorDialog(context, jsonArray.optJSONObject(0).optString("p_message"));
                            }
                        } else {
                            Const.showErrorDialog(context, jsonObject.optString("Message"));
                        }
                    } else {
                        // An "Unauthorised" message, matched ignoring case, removes the stored
                        // login id and opens LoginActivity. finishAffinity closes this activity
                        // and the ones below it in the task, so back cannot return to screens that
                        // needed the login.
                        if (jsonObject.optString("Message").equalsIgnoreCase("Unauthorised")) {
                            Pref.removeValue(context, Const.loginID);
                            startActivity(new Intent(context, LoginActivity.class));
                            finishAffinity();
                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        } else {
                            Const.showErrorDialog(context, Const.notNullString(jsonObject.optString("Message"), "Something want wrong !"));
                        }
                    }
                } catch (JSONException e) {
                    Const.showErrorDialog(context, "Something want wrong");
                }
            }

            @Override
            public void onFailerResponse(String failer) {
                Const.dismissProgress();
                // On a transport failure the retry runnable reruns the whole method, so a retry
                // sends the field values as they are when retry is pressed.
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        AddReportData();
                    }
                };
                Const.showErrorApiDialog(context, runnable);
            }
        });
    }

    /**
     * Builds the update request with SPType "U". The code of the row to change comes from the
     * intent map's mteach_det_code. The parameter is final so the retry closure can send the same
     * code again. Response handling matches the insert path.
     */
    private void UpdateReportData(final String ReportCode) {
        Const.showProgress(this);
        Map<String, String> params = new HashMap<>();
        params.put("SPType", "U");
        params.put("EmpCode", Pref.getStringValue(context, Const.loginEmpID, ""));
        params.put("YearCode", Pref.getStringValue(context, Const.YearCode, "3"));
        params.put("MastStdCode", "");
        params.put("MastMedium", "");
        params.put("MastSubCode", "");
        params.put("MTeachDetCode", Const.notNullString(ReportCode, ""));
        params.put("MTeachDate", Const.notNullString(etDate.getText().toString().trim(), ""));
        params.put("LectureType", Const.notNullString(SpLacture.getText().toString().trim(), ""));
        params.put("LectureCode", arrayCode);
        // Same parallel-list lookup as the insert path. The branch label, which may have been
        // prefilled from the intent map, has been checked against arrayBranch on submit.
        params.put("BranchCode", Const.notNullString(arrayBranchCode.get(arrayBranch.indexOf(SpBranchName.getText().toString())), ""));
        params.put("Day", Const.notNullString(tvDay.getText().toString().trim(), ""));
        params.put("Time", Const.notNullString(etFromTime.getText().toString().trim(), "") + "-" + Const.notNullString(etToTime.getText().toString().trim(), ""));
        Const.callPostApi(context, Const.BaseUrl + "AssistantTeacherMonthlyReport_IUD?", params, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String result) {
                Const.dismissProgress();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optString("STATUS").equalsIgnoreCase("1")) {
                        JSONArray jsonArray = jsonObject.optJSONArray("Data");
                        JSONObject object = jsonArray.optJSONObject(0);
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
                    } else {
                        if (jsonObject.optString("Message").equalsIgnoreCase("Unauthorised")) {
                            Pref.removeValue(context, Const.loginID);
                            startActivity(new Intent(context, LoginActivity.class));
                            finishAffinity();
                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        } else {
                            Const.showErrorDialog(context, Const.notNullString(jsonObject.optString("Message"), "Something want wrong !"));
                        }
                    }
                } catch (JSONException e) {
                    Const.showErrorDialog(context, "Something want wrong");
                }
            }

            @Override
            public void onFailerResponse(String failer) {
                Const.dismissProgress();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        // Retry keeps the original report code but rereads every field value.
                        UpdateReportData(ReportCode);
                    }
                };
                Const.showErrorApiDialog(context, runnable);
            }
        });
    }

    //*------------------------StandardList----------------------------*//
    private void GetStandardList() {
        // The fields get fresh empty lists before the call, so the standard picker reports
        // "Standard Not Available" until the response fills them. A STATUS other than "1" leaves
        // them empty without any message.
        arrayStandard = new ArrayList<>();
        arrayStandardCode = new ArrayList<>();
        Map<String, String> params = new HashMap<>();
        params.put("StdCode", "");
        Const.callPostApi(this, Const.BaseUrl + "GetStdList?", params, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String result) {
                Const.dismissProgress();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optString("STATUS").equalsIgnoreCase("1")) {
                        JSONArray jsonArray = jsonObject.optJSONArray("Data");
                        if (jsonArray.length() != 0) {
                            // Each Data row adds its Std_Name to arrayStandard and its Std_Code at
                            // the same index in arrayStandardCode. optString gives an empty string
                            // for a missing key, which keeps the two lists the same length.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.optJSONObject(i);
                                arrayStandard.add(object.optString("Std_Name"));
                                arrayStandardCode.add(object.optString("Std_Code"));
                            }
                        }
                    }
                } catch (JSONException e) {
                    Const.showErrorDialog(AddReport.this, "Something want wrong");
                }
            }

            @Override
            public void onFailerResponse(String failer) {
                Const.dismissProgress();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        GetStandardList();
                    }
                };
                Const.showErrorApiDialog(AddReport.this, runnable);
            }
        });
    }

    /**
     * Fills arrayMedium for the standard text passed in. openStandardName passes the comma-joined
     * standard names, not codes, so picking "A" and "B" sends StdCode "A, B". The list is replaced
     * on each standard pick.
     */
    private void GetMediumList(final String stdCode) {
        arrayMedium = new ArrayList<>();
        Map<String, String> params = new HashMap<>();
        // String.valueOf turns a null stdCode into the text "null" before notNullString sees it.
        params.put("StdCode", Const.notNullString(String.valueOf(stdCode), ""));
        Const.callPostApi(this, Const.BaseUrl + "GetMedList?", params, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String result) {
                Const.dismissProgress();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optString("STATUS").equalsIgnoreCase("1")) {
                        JSONArray jsonArray = jsonObject.optJSONArray("Data");
                        if (jsonArray.length() != 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.optJSONObject(i);
                                // Only the Medium value is kept; there is no code list for media,
                                // and the chosen medium text itself is what the pickers show.
                                arrayMedium.add(object.optString("Medium"));
                            }
                        }
                    }
                } catch (JSONException e) {
                    Const.showErrorDialog(AddReport.this, "Something want wrong");
                }
            }

            @Override
            public void onFailerResponse(String failer) {
                Const.dismissProgress();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        GetMediumList(stdCode);
                    }
                };
                Const.showErrorApiDialog(AddReport.this, runnable);
            }
        });
    }

    /**
     * Fills arraySubject and the aligned arraySubjectCode for one standard code and medium. The
     * arguments are sent as StdCode and Medium, with Const.notNullString given an empty fallback
     * for each.
     */
    private void GetSubjectList(String stdCode, String medium) {
        arraySubject = new ArrayList<>();
        arraySubjectCode = new ArrayList<>();
        Map<String, String> params = new HashMap<>();
        params.put("StdCode", Const.notNullString(stdCode, ""));
        params.put("Medium", Const.notNullString(medium, ""));
        Const.callPostApi(AddReport.this, Const.BaseUrl + "GetSubList?", params, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String result) {
                Const.dismissProgress();
                try {
                    JSONObject obj = new JSONObject(result);
                    if (obj.optString("STATUS").equalsIgnoreCase("1")) {
                        JSONArray jsonArray = obj.optJSONArray("Data");
                        if (jsonArray.length() != 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.optJSONObject(i);
                                arraySubject.add(object.optString("Sub_Name"));
                                arraySubjectCode.add(object.optString("Sub_Code"));
                            }

                        }
                    }
                } catch (JSONException e) {
                    Const.showErrorDialog(AddReport.this, "Something want wrong");
                }
            }

            @Override
            public void onFailerResponse(String failer) {
                Const.dismissProgress();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        // The retry rebuilds its arguments from the current labels rather than
                        // reusing stdCode and medium. It sends whatever standard and medium are shown
                        // when retry is pressed.
                        GetSubjectList(Const.notNullString(arrayStandardCode.get(arrayStandard.indexOf(SpStandard.getText().toString())), ""),
                                Const.notNullString(SpMedium.getText().toString().trim(), ""));
                    }
                };
                Const.showErrorApiDialog(AddReport.this, runnable);
            }
        });
    }

    /**
     * Fills the branch name and code pairs for the stored YearCode, with an empty BranchCode
     * filter. Both openBranchName and the submit check read these lists, and the post methods take
     * the code from arrayBranchCode.
     */
    private void GetBranchList() {
        arrayBranch = new ArrayList<>();
        arrayBranchCode = new ArrayList<>();
        Map<String, String> params = new HashMap<>();
        params.put("YearCode", Pref.getStringValue(context, Const.YearCode, "3"));
        params.put("BranchCode", "");
        Const.callPostApi(AddReport.this, Const.BaseUrl + "GetBranchist?", params, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String result) {
                Const.dismissProgress();
                try {
                    JSONObject obj = new JSONObject(result);
                    if (obj.optString("STATUS").equalsIgnoreCase("1")) {
                        JSONArray jsonArray = obj.optJSONArray("Data");
                        if (jsonArray.length() != 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.optJSONObject(i);
                                arrayBranch.add(object.optString("Branch_Name"));
                                arrayBranchCode.add(object.optString("Branch_Code"));
                            }
                        }
                    }
                } catch (JSONException e) {
                    Const.showErrorDialog(AddReport.this, "Something want wrong");
                }
            }

            @Override
            public void onFailerResponse(String failer) {
                Const.dismissProgress();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        GetBranchList();
                    }
                };
                Const.showErrorApiDialog(AddReport.this, runnable);
            }
        });
    }

    /**
     * Fills arrayDone and arrayDoneCode straight from the keys "LectureDetail" and "Lecture_Code".
     * It does not build DoneListArray or seed selectedDone, which openDoneName and DoneAdp rely
     * on.
     */
    private void GetDoneList1() {
        arrayDone = new ArrayList<>();
        arrayDoneCode = new ArrayList<>();
        Map<String, String> params = new HashMap<>();
        params.put("LectureCode", "");
        Const.callPostApi(AddReport.this, Const.BaseUrl + "GetLectureList?", params, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String result) {
                Const.dismissProgress();
                try {
                    JSONObject obj = new JSONObject(result);
                    if (obj.optString("STATUS").equalsIgnoreCase("1")) {
                        JSONArray jsonArray = obj.optJSONArray("Data");
                        if (jsonArray.length() != 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.optJSONObject(i);
                                arrayDone.add(object.optString("LectureDetail"));
                                arrayDoneCode.add(object.optString("Lecture_Code"));
                            }
                        }
                    }
                } catch (JSONException e) {
                    Const.showErrorDialog(AddReport.this, "Something want wrong");
                }
            }

            @Override
            public void onFailerResponse(String failer) {
                Const.dismissProgress();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        GetDoneList1();
                    }
                };
                Const.showErrorApiDialog(AddReport.this, runnable);
            }
        });
    }

    /**
     * Loads the lecture rows that openDoneName shows. Each row's keys are lowercased, so a key
     * sent as "LectureDetail" or "lecturedetail" ends up under "lecturedetail" either way.
     * arrayDone and arrayDoneCode are then taken from those maps in row order, so the list index
     * matches the DoneListArray index.
     */
    private void GetDoneList() {
        arrayDone = new ArrayList<>();
        arrayDoneCode = new ArrayList<>();
        DoneListArray = new ArrayList<>();
        Map<String, String> params = new HashMap<>();
        params.put("LectureCode", "");
        Const.callPostApi(AddReport.this, Const.BaseUrl + "GetLectureList?", params, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String result) {
                Const.dismissProgress();
                try {
                    JSONObject obj = new JSONObject(result);
                    if (obj.optString("STATUS").equalsIgnoreCase("1")) {
                        JSONArray jsonArray = obj.optJSONArray("Data");
                        if (jsonArray.length() != 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.optJSONObject(i);
                                Iterator<String> keys = object.keys();
                                HashMap<String, String> map = new HashMap<>();
                                while (keys.hasNext()) {
                                    String key = keys.next();
                                    // Values are trimmed as they are copied, so the labels shown
                                    // and the codes sent carry no edge spaces.
                                    map.put(key.toLowerCase(), object.optString(key).trim());
                                }
                                DoneListArray.add(map);
                            }
                            for (int i = 0; i < DoneListArray.size(); i++) {
                                arrayDone.add(DoneListArray.get(i).get("lecturedetail"));
                                arrayDoneCode.add(DoneListArray.get(i).get("lecture_code"));
                                // Each index is seeded with an empty string, marking the row as
                                // neither ticked nor crossed for DoneAdp and the counting loop in
                                // openDoneName1.
                                selectedDone.put(i, "");
                            }
                        }
                    }
                } catch (JSONException e) {
                    Const.showErrorDialog(AddReport.this, "Something want wrong");
                }
            }

            @Override
            public void onFailerResponse(String failer) {
                Const.dismissProgress();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        GetDoneList();
                    }
                };
                Const.showErrorApiDialog(AddReport.this, runnable);
            }
        });
    }

    //*---------------------- SearchDialog -----------------------------*//
    private void openBranchName() {
        // Single-choice picker with a search box. Typing runs ArrayAdapter's filter, which keeps
        // entries whose text, or any space-separated word in it, starts with the typed text,
        // ignoring case. The clear button empties the branch label, which submit then rejects.
        final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_Dialog);
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.alert_dialog_listview_single_search, null);
        builder.setView(dialogView);
        final ListView listView = dialogView.findViewById(R.id.alertSearchListView);
        final EditText search_et = dialogView.findViewById(R.id.alertSearchEditText);
        SDTextView header = dialogView.findViewById(R.id.header);
        SDTextView clear_button = dialogView.findViewById(R.id.clear_button);
        final ArrayAdapter adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, arrayBranch);
        listView.setAdapter(adapter);
        header.setText("Select Branch Name");
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int index, long l) {
                // getItemAtPosition reads from the filtered adapter, so the right name is taken
                // even after typing has narrowed the list. A raw index into arrayBranch would
                // point at the wrong branch.
                SpBranchName.setText(listView.getItemAtPosition(index).toString());
                ad.dismiss();
            }
        });
        search_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                adapter.getFilter().filter(editable.toString());
            }
        });
        clear_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpBranchName.setText("");
                ad.dismiss();
            }
        });
        // ad must be set here before any row or clear tap, because those handlers dismiss through
        // it. The transparent window background lets the inflated layout's own background show.
        ad = builder.show();
        ad.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Multi-choice picker with a select-all box. Done joins the checked names into SpStandard and
     * starts GetMediumList with that text. SpMedium keeps its earlier text; only the list behind
     * the medium picker is replaced.
     */
    private void openStandardName() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_Dialog);
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.layout_selection_dialog, null);
        builder.setView(dialogView);
        final CheckBox all = dialogView.findViewById(R.id.select_all);
        final ListView listview = dialogView.findViewById(R.id.listView);
        Button btnDone = dialogView.findViewById(R.id.btnDone);
        Button btnCancel = dialogView.findViewById(R.id.btnCancel);
        SDTextView header = dialogView.findViewById(R.id.header);
        header.setText("Select Standard");
        listview.setAdapter(new ArrayAdapter(context, android.R.layout.simple_list_item_multiple_choice, arrayStandard));
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The select-all box checks or unchecks every row to match its own new state.
                if (Boolean.valueOf(all.isChecked())) {
                    for (int i = 0; i < listview.getCount(); i++) {
                        listview.setItemChecked(i, true);
                        all.setChecked(true);
                    }
                } else {
                    for (int i = 0; i < listview.getCount(); i++) {
                        listview.setItemChecked(i, false);
                        all.setChecked(false);
                    }
                }
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Keeps the select-all box in step with the rows. With three standards and two
                // already checked, checking the third makes the checked count 3, equal to the list
                // size, so the box is ticked. Unchecking any row clears it.
                if (listview.isItemChecked(i)) {
                    if (listview.getCheckedItemCount() == arrayStandard.size()) {
                        all.setChecked(true);
                    }
                } else {
                    all.setChecked(false);
                }
            }
        });
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ad.dismiss();
                selectedstd = new ArrayList<>();
                for (int i = 0; i < listview.getCount(); i++) {
                    if (listview.isItemChecked(i)) {
                        selectedstd.add(listview.getItemAtPosition(i).toString());
                    }
                }
                if (selectedstd.size() != 0) {
                    // List.toString gives "[A, B]"; removing the brackets leaves "A, B", which
                    // becomes the label and the request text.
                    arrayStd = selectedstd.toString().replace("[", "").replace("]", "").trim();
                    SpStandard.setText(arrayStd);
                    GetMediumList(arrayStd);
                } else {
                    // With nothing checked the label is emptied and no medium request is made, so
                    // the medium list from an earlier pick stays loaded.
                    SpStandard.setText(null);
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
            }
        });
        ad = builder.show();
        ad.getWindow().setBackgroundDrawableResource(android.R.color.white);
    }

    /**
     * Same multi-choice pattern as the standard picker, over arrayMedium. Done only writes the
     * comma-joined media into SpMedium; no request follows.
     */
    private void openMediumName() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_Dialog);
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.layout_selection_dialog, null);
        builder.setView(dialogView);
        final CheckBox all = dialogView.findViewById(R.id.select_all);
        final ListView listview = dialogView.findViewById(R.id.listView);
        Button btnDone = dialogView.findViewById(R.id.btnDone);
        Button btnCancel = dialogView.findViewById(R.id.btnCancel);
        SDTextView header = dialogView.findViewById(R.id.header);
        header.setText("Select Medium");
        listview.setAdapter(new ArrayAdapter(context, android.R.layout.simple_list_item_multiple_choice, arrayMedium));
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Boolean.valueOf(all.isChecked())) {
                    for (int i = 0; i < listview.getCount(); i++) {
                        listview.setItemChecked(i, true);
                        all.setChecked(true);
                    }
                } else {
                    for (int i = 0; i < listview.getCount(); i++) {
                        listview.setItemChecked(i, false);
                        all.setChecked(false);
                    }
                }
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (listview.isItemChecked(i)) {
                    if (listview.getCheckedItemCount() == arrayMedium.size()) {
                        all.setChecked(true);
                    }
                } else {
                    all.setChecked(false);
                }

            }
        });
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ad.dismiss();
                selectedmed = new ArrayList<>();
                for (int i = 0; i < listview.getCount(); i++) {
                    if (listview.isItemChecked(i)) {
                        selectedmed.add(listview.getItemAtPosition(i).toString());
                    }
                }
                if (selectedmed.size() != 0) {
                    String mediumText = selectedmed.toString().replace("[", "").replace("]", "").trim();
                    SpMedium.setText(mediumText);
                } else {
                    SpMedium.setText(null);
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
            }
        });
        ad = builder.show();
        ad.getWindow().setBackgroundDrawableResource(android.R.color.white);
    }

    /**
     * Single-choice search picker over arraySubject. It writes the chosen name into SpSubject in
     * the same way the branch picker does, reading the label through the filtered adapter.
     */
    private void openSubjectName() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_Dialog);
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.alert_dialog_listview_single_search, null);
        builder.setView(dialogView);
        final ListView listView = dialogView.findViewById(R.id.alertSearchListView);
        final EditText search_et = dialogView.findViewById(R.id.alertSearchEditText);
        SDTextView header = dialogView.findViewById(R.id.header);
        SDTextView clear_button = dialogView.findViewById(R.id.clear_button);
        final ArrayAdapter adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, arraySubject);
        listView.setAdapter(adapter);
        header.setText("Select Subject");
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int index, long l) {
                SpSubject.setText(listView.getItemAtPosition(index).toString());
                ad.dismiss();
            }
        });
        search_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                adapter.getFilter().filter(editable.toString());
            }
        });
        clear_button.setOnClickListener(new View.OnClickListener() {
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
     * Single-choice picker over two fixed entries. The label itself is sent as LectureType, so the
     * text chosen here is exactly what the server receives.
     */
    private void openLactureType() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_Dialog);
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.alert_dialog_listview_single_search, null);
        builder.setView(dialogView);
        final ListView listView = dialogView.findViewById(R.id.alertSearchListView);
        final EditText search_et = dialogView.findViewById(R.id.alertSearchEditText);
        SDTextView header = dialogView.findViewById(R.id.header);
        SDTextView clear_button = dialogView.findViewById(R.id.clear_button);
        // These entries are appended, not set, which is why the SpLacture click handler empties
        // arrayLacture before calling this method.
        arrayLacture.add("Extra");
        arrayLacture.add("Regular");
        final ArrayAdapter adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, arrayLacture);
        listView.setAdapter(adapter);
        header.setText("Select Lacture Type");
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int index, long l) {
                SpLacture.setText(listView.getItemAtPosition(index).toString());
                ad.dismiss();
            }
        });
        search_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                adapter.getFilter().filter(editable.toString());
            }
        });
        clear_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpLacture.setText("");
                ad.dismiss();
            }
        });
        ad = builder.show();
        ad.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Shows a progress indicator and loads lecture rows with lowercased keys, putting each
     * lecturedetail into a fresh arrayDone. For every row it inserts an empty string into
     * selectedName at that row's index. selectedDone is replaced with an empty map but not seeded.
     */
    private void GetDoneList0() {
        Const.showProgress(context);
        arrayDone = new ArrayList<>();
        selectedDone = new HashMap<>();
        Map<String, String> params = new HashMap<>();
        params.put("LectureCode", "");
        Const.callPostApi(this, Const.BaseUrl + "GetLectureList?", params, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optString("STATUS").equalsIgnoreCase("1")) {
                        JSONArray jsonArray = jsonObject.optJSONArray("Data");
                        if (jsonArray.length() != 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.optJSONObject(i);
                                Iterator<String> keys = object.keys();
                                HashMap<String, String> map = new HashMap<>();
                                while (keys.hasNext()) {
                                    String key = keys.next();
                                    map.put(key.toLowerCase(), object.optString(key).trim());
                                }
                                arrayDone.add(map.get("lecturedetail"));
                                selectedName.add(i, "");
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailerResponse(String failer) {
                Const.dismissProgress();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        GetDoneList();
                    }
                };
                Const.showErrorApiDialog(context, runnable);
            }
        });
    }

    /**
     * Builds a yes/no marking dialog in code: a RecyclerView over arrayDone with DoneAdp, then a
     * row with OK and Reset buttons. The dialog cannot be dismissed by tapping outside or by back.
     * It closes through OK, which writes a count summary into SpDone.
     */
    private void openDoneName1() {
        Dialog dialog = new Dialog(context, R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(Const.setBackgoundBorder(0, 20, Color.WHITE, Color.WHITE));

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The list is given half the display height in pixels, for example 960 on a
        // 1920-pixel-high display, and the button row sits below it.
        int height = metrics.heightPixels;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height / 2);
        RecyclerView rv = new RecyclerView(context);
        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.setLayoutParams(params);

        LinearLayout linearLayout1 = new LinearLayout(context);
        // Both buttons get the same weight, so they split the row width evenly.
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 2);
        linearLayout1.setOrientation(LinearLayout.HORIZONTAL);

        Button btnOk, btnReset;
        btnOk = new Button(context);
        btnOk.setTypeface(ResourcesCompat.getFont(context, R.font.average_sans));
        btnOk.setText("OK");
        btnOk.setLayoutParams(params1);

        btnReset = new Button(context);
        btnReset.setTypeface(ResourcesCompat.getFont(context, R.font.average_sans));
        btnReset.setText("Reset");
        btnReset.setLayoutParams(params1);

        linearLayout1.addView(btnOk);
        linearLayout1.addView(btnReset);
        linearLayout.addView(rv);
        linearLayout.addView(linearLayout1);
        dialog.setContentView(linearLayout);

        // The adapter gets the current selectedDone map and writes ticks and crosses into it
        // directly. The OK handler then reads the same map through the field.
        DoneAdp adp = new DoneAdp(context, arrayDone, selectedDone);
        rv.setAdapter(adp);
        adp.notifyDataSetChanged();

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int selected = 0;
                int deselected = 0;
                // Walks keys 0 up to size minus 1, which match the seeded positions.
                // "true'_'Revision" split on "'_'" gives "true" and counts as selected; an empty
                // entry gives "" and is counted as neither.
                for (int i = 0; i < selectedDone.size(); i++) {
                    if (selectedDone.get(i).split("'_'")[0].equalsIgnoreCase("true")) {
                        selected++;
                    } else if (selectedDone.get(i).split("'_'")[0].equalsIgnoreCase("false")) {
                        deselected++;
                    }
                }
                if (selected == 0 && deselected == 0) {
                    SpDone.setText("");
                } else {
                    // With two ticked and one crossed, the label reads "2 - Selected  |  1 -
                    // Deselected". With no marks at all the label is emptied.
                    SpDone.setText(selected + " - Selected  |  " + deselected + " - Deselected");
                }
                dialog.dismiss();
            }
        });

        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset puts a new map in the field with an empty string for every label. A new
                // adapter is needed because the old one holds the previous map.
                selectedDone = new HashMap<Integer, String>();
                for (int i = 0; i < arrayDone.size(); i++) {
                    selectedDone.put(i, "");
                }
                DoneAdp adp = new DoneAdp(context, arrayDone, selectedDone);
                rv.setAdapter(adp);
                adp.notifyDataSetChanged();
            }
        });
        dialog.show();
    }

    /**
     * Lecture detail picker whose result is sent. Row taps add or remove the row's label and code
     * in selectedName and selectedCode. OK joins both lists into arrayName and arrayCode and shows
     * the names. Cancel closes the dialog and leaves the earlier label and arrayCode in place.
     */
    private void openDoneName() {
        dialog = new Dialog(context, R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        dialog.getWindow().setBackgroundDrawable(Const.setBackgoundBorder(0, 20, Color.WHITE, Color.WHITE));
        dialog.setContentView(R.layout.layout_selected_done);
        Button btnOk = dialog.findViewById(R.id.btnOk);
        Button btnCancel = dialog.findViewById(R.id.btnCancel);
        ListView lvEngin = dialog.findViewById(R.id.lvEngin);
        // Rows come from arrayDone, whose order matches DoneListArray because GetDoneList builds
        // both in one pass.
        lvEngin.setAdapter(new ArrayAdapter(context, R.layout.layout_single_choice, arrayDone));
        // The dialog opens with no row checked, so the picks start again.
        selectedName = new ArrayList<>();
        selectedCode = new ArrayList<>();
        lvEngin.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // This list has no filter, so the tapped index i is also the index into
                // DoneListArray. Both are built in the same order in GetDoneList. selectedName and
                // selectedCode stay parallel because they are always added to and removed from
                // together: a checked row is added, a row checked again is taken out.
                if (lvEngin.isItemChecked(i)) {
                    selectedName.add(DoneListArray.get(i).get("lecturedetail"));
                    selectedCode.add(DoneListArray.get(i).get("lecture_code"));
                } else {
                    selectedName.remove(DoneListArray.get(i).get("lecturedetail"));
                    selectedCode.remove(DoneListArray.get(i).get("lecture_code"));
                }
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Two picks with codes "L1" and "L2" give selectedCode ["L1", "L2"], joined as
                // "L1, L2" and sent as LectureCode. With no picks a toast is shown, the label is
                // emptied and the dialog stays open.
                if (selectedName.size() != 0) {
                    arrayName = selectedName.toString().replace("[", "").replace("]", "").trim();
                    arrayCode = selectedCode.toString().replace("[", "").replace("]", "").trim();
                    SpDone.setText(arrayName);
                    dialog.dismiss();
                } else {
                    Toast.makeText(context, "Please Select Done By You", Toast.LENGTH_SHORT).show();
                    SpDone.setText("");
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Multi-choice picker over arrayDone with a select-all box, following the standard picker.
     * Done writes the joined names into SpDone but sets no codes, so arrayCode keeps its earlier
     * value. It reuses selectedstd and arrayStd, overwriting the standard text held there.
     */
    private void openDoneName3() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_Dialog);
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.layout_selection_dialog, null);
        builder.setView(dialogView);
        final CheckBox all = dialogView.findViewById(R.id.select_all);
        final ListView listview = dialogView.findViewById(R.id.listView);
        Button btnDone = dialogView.findViewById(R.id.btnDone);
        Button btnCancel = dialogView.findViewById(R.id.btnCancel);
        SDTextView header = dialogView.findViewById(R.id.header);
        header.setText("Select Done By You");

        listview.setAdapter(new ArrayAdapter(context, android.R.layout.simple_list_item_multiple_choice, arrayDone));
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Boolean.valueOf(all.isChecked())) {
                    for (int i = 0; i < listview.getCount(); i++) {
                        listview.setItemChecked(i, true);
                        all.setChecked(true);
                    }
                } else {
                    for (int i = 0; i < listview.getCount(); i++) {
                        listview.setItemChecked(i, false);
                        all.setChecked(false);
                    }
                }
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (listview.isItemChecked(i)) {
                    if (listview.getCheckedItemCount() == arrayDone.size()) {
                        all.setChecked(true);
                    }
                } else {
                    all.setChecked(false);
                }
            }
        });
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ad.dismiss();
                selectedstd = new ArrayList<>();
                for (int i = 0; i < listview.getCount(); i++) {
                    if (listview.isItemChecked(i)) {
                        selectedstd.add(listview.getItemAtPosition(i).toString());
                    }
                }
                if (selectedstd.size() != 0) {
                    arrayStd = selectedstd.toString().replace("[", "").replace("]", "").trim();
                    SpDone.setText(arrayStd);
                } else {
                    SpDone.setText(null);
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
            }
        });
        ad = builder.show();
        ad.getWindow().setBackgroundDrawableResource(android.R.color.white);
    }

    /**
     * Single-choice search picker over arrayDone. It writes only the chosen label into SpDone and
     * leaves arrayCode as it was.
     */
    private void openDoneName2() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_Dialog);
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.alert_dialog_listview_single_search, null);
        builder.setView(dialogView);
        final ListView listView = dialogView.findViewById(R.id.alertSearchListView);
        final EditText search_et = dialogView.findViewById(R.id.alertSearchEditText);
        SDTextView header = dialogView.findViewById(R.id.header);
        SDTextView clear_button = dialogView.findViewById(R.id.clear_button);
        final ArrayAdapter adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, arrayDone);
        listView.setAdapter(adapter);
        header.setText("Select Done By You");
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int index, long l) {
                SpDone.setText(listView.getItemAtPosition(index).toString());
                ad.dismiss();
            }
        });
        search_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                adapter.getFilter().filter(editable.toString());
            }
        });
        clear_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpDone.setText("");
                ad.dismiss();
            }
        });
        ad = builder.show();
        ad.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }


    //*-------------------------DatePicker--------------------------------*//
    private void openDatePickerDialog() {
        // The picker starts on today when the field is empty. Otherwise the text is split on "-"
        // into day, month name and year; the name goes through Const.nameTonumMonth to become the
        // month passed to the picker. The text must have three dash-separated parts with numeric
        // first and last parts, or parseInt throws.
        int year, month, day;
        if (Const.isEmpty(etDate)) {
            year = Calendar.getInstance().get(Calendar.YEAR);
            month = Calendar.getInstance().get(Calendar.MONTH);
            day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        } else {
            String[] date = etDate.getText().toString().trim().split("-");
            year = Integer.parseInt(date[2]);
            month = Const.nameTonumMonth(date[1]);
            day = Integer.parseInt(date[0]);
        }

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.DialogTheme,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        Integer selDay = view.getDayOfMonth();
                        String day;
                        // Day and month are zero-padded to two digits. getMonth is 0-based, so
                        // index 2 becomes selMonth = 3 and then "03". Day 5 becomes "05". The string is
                        // built as dd-MM-yyyy before dateForChange converts it.
                        if (selDay.toString().length() == 1) {
                            day = "0" + selDay + "";
                        } else {
                            day = selDay + "";
                        }
                        Integer selMonth = view.getMonth();
                        selMonth = selMonth + 1;
                        String month;
                        if (selMonth.toString().length() == 1) {
                            month = "0" + selMonth + "";
                        } else {
                            month = selMonth + "";
                        }
                        // Const.dateForChange converts the padded dd-MM-yyyy text for display. Its
                        // result is parsed again with "dd-MMM-yyyy" to find the weekday, so if it
                        // does not match that shape the parse throws and tvDay keeps its old text.
                        etDate.setText(Const.dateForChange(day + "-" + month + "-" + view.getYear()));
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
                        Date d;
                        try {
                            d = sdf.parse(Const.dateForChange(day + "-" + month + "-" + view.getYear()));
                            // EEEE yields the full weekday name in the default locale, matching
                            // the format used for today's date in onCreate.
                            SimpleDateFormat sdf1 = new SimpleDateFormat("EEEE");
                            String dayOfTheWeek = sdf1.format(d);
                            tvDay.setText(dayOfTheWeek);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }, year, month, day);
        datePickerDialog.show();
    }

    private void openFromTimePickerDialog() {
        // Opens a 24-hour picker at the current time. The result is written without zero padding:
        // 9 hours and 5 minutes become "9:5", which the "HH:mm" parse on submit still accepts.
        final Calendar c = Calendar.getInstance();
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);

        TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                etFromTime.setText(hourOfDay + ":" + minute);
            }
        }, mHour, mMinute, true);
        timePickerDialog.show();

    }

    /**
     * Writes the to time, then reparses both fields at once, so a to time earlier than the from
     * time is reported straight away instead of waiting for submit. The field keeps the value even
     * when the warning is shown.
     */
    private void openToTimePickerDialog() {
        final Calendar c = Calendar.getInstance();
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);

        TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                etToTime.setText(hourOfDay + ":" + minute);
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                try {
                    FromTime = sdf.parse(etFromTime.getText().toString());
                    ToTime = sdf.parse(etToTime.getText().toString());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // From time may not be picked yet
                if (FromTime != null && ToTime != null && FromTime.after(ToTime)) {
                    Const.showErrorDialog(AddReport.this, "Please Enter To Time Must be Greater than From Time");
                }
            }
        }, mHour, mMinute, true);
        timePickerDialog.show();

    }

    /**
     * Shows the success message. Its OK button dismisses it and calls onBackPressed, which leaves
     * this screen. The typeface and button colour are applied after show because the AlertDialog
     * only creates its message view and buttons when it is shown; before that both lookups return
     * null.
     */
    public void showMessageDialog(Context context, String str) {
        AlertDialog dlg = new AlertDialog.Builder(context, R.style.Theme_Dialog).create();
        dlg.getWindow().setWindowAnimations(R.style.DialogAnimation);
        dlg.getWindow().setBackgroundDrawable(Const.setBackgoundBorder(0, 20, Color.WHITE, Color.WHITE));
        dlg.setTitle(R.string.app_name);
        dlg.setMessage(str);
        dlg.setButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                onBackPressed();
            }
        });
        dlg.show();
        TextView textView = dlg.findViewById(android.R.id.message);
        textView.setTypeface(ResourcesCompat.getFont(context, R.font.average_sans));
        dlg.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
    }

    /**
     * Empties every visible field, including date and weekday, so the next date picker opens on
     * today. arrayCode, intentMap and the pick lists are left as they are.
     */
    private void clearForm() {
        etDate.setText("");
        etFromTime.setText("");
        etToTime.setText("");
        SpBranchName.setText("");
        SpDone.setText("");
        SpStandard.setText("");
        SpMedium.setText("");
        SpSubject.setText("");
        SpLacture.setText("");
        tvDay.setText("");
    }

    /**
     * Returns true only when an active network exists and reports itself connected; no network at
     * all gives false.
     */
    public Boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * Makes the toolbar's up arrow behave like the back button, which closes this screen.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Row adapter for openDoneName1. Each row shows a label with a tick box and a cross box, and
     * taps write the row's state into the shared map passed in. The map must hold a string for
     * every position up to the list size, since binding calls equalsIgnoreCase on the stored
     * value.
     */
    private class DoneAdp extends RecyclerView.Adapter<DoneAdp.RecyclerViewHolder> {
        Context context;
        List<String> array;
        HashMap<Integer, String> selectedArray;

        private DoneAdp(Context context, List<String> array, HashMap<Integer, String> selectedArray) {
            this.array = array;
            this.context = context;
            this.selectedArray = selectedArray;
        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_done, parent, false);
            return new RecyclerViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final RecyclerViewHolder holder, final int position) {
            holder.tvName.setText(array.get(position));
            // A stored value counts only when it carries the row's own current label.
            // "true'_'Revision" on the Revision row shows a tick; the same string on another row
            // shows two empty boxes.
            if (selectedArray.get(position).equalsIgnoreCase("true'_'" + array.get(position))) {
                holder.imgYes.setImageDrawable(getResources().getDrawable(R.drawable.ic_true));
                holder.imgNo.setImageDrawable(getResources().getDrawable(R.drawable.ic_emty_box));
            } else if (selectedArray.get(position).equalsIgnoreCase("false'_'" + array.get(position))) {
                holder.imgYes.setImageDrawable(getResources().getDrawable(R.drawable.ic_emty_box));
                holder.imgNo.setImageDrawable(getResources().getDrawable(R.drawable.ic_false));
            } else {
                holder.imgYes.setImageDrawable(getResources().getDrawable(R.drawable.ic_emty_box));
                holder.imgNo.setImageDrawable(getResources().getDrawable(R.drawable.ic_emty_box));
            }

            holder.imgYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Whether the tick is set is read from the image: drawables loaded from the
                    // same resource share one ConstantState, so comparing it with a fresh ic_true
                    // tells a ticked box from an empty one. A ticked box is emptied and stored as
                    // ""; otherwise it is ticked, the cross cleared and "true'_'" plus the label
                    // stored.
                    if (holder.imgYes.getDrawable().getConstantState() == getResources().getDrawable(R.drawable.ic_true).getConstantState()) {
                        holder.imgYes.setImageDrawable(getResources().getDrawable(R.drawable.ic_emty_box));
                        selectedArray.put(position, "");
                    } else {
                        holder.imgYes.setImageDrawable(getResources().getDrawable(R.drawable.ic_true));
                        holder.imgNo.setImageDrawable(getResources().getDrawable(R.drawable.ic_emty_box));
                        selectedArray.put(position, "true'_'" + array.get(position));
                    }
                }
            });
            holder.imgNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Mirror of the tick handler: a crossed box is emptied and stored as "",
                    // otherwise the row is crossed, its tick cleared and "false'_'" plus the label
                    // stored. position is the value captured when the row was bound.
                    if (holder.imgNo.getDrawable().getConstantState() == getResources().getDrawable(R.drawable.ic_false).getConstantState()) {
                        holder.imgNo.setImageDrawable(getResources().getDrawable(R.drawable.ic_emty_box));
                        selectedArray.put(position, "");
                    } else {
                        holder.imgNo.setImageDrawable(getResources().getDrawable(R.drawable.ic_false));
                        holder.imgYes.setImageDrawable(getResources().getDrawable(R.drawable.ic_emty_box));
                        selectedArray.put(position, "false'_'" + array.get(position));
                    }
                }
            });
            // Rows alternate between the layout colour and white depending on Const.isOdd for the
            // position.
            if (Const.isOdd(position)) {
                holder.rlMain.setBackgroundColor(getResources().getColor(R.color.layout));
            } else {
                holder.rlMain.setBackgroundColor(getResources().getColor(R.color.white));
            }
        }

        @Override
        public int getItemCount() {
            // The row count follows the label list, so selectedArray needs at least that many
            // entries for binding to find one per row.
            return array.size();
        }

        private class RecyclerViewHolder extends RecyclerView.ViewHolder {
            ImageView imgNo, imgYes;
            TextView tvName;
            RelativeLayout rlMain;

            /**
             * Looks up the row's views once, so onBindViewHolder can reuse them when the row is
             * recycled.
             */
            private RecyclerViewHolder(View itemView) {
                super(itemView);
                imgNo = itemView.findViewById(R.id.imgNo);
                tvName = itemView.findViewById(R.id.tvName);
                imgYes = itemView.findViewById(R.id.imgYes);
                rlMain = itemView.findViewById(R.id.rlMain);

            }
        }
    }
}
