/*
 * Records a new teaching-syllabus entry for an assistant teacher, or updates an existing one, by
 * posting the form to the Teach_Assis_Syllabus_IUD endpoint with SPType "I" or "U". The standard,
 * branch and academic-year lists load when the screen opens. Each other list loads when its parent
 * is picked: standard leads to medium, medium to subject, subject to chapter and teacher, branch
 * to batch, and batch to session. In edit mode all of them load at once from the codes in a "map"
 * intent extra. Every picker is a searchable dialog over a name list, often paired with a code
 * list by index, so codes are found later from the name a field shows. Picking a chapter stores
 * its code in preferences, and submit builds the request from field texts, these lists and that
 * preference; a failed network call offers a retry that rebuilds the request from the current
 * state.
 */
package solnonix.com.friendsclasses.AssistantTeachersLogbook;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddTeachingSyllabusAssis extends AppCompatActivity {

    /**
     * Holds the activity itself, so anonymous listeners and callbacks can pass a Context for
     * dialogs, preferences and API calls where `this` would refer to the listener.
     */
    Context context = this;
    LinearLayout llAcademic;
    ScrollView svScroll;
    ImageView imgRefresh;
    EditText etDate,etNoLectures, etRemarks;
    /**
     * These TextViews act as pickers: tapping one opens a search dialog, and its text is the
     * chosen name, which later requests and the submit map back to a code.
     */
    TextView SpStandard, SpMedium, SpSubject, SpChapter, SpBranchName, SpBatchName,SpSession;
    TextView tvChapName,SpAcademic,tvDay,tvTitle;
    TextView SpOnBehalf;
    Button btnSubmit;
    /**
     * Teacher codes and names are parallel lists: index i of arrayOnBehalf names the teacher whose
     * code is at index i here. The standard, subject, branch and year pairs below follow the same
     * rule.
     */
    ArrayList<String> arrayOnBehalfCode = new ArrayList<>();
    ArrayList<String> arrayOnBehalf = new ArrayList<>();
    ArrayList<String> arrayStandardCode = new ArrayList<>();
    ArrayList<String> arrayStandard = new ArrayList<>();
    /**
     * Medium, batch and session lists hold names only, and those names are sent to the server as
     * text because there is no code list for them.
     */
    ArrayList<String> arrayMedium = new ArrayList<>();
    ArrayList<String> arraySubjectCode = new ArrayList<>();
    ArrayList<String> arraySubject = new ArrayList<>();
    /**
     * Each entry is the "chapter" value of the row at the same index in arrayChapterName, which is
     * how openChapterName gets from a picked label to its row.
     */
    ArrayList<String> arrayChapter = new ArrayList<>();
    /**
     * Whole chapter rows with lower-cased keys and trimmed values, kept so chapter_name and
     * sub_std_det_code can be read after a pick; null until the first GetChapterList call.
     */
    List<HashMap<String, String>> arrayChapterName;

    ArrayList<String> arrayBranchCode = new ArrayList<>();
    ArrayList<String> arrayBranch = new ArrayList<>();
    ArrayList<String> arrayBatch = new ArrayList<>();
    ArrayList<String> arraySession = new ArrayList<>();
    ArrayList<String> arrayYearCode = new ArrayList<>();
    ArrayList<String> arrayYear = new ArrayList<>();
    ArrayList<String> arrayDuration = new ArrayList<>();
    /**
     * The picker dialog shown most recently. Item-click and clear handlers dismiss it through this
     * field, which alert.show() sets before any of them can run; being static, it is shared by
     * every instance of this activity.
     */
    public static AlertDialog ad;
    private int mYear, mMonth, mHour, mDay, mMinute;

    /**
     * The row being edited, taken from the "map" extra; it stays empty in insert mode, and submit
     * reads teach_sly_code from it only when the extra is present.
     */
    HashMap<String, String> intentMap = new HashMap<>();
    /**
     * Sent by the insert request; nothing in this class assigns it after this initializer, so
     * inserts send an empty code.
     */
    String TeachSlyCode = "";


    /**
     * Binds views and listeners, starts the three start-up list requests, and, when a "map" extra
     * is present, fills the form from it and requests every dependent list. All requests are
     * asynchronous, so the lists may still be empty when the screen first shows.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_teaching_syllabus_assis);
        Toolbar toolbar = findViewById(R.id.toolBar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        // getSupportActionBar can return null, so the check guards the calls; the up arrow it
        // enables is handled in onSupportNavigateUp.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        llAcademic = findViewById(R.id.llAcademic);
        svScroll= findViewById(R.id.svScroll);

        imgRefresh= findViewById(R.id.imgRefresh);
        etDate= findViewById(R.id.etDate);
        etNoLectures= findViewById(R.id.etNoLectures);
        etRemarks= findViewById(R.id.etRemarks);
        tvTitle= findViewById(R.id.tvTitle);

        SpStandard= findViewById(R.id.SpStandard);
        SpMedium= findViewById(R.id.SpMedium);
        SpSubject= findViewById(R.id.SpSubject);
        SpChapter= findViewById(R.id.SpChapter);
        tvChapName= findViewById(R.id.tvChapName);
        SpBranchName= findViewById(R.id.SpBranchName);
        SpBatchName= findViewById(R.id.SpBatchName);
        SpSession= findViewById(R.id.SpSession);
        SpAcademic= findViewById(R.id.SpAcademic);
        SpOnBehalf= findViewById(R.id.SpOnBehalf);
        tvDay= findViewById(R.id.tvDay);
        btnSubmit = findViewById(R.id.btnSubmit);

        // The academic-year row is hidden only when the stored flag equals "False", ignoring case.
        // Any other value, including the "" default, keeps it visible. The year list is still
        // fetched either way, and a hidden, empty year field sends no year code.
        if (Pref.getStringValue(this,Const.loginAcademicYear,"").equalsIgnoreCase("False")) {
            llAcademic.setVisibility(View.GONE);
        }


        // SimpleDateFormat without a Locale uses the device's default locale, so both the weekday
        // here and the month abbreviation below follow the device language.
        SimpleDateFormat dayfrmt = new SimpleDateFormat("EEEE");
        tvDay.setText(dayfrmt.format(new Date()));

        // The field starts at today in dd-MMM-yyyy, the same form openDatePickerDialog reads back
        // by splitting on "-".
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
        etDate.setText(sdf.format(new Date()));
        etDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDatePickerDialog();
            }
        });

        // Gaining focus opens the same date picker as a tap, so reaching the field by focus shows
        // the dialog as well.
        etDate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    etDate.performClick();
                }
            }
        });


        // Blanks the form and leaves edit mode; see clearForm for what is kept.
        imgRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearForm();
            }
        });


        // The dependent fields are blanked right after the dialog opens. The dialog does not
        // block, so this runs before any pick, and the new choice is written afterwards. Only the
        // medium list reloads, on pick. The subject, chapter, teacher, batch and session lists
        // keep the previous standard's entries until their own parent is picked again.
        SpStandard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty list means the request has not answered yet, failed, or returned no
                // rows; each picker shows an error instead of an empty dialog.
                if (arrayStandard.size() != 0) {
                    openStandardName();
                    SpMedium.setText("");
                    SpSubject.setText("");
                    SpChapter.setText("");
                    tvChapName.setText("");
                    SpBranchName.setText("");
                    SpBatchName.setText("");
                    SpSession.setText("");
                    SpOnBehalf.setText("");
                } else {
                    Const.showErrorDialog(context, "Standard Not Available");
                }
            }
        });

        // Medium tap blanks subject down to session but leaves the teacher field; the subject list
        // reloads only after a medium is picked in the dialog.
        SpMedium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (arrayMedium.size() != 0) {
                    openMediumName();
                    SpSubject.setText("");
                    SpChapter.setText("");
                    tvChapName.setText("");
                    SpBranchName.setText("");
                    SpBatchName.setText("");
                    SpSession.setText("");
                } else {
                    Const.showErrorDialog(context, "Medium Not Available");
                }

            }
        });

        // Subject tap blanks the chapter, its name and the teacher, whose lists both reload on a
        // subject pick; branch, batch and session are left alone.
        SpSubject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (arraySubject.size() != 0) {
                    openSubjectName();
                    SpChapter.setText("");
                    tvChapName.setText("");
                    SpOnBehalf.setText("");
                } else {
                    Const.showErrorDialog(context, "Subject Not Available");
                }
            }
        });

        // The chapter name is blanked here and refilled from the picked row; the stored chapter
        // code changes only when a chapter is actually picked.
        SpChapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (arrayChapter.size() != 0) {
                    openChapterName();
                    tvChapName.setText("");
                } else {
                    Const.showErrorDialog(context, "Chapter Not Available");
                }
            }
        });


        // Unlike the other pickers, this also blanks its own field after opening, so closing the
        // dialog without a pick leaves the branch empty and submit will ask for it.
        SpBranchName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (arrayBranch.size() != 0) {
                    openBranchName();
                    SpBranchName.setText("");
                    SpBatchName.setText("");
                    SpSession.setText("");
                } else {
                    Const.showErrorDialog(context, "Branch Not Available");
                }
            }
        });


        // Batch tap blanks only the session, whose list reloads once a batch is picked.
        SpBatchName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (arrayBatch.size() != 0) {
                    SpSession.setText("");
                    openBatchName();
                } else {
                    Const.showErrorDialog(context, "Batch Not Available");
                }
            }
        });

        // The teacher list depends on standard and subject and is filled by a subject pick or in
        // edit mode.
        SpOnBehalf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (arrayOnBehalf.size() != 0) {
                    openOnBehalfName();
                } else {
                    Const.showErrorDialog(context, "OnBehalf Not Available");
                }
            }
        });

        // Picking a session only sets its text; no other list depends on it.
        SpSession.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (arraySession.size() != 0) {
                    openSessionName();
                } else {
                    Const.showErrorDialog(context, "Session Not Available");
                }
            }
        });

        // The year list loads at start and does not depend on any other field.
        SpAcademic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (arrayYear.size() != 0) {
                    openYearName();
                } else {
                    Const.showErrorDialog(context, "Year Not Available");
                }
            }
        });

        // These three lists need no parent choice; they are requested in parallel, and each
        // callback fills its list whenever its reply comes.
        GetStandardList();
        GetBranchList();
        GetYearList();

//region === EDIT MODE ===
        if (getIntent().hasExtra("map")) {
            // The extra must be a HashMap<String, String>; the cast is unchecked. Every dependent
            // list is fetched with the codes from the map, so the pickers work without reselecting
            // parents. Displayed texts come from the names in the map. Submit later finds codes by
            // looking these names up in the loaded lists, so they must match the server's list
            // names exactly; a name not in its list is asked for again.
            intentMap = (HashMap<String, String>) getIntent().getSerializableExtra("map");

            // A key missing from the row sends "" for that code. The medium goes out by its name,
            // as everywhere on this screen.
            GetMediumList(Const.notNullString(intentMap.get("std_code"), ""));
            GetSubjectList(Const.notNullString(intentMap.get("std_code"), ""), Const.notNullString(intentMap.get("medium"), ""));
            GetChapterList(Const.notNullString(intentMap.get("std_code"), ""), Const.notNullString(intentMap.get("medium"), ""), Const.notNullString(intentMap.get("sub_code"), ""));
            GetOnBeHalfList(Const.notNullString(intentMap.get("std_code"), ""), Const.notNullString(intentMap.get("sub_code"), ""));
            GetBatchList(Const.notNullString(intentMap.get("std_code"), ""), Const.notNullString(intentMap.get("medium"), ""), Const.notNullString(intentMap.get("branch_code"), ""));
            GetSessionList(Const.notNullString(intentMap.get("branch_code"), ""), Const.notNullString(intentMap.get("std_code"), ""), Const.notNullString(intentMap.get("medium"), ""));

            // The stored date is shown as is, while tvDay keeps today's weekday because only the
            // date picker recalculates it. The picker later parses this text, so it must be in
            // dd-MMM-yyyy form.
            etDate.setText(Const.notNullString(intentMap.get("mteach_sydate"), ""));

            SpStandard.setText(Const.notNullString(intentMap.get("std_name"), ""));
            SpMedium.setText(Const.notNullString(intentMap.get("medium"), ""));
            SpSubject.setText(Const.notNullString(intentMap.get("sub_name"), ""));
            SpChapter.setText(Const.notNullString(intentMap.get("chapter"), ""));
            // the update sends the stored chapter code, as a pick would have set it
            Pref.setStringValue(context, Const.SubStdDetCode, Const.notNullString(intentMap.get("sub_std_det_code"), ""));
            tvChapName.setText(Const.notNullString(intentMap.get("chapter_name"), ""));

            SpBranchName.setText(Const.notNullString(intentMap.get("branch_name"), ""));
            SpBatchName.setText(Const.notNullString(intentMap.get("batch_name"), ""));
            SpSession.setText(Const.notNullString(intentMap.get("session"), ""));
            etNoLectures.setText(Const.notNullString(intentMap.get("no_of_lecture"), ""));
            SpAcademic.setText(Const.notNullString(intentMap.get("academic"), ""));

            etRemarks.setText(Const.notNullString(intentMap.get("tech_remarks"), ""));
            SpOnBehalf.setText(Const.notNullString(intentMap.get("main_teachname"), ""));

            // The title is the only visible sign of edit mode; submit decides the mode from the
            // intent extra.
            tvTitle.setText("Update Teaching Syllabus");

        }
//endregion


        btnSubmit.setOnClickListener(new View.OnClickListener() {
            // Checks run in order and stop at the first failing field, showing one error. For
            // standard, subject and branch, indexOf uses String.equals on the untrimmed text, so
            // case and spaces must match the list entry. Medium and chapter need only non-empty
            // text. Batch, session, remarks, teacher and year are not checked. Until the start-up
            // lists answer, even an edit-mode form is asked for its standard.
            @Override
            public void onClick(View v) {
                // Const.isEmpty decides whether the date text counts as missing; after clearForm
                // the date is blank, so a date must be picked again.
                if (Const.isEmpty(etDate)) {
                    Const.showErrorDialog(AddTeachingSyllabusAssis.this, "Please Enter Valid Date");
                } else if (SpStandard.getText().toString().trim().equalsIgnoreCase("") || arrayStandard.indexOf(SpStandard.getText().toString()) < 0) {
                    Const.showErrorDialog(AddTeachingSyllabusAssis.this, "Please Select Standard");
                } else if (SpMedium.getText().toString().trim().equalsIgnoreCase("")) {
                    Const.showErrorDialog(AddTeachingSyllabusAssis.this, "Please Select Medium");
                } else if (SpSubject.getText().toString().trim().equalsIgnoreCase("") || arraySubject.indexOf(SpSubject.getText().toString()) < 0) {
                    Const.showErrorDialog(AddTeachingSyllabusAssis.this, "Please Select Subject");
                } else if (SpChapter.getText().toString().trim().equalsIgnoreCase("")) {
                    Const.showErrorDialog(AddTeachingSyllabusAssis.this, "Please Select Chapter Name");
                } else if (SpBranchName.getText().toString().trim().equalsIgnoreCase("") || arrayBranch.indexOf(SpBranchName.getText().toString()) < 0) {
                    Const.showErrorDialog(AddTeachingSyllabusAssis.this, "Please Select Branch Name");
                } else if (Const.isEmpty(etNoLectures)) {
                    Const.showErrorDialog(AddTeachingSyllabusAssis.this, "Please Enter Lactures");
                } else {
                    // The mode is decided by the intent extra, not by intentMap. clearForm removes
                    // the extra, so any save after a successful update or a refresh inserts a new
                    // row.
                    if (getIntent().hasExtra("map")) {
                        // teach_sly_code identifies the row to update; a missing value is sent as
                        // "" by UpdateTechingSyllabus.
                        UpdateTechingSyllabus(intentMap.get("teach_sly_code"));
                    } else {
                        AddTechingSyllabus();
                    }
                }
            }
        });




    }


    //region ========================= API RESPONSE =========================

    private void AddTechingSyllabus() {
        // The progress indicator shown here is dismissed in both callbacks. The request is built
        // from the form at call time, and the retry calls this method again, so a retry also sends
        // any edits made after the failure.
        Const.showProgress(this);
        Map<String, String> map = new HashMap<>();
        map.put("SPType", "I");
        map.put("EmpCode", Pref.getStringValue(context, Const.loginEmpID, ""));
        // Falls back to "3" when no year code is stored, the same default the batch, session and
        // branch requests use.
        map.put("YearCode", Pref.getStringValue(context, Const.YearCode, "3"));
        map.put("TeachSlyCode", TeachSlyCode);
        // The date text is sent exactly as shown, in whatever form etDate holds.
        map.put("MTeachDate", Const.notNullString(etDate.getText().toString().trim(), ""));
        // Codes are found by the displayed name, which submit has checked is present in its list.
        // With duplicate names the first entry's code is used. The same holds for subject and
        // branch below.
        map.put("StdCode", Const.notNullString(arrayStandardCode.get(arrayStandard.indexOf(SpStandard.getText().toString())), ""));
        // Medium has no code list, so its displayed name is the value sent.
        map.put("Medium", Const.notNullString(SpMedium.getText().toString().trim(), ""));
        map.put("SubCode", Const.notNullString(arraySubjectCode.get(arraySubject.indexOf(SpSubject.getText().toString())), ""));
        map.put("BranchCode", Const.notNullString(arrayBranchCode.get(arrayBranch.indexOf(SpBranchName.getText().toString())), ""));
        // Batch and session are sent as names and may be empty, since submit does not require
        // them.
        map.put("BatchName", Const.notNullString(SpBatchName.getText().toString().trim(), ""));
        map.put("Session", Const.notNullString(SpSession.getText().toString().trim(), ""));
        map.put("NoOfLecture", Const.notNullString(etNoLectures.getText().toString().trim(), ""));
        // Read from preferences, where it is written when a chapter is picked; edit mode sets it
        // from the row.
        map.put("SubStdDetCode", Pref.getStringValue( context,Const.SubStdDetCode, ""));

        // ADD REQUEST KEYS
        map.put("Time", "");
        map.put("Remarks", "");
        // The academic year is optional, so a name absent from arrayYear sends no code.
        int year = arrayYear.indexOf(SpAcademic.getText().toString());
        map.put("TechYearCode", year < 0 ? "" : Const.notNullString(arrayYearCode.get(year), ""));
        // Time and Remarks above always go out empty; the typed remarks travel in this key
        // instead.
        map.put("TeachRemarks", Const.notNullString(etRemarks.getText().toString().trim(), ""));
        // Submit does not require a teacher, so a name absent from arrayOnBehalf sends no code.
        int onBehalf = arrayOnBehalf.indexOf(SpOnBehalf.getText().toString());
        map.put("MainTeachCode", onBehalf < 0 ? "" : Const.notNullString(arrayOnBehalfCode.get(onBehalf), ""));


        // Inserts and updates share this endpoint, and SPType selects the operation.
        Const.callPostApi(context, Const.BaseUrl + "Teach_Assis_Syllabus_IUD?", map, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String result) {
                Const.dismissProgress();
                try {
                    // A reply that is not valid JSON throws here and ends in the generic error
                    // dialog below.
                    JSONObject obj = new JSONObject(result);
                    // STATUS "1" means the request was processed, and the outcome is in Data[0]. A
                    // p_return_id of "1" shows p_message and leaves the screen on OK; any other
                    // value shows p_message as an error. The form is cleared only on success.
                    if (obj.optString("STATUS").equalsIgnoreCase("1")) {
                        JSONArray arrayDetails = obj.optJSONArray("Data");
                        JSONObject details = arrayDetails.optJSONObject(0);
                        // An empty Data array falls back to the top-level Message as the error
                        // text.
                        if (arrayDetails.length() != 0) {
                            if (arrayDetails.optJSONObject(0).optString("p_return_id").equalsIgnoreCase("1")) {
                                showMessageDialog(context, arrayDetails.optJSONObject(0).optString("p_message"));
                                // clearForm runs right after the message dialog is shown, so the
                                // form behind it is already blank and out of edit mode; pressing
                                // OK then leaves the screen through showMessageDialog.
                                clearForm();
                            } else {
                                Const.showErrorDialog(context, arrayDetails.optJSONObject(0).optString("p_message"));
                            }
                        } else {
                            Const.showErrorDialog(context, obj.optString("Message"));
                        }
                    } else if (obj.optString("Message").equalsIgnoreCase("Unauthorised")) {
                        Pref.removeValue(context, Const.loginID);
                        startActivity(new Intent(context, LoginActivity.class));
                        finishAffinity();
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    } else {
                        // Any other non-"1" status shows the server's Message, with
                        // Const.notNullString supplying the fallback text.
                        Const.showErrorDialog(context, Const.notNullString(obj.optString("Message"), "Something want wrong !"));
                    }
                } catch (JSONException e) {
                    // The progress was already dismissed at the top of the callback, so only the
                    // error dialog remains.
                    Const.showErrorDialog(context, "Something want wrong");
                }

            }

            @Override
            public void onFailerResponse(String result) {
                Const.dismissProgress();
                // The runnable is passed to the API error dialog; running it repeats the whole
                // insert, including showing progress again and rebuilding the request.
                Runnable clickAgain = new Runnable() {
                    @Override
                    public void run() {
                        AddTechingSyllabus();
                    }
                };
                Const.showErrorApiDialog(context, clickAgain);
            }
        });
    }

    /**
     * Follows the same request and reply handling as the insert, but with SPType "U" and the row
     * code passed in. The parameter shadows the TeachSlyCode field, so the field's empty value is
     * never sent here.
     */
    private void UpdateTechingSyllabus(String TeachSlyCode) {
        Const.showProgress(this);
        Map<String, String> map = new HashMap<>();

        map.put("SPType", "U");
        map.put("EmpCode", Pref.getStringValue(context, Const.loginEmpID, ""));
        map.put("YearCode", Pref.getStringValue(context, Const.YearCode, "3"));
        // A null row code from the edit map becomes "" here.
        map.put("TeachSlyCode", Const.notNullString(TeachSlyCode, ""));
        map.put("MTeachDate", Const.notNullString(etDate.getText().toString().trim(), ""));
        map.put("StdCode", Const.notNullString(arrayStandardCode.get(arrayStandard.indexOf(SpStandard.getText().toString())), ""));
        map.put("Medium", Const.notNullString(SpMedium.getText().toString().trim(), ""));
        map.put("SubCode", Const.notNullString(arraySubjectCode.get(arraySubject.indexOf(SpSubject.getText().toString())), ""));
        map.put("BranchCode", Const.notNullString(arrayBranchCode.get(arrayBranch.indexOf(SpBranchName.getText().toString())), ""));
        map.put("BatchName", Const.notNullString(SpBatchName.getText().toString().trim(), ""));
        map.put("Session", Const.notNullString(SpSession.getText().toString().trim(), ""));
        map.put("NoOfLecture", Const.notNullString(etNoLectures.getText().toString().trim(), ""));
        map.put("SubStdDetCode", Pref.getStringValue( context,Const.SubStdDetCode, ""));

        // ADD REQUEST KEYS
        map.put("Time", "");
        map.put("Remarks", "");
        // The academic year is optional, so a name absent from arrayYear sends no code.
        int year = arrayYear.indexOf(SpAcademic.getText().toString());
        map.put("TechYearCode", year < 0 ? "" : Const.notNullString(arrayYearCode.get(year), ""));
        map.put("TeachRemarks", Const.notNullString(etRemarks.getText().toString().trim(), ""));
        int onBehalf = arrayOnBehalf.indexOf(SpOnBehalf.getText().toString());
        map.put("MainTeachCode", onBehalf < 0 ? "" : Const.notNullString(arrayOnBehalfCode.get(onBehalf), ""));


        // The reply is handled exactly as for inserts; see AddTechingSyllabus.
        Const.callPostApi(context, Const.BaseUrl + "Teach_Assis_Syllabus_IUD?", map, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String result) {
                Const.dismissProgress();
                try {
                    JSONObject obj = new JSONObject(result);
                    if (obj.optString("STATUS").equalsIgnoreCase("1")) {
                        JSONArray arrayDetails = obj.optJSONArray("Data");
                        JSONObject details = arrayDetails.optJSONObject(0);
                        if (arrayDetails.length() != 0) {
                            if (arrayDetails.optJSONObject(0).optString("p_return_id").equalsIgnoreCase("1")) {
                                showMessageDialog(context, arrayDetails.optJSONObject(0).optString("p_message"));
                                // clearForm also removes the "map" extra, so if the screen stayed
                                // open, a further save would insert rather than update.
                                clearForm();
                            } else {
                                Const.showErrorDialog(context, arrayDetails.optJSONObject(0).optString("p_message"));
                            }
                        } else {
                            Const.showErrorDialog(context, obj.optString("Message"));
                        }
                    } else if (obj.optString("Message").equalsIgnoreCase("Unauthorised")) {
                        Pref.removeValue(context, Const.loginID);
                        startActivity(new Intent(context, LoginActivity.class));
                        finishAffinity();
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    } else {
                        Const.showErrorDialog(context, Const.notNullString(obj.optString("Message"), "Something want wrong !"));
                    }
                } catch (JSONException e) {
                    Const.showErrorDialog(context, "Something want wrong");
                }

            }

            @Override
            public void onFailerResponse(String result) {
                Const.dismissProgress();
                Runnable clickAgain = new Runnable() {
                    @Override
                    public void run() {
                        // The retry reuses the row code captured by this call, while the other
                        // fields are read again from the form.
                        UpdateTechingSyllabus(TeachSlyCode);
                    }
                };
                Const.showErrorApiDialog(context, clickAgain);
            }
        });
    }

    /**
     * Replaces both lists with new empty ones before sending, so pickers see an empty list until
     * the reply is parsed, and a dialog already open keeps the old list object. Only a STATUS of
     * "1" fills the lists; any other reply, including "Unauthorised", leaves them empty without a
     * message.
     */
    private void GetStandardList() {
        arrayStandard = new ArrayList<>();
        arrayStandardCode = new ArrayList<>();
        Map<String, String> map = new HashMap<>();
        map.put("EmpCode", Pref.getStringValue(context, Const.loginEmpID, ""));
        // An empty StdCode in this request asks for the standards available to the logged-in
        // employee.
        map.put("StdCode", "");

        Const.callPostApi(AddTeachingSyllabusAssis.this, Const.BaseUrl + "GetTeachStdList?", map, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String result) {
                Const.dismissProgress();
                try {
                    JSONObject obj = new JSONObject(result);
                    if (obj.optString("STATUS").equalsIgnoreCase("1")) {
                        JSONArray arrayDetails = obj.optJSONArray("Data");
                        // An empty Data array simply leaves the lists empty, and the standard
                        // picker then reports "Standard Not Available".
                        if (arrayDetails.length() != 0) {
                            for (int i = 0; i < arrayDetails.length(); i++) {
                                JSONObject details = arrayDetails.optJSONObject(i);
                                // optString returns "" for a missing key, so a row lacking
                                // Std_Name or Std_Code still adds one entry to each list and keeps
                                // the indices aligned.
                                arrayStandard.add(details.optString("Std_Name"));
                                arrayStandardCode.add(details.optString("Std_Code"));
                            }
                        }
                    }
                } catch (JSONException e) {
                    Const.showErrorDialog(AddTeachingSyllabusAssis.this, "Something want wrong");
                }
            }

            @Override
            public void onFailerResponse(String result) {
                // Each list request dismisses the shared progress indicator in both callbacks,
                // even though these methods do not show it themselves.
                Const.dismissProgress();
                Runnable clickAgain = new Runnable() {
                    @Override
                    public void run() {
                        // The retry starts over, reassigning fresh empty lists.
                        GetStandardList();
                    }
                };
                Const.showErrorApiDialog(AddTeachingSyllabusAssis.this, clickAgain);
            }
        });
    }

    /**
     * Loads the media for one standard code; the results are names only.
     */
    private void GetMediumList(String StdCode) {
        arrayMedium = new ArrayList<>();
        Map<String, String> map = new HashMap<>();
        // The StdCode comes from the standard picker or the edit map; "" is sent when none is
        // known.
        map.put("StdCode", Const.notNullString(StdCode, ""));

        Const.callPostApi(AddTeachingSyllabusAssis.this, Const.BaseUrl + "GetMedList?", map, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String result) {
                Const.dismissProgress();
                try {
                    JSONObject obj = new JSONObject(result);
                    if (obj.optString("STATUS").equalsIgnoreCase("1")) {
                        JSONArray arrayDetails = obj.optJSONArray("Data");
                        if (arrayDetails.length() != 0) {
                            for (int i = 0; i < arrayDetails.length(); i++) {
                                JSONObject details = arrayDetails.optJSONObject(i);
                                arrayMedium.add(details.optString("Medium"));
                            }
                        }

                    }
                } catch (JSONException e) {
                    Const.showErrorDialog(AddTeachingSyllabusAssis.this, "Something want wrong");
                }
            }

            @Override
            public void onFailerResponse(String result) {
                Const.dismissProgress();
                Runnable clickAgain = new Runnable() {
                    @Override
                    public void run() {
                        // The retry reads the standard from the field at retry time, not from the
                        // failed call's argument, so the field must still hold a name found in
                        // arrayStandard.
                        GetMediumList(Const.notNullString(arrayStandardCode.get(arrayStandard.indexOf(SpStandard.getText().toString())), ""));
                    }
                };
                Const.showErrorApiDialog(AddTeachingSyllabusAssis.this, clickAgain);
            }
        });
    }

    /**
     * Loads the logged-in employee's subjects for one standard and medium, adding Sub_Name and
     * Sub_Code in pairs so they share indices.
     */
    private void GetSubjectList(String StdCode, String Medium) {
        arraySubject = new ArrayList<>();
        arraySubjectCode = new ArrayList<>();
        Map<String, String> map = new HashMap<>();
        map.put("EmpCode", Pref.getStringValue(context, Const.loginEmpID, ""));
        map.put("StdCode", Const.notNullString(StdCode, ""));
        map.put("Medium", Const.notNullString(Medium, ""));


        Const.callPostApi(AddTeachingSyllabusAssis.this, Const.BaseUrl + "GetTeachSubList?", map, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String result) {
                Const.dismissProgress();
                try {
                    JSONObject obj = new JSONObject(result);
                    if (obj.optString("STATUS").equalsIgnoreCase("1")) {
                        JSONArray arrayDetails = obj.optJSONArray("Data");
                        if (arrayDetails.length() != 0) {
                            for (int i = 0; i < arrayDetails.length(); i++) {
                                JSONObject details = arrayDetails.optJSONObject(i);
                                arraySubject.add(details.optString("Sub_Name"));
                                arraySubjectCode.add(details.optString("Sub_Code"));
                            }
                        }
                    }
                } catch (JSONException e) {
                    Const.showErrorDialog(AddTeachingSyllabusAssis.this, "Something want wrong");
                }
            }

            @Override
            public void onFailerResponse(String result) {
                Const.dismissProgress();
                Runnable clickAgain = new Runnable() {
                    @Override
                    public void run() {
                        // The retry rebuilds both arguments from the standard and medium fields as
                        // they are when it runs.
                        GetSubjectList(Const.notNullString(arrayStandardCode.get(arrayStandard.indexOf(SpStandard.getText().toString())), "")
                                , Const.notNullString(SpMedium.getText().toString().trim(), ""));
                    }
                };
                Const.showErrorApiDialog(AddTeachingSyllabusAssis.this, clickAgain);
            }
        });
    }

    /**
     * Chapter rows are kept whole instead of being reduced to a name and code. After every row is
     * read, arrayChapter is filled from the "chapter" entries in the same order, and
     * openChapterName relies on that alignment.
     */
    private void GetChapterList(String StdCode, String Medium, String SubCode) {
        arrayChapter = new ArrayList<>();
        arrayChapterName= new ArrayList();
        Map<String, String> map = new HashMap<>();
        map.put("StdCode", Const.notNullString(StdCode, ""));
        map.put("Medium", Const.notNullString(Medium, ""));
        map.put("SubCode", Const.notNullString(SubCode, ""));

        Const.callPostApi(AddTeachingSyllabusAssis.this, Const.BaseUrl + "GetChapterList?", map, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String result) {
                Const.dismissProgress();
                try {
                    JSONObject obj = new JSONObject(result);
                    // Lists are filled only when STATUS is "1"; otherwise both stay empty, as they
                    // were reset above.
                    if (obj.optString("STATUS").equalsIgnoreCase("1")) {
                        JSONArray arrayDetails = obj.optJSONArray("Data");
                        if (arrayDetails.length() != 0) {
                            for (int i = 0; i < arrayDetails.length(); i++) {
                                JSONObject details = arrayDetails.optJSONObject(i);
                                // Logs the entire Data array once for every row.
                                Log.d("arrayDetails", arrayDetails.toString());

                                // Each row becomes a fresh map, separate from the request map of
                                // the enclosing method. Keys are lower-cased, so "Chapter" and
                                // "CHAPTER" both read back as "chapter", and values are trimmed of
                                // surrounding spaces.
                                Iterator<String> iterator = details.keys();
                                HashMap<String, String> map = new HashMap<>();
                                while (iterator.hasNext()) {
                                    String key = iterator.next();
                                    //Adding key and value in HashMap
                                    map.put(key.toLowerCase(), details.optString(key).trim());
                                }
                                arrayChapterName.add(map);
                            }
                            // A row without a "chapter" key adds null here, keeping the index
                            // aligned with arrayChapterName.
                            for (int i = 0; i < arrayChapterName.size(); i++) {
                                arrayChapter.add(arrayChapterName.get(i).get("chapter"));
                            }

                        }
                    }
                } catch (JSONException e) {
                    Const.showErrorDialog(AddTeachingSyllabusAssis.this, "Something want wrong");
                }
            }

            @Override
            public void onFailerResponse(String result) {
                Const.dismissProgress();
                Runnable clickAgain = new Runnable() {
                    @Override
                    public void run() {
                        // The retry needs both the standard and subject fields to still hold names
                        // found in their lists.
                        GetChapterList(Const.notNullString(arrayStandardCode.get(arrayStandard.indexOf(SpStandard.getText().toString())), "")
                                , Const.notNullString(SpMedium.getText().toString().trim(), "")
                                , Const.notNullString(arraySubjectCode.get(arraySubject.indexOf(SpSubject.getText().toString())), ""));
                    }
                };
                Const.showErrorApiDialog(AddTeachingSyllabusAssis.this, clickAgain);
            }
        });
    }

    /**
     * Loads the branches for the stored year code; an empty BranchCode in the request asks for all
     * of them. Names and codes are added in pairs.
     */
    private void GetBranchList() {
        arrayBranch = new ArrayList<>();
        arrayBranchCode = new ArrayList<>();
        Map<String, String> map = new HashMap<>();
        // The year code defaults to "3" when the preference is missing.
        map.put("YearCode", Pref.getStringValue(context, Const.YearCode, "3"));
        map.put("BranchCode", "");

        Const.callPostApi(AddTeachingSyllabusAssis.this, Const.BaseUrl + "GetBranchist?", map, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String result) {
                Const.dismissProgress();
                try {
                    JSONObject obj = new JSONObject(result);
                    if (obj.optString("STATUS").equalsIgnoreCase("1")) {
                        JSONArray arrayDetails = obj.optJSONArray("Data");
                        if (arrayDetails.length() != 0) {
                            for (int i = 0; i < arrayDetails.length(); i++) {
                                JSONObject details = arrayDetails.optJSONObject(i);
                                arrayBranch.add(details.optString("Branch_Name"));
                                arrayBranchCode.add(details.optString("Branch_Code"));
                            }
                        }
                    }
                } catch (JSONException e) {
                    Const.showErrorDialog(AddTeachingSyllabusAssis.this, "Something want wrong");
                }
            }

            @Override
            public void onFailerResponse(String result) {
                Const.dismissProgress();
                Runnable clickAgain = new Runnable() {
                    @Override
                    public void run() {
                        // The retry repeats the request with fresh lists; no field values are
                        // needed.
                        GetBranchList();
                    }
                };
                Const.showErrorApiDialog(AddTeachingSyllabusAssis.this, clickAgain);
            }
        });
    }

    /**
     * Loads the teachers for one standard and subject. Teach_Name is paired with EMP_CODE, and
     * submit sends that code as MainTeachCode.
     */
    private void GetOnBeHalfList(String std_code, String sub_code) {
        arrayOnBehalf = new ArrayList<>();
        arrayOnBehalfCode = new ArrayList<>();
        Map<String, String> map = new HashMap<>();
        map.put("StdCode", Const.notNullString(std_code, ""));
        map.put("SubCode", Const.notNullString(sub_code, ""));

        Const.callPostApi(AddTeachingSyllabusAssis.this, Const.BaseUrl + "GetSubTeacherMasList?", map, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String result) {
                Const.dismissProgress();
                try {
                    JSONObject obj = new JSONObject(result);
                    if (obj.optString("STATUS").equalsIgnoreCase("1")) {
                        JSONArray arrayDetails = obj.optJSONArray("Data");
                        if (arrayDetails.length() != 0) {
                            for (int i = 0; i < arrayDetails.length(); i++) {
                                JSONObject details = arrayDetails.optJSONObject(i);
                                arrayOnBehalf.add(details.optString("Teach_Name"));
                                // The code key is upper case here, unlike the other lists, so the
                                // server reply must use EMP_CODE exactly.
                                arrayOnBehalfCode.add(details.optString("EMP_CODE"));
                            }
                        }
                    }
                } catch (JSONException e) {
                    Const.showErrorDialog(AddTeachingSyllabusAssis.this, "Something want wrong");
                }
            }

            @Override
            public void onFailerResponse(String result) {
                Const.dismissProgress();
                Runnable clickAgain = new Runnable() {
                    @Override
                    public void run() {
                        // The retry rebuilds the standard and subject codes from the fields at
                        // retry time.
                        GetOnBeHalfList(Const.notNullString(arrayStandardCode.get(arrayStandard.indexOf(SpStandard.getText().toString())), "")
                                , Const.notNullString(arraySubjectCode.get(arraySubject.indexOf(SpSubject.getText().toString())), ""));
                    }
                };
                Const.showErrorApiDialog(AddTeachingSyllabusAssis.this, clickAgain);
            }
        });
    }

    /**
     * Loads the batch names for year, standard, medium and branch. Batches have no code list and
     * are sent as text on submit.
     */
    private void GetBatchList(String std_code, String medium, String branch_code) {
        arrayBatch = new ArrayList<>();
        Map<String, String> map = new HashMap<>();
        // The year code comes from preferences, not from the academic-year picker.
        map.put("YearCode", Pref.getStringValue(context, Const.YearCode, "3"));
        map.put("StdCode", Const.notNullString(std_code, ""));
        map.put("Medium", Const.notNullString(medium, ""));
        map.put("BranchCode", Const.notNullString(branch_code, ""));

        Const.callPostApi(AddTeachingSyllabusAssis.this, Const.BaseUrl + "GetBatchList?", map, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String result) {
                Const.dismissProgress();
                try {
                    JSONObject obj = new JSONObject(result);
                    if (obj.optString("STATUS").equalsIgnoreCase("1")) {
                        JSONArray arrayDetails = obj.optJSONArray("Data");
                        if (arrayDetails.length() != 0) {
                            for (int i = 0; i < arrayDetails.length(); i++) {
                                JSONObject details = arrayDetails.optJSONObject(i);
                                arrayBatch.add(details.optString("Batch_Name"));
                            }
                        }
                    }
                } catch (JSONException e) {
                    Const.showErrorDialog(AddTeachingSyllabusAssis.this, "Something want wrong");
                }
            }

            @Override
            public void onFailerResponse(String result) {
                Const.dismissProgress();
                Runnable clickAgain = new Runnable() {
                    @Override
                    public void run() {
                        // The retry needs the standard and branch fields to still hold names found
                        // in their lists.
                        GetBatchList(Const.notNullString(arrayStandardCode.get(arrayStandard.indexOf(SpStandard.getText().toString())), "")
                                , Const.notNullString(SpMedium.getText().toString().trim(), ""),
                                Const.notNullString(arrayBranchCode.get(arrayBranch.indexOf(SpBranchName.getText().toString())), ""));
                    }
                };
                Const.showErrorApiDialog(AddTeachingSyllabusAssis.this, clickAgain);
            }
        });
    }

    /**
     * Loads the session names for year, branch, standard and medium. Branch comes first in this
     * signature, unlike the other loaders, so callers pass arguments in that order.
     */
    private void GetSessionList(String branchCode, String std_code, String medium) {
        arraySession = new ArrayList<>();

        Map<String, String> map = new HashMap<>();
        map.put("YearCode", Pref.getStringValue(context, Const.YearCode, "3"));
        map.put("BranchCode", Const.notNullString(branchCode, ""));
        map.put("StdCode", Const.notNullString(std_code, ""));
        map.put("Medium", Const.notNullString(medium, ""));

        Const.callPostApi(AddTeachingSyllabusAssis.this, Const.BaseUrl + "GetSessionList?", map, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String result) {
                Const.dismissProgress();
                try {
                    JSONObject obj = new JSONObject(result);
                    if (obj.optString("STATUS").equalsIgnoreCase("1")) {
                        JSONArray arrayDetails = obj.optJSONArray("Data");
                        if (arrayDetails.length() != 0) {
                            for (int i = 0; i < arrayDetails.length(); i++) {
                                JSONObject details = arrayDetails.optJSONObject(i);
                                // Sessions are names only, and submit sends the picked name as
                                // text.
                                arraySession.add(details.optString("Session"));
                            }
                        }
                    }
                } catch (JSONException e) {
                    Const.showErrorDialog(AddTeachingSyllabusAssis.this, "Something want wrong");
                }
            }

            @Override
            public void onFailerResponse(String result) {
                Const.dismissProgress();
                Runnable clickAgain = new Runnable() {
                    @Override
                    public void run() {
                        // The retry rebuilds branch, standard and medium from the fields, in this
                        // method's argument order.
                        GetSessionList(Const.notNullString(arrayBranchCode.get(arrayBranch.indexOf(SpBranchName.getText().toString())), "")
                                , Const.notNullString(arrayStandardCode.get(arrayStandard.indexOf(SpStandard.getText().toString())), "")
                                , Const.notNullString(SpMedium.getText().toString().trim(), ""));
                    }
                };
                Const.showErrorApiDialog(AddTeachingSyllabusAssis.this, clickAgain);
            }
        });
    }

    /**
     * Loads the academic years; names and codes are added in pairs, and submit uses the code for
     * TechYearCode.
     */
    private void GetYearList() {
        arrayYear = new ArrayList<>();
        arrayYearCode = new ArrayList<>();
        Map<String, String> map = new HashMap<>();
        // An empty AcademicCode in this request asks for every academic year.
        map.put("AcademicCode", "");

        Const.callPostApi(AddTeachingSyllabusAssis.this, Const.BaseUrl + "GetAcademicYearMasList?", map, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String result) {
                Const.dismissProgress();
                try {
                    JSONObject obj = new JSONObject(result);
                    if (obj.optString("STATUS").equalsIgnoreCase("1")) {
                        JSONArray arrayDetails = obj.optJSONArray("Data");
                        if (arrayDetails.length() != 0) {
                            for (int i = 0; i < arrayDetails.length(); i++) {
                                JSONObject details = arrayDetails.optJSONObject(i);
                                // Academic names here must match the field text exactly for submit
                                // to find the code.
                                arrayYear.add(details.optString("Academic"));
                                arrayYearCode.add(details.optString("Academic_Code"));
                            }
                        }
                    }
                } catch (JSONException e) {
                    Const.showErrorDialog(AddTeachingSyllabusAssis.this, "Something want wrong");
                }
            }

            @Override
            public void onFailerResponse(String result) {
                Const.dismissProgress();
                Runnable clickAgain = new Runnable() {
                    @Override
                    public void run() {
                        GetYearList();
                    }
                };
                Const.showErrorApiDialog(AddTeachingSyllabusAssis.this, clickAgain);
            }
        });
    }
    //endregion

    //region ========================= FUNCTION  =========================
    private void openStandardName() {
        // Builds the searchable picker layout that every picker on this screen repeats: a list
        // over one name list, a text box that filters it, a header, and a clear button. Picking a
        // standard stores its name and requests that standard's media.
        final AlertDialog.Builder alert = new AlertDialog.Builder(context, R.style.Theme_Dialog);
        // The inflater comes from the application context, while the dialog itself uses the
        // activity's context and theme.
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams")
        View dialogView = inflater.inflate(R.layout.alert_dialog_listview_single_search, null);
        alert.setView(dialogView);
        final ListView listView = dialogView.findViewById(R.id.alertSearchListView);
        final EditText editText = dialogView.findViewById(R.id.alertSearchEditText);
        SDTextView header = dialogView.findViewById(R.id.header);
        SDTextView clear_button = dialogView.findViewById(R.id.clear_button);

        // The adapter wraps arrayStandard as it is now. A later GetStandardList assigns a new list
        // that this adapter never sees.
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, arrayStandard);
        listView.setAdapter(adapter);

        header.setText("Select Standard");

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // getItemAtPosition reads from the filtered view, so the stored name matches the
                // row tapped even while a search is active.
                SpStandard.setText(listView.getItemAtPosition(i).toString());
                // The code is found by the name's position in the full list, so the medium request
                // matches the standard shown.
                GetMediumList(Const.notNullString(arrayStandardCode.get(arrayStandard.indexOf(SpStandard.getText().toString())), ""));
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
            public void afterTextChanged(Editable s) {
                // Each edit refilters the list. ArrayAdapter's default filter keeps items whose
                // text, or a word within it, starts with the typed prefix, ignoring case.
                adapter.getFilter().filter(s.toString());
            }
        });

        clear_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clear blanks only this field; the medium list already loaded for the earlier
                // standard is kept.
                SpStandard.setText("");
                ad.dismiss();
            }
        });

        // show() builds and shows the dialog, and keeping it in ad lets the handlers above dismiss
        // it.
        ad = alert.show();
        // A transparent window background leaves only the inflated layout visible.
        ad.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    private void openMediumName() {
        final AlertDialog.Builder alert = new AlertDialog.Builder(context, R.style.Theme_Dialog);
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams")
        View dialogView = inflater.inflate(R.layout.alert_dialog_listview_single_search, null);
        alert.setView(dialogView);
        final ListView listView = dialogView.findViewById(R.id.alertSearchListView);
        final EditText editText = dialogView.findViewById(R.id.alertSearchEditText);
        SDTextView header = dialogView.findViewById(R.id.header);
        SDTextView clear_button = dialogView.findViewById(R.id.clear_button);

        // The list is whatever the last medium reply filled; it is empty until a standard has been
        // picked or edit mode has loaded it.
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, arrayMedium);
        listView.setAdapter(adapter);

        header.setText("Select Medium");

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Media are names only, so the picked name itself is the value used from here on.
                SpMedium.setText(listView.getItemAtPosition(i).toString());
                // a standard cleared or not yet picked sends no code
                int std = arrayStandard.indexOf(SpStandard.getText().toString());
                GetSubjectList(std < 0 ? "" : Const.notNullString(arrayStandardCode.get(std), "")
                        , Const.notNullString(SpMedium.getText().toString().trim(), ""));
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
            public void afterTextChanged(Editable s) {
                adapter.getFilter().filter(s.toString());
            }
        });

        clear_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the medium leaves the subject list for the earlier medium in place.
                SpMedium.setText("");
                ad.dismiss();
            }
        });

        ad = alert.show();
        ad.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    private void openSubjectName() {
        final AlertDialog.Builder alert = new AlertDialog.Builder(context, R.style.Theme_Dialog);
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams")
        View dialogView = inflater.inflate(R.layout.alert_dialog_listview_single_search, null);
        alert.setView(dialogView);
        final ListView listView = dialogView.findViewById(R.id.alertSearchListView);
        final EditText editText = dialogView.findViewById(R.id.alertSearchEditText);
        SDTextView header = dialogView.findViewById(R.id.header);
        SDTextView clear_button = dialogView.findViewById(R.id.clear_button);

        // The subject list is the one loaded for the medium picked last.
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, arraySubject);
        listView.setAdapter(adapter);

        header.setText("Select Subject");

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                SpSubject.setText(listView.getItemAtPosition(i).toString());
                // The chapter and on-behalf lists both depend on the subject, so both are reloaded
                // here.
                // a standard cleared or not yet picked sends no code
                int std = arrayStandard.indexOf(SpStandard.getText().toString());
                GetChapterList(std < 0 ? "" : Const.notNullString(arrayStandardCode.get(std), "")
                        , Const.notNullString(SpMedium.getText().toString().trim(), "")
                        , Const.notNullString(arraySubjectCode.get(arraySubject.indexOf(SpSubject.getText().toString())), ""));
                GetOnBeHalfList(std < 0 ? "" : Const.notNullString(arrayStandardCode.get(std), "")
                        , Const.notNullString(arraySubjectCode.get(arraySubject.indexOf(SpSubject.getText().toString())), ""));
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
            public void afterTextChanged(Editable s) {
                adapter.getFilter().filter(s.toString());
            }
        });

        clear_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the subject leaves the chapter and teacher lists, and the stored
                // chapter code, unchanged.
                SpSubject.setText("");
                ad.dismiss();
            }
        });

        ad = alert.show();
        ad.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    private void openChapterName() {
        final AlertDialog.Builder alert = new AlertDialog.Builder(context, R.style.Theme_Dialog);
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams")
        View dialogView = inflater.inflate(R.layout.alert_dialog_listview_single_search, null);
        alert.setView(dialogView);
        final ListView listView = dialogView.findViewById(R.id.alertSearchListView);
        final EditText editText = dialogView.findViewById(R.id.alertSearchEditText);
        SDTextView header = dialogView.findViewById(R.id.header);
        SDTextView clear_button = dialogView.findViewById(R.id.clear_button);

        // The adapter shows chapter values only; the rest of each row stays in arrayChapterName.
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, arrayChapter);
        listView.setAdapter(adapter);

        header.setText("Select Chapter");

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                SpChapter.setText(listView.getItemAtPosition(i).toString());
                // i belongs to the (possibly filtered) list; look up the chapter's own index
                int index = arrayChapter.indexOf(listView.getItemAtPosition(i).toString());
                // With duplicate chapter labels, indexOf returns the first match, so that row's
                // name and code are the ones used.
                tvChapName.setText(arrayChapterName.get(index).get("chapter_name"));
                // The preference persists beyond this screen. SpChapter only becomes non-empty
                // through this pick or the edit-mode load, and both write this value, so a
                // non-empty chapter on submit always comes with the code set in the same step.
                Pref.setStringValue(context,Const.SubStdDetCode,Const.notNullString(arrayChapterName.get(index).get("sub_std_det_code"),""));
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
            public void afterTextChanged(Editable s) {
                adapter.getFilter().filter(s.toString());
            }
        });

        clear_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clear blanks the chapter label but leaves tvChapName and the stored code; submit
                // still refuses the empty chapter.
                SpChapter.setText("");
                ad.dismiss();
            }
        });

        ad = alert.show();
        ad.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    private void openBranchName() {
        final AlertDialog.Builder alert = new AlertDialog.Builder(context, R.style.Theme_Dialog);
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams")
        View dialogView = inflater.inflate(R.layout.alert_dialog_listview_single_search, null);
        alert.setView(dialogView);
        final ListView listView = dialogView.findViewById(R.id.alertSearchListView);
        final EditText editText = dialogView.findViewById(R.id.alertSearchEditText);
        SDTextView header = dialogView.findViewById(R.id.header);
        SDTextView clear_button = dialogView.findViewById(R.id.clear_button);

        // Branches load at start and do not depend on the standard, so this list is available
        // before any other choice.
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, arrayBranch);
        listView.setAdapter(adapter);

        header.setText("Select Branch Name");

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The branch name picked here is also looked up in arrayBranch on submit to find
                // its code.
                SpBranchName.setText(listView.getItemAtPosition(i).toString());
                // The batch request needs the standard's code and the medium; a standard cleared or
                // not yet picked sends no code.
                int std = arrayStandard.indexOf(SpStandard.getText().toString());
                GetBatchList(std < 0 ? "" : Const.notNullString(arrayStandardCode.get(std), "")
                        , Const.notNullString(SpMedium.getText().toString().trim(), "")
                        , Const.notNullString(arrayBranchCode.get(arrayBranch.indexOf(SpBranchName.getText().toString())), ""));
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
            public void afterTextChanged(Editable s) {
                adapter.getFilter().filter(s.toString());
            }
        });

        clear_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the branch keeps the batch list loaded for the earlier branch.
                SpBranchName.setText("");
                ad.dismiss();
            }
        });

        ad = alert.show();
        ad.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    private void openBatchName() {
        final AlertDialog.Builder alert = new AlertDialog.Builder(context, R.style.Theme_Dialog);
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams")
        View dialogView = inflater.inflate(R.layout.alert_dialog_listview_single_search, null);
        alert.setView(dialogView);
        final ListView listView = dialogView.findViewById(R.id.alertSearchListView);
        final EditText editText = dialogView.findViewById(R.id.alertSearchEditText);
        SDTextView header = dialogView.findViewById(R.id.header);
        SDTextView clear_button = dialogView.findViewById(R.id.clear_button);

        // Batch names come from the last batch request, made on a branch pick or in edit mode.
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, arrayBatch);
        listView.setAdapter(adapter);

        header.setText("Select Batch Name");

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                SpBatchName.setText(listView.getItemAtPosition(i).toString());
                // The session request uses branch, standard and medium. The batch just picked is
                // not sent. A branch or standard cleared sends no code.
                int branch = arrayBranch.indexOf(SpBranchName.getText().toString());
                int std = arrayStandard.indexOf(SpStandard.getText().toString());
                GetSessionList(branch < 0 ? "" : Const.notNullString(arrayBranchCode.get(branch), "")
                        , std < 0 ? "" : Const.notNullString(arrayStandardCode.get(std), "")
                        , Const.notNullString(SpMedium.getText().toString().trim(), ""));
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
            public void afterTextChanged(Editable s) {
                adapter.getFilter().filter(s.toString());
            }
        });

        clear_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the batch leaves the session list for the earlier batch in place.
                SpBatchName.setText("");
                ad.dismiss();
            }
        });

        ad = alert.show();
        ad.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    private void openSessionName() {
        final AlertDialog.Builder alert = new AlertDialog.Builder(context, R.style.Theme_Dialog);
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams")
        View dialogView = inflater.inflate(R.layout.alert_dialog_listview_single_search, null);
        alert.setView(dialogView);
        final ListView listView = dialogView.findViewById(R.id.alertSearchListView);
        final EditText editText = dialogView.findViewById(R.id.alertSearchEditText);
        SDTextView header = dialogView.findViewById(R.id.header);
        SDTextView clear_button = dialogView.findViewById(R.id.clear_button);

        // Session names come from the request made on a batch pick or in edit mode.
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, arraySession);
        listView.setAdapter(adapter);

        header.setText("Select Session");

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The session is sent as this text on submit.
                SpSession.setText(listView.getItemAtPosition(i).toString());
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
            public void afterTextChanged(Editable s) {
                adapter.getFilter().filter(s.toString());
            }
        });

        clear_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SpSession.setText("");
                ad.dismiss();
            }
        });

        ad = alert.show();
        ad.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    private void openOnBehalfName() {
        final AlertDialog.Builder alert = new AlertDialog.Builder(context, R.style.Theme_Dialog);
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams")
        View dialogView = inflater.inflate(R.layout.alert_dialog_listview_single_search, null);
        alert.setView(dialogView);
        final ListView listView = dialogView.findViewById(R.id.alertSearchListView);
        final EditText editText = dialogView.findViewById(R.id.alertSearchEditText);
        SDTextView header = dialogView.findViewById(R.id.header);
        SDTextView clear_button = dialogView.findViewById(R.id.clear_button);

        // Teacher names come from the request made on a subject pick or in edit mode.
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, arrayOnBehalf);
        listView.setAdapter(adapter);

        header.setText("Select Teacher Name");

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only the name is stored; submit finds the code by its position in arrayOnBehalf,
                // and a name not found sends an empty code.
                SpOnBehalf.setText(listView.getItemAtPosition(i).toString());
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
            public void afterTextChanged(Editable s) {
                adapter.getFilter().filter(s.toString());
            }
        });

        clear_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SpOnBehalf.setText("");
                ad.dismiss();
            }
        });

        ad = alert.show();
        ad.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    private void openYearName() {
        final AlertDialog.Builder alert = new AlertDialog.Builder(context, R.style.Theme_Dialog);
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams")
        View dialogView = inflater.inflate(R.layout.alert_dialog_listview_single_search, null);
        alert.setView(dialogView);
        final ListView listView = dialogView.findViewById(R.id.alertSearchListView);
        final EditText editText = dialogView.findViewById(R.id.alertSearchEditText);
        SDTextView header = dialogView.findViewById(R.id.header);
        SDTextView clear_button = dialogView.findViewById(R.id.clear_button);

        // Year names are loaded once at start.
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, arrayYear);
        listView.setAdapter(adapter);

        header.setText("Select Academic Year");

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Submit finds the year code by this name's position in arrayYear.
                SpAcademic.setText(listView.getItemAtPosition(i).toString());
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
            public void afterTextChanged(Editable s) {
                adapter.getFilter().filter(s.toString());
            }
        });

        clear_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SpAcademic.setText("");
                ad.dismiss();
            }
        });

        ad = alert.show();
        ad.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Opens a DatePickerDialog starting from the field's date, or today when the field is empty.
     * The chosen date is written back through Const.dateForChange, and the weekday label is
     * updated.
     */
    private void openDatePickerDialog() {

        // These locals shadow the fields of the same names, so the fields are not changed here.
        int mYear, mMonth, mDay;
        // Calendar.MONTH counts from zero, which is what DatePickerDialog expects for its month
        // argument.
        if (Const.isEmpty(etDate)) {
            mDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            mMonth = Calendar.getInstance().get(Calendar.MONTH);
            mYear = Calendar.getInstance().get(Calendar.YEAR);
        } else {
            // The text must be in dd-MMM-yyyy form: it splits on "-" into day, month name and
            // year. Fewer than three parts, or a non-numeric day or year, makes the array access
            // or parseInt throw.
            String arrOfStr[] = etDate.getText().toString().trim().split("-");
            // Leading zeros are accepted by parseInt, so a day of "07" gives 7.
            mDay = Integer.parseInt(arrOfStr[0]);
            mMonth = Const.nameTonumMonth(arrOfStr[1]);
            mYear = Integer.parseInt(arrOfStr[2]);
        }

        DatePickerDialog dialog = new DatePickerDialog(this, R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                String day1;
                // The day is read from the picker view; single digits get a leading zero, so 7
                // becomes "07" while 12 stays "12".
                Integer tmpDidit = view.getDayOfMonth();
                if (tmpDidit.toString().length() == 1) {
                    day1 = "0" + tmpDidit;
                } else {
                    day1 = tmpDidit + "";
                }

                String month1;
                // getMonth counts from zero, so adding 1 gives the calendar month; picker index 2
                // becomes 3 and is padded to "03".
                tmpDidit = view.getMonth() + 1;
                if (tmpDidit.toString().length() == 1) {
                    month1 = "0" + tmpDidit;
                } else {
                    month1 = tmpDidit + "";
                }
                // Const.dateForChange receives day-month-year as two-digit numbers and a year, and
                // its result is both shown and parsed below.
                etDate.setText(Const.dateForChange(day1 + "-" + month1 + "-" + view.getYear()));
                SimpleDateFormat frmt = new SimpleDateFormat("dd-MMM-yyyy");
                try {
                    // The weekday is derived by parsing the converted text with the same
                    // dd-MMM-yyyy pattern used for today's date.
                    Date date = frmt.parse(Const.dateForChange(day1 + "-" + month1 + "-" + view.getYear()));
                    SimpleDateFormat dayfrmt = new SimpleDateFormat("EEEE");
                    tvDay.setText(dayfrmt.format(date));
                } catch (ParseException e) {
                    // If parsing fails, etDate already holds the new text while tvDay keeps its
                    // previous weekday.
                    e.printStackTrace();
                }

            }
        }, mYear, mMonth, mDay);
        dialog.show();
    }

    /**
     * Shows the success message; OK closes the dialog and leaves the screen through onBackPressed.
     */
    public void showMessageDialog(Context context, String message) {
        // The dialog is built on the context passed in, which the callers here set to this
        // activity.
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.Theme_Dialog).create();
        dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        dialog.getWindow().setBackgroundDrawable(Const.setBackgoundBorder(0, 20, Color.WHITE, Color.WHITE));
        dialog.setTitle(R.string.app_name);
        dialog.setMessage(message);
        // setButton with only a label and listener sets the positive button, so BUTTON_POSITIVE
        // below refers to this OK button.
        dialog.setButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dlg, int i) {
                dlg.dismiss();
                // The form was already cleared when this dialog opened, so leaving the screen
                // discards nothing.
                AddTeachingSyllabusAssis.this.onBackPressed();
            }
        });
        dialog.show();
        // The message view and buttons exist only after show(), so the font and colour are applied
        // afterwards.
        TextView tvMsg = dialog.findViewById(android.R.id.message);
        tvMsg.setTypeface(ResourcesCompat.getFont(context, R.font.average_sans));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
    }

    private void clearForm() {
        // Removing the extra switches submit to the insert path; intentMap keeps its old values
        // but is no longer read.
        if (getIntent().hasExtra("map")) {
            getIntent().removeExtra("map");
        }

        // The date and weekday are blanked as well, so the next submit needs a date picked again.
        etDate.setText("");
        tvDay.setText("");
        SpStandard.setText("");
        SpMedium.setText("");
        SpSubject.setText("");
        SpChapter.setText("");
        tvChapName.setText("");
        SpBranchName.setText("");
        SpBatchName.setText("");
        SpSession.setText("");
        SpOnBehalf.setText("");
        // The remarks, the academic year, the loaded lists and the stored chapter code are left as
        // they were.
        etNoLectures.setText("");

    }

    /**
     * Returns true only when an active network exists and reports itself connected, and false when
     * there is no active network.
     */
    public Boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which the null check turns
        // into false.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * The toolbar's up arrow behaves like the back button, and returning true marks the event as
     * handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    //endregion
}
