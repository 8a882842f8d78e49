/*
 * Shows the logged-in teacher's other-activity records for a chosen date range, fetched from a
 * server, in a list that can be shared as a PDF, edited or deleted. Every visit to the screen, the
 * first included, reloads through onResume, and Search reloads using the current From and To
 * fields. Each load rebuilds OtherReportArray from the JSON rows and, when rows come back, wraps
 * that same list in a new adapter. The field adp therefore doubles as the flag for whether there
 * is data to share. The PDF is built as HTML from the same list and rendered with iText, while row
 * deletes and edits go through confirm dialogs that call back into the activity.
 */
package solnonix.com.friendsclasses.MainTeachersLogbook;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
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

public class OtherActivityReport extends AppCompatActivity {
    Toolbar toolBar;

    EditText etFromDate, etToDate;
    Button btnSearch, btnClear;
    TextView tvAction, tvNoData;
    LinearLayout llNoData, llHeader, llFilter;
    ImageView imgShare;

    RecyclerView rvList;
    OtherReportAdp adp;
    /**
     * Rows of the last fetch, one map per JSON object with lower-cased keys; replaced by a new
     * list at the start of each fetch and shared with the adapter once rows arrive.
     */
    ArrayList<HashMap<String, String>> OtherReportArray = new ArrayList<>();
    /**
     * Random suffix of the last PDF file name, set by CreatePdf.
     */
    String downloadNumber = "";
    // the assistant's report (OtherActivityAsisReport) sets its own endpoints and edit screen
    protected String listApi = "GetOtherActivityReport?", iudApi = "MonthOtherActivity_IUD?";
    /**
     * Screen opened with the row's map when the user confirms an update.
     */
    protected Class<?> editScreen = AddOtherActivity.class;

