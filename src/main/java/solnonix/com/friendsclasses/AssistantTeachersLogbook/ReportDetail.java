/*
 * Shows the logged-in assistant teacher's report rows from the server, optionally filtered by a
 * from/to date, and lets the user open a row for update, delete it, or share all loaded rows as a
 * PDF. Every time the screen resumes, and on each search, getReportDetail posts the filter and
 * rebuilds ReportArray and a new adapter from the JSON reply. The adapter, the delete flow and
 * CreatePdf all read that same ReportArray field, and adp being non-null is what tells the share
 * button rows exist. CreatePdf turns the rows into an HTML table, renders it with iText's
 * HTMLWorker, and the share handler sends the file through a FileProvider URI.
 */
package solnonix.com.friendsclasses.AssistantTeachersLogbook;

import static android.graphics.Color.BLACK;
import static android.graphics.Color.WHITE;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single activity holding the filter form, the result list and the share action; state lives in
 * the fields below and is rebuilt by each load.
 */
public class ReportDetail extends AppCompatActivity {
    /**
     * Rows from the latest load, each a map from the lowercased JSON key to its trimmed string
     * value. A new list is made at the start of every load; the adapter keeps a reference to it,
     * and CreatePdf reads it.
     */
    ArrayList<HashMap<String, String>> ReportArray = new ArrayList<>();
    /**
     * Random suffix chosen in CreatePdf for the PDF file name; it keeps the last value between
     * shares.
     */
    String downloadNumber = "";
    ReportDetailAdp adp;
    EditText etFromDate, etToDate;
    Button btnSearch, btnClear;
    ImageView imgShare;
    TextView tvAction, tvNoData;
    RecyclerView rvList;
    LinearLayout llNoData, llHeader,llFilter;
    Toolbar toolBar;
    /**
     * Set to the activity itself when the instance is built; used by the share handler, CreatePdf
     * and the FileProvider call.
     */
    Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_detail);
        // This local variable is the one set as the support action bar; the toolBar field of the
        // same name is not assigned here.
        Toolbar toolBar = findViewById(R.id.toolBar);
        toolBar.setTitle("");
        setSupportActionBar(toolBar);
        // Enables the up arrow, which onSupportNavigateUp turns into a back press.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        etFromDate = findViewById(R.id.etFromDate);
        etToDate = findViewById(R.id.etToDate);
        btnSearch = findViewById(R.id.btnSearch);
        btnClear = findViewById(R.id.btnClear);
        imgShare = findViewById(R.id.imgShare);
        tvAction = findViewById(R.id.tvAction);
        llNoData = findViewById(R.id.llNoData);
        llHeader = findViewById(R.id.llHeader);
        llFilter = findViewById(R.id.llFilter);
        tvNoData = findViewById(R.id.tvNoData);
        rvList = findViewById(R.id.rvList);
        // A layout manager must be set before the RecyclerView can show any rows from the adapter
        // attached later.
        rvList.setLayoutManager(new LinearLayoutManager(this));

        // Tapping a date field opens its picker instead of a keyboard-driven edit; the picker
        // writes the formatted date back into the field.
        etFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFromDatePickerDialog();
            }
        });


        // A first tap on a focusable EditText only gives it focus and fires no click, so gaining
        // focus forwards to performClick to open the picker on that first tap too.
        etFromDate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    etFromDate.performClick();
                }
            }

        });

        etToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openToDatePickerDialog();
            }
        });


        etToDate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    etToDate.performClick();
                }
            }

        });

        // Reloads with whatever is in the two date fields; empty fields are sent as empty strings.
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getReportDetail();
            }
        });

        // Clears only the filter text; the list stays as it is until the next search or resume.
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearForm();
            }
        });

        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // adp is only set while the last load returned rows; the empty branches clear it,
                // so sharing without rows shows an error instead.
                if (adp != null) {
                    try {
                        // Builds the PDF from ReportArray; a null result means the IO or document
                        // step failed.
                        File mFile = CreatePdf();
                        Intent share = new Intent(Intent.ACTION_SEND);
                        if (mFile != null && mFile.exists()) {
                            share.setType("application/pdf");
                            // FileProvider.getUriForFile needs a provider registered under this
                            // exact authority and a path that covers the file, or it throws, which
                            // the generic catch below swallows.
                            share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, "solnonix.com.friendsclasses.provider", mFile));
                            share.putExtra(Intent.EXTRA_SUBJECT, "Sharing File...");
                            share.putExtra(Intent.EXTRA_TEXT, "Sharing File...");
                            startActivity(Intent.createChooser(share, "Share File"));
                        } else {
                            Const.showErrorDialog(context, "Something want wrong");
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (DocumentException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Redraws the list after a share attempt, whether or not it succeeded.
                    adp.notifyDataSetChanged();
                } else {
                    Const.showErrorDialog(context, "No Data Available");
                }
            }
        });


    }

    /**
     * Binds each report map to a row view and owns the per-row update and delete dialogs.
     */
    private class ReportDetailAdp extends RecyclerView.Adapter<ReportDetailAdp.RecyclerViewHolder> {
        ArrayList<HashMap<String, String>> arraylist;
        Context context;

        public class RecyclerViewHolder extends RecyclerView.ViewHolder {
            TextView tvSerialNo, tvTeacher, tvDate, tvDay, tvBranchName, tvLactureType, tvSessionTime, tvDone;
            ImageView ivUpdate, ivDelete;

            public RecyclerViewHolder(@NonNull View view) {
                super(view);
                tvSerialNo = view.findViewById(R.id.tvSerialNo);
                tvTeacher = view.findViewById(R.id.tvTeacher);
                tvDate = view.findViewById(R.id.tvDate);
                tvDay = view.findViewById(R.id.tvDay);
                tvBranchName = view.findViewById(R.id.tvBranchName);
                tvLactureType = view.findViewById(R.id.tvLactureType);
                tvSessionTime = view.findViewById(R.id.tvSessionTime);
                tvDone = view.findViewById(R.id.tvDone);
                ivUpdate = view.findViewById(R.id.ivUpdate);
                ivDelete = view.findViewById(R.id.ivDelete);
            }
        }

        /**
         * Keeps the list passed in without copying it, so removals made through ReportArray show
         * up here after a notify.
         */
        public ReportDetailAdp(Context context2, ArrayList<HashMap<String, String>> list) {
            arraylist = list;
            context = context2;
        }

        @NonNull
        @Override
        public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_report_detail, parent, false);
            return new RecyclerViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewHolder holder, final int position) {
            final HashMap<String, String> map = arraylist.get(position);
            // Serial number is the adapter position plus one, so position 0 shows "1."; it
            // renumbers after a deletion redraw.
            holder.tvSerialNo.setText((position + 1) + ".");
            // The teacher column is always the logged-in employee's name from preferences, not a
            // value from the row.
            holder.tvTeacher.setText(Const.notNullString(Pref.getStringValue(ReportDetail.this, Const.loginEmpFullName, ""), ""));
            holder.tvDate.setText(Const.notNullString(map.get("mteach_date"), "-"));
            holder.tvDay.setText(Const.notNullString(map.get("day"), "-"));
            holder.tvBranchName.setText(Const.notNullString(map.get("branch_name"), "-"));
            holder.tvLactureType.setText(Const.notNullString(map.get("lecture_type"), "-"));
            // Joins start and end time with "-", so "10:00" and "11:00" give "10:00-11:00"; with
            // both missing the "-" fallbacks give "---".
            holder.tvSessionTime.setText(Const.notNullString(map.get("stime"), "-") + "-" + Const.notNullString(map.get("etime"), "-"));
            holder.tvDone.setText(Const.notNullString(map.get("lecturedetail"), "-"));
            // The delete icon is hidden for any role ID other than "1" (compared ignoring case).
            if (!Pref.getStringValue(context, Const.loginRoleID, "").equalsIgnoreCase("1")) {
                holder.ivDelete.setVisibility(View.GONE);
            }
            holder.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is created first so its window animation and rounded white
                    // background can be set before it is shown.
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(context, R.style.Theme_Dialog);
                    AlertDialog alert = alertDialog.create();
                    alert.getWindow().setWindowAnimations(R.style.DialogAnimation);
                    alert.getWindow().setBackgroundDrawable(Const.setBackgoundBorder(0, 20, WHITE, WHITE));
                    alert.setTitle(R.string.app_name);

                    alert.setMessage("Are you sure you want to delete?");
                    alert.setButton(AlertDialog.BUTTON_POSITIVE, "YES",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // The delete request and the local removal only happen while a
                                    // network connection is available.
                                    if (ReportDetail.this.isNetworkAvailable()) {
                                        // The server identifies the row by its mteach_det_code
                                        // value.
                                        DeleteReport(map.get("mteach_det_code"));

                                        // The row is removed locally right away, before the server
                                        // answers; remove(Object) drops the first map equal to
                                        // this one, and a server error only shows a dialog, so the
                                        // list stays changed until the next reload.
                                        ReportArray.remove(arraylist.get(position));
                                        // A full redraw is used so every serial number after the
                                        // removed row shifts down by one.
                                        ReportDetailAdp.this.notifyDataSetChanged();
                                        dialog.dismiss();
                                    }
                                }
                            });

                    alert.setButton(AlertDialog.BUTTON_NEGATIVE, "NO",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    if (ReportDetail.this.isNetworkAvailable()) {
                                        dialog.dismiss();
                                    }
                                }
                            });

                    alert.show();


                    // The message view and the dialog buttons exist only after show(), so styling
                    // them must come after that call.
                    TextView message = alert.findViewById(android.R.id.message);
                    message.setTypeface(ResourcesCompat.getFont(context, R.font.average_sans));

                    alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(BLACK);
                    alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(BLACK);
                }
            });

            holder.ivUpdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(context, R.style.Theme_Dialog);
                    AlertDialog alert = alertDialog.create();
                    alert.getWindow().setWindowAnimations(R.style.DialogAnimation);
                    alert.getWindow().setBackgroundDrawable(Const.setBackgoundBorder(0, 20, WHITE, WHITE));
                    alert.setTitle(R.string.app_name);

                    alert.setMessage("Are you sure you want to update?");
                    alert.setButton(AlertDialog.BUTTON_POSITIVE, "YES",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    if (ReportDetail.this.isNetworkAvailable()) {
                                        // Opens the edit screen with the whole row map as the
                                        // "map" extra; returning here triggers onResume, which
                                        // reloads the list.
                                        startActivity(new Intent(ReportDetail.this, AddReport.class).putExtra("map", map));
                                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                        // Redraws the current rows; the reloaded data arrives
                                        // later through onResume.
                                        ReportDetailAdp.this.notifyDataSetChanged();
                                    }
                                }
                            });

                    alert.setButton(AlertDialog.BUTTON_NEGATIVE, "NO",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    if (ReportDetail.this.isNetworkAvailable()) {
                                        dialog.dismiss();
                                    }
                                }
                            });

                    alert.show();


                    TextView message = alert.findViewById(android.R.id.message);
                    message.setTypeface(ResourcesCompat.getFont(context, R.font.average_sans));

                    alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(BLACK);
                    alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(BLACK);
                }
            });

        }

        @Override
        public int getItemCount() {
            // Row count is the size of the list given to the constructor.
            return arraylist.size();
        }
    }

    /**
     * Posts the employee, year and date filter to the report endpoint and replaces the list,
     * adapter and header/no-data visibility from the reply.
     */
    private void getReportDetail() {
        // The progress indicator is dismissed in both the success and failure callbacks.
        Const.showProgress(ReportDetail.this);
        // A fresh list is made before the request, so the current adapter still shows the old list
        // until a reply arrives and replaces or clears the adapter.
        ReportArray = new ArrayList<>();
        Map<String, String> Param = new HashMap<>();
        Param.put("EmpCode", Pref.getStringValue(ReportDetail.this, Const.loginEmpID, ""));
        // Left empty, presumably to ask for all rows rather than a single row.
        Param.put("MTeachDetCode", "");
        // YearCode falls back to "3" when nothing is stored in preferences.
        Param.put("YearCode", Pref.getStringValue(ReportDetail.this, Const.YearCode, "3"));
        // Date filters go out as the text shown in the fields, as formatted by
        // Const.dateForChange, or empty when cleared.
        Param.put("FromDate", Const.notNullString(etFromDate.getText().toString().trim(), ""));
        Param.put("ToDate", Const.notNullString(etToDate.getText().toString().trim(), ""));

        Const.callPostApi(ReportDetail.this, Const.BaseUrl + "GetAssistantTeacherReportDet?", Param, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String result) {
                Const.dismissProgress();
                try {
                    JSONObject object = new JSONObject(result);
                    // Only STATUS "1" with a non-empty Data array fills the list; any other
                    // status, or an empty array, shows "Data Not Available" and clears adp, which
                    // also disables sharing.
                    if (object.optString("STATUS").equalsIgnoreCase("1")) {
                        JSONArray arrayDetails = object.optJSONArray("Data");
                        if (arrayDetails.length() != 0) {
                            for (int k = 0; k < arrayDetails.length(); k++) {
                                JSONObject jsonObject = arrayDetails.optJSONObject(k);
                                Log.d("arrayDetails", arrayDetails.toString());
                                // Every key is copied in lowercase, so a key such as BRANCH_NAME
                                // becomes branch_name, matching the lookups in onBindViewHolder
                                // and CreatePdf.
                                Iterator<String> keyarr = jsonObject.keys();
                                HashMap<String, String> map = new HashMap<>();
                                while (keyarr.hasNext()) {
                                    String key = keyarr.next();
                                    map.put(key.toLowerCase(), jsonObject.optString(key).trim());
                                }
                                ReportArray.add(map);
                            }

                            // A new adapter is built on each successful load, bound to the list
                            // just filled.
                            adp = new ReportDetailAdp(ReportDetail.this, ReportArray);
                            rvList.setAdapter(adp);
                            adp.notifyDataSetChanged();
                            llHeader.setVisibility(View.VISIBLE);
                            llNoData.setVisibility(View.GONE);
                        } else {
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
                    Const.showErrorDialog(ReportDetail.this, "Something want wrong");
                }
            }

            @Override
            public void onFailerResponse(String result) {
                Const.dismissProgress();
                Runnable myRunnable = new Runnable() {
                    public void run() {
                        getReportDetail();
                    }
                };
                Const.showErrorApiDialog(ReportDetail.this, myRunnable);
            }
        });
    }

    /**
     * Sends a delete ("SPType" "D") for one row; only MTeachDetCode is filled and every other
     * field goes out empty.
     */
    private void DeleteReport(final String ReportCode) {
        Const.showProgress(ReportDetail.this);
        Map<String, String> Param1 = new HashMap<>();
        Param1.put("SPType", "D");
        Param1.put("EmpCode", "");
        Param1.put("YearCode", "");
        Param1.put("MastStdCode", "");
        Param1.put("MastMedium", "");
        Param1.put("MastSubCode", "");
        Param1.put("MTeachDetCode", Const.notNullString(ReportCode, ""));
        Param1.put("MTeachDate", "");
        Param1.put("LectureType", "");
        Param1.put("LectureCode", "");
        Param1.put("BranchCode", "");
        Param1.put("Day", "");
        Param1.put("Time", "");

        Const.callPostApi(ReportDetail.this, Const.BaseUrl + "AssistantTeacherMonthlyReport_IUD?", Param1, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String result) {
                Const.dismissProgress();
                try {
                    JSONObject object = new JSONObject(result);
                    // With STATUS "1", success is the first Data item's p_return_id of "1" and
                    // stays silent; any other id shows that item's p_message, and an empty Data
                    // shows the top-level Message.
                    if (object.optString("STATUS").equalsIgnoreCase("1")) {
                        JSONArray arrayDetails = object.optJSONArray("Data");
                        arrayDetails.optJSONObject(0);
                        if (arrayDetails.length() != 0) {
                            if (!arrayDetails.optJSONObject(0).optString("p_return_id").equalsIgnoreCase("1")) {
                                Const.showErrorDialog(ReportDetail.this, arrayDetails.optJSONObject(0).optString("p_message"));
                            }
                        } else {
                            Const.showErrorDialog(ReportDetail.this, object.optString("Message"));
                        }
                    } else {
                        // An "Unauthorised" reply drops the stored login ID, opens the login
                        // screen, and finishAffinity closes this task's activities so back does
                        // not return here.
                        if (object.optString("Message").equalsIgnoreCase("Unauthorised")) {
                            Pref.removeValue(ReportDetail.this, Const.loginID);
                            startActivity(new Intent(ReportDetail.this, LoginActivity.class));
                            finishAffinity();
                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        } else {
                            // Other failures show the server's Message, falling back to a generic
                            // text when it is missing.
                            Const.showErrorDialog(ReportDetail.this, Const.notNullString(object.optString("Message"), "Something want wrong !"));
                        }
                    }
                } catch (JSONException e) {
                    Const.showErrorDialog(ReportDetail.this, "Something want wrong");
                }
            }

            @Override
            public void onFailerResponse(String result) {
                Const.dismissProgress();
                // The retry runnable repeats the delete with the same row code.
                Runnable myRunnable = new Runnable() {
                    public void run() {
                        DeleteReport(ReportCode);
                    }
                };
                Const.showErrorApiDialog(ReportDetail.this, myRunnable);
            }
        });
    }

    /**
     * Opens the from-date picker, starting at today when the field is empty or at the date already
     * in it.
     */
    private void openFromDatePickerDialog() {
        int day, month, year;
        if (Const.isEmpty(etFromDate)) {
            day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            month = Calendar.getInstance().get(Calendar.MONTH);
            year = Calendar.getInstance().get(Calendar.YEAR);
        } else {
            String preDate = etFromDate.getText().toString().trim();
            // The field text is split on "-" and read as day, month name and year, with
            // Const.nameTonumMonth turning the name into the month index; the picker expects a
            // zero-based month, as Calendar.MONTH gives in the empty case.
            String[] date = preDate.split("-");
            day = Integer.parseInt(date[0]);
            month = Const.nameTonumMonth(date[1]);
            year = Integer.parseInt(date[2]);
        }
        DatePickerDialog datePickerDialog = new DatePickerDialog(ReportDetail.this, R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                // Day and month are zero-padded to two digits; day 5 with getMonth() 2 becomes
                // "05" and "03" (the +1 turns the zero-based month into a calendar month), then
                // the "dd-MM-yyyy" string is reformatted by Const.dateForChange before being
                // shown.
                Integer selDay = view.getDayOfMonth();
                String sDay = selDay.toString().length() == 1 ? "0" + selDay : selDay + "";

                Integer Month1 = view.getMonth() + 1;
                String sMonth = Month1.toString().length() == 1 ? "0" + Month1 : Month1 + "";

                etFromDate.setText(Const.dateForChange(sDay + "-" + sMonth + "-" + view.getYear()));

            }
        }, year, month, day);
        datePickerDialog.show();
    }

    /**
     * Same as openFromDatePickerDialog, but reads and writes the to-date field.
     */
    private void openToDatePickerDialog() {
        int day, month, year;
        if (Const.isEmpty(etToDate)) {
            day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            month = Calendar.getInstance().get(Calendar.MONTH);
            year = Calendar.getInstance().get(Calendar.YEAR);
        } else {
            String preDate = etToDate.getText().toString().trim();
            String[] date = preDate.split("-");
            day = Integer.parseInt(date[0]);
            month = Const.nameTonumMonth(date[1]);
            year = Integer.parseInt(date[2]);
        }
        DatePickerDialog datePickerDialog = new DatePickerDialog(ReportDetail.this, R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                // Padding and the +1 month shift match the from-date picker, so both fields hold
                // the same text format.
                Integer selDay = view.getDayOfMonth();
                String sDay = selDay.toString().length() == 1 ? "0" + selDay : selDay + "";

                Integer Month1 = view.getMonth() + 1;
                String sMonth = Month1.toString().length() == 1 ? "0" + Month1 : Month1 + "";

                etToDate.setText(Const.dateForChange(sDay + "-" + sMonth + "-" + view.getYear()));

            }
        }, year, month, day);
        datePickerDialog.show();
    }

    /**
     * Only empties the text; no reload is started.
     */
    private void clearForm() {
        etFromDate.setText("");
        etToDate.setText("");
    }

    /**
     * Writes the rows in ReportArray to a PDF in the app's external files directory and returns
     * it, or null after an IO or document error.
     */
    private File CreatePdf() throws FileNotFoundException, DocumentException {

        try {
            // getExternalFilesDir(null) is the app-specific external directory, which needs no
            // storage permission.
            String PdfPath = context.getExternalFilesDir(null).toString();

            File Folder = new File(PdfPath + "/" + "CLASSES_Report");

            if (!Folder.exists()) {
                Folder.mkdirs();
            }


            // The loop runs once, picking a number from 0 to 999 for the file name.
            Random rand = new Random();
            int upperbound = 1000;
            int int_random;
            for (int i = 0; i < 1; i++) {
                int_random = rand.nextInt(upperbound);
                downloadNumber = String.valueOf(int_random);
                System.out.println("Random No : " + int_random);
            }

            // The name is today's date as ddMMyyyy, a dash, the random number and ".pdf"; a random
            // value of 42 gives "<ddMMyyyy>-42.pdf". A repeat of the same number on the same day
            // reuses the name, and the file is overwritten.
            SimpleDateFormat day = new SimpleDateFormat("ddMMyyyy");
            String strDate = day.format(new Date());

            String Name = strDate + "-" + downloadNumber + ".pdf";

            File file = new File(PdfPath, Name);

            String htmldata = "";
            // Reads the shared list, so the PDF holds the same rows the screen shows, including
            // rows just removed by a delete.
            ArrayList<HashMap<String, String>> ReportDetail_array = ReportArray;


            // An outer bordered table holds the centred title heading, followed by a second table
            // with the report rows.
            htmldata = htmldata + "<TABLE border=\"1\">";

            htmldata = htmldata + "<TR>";


            htmldata = htmldata + "<TD>";

            htmldata = htmldata + "<TABLE border=\"0\">";

            htmldata = htmldata + "<TR>";

            htmldata = htmldata + "<TH align='center' ";
            htmldata = htmldata + "style=" + "\"" + "font-size:18pt;" + "font-family:'Open Sans';\"";
            htmldata = htmldata + "> " + "MAPLE ACADEMY " + "</TH>";

            htmldata = htmldata + "</TR>";

            htmldata = htmldata + "<TR>";

            htmldata = htmldata + "</TR>";

            htmldata = htmldata + "</TABLE>";

            htmldata = htmldata + "</TD>";

            htmldata = htmldata + "</TR>";

            htmldata = htmldata + "</TABLE>";

            htmldata = htmldata + "<TABLE border=\"1\">";


            htmldata = htmldata + "<TR><td align='center' ";
            htmldata = htmldata + "style=" + "\"" + "font-size:15pt;" + "font-family:'Open Sans';\"";
            // The title cell spans 8 columns, one for each header cell below.
            htmldata = htmldata + " colspan=\"08\"><b>" + "Main Work Report" + "</b></td>";
            htmldata = htmldata + "</TR>";


            // Header row with the eight column titles, in the same order as the row cells built in
            // the loop.
            htmldata = htmldata + "<TR bgcolor=\"#E4DDC2\">";

            htmldata = htmldata + "<TH align='center' style=" + "\"" + "white-space: nowrap;" + "\"" + "><b>" + "Sr.No" + "</b></TH>";
            htmldata = htmldata + "<TH align='center' style=" + "\"" + "white-space: nowrap;" + "\"" + "><b>" + "Teacher" + "</b></TH>";
            htmldata = htmldata + "<TH align='center' style=" + "\"" + "white-space: nowrap;" + "\"" + "><b>" + "Date" + "</b></TH>";
            htmldata = htmldata + "<TH align='center' style=" + "\"" + "white-space: nowrap;" + "\"" + "><b>" + "Day" + "</b></TH>";
            htmldata = htmldata + "<TH align='center' style=" + "\"" + "white-space: nowrap;" + "\"" + "><b>" + "Branch Name" + "</b></TH>";
            htmldata = htmldata + "<TH align='center' style=" + "\"" + "white-space: nowrap;" + "\"" + "><b>" + "Lecture Type" + "</b></TH>";
            htmldata = htmldata + "<TH align='center' style=" + "\"" + "white-space: nowrap;" + "\"" + "><b>" + "Session Time" + "</b></TH>";
            htmldata = htmldata + "<TH align='center' style=" + "\"" + "white-space: nowrap;" + "\"" + "><b>" + "Done" + "</b></TH>";
            htmldata = htmldata + "</TR>";

            int Sr = 0;
            // One table row per report map, with the same "-" fallbacks and session-time joining
            // as onBindViewHolder.
            for (int i = 0; i < ReportDetail_array.size(); i++) {
                final HashMap<String, String> mapDetail = ReportDetail_array.get(i);


                // The serial number counts from 1 in list order, matching the on-screen numbering.
                Sr++;
                String serialNo = Sr + ".";
                String teacher = Const.notNullString(Pref.getStringValue(ReportDetail.this, Const.loginEmpFullName, ""), "");
                // A row without a date prints "-".
                String date = Const.notNullString(mapDetail.get("mteach_date"), "-");
                String day1 = Const.notNullString(mapDetail.get("day"), "-");
                String branchName = Const.notNullString(mapDetail.get("branch_name"), "-");
                String lectureType = Const.notNullString(mapDetail.get("lecture_type"), "-");
                String sessionTime = Const.notNullString(mapDetail.get("stime"), "-") + "-" + Const.notNullString(mapDetail.get("etime"), "-");
                String done = Const.notNullString(mapDetail.get("lecturedetail"), "-");

                // Cell values are appended into the HTML as they are, so text from the server
                // becomes part of the markup.
                htmldata = htmldata + "<TR>";

                htmldata = htmldata + "<TD align='center' ";
                htmldata = htmldata + "style =" + "\"" + "white-space: nowrap;" + "font-size:12px;" + "\"" + "";
                htmldata = htmldata + ">" + serialNo + "</TD>";

                htmldata = htmldata + "<TD align='center' ";
                htmldata = htmldata + "style =" + "\"" + "white-space: nowrap;" + "font-size:12px;" + "\"" + "";
                htmldata = htmldata + ">" + teacher + "</TD>";

                htmldata = htmldata + "<TD align='center' ";
                htmldata = htmldata + "style =" + "\"" + "white-space: nowrap;" + "font-size:12px;" + "\"" + "";
                htmldata = htmldata + ">" + date + "</TD>";

                htmldata = htmldata + "<TD align='center' ";
                htmldata = htmldata + "style =" + "\"" + "white-space: nowrap;" + "font-size:12px;" + "\"" + "";
                htmldata = htmldata + ">" + day1 + "</TD>";

                htmldata = htmldata + "<TD align='center' ";
                htmldata = htmldata + "style =" + "\"" + "white-space: nowrap;" + "font-size:12px;" + "\"" + "";
                htmldata = htmldata + ">" + branchName + "</TD>";

                htmldata = htmldata + "<TD align='center' ";
                // The last three columns may wrap, while the others keep their text on one line.
                htmldata = htmldata + "style =" + "\"" + "word-wrap: break-word;" + "font-size:12px;" + "\"" + "";
                htmldata = htmldata + ">" + lectureType + "</TD>";

                htmldata = htmldata + "<TD align='center' ";
                htmldata = htmldata + "style =" + "\"" + "word-wrap: break-word;" + "font-size:12px;" + "\"" + "";
                htmldata = htmldata + ">" + sessionTime + "</TD>";

                htmldata = htmldata + "<TD align='center' ";
                htmldata = htmldata + "style =" + "\"" + "word-wrap: break-word;" + "font-size:12px;" + "\"" + "";
                htmldata = htmldata + ">" + done + "</TD>";

            }

            htmldata = htmldata + "</TABLE>";

            // The table markup is wrapped in an html/body page so HTMLWorker receives a full
            // document.
            String pgHTML = "<html>\n" +
                    "\n" +
                    "<head>\n" +
                    "\n" +
                    "</head>\n" +
                    "\n" +
                    "<body style=\"font-family:'Open Sans';\">\n" +
                    "\n" +
                    htmldata +
                    "\n" +
                    "</body>\n" +
                    "</html>";


            // FileOutputStream creates the file, or truncates one of the same name, before iText
            // writes to it.
            OutputStream pdfFile = new FileOutputStream(file);

            //step 1
            Document document = new Document(PageSize.ARCH_D, 5, 5, 5, 5);
            //step 2
            PdfWriter.getInstance(document, pdfFile);
            //step 3
            document.open();
            //step 4
            StyleSheet styles1 = new StyleSheet();
            styles1.loadTagStyle("td", "font-size", "12");

            HTMLWorker htmlWorker = new HTMLWorker(document);
            StyleSheet styles = new StyleSheet();
            styles.loadStyle("body", "font-family", "verdana");
            styles.loadStyle("body", "font-size", "3px");
            HTMLWorker.parseToList(new StringReader(pgHTML.toString()), styles);
            // The stylesheet must be set before parse() for its body font settings to apply to the
            // parsed content.
            htmlWorker.setStyleSheet(styles);
            htmlWorker.parse(new StringReader(pgHTML.toString()));
            // Closing the document writes the end of the PDF; only after that is the stream closed
            // and the file returned complete.
            document.close();

            pdfFile.close();
            return file;
        } catch (IOException e) {
            Log.d("error", "testPdf: " + "" + e);
        } catch (DocumentException e) {
            Log.d("error", "testPdf: " + "" + e);
        }
        // On an IO or document error the caller gets null, and the share handler shows an error.
        return null;
    }

    /**
     * True only when an active network exists and reports itself connected; used to gate the
     * update and delete confirmations.
     */
    public Boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // if no network is available networkInfo will be null, otherwise check if we are connected
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        getReportDetail();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow behaves like the back button and closes this screen.
        onBackPressed();
        return true;
    }
}
