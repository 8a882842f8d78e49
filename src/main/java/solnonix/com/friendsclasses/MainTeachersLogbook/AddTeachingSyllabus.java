/*
 * Runs a form screen for recording which chapter of a subject was taught to which batches on a
 * given date, and posts each record to the Teach_Syllabus_IUD endpoint. Pick-lists for standard,
 * branch and academic year load at start. Medium, subject, chapter, batch and session lists load
 * as earlier picks are made, and each chosen name is mapped back to its server code through a
 * parallel list at the same index. Every picker is a searchable dialog held in the shared static
 * ad, and each field's click handler blanks the fields that depend on it. Opened with a "map"
 * extra, the screen pre-fills one saved row and sends a single update; otherwise each filled batch
 * row is sent as its own insert. All replies go through one pattern: a success message and form
 * reset, a return to login on an unauthorised reply, or an error dialog with a retry when the
 * request fails.
 */
package solnonix.com.friendsclasses.MainTeachersLogbook;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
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
import android.widget.TimePicker;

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

/**
 * Every pick-list here works the same way: a Get* method fills a list of display names, and for
 * standard, subject, branch and year also a list of codes in the same order. A picker dialog shows
 * the names, and the submit code turns the shown name into a code with indexOf on the name list
 * and get on the code list. Both lists must be filled together and in the same order, or a name
 * maps to the wrong code.
 */
public class AddTeachingSyllabus extends AppCompatActivity {

    /**
     * Activity context passed to the preference helpers, the API calls and the dialogs; it is the
     * activity itself, so the dialogs can attach to its window.
     */
    Context context = AddTeachingSyllabus.this;

    LinearLayout llAcademic;
    ScrollView svScroll;
    Button btnSubmit;
    ImageView imgRefresh;
    /**
     * etDate holds the lecture date as dd-MMM-yyyy text. etNoLectures and etRemarks belong to the
     * whole record, while etRemarks1 to etRemarks3 pair with batch rows one to three.
     */
    EditText etDate,etNoLectures,etRemarks,etRemarks1,etRemarks2,etRemarks3;
    /**
     * tvBatch1..3 and tvTime1..3 form up to three batch rows, each with its own remarks field; a
     * row counts as filled only when its batch text is non-blank.
     */
    TextView tvDay,tvChapName,tvBatch1,tvBatch2,tvBatch3,tvTime1,tvTime2,tvTime3,tvTitle;
    /**
     * These are TextViews used as drop-downs: tapping one opens a list dialog, and the text shown
     * is the selected display name, which is later looked up in the matching list.
     */
    TextView SpStandard,SpMedium,SpSubject,SpChapter,SpBranchName,SpSession,SpAcademic;


    /**
     * arrayStandardCode[i] is the server code for the name arrayStandard[i]; the submit and the
     * pickers rely on that index pairing. Mediums have no code list, so the medium text itself is
     * sent as the medium.
     */
    ArrayList<String> arrayStandardCode = new ArrayList<>();
    ArrayList<String> arrayStandard = new ArrayList<>();
    ArrayList<String> arrayMedium = new ArrayList<>();

    ArrayList<String> arraySubjectCode = new ArrayList<>();
    ArrayList<String> arraySubject = new ArrayList<>();

    ArrayList<String> arrayChapter = new ArrayList<>();
    /**
     * One map per chapter row returned by GetChapterList, with JSON keys lowercased; entry i pairs
     * with arrayChapter[i] and supplies chapter_name and sub_std_det_code when a chapter is
     * picked.
     */
    List<HashMap<String, String>> arrayChapterName;

    ArrayList<String> arrayBranchCode = new ArrayList<>();
    ArrayList<String> arrayBranch = new ArrayList<>();
    ArrayList<String> arrayBatch = new ArrayList<>();
    ArrayList<String> arraySession = new ArrayList<>();

    ArrayList<String> arrayYearCode = new ArrayList<>();
    ArrayList<String> arrayYear = new ArrayList<>();
    /**
     * Choices for the duration pickers. Each time-field click clears this list before the picker
     * adds its eight fixed values, so the list holds exactly one set while a picker is open.
     */
    ArrayList<String> arrayDuration = new ArrayList<>();

    /**
     * The picker dialog currently on screen. Each open* method replaces it, and the item-click and
     * clear handlers dismiss whatever it points to. Because the field is static, it is shared by
     * every instance of this activity.
     */
    public static AlertDialog ad;

    /**
     * Row fields of the record being edited, read from the "map" extra. It stays empty in add
     * mode, and submit reads teach_sly_code from it in edit mode.
     */
    HashMap<String, String> intentMap=new HashMap<>();
    /**
     * Code sent as TeachSlyCode by the insert requests. No shown code assigns it after this, so
     * inserts send the empty string.
     */
    String TeachSlyCode="";