    /**
     * The activity itself, kept for listeners and inner classes that need a Context.
     */
    Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_other_report);

        // The title is blanked, and the home-as-up arrow is turned on only if the action bar was
        // set; pressing it reaches onSupportNavigateUp.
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

        imgShare = findViewById(R.id.imgShare);
        tvAction = findViewById(R.id.tvAction);
        llNoData = findViewById(R.id.llNoData);
        llHeader = findViewById(R.id.llHeader);
        llFilter = findViewById(R.id.llFilter);
        tvNoData = findViewById(R.id.tvNoData);
        rvList = findViewById(R.id.rvList);
        // Vertical list; an adapter is attached only after a fetch returns rows.
        rvList.setLayoutManager(new LinearLayoutManager(this));

        etFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFromDatePickerDialog();
            }
        });
        // Gaining focus also opens the picker by forwarding to the click listener, so the field is
        // filled from the dialog whether it is tapped or reached by focus.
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
        // Same focus-to-click forwarding as the From field.
        etToDate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    etToDate.performClick();
                }
            }
        });

        // Search sends whatever the date fields hold; empty fields are sent as empty strings.
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getOtherReport();
            }
        });
        // Clear only empties the date fields; the list stays until the next fetch.
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearForm();
            }
        });

        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // adp is only set while the last fetch returned rows; an empty fetch detaches the
                // adapter from the list and clears this field, so sharing is refused then.
                if (adp != null) {
                    try {
                        // The PDF is rebuilt from OtherReportArray on each tap, under a new random
                        // name.
                        File f = CreatePdf();
                        Intent share = new Intent(Intent.ACTION_SEND);
                        // If CreatePdf returned null, f.exists() throws and the Exception catch
                        // below takes it, so no chooser opens.
                        if (f.exists()) {
                            share.setType("application/pdf");
                            // The file is shared as a FileProvider content URI under this
                            // authority rather than as a raw file path.
                            share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, "solnonix.com.friendsclasses.provider", f));
                            share.putExtra(Intent.EXTRA_SUBJECT, "Sharing File...");
                            share.putExtra(Intent.EXTRA_TEXT, "Sharing File...");

                            startActivity(Intent.createChooser(share, "Share File"));
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (DocumentException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Rebinds the rows after the share attempt, whether or not it succeeded.
                    adp.notifyDataSetChanged();
                } else {
                    Const.showErrorDialog(context, "No Data Available");
                }
            }
        });
    }

    /**
     * Posts the employee, year and date filter to listApi and rebuilds the list from the reply.
     * OtherActivityCode is sent empty, and YearCode falls back to "3" when none is stored.
     * OtherReportArray gets a new empty list before the request, while the adapter keeps the
     * previous list until a reply with rows replaces it.
     */
    private void getOtherReport() {
        Const.showProgress(this);
        OtherReportArray = new ArrayList<>();
        Map<String, String> parms = new HashMap<>();
        parms.put("EmpCode", Pref.getStringValue(OtherActivityReport.this, Const.loginEmpID, ""));
        parms.put("OtherActivityCode", "");
        parms.put("YearCode", Pref.getStringValue(OtherActivityReport.this, Const.YearCode, "3"));
        parms.put("FromDate", Const.notNullString(etFromDate.getText().toString().trim(), ""));
        parms.put("ToDate", Const.notNullString(etToDate.getText().toString().trim(), ""));
        Const.callPostApi(OtherActivityReport.this, Const.BaseUrl + listApi, parms, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String result) {
                Const.dismissProgress();
                try {
                    JSONObject obj = new JSONObject(result);
                    // STATUS "1" with a non-empty Data array is the only case that fills the list;
                    // any other STATUS, or an empty array, shows the no-data panel and detaches
                    // the adapter.
                    if (obj.optString("STATUS").equalsIgnoreCase("1")) {
                        JSONArray jsonArray = obj.optJSONArray("Data");
                        if (jsonArray.length() != 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.optJSONObject(i);
                                Log.d("arrayDetails", jsonArray.toString());
                                // Keys are lower-cased and values trimmed, so a field sent as,
                                // say, "Event_Name" is found under "event_name" by the adapter and
                                // by CreatePdf.
                                Iterator<String> keys = jsonObject.keys();
                                HashMap<String, String> map = new HashMap<>();
                                while (keys.hasNext()) {
                                    String key = keys.next();
                                    map.put(key.toLowerCase(), jsonObject.optString(key).trim());
                                }
                                OtherReportArray.add(map);
                            }
                            // A new adapter is made per fetch around the same list object, so
                            // later removals from OtherReportArray show up in the adapter.
                            adp = new OtherReportAdp(OtherActivityReport.this, OtherReportArray);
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
                    Const.showErrorDialog(OtherActivityReport.this, "Something want wrong");
                }
            }

            @Override
            public void onFailerResponse(String result) {
                Const.dismissProgress();
                Runnable runnable = new Runnable() {
                    public void run() {
                        getOtherReport();
                    }
                };
                Const.showErrorApiDialog(OtherActivityReport.this, runnable);
            }
        });
    }

    /**
     * Asks iudApi to delete one record by sending SPType "D" and the record code, with every other
     * procedure field empty. Success shows nothing, because the caller has already removed the row
     * from the list.
     */
    private void DeleteOther(final String OtherCode) {
        Const.showProgress(this);
        Map<String, String> parms = new HashMap<>();
        parms.put("SPType", "D");
        parms.put("EmpCode", "");
        parms.put("YearCode", "");
        parms.put("OtherActivityCode", Const.notNullString(OtherCode, ""));
        parms.put("Date", "");
        parms.put("EventCode", "");
        parms.put("FromTime", "");
        parms.put("ToTime", "");
        parms.put("Duration", "");
        parms.put("Remarks", "");

        Const.callPostApi(OtherActivityReport.this, Const.BaseUrl + iudApi, parms, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String result) {
                Const.dismissProgress();
                try {
                    JSONObject obj = new JSONObject(result);
                    if (obj.optString("STATUS").equalsIgnoreCase("1")) {
                        JSONArray jsonArray = obj.optJSONArray("Data");
                        if (jsonArray.length() != 0) {
                            // A p_return_id other than "1" in the first Data row counts as a
                            // refusal, and its p_message is shown.
                            if (!jsonArray.optJSONObject(0).optString("p_return_id").equalsIgnoreCase("1")) {
                                Const.showErrorDialog(OtherActivityReport.this, jsonArray.optJSONObject(0).optString("p_message"));
                            }
                        } else {
                            {
                                Const.showErrorDialog(OtherActivityReport.this, obj.optString("Message"));
                            }
                        }
                    } else if (obj.optString("Message").equalsIgnoreCase("Unauthorised")) {
                        Pref.removeValue(OtherActivityReport.this, Const.loginID);
                        startActivity(new Intent(OtherActivityReport.this, LoginActivity.class));
                        finishAffinity();
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    } else {
                        Const.showErrorDialog(OtherActivityReport.this, Const.notNullString(obj.optString("Message"), "Something want wrong !"));
                    }
                } catch (JSONException e) {
                    Const.showErrorDialog(OtherActivityReport.this, "Something want wrong");
                }
            }

            @Override
            public void onFailerResponse(String result) {
                Const.dismissProgress();
                Runnable runnable = new Runnable() {
                    public void run() {
                        DeleteOther(OtherCode);
                    }
                };
                Const.showErrorApiDialog(OtherActivityReport.this, runnable);
            }
        });
    }

    /**
     * Opens the From picker at today when the field is empty, otherwise at the date already in it.
     * The text is split on "-" into day, month and year, and the middle part goes through
     * Const.nameTonumMonth to give the picker's month. The field must therefore keep the
     * three-part form written by CallBackDate.
     */
    private void openFromDatePickerDialog() {
        int day, month, year;
        //get date and month from text view
        if (Const.isEmpty(etFromDate)) {
            // Calendar.MONTH is zero-based, which is what DatePickerDialog expects.
            day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            month = Calendar.getInstance().get(Calendar.MONTH);
            year = Calendar.getInstance().get(Calendar.YEAR);
        } else {
            String txt[] = etFromDate.getText().toString().trim().split("-");
            day = Integer.parseInt(txt[0]);
            month = Const.nameTonumMonth(txt[1]);
            year = Integer.parseInt(txt[2]);
        }
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.DialogTheme, new CallBackDate(),
                year, month, day);

        datePickerDialog.show();
    }

    /**
     * Writes the chosen date into the From field. Day and month are zero-padded to two digits and
     * joined with the year by "-": day 5 in month index 8 becomes "05-09-" plus the year. That
     * string then goes through Const.dateForChange before it is shown.
     */
    private class CallBackDate implements DatePickerDialog.OnDateSetListener {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
            //pick the date and format it so it can be reused easily
            String date;
            Integer day = datePicker.getDayOfMonth();
            if (day.toString().length() == 1)
                date = "0" + day;
            else date = day + "";
            // DatePicker months are zero-based, so 1 is added; index 11 gives 12, which needs no
            // padding.
            Integer month1 = datePicker.getMonth() + 1;
            if (month1.toString().length() == 1)
                date += "-0" + month1;
            else date += "-" + month1;
            date += "-" + datePicker.getYear();
            date = Const.dateForChange(date);
            etFromDate.setText(date);
        }
    }

    /**
     * Same as openFromDatePickerDialog, but reads the To field and reports to CallBackDateTo.
     */
    private void openToDatePickerDialog() {
        int day, month, year;
        //get date and month from text view
        if (Const.isEmpty(etToDate)) {
            day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            month = Calendar.getInstance().get(Calendar.MONTH);
            year = Calendar.getInstance().get(Calendar.YEAR);
        } else {
            String txt[] = etToDate.getText().toString().trim().split("-");
            day = Integer.parseInt(txt[0]);
            month = Const.nameTonumMonth(txt[1]);
            year = Integer.parseInt(txt[2]);
        }


        DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.DialogTheme, new CallBackDateTo(),
                year, month, day);

        datePickerDialog.show();
    }

    /**
     * Mirror of CallBackDate that writes into the To field. Both must produce the same format,
     * since both fields are parsed back the same way and sent to the server as they are.
     */
    private class CallBackDateTo implements DatePickerDialog.OnDateSetListener {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
            //pick the date and format it so it can be reused easily
            String date;
            Integer day = datePicker.getDayOfMonth();

            if (day.toString().length() == 1)
                date = "0" + day;
            else date = day + "";
            Integer month1 = datePicker.getMonth() + 1;
            if (month1.toString().length() == 1)
                date += "-0" + month1;
            else date += "-" + month1;
            date += "-" + datePicker.getYear();
            date = Const.dateForChange(date);
            etToDate.setText(date);
        }
    }

    /**
     * Only the text is cleared; the next Search or resume then sends empty dates.
     */
    private void clearForm() {
        etFromDate.setText("");
        etToDate.setText("");
    }

    /**
     * True only when an active network exists and reports itself connected; used to gate the
     * dialog buttons in the adapter.
     */
    public Boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(this.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Runs after onCreate and every time the user comes back, for example from the edit screen, so
     * the list is reloaded from the server each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getOtherReport();
    }

    /**
     * Builds an HTML table of the current rows and renders it into a PDF with iText's HTMLWorker.
     * The file is named by today's date as ddMMyyyy, a dash and a random number from 0 to 999, so
     * suffix 42 gives "<ddMMyyyy>-42.pdf". It is written under the app's external files directory,
     * and null is returned when an IO or document error is caught here.
     */
    private File CreatePdf() throws FileNotFoundException, DocumentException {
        try {
            File f = null;
            String filename = "";
            String path = "";
            OutputStream outputStream = null;
            path += context.getExternalFilesDir(null).toString();
            // Makes sure a CLASSES_Report folder exists in that directory.
            File dir = new File(path + "/" + "CLASSES_Report");

            if (!dir.exists()) {
                dir.mkdirs();
            }
            Random rand = new Random();
            // The loop body runs once; nextInt(1000) gives a value from 0 to 999.
            for (int i = 0; i < 1; i++) {
                downloadNumber = String.valueOf(rand.nextInt(1000));
                System.out.println("Random No : " + downloadNumber);
            }
            SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyy");
            Date date = new Date();
            filename = sdf.format(date) + "-" + downloadNumber + ".pdf";
            f = new File(path, filename);
            String html = "";
            // Title block: a bordered table holding an inner borderless one with the centred
            // heading.
            html += "<TABLE border=\"1\">";
            html += "<TR>";
            html += "<TD>";
            html += "<TABLE border=\"0\">";
            html += "<TR>";
            html += "<TH align='center' style=\"font-size:18pt;font-family:'Open Sans';\"> " + "FRIENDS CLASSES" + " </TH>";
            html += "</TR>";
            html += "<TR>";
            html += "</TR>";
            html += "</TABLE>";
            html += "</TD>";
            html += "</TR>";
            html += "</TABLE>";
            html += "<TABLE border=\"1\">";
            // The report title spans all eight columns below.
            html += "<TR><td align='center' style=\"font-size:15pt;font-family:'Open Sans';\" colspan=\"08\"><b>Other Activity Report</b></td>";
            html += "</TR>";
            // Header row with one TH per column; the cell order for each record below must match
            // it.
            html += "<TR bgcolor=\"#E4DDC2\">";
            html += "<TH align='center' style=\"white-space: nowrap;\"><b>Sr.No</b></TH>";
            html += "<TH align='center' style=\"white-space: nowrap;\"><b>Teacher</b></TH>";
            html += "<TH align='center' style=\"white-space: nowrap;\"><b>Date</b></TH>";
            html += "<TH align='center' style=\"white-space: nowrap;\"><b>Event Name</b></TH>";
            html += "<TH align='center' style=\"white-space: nowrap;\"><b>From Time</b></TH>";
            html += "<TH align='center' style=\"white-space: nowrap;\"><b>To Time</b></TH>";
            html += "<TH align='center' style=\"white-space: nowrap;\"><b>Duration</b></TH>";
            html += "<TH align='center' style=\"white-space: nowrap;\"><b>Remarks</b></TH>";
            html += "</TR>";
            String SrNo = "", Date = "", EventName = "", FromTime = "", ToTime = "",Duration="", Remarks = "", Teacher = "";
            for (int i = 0; i < OtherReportArray.size(); i++) {
                HashMap<String, String> item = OtherReportArray.get(i);
                // Serial numbers start at 1, as in the on-screen list, so the third row gets "3.".
                SrNo = i + 1 + ".";
                // Every row shows the logged-in teacher's stored full name, not a value from the
                // row.
                // Values are escaped, as they go into the HTML table.
                Teacher = TextUtils.htmlEncode(Const.notNullString(Pref.getStringValue(context, Const.loginEmpFullName, ""), ""));
                Date = TextUtils.htmlEncode(Const.notNullString(item.get("date"), "-"));
                EventName = TextUtils.htmlEncode(Const.notNullString(item.get("event_name"), "-"));
                FromTime = TextUtils.htmlEncode(Const.notNullString(item.get("from_time"), "-"));
                ToTime = TextUtils.htmlEncode(Const.notNullString(item.get("to_time"), "-"));
                Duration = TextUtils.htmlEncode(Const.notNullString(item.get("duration"), "-"));
                Remarks = TextUtils.htmlEncode(Const.notNullString(item.get("remarks"), "-"));

                // Each record adds one row of eight cells in the header order.
                html += "<TR>";
                html += "<TD align='center' style =\"white-space: nowrap;font-size:12px;\">" + SrNo + "</TD>";
                html += "<TD align='center' style =\"white-space: nowrap;font-size:12px;\">" + Teacher + "</TD>";
                html += "<TD align='center' style =\"white-space: nowrap;font-size:12px;\">" + Date + "</TD>";
                html += "<TD align='center' style =\"white-space: nowrap;font-size:12px;\">" + EventName + "</TD>";
                html += "<TD align='center' style =\"white-space: nowrap;font-size:12px;\">" + FromTime + "</TD>";
                html += "<TD align='center' style =\"word-wrap: break-word;font-size:12px;\">" + ToTime + "</TD>";
                html += "<TD align='center' style =\"word-wrap: break-word;font-size:12px;\">" + Duration + "</TD>";
                html += "<TD align='center' style =\"word-wrap: break-word;font-size:12px;\">" + Remarks + "</TD>";
            }

            html += "</TABLE>";
            // Wraps the tables in a minimal html document whose body sets the font family.
            html = "<html>\n" +
                    "\n" +
                    "<head>\n" +
                    "\n" +
                    "</head>\n" +
                    "\n" +
                    "<body style=\"font-family:'Open Sans';\">\n" +
                    "\n" + html + "\n" +
                    "</body>\n" +
                    "</html>";

            outputStream = new FileOutputStream(f);

            // ARCH_D page with 5-point margins on each side; the writer binds the document to the
            // file stream before it is opened.
            Document document = new Document(PageSize.ARCH_D, 5, 5, 5, 5);
            PdfWriter writer = PdfWriter.getInstance(document, outputStream);
            document.open();
            StyleSheet styles = new StyleSheet();
            styles.loadTagStyle("td", "font-size", "12");
            HTMLWorker hw =
                    new HTMLWorker(document);
            // Body font family and size are set on the stylesheet that is handed to the HTMLWorker
            // before it parses the html.
            StyleSheet styleSheet = new StyleSheet();
            styleSheet.loadStyle("body", "font-family", "verdana");
            styleSheet.loadStyle("body", "font-size", "3px");
            HTMLWorker.parseToList(new StringReader(html), styleSheet);
            hw.setStyleSheet(styleSheet);
            // Parses the html into iText elements added to the open document; the document is
            // closed before the stream so the PDF is finished when the file is shared.
            hw.parse(new StringReader(html));
            document.close();
            outputStream.close();
            return f;
        } catch (IOException e) {
            Log.d("error", "testPdf: " + e);
        } catch (DocumentException e) {
            Log.d("error", "testPdf: " + e);
        }
        return null;
    }

    /**
     * Binds each row map to a layout_other_report row, with Update and Delete actions behind a
     * confirm dialog. It holds the list it was built with, which after a fetch is the activity's
     * OtherReportArray.
     */
    private class OtherReportAdp extends RecyclerView.Adapter<OtherReportAdp.RecyclerViewHolder> {
        ArrayList<HashMap<String, String>> arraylist;
        Context context;

        public OtherReportAdp(Context context, ArrayList<HashMap<String, String>> arraylist) {
            this.arraylist = arraylist;
            this.context = context;
        }

        @Override
        public OtherReportAdp.RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_other_report, parent, false);
            return new OtherReportAdp.RecyclerViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final RecyclerViewHolder holder, final int position) {
            // position is the adapter position at bind time and is captured by the listeners
            // below.
            final HashMap<String, String> map = (arraylist.get(position));
            holder.tvSerialNo.setText((position + 1) + ".");
            // The Teacher column always shows the logged-in user's stored full name; missing row
            // fields show "-".
            holder.tvTeacher.setText(Const.notNullString(Pref.getStringValue(OtherActivityReport.this,Const.loginEmpFullName,""),""));
            holder.tvDate.setText(Const.notNullString(map.get("date"), "-"));
            holder.tvEventName.setText(Const.notNullString(map.get("event_name"), "-"));
            holder.tvFromTime.setText(Const.notNullString(map.get("from_time"), "-"));
            holder.tvToTime.setText(Const.notNullString(map.get("to_time"), "-"));
            holder.tvDuration.setText(Const.notNullString(map.get("duration"), "-"));
            holder.tvRemarks.setText(Const.notNullString(map.get("remarks"), "-"));

            // The delete icon is hidden for any stored role ID other than "1"; every row reads the
            // same preference, so all rows agree.
            if (!Pref.getStringValue(context,Const.loginRoleID,"").equalsIgnoreCase("1")){
                holder.ivDelete.setVisibility(View.GONE);
            }

            holder.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Styled confirm dialog, with its window animation and background set before
                    // it is shown.
                    final AlertDialog mDialog = new AlertDialog.Builder(context, R.style.Theme_Dialog).create();
                    mDialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
                    mDialog.getWindow().setBackgroundDrawable(Const.setBackgoundBorder(0,20,Color.WHITE,Color.WHITE));
                    mDialog.setTitle(R.string.app_name);
                    mDialog.setMessage("Are you sure you want to delete?");
                    mDialog.setButton(AlertDialog.BUTTON_POSITIVE, "YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // With no network nothing happens and the dialog stays open. Otherwise
                            // the delete is posted and, without waiting for the reply, the row is
                            // taken out of the list and the list is redrawn.
                            if (isNetworkAvailable()) {
                                DeleteOther(map.get("other_activity_code"));
                                // Removing from OtherReportArray changes arraylist as well,
                                // because both refer to the same list after a fetch.
                                OtherReportArray.remove(arraylist.get(position));
                                notifyDataSetChanged();
                                dialog.dismiss();
                            }
                        }
                    });
                    mDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "NO", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (isNetworkAvailable()) {
                                dialog.dismiss();
                            }
                        }
                    });
                    // Message font and button colours are set after show(), since the message view
                    // and the buttons are only available once the dialog is shown.
                    mDialog.show();
                    TextView textView = mDialog.findViewById(android.R.id.message);
                    textView.setTypeface(ResourcesCompat.getFont(context, R.font.average_sans));
                    mDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
                    mDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
                }
            });

            holder.ivUpdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final AlertDialog mDialog = new AlertDialog.Builder(context, R.style.Theme_Dialog).create();
                    mDialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
                    mDialog.getWindow().setBackgroundDrawable(Const.setBackgoundBorder(0,20,Color.WHITE,Color.WHITE));
                    mDialog.setTitle(R.string.app_name);
                    mDialog.setMessage("Are you sure you want to update?");
                    mDialog.setButton(AlertDialog.BUTTON_POSITIVE, "YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (isNetworkAvailable()) {
                                // The whole row map is passed as the "map" extra (HashMap is
                                // Serializable); the report reloads in onResume when the edit
                                // screen returns.
                                startActivity(new Intent(OtherActivityReport.this, editScreen).putExtra("map", map));
                                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                notifyDataSetChanged();
                            }
                        }
                    });
                    mDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "NO", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (isNetworkAvailable()) {
                                dialog.dismiss();
                            }
                        }
                    });
                    mDialog.show();
                    TextView textView = mDialog.findViewById(android.R.id.message);
                    textView.setTypeface(ResourcesCompat.getFont(context, R.font.average_sans));
                    mDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
                    mDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
                }
            });
        }

        /**
         * The row count follows the held list, so removals from it show after
         * notifyDataSetChanged.
         */
        @Override
        public int getItemCount() {
            return arraylist.size();
        }

        /**
         * Caches the row's views once per inflated layout.
         */
        public class RecyclerViewHolder extends RecyclerView.ViewHolder {
            TextView tvSerialNo, tvTeacher, tvDate, tvEventName, tvFromTime, tvToTime,tvDuration, tvRemarks;
            ImageView ivUpdate, ivDelete;

            public RecyclerViewHolder(View v) {
                super(v);
                tvSerialNo = v.findViewById(R.id.tvSerialNo);
                tvTeacher = v.findViewById(R.id.tvTeacher);
                tvDate = v.findViewById(R.id.tvDate);
                tvEventName = v.findViewById(R.id.tvEventName);
                tvFromTime = v.findViewById(R.id.tvFromTime);
                tvToTime = v.findViewById(R.id.tvToTime);
                tvDuration= v.findViewById(R.id.tvDuration);
                tvRemarks = v.findViewById(R.id.tvRemarks);
                ivUpdate = v.findViewById(R.id.ivUpdate);
                ivDelete = v.findViewById(R.id.ivDelete);
            }
        }
    }

    /**
     * The toolbar's up arrow behaves like Back.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
