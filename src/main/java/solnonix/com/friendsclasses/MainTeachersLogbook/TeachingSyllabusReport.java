/*
 * Lists the logged-in employee's teaching-syllabus entries, optionally limited to a from/to date
 * range, and lets the user delete or edit a row and share the list as a PDF. getTeachingReport
 * posts the filters, turns each returned JSON object into a map with lower-cased keys, and wraps
 * the new list in a TeachReportAdp stored in adp. adp stays null whenever the last load produced
 * no rows, and both the share button and CreatePdf depend on it. The load runs on every onResume,
 * so coming back from the edit screen or a date picker refreshes the list. Row deletes go to a
 * separate insert/update/delete endpoint and also remove the row from the adapter's list.
 */
package solnonix.com.friendsclasses.MainTeachersLogbook;

import android.annotation.SuppressLint;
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import solnonix.com.friendsclasses.Class.VolleyCallback;
import solnonix.com.friendsclasses.LoginActivity;
import solnonix.com.friendsclasses.R;
import solnonix.com.friendsclasses.Utils.Const;
import solnonix.com.friendsclasses.Utils.Pref;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.html.simpleparser.HTMLWorker;
import com.itextpdf.text.html.simpleparser.StyleSheet;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds both the filter form and the list. The endpoint names and the edit screen are fields
 * rather than literals, so the load, delete and update paths read them at call time.
 */
public class TeachingSyllabusReport extends AppCompatActivity {

    EditText etFromDate, etToDate;
    Button btnSearch, btnClear;
    RecyclerView rvList;
    TextView tvAction;
    LinearLayout llNoData, llHeader, llFilter;
    TextView tvNoData;
    ImageView imgShare;
    TextView txtAcademic;
    View ivAcademic;
    /**
     * The activity itself; CreatePdf uses it for the app's external files folder, and the share
     * handler uses it for FileProvider.
     */
    Context context = this;
    /**
     * Keeps the random suffix of the most recent PDF file name; CreatePdf overwrites it on each
     * share.
     */
    String downloadNumber = "";
    Toolbar toolBar;