    /**
     * Wires the views and click handlers, starts the three lists needed first, and in edit mode
     * pre-fills the form from the intent. The lists arrive later through callbacks, so a field
     * shown before its list arrives cannot yet be checked or mapped to a code.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_teaching_syllabus);

        // The title is cleared because the layout's own tvTitle shows the heading, and edit mode
        // changes it to the update title.
        Toolbar toolbar = findViewById(R.id.toolBar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        llAcademic = findViewById(R.id.llAcademic);
        svScroll = findViewById(R.id.svScroll);
        imgRefresh = findViewById(R.id.imgRefresh);
        etDate = findViewById(R.id.etDate);
        etNoLectures = findViewById(R.id.etNoLectures);
        etRemarks = findViewById(R.id.etRemarks);
        tvTitle = findViewById(R.id.tvTitle);

        SpStandard = findViewById(R.id.SpStandard);
        SpMedium = findViewById(R.id.SpMedium);
        SpSubject = findViewById(R.id.SpSubject);
        SpChapter = findViewById(R.id.SpChapter);
        tvChapName = findViewById(R.id.tvChapName);
        SpBranchName = findViewById(R.id.SpBranchName);
        SpSession = findViewById(R.id.SpSession);
        SpAcademic = findViewById(R.id.SpAcademic);
        tvDay = findViewById(R.id.tvDay);

        tvBatch1 = findViewById(R.id.tvBatch1);
        tvTime1 = findViewById(R.id.tvTime1);
        etRemarks1 = findViewById(R.id.etRemarks1);

        tvBatch2 = findViewById(R.id.tvBatch2);
        tvTime2 = findViewById(R.id.tvTime2);
        etRemarks2 = findViewById(R.id.etRemarks2);

        tvBatch3 = findViewById(R.id.tvBatch3);
        tvTime3 = findViewById(R.id.tvTime3);
        etRemarks3 = findViewById(R.id.etRemarks3);

        btnSubmit = findViewById(R.id.btnSubmit);

        // When the stored login flag reads "False" (any case), the academic-year row is hidden.
        // SpAcademic then stays empty, and the requests send an empty TechYearCode.
        if (Pref.getStringValue(context,Const.loginAcademicYear,"").equalsIgnoreCase("False")) {
            llAcademic.setVisibility(View.GONE);
        }

        // Starts on today: tvDay gets the full weekday name and etDate the dd-MMM-yyyy form that
        // openDatePickerDialog later splits on '-'.
        tvDay.setText(new SimpleDateFormat("EEEE").format(new Date()));
        etDate.setText(new SimpleDateFormat("dd-MMM-yyyy").format(new Date()));

        // Date entry is only through the picker dialog. Tapping the field opens it instead of
        // editing text by hand.
        etDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDatePickerDialog();
            }
        });
        // Moving focus into the date field, for example with the keyboard, also opens the picker,
        // by forwarding to the click handler above.
        etDate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    etDate.performClick();
            }
        });
        // The refresh icon empties the form and, through clearForm, also drops the "map" extra, so
        // the next submit goes down the insert path.
        imgRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearForm();
            }
        });


        // openStandardName only shows its dialog and returns, so the clearing below runs at once,
        // before any pick. Every field that depends on the standard is blanked even if the dialog
        // is dismissed without a choice. The already-loaded dependent lists are kept until a new
        // pick reloads them.
        SpStandard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty list means the reply has not arrived, carried STATUS other than "1", or
                // held no rows; the handler shows an error instead of an empty dialog.
                if (arrayStandard.size() != 0) {
                    openStandardName();
                    SpMedium.setText("");
                    SpSubject.setText("");
                    SpChapter.setText("");
                    tvChapName.setText("");
                    SpBranchName.setText("");
                    tvBatch1.setText("");
                    tvBatch2.setText("");
                    tvBatch3.setText("");
                    SpSession.setText("");
                } else {
                    Const.showErrorDialog(context, "Standard Not Available");
                }
            }
        });
        // A new medium changes the subject and batch lookups, so subject, chapter, branch, batches
        // and session are blanked. The standard stays as it is.
        SpMedium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (arrayMedium.size() != 0) {
                    openMediumName();
                    SpSubject.setText("");
                    SpChapter.setText("");
                    tvChapName.setText("");
                    SpBranchName.setText("");
                    tvBatch1.setText("");
                    tvBatch2.setText("");
                    tvBatch3.setText("");
                    SpSession.setText("");
                } else {
                    Const.showErrorDialog(context, "Medium Not Available");
                }
            }
        });

        // A new subject only changes the chapter list, so just the chapter and its name are
        // blanked; the branch, batch and session fields stay.
        SpSubject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (arraySubject.size() != 0) {
                    openSubjectName();
                    SpChapter.setText("");
                    tvChapName.setText("");
                } else {
                    Const.showErrorDialog(context, "Subject Not Available");
                }
            }
        });
        // The chapter name comes from the same chapter row. It is blanked here and set again only
        // when a chapter is picked.
        SpChapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (arrayChapter.size() != 0) {
                    openChapterName();
                    tvChapName.setText("");
                } else {
                    Const.showErrorDialog(context, "Chapter Not Available");
                }
            }
        });
        // The branch field itself is blanked right after the dialog opens, so leaving the dialog
        // without a pick leaves no branch. A pick sets it again and reloads the batch list.
        SpBranchName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (arrayBranch.size() != 0) {
                    openBranchName();
                    SpBranchName.setText("");
                    tvBatch1.setText("");
                    tvBatch2.setText("");
                    tvBatch3.setText("");
                    SpSession.setText("");
                } else {
                    Const.showErrorDialog(context, "Branch Not Available");
                }
            }
        });

        // Each of the three batch fields opens its own picker over the same shared arrayBatch. Any
        // new batch pick blanks the session, since picking a batch reloads the session list.
        tvBatch1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (arrayBatch.size() != 0) {
                    openBatchName1();
                    SpSession.setText("");
                } else {
                    Const.showErrorDialog(context, "Batch Not Available");
                }
            }
        });
        tvBatch2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (arrayBatch.size() != 0) {
                    openBatchName2();
                    SpSession.setText("");
                } else {
                    Const.showErrorDialog(context, "Batch Not Available");
                }
            }
        });
        tvBatch3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (arrayBatch.size() != 0) {
                    openBatchName3();
                    SpSession.setText("");
                } else {
                    Const.showErrorDialog(context, "Batch Not Available");
                }
            }
        });

        // Clearing first is what keeps the duration list at one set of eight. openTime1 appends
        // the values again without clearing.
        tvTime1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                arrayDuration.clear();
                openTime1();
            }
        });
        tvTime2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                arrayDuration.clear();
                openTime2();
            }
        });
        tvTime3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                arrayDuration.clear();
                openTime3();
            }
        });
        // The session list is loaded when a batch is picked, or at start in edit mode. Before
        // that, this shows the not-available error.
        SpSession.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (arraySession.size() != 0) {
                    openSessionName();
                } else {
                    Const.showErrorDialog(context, "Session Not Available");
                }
            }
        });
        // The academic-year list loads at start and does not depend on any other pick.
        SpAcademic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (arrayYear.size() != 0) {
                    openYearName();
                } else {
                    Const.showErrorDialog(context, "Year Not Available");
                }
            }
        });


        // Standard, branch and year lists need no earlier pick, so they are requested at once. The
        // other lists are requested from the picker handlers as their parent values are chosen.
        GetStandardList();
        GetBranchList();
        GetYearList();


        // Edit mode. The lists that would normally load from picks are requested straight from the
        // map's codes, so the pickers and the submit-time lookups can work on the pre-filled
        // values once the replies arrive.
        if(getIntent().hasExtra("map"))
        {
            // The extra must be a serialized HashMap<String, String>. Any other type makes this
            // cast throw when the screen opens.
            intentMap = (HashMap<String, String>)getIntent().getSerializableExtra("map");
            // These calls take codes from the map, and their retries send the same codes again.
            GetMediumList(Const.notNullString(intentMap.get("std_code"),""));
            GetSubjectList(Const.notNullString(intentMap.get("std_code"),""),Const.notNullString(intentMap.get("medium"),""));
            GetChapterList(Const.notNullString(intentMap.get("std_code"),""),Const.notNullString(intentMap.get("medium"),""),Const.notNullString(intentMap.get("sub_code"),""));
            GetBatchList(Const.notNullString(intentMap.get("std_code"),""),Const.notNullString(intentMap.get("medium"),""),Const.notNullString(intentMap.get("branch_code"),""));
            GetSessionList(Const.notNullString(intentMap.get("branch_code"),""),Const.notNullString(intentMap.get("std_code"),""),Const.notNullString(intentMap.get("medium"),""));

            // The saved date is put in as it is. openDatePickerDialog later splits it on '-' and
            // parses the first and last parts as numbers, so it must follow the dd-MMM-yyyy
            // pattern.
            etDate.setText(Const.notNullString(intentMap.get("mteach_sydate"),""));
            // These are display names. The submit checks look up standard, subject and branch by
            // exact text, so they pass only once the loaded lists hold the same names.
            SpStandard.setText(Const.notNullString(intentMap.get("std_name"),""));
            SpMedium.setText(Const.notNullString(intentMap.get("medium"),""));
            SpSubject.setText(Const.notNullString(intentMap.get("sub_name"),""));
            SpChapter.setText(Const.notNullString(intentMap.get("chapter"),""));
            // the update sends the stored chapter code, as a pick would have set it
            Pref.setStringValue(context,Const.SubStdDetCode,Const.notNullString(intentMap.get("sub_std_det_code"),""));
            tvChapName.setText(Const.notNullString(intentMap.get("chapter_name"),""));
            SpBranchName.setText(Const.notNullString(intentMap.get("branch_name"),""));
            // An edited record has a single batch, so only row one is filled. Rows two and three
            // are hidden below and take no part in the update.
            tvBatch1.setText(Const.notNullString(intentMap.get("batch_name"),""));
            tvTime1.setText(Const.notNullString(intentMap.get("time"),""));
            etRemarks1.setText(Const.notNullString(intentMap.get("remarks"),""));
            SpSession.setText(Const.notNullString(intentMap.get("session"),""));
            etNoLectures.setText(Const.notNullString(intentMap.get("no_of_lecture"),""));
            SpAcademic.setText(Const.notNullString(intentMap.get("academic"),""));
            etRemarks.setText(Const.notNullString(intentMap.get("tech_remarks"),""));

            // The hidden rows stay hidden even after clearForm switches the screen back to insert
            // mode, so only row one can be used until the activity is recreated.
            tvTitle.setText("Update Teaching Syllabus");
            tvBatch2.setVisibility(View.GONE);
            tvBatch3.setVisibility(View.GONE);
            tvTime2.setVisibility(View.GONE);
            tvTime3.setVisibility(View.GONE);
            etRemarks2.setVisibility(View.GONE);
            etRemarks3.setVisibility(View.GONE);
        }


        // Checks run in order and stop at the first failure, each showing its own message. Only
        // when all pass does the code pick update or insert.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Const.isEmpty decides whether the date field counts as blank. After clearForm
                // the date is empty, so a new date has to be picked before the next save.
                if (Const.isEmpty(etDate)) {
                    Const.showErrorDialog(AddTeachingSyllabus.this, "Please Enter Valid Date");
                } else if (SpStandard.getText().toString().trim().equalsIgnoreCase("") || arrayStandard.indexOf(SpStandard.getText().toString()) < 0) {
                    Const.showErrorDialog(AddTeachingSyllabus.this, "Please Select Standard");
                } else if (SpMedium.getText().toString().trim().equalsIgnoreCase("")) {
                    Const.showErrorDialog(AddTeachingSyllabus.this, "Please Select Medium");
                } else if (SpSubject.getText().toString().trim().equalsIgnoreCase("") || arraySubject.indexOf(SpSubject.getText().toString()) < 0) {
                    Const.showErrorDialog(AddTeachingSyllabus.this, "Please Select Subject");
                } else if (SpChapter.getText().toString().trim().equalsIgnoreCase("")) {
                    Const.showErrorDialog(AddTeachingSyllabus.this, "Please Select Chapter Name");
                } else if (SpBranchName.getText().toString().trim().equalsIgnoreCase("") || arrayBranch.indexOf(SpBranchName.getText().toString()) < 0) {
                    Const.showErrorDialog(AddTeachingSyllabus.this, "Please Select Branch Name");
                } else if (tvBatch1.getText().toString().trim().equalsIgnoreCase("") && tvBatch2.getText().toString().trim().equalsIgnoreCase("") && tvBatch3.getText().toString().trim().equalsIgnoreCase("")) {
                    Const.showErrorDialog(AddTeachingSyllabus.this, "Please Select Batch Name");
                }
                else if(getIntent().hasExtra("map"))
                {
                    UpdateTechingSyllabus(intentMap.get("teach_sly_code"));
                }
                else {
                    // Each filled row is posted as a separate insert, so filling rows one and
                    // three sends two requests. Each request has its own progress, result dialog
                    // and clearForm call. The row checks run one after another, and every request
                    // is built before any reply arrives.
                    if(!tvBatch1.getText().toString().trim().equalsIgnoreCase("")) {
                        AddTechingSyllabus1();
                    }
                    if(!tvBatch2.getText().toString().trim().equalsIgnoreCase("")) {
                        AddTechingSyllabus2();
                    }
                    if(!tvBatch3.getText().toString().trim().equalsIgnoreCase("")) {
                        AddTechingSyllabus3();
                    }
                }
            }
        });
    }

    /**
     * Inserts batch row one. The request takes shared values from the header fields and the
     * row-one batch, time and remarks. Codes come from the parallel lists at the index of each
     * shown name.
     */
    private void AddTechingSyllabus1() {
        Const.showProgress(AddTeachingSyllabus.this);
        Map<String, String> params = new HashMap<String, String>();
        // "I" selects the insert action; the update request sends "U" to the same endpoint.
        params.put("SPType", "I");
        params.put("EmpCode", Pref.getStringValue(context, Const.loginEmpID, ""));
        // The session year code comes from preferences, with "3" used when none is stored.
        params.put("YearCode", Pref.getStringValue(context,Const.YearCode,"3"));
        // TeachSlyCode is the field, which stays empty for inserts; the update sends the code of
        // the record instead.
        params.put("TeachSlyCode", TeachSlyCode);
        params.put("MTeachDate", Const.notNullString(etDate.getText().toString().trim(), ""));
        // The display name must be present in arrayStandard, as the submit checks make sure for
        // standard, subject and branch; the academic year below must be found in arrayYear.
        params.put("StdCode", Const.notNullString(arrayStandardCode.get(arrayStandard.indexOf(SpStandard.getText().toString())), ""));
        params.put("Medium", Const.notNullString(SpMedium.getText().toString().trim(), ""));
        params.put("SubCode", Const.notNullString(arraySubjectCode.get(arraySubject.indexOf(SpSubject.getText().toString())), ""));
        params.put("BranchCode", Const.notNullString(arrayBranchCode.get(arrayBranch.indexOf(SpBranchName.getText().toString())), ""));
        params.put("BatchName", Const.notNullString(tvBatch1.getText().toString().trim(), ""));
        params.put("Session", Const.notNullString(SpSession.getText().toString().trim(), ""));
        // Each batch row counts as one lecture, so the etNoLectures field is not read here. Only
        // the update sends that field.
        params.put("NoOfLecture", "1");
        // Read from preferences, where openChapterName or edit mode stored it. If neither ran on
        // this screen, whatever value was saved last is sent.
        params.put("SubStdDetCode", Pref.getStringValue(context, Const.SubStdDetCode, ""));
        params.put("Time",Const.notNullString(tvTime1.getText().toString().trim(),""));
        params.put("Remarks",Const.notNullString(etRemarks1.getText().toString().trim(),""));
        // Const.isEmpty1 checks whether an academic year is shown; if it is not, an empty code is
        // sent. A shown year must be present in arrayYear, or the lookup asks for index -1.
        params.put("TechYearCode", Const.isEmpty1(SpAcademic)?"":Const.notNullString(arrayYearCode.get(arrayYear.indexOf(SpAcademic.getText().toString())),""));
        params.put("TeachRemarks", Const.notNullString(etRemarks.getText().toString().trim(), ""));

        // The reply comes back through the callback. Success and failure both dismiss the progress
        // shown just above.
        Const.callPostApi(context, Const.BaseUrl + "Teach_Syllabus_IUD?", params, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String response) {
                Const.dismissProgress();
                try {
                    JSONObject objTeachingSyllabus = new JSONObject(response);
                    // A reply is handled as success only when STATUS is "1", Data has at least one
                    // row, and that first row's p_return_id is "1". Any other combination shows a
                    // server message or the generic error.
                    if (objTeachingSyllabus.optString("STATUS").equalsIgnoreCase("1")) {
                        JSONArray Data = objTeachingSyllabus.optJSONArray("Data");
                        // org.json's optJSONObject returns null for an index past the end, so
                        // reading row 0 before the length check does not throw. objData is only
                        // used after the length check.
                        JSONObject objData = Data.optJSONObject(0);
                        if (Data.length() != 0) {
                            if (objData.optString("p_return_id").equalsIgnoreCase("1")) {
                                showMessageDialog(context, objData.optString("p_message"));
                                // Clearing right away makes the form empty behind the success
                                // dialog. When several rows are sent, later replies also clear an
                                // already-empty form.
                                clearForm();
                            } else {
                                Const.showErrorDialog(context, objData.optString("p_message"));
                            }
                        } else {
                            Const.showErrorDialog(context, objTeachingSyllabus.optString("Message"));
                        }
                    } else if (objTeachingSyllabus.optString("Message").equalsIgnoreCase("Unauthorised")) {
                        Pref.removeValue(context, Const.loginID);
                        startActivity(new Intent(context, LoginActivity.class));
                        // finishAffinity closes every activity under this one in the same task, so
                        // Back from the login screen cannot return to this form.
                        finishAffinity();
                        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
                    } else {
                        Const.showErrorDialog(context, Const.notNullString(objTeachingSyllabus.optString("Message"), "Something want wrong !"));
                    }
                } catch (JSONException e) {
                    Const.showErrorDialog(context, "Something want wrong");
                }
            }

            // The retry sends this row's request again, with the values of the first attempt:
            // another row's save may have cleared the form since.
            @Override
            public void onFailerResponse(String error) {
                Const.dismissProgress();
                // The retry reuses this same callback object, so a repeated failure or a later
                // success is handled exactly like the first attempt.
                final VolleyCallback callback = this;
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        Const.showProgress(AddTeachingSyllabus.this);
                        Const.callPostApi(context, Const.BaseUrl + "Teach_Syllabus_IUD?", params, callback);
                    }
                };
                // The runnable is handed to Const.showErrorApiDialog. If it runs, it shows
                // progress again and re-posts the stored params.
                Const.showErrorApiDialog(context, runnable);
            }
        });
    }
    /**
     * Same request and reply handling as row one, but with the batch, time and remarks of row two.
     */
    private void AddTechingSyllabus2() {
        Const.showProgress(AddTeachingSyllabus.this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("SPType", "I");
        params.put("EmpCode", Pref.getStringValue(context, Const.loginEmpID, ""));
        params.put("YearCode", Pref.getStringValue(context,Const.YearCode,"3"));
        params.put("TeachSlyCode", TeachSlyCode);
        params.put("MTeachDate", Const.notNullString(etDate.getText().toString().trim(), ""));
        params.put("StdCode", Const.notNullString(arrayStandardCode.get(arrayStandard.indexOf(SpStandard.getText().toString())), ""));
        params.put("Medium", Const.notNullString(SpMedium.getText().toString().trim(), ""));
        params.put("SubCode", Const.notNullString(arraySubjectCode.get(arraySubject.indexOf(SpSubject.getText().toString())), ""));
        params.put("BranchCode", Const.notNullString(arrayBranchCode.get(arrayBranch.indexOf(SpBranchName.getText().toString())), ""));
        params.put("BatchName", Const.notNullString(tvBatch2.getText().toString().trim(), ""));
        params.put("Session", Const.notNullString(SpSession.getText().toString().trim(), ""));
        params.put("NoOfLecture", "1");
        params.put("SubStdDetCode", Pref.getStringValue(context, Const.SubStdDetCode, ""));
        params.put("Time",Const.notNullString(tvTime2.getText().toString().trim(),""));
        params.put("Remarks",Const.notNullString(etRemarks2.getText().toString().trim(),""));
        params.put("TechYearCode", Const.isEmpty1(SpAcademic)?"":Const.notNullString(arrayYearCode.get(arrayYear.indexOf(SpAcademic.getText().toString())),""));
        params.put("TeachRemarks", Const.notNullString(etRemarks.getText().toString().trim(), ""));

        Const.callPostApi(context, Const.BaseUrl + "Teach_Syllabus_IUD?", params, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String response) {
                Const.dismissProgress();
                try {
                    JSONObject objTeachingSyllabus = new JSONObject(response);
                    if (objTeachingSyllabus.optString("STATUS").equalsIgnoreCase("1")) {
                        JSONArray Data = objTeachingSyllabus.optJSONArray("Data");
                        JSONObject objData = Data.optJSONObject(0);
                        if (Data.length() != 0) {
                            if (objData.optString("p_return_id").equalsIgnoreCase("1")) {
                                showMessageDialog(context, objData.optString("p_message"));
                                clearForm();
                            } else {
                                Const.showErrorDialog(context, objData.optString("p_message"));
                            }
                        } else {
                            Const.showErrorDialog(context, objTeachingSyllabus.optString("Message"));
                        }
                    } else if (objTeachingSyllabus.optString("Message").equalsIgnoreCase("Unauthorised")) {
                        Pref.removeValue(context, Const.loginID);
                        startActivity(new Intent(context, LoginActivity.class));
                        finishAffinity();
                        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
                    } else {
                        Const.showErrorDialog(context, Const.notNullString(objTeachingSyllabus.optString("Message"), "Something want wrong !"));
                    }
                } catch (JSONException e) {
                    Const.showErrorDialog(context, "Something want wrong");
                }
            }

            @Override
            public void onFailerResponse(String error) {
                // Like row one, the retry re-posts the params built for this row's first attempt
                // instead of reading the form again.
                Const.dismissProgress();
                final VolleyCallback callback = this;
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        Const.showProgress(AddTeachingSyllabus.this);
                        Const.callPostApi(context, Const.BaseUrl + "Teach_Syllabus_IUD?", params, callback);
                    }
                };
                Const.showErrorApiDialog(context, runnable);
            }
        });
    }
    /**
     * Same as the other row inserts, but built from row three's batch, time and remarks.
     */
    private void AddTechingSyllabus3() {
        Const.showProgress(AddTeachingSyllabus.this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("SPType", "I");
        params.put("EmpCode", Pref.getStringValue(context, Const.loginEmpID, ""));
        params.put("YearCode", Pref.getStringValue(context,Const.YearCode,"3"));
        params.put("TeachSlyCode", TeachSlyCode);
        params.put("MTeachDate", Const.notNullString(etDate.getText().toString().trim(), ""));
        params.put("StdCode", Const.notNullString(arrayStandardCode.get(arrayStandard.indexOf(SpStandard.getText().toString())), ""));
        params.put("Medium", Const.notNullString(SpMedium.getText().toString().trim(), ""));
        params.put("SubCode", Const.notNullString(arraySubjectCode.get(arraySubject.indexOf(SpSubject.getText().toString())), ""));
        params.put("BranchCode", Const.notNullString(arrayBranchCode.get(arrayBranch.indexOf(SpBranchName.getText().toString())), ""));
        params.put("BatchName", Const.notNullString(tvBatch3.getText().toString().trim(), ""));
        params.put("Session", Const.notNullString(SpSession.getText().toString().trim(), ""));
        params.put("NoOfLecture", "1");
        params.put("SubStdDetCode", Pref.getStringValue(context, Const.SubStdDetCode, ""));
        params.put("Time",Const.notNullString(tvTime3.getText().toString().trim(),""));
        params.put("Remarks",Const.notNullString(etRemarks3.getText().toString().trim(),""));
        params.put("TechYearCode", Const.isEmpty1(SpAcademic)?"":Const.notNullString(arrayYearCode.get(arrayYear.indexOf(SpAcademic.getText().toString())),""));
        params.put("TeachRemarks", Const.notNullString(etRemarks.getText().toString().trim(), ""));

        Const.callPostApi(context, Const.BaseUrl + "Teach_Syllabus_IUD?", params, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String response) {
                Const.dismissProgress();
                try {
                    JSONObject objTeachingSyllabus = new JSONObject(response);
                    if (objTeachingSyllabus.optString("STATUS").equalsIgnoreCase("1")) {
                        JSONArray Data = objTeachingSyllabus.optJSONArray("Data");
                        JSONObject objData = Data.optJSONObject(0);
                        if (Data.length() != 0) {
                            if (objData.optString("p_return_id").equalsIgnoreCase("1")) {
                                showMessageDialog(context, objData.optString("p_message"));
                                clearForm();
                            } else {
                                Const.showErrorDialog(context, objData.optString("p_message"));
                            }
                        } else {
                            Const.showErrorDialog(context, objTeachingSyllabus.optString("Message"));
                        }
                    } else if (objTeachingSyllabus.optString("Message").equalsIgnoreCase("Unauthorised")) {
                        Pref.removeValue(context, Const.loginID);
                        startActivity(new Intent(context, LoginActivity.class));
                        finishAffinity();
                        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
                    } else {
                        Const.showErrorDialog(context, Const.notNullString(objTeachingSyllabus.optString("Message"), "Something want wrong !"));
                    }
                } catch (JSONException e) {
                    Const.showErrorDialog(context, "Something want wrong");
                }
            }

            @Override
            public void onFailerResponse(String error) {
                Const.dismissProgress();
                final VolleyCallback callback = this;
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        Const.showProgress(AddTeachingSyllabus.this);
                        Const.callPostApi(context, Const.BaseUrl + "Teach_Syllabus_IUD?", params, callback);
                    }
                };
                Const.showErrorApiDialog(context, runnable);
            }
        });
    }
    /**
     * Builds a single insert that combines the rows. BatchName, Time and Remarks are each taken
     * separately from the last non-blank row, and NoOfLecture comes from etNoLectures.
     */
    private void AddTechingSyllabus() {
        Const.showProgress(AddTeachingSyllabus.this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("SPType", "I");
        params.put("EmpCode", Pref.getStringValue(context, Const.loginEmpID, ""));
        params.put("YearCode", Pref.getStringValue(context,Const.YearCode,"3"));
        params.put("TeachSlyCode", TeachSlyCode);
        params.put("MTeachDate", Const.notNullString(etDate.getText().toString().trim(), ""));
        params.put("StdCode", Const.notNullString(arrayStandardCode.get(arrayStandard.indexOf(SpStandard.getText().toString())), ""));
        params.put("Medium", Const.notNullString(SpMedium.getText().toString().trim(), ""));
        params.put("SubCode", Const.notNullString(arraySubjectCode.get(arraySubject.indexOf(SpSubject.getText().toString())), ""));
        params.put("BranchCode", Const.notNullString(arrayBranchCode.get(arrayBranch.indexOf(SpBranchName.getText().toString())), ""));

        // Later rows overwrite earlier ones in the map. With batches in rows one and three, row
        // three's batch is sent. Because Time and Remarks are chosen on their own, the time can
        // come from one row and the batch from another.
        if(!tvBatch1.getText().toString().trim().equalsIgnoreCase("")) {
            params.put("BatchName", Const.notNullString(tvBatch1.getText().toString().trim(), ""));
        }
        if(!tvBatch2.getText().toString().trim().equalsIgnoreCase("")) {
            params.put("BatchName", Const.notNullString(tvBatch2.getText().toString().trim(), ""));
        }
        if(!tvBatch3.getText().toString().trim().equalsIgnoreCase("")) {
            params.put("BatchName", Const.notNullString(tvBatch3.getText().toString().trim(), ""));
        }

        params.put("Session", Const.notNullString(SpSession.getText().toString().trim(), ""));
        // Unlike the per-row inserts, this sends whatever the user typed, and an empty field sends
        // the empty string.
        params.put("NoOfLecture", Const.notNullString(etNoLectures.getText().toString().trim(), ""));
        params.put("SubStdDetCode", Pref.getStringValue(context, Const.SubStdDetCode, ""));

        // If no time is filled, the Time key is left out of the request, unlike the per-row
        // inserts, which always send it.
        if (!tvTime1.getText().toString().trim().equalsIgnoreCase("")) {
            params.put("Time", Const.notNullString(tvTime1.getText().toString().trim(), ""));
        }
        if (!tvTime2.getText().toString().trim().equalsIgnoreCase("")) {
            params.put("Time", Const.notNullString(tvTime2.getText().toString().trim(), ""));
        }
        if (!tvTime3.getText().toString().trim().equalsIgnoreCase("")) {
            params.put("Time", Const.notNullString(tvTime3.getText().toString().trim(), ""));
        }

        if (!etRemarks1.getText().toString().trim().equalsIgnoreCase("")) {
            params.put("Remarks", Const.notNullString(etRemarks1.getText().toString().trim(), ""));
        }
        if (!etRemarks2.getText().toString().trim().equalsIgnoreCase("")) {
            params.put("Remarks", Const.notNullString(etRemarks2.getText().toString().trim(), ""));
        }
        if (!etRemarks3.getText().toString().trim().equalsIgnoreCase("")) {
            params.put("Remarks", Const.notNullString(etRemarks3.getText().toString().trim(), ""));
        }

        params.put("TechYearCode", Const.isEmpty1(SpAcademic)?"":Const.notNullString(arrayYearCode.get(arrayYear.indexOf(SpAcademic.getText().toString())),""));
        params.put("TeachRemarks", Const.notNullString(etRemarks.getText().toString().trim(), ""));

        Const.callPostApi(context, Const.BaseUrl + "Teach_Syllabus_IUD?", params, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String response) {
                Const.dismissProgress();
                try {
                    JSONObject objTeachingSyllabus = new JSONObject(response);
                    if (objTeachingSyllabus.optString("STATUS").equalsIgnoreCase("1")) {
                        JSONArray Data = objTeachingSyllabus.optJSONArray("Data");
                        JSONObject objData = Data.optJSONObject(0);
                        if (Data.length() != 0) {
                            if (objData.optString("p_return_id").equalsIgnoreCase("1")) {
                                showMessageDialog(context, objData.optString("p_message"));
                                clearForm();
                            } else {
                                Const.showErrorDialog(context, objData.optString("p_message"));
                            }
                        } else {
                            Const.showErrorDialog(context, objTeachingSyllabus.optString("Message"));
                        }
                    } else if (objTeachingSyllabus.optString("Message").equalsIgnoreCase("Unauthorised")) {
                        Pref.removeValue(context, Const.loginID);
                        startActivity(new Intent(context, LoginActivity.class));
                        finishAffinity();
                        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
                    } else {
                        Const.showErrorDialog(context, Const.notNullString(objTeachingSyllabus.optString("Message"), "Something want wrong !"));
                    }
                } catch (JSONException e) {
                    Const.showErrorDialog(context, "Something want wrong");
                }
            }

            @Override
            public void onFailerResponse(String error) {
                Const.dismissProgress();
                // The retry calls the method again, so the request is rebuilt from the form as it
                // is at retry time rather than from this attempt's params.
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        AddTechingSyllabus();
                    }
                };
                Const.showErrorApiDialog(context, runnable);
            }
        });
    }

    /**
     * Sends a single update for the edited record. The TeachSlyCode parameter hides the field of
     * the same name, so the record's own code is sent here instead of the empty field value.
     */
    private void UpdateTechingSyllabus(String TeachSlyCode) {
        Const.showProgress(AddTeachingSyllabus.this);
        Map<String, String> params = new HashMap<String, String>();
        // "U" selects the update action on the same endpoint the inserts use.
        params.put("SPType", "U");
        params.put("EmpCode", Pref.getStringValue(context, Const.loginEmpID, ""));
        params.put("YearCode", Pref.getStringValue(context,Const.YearCode,"3"));
        params.put("TeachSlyCode", Const.notNullString(TeachSlyCode,""));
        params.put("MTeachDate", Const.notNullString(etDate.getText().toString().trim(), ""));
        params.put("StdCode", Const.notNullString(arrayStandardCode.get(arrayStandard.indexOf(SpStandard.getText().toString())), ""));
        params.put("Medium", Const.notNullString(SpMedium.getText().toString().trim(), ""));
        params.put("SubCode", Const.notNullString(arraySubjectCode.get(arraySubject.indexOf(SpSubject.getText().toString())), ""));
        params.put("BranchCode", Const.notNullString(arrayBranchCode.get(arrayBranch.indexOf(SpBranchName.getText().toString())), ""));
        // Only row one is read, matching edit mode, which fills row one and hides the others.
        params.put("BatchName", Const.notNullString(tvBatch1.getText().toString().trim(), ""));
        params.put("Session", Const.notNullString(SpSession.getText().toString().trim(), ""));
        // The update sends the typed lecture count, where the per-row inserts always send "1".
        params.put("NoOfLecture", Const.notNullString(etNoLectures.getText().toString().trim(), ""));
        params.put("SubStdDetCode", Pref.getStringValue(context, Const.SubStdDetCode, ""));
        params.put("Time",Const.notNullString(tvTime1.getText().toString().trim(),""));
        params.put("Remarks",Const.notNullString(etRemarks1.getText().toString().trim(),""));
        params.put("TechYearCode", Const.isEmpty1(SpAcademic)?"":Const.notNullString(arrayYearCode.get(arrayYear.indexOf(SpAcademic.getText().toString())),""));
        params.put("TeachRemarks", Const.notNullString(etRemarks.getText().toString().trim(), ""));

        Const.callPostApi(context, Const.BaseUrl + "Teach_Syllabus_IUD?", params, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String response) {
                Const.dismissProgress();
                try {
                    JSONObject objTeachingSyllabus = new JSONObject(response);
                    if (objTeachingSyllabus.optString("STATUS").equalsIgnoreCase("1")) {
                        JSONArray Data = objTeachingSyllabus.optJSONArray("Data");
                        JSONObject objData = Data.optJSONObject(0);
                        if (Data.length() != 0) {
                            if (objData.optString("p_return_id").equalsIgnoreCase("1")) {
                                showMessageDialog(context, objData.optString("p_message"));
                                clearForm();
                            } else {
                                Const.showErrorDialog(context, objData.optString("p_message"));
                            }
                        } else {
                            Const.showErrorDialog(context, objTeachingSyllabus.optString("Message"));
                        }
                    } else if (objTeachingSyllabus.optString("Message").equalsIgnoreCase("Unauthorised")) {
                        Pref.removeValue(context, Const.loginID);
                        startActivity(new Intent(context, LoginActivity.class));
                        finishAffinity();
                        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
                    } else {
                        Const.showErrorDialog(context, Const.notNullString(objTeachingSyllabus.optString("Message"), "Something want wrong !"));
                    }
                } catch (JSONException e) {
                    Const.showErrorDialog(context, "Something want wrong");
                }
            }

            @Override
            public void onFailerResponse(String error) {
                Const.dismissProgress();
                // The retry rebuilds the update from the current form with the same record code,
                // so edits made between the failure and the retry are included.
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        UpdateTechingSyllabus(TeachSlyCode);
                    }
                };
                Const.showErrorApiDialog(context, runnable);
            }
        });
    }

    /**
     * Loads the standards this employee teaches, as names and codes. The list picker reads them,
     * and so do the submit lookups.
     */
    private void GetStandardList() {
        // New lists replace the old ones instead of being cleared. A dialog already open keeps its
        // old list, and the callback fills whatever lists the fields hold when the reply arrives.
        arrayStandard = new ArrayList<>();
        arrayStandardCode = new ArrayList<>();
        Map<String, String> params = new HashMap<String, String>();
        params.put("EmpCode", Pref.getStringValue(context, Const.loginEmpID, ""));
        // An empty StdCode asks for every standard rather than one.
        params.put("StdCode","");

        Const.callPostApi(AddTeachingSyllabus.this, Const.BaseUrl + "GetTeachStdList?", params, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String response) {
                Const.dismissProgress();
                try {
                    JSONObject objStandard = new JSONObject(response);
                    if (objStandard.optString("STATUS").equalsIgnoreCase("1")) {
                        JSONArray Data = objStandard.optJSONArray("Data");
                        // Names and codes are added together inside the same iteration, which
                        // keeps the two lists the same length and in the same order.
                        if (Data.length() != 0) {
                            for (int i = 0; i < Data.length(); i++) {
                                JSONObject objData = Data.optJSONObject(i);
                                arrayStandard.add(objData.optString("Std_Name"));
                                arrayStandardCode.add(objData.optString("Std_Code"));
                            }
                        }
                    }
                } catch (JSONException e) {
                    Const.showErrorDialog(AddTeachingSyllabus.this, "Something want wrong");

                }
            }

            @Override
            public void onFailerResponse(String error) {
                Const.dismissProgress();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        GetStandardList();
                    }
                };
                Const.showErrorApiDialog(AddTeachingSyllabus.this, runnable);
            }
        });
    }
    /**
     * Loads the mediums for a standard code. Only names are stored, because the medium text itself
     * is what later requests send.
     */
    private void GetMediumList(String StdCode) {
        arrayMedium = new ArrayList<>();
        Map<String, String> params = new HashMap<String, String>();
        params.put("StdCode", Const.notNullString(StdCode,""));

        Const.callPostApi(AddTeachingSyllabus.this, Const.BaseUrl + "GetMedList?", params, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String response) {
                Const.dismissProgress();
                try {
                    JSONObject objMedium = new JSONObject(response);
                    if (objMedium.optString("STATUS").equalsIgnoreCase("1")) {
                        JSONArray Data = objMedium.optJSONArray("Data");
                        if (Data.length() != 0) {
                            for (int i = 0; i < Data.length(); i++) {
                                JSONObject objData = Data.optJSONObject(i);
                                // A STATUS other than "1" or an empty Data leaves the new list
                                // empty, which the medium click handler reports as not available.
                                arrayMedium.add(objData.optString("Medium"));
                            }
                        }
                    }
                } catch (JSONException e) {
                    Const.showErrorDialog(AddTeachingSyllabus.this, "Something want wrong");

                }
            }

            @Override
            public void onFailerResponse(String error) {
                Const.dismissProgress();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        GetMediumList(StdCode);
                    }
                };
                Const.showErrorApiDialog(AddTeachingSyllabus.this, runnable);
            }
        });
    }

    /**
     * Loads the subjects for this employee under the given standard code and medium text, filling
     * the name and code lists together.
     */
    private void GetSubjectList(String StdCode,String Medium) {
        arraySubject = new ArrayList<>();
        arraySubjectCode = new ArrayList<>();
        Map<String, String> params = new HashMap<String, String>();
        params.put("EmpCode", Pref.getStringValue(context, Const.loginEmpID, ""));
        params.put("StdCode", Const.notNullString(StdCode,""));
        params.put("Medium", Const.notNullString(Medium,""));

        Const.callPostApi(AddTeachingSyllabus.this, Const.BaseUrl + "GetTeachSubList?", params, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String response) {
                Const.dismissProgress();
                try {
                    JSONObject objSubject = new JSONObject(response);
                    if (objSubject.optString("STATUS").equalsIgnoreCase("1")) {
                        JSONArray Data = objSubject.optJSONArray("Data");
                        if (Data.length() != 0) {
                            for (int i = 0; i < Data.length(); i++) {
                                JSONObject objData = Data.optJSONObject(i);
                                arraySubject.add(objData.optString("Sub_Name"));
                                arraySubjectCode.add(objData.optString("Sub_Code"));
                            }
                        }
                    }
                } catch (JSONException e) {
                    Const.showErrorDialog(AddTeachingSyllabus.this, "Something want wrong");

                }
            }

            @Override
            public void onFailerResponse(String error) {
                Const.dismissProgress();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        GetSubjectList(StdCode, Medium);
                    }
                };
                Const.showErrorApiDialog(AddTeachingSyllabus.this, runnable);
            }
        });
    }
    /**
     * Loads chapter rows for a standard, medium and subject code. It keeps every field of each row
     * so that a pick can read the chapter name and the detail code.
     */
    private void GetChapterList(String StdCode,String Medium,String SubCode) {
        arrayChapter = new ArrayList<>();
        arrayChapterName = new ArrayList<>();
        Map<String, String> params = new HashMap<String, String>();
        params.put("StdCode", Const.notNullString(StdCode,""));
        params.put("Medium", Const.notNullString(Medium,""));
        params.put("SubCode", Const.notNullString(SubCode,""));

        Const.callPostApi(AddTeachingSyllabus.this, Const.BaseUrl + "GetChapterList?", params, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String response) {
                Const.dismissProgress();
                try {
                    JSONObject objChapter = new JSONObject(response);
                    if (objChapter.optString("STATUS").equalsIgnoreCase("1")) {
                        JSONArray Data = objChapter.optJSONArray("Data");
                        if (Data.length() != 0) {
                            for (int i = 0; i < Data.length(); i++) {
                                JSONObject objData = Data.optJSONObject(i);

                                // Logs the entire Data array once for each row, not just the
                                // current row.
                                Log.d("arrayDetails", Data.toString());

                                // Every key is lowercased and every value trimmed, so a key such
                                // as Chapter_Name in the reply is read later as chapter_name.
                                Iterator<String> iter = objData.keys();
                                HashMap<String, String> arrayDetails = new HashMap<>();

                                while (iter.hasNext()) {
                                    String key = iter.next();

                                    String value = objData.optString(key).trim();
                                    arrayDetails.put(key.toLowerCase(), value);
                                }
                                arrayChapterName.add(arrayDetails);
                            }

                            // The display list is built from the maps after the loop, so entry i
                            // of arrayChapter is the "chapter" value of map i. A row without that
                            // key adds null.
                            for (int i=0; i < arrayChapterName.size(); i++) {
                                arrayChapter.add(arrayChapterName.get(i).get("chapter"));

                            }
                        }
                    }
                } catch (JSONException e) {
                    Const.showErrorDialog(AddTeachingSyllabus.this, "Something want wrong");

                }
            }

            @Override
            public void onFailerResponse(String error) {
                Const.dismissProgress();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        GetChapterList(StdCode, Medium, SubCode);
                    }
                };
                Const.showErrorApiDialog(AddTeachingSyllabus.this, runnable);
            }
        });
    }
    /**
     * Loads all branches for the stored year code; an empty BranchCode asks for every branch.
     */
    private void GetBranchList() {
        arrayBranch = new ArrayList<>();
        arrayBranchCode = new ArrayList<>();
        Map<String, String> params = new HashMap<String, String>();
        // Uses the same stored year code as the requests, with the same fallback of "3" when none
        // is stored.
        params.put("YearCode", Pref.getStringValue(context,Const.YearCode,"3"));
        params.put("BranchCode", "");

        Const.callPostApi(AddTeachingSyllabus.this, Const.BaseUrl + "GetBranchist?", params, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String response) {
                Const.dismissProgress();
                try {
                    JSONObject objBranch = new JSONObject(response);
                    if (objBranch.optString("STATUS").equalsIgnoreCase("1")) {
                        JSONArray Data = objBranch.optJSONArray("Data");
                        if (Data.length() != 0) {
                            for (int i = 0; i < Data.length(); i++) {
                                JSONObject objData = Data.optJSONObject(i);
                                arrayBranch.add(objData.optString("Branch_Name"));
                                arrayBranchCode.add(objData.optString("Branch_Code"));
                            }
                        }
                    }
                } catch (JSONException e) {
                    Const.showErrorDialog(AddTeachingSyllabus.this, "Something want wrong");

                }
            }

            @Override
            public void onFailerResponse(String error) {
                Const.dismissProgress();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        GetBranchList();
                    }
                };
                Const.showErrorApiDialog(AddTeachingSyllabus.this, runnable);
            }
        });
    }
    /**
     * Loads the batch names for a year, standard, medium and branch. All three batch pickers share
     * the result.
     */
    private void GetBatchList(String StdCode,String Medium,String BranchCode) {
        arrayBatch = new ArrayList<>();
        Map<String, String> params = new HashMap<String, String>();
        params.put("YearCode", Pref.getStringValue(context,Const.YearCode,"3"));
        params.put("StdCode", Const.notNullString(StdCode,""));
        params.put("Medium", Const.notNullString(Medium,""));
        params.put("BranchCode", Const.notNullString(BranchCode,""));

        Const.callPostApi(AddTeachingSyllabus.this, Const.BaseUrl + "GetBatchList?", params, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String response) {
                Const.dismissProgress();
                try {
                    JSONObject objBatch = new JSONObject(response);
                    if (objBatch.optString("STATUS").equalsIgnoreCase("1")) {
                        JSONArray Data = objBatch.optJSONArray("Data");
                        if (Data.length() != 0) {
                            for (int i = 0; i < Data.length(); i++) {
                                JSONObject objData = Data.optJSONObject(i);
                                arrayBatch.add(objData.optString("Batch_Name"));
                            }
                        }
                    }
                } catch (JSONException e) {
                    Const.showErrorDialog(AddTeachingSyllabus.this, "Something want wrong");

                }
            }

            @Override
            public void onFailerResponse(String error) {
                Const.dismissProgress();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        GetBatchList(StdCode, Medium, BranchCode);
                    }
                };
                Const.showErrorApiDialog(AddTeachingSyllabus.this, runnable);
            }
        });
    }
    /**
     * Loads the session names for a branch, standard and medium within the stored year code. Any
     * batch pick calls this with the current header values.
     */
    private void GetSessionList(String BranchCode,String StdCode,String Medium) {
        arraySession = new ArrayList<>();
        Map<String, String> params = new HashMap<String, String>();
        params.put("YearCode",Pref.getStringValue(context,Const.YearCode,"3"));
        params.put("BranchCode", Const.notNullString(BranchCode,""));
        params.put("StdCode", Const.notNullString(StdCode,""));
        params.put("Medium", Const.notNullString(Medium,""));

        Const.callPostApi(AddTeachingSyllabus.this, Const.BaseUrl + "GetSessionList?", params, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String response) {
                Const.dismissProgress();
                try {
                    JSONObject objSession = new JSONObject(response);
                    if (objSession.optString("STATUS").equalsIgnoreCase("1")) {
                        JSONArray Data = objSession.optJSONArray("Data");
                        if (Data.length() != 0) {
                            for (int i = 0; i < Data.length(); i++) {
                                JSONObject objData = Data.optJSONObject(i);
                                arraySession.add(objData.optString("Session"));
                            }
                        }
                    }
                } catch (JSONException e) {
                    Const.showErrorDialog(AddTeachingSyllabus.this, "Something want wrong");

                }
            }

            @Override
            public void onFailerResponse(String error) {
                Const.dismissProgress();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        GetSessionList(BranchCode, StdCode, Medium);
                    }
                };
                Const.showErrorApiDialog(AddTeachingSyllabus.this, runnable);
            }
        });
    }
    /**
     * Loads every academic year with its code; TechYearCode is sent by looking up the shown year
     * in this list.
     */
    private void GetYearList() {
        arrayYear = new ArrayList<>();
        arrayYearCode = new ArrayList<>();
        Map<String, String> params = new HashMap<String, String>();
        // An empty AcademicCode asks for all years rather than a single one.
        params.put("AcademicCode","");

        Const.callPostApi(AddTeachingSyllabus.this, Const.BaseUrl + "GetAcademicYearMasList?", params, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String response) {
                Const.dismissProgress();
                try {
                    JSONObject objSession = new JSONObject(response);
                    if (objSession.optString("STATUS").equalsIgnoreCase("1")) {
                        JSONArray Data = objSession.optJSONArray("Data");
                        if (Data.length() != 0) {
                            for (int i = 0; i < Data.length(); i++) {
                                JSONObject objData = Data.optJSONObject(i);
                                arrayYear.add(objData.optString("Academic"));
                                arrayYearCode.add(objData.optString("Academic_Code"));
                            }
                        }
                    }
                } catch (JSONException e) {
                    Const.showErrorDialog(AddTeachingSyllabus.this, "Something want wrong");

                }
            }

            @Override
            public void onFailerResponse(String error) {
                Const.dismissProgress();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        GetYearList();
                    }
                };
                Const.showErrorApiDialog(AddTeachingSyllabus.this, runnable);
            }
        });
    }

    /**
     * Shows a searchable dialog of standards. Picking one sets the field and starts loading the
     * mediums for that standard's code.
     */
    private void openStandardName()
    {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context,R.style.Theme_Dialog);
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.alert_dialog_listview_single_search, null);
        dialogBuilder.setView(dialogView);
        final ListView listView = dialogView.findViewById(R.id.alertSearchListView);
        final EditText inputSearch = dialogView.findViewById(R.id.alertSearchEditText);
        final SDTextView header = dialogView.findViewById(R.id.header);
        final SDTextView clear_button = dialogView.findViewById(R.id.clear_button);

        // The adapter is bound to the list object the field holds right now. A later
        // GetStandardList swaps the field for a new list, which this dialog does not see.
        final ArrayAdapter adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, arrayStandard);

        listView.setAdapter(adapter);

        header.setText("Select Standard");

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition reads from the adapter, so after a search filter the position
                // refers to the filtered rows and still returns the name that was tapped.
                SpStandard.setText(listView.getItemAtPosition(position).toString());
                // The code is found by the tapped name's index in the full list. If two standards
                // share a name, indexOf returns the first one, so its code is used.
                GetMediumList(Const.notNullString(arrayStandardCode.get(arrayStandard.indexOf(SpStandard.getText().toString())),""));
                ad.dismiss();
            }
        });
        inputSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // ArrayAdapter's filter matches the search text against the start of each item, or
                // of a word within it, ignoring case, and refreshes the list.
                adapter.getFilter().filter(s.toString());
            }
        });
        // The dialog's clear button empties only this field. Dependent fields are blanked by the
        // field's own click handler, not here.
        clear_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpStandard.setText("");
                ad.dismiss();
            }
        });
        // show() returns the dialog, which is stored in ad so the handlers above can dismiss it.
        ad = dialogBuilder.show();
        // The transparent window background lets the dialog layout's own shape show through
        // without the default frame.
        ad.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }
    /**
     * Shows a searchable dialog of mediums. A pick loads subjects for the current standard and the
     * chosen medium.
     */
    private void openMediumName()
    {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context,R.style.Theme_Dialog);
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.alert_dialog_listview_single_search, null);
        dialogBuilder.setView(dialogView);
        final ListView listView = dialogView.findViewById(R.id.alertSearchListView);
        final EditText inputSearch = dialogView.findViewById(R.id.alertSearchEditText);
        final SDTextView header = dialogView.findViewById(R.id.header);
        final SDTextView clear_button = dialogView.findViewById(R.id.clear_button);

        final ArrayAdapter adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, arrayMedium);

        listView.setAdapter(adapter);

        header.setText("Select Medium");

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SpMedium.setText(listView.getItemAtPosition(position).toString());
                // Subjects are looked up with the standard's code and the medium text, since
                // mediums have no codes. A standard cleared before this pick sends the empty code.
                int std = arrayStandard.indexOf(SpStandard.getText().toString());
                GetSubjectList(std < 0 ? "" : Const.notNullString(arrayStandardCode.get(std), ""), Const.notNullString(SpMedium.getText().toString().trim(), ""));
                ad.dismiss();
            }
        });
        inputSearch.addTextChangedListener(new TextWatcher() {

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
            public void onClick(View v) {
                SpMedium.setText("");
                ad.dismiss();
            }
        });
        ad = dialogBuilder.show();
        ad.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }
    /**
     * Shows a searchable dialog of subjects. A pick loads chapters for the current standard,
     * medium and chosen subject.
     */
    private void openSubjectName()
    {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context,R.style.Theme_Dialog);
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.alert_dialog_listview_single_search, null);
        dialogBuilder.setView(dialogView);
        final ListView listView = dialogView.findViewById(R.id.alertSearchListView);
        final EditText inputSearch = dialogView.findViewById(R.id.alertSearchEditText);
        final SDTextView header = dialogView.findViewById(R.id.header);
        final SDTextView clear_button = dialogView.findViewById(R.id.clear_button);

        final ArrayAdapter adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, arraySubject);

        listView.setAdapter(adapter);

        header.setText("Select Subject");

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SpSubject.setText(listView.getItemAtPosition(position).toString());
                // Chapters need standard, medium and subject. Picking one fills arrayChapter and
                // arrayChapterName for the chapter picker. A cleared standard sends the empty code.
                int std = arrayStandard.indexOf(SpStandard.getText().toString());
                // The subject code is looked up by the tapped name, which is always in
                // arraySubject since the dialog shows that list.
                GetChapterList(std < 0 ? "" : Const.notNullString(arrayStandardCode.get(std), ""), Const.notNullString(SpMedium.getText().toString().trim(), ""), Const.notNullString(arraySubjectCode.get(arraySubject.indexOf(SpSubject.getText().toString())), ""));
                ad.dismiss();
            }
        });
        inputSearch.addTextChangedListener(new TextWatcher() {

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
            public void onClick(View v) {
                SpSubject.setText("");
                ad.dismiss();
            }
        });
        ad = dialogBuilder.show();
        ad.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }
    /**
     * Shows a searchable dialog of chapter labels. A pick fills the chapter name and stores the
     * chapter's detail code in preferences for the save requests.
     */
    private void openChapterName()
    {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context,R.style.Theme_Dialog);
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.alert_dialog_listview_single_search, null);
        dialogBuilder.setView(dialogView);
        final ListView listView = dialogView.findViewById(R.id.alertSearchListView);
        final EditText inputSearch = dialogView.findViewById(R.id.alertSearchEditText);
        final SDTextView header = dialogView.findViewById(R.id.header);
        final SDTextView clear_button = dialogView.findViewById(R.id.clear_button);

        final ArrayAdapter adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, arrayChapter);

        listView.setAdapter(adapter);

        header.setText("Select Chapter");

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SpChapter.setText(listView.getItemAtPosition(position).toString());
                // position belongs to the (possibly filtered) list; look up the chapter's own index
                int index = arrayChapter.indexOf(listView.getItemAtPosition(position).toString());
                // The same index that found the label reads the chapter row's other fields, since
                // arrayChapter and arrayChapterName share their order.
                tvChapName.setText(arrayChapterName.get(index).get("chapter_name"));
                // The submit requests read SubStdDetCode from preferences, not from this screen,
                // so picking a chapter is what sets the value they send. Whatever was stored last
                // stays there after clearForm and across screens. Edit mode sets it from the row.
                Pref.setStringValue(context,Const.SubStdDetCode,Const.notNullString(arrayChapterName.get(index).get("sub_std_det_code"),""));
                ad.dismiss();
            }
        });
        inputSearch.addTextChangedListener(new TextWatcher() {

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
            public void onClick(View v) {
                SpChapter.setText("");
                ad.dismiss();
            }
        });
        ad = dialogBuilder.show();
        ad.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }
    /**
     * Shows a searchable dialog of branches. A pick reloads the batch list for the chosen branch
     * with the current standard and medium.
     */
    private void openBranchName()
    {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context,R.style.Theme_Dialog);
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.alert_dialog_listview_single_search, null);
        dialogBuilder.setView(dialogView);
        final ListView listView = dialogView.findViewById(R.id.alertSearchListView);
        final EditText inputSearch = dialogView.findViewById(R.id.alertSearchEditText);
        final SDTextView header = dialogView.findViewById(R.id.header);
        final SDTextView clear_button = dialogView.findViewById(R.id.clear_button);

        final ArrayAdapter adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, arrayBranch);

        listView.setAdapter(adapter);

        header.setText("Select Branch Name");

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SpBranchName.setText(listView.getItemAtPosition(position).toString());
                // A new branch reloads the batches. The branch's click handler has already cleared
                // the batch rows and session. A standard not yet picked sends the empty code.
                int std = arrayStandard.indexOf(SpStandard.getText().toString());
                GetBatchList(std < 0 ? "" : Const.notNullString(arrayStandardCode.get(std), ""), Const.notNullString(SpMedium.getText().toString().trim(), ""), Const.notNullString(arrayBranchCode.get(arrayBranch.indexOf(SpBranchName.getText().toString())), ""));
                ad.dismiss();
            }
        });
        inputSearch.addTextChangedListener(new TextWatcher() {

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
            public void onClick(View v) {
                SpBranchName.setText("");
                ad.dismiss();
            }
        });
        ad = dialogBuilder.show();
        ad.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }
    /**
     * Shows the batch list for row one. A pick loads sessions for the current branch, standard and
     * medium.
     */
    private void openBatchName1()
    {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context,R.style.Theme_Dialog);
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.alert_dialog_listview_single_search, null);
        dialogBuilder.setView(dialogView);
        final ListView listView = dialogView.findViewById(R.id.alertSearchListView);
        final EditText inputSearch = dialogView.findViewById(R.id.alertSearchEditText);
        final SDTextView header = dialogView.findViewById(R.id.header);
        final SDTextView clear_button = dialogView.findViewById(R.id.clear_button);

        final ArrayAdapter adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, arrayBatch);

        listView.setAdapter(adapter);

        header.setText("Select Batch Name");

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tvBatch1.setText(listView.getItemAtPosition(position).toString());
                int branch = arrayBranch.indexOf(SpBranchName.getText().toString());
                int std = arrayStandard.indexOf(SpStandard.getText().toString());
                // Branch and standard that are blank or not in their lists send empty codes, so a
                // missing earlier pick does not throw here.
                GetSessionList(branch < 0 ? "" : Const.notNullString(arrayBranchCode.get(branch), ""), std < 0 ? "" : Const.notNullString(arrayStandardCode.get(std), ""), Const.notNullString(SpMedium.getText().toString().trim(), ""));
                ad.dismiss();
            }
        });
        inputSearch.addTextChangedListener(new TextWatcher() {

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
            public void onClick(View v) {
                tvBatch1.setText("");
                ad.dismiss();
            }
        });
        ad = dialogBuilder.show();
        ad.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }
    /**
     * Same as row one's picker but writes to tvBatch2; the session reload is the same, as it does
     * not depend on which batch was picked.
     */
    private void openBatchName2()
    {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context,R.style.Theme_Dialog);
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.alert_dialog_listview_single_search, null);
        dialogBuilder.setView(dialogView);
        final ListView listView = dialogView.findViewById(R.id.alertSearchListView);
        final EditText inputSearch = dialogView.findViewById(R.id.alertSearchEditText);
        final SDTextView header = dialogView.findViewById(R.id.header);
        final SDTextView clear_button = dialogView.findViewById(R.id.clear_button);

        final ArrayAdapter adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, arrayBatch);

        listView.setAdapter(adapter);

        header.setText("Select Batch Name");

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tvBatch2.setText(listView.getItemAtPosition(position).toString());
                int branch = arrayBranch.indexOf(SpBranchName.getText().toString());
                int std = arrayStandard.indexOf(SpStandard.getText().toString());
                GetSessionList(branch < 0 ? "" : Const.notNullString(arrayBranchCode.get(branch), ""), std < 0 ? "" : Const.notNullString(arrayStandardCode.get(std), ""), Const.notNullString(SpMedium.getText().toString().trim(), ""));
                ad.dismiss();
            }
        });
        inputSearch.addTextChangedListener(new TextWatcher() {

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
            public void onClick(View v) {
                tvBatch2.setText("");
                ad.dismiss();
            }
        });
        ad = dialogBuilder.show();
        ad.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }
    /**
     * Same as the other batch pickers but writes to tvBatch3.
     */
    private void openBatchName3()
    {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context,R.style.Theme_Dialog);
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.alert_dialog_listview_single_search, null);
        dialogBuilder.setView(dialogView);
        final ListView listView = dialogView.findViewById(R.id.alertSearchListView);
        final EditText inputSearch = dialogView.findViewById(R.id.alertSearchEditText);
        final SDTextView header = dialogView.findViewById(R.id.header);
        final SDTextView clear_button = dialogView.findViewById(R.id.clear_button);

        final ArrayAdapter adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, arrayBatch);

        listView.setAdapter(adapter);

        header.setText("Select Batch Name");

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tvBatch3.setText(listView.getItemAtPosition(position).toString());
                int branch = arrayBranch.indexOf(SpBranchName.getText().toString());
                int std = arrayStandard.indexOf(SpStandard.getText().toString());
                GetSessionList(branch < 0 ? "" : Const.notNullString(arrayBranchCode.get(branch), ""), std < 0 ? "" : Const.notNullString(arrayStandardCode.get(std), ""), Const.notNullString(SpMedium.getText().toString().trim(), ""));
                ad.dismiss();
            }
        });
        inputSearch.addTextChangedListener(new TextWatcher() {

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
            public void onClick(View v) {
                tvBatch3.setText("");
                ad.dismiss();
            }
        });
        ad = dialogBuilder.show();
        ad.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }
    /**
     * Shows the loaded sessions. A pick only sets the field, since nothing else depends on the
     * session.
     */
    private void openSessionName()
    {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context,R.style.Theme_Dialog);
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.alert_dialog_listview_single_search, null);
        dialogBuilder.setView(dialogView);
        final ListView listView = dialogView.findViewById(R.id.alertSearchListView);
        final EditText inputSearch = dialogView.findViewById(R.id.alertSearchEditText);
        final SDTextView header = dialogView.findViewById(R.id.header);
        final SDTextView clear_button = dialogView.findViewById(R.id.clear_button);

        final ArrayAdapter adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, arraySession);

        listView.setAdapter(adapter);

        header.setText("Select Session");

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SpSession.setText(listView.getItemAtPosition(position).toString());
                ad.dismiss();
            }
        });
        inputSearch.addTextChangedListener(new TextWatcher() {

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
            public void onClick(View v) {
                SpSession.setText("");
                ad.dismiss();
            }
        });
        ad = dialogBuilder.show();
        ad.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }
    /**
     * Shows the academic years. The chosen text is mapped back to its code through arrayYear when
     * a request is built.
     */
    private void openYearName()
    {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context,R.style.Theme_Dialog);
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.alert_dialog_listview_single_search, null);
        dialogBuilder.setView(dialogView);
        final ListView listView = dialogView.findViewById(R.id.alertSearchListView);
        final EditText inputSearch = dialogView.findViewById(R.id.alertSearchEditText);
        final SDTextView header = dialogView.findViewById(R.id.header);
        final SDTextView clear_button = dialogView.findViewById(R.id.clear_button);

        final ArrayAdapter adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, arrayYear);

        listView.setAdapter(adapter);

        header.setText("Select Academic Year");

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the name is stored; TechYearCode is looked up from arrayYear again each
                // time a request is built.
                SpAcademic.setText(listView.getItemAtPosition(position).toString());
                ad.dismiss();
            }
        });
        inputSearch.addTextChangedListener(new TextWatcher() {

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
            public void onClick(View v) {
                SpAcademic.setText("");
                ad.dismiss();
            }
        });
        ad = dialogBuilder.show();
        ad.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Shows a fixed list of eight durations for row one. The click handler clears arrayDuration
     * first, since this method only appends.
     */
    private void openTime1()
    {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context,R.style.Theme_Dialog);
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.alert_dialog_listview_single_search, null);
        dialogBuilder.setView(dialogView);
        final ListView listView = dialogView.findViewById(R.id.alertSearchListView);
        final EditText inputSearch = dialogView.findViewById(R.id.alertSearchEditText);
        final SDTextView header = dialogView.findViewById(R.id.header);
        final SDTextView clear_button = dialogView.findViewById(R.id.clear_button);


        // Appending to a list that was not cleared would repeat the values, so one open after
        // another without a clear would show sixteen.
        arrayDuration.add("30");
        arrayDuration.add("40");
        arrayDuration.add("45");
        arrayDuration.add("50");
        arrayDuration.add("60");
        arrayDuration.add("75");
        arrayDuration.add("95");
        arrayDuration.add("120");

        // The adapter holds the field's list itself, so appending before building it is what fills
        // the dialog.
        final ArrayAdapter adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,arrayDuration);

        listView.setAdapter(adapter);

        header.setText("Select Duration");

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tvTime1.setText(listView.getItemAtPosition(position).toString());
                ad.dismiss();
            }
        });
        inputSearch.addTextChangedListener(new TextWatcher() {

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
            public void onClick(View v) {
                tvTime1.setText("");
                ad.dismiss();
            }
        });
        ad = dialogBuilder.show();
        ad.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }
    /**
     * Same duration picker for row two; its values go into tvTime2.
     */
    private void openTime2()
    {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context,R.style.Theme_Dialog);
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.alert_dialog_listview_single_search, null);
        dialogBuilder.setView(dialogView);
        final ListView listView = dialogView.findViewById(R.id.alertSearchListView);
        final EditText inputSearch = dialogView.findViewById(R.id.alertSearchEditText);
        final SDTextView header = dialogView.findViewById(R.id.header);
        final SDTextView clear_button = dialogView.findViewById(R.id.clear_button);

        arrayDuration.add("30");
        arrayDuration.add("40");
        arrayDuration.add("45");
        arrayDuration.add("50");
        arrayDuration.add("60");
        arrayDuration.add("75");
        arrayDuration.add("95");
        arrayDuration.add("120");

        final ArrayAdapter adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, arrayDuration);

        listView.setAdapter(adapter);

        header.setText("Select Duration");

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tvTime2.setText(listView.getItemAtPosition(position).toString());
                ad.dismiss();
            }
        });
        inputSearch.addTextChangedListener(new TextWatcher() {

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
            public void onClick(View v) {
                tvTime2.setText("");
                ad.dismiss();
            }
        });
        ad = dialogBuilder.show();
        ad.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }
    /**
     * Same duration picker for row three; its values go into tvTime3.
     */
    private void openTime3()
    {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context,R.style.Theme_Dialog);
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.alert_dialog_listview_single_search, null);
        dialogBuilder.setView(dialogView);
        final ListView listView = dialogView.findViewById(R.id.alertSearchListView);
        final EditText inputSearch = dialogView.findViewById(R.id.alertSearchEditText);
        final SDTextView header = dialogView.findViewById(R.id.header);
        final SDTextView clear_button = dialogView.findViewById(R.id.clear_button);

        arrayDuration.add("30");
        arrayDuration.add("40");
        arrayDuration.add("45");
        arrayDuration.add("50");
        arrayDuration.add("60");
        arrayDuration.add("75");
        arrayDuration.add("95");
        arrayDuration.add("120");

        final ArrayAdapter adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, arrayDuration);

        listView.setAdapter(adapter);

        header.setText("Select Duration");

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tvTime3.setText(listView.getItemAtPosition(position).toString());
                ad.dismiss();
            }
        });
        inputSearch.addTextChangedListener(new TextWatcher() {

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
            public void onClick(View v) {
                tvTime3.setText("");
                ad.dismiss();
            }
        });
        ad = dialogBuilder.show();
        ad.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Opens a date picker starting at the date in etDate, or today if the field is blank. On pick
     * it writes the new date and its weekday.
     */
    private void openDatePickerDialog() {

        int Day = 0, Month = 0, Year = 0;
        // With a blank field the current calendar day, month and year are used; Calendar.MONTH is
        // already zero-based, as the picker expects.
        if (Const.isEmpty(etDate)) {
            Day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            Month = Calendar.getInstance().get(Calendar.MONTH);
            Year = Calendar.getInstance().get(Calendar.YEAR);
        } else {
            // The text is split on '-', so it must have three parts with numeric day and year.
            // Otherwise parseInt throws NumberFormatException or the array index is out of range.
            String[] getDate = etDate.getText().toString().trim().split("-");
            Day = Integer.parseInt(getDate[0]);
            Month = Const.nameTonumMonth(getDate[1]);
            Year = Integer.parseInt(getDate[2]);
        }
        // DatePickerDialog takes year, month and day in that order, which is why the arguments at
        // the end are the reverse of how they were read.
        final android.app.DatePickerDialog picker = new android.app.DatePickerDialog(AddTeachingSyllabus.this,R.style.DialogTheme, new android.app.DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Day 7 becomes "07" by the length check below, and 15 stays "15", so the day
                // always has two digits.
                Integer date = view.getDayOfMonth();
                String Day, Month, Date;
                if (date.toString().length() == 1)
                    Day = "0" + date;
                else
                    Day = date + "";

                // DatePicker months are zero-based: index 2 becomes 3 and is padded to "03".
                Integer month = view.getMonth() + 1;
                if (month.toString().length() == 1)
                    Month = "0" + month;
                else
                    Month = month + "";
                // Builds dd-MM-yyyy with a numeric month, which Const.dateForChange then converts
                // before it is shown.
                Date = Day + "-" + Month + "-" + view.getYear();

                // The converted text also goes to the formatter below, which expects dd-MMM-yyyy.
                // If it is in another form, the parse fails and tvDay keeps its old weekday.
                etDate.setText(Const.dateForChange(Date));
                final SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy");
                try {
                    // The weekday is worked out from the same text that was shown, so tvDay always
                    // matches etDate after a successful parse.
                    Date date1 = formatter.parse(Const.dateForChange(Date));
                    SimpleDateFormat format = new SimpleDateFormat("EEEE");
                    String Days = format.format(date1);

                    tvDay.setText(Days);

                } catch (ParseException e) {
                    // A parse failure only prints the stack trace; etDate has already been
                    // changed, so the date and the weekday can differ.
                    e.printStackTrace();
                }
            }
        }, Year, Month, Day);
        picker.show();
    }
    /**
     * Start values for the time pickers. Only mHour and mMinute are set, each time a picker opens.
     */
    private int mYear, mMonth, mDay, mHour, mMinute;
    /**
     * Opens a clock picker at the current time in 12-hour mode and writes the picked time into row
     * one as hour:minute.
     */
    private void openTime1PickerDialog()
    {
        // Get Current Time
        final Calendar c = Calendar.getInstance();
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);

        // Launch Time Picker Dialog
        TimePickerDialog timePickerDialog = new TimePickerDialog(AddTeachingSyllabus.this,
                new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay,
                                          int minute) {
                        // Neither part is padded: 9:05 is written as "9:5", and hourOfDay is on
                        // the 24-hour clock even though the picker shows 12 hours.
                        tvTime1.setText(hourOfDay + ":" + minute);
                    }
                }, mHour, mMinute, false);
        timePickerDialog.show();
    }

    /**
     * Same clock picker as row one but writes into tvTime2.
     */
    private void openTime2PickerDialog()
    {
        // Get Current Time
        final Calendar c = Calendar.getInstance();
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);

        // Launch Time Picker Dialog
        TimePickerDialog timePickerDialog = new TimePickerDialog(AddTeachingSyllabus.this,
                new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay,
                                          int minute) {
                        tvTime2.setText(hourOfDay + ":" + minute);
                    }
                }, mHour, mMinute, false);
        timePickerDialog.show();
    }

    /**
     * Same clock picker as row one but writes into tvTime3.
     */
    private void openTime3PickerDialog()
    {
        // Get Current Time
        final Calendar c = Calendar.getInstance();
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);

        // Launch Time Picker Dialog
        TimePickerDialog timePickerDialog = new TimePickerDialog(AddTeachingSyllabus.this,
                new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay,
                                          int minute) {
                        tvTime3.setText(hourOfDay + ":" + minute);
                    }
                }, mHour, mMinute, false);
        timePickerDialog.show();
    }


    /**
     * Shows the server's success message in a white rounded dialog. Pressing OK closes it and
     * leaves the screen through onBackPressed.
     */
    public void showMessageDialog(Context context, String msg) {
        AlertDialog alertDialog = new AlertDialog.Builder(context,R.style.Theme_Dialog).create();
        // getWindow() is available on a created dialog before show(), so the animation and the
        // background are set first.
        alertDialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        alertDialog.getWindow().setBackgroundDrawable(Const.setBackgoundBorder(0, 20, Color.WHITE, Color.WHITE));
        alertDialog.setTitle(R.string.app_name);
        alertDialog.setMessage(msg);
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Leaving the screen after OK means that with several row inserts, the first
                // acknowledged message closes the form. Later replies may then arrive after the
                // activity is gone.
                onBackPressed();
            }
        });
        alertDialog.show();
        // The message view exists only after show() has built the layout, which is why the font
        // and button colour are set after it.
        TextView textView = alertDialog.findViewById(android.R.id.message);
        textView.setTypeface(ResourcesCompat.getFont(context, R.font.average_sans));
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
    }
    /**
     * Empties the form and switches it back to insert mode. It leaves the overall remarks, the
     * academic year, the loaded lists, intentMap and the stored chapter detail code in place.
     */
    private void clearForm() {
        // Removing the extra is what makes the submit handler take the insert path from now on.
        if(getIntent().hasExtra("map"))
            getIntent().removeExtra("map");

        // The date and weekday are blanked too, so the next submit stops at the date check until a
        // new date is picked.
        etDate.setText("");
        tvDay.setText("");
        SpStandard.setText("");
        SpMedium.setText("");
        SpSubject.setText("");
        SpChapter.setText("");
        tvChapName.setText("");
        SpBranchName.setText("");
        SpSession.setText("");
        etNoLectures.setText("");
        tvBatch1.setText("");
        tvTime1.setText("");
        etRemarks1.setText("");
        tvBatch2.setText("");
        tvTime2.setText("");
        etRemarks2.setText("");
        tvBatch3.setText("");
        tvTime3.setText("");
        etRemarks3.setText("");
    }
    /**
     * Returns true only when the system reports an active network that is connected; no active
     * network returns false.
     */
    public Boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    /**
     * The toolbar's up arrow acts like the back button; returning true marks the navigation as
     * handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
