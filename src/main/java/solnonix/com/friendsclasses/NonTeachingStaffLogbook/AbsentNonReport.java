/*
 * Lets the logged-in employee list their non-teaching-staff absences, filtered by optional from
 * and to dates, and edit, delete or share them as a PDF. onResume and the Search button both call
 * getAbsentReport. It posts the filters, turns each returned row into a HashMap with lower-cased
 * keys in AbsentReportArray, and installs a fresh AbsentReportAdp; adp stays non-null only while
 * rows exist. Share renders AbsentReportArray as an HTML table, converts it to a PDF with iText,
 * and hands it to a share chooser. A row's delete calls DeleteAbsent and drops the row locally;
 * its update opens AddAbsentNon, and the onResume refetch reloads the list on return.
 */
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

public class AbsentNonReport extends AppCompatActivity {

    /**
     * Both date fields are read-only in practice: a click or a gain of focus opens a date picker,
     * and the picked date is written back as text through Const.dateForChange.
     */
    EditText etFromDate, etToDate;
    Button btnSearch, btnClear;
    LinearLayout llNoData, llHeader, llFilter;
    RecyclerView rvList;
    /**
     * Null unless the last fetch returned at least one row; the share button uses that to decide
     * whether there is anything to export.
     */
    AbsentNonReport.AbsentReportAdp adp;
    /**
     * Rows of the last fetch, keyed by lower-cased server field names such as "abs_date",
     * "reason_abs" and "monthly_abs_code". getAbsentReport replaces this list; the adapter, the
     * PDF export and the delete handler all read or change this same list.
     */
    ArrayList<HashMap<String, String>> AbsentReportArray = new ArrayList<>();
    TextView tvNoData;
    Context context;
    ImageView imgShare;
    Toolbar toolBar;
    TextView tvAction;
    /**
     * Holds the random suffix used in the PDF file name; CreatePdf overwrites it on each export.
     */
    String downloadNumber = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_absent_non_report);

        context = this;

        Toolbar toolbar = findViewById(R.id.toolBar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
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

        // Each new fetch gives the list a new adapter, but the layout manager is set once here.
        rvList.setLayoutManager(new LinearLayoutManager(this));


        etFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFromDatePickerDialog();
            }
        });
        // Without this, a tap that first moves focus into the field might not fire the click;
        // forwarding focus to performClick opens the picker on the first touch.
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


        // Search sends whatever is in the two fields; either one may be empty, and then an empty
        // string is sent for it.
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getAbsentReport();
            }
        });

        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearForm();
            }
        });

        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only true while the last fetch returned rows; the empty branches clear adp.
                if (adp != null) {
                    try {
                        File file = CreatePdf();
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        // A null from CreatePdf opens no share sheet and shows an error instead.
                        if (file != null && file.exists()) {
                            intent.setType("application/pdf");
                            // The authority string must match the FileProvider declared in the app
                            // manifest, or getUriForFile throws and the outer catch only prints
                            // the stack trace.
                            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, "solnonix.com.friendsclasses.provider", file));
                            intent.putExtra(Intent.EXTRA_SUBJECT, "Sharing File...");
                            intent.putExtra(Intent.EXTRA_TEXT, "Sharing File...");

                            startActivity(Intent.createChooser(intent, "Share File"));
                        } else {
                            Const.showErrorDialog(context, "Something want wrong");
                        }
                    } catch (FileNotFoundException | DocumentException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Rebinds the visible rows after the export; the data itself is not changed by
                    // CreatePdf.
                    adp.notifyDataSetChanged();
                } else {
                    Const.showErrorDialog(context, "No Data Available");
                }
            }
        });
    }


    /*Get Absent*/
    private void getAbsentReport() {
        // The progress dialog is dismissed first thing in both callbacks, so each call leaves no
        // spinner behind, whether it succeeds or fails.
        Const.showProgress(AbsentNonReport.this);

        // A new list is made before the request, so rows from the previous fetch are dropped
        // rather than appended to. The old adapter keeps its own reference until it is replaced.
        AbsentReportArray = new ArrayList<>();

        Map<String, String> map = new HashMap<>();
        // Employee and year come from stored preferences; "MonthlyAbsCode" is sent empty, so the
        // request is not limited to one record.
        map.put("EmpCode", Pref.getStringValue(AbsentNonReport.this, Const.loginEmpID, ""));
        map.put("MonthlyAbsCode", "");
        map.put("YearCode", Pref.getStringValue(AbsentNonReport.this, Const.YearCode, "3"));
        // The dates go to the server as the field text, in the form Const.dateForChange produced;
        // notNullString only guards against a null.
        map.put("FromDate", Const.notNullString(etFromDate.getText().toString().trim(), ""));
        map.put("ToDate", Const.notNullString(etToDate.getText().toString().trim(), ""));

        Const.callPostApi(this, Const.BaseUrl + "GetNonTeacherStaffAbsentyReport?", map, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String result) {
                Const.dismissProgress();
                try {
                    final JSONObject jsonObject = new JSONObject(result);
                    // Any STATUS other than "1", including a missing one, takes the same
                    // empty-state branch as an empty Data array.
                    if (jsonObject.optString("STATUS").equalsIgnoreCase("1")) {
                        JSONArray array = jsonObject.optJSONArray("Data");
                        if (array.length() != 0) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.optJSONObject(i);

                                Log.d("arrayDetails", array.toString());
                                // Every field of the row is copied, not a fixed set. The key is
                                // lower-cased so later lookups such as "abs_date" work whatever
                                // case the server uses; each value is trimmed.
                                Iterator<String> keysItr = object.keys();

                                HashMap<String, String> hashMap = new HashMap<>();

                                while (keysItr.hasNext()) {
                                    String key = keysItr.next();
                                    String value = object.optString(key);
                                    hashMap.put(key.toLowerCase(), value.trim());
                                }
                                AbsentReportArray.add(hashMap);

                            }
                            // A new adapter is built over the freshly filled list. adp becoming
                            // non-null is what later enables the Share button.
                            adp = new AbsentNonReport.AbsentReportAdp(AbsentNonReport.this, AbsentReportArray);
                            rvList.setAdapter(adp);
                            adp.notifyDataSetChanged();

                            llHeader.setVisibility(View.VISIBLE);
                            llNoData.setVisibility(View.GONE);

                        } else {
                            // An empty result hides the column header and shows the no-data text.
                            // It also clears both the RecyclerView adapter and adp, so Share
                            // reports "No Data Available".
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
                    // A response that is not valid JSON leaves the previous list and visibility
                    // state untouched and only shows an error dialog.
                    Const.showErrorDialog(AbsentNonReport.this, "Something want wrong");
                }
            }

            @Override
            public void onFailerResponse(String result) {
                Const.dismissProgress();
                // The retry task calls getAbsentReport again with the field values current at that
                // time, so the error dialog can repeat the fetch as many times as the user asks.
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        getAbsentReport();
                    }
                };
                Const.showErrorApiDialog(AbsentNonReport.this, task);
            }
        });
    }

    /**
     * Sends a delete request for one absence record and reports server-side failures in a dialog.
     * The caller has already removed the row from the list, so a failed delete leaves the list out
     * of step until the next fetch.
     */
    private void DeleteAbsent(final String AbsentCode) {
        Const.showProgress(AbsentNonReport.this);

        Map<String, String> map = new HashMap<>();
        //SPType: string, EmpCode: string, YearCode: string, MonthlyAbsCode: string, AbsDate: string, ReasonAbs: string
        map.put("SPType", "D");
        // For a delete, only MonthlyAbsCode identifies the record; the other fields of the shared
        // insert/update/delete endpoint are sent empty.
        map.put("EmpCode", "");
        map.put("YearCode", "");
        map.put("MonthlyAbsCode", Const.notNullString(AbsentCode, ""));
        map.put("AbsDate", "");
        map.put("ReasonAbs", "");

        Const.callPostApi(this, Const.BaseUrl + "NonTeacherStaffAbsent_IUD?", map, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String result) {
                Const.dismissProgress();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optString("STATUS").equalsIgnoreCase("1")) {
                        JSONArray array = jsonObject.optJSONArray("Data");
                        JSONObject object = array.optJSONObject(0);
                        if (array.length() != 0) {
                            // The operation result sits in the first Data element: p_return_id "1"
                            // means success and is handled silently, and anything else shows that
                            // element's p_message.
                            String status = array.optJSONObject(0).optString("p_return_id");
                            if (status.equalsIgnoreCase("1")) {
                            } else {
                                Const.showErrorDialog(AbsentNonReport.this, array.optJSONObject(0).optString("p_message"));
                            }
                        } else {
                            Const.showErrorDialog(AbsentNonReport.this, jsonObject.optString("Message"));
                        }
                    } else {

                        // An "Unauthorised" message ends the session: the stored login ID is
                        // removed and LoginActivity starts. finishAffinity closes every activity
                        // of this task, so back does not return here.
                        if (jsonObject.optString("Message").equalsIgnoreCase("Unauthorised")) {
                            Pref.removeValue(AbsentNonReport.this, Const.loginID);
                            startActivity(new Intent(AbsentNonReport.this, LoginActivity.class));
                            finishAffinity();
                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        } else {
                            // Any other failure shows the server's Message, or a generic text when
                            // Message is empty.
                            Const.showErrorDialog(AbsentNonReport.this, Const.notNullString(jsonObject.optString("Message"), "Something want wrong !"));
                        }
                    }
                } catch (JSONException e) {
                    Const.showErrorDialog(AbsentNonReport.this, "Something want wrong");
                }
            }

            @Override
            public void onFailerResponse(String result) {
                Const.dismissProgress();
                // The retry re-sends the same AbsentCode captured by this call.
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        DeleteAbsent(AbsentCode);
                    }
                };
                Const.showErrorApiDialog(AbsentNonReport.this, task);
            }
        });
    }

    /**
     * Initialize and open From Date Picker
     */
    private void openFromDatePickerDialog() {
        // Seeds the picker with the field's current date, or with today when the field is empty,
        // so reopening the picker shows the last choice.
        int year;
        int month;
        int day;
        if (Const.isEmpty(etFromDate)) {
            year = Calendar.getInstance().get(Calendar.YEAR);
            month = Calendar.getInstance().get(Calendar.MONTH);
            day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        } else {
            // The text is expected in the form dateForChange writes, split on "-" into day, month
            // token and year; the month token is converted with Const.nameTonumMonth. Text in any
            // other shape makes parseInt or the array index throw.
            String[] splitDate = etFromDate.getText().toString().trim().split("-");
            day = Integer.parseInt(splitDate[0]);
            month = Const.nameTonumMonth(splitDate[1]);
            year = Integer.parseInt(splitDate[2]);
        }
        //date picker dialog
        DatePickerDialog datePicker = new DatePickerDialog(this, R.style.DialogTheme,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        String date;
                        // Reads day and month back from the picker widget and pads them to two
                        // digits. For example, day 5 becomes "05", and month index 2 becomes 3 and
                        // then "03", before the three parts are joined with "-".
                        Integer d = view.getDayOfMonth();
                        if (d.toString().length() == 1) {
                            date = "0" + d;
                        } else {
                            date = d + "";
                        }

                        String month;
                        Integer m = view.getMonth() + 1;
                        if (m.toString().length() == 1) {
                            month = "0" + m;
                        } else {
                            month = m + "";
                        }
                        // Const.dateForChange converts the "dd-MM-yyyy" string into the display
                        // form that the opening parse expects.
                        etFromDate.setText(Const.dateForChange(date + "-" + month + "-" + view.getYear()));
                    }
                }, year, month, day);
        datePicker.show();
    }

    /**
     * Initialize and open To Date Picker
     */
    private void openToDatePickerDialog() {
        int year;
        int month;
        int day;
        // Same seeding and parsing rules as the From picker, applied to the To field.
        if (Const.isEmpty(etToDate)) {
            year = Calendar.getInstance().get(Calendar.YEAR);
            month = Calendar.getInstance().get(Calendar.MONTH);
            day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        } else {
            String[] splitDate = etToDate.getText().toString().trim().split("-");
            day = Integer.parseInt(splitDate[0]);
            month = Const.nameTonumMonth(splitDate[1]);
            year = Integer.parseInt(splitDate[2]);
        }

        //date picker dialog
        DatePickerDialog datePicker = new DatePickerDialog(this, R.style.DialogTheme,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        // Same two-digit padding as the From picker; getMonth is zero-based, hence
                        // the +1.
                        String date;
                        Integer d = view.getDayOfMonth();
                        if (d.toString().length() == 1) {
                            date = "0" + d;
                        } else {
                            date = d + "";
                        }

                        String month;
                        Integer m = view.getMonth() + 1;
                        if (m.toString().length() == 1) {
                            month = "0" + m;
                        } else {
                            month = m + "";
                        }
                        // The To field gets the same display format as the From field, so both
                        // parse the same way when reopened.
                        etToDate.setText(Const.dateForChange(date + "-" + month + "-" + view.getYear()));
                    }
                }, year, month, day);
        datePicker.show();
    }

    /**
     * Only empties the filter fields; the list keeps its rows until the next fetch.
     */
    private void clearForm() {
        etFromDate.setText("");
        etToDate.setText("");
    }

    /**
     * Writes AbsentReportArray to a PDF in the app's external files directory and returns it. It
     * returns null if an IOException or DocumentException happens inside, which the share handler
     * treats as an error.
     */
    private File CreatePdf() throws FileNotFoundException, DocumentException {
        File pdfFile = null;
        try {
            // getExternalFilesDir needs no storage permission; if it returns null here, the
            // NullPointerException escapes to the share handler's generic catch.
            String path = context.getExternalFilesDir(null).toString();
            File checkFile = new File(path + "/CLASSES_Report");
            if (!checkFile.exists()) {
                checkFile.mkdirs();
            }

            // Draws one number from 0 to 999 as the file-name suffix.
            Random rand = new Random();
            for (int i = 0; i < 1; i++) {
                int n = rand.nextInt(1000);
                downloadNumber = String.valueOf(n);
                System.out.println("Random No : " + n);
            }


            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("ddMMyyyy");
            String currentDateTime = simpleDateFormat.format(new Date());

            // The name has the form ddMMyyyy-n.pdf; with n = 42 it ends "-42.pdf". A second export
            // on the same day that draws the same n reuses the name, and FileOutputStream
            // truncates the earlier file.
            String fileName = currentDateTime + "-" + downloadNumber + ".pdf";
            // The PDF is created directly in the external files directory, not in the
            // CLASSES_Report folder made above.
            pdfFile = new File(path, fileName);


            // The first table is a bordered banner with the heading; the second table holds the
            // report title row, the column headers and one row per record.
            String htmlcode = "";
            htmlcode = htmlcode + "<TABLE border=\"1\">";
            htmlcode = htmlcode + "<TR>";
            htmlcode = htmlcode + "<TD>";

            htmlcode = htmlcode + "<TABLE border=\"0\">";
            htmlcode = htmlcode + "<TR>";
            htmlcode = htmlcode + "<TH align='center' style=\"font-size:18pt;font-family:'Open Sans';\"> FRIENDS CLASSES </TH>";
            htmlcode = htmlcode + "</TR>";
            htmlcode = htmlcode + "<TR>";
            htmlcode = htmlcode + "</TR>";
            htmlcode = htmlcode + "</TABLE>";

            htmlcode = htmlcode + "</TD>";
            htmlcode = htmlcode + "</TR>";
            htmlcode = htmlcode + "</TABLE>";


            htmlcode = htmlcode + "<TABLE border=\"1\">";

            // colspan 4 makes the title span the four columns that follow: Sr.No, Teacher, Date
            // and Reason.
            htmlcode = htmlcode + "<TR><td align='center' style=\"font-size:15pt;font-family:'Open Sans';\" colspan=\"04\"><b>Absent Report</b></td></TR>";
            htmlcode = htmlcode + "<TR bgcolor=\"#E4DDC2\">";

            htmlcode = htmlcode + "<TH align='center' style=\"white-space: nowrap;\"><b>Sr.No</b></TH>";
            htmlcode = htmlcode + "<TH align='center' style=\"white-space: nowrap;\"><b>Teacher</b></TH>";
            htmlcode = htmlcode + "<TH align='center' style=\"white-space: nowrap;\"><b>Date</b></TH>";
            htmlcode = htmlcode + "<TH align='center' style=\"white-space: nowrap;\"><b>Reason</b></TH>";
            htmlcode = htmlcode + "</TR>";

            // Rows follow list order and are numbered from 1. An empty list still produces a PDF
            // with only the headers, though Share is only enabled when rows exist.
            for (int i = 0; i < AbsentReportArray.size(); i++) {
                HashMap<String, String> map = AbsentReportArray.get(i);

                int rrNo = i + 1;
                String RollCall = rrNo + ".";
                // The Teacher column shows the logged-in employee's stored full name on every row,
                // not a field of the record.
                String STName = Const.notNullString(Pref.getStringValue(this, Const.loginEmpFullName, ""), "");
                // Missing date or reason fields print as "-".
                String AbsDate = Const.notNullString(map.get("abs_date"), "-");
                String ReasonAbs = Const.notNullString(map.get("reason_abs"), "-");

                htmlcode = htmlcode + "<TR>";
                htmlcode = htmlcode + "<TD align='center' style =\"white-space: nowrap;font-size:12px;\">" + RollCall + "</TD>";
                htmlcode = htmlcode + "<TD align='center' style =\"white-space: nowrap;font-size:12px;\">" + STName + "</TD>";
                htmlcode = htmlcode + "<TD align='center' style =\"white-space: nowrap;font-size:12px;\">" + AbsDate + "</TD>";
                htmlcode = htmlcode + "<TD align='center' style =\"white-space: nowrap;font-size:12px;\">" + ReasonAbs + "</TD>";
                htmlcode = htmlcode + "</TR>";

            }
            htmlcode = htmlcode + "</TABLE>";
            // Wraps the tables in a full html/head/body document before it is handed to
            // HTMLWorker.
            htmlcode = "<html>\n" +
                    "\n" +
                    "<head>\n" +
                    "\n" +
                    "</head>\n" +
                    "\n" +

                    "<body style=\"font-family:'Open Sans';\">\n" +
                    "\n" +
                    htmlcode +
                    "\n" +
                    "</body>\n" +

                    "</html>";

            OutputStream file = new FileOutputStream(pdfFile);
            // ARCH_D is a large page size; the 5-point margins leave almost the whole page to the
            // table.
            Document document = new Document(PageSize.ARCH_D, 5f, 5f, 5f, 5f);
            PdfWriter.getInstance(document, file);

            //create pdf doc from html string
            document.open();

            // styleSheet is built but never given to a worker; hairlinestyle is the sheet applied
            // to the parse.
            StyleSheet styleSheet = new StyleSheet();
            styleSheet.loadTagStyle("td", "font-size", "12");
            HTMLWorker htmlWorker = new HTMLWorker(document);

            StyleSheet hairlinestyle = new StyleSheet();
            hairlinestyle.loadStyle("body", "font-family", "verdana");
            hairlinestyle.loadStyle("body", "font-size", "3px");

            // The list returned by parseToList is discarded; the content that ends up in the
            // document comes from htmlWorker.parse below.
            HTMLWorker.parseToList(new StringReader(htmlcode.toString()), hairlinestyle);
            htmlWorker.setStyleSheet(hairlinestyle);
            htmlWorker.parse(new StringReader(htmlcode.toString()));

            //close doc
            document.close();

            //close stream
            file.close();

            // Returned only after both the document and the stream are closed, so the file is
            // complete when it is shared.
            return pdfFile;
        } catch (IOException e) {
            // Errors are only logged; the method falls through to return null.
            Log.d("error", "testPdf: " + e);

        } catch (DocumentException e) {
            Log.d("error", "testPdf: " + e);
        }

        return null;
    }

    /**
     * Returns true only when there is an active network and it reports itself as connected; a null
     * active network counts as offline.
     */
    public Boolean isNetworkAvailable() {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Binds one row per record with serial number, teacher name, date and reason, plus update and
     * delete icons that act through the outer activity.
     */
    private class AbsentReportAdp extends RecyclerView.Adapter<AbsentReportAdp.RecyclerViewHolder> {
        /**
         * This is the same list object as the activity's AbsentReportArray at construction time,
         * so removing from AbsentReportArray changes what this adapter shows.
         */
        ArrayList<HashMap<String, String>> arraylist;
        Context context;

        public AbsentReportAdp(Context context, ArrayList<HashMap<String, String>> arraylist) {
            this.arraylist = arraylist;
            this.context = context;
        }

        @Override
        public AbsentNonReport.AbsentReportAdp.RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_absentnon_report, parent, false);
            return new AbsentNonReport.AbsentReportAdp.RecyclerViewHolder(v);
        }

        @Override
        public void onBindViewHolder(AbsentNonReport.AbsentReportAdp.RecyclerViewHolder holder, final int position) {
            // The raw HashMap captured here is used by the click handlers below: its
            // "monthly_abs_code" goes to the delete, and the whole map goes to AddAbsentNon as an
            // extra.
            final HashMap map = arraylist.get(position);

            // Serial numbers follow the adapter position, so 0 becomes "1.", and they renumber
            // after notifyDataSetChanged.
            holder.tvSerialNo.setText(position + 1 + ".");
            holder.tvTeacher.setText(Const.notNullString(Pref.getStringValue(AbsentNonReport.this, Const.loginEmpFullName, ""), ""));
            holder.tvDate.setText(Const.notNullString((String) map.get("abs_date"), "-"));
            holder.tvReason.setText(Const.notNullString((String) map.get("reason_abs"), "-"));

            // The delete icon is hidden unless the stored role ID is "1"; the update icon is
            // always shown.
            if (!Pref.getStringValue(context, Const.loginRoleID, "").equalsIgnoreCase("1")) {
                holder.ivDelete.setVisibility(View.GONE);
            }

            holder.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog dialog = new AlertDialog.Builder(context, R.style.Theme_Dialog).create();
                    dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
                    dialog.getWindow().setBackgroundDrawable(Const.setBackgoundBorder(Color.TRANSPARENT, 20, Color.WHITE, Color.WHITE));
                    dialog.setTitle(R.string.app_name);
                    dialog.setMessage("Are you sure you want to delete?");
                    dialog.setButton(DialogInterface.BUTTON_POSITIVE, "YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Both buttons act only when a network is available.
                            if (isNetworkAvailable()) {

                                // The server delete is started and the row is removed locally
                                // right away, without waiting for the response;
                                // notifyDataSetChanged then redraws every row.
                                DeleteAbsent((String) map.get("monthly_abs_code"));
                                // Removes by object: arraylist.get(position) finds the map, which
                                // is then removed from the shared list.
                                AbsentReportArray.remove(arraylist.get(position));
                                notifyDataSetChanged();
                                dialog.dismiss();
                            }
                        }
                    });

                    dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "NO", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (isNetworkAvailable()) {
                                dialog.dismiss();
                            }
                        }
                    });
                    dialog.show();
                    TextView message = dialog.findViewById(android.R.id.message);
                    message.setTypeface(ResourcesCompat.getFont(context, R.font.average_sans));
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
                }
            });

            // Update only opens the edit screen with the row's data; the change itself is made
            // there.
            holder.ivUpdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    AlertDialog dialog = new AlertDialog.Builder(context, R.style.Theme_Dialog).create();
                    dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
                    dialog.getWindow().setBackgroundDrawable(Const.setBackgoundBorder(Color.TRANSPARENT, 20, Color.WHITE, Color.WHITE));
                    dialog.setTitle(R.string.app_name);
                    dialog.setMessage("Are you sure you want to update?");
                    dialog.setButton(DialogInterface.BUTTON_POSITIVE, "YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (isNetworkAvailable()) {
                                // HashMap is Serializable, so the whole row goes as the "map"
                                // extra. The onResume refetch reloads the list when the user comes
                                // back.
                                startActivity(new Intent(AbsentNonReport.this, AddAbsentNon.class).putExtra("map", map));
                                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                notifyDataSetChanged();
                            }

                        }
                    });

                    dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "NO", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (isNetworkAvailable()) {
                                dialog.dismiss();
                            }

                        }
                    });
                    dialog.show();
                    TextView message = dialog.findViewById(android.R.id.message);
                    message.setTypeface(ResourcesCompat.getFont(context, R.font.average_sans));
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
                }
            });
        }

        /**
         * Follows the shared list, so removals made through AbsentReportArray change the count.
         */
        @Override
        public int getItemCount() {
            return arraylist.size();
        }

        /**
         * Caches the six row views once per inflated layout, so binding does not search the view
         * tree again.
         */
        public class RecyclerViewHolder extends RecyclerView.ViewHolder {
            TextView tvSerialNo;
            TextView tvTeacher;
            TextView tvDate;
            TextView tvReason;
            ImageView ivUpdate;
            ImageView ivDelete;

            public RecyclerViewHolder(View itemView) {
                super(itemView);

                tvSerialNo = itemView.findViewById(R.id.tvSerialNo);
                tvTeacher = itemView.findViewById(R.id.tvTeacher);
                tvDate = itemView.findViewById(R.id.tvDate);
                tvReason = itemView.findViewById(R.id.tvReason);
                ivUpdate = itemView.findViewById(R.id.ivUpdate);
                ivDelete = itemView.findViewById(R.id.ivDelete);


            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on every resume both loads the list the first time and shows edits made in
        // AddAbsentNon; it uses the current values of the date fields.
        getAbsentReport();
    }
    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar up arrow behaves like the system back button.
        onBackPressed();
        return true;
    }
}