    /**
     * Set only by a load that returned at least one row, and reset to null on an empty or
     * non-success reply. The share button tests it, and CreatePdf reads its list.
     */
    TeachReportAdp adp;
    /**
     * Replaced with a fresh empty list at the start of every load, so a running adapter keeps the
     * previous list until the new reply arrives.
     */
    ArrayList<HashMap<String, String>> TeachingReportArray = new ArrayList<>();
    boolean isChange = true;
    // the assistant's report (TeachingSyllabusAssisReport) sets its own endpoints and edit screen
    protected String listApi = "GetTeachingSyllabusReport?", iudApi = "Teach_Syllabus_IUD?";
    /**
     * Started by the update dialog's YES button, with the whole row map passed as the "map" extra.
     */
    protected Class<?> editScreen = AddTeachingSyllabus.class;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teaching_syllabus_report);
        // A local toolbar with an empty title becomes the action bar so the up arrow can be shown.
        // The up arrow is routed to onBackPressed by onSupportNavigateUp.
        Toolbar toolBar = findViewById(R.id.toolBar);
        toolBar.setTitle("");
        setSupportActionBar(toolBar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        etFromDate = findViewById(R.id.etFromDate);
        etToDate = findViewById(R.id.etToDate);
        btnSearch = findViewById(R.id.btnSearch);
        btnClear = findViewById(R.id.btnClear);
        tvAction = findViewById(R.id.tvAction);
        imgShare = findViewById(R.id.imgShare);

        txtAcademic = findViewById(R.id.txtAcademic);
        ivAcademic = findViewById(R.id.ivAcademic);

        llNoData = findViewById(R.id.llNoData);
        llHeader = findViewById(R.id.llHeader);
        llFilter = findViewById(R.id.llFilter);
        tvNoData = findViewById(R.id.tvNoData);


        rvList = findViewById(R.id.rvList);
        // The adapter is attached later, only when a load returns rows; until then the list stays
        // empty.
        rvList.setLayoutManager(new LinearLayoutManager(this));

        //region Check Academic Year
        if (Pref.getStringValue(TeachingSyllabusReport.this, Const.loginAcademicYear, "").equalsIgnoreCase("False")) {
            // When the academic-year preference equals "False" in any case, the header's academic
            // column and its divider are hidden. onBindViewHolder applies the same test to each
            // row, so header and rows stay aligned.
            txtAcademic.setVisibility(View.GONE);
            ivAcademic.setVisibility(View.GONE);
        }
        //endregion

        etFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFromDatePickerDialog();
            }
        });
        // Opening the picker on focus gain as well as on click means that moving focus into the
        // field, by keyboard or by the next-field action, also shows the date dialog.
        etFromDate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    etFromDate.performClick();
                }
            }
        });
        etToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openToDatePickerDialog();
            }
        });
        etToDate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    etToDate.performClick();
                }
            }
        });
        // Search just repeats the same load that onResume runs, reading whatever dates are
        // currently in the two fields.
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getTeachingReport();

            }
        });
        // Clearing only empties the two fields and does not reload. The list keeps its rows until
        // the next search or resume, which then sends empty FromDate and ToDate.
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearForm();
            }
        });
        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // adp is only set while the last load returned rows. Otherwise sharing shows
                // "No Data Available" instead of building a PDF.
                if (adp != null) {
                    try {
                        // The PDF is built from adp's list, so it matches the rows on screen,
                        // including rows already removed by a delete.
                        File pdfFile = CreatePdf();
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        if (pdfFile.exists()) {
                            intent.setType("application/pdf");
                            // The authority string has to match a FileProvider declared for the
                            // app, and the file has to sit in a folder that provider exposes;
                            // otherwise getUriForFile throws and the generic catch below only
                            // prints the trace.
                            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, "solnonix.com.friendsclasses.provider", pdfFile));
                            intent.putExtra(Intent.EXTRA_SUBJECT, "Sharing File...");
                            intent.putExtra(Intent.EXTRA_TEXT, "Sharing File...");
                            startActivity(Intent.createChooser(intent, "Share File"));
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (DocumentException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs whether or not the share succeeded, and redraws the current rows.
                    adp.notifyDataSetChanged();
                } else {
                    Const.showErrorDialog(TeachingSyllabusReport.this, "No Data Available");
                }
            }
        });

    }

    /**
     * Each time the screen returns to the foreground, including the first start and the return
     * from the edit screen, a fresh report is requested with the current filter fields.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getTeachingReport();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Shows the progress dialog and sends EmpCode, the year code and the two dates. On STATUS "1"
     * with a non-empty Data array, each object becomes a map and a new adapter replaces the old
     * one. Any other reply clears the list and shows "Data Not Available". A transport failure
     * offers a retry that calls this method again, and a reply that is not JSON shows an error
     * dialog.
     */
    private void getTeachingReport() {
        Const.showProgress(TeachingSyllabusReport.this);
        // The new list is filled only inside the success callback; the adapter still on screen
        // keeps pointing at the old list.
        TeachingReportArray = new ArrayList<>();
        Map<String, String> Request = new HashMap<>();
        Request.put("EmpCode", Pref.getStringValue(TeachingSyllabusReport.this, Const.loginEmpID, ""));
        // An empty TeachSlyCode is sent, which asks for the whole list rather than a single entry.
        Request.put("TeachSlyCode", "");
        // "3" is sent only if no YearCode has been stored in preferences.
        Request.put("YearCode", Pref.getStringValue(TeachingSyllabusReport.this, Const.YearCode, "3"));
        // Both dates are sent as the text shown in the fields, so their format is whatever
        // Const.dateForChange produced in the pickers. An empty field sends an empty string.
        Request.put("FromDate", Const.notNullString(etFromDate.getText().toString().trim(), ""));
        Request.put("ToDate", Const.notNullString(etToDate.getText().toString().trim(), ""));

        Const.callPostApi(TeachingSyllabusReport.this, Const.BaseUrl + listApi, Request, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String result) {
                Const.dismissProgress();
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    // STATUS is compared as text ignoring case; a missing STATUS reads as "" and
                    // takes the no-data branch.
                    if (jsonObject.optString("STATUS").equalsIgnoreCase("1")) {
                        JSONArray array = jsonObject.optJSONArray("Data");

                        if (array.length() != 0) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.optJSONObject(i);
                                Log.d("arrayDetails", array.toString());
                                Iterator<String> keys = object.keys();
                                HashMap<String, String> hashMap = new HashMap<>();
                                while (keys.hasNext()) {
                                    String key = keys.next();
                                    // Keys are lower-cased so that a reply using "Std_Name" or
                                    // "STD_NAME" still fills the "std_name" entry read by
                                    // onBindViewHolder and CreatePdf. Every value is trimmed.
                                    hashMap.put(key.toLowerCase(), object.optString(key).trim());
                                }
                                TeachingReportArray.add(hashMap);
                            }
                            // A new adapter is built on every successful load instead of updating
                            // the old one, and adp is reassigned, which also re-enables sharing.
                            adp = new TeachReportAdp(TeachingSyllabusReport.this, TeachingReportArray);
                            rvList.setAdapter(adp);
                            adp.notifyDataSetChanged();
                            llHeader.setVisibility(View.VISIBLE);
                            llNoData.setVisibility(View.GONE);
                        } else {
                            // This no-data state, like the non-success branch below, nulls adp, so
                            // the share button reports "No Data Available" until a load returns
                            // rows.
                            llHeader.setVisibility(View.GONE);
                            llNoData.setVisibility(View.VISIBLE);
                            tvNoData.setText("Data Not Available");
                            rvList.setAdapter(null);
                            adp = null;
                        }
                    } else {
                        llHeader.setVisibility(View.GONE);
                        llNoData.setVisibility(View.VISIBLE);
                        tvNoData.setText("Data Not Available");
                        rvList.setAdapter(null);
                        adp = null;
                    }

                } catch (JSONException e) {
                    // Only a reply that cannot be parsed as JSON reaches here. The progress dialog
                    // is already dismissed and the list keeps its previous state.
                    Const.showErrorDialog(TeachingSyllabusReport.this, "Something want wrong");
                }
            }

            @Override
            public void onFailerResponse(String result) {
                Const.dismissProgress();
                // The retry runnable re-enters getTeachingReport, so it rereads the date fields at
                // the moment the user retries, not the values of the failed call.
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        getTeachingReport();
                    }
                };
                Const.showErrorApiDialog(TeachingSyllabusReport.this, runnable);
            }
        });

    }

    /**
     * Sends a delete to iudApi with SPType "D" and only TeachSlyCode filled; every other column is
     * sent empty. A reply with STATUS "1" and p_return_id "1" is treated as success and shows
     * nothing. Other replies show the server's message, and an "Unauthorised" message logs the
     * user out. The caller has already removed the row locally before this reply arrives.
     */
    private void DeleteTeachingSyllabus(final String TeachSlyCode) {
        Const.showProgress(TeachingSyllabusReport.this);

        Map<String, String> Request = new HashMap<>();
        // "D" selects the delete action of the shared insert/update/delete endpoint; the other
        // fields are present but empty.
        Request.put("SPType", "D");
        Request.put("EmpCode", "");
        Request.put("YearCode", "");
        Request.put("TeachSlyCode", Const.notNullString(TeachSlyCode, ""));
        Request.put("MTeachDate", "");
        Request.put("StdCode", "");
        Request.put("SubCode", "");
        Request.put("Medium", "");
        Request.put("BranchCode", "");
        Request.put("BatchName", "");
        Request.put("Session", "");
        Request.put("NoOfLecture", "");
        Request.put("SubStdDetCode", "");
        Request.put("Time", "");
        Request.put("Remarks", "");
        Request.put("TechYearCode", "");
        Request.put("TeachRemarks", "");

        Const.callPostApi(TeachingSyllabusReport.this, Const.BaseUrl + iudApi, Request, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String result) {
                Const.dismissProgress();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optString("STATUS").equalsIgnoreCase("1")) {
                        JSONArray array = jsonObject.optJSONArray("Data");
                        if (array.length() != 0) {
                            // Success is signalled by p_return_id "1" on the first Data object;
                            // any other value displays that object's p_message.
                            if (array.optJSONObject(0).optString("p_return_id").equalsIgnoreCase("1")) {

                            } else {
                                Const.showErrorDialog(TeachingSyllabusReport.this, array.optJSONObject(0).optString("p_message"));
                            }
                        } else {
                            Const.showErrorDialog(TeachingSyllabusReport.this, jsonObject.optString("Message"));
                        }
                    } else {
                        // An "Unauthorised" reply drops the stored login ID and restarts at
                        // LoginActivity. finishAffinity closes this screen and the ones beneath it
                        // in the task, so back does not return here.
                        if (jsonObject.optString("Message").equalsIgnoreCase("Unauthorised")) {
                            Pref.removeValue(TeachingSyllabusReport.this, Const.loginID);
                            startActivity(new Intent(TeachingSyllabusReport.this, LoginActivity.class));
                            finishAffinity();
                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        } else {
                            // Any other failure shows the server's Message, falling back to a
                            // generic text through Const.notNullString.
                            Const.showErrorDialog(TeachingSyllabusReport.this, Const.notNullString(jsonObject.optString("Message"), "Something want wrong !"));
                        }
                    }
                } catch (JSONException e) {
                    Const.showErrorDialog(TeachingSyllabusReport.this, "Something want wrong");
                }
            }

            @Override
            public void onFailerResponse(String result) {
                Const.dismissProgress();

                // The retry resends the same TeachSlyCode; the local row was already removed and
                // is not restored.
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        DeleteTeachingSyllabus(TeachSlyCode);
                    }
                };
                Const.showErrorApiDialog(TeachingSyllabusReport.this, runnable);
            }
        });
    }

    /**
     * Opens the picker on today's date when the field is empty. Otherwise it seeds the picker from
     * the field's text, and the chosen date is written back through Const.dateForChange.
     */
    private void openFromDatePickerDialog() {
        int mDay, mMonth, mYear;
        // Otherwise the field must hold text that splits on "-" into day, month name and year,
        // such as "7-Mar-2020" giving day 7 and year 2020. Text without three parts, or with a
        // non-numeric day or year, throws here.
        if (Const.isEmpty(etFromDate)) {
            mDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            mMonth = Calendar.getInstance().get(Calendar.MONTH);
            mYear = Calendar.getInstance().get(Calendar.YEAR);
        } else {
            String DateStr =etFromDate.getText().toString().trim();
            String[] DateSplit = DateStr.split("-");
            mDay = Integer.parseInt(DateSplit[0]);
            // The value from Const.nameTonumMonth is handed to DatePickerDialog as the month, and
            // that dialog counts months from 0 for January.
            mMonth = Const.nameTonumMonth(DateSplit[1]);
            mYear = Integer.parseInt(DateSplit[2]);
        }


        // The dialog is given year, month and day in that order, which is the reverse of how the
        // field's text is split above.
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // datePart first holds the day of month and is then reused for the month. Single
                // digits get a leading zero, so day 5 becomes "05". DatePicker months are
                // zero-based, so getMonth() 2 becomes "03". The day-month-year string is handed to
                // Const.dateForChange. Its output must split back into three parts at 353 for the
                // dialog to reopen on the chosen date.
                Integer datePart = view.getDayOfMonth();
                String Day = "";
                if (datePart.toString().length() == 1) {
                    Day = "0" + datePart + "";
                } else {
                    Day = datePart + "";
                }
                datePart = view.getMonth() + 1;
                String Month = "";
                if (datePart.toString().length() == 1) {
                    Month = "0" + datePart + "";
                } else {
                    Month = datePart + "";
                }
                String FinalDate = Day + "-" + Month + "-" + view.getYear();

                etFromDate.setText(Const.dateForChange(FinalDate));
            }
        }, mYear, mMonth, mDay);
        datePickerDialog.show();

    }

    /**
     * Works the same way as the from-date picker, but reads and writes etToDate. The field must
     * again hold day-monthname-year text when it is not empty.
     */
    private void openToDatePickerDialog() {
        int mDay, mMonth, mYear;
        // With an empty field the picker opens on the current day, month and year from a fresh
        // Calendar.
        if (Const.isEmpty(etToDate)) {
            mDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            mMonth = Calendar.getInstance().get(Calendar.MONTH);
            mYear = Calendar.getInstance().get(Calendar.YEAR);
        } else {
            String DateStr =etToDate.getText().toString().trim();
            String[] DateSplit = DateStr.split("-");
            mDay = Integer.parseInt(DateSplit[0]);
            mMonth = Const.nameTonumMonth(DateSplit[1]);
            mYear = Integer.parseInt(DateSplit[2]);
        }


        DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Day 12 stays "12" and day 3 becomes "03"; only single-digit values get the
                // leading zero.
                Integer datePart = view.getDayOfMonth();
                String Day = "";
                if (datePart.toString().length() == 1) {
                    Day = "0" + datePart + "";
                } else {
                    Day = datePart + "";
                }
                // getMonth() is zero-based, so November (10) becomes 11 and then "11", while
                // January (0) becomes "01".
                datePart = view.getMonth() + 1;
                String Month = "";
                if (datePart.toString().length() == 1) {
                    Month = "0" + datePart + "";
                } else {
                    Month = datePart + "";
                }
                String FinalDate = Day + "-" + Month + "-" + view.getYear();

                // The display text comes from Const.dateForChange, not from FinalDate directly.
                // The next opening of this picker and the next load both read that converted text.
                etToDate.setText(Const.dateForChange(FinalDate));
            }
        }, mYear, mMonth, mDay);
        datePickerDialog.show();

    }

    /**
     * Leaves the list untouched; only the two filter fields are emptied.
     */
    private void clearForm(){
        etFromDate.setText("");
        etToDate.setText("");
    }

    /**
     * Binds one report row per map. The arraylist it holds is the TeachingReportArray of the load
     * that built it; deletes and the PDF use that list, as it is the one on screen.
     */
    private class TeachReportAdp extends RecyclerView.Adapter<TeachReportAdp.RecyclerViewHolder> {

        ArrayList<HashMap<String, String>> arraylist;
        Context context;


        /**
         * The context passed in is the activity, so it is also used for preferences and for
         * building the row dialogs.
         */
        public TeachReportAdp(Context context, ArrayList<HashMap<String, String>> arraylist) {
            this.arraylist = arraylist;
            this.context = context;
        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row inflates its own layout that holds every report column plus the update and
            // delete icons.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_teachsyllabus_report, parent, false);

            return new RecyclerViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolder holder, int position) {
            // The map is captured as final so the delete and update listeners act on the row that
            // was bound, even after the holder is reused.
            final HashMap<String, String> map = arraylist.get(position);

            // Serial numbers are recomputed from the adapter position, so position 0 shows "1.",
            // and rows renumber after a delete.
            holder.tvSerialNo.setText((position + 1) + ".");
            // Every row shows the logged-in employee's full name from preferences, not a value
            // from the row map.
            holder.tvTeacher.setText(Const.notNullString(Pref.getStringValue(TeachingSyllabusReport.this, Const.loginEmpFullName, ""), ""));
            // Each column reads the lower-cased key stored by the load and shows "-" when
            // Const.notNullString is given a missing value.
            holder.tvDate.setText(Const.notNullString(map.get("mteach_sydate"), "-"));
            holder.tvStandard.setText(Const.notNullString(map.get("std_name"), "-"));
            holder.tvMedium.setText(Const.notNullString(map.get("medium"), "-"));
            holder.tvAcademic.setText(Const.notNullString(map.get("academic"), "-"));
            holder.tvSubject.setText(Const.notNullString(map.get("sub_name"), "-"));
            holder.tvChapter.setText(Const.notNullString(map.get("chapter"), "-"));
            holder.tvChapterName.setText(Const.notNullString(map.get("chapter_name"), "-"));
            holder.tvBranchName.setText(Const.notNullString(map.get("branch_name"), "-"));
            holder.tvBatchName.setText(Const.notNullString(map.get("batch_name"), "-"));
            holder.tvBatchTime.setText(Const.notNullString(map.get("time"), "-"));
            holder.tvBatchRemarks.setText(Const.notNullString(map.get("remarks"), "-"));
            holder.tvSession.setText(Const.notNullString(map.get("session"), "-"));
            holder.tvLectures.setText(Const.notNullString(map.get("no_of_lecture"), "-"));
            holder.tvRemarks.setText(Const.notNullString(map.get("tech_remarks"), "-"));

            // The delete icon stays visible only when the stored role ID equals "1"; every other
            // role sees only the update icon.
            if (!Pref.getStringValue(context, Const.loginRoleID, "").equalsIgnoreCase("1")) {
                holder.ivDelete.setVisibility(View.GONE);
            }

            // Uses the same preference test as onCreate's header check, so the academic cell and
            // its divider disappear in step with the header column.
            if (Pref.getStringValue(TeachingSyllabusReport.this, Const.loginAcademicYear, "").equalsIgnoreCase("False")) {
                holder.tvAcademic.setVisibility(View.GONE);
                holder.viewAcademic.setVisibility(View.GONE);
            }

            // Delete asks for confirmation in a styled dialog. YES sends the delete request and
            // removes the row at once, but only when a network is connected; while offline the
            // dialog stays open.
            holder.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final AlertDialog alertDialog = new AlertDialog.Builder(context, R.style.Theme_Dialog).create();
                    Window window = alertDialog.getWindow();
                    window.setWindowAnimations(R.style.DialogAnimation);
                    window.setBackgroundDrawable(Const.setBackgoundBorder(0, 20, Color.WHITE, Color.WHITE));
                    alertDialog.setTitle(R.string.app_name);
                    alertDialog.setMessage("Are you sure you want to delete?");
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "YES",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // The connectivity check decides whether YES does anything;
                                    // without a connection no request is sent and the row is kept.
                                    if (isNetworkAvailable()) {
                                        // The code is read from the captured map's
                                        // "teach_sly_code" entry. If that key is absent,
                                        // Const.notNullString in the delete request decides what
                                        // is sent.
                                        DeleteTeachingSyllabus(map.get("teach_sly_code"));
                                        // ArrayList.remove(Object) compares with HashMap.equals,
                                        // so this drops the first row whose contents equal this
                                        // one. It runs right after the delete request is sent, not
                                        // after the server confirms it. It is removed from the
                                        // adapter's own list, so this removal shows up on screen
                                        // also while a reload is still on its way.
                                        arraylist.remove(arraylist.get(position));
                                        // The whole adapter is refreshed rather than a single
                                        // removal notified, so every serial number below the
                                        // removed row is rebound.
                                        adp.notifyDataSetChanged();
                                        dialog.dismiss();
                                    }

                                }
                            });
                    alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "NO",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    if (isNetworkAvailable()) {
                                        dialog.dismiss();
                                    }
                                }
                            });
                    alertDialog.show();
                    // The font and button colours are applied after show(), because the message
                    // view and the buttons are only created once the dialog is shown.
                    final Typeface face = ResourcesCompat.getFont(context, R.font.average_sans);
                    TextView textView = alertDialog.findViewById(android.R.id.message);
                    textView.setTypeface(face);
                    alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
                    alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
                }
            });
            // The update icon shows a second confirmation; YES opens the edit screen for this row,
            // and onResume reloads the list when that screen closes.
            holder.ivUpdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final AlertDialog alertDialog = new AlertDialog.Builder(context, R.style.Theme_Dialog).create();
                    Window window = alertDialog.getWindow();
                    window.setWindowAnimations(R.style.DialogAnimation);
                    window.setBackgroundDrawable(Const.setBackgoundBorder(0, 20, Color.WHITE, Color.WHITE));
                    alertDialog.setTitle(R.string.app_name);
                    alertDialog.setMessage("Are you sure you want to update?");
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "YES",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    if (isNetworkAvailable()) {
                                        // The full row map, with its lower-cased keys, is passed
                                        // as the Serializable "map" extra, so the edit screen
                                        // receives every column of the row.
                                        startActivity(new Intent(TeachingSyllabusReport.this, editScreen)
                                                .putExtra("map", map));
                                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                        // The dialog is not dismissed here; it closes along with
                                        // the screen change, which starts the new activity.
                                        adp.notifyDataSetChanged();
                                    }

                                }
                            });
                    alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "NO",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    if (isNetworkAvailable()) {
                                        dialog.dismiss();
                                    }
                                }
                            });
                    alertDialog.show();
                    final Typeface face = ResourcesCompat.getFont(context, R.font.average_sans);
                    TextView textView = alertDialog.findViewById(android.R.id.message);
                    textView.setTypeface(face);
                    alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
                    alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
                }
            });
        }

        /**
         * Counts the adapter's own list, which delete shrinks in place.
         */
        @Override
        public int getItemCount() {
            return arraylist.size();
        }

        /**
         * Looks up every column view once per inflated row, so binding only has to set text and
         * visibility.
         */
        public class RecyclerViewHolder extends RecyclerView.ViewHolder {
            // init the item view's
            TextView tvSerialNo;
            TextView tvTeacher;
            TextView tvDate;
            TextView tvStandard;
            TextView tvMedium;
            TextView tvAcademic;
            TextView tvSubject;
            TextView tvChapter;
            TextView tvChapterName;
            TextView tvBranchName;
            TextView tvBatchName;
            TextView tvBatchTime;
            TextView tvBatchRemarks;
            TextView tvSession;
            TextView tvLectures;
            TextView tvRemarks;
            View viewAcademic;
            LinearLayout llAction;
            ImageView ivUpdate, ivDelete;

            public RecyclerViewHolder(View itemView) {
                super(itemView);

                // get the reference of item view's
                tvSerialNo = itemView.findViewById(R.id.tvSerialNo);
                tvTeacher = itemView.findViewById(R.id.tvTeacher);
                tvDate = itemView.findViewById(R.id.tvDate);
                tvStandard = itemView.findViewById(R.id.tvStandard);
                tvMedium = itemView.findViewById(R.id.tvMedium);
                tvAcademic = itemView.findViewById(R.id.tvAcademic);
                tvSubject = itemView.findViewById(R.id.tvSubject);
                tvChapter = itemView.findViewById(R.id.tvChapter);
                tvChapterName = itemView.findViewById(R.id.tvChapterName);
                tvBranchName = itemView.findViewById(R.id.tvBranchName);
                tvBatchName = itemView.findViewById(R.id.tvBatchName);
                tvBatchTime = itemView.findViewById(R.id.tvBatchTime);
                tvBatchRemarks = itemView.findViewById(R.id.tvBatchRemarks);
                tvSession = itemView.findViewById(R.id.tvSession);
                tvLectures = itemView.findViewById(R.id.tvLectures);
                tvRemarks = itemView.findViewById(R.id.tvRemarks);
                viewAcademic = itemView.findViewById(R.id.viewAcademic);

                ivUpdate = itemView.findViewById(R.id.ivUpdate);
                ivDelete = itemView.findViewById(R.id.ivDelete);

            }
        }
    }

    /**
     * Writes the adapter's rows to a PDF in the app's external files folder and returns that file.
     * It builds an HTML page of two tables, a title table and the report table, and renders it
     * with iText's HTMLWorker onto a single document. An IOException or DocumentException is
     * logged, and null is returned.
     */
    private File CreatePdf() throws FileNotFoundException, DocumentException {
        try {
            // getExternalFilesDir(null) is the app-specific external folder; FileProvider has to
            // expose it for the share intent to work.
            String path = context.getExternalFilesDir(null).toString();
            File direct = new File(path + "/CLASSES_Report");
            if (!direct.exists()) {
                // Creates the report folder together with any missing parents.
                direct.mkdirs();
            }
            Random rand = new Random();
            for (int i = 0; i < 1; i++) {
                // The loop body runs once, so the suffix is a single value from 0 to 999. It is
                // kept in downloadNumber.
                downloadNumber = String.valueOf(rand.nextInt(1000));
                System.out.println("Random No : " + downloadNumber);
            }
            // Day, month and year with no separators give an eight-digit prefix, so the name takes
            // the form ddMMyyyy-N.pdf.
            @SuppressLint("SimpleDateFormat") String formattedDate = new SimpleDateFormat("ddMMyyyy").format(new java.util.Date());
            File file = new File(path, formattedDate + "-" + downloadNumber + ".pdf");
            // Opened before any HTML is built. It is closed only on the success path, after
            // document.close().
            OutputStream output = new FileOutputStream(file);
            String pdfbody = "";
            String htmlstart0 = "", htmlstop0 = "", htmlstart = "", htmlstop = "", htmlstart1 = "", htmlstop1 = "";
            // The first table is a one-cell bordered frame around an inner borderless table that
            // holds the centred title; its second inner row is empty.
            htmlstart0 = htmlstart0 + "<TABLE border=\"1\">";
            htmlstart0 = htmlstart0 + "<TR>";//row1
            htmlstart0 = htmlstart0 + "<TD>";//row1  cell1
            htmlstart0 = htmlstart0 + "<TABLE border=\"0\">";//row1  cell1 Table1

            htmlstart0 = htmlstart0 + "<TR>";//row1  cell1 Table1 row1
            htmlstart0 = htmlstart0 + "<TH align='center' style=\"font-size:18pt;font-family:'Open Sans';\"> FRIENDS CLASSES </TH>";
            htmlstart0 = htmlstart0 + "</TR>";//row1 cell1 Table1 row1
            htmlstart0 = htmlstart0 + "<TR>";//row1  cell1 Table1 row2
            htmlstart0 = htmlstart0 + "</TR>";//row1 cell1 Table1 row2

            htmlstart0 = htmlstart0 + "</TABLE>";//row1 cell1 table1
            htmlstart0 = htmlstart0 + "</TD>";//row1 cell1
            htmlstart0 = htmlstart0 + "</TR>";
            htmlstart0 = htmlstart0 + "</TABLE>";
            //Report Name
            htmlstart1 = htmlstart1 + "<TABLE border=\"1\">";
            // The title cell spans 14 columns, one for each header cell below, so it stretches
            // across the full report table.
            htmlstart1 = htmlstart1 + "<TR><td align='center' style=\"font-size:15pt;font-family:'Open Sans';\" colspan=\"14\"><b>Teaching Syllabus Report</b></td>";
            htmlstart1 = htmlstart1 + "</TR>";
            // A header row with 14 cells on a tinted background. The list rows also show Session
            // and Lectures, but the PDF does not include them.
            htmlstart1 = htmlstart1 + "<TR bgcolor=\"#E4DDC2\">";

            htmlstart1 = htmlstart1 + "<TH align='center' style=\"white-space: nowrap;\"><b>Sr.No</b></TH>";
            htmlstart1 = htmlstart1 + "<TH align='center' style=\"white-space: nowrap;\"><b>Teacher</b></TH>";
            htmlstart1 = htmlstart1 + "<TH align='center' style=\"white-space: nowrap;\"><b>Date</b></TH>";
            htmlstart1 = htmlstart1 + "<TH align='center' style=\"white-space: nowrap;\"><b>Standard</b></TH>";
            htmlstart1 = htmlstart1 + "<TH align='center' style=\"white-space: nowrap;\"><b>Medium</b></TH>";
            htmlstart1 = htmlstart1 + "<TH align='center' style=\"white-space: nowrap;\"><b>Academic</b></TH>";
            htmlstart1 = htmlstart1 + "<TH align='center' style=\"white-space: nowrap;\"><b>Subject</b></TH>";
            htmlstart1 = htmlstart1 + "<TH align='center' style=\"white-space: nowrap;\"><b>Chapter</b></TH>";
            htmlstart1 = htmlstart1 + "<TH align='center' style=\"white-space: nowrap;\"><b>Chapter Name</b></TH>";
            htmlstart1 = htmlstart1 + "<TH align='center' style=\"white-space: nowrap;\"><b>Branch Name</b></TH>";
            htmlstart1 = htmlstart1 + "<TH align='center' style=\"white-space: nowrap;\"><b>Batch Name</b></TH>";
            htmlstart1 = htmlstart1 + "<TH align='center' style=\"white-space: nowrap;\"><b>Batch Duration</b></TH>";
            htmlstart1 = htmlstart1 + "<TH align='center' style=\"white-space: nowrap;\"><b>Batch Remarks</b></TH>";
            htmlstart1 = htmlstart1 + "<TH align='center' style=\"white-space: nowrap;\"><b>Remarks</b></TH>";

            htmlstart1 = htmlstart1 + "</TR>";
            // count restarts at 1 for each PDF and numbers rows in list order. After a delete, the
            // numbers therefore match the on-screen serials.
            int count = 0;
            for (int i = 0; i < adp.arraylist.size(); i++) {
                HashMap<String, String> map = adp.arraylist.get(i);
                count++;
                String SrNo = "";
                String Teacher = "";
                String Date = "";
                String Standard = "";
                String Medium = "";
                String Academic = "";
                String Subject = "";
                String Chapter = "";
                String ChapterName = "";
                String BranchName = "";
                String BatchName = "";
                String BatchDuration = "";
                String BatchRemarks = "";
                String Remarks = "";

                SrNo = count + ".";
                // As in the list, the teacher column always holds the logged-in employee's name
                // from preferences.
                Teacher = Const.notNullString(Pref.getStringValue(TeachingSyllabusReport.this, Const.loginEmpFullName,""),"");
                // The same keys and "-" fallback as onBindViewHolder are used, so the PDF and the
                // screen show the same text for each column.
                Date = Const.notNullString(map.get("mteach_sydate"), "-");
                Standard = Const.notNullString(map.get("std_name"), "-");
                Medium = Const.notNullString(map.get("medium"), "-");
                Academic = Const.notNullString(map.get("academic"), "-");
                Subject = Const.notNullString(map.get("sub_name"), "-");
                Chapter = Const.notNullString(map.get("chapter"), "-");
                ChapterName = Const.notNullString(map.get("chapter_name"), "-");
                BranchName = Const.notNullString(map.get("branch_name"), "-");
                BatchName = Const.notNullString(map.get("batch_name"), "-");
                BatchDuration = Const.notNullString(map.get("time"), "-");
                BatchRemarks = Const.notNullString(map.get("remarks"), "-");
                Remarks = Const.notNullString(map.get("tech_remarks"), "-");

                // Identifying columns up to Medium are kept on one line with nowrap; the
                // text-heavy columns from Academic on are allowed to wrap.
                htmlstart1 = htmlstart1 + "<TR>";
                htmlstart1 = htmlstart1 + "<TD align='center' style =\"white-space: nowrap;font-size:12px;\">" + SrNo + "</TD>";
                htmlstart1 = htmlstart1 + "<TD align='center' style =\"white-space: nowrap;font-size:12px;\">" + Teacher + "</TD>";
                htmlstart1 = htmlstart1 + "<TD align='center' style =\"white-space: nowrap;font-size:12px;\">" + Date + "</TD>";
                htmlstart1 = htmlstart1 + "<TD align='center' style =\"white-space: nowrap;font-size:12px;\">" + Standard + "</TD>";
                htmlstart1 = htmlstart1 + "<TD align='center' style =\"white-space: nowrap;font-size:12px;\">" + Medium + "</TD>";
                htmlstart1 = htmlstart1 + "<TD align='center' style =\"word-wrap: break-word;font-size:12px;\">" + Academic + "</TD>";
                htmlstart1 = htmlstart1 + "<TD align='center' style =\"word-wrap: break-word;font-size:12px;\">" + Subject + "</TD>";
                htmlstart1 = htmlstart1 + "<TD align='center' style =\"word-wrap: break-word;font-size:12px;\">" + Chapter + "</TD>";
                htmlstart1 = htmlstart1 + "<TD align='center' style =\"word-wrap: break-word;font-size:12px;\">" + ChapterName + "</TD>";
                htmlstart1 = htmlstart1 + "<TD align='center' style =\"word-wrap: break-word;font-size:12px;\">" + BranchName + "</TD>";
                htmlstart1 = htmlstart1 + "<TD align='center' style =\"word-wrap: break-word;font-size:12px;\">" + BatchName + "</TD>";
                htmlstart1 = htmlstart1 + "<TD align='center' style =\"word-wrap: break-word;font-size:12px;\">" + BatchDuration + "</TD>";
                htmlstart1 = htmlstart1 + "<TD align='center' style =\"word-wrap: break-word;font-size:12px;\">" + BatchRemarks + "</TD>";
                htmlstart1 = htmlstart1 + "<TD align='center' style =\"word-wrap: break-word;font-size:12px;\">" + Remarks + "</TD>";
            }
            htmlstart1 = htmlstart1 + "</TABLE>";
            // htmlstart, htmlstop, htmlstop1 and htmlstop0 are never filled, so the body is the
            // title table followed by the report table.
            pdfbody = htmlstart0 + htmlstart + htmlstart1 + htmlstop1 + htmlstop;
            // The body sits inside a minimal html page, because HTMLWorker parses whole markup.
            String htmlpage = "<html>\n" +
                    "\n" +
                    "<head>\n" +
                    "\n" +
                    "</head>\n" +
                    "\n" +
                    "<body style=\"font-family:'Open Sans';\">\n" +
                    "\n" + pdfbody +
                    "\n" +
                    "</body>\n" +
                    "</html>";
            // An ARCH_D page is used, with 5-point margins on every side.
            Document document = new Document(PageSize.ARCH_D, 5, 5, 5, 5);
            // Binding the writer to the stream before open() makes every element added during
            // parsing go straight into the file.
            PdfWriter.getInstance(document, output);
            // The document must be open before HTMLWorker adds elements to it; adding to a closed
            // document fails.
            document.open();
            StyleSheet st = new StyleSheet();
            st.loadTagStyle("td", "font-size", "12");
            // The worker is bound to the document, so parse() below adds each parsed element to
            // it.
            HTMLWorker htmlWorker = new HTMLWorker(document);
            StyleSheet styles = new StyleSheet();
            styles.loadStyle("body", "font-family", "verdana");
            styles.loadStyle("body", "font-size", "3px");
            HTMLWorker.parseToList(new StringReader(htmlpage), styles);
            // The style sheet is attached before parse(), so the body font settings apply while
            // the page is being rendered.
            htmlWorker.setStyleSheet(styles);
            htmlWorker.parse(new StringReader(htmlpage));
            // The document is closed first so iText finishes writing the PDF, and only then is the
            // underlying stream closed.
            document.close();
            output.close();
            return file;
        } catch (IOException ex) {
            // Errors are only logged; the output stream stays open on this path.
            Log.d("error", "testPdf: " + ex);
        } catch (DocumentException e) {
            Log.d("error", "testPdf: " + e);
        }
        // Reached only through one of the catch blocks; a successful build returns from inside the
        // try.
        return null;
    }

    /**
     * True only when there is an active network and it reports itself as connected. The row
     * dialogs use it to gate their actions.
     */
    public Boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


}
