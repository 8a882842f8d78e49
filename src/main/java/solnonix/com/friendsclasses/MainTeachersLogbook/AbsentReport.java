/*
 * Fetches the logged-in teacher's absence records from a server, lists them in a RecyclerView,
 * lets rows be deleted or opened for editing, and exports the loaded rows as a PDF that is offered
 * to other apps. Both onResume and the Search button call getAbsentReport. It posts the employee
 * code, year code and the two date fields, then turns each JSON row into a HashMap with lowercased
 * keys and stores the rows in AbsentReportArray. The adapter, the delete action and CreatePdf all
 * read that one shared list using the same lowercase keys. The share action works only while adp
 * is non-null, which is true only after a fetch that returned rows.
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

/**
 * The activity holds all screen state in fields. The date fields are only written by the picker
 * callbacks and clearForm, and they are read back when the request is built.
 */
public class AbsentReport extends AppCompatActivity {
    Toolbar toolBar;
    EditText etFromDate, etToDate;
    Button btnSearch, btnClear;
    ImageView imgShare;
    LinearLayout llHeader, llNoData,llFilter;
    TextView tvAction, tvNoData;
    RecyclerView rvList;
    AbsentReportAdp adp;
    /**
     * The list is replaced by a fresh one at the start of each fetch. The adapter built at the end
     * of a successful fetch wraps this same list object, so a removal made here during a delete is
     * what the RecyclerView shows next.
     */
    ArrayList<HashMap<String, String>> AbsentReportArray = new ArrayList<>();

    /**
     * Holds the random suffix of the last PDF name, overwritten on every CreatePdf call.
     */
    String downloadNumber = "";
    /**
     * Set when the activity object is constructed. It is used wherever a Context is needed from
     * inside anonymous listeners.
     */
    Context context = this;


    /**
     * Wires the views and listeners only. Data is not loaded here because onResume, which always
     * follows onCreate, runs the first fetch.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_absent_report);
        toolBar = findViewById(R.id.toolBar);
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
        // A RecyclerView shows nothing without a layout manager, so one is set before any adapter
        // arrives from a fetch.
        rvList.setLayoutManager(new LinearLayoutManager(this));

        // Tapping the from-date field opens a picker instead of typing, so the field text always
        // comes from the picker callback or is empty.
        etFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFromDatePickerDialog();
            }
        });
        // Focus reaching the field without a tap is turned into a click, so the picker also opens
        // then.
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

        // Search sends whatever the two date fields currently hold, and an empty field is sent as
        // an empty string.
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAbsentReport();
            }
        });

        // Clearing only empties the two fields. The list keeps its rows until the next fetch,
        // which onResume also runs.
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearForm();
            }
        });
        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                                       // adp is set only while the last fetch returned rows,
                                       // so sharing needs such a result.
                                       if (adp != null) {
                                           // CreatePdf returns null when writing fails. Calling
                                           // exists() on that null then throws, and the last catch
                                           // below logs it, so no share sheet appears.
                                           try {
                                               File file = CreatePdf();
                                               Intent intentShareFile = new Intent(Intent.ACTION_SEND);

                                               if (file.exists()) {
                                                   intentShareFile.setType("application/pdf");
                                                   // FileProvider turns the file into a content URI
                                                   // that other apps may read. The authority string has
                                                   // to match the provider the app declares, or
                                                   // getUriForFile throws and the general catch
                                                   // swallows the error.
                                                   intentShareFile.putExtra(Intent.EXTRA_STREAM,
                                                           FileProvider.getUriForFile(context,
                                                                   "solnonix.com.friendsclasses.provider", file));

                                                   intentShareFile.putExtra(Intent.EXTRA_SUBJECT,
                                                           "Sharing File...");
                                                   intentShareFile.putExtra(Intent.EXTRA_TEXT, "Sharing File...");

                                                   // A chooser is forced, so the user picks the target
                                                   // app every time instead of reusing a default.
                                                   startActivity(Intent.createChooser(intentShareFile, "Share File"));
                                               }
                                           } catch (FileNotFoundException e) {
                                               e.printStackTrace();
                                           } catch (DocumentException e) {
                                               e.printStackTrace();
                                           } catch (Exception e) {
                                               e.printStackTrace();
                                           }
                                           adp.notifyDataSetChanged();
                                       } else {
                                           Const.showErrorDialog(context, "No Data Available");
                                       }
                                   }

        });


    }

    /**
     * Shows a progress indicator and posts the filter. The reply is then turned into rows, or into
     * the no-data view, and either path dismisses the progress indicator first.
     */
    private void getAbsentReport() {
        Const.showProgress(AbsentReport.this);

        // The list is replaced before the request goes out. Rows from an earlier search therefore
        // never mix with new ones, even when the same dates are searched again.
        AbsentReportArray = new ArrayList<>();
        Map<String, String> map = new HashMap<>();
        map.put("EmpCode", Pref.getStringValue(AbsentReport.this, Const.loginEmpID, ""));
        map.put("MTeachAbsCode", "");
        // If the year code was never stored, the default passed here is sent instead.
        map.put("YearCode", Pref.getStringValue(AbsentReport.this, Const.YearCode, "3"));
        // The dates go out exactly as displayed, after Const.dateForChange reformatted them in the
        // picker callback. Blank fields become empty strings.
        map.put("FromDate", Const.notNullString(etFromDate.getText().toString().trim(), ""));
        map.put("ToDate", Const.notNullString(etToDate.getText().toString().trim(), ""));

        Const.callPostApi(AbsentReport.this, Const.BaseUrl + "GetAbsentReport?", map, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String response) {
                Const.dismissProgress();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Success is signalled by the STATUS text equal to "1". Any other status is
                    // handled like an empty result.
                    if (jsonObject.optString("STATUS").equalsIgnoreCase("1")) {
                        JSONArray arrayDetails = jsonObject.optJSONArray("Data");
                        if (arrayDetails.length() != 0) {
                            for (int i = 0; i < arrayDetails.length(); i++) {
                                JSONObject obj = arrayDetails.optJSONObject(i);
                                Log.d("arrayDetails", arrayDetails.toString());
                                // Each row object is copied key by key, so the screen needs no
                                // fixed schema from the server.
                                Iterator<String> keys = obj.keys();
                                HashMap<String, String> mapDetails = new HashMap<>();
                                while (keys.hasNext()) {
                                    String key = keys.next();
                                    String value = obj.optString(key);
                                    // Keys are lowercased so that, for example, a server key
                                    // Act_Date is found by the lookups of "act_date" in the
                                    // adapter and in CreatePdf. Values are trimmed, which also
                                    // stores whatever optString gives for each value.
                                    mapDetails.put(key.toLowerCase(), value.trim());
                                }
                                AbsentReportArray.add(mapDetails);
                            }
                            // A new adapter is made on every successful fetch rather than
                            // refreshing the old one. Setting adp here is what enables the share
                            // button.
                            adp = new AbsentReportAdp(AbsentReport.this, AbsentReportArray);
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
                    Const.showErrorDialog(AbsentReport.this, "Something want wrong");
                }

            }

            @Override
            public void onFailerResponse(String error) {
                Const.dismissProgress();
                // The retry repeats the whole fetch, which reads the date fields again at that
                // moment.
                Runnable retryFunction = new Runnable() {
                    @Override
                    public void run() {
                        getAbsentReport();
                    }
                };
                Const.showErrorApiDialog(AbsentReport.this, retryFunction);
            }
        });
    }

    /**
     * Posts a delete to the combined insert/update/delete endpoint. SPType is "D", the record code
     * is filled in, and every other field is blank. The caller has already removed the row from
     * the list, so this reply only decides whether a dialog appears.
     */
    private void DeleteAbsent(final String AbsentCode) {
        Const.showProgress(AbsentReport.this);

        Map<String, String> map = new HashMap<>();
        map.put("SPType", "D");
        map.put("EmpCode", "");
        map.put("YearCode", "");
        map.put("MTeachAbsentCode", Const.notNullString(AbsentCode, ""));
        map.put("ActDate", "");
        map.put("StdCode", "");
        map.put("Medium", "");
        map.put("SubCode", "");
        map.put("BranchCode", "");
        map.put("BatchName", "");
        map.put("ReasonforAbsence", "");
        map.put("NoOfLecture", "");
        map.put("TakeninPlaceCode", "");
        map.put("Remarks", "");

        Const.callPostApi(AbsentReport.this, Const.BaseUrl + "Teach_Absent_IUD?", map, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String response) {
                Const.dismissProgress();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // With status "1", silence means success. The server reports failure as a
                    // first Data row whose p_return_id is not "1", and its p_message is then
                    // shown.
                    if (jsonObject.optString("STATUS").equalsIgnoreCase("1")) {

                        JSONArray jsonArray = jsonObject.optJSONArray("Data");
                        if (jsonArray.length() != 0) {
                            if (!jsonArray.optJSONObject(0).optString("p_return_id").equalsIgnoreCase("1")) {
                                Const.showErrorDialog(AbsentReport.this, jsonArray.optJSONObject(0).optString("p_message"));
                            }
                        } else {
                            // Status "1" with an empty Data array shows the top-level Message
                            // instead.
                            Const.showErrorDialog(AbsentReport.this, jsonObject.optString("Message"));
                        }

                    } else {
                        // An "Unauthorised" message drops the stored login ID. It then opens
                        // LoginActivity, and finishAffinity closes this task's activities so Back
                        // cannot return to this screen.
                        if (jsonObject.optString("Message").equalsIgnoreCase("Unauthorised")) {
                            Pref.removeValue(AbsentReport.this, Const.loginID);
                            startActivity(new Intent(AbsentReport.this, LoginActivity.class));
                            finishAffinity();
                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        } else {
                            // Any other failure shows the server Message, or the fallback text
                            // when notNullString finds it missing.
                            Const.showErrorDialog(AbsentReport.this, Const.notNullString(jsonObject.optString("Message"), "Something want wrong !"));
                        }
                    }
                } catch (JSONException e) {
                    Const.showErrorDialog(AbsentReport.this, "Something want wrong");
                }
            }

            @Override
            public void onFailerResponse(String error) {
                Const.dismissProgress();
                // The retry reposts the same record code. The row has already left the list, so
                // the retry only affects the server.
                Runnable retryFunction = new Runnable() {
                    @Override
                    public void run() {
                        DeleteAbsent(AbsentCode);
                    }
                };
                Const.showErrorApiDialog(AbsentReport.this, retryFunction);
            }
        });
    }

    /**
     * The dialog starts on today's date when the field is empty. Otherwise it starts on the date
     * already shown, so reopening the picker continues from the last choice.
     */
    private void openFromDatePickerDialog() {
        int day = 0, month = 0, year = 0;
        if (Const.isEmpty(etFromDate)) {
            day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            month = Calendar.getInstance().get(Calendar.MONTH);
            year = Calendar.getInstance().get(Calendar.YEAR);
        } else {
            // The field text is split on "-" into day, middle part and year. The middle part goes
            // through Const.nameTonumMonth to give the month passed to the dialog. Text without
            // three parts, or with non-numeric day or year parts, throws here.
            String[] txtDate = etFromDate.getText().toString().trim().split("-");
            day = Integer.parseInt(txtDate[0]);
            month = Const.nameTonumMonth(txtDate[1]);
            year = Integer.parseInt(txtDate[2]);
        }
        DatePickerDialog dialog = new DatePickerDialog(this, R.style.DialogTheme,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
                        String date = "";

                        // The day is zero-padded to two digits, so 5 becomes "05".
                        Integer day = view.getDayOfMonth();
                        if (day.toString().length() == 1)
                            date = "0" + day;
                        else
                            date = day + "";

                        // DatePicker months start at zero, so one is added. Choosing 5 March 2021
                        // gives month 2, then 3, then "03", and the string becomes "05-03-2021".
                        Integer month = view.getMonth() + 1;
                        if (month.toString().length() == 1)
                            date = date + "-" + "0" + month;
                        else
                            date = date + "-" + month;

                        date = date + "-" + view.getYear();
                        // The numeric dd-MM-yyyy string is reformatted by Const.dateForChange
                        // before display. That displayed form is what the opening code splits on
                        // the next pick and what the fetch sends.
                        etFromDate.setText(Const.dateForChange(date));
                    }
                }, year, month, day);
        dialog.show();
    }

    /**
     * Same steps as the from-date picker, but reading and writing the to-date field. Nothing
     * checks that the to-date falls on or after the from-date.
     */
    private void openToDatePickerDialog() {
        int day = 0, month = 0, year = 0;
        if (Const.isEmpty(etToDate)) {
            day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            month = Calendar.getInstance().get(Calendar.MONTH);
            year = Calendar.getInstance().get(Calendar.YEAR);
        } else {
            String[] txtDate = etToDate.getText().toString().trim().split("-");
            day = Integer.parseInt(txtDate[0]);
            month = Const.nameTonumMonth(txtDate[1]);
            year = Integer.parseInt(txtDate[2]);
        }
        DatePickerDialog dialog = new DatePickerDialog(this, R.style.DialogTheme,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
                        String date = "";

                        Integer day = view.getDayOfMonth();
                        if (day.toString().length() == 1)
                            date = "0" + day;
                        else
                            date = day + "";

                        Integer month = view.getMonth() + 1;
                        if (month.toString().length() == 1)
                            date = date + "-" + "0" + month;
                        else
                            date = date + "-" + month;

                        date = date + "-" + view.getYear();
                        etToDate.setText(Const.dateForChange(date));
                    }
                }, year, month, day);
        dialog.show();
    }

    /**
     * Only the filter text is reset. No request is made and the list stays as it is.
     */
    private void clearForm() {
        etFromDate.setText("");
        etToDate.setText("");
    }

    // Builds the report as an HTML table and renders it into a PDF file.
    private File CreatePdf() throws FileNotFoundException, DocumentException {
        // Kept outside the try so the finally block can close the stream on every path.
        OutputStream output = null;
        try {

            // getExternalFilesDir is app-specific storage that needs no storage permission. The
            // PDF is written directly under it.
            String path = context.getExternalFilesDir(null).toString();

            File folder = new File(path + "/CLASSES_Report");

            if (!folder.exists()) {
                folder.mkdirs();
            }


            // The loop body runs once, so one number from 0 to 999 becomes the suffix.
            Random r = new Random();
            int i1;
            for (i1 = 0; i1 < 1; i1++) {
                downloadNumber = String.valueOf(r.nextInt(1000));
                System.out.println("Random No : " + downloadNumber);
            }

            // The name joins today's date and the suffix. On 5 March 2021 with suffix 417, the
            // file is 05032021-417.pdf.
            String pdfName = new SimpleDateFormat("ddMMyyyy").format(new Date()) + "-" + downloadNumber + ".pdf";

            File file = new File(path, pdfName);

            // The outer bordered table holds only the one-cell title block shown above the report
            // table.
            String htmlStart = "<TABLE border=\"1\">";
            htmlStart = htmlStart + "<TR>";
            htmlStart = htmlStart + "<TD>";
            htmlStart = htmlStart + "<TABLE border=\"0\">";
            htmlStart = htmlStart + "<TR>";
            htmlStart = htmlStart + "<TH align='center' style=\"font-size:18pt;font-family:'Open Sans';\"> MAPLE TUTORIALS </TH>";
            htmlStart = htmlStart + "</TR>";
            htmlStart = htmlStart + "<TR>";
            htmlStart = htmlStart + "</TR>";
            htmlStart = htmlStart + "</TABLE>";
            htmlStart = htmlStart + "</TD>";
            htmlStart = htmlStart + "</TR>";
            htmlStart = htmlStart + "</TABLE>";

            String htmlMiddle = "";
            htmlMiddle = htmlMiddle + "<TABLE border=\"1\">";
            // The title cell spans 12 columns, matching the 12 header cells below. Adding or
            // removing a column means changing this colspan too.
            htmlMiddle = htmlMiddle + "<TR><td align='center' style=\"font-size:15pt;font-family:'Open Sans';\" colspan=\"12\"><b>Absent Report</b></td>";
            htmlMiddle = htmlMiddle + "</TR>";
            htmlMiddle = htmlMiddle + "<TR bgcolor=\"#E4DDC2\">";
            htmlMiddle = htmlMiddle + "<TH align='center' style=\"white-space: nowrap;\"><b>Sr.No</b></TH>";
            htmlMiddle = htmlMiddle + "<TH align='center' style=\"white-space: nowrap;\"><b>Teacher</b></TH>";
            htmlMiddle = htmlMiddle + "<TH align='center' style=\"white-space: nowrap;\"><b>Date</b></TH>";
            htmlMiddle = htmlMiddle + "<TH align='center' style=\"white-space: nowrap;\"><b>Standard</b></TH>";
            htmlMiddle = htmlMiddle + "<TH align='center' style=\"white-space: nowrap;\"><b>Medium</b></TH>";
            htmlMiddle = htmlMiddle + "<TH align='center' style=\"white-space: nowrap;\"><b>Subject</b></TH>";
            htmlMiddle = htmlMiddle + "<TH align='center' style=\"white-space: nowrap;\"><b>Branch Name</b></TH>";
            htmlMiddle = htmlMiddle + "<TH align='center' style=\"white-space: nowrap;\"><b>Batch Name</b></TH>";
            htmlMiddle = htmlMiddle + "<TH align='center' style=\"white-space: nowrap;\"><b>Lectures</b></TH>";
            htmlMiddle = htmlMiddle + "<TH align='center' style=\"white-space: nowrap;\"><b>Reason</b></TH>";
            htmlMiddle = htmlMiddle + "<TH align='center' style=\"white-space: nowrap;\"><b>Taken Place</b></TH>";
            htmlMiddle = htmlMiddle + "<TH align='center' style=\"white-space: nowrap;\"><b>Remarks</b></TH>";
            htmlMiddle = htmlMiddle + "</TR>";

            // Rows come from the same shared list the screen shows. Rows deleted on screen are
            // therefore already missing from the PDF.
            for (int j = 0; j < AbsentReportArray.size(); j++) {
                HashMap<String, String> map = AbsentReportArray.get(j);

                String serialNo = (j + 1) + ".";
                // The teacher column uses the logged-in employee's stored name, the same for every
                // row, just as the adapter does.
                String teacherName = Const.notNullString(Pref.getStringValue(context, Const.loginEmpFullName, ""), "");
                // Missing values print as "-", except the teacher name, which falls back to an
                // empty cell.
                String activityDate = Const.notNullString(map.get("act_date"), "-");
                String standard = Const.notNullString(map.get("std_name"), "-");
                String medium = Const.notNullString(map.get("medium"), "-");
                String subject = Const.notNullString(map.get("sub_name"), "-");
                String branch = Const.notNullString(map.get("branch_name"), "-");
                String batch = Const.notNullString(map.get("batch_name"), "-");
                String lectures = Const.notNullString(map.get("no_of_lecture"), "-");
                String reson = Const.notNullString(map.get("description"), "-");
                String place = Const.notNullString(map.get("in_place_of_name"), "-");
                String remark = Const.notNullString(map.get("remarks"), "-");

                htmlMiddle = htmlMiddle + "<TR>";
                htmlMiddle = htmlMiddle + "<TD align='center' style =\"white-space: nowrap;font-size:12px;\">" + serialNo + "</TD>";
                htmlMiddle = htmlMiddle + "<TD align='center' style =\"white-space: nowrap;font-size:12px;\">" + teacherName + "</TD>";
                htmlMiddle = htmlMiddle + "<TD align='center' style =\"white-space: nowrap;font-size:12px;\">" + activityDate + "</TD>";
                htmlMiddle = htmlMiddle + "<TD align='center' style =\"white-space: nowrap;font-size:12px;\">" + standard + "</TD>";
                htmlMiddle = htmlMiddle + "<TD align='center' style =\"white-space: nowrap;font-size:12px;\">" + medium + "</TD>";
                htmlMiddle = htmlMiddle + "<TD align='center' style =\"word-wrap: break-word;font-size:12px;\">" + subject + "</TD>";
                htmlMiddle = htmlMiddle + "<TD align='center' style =\"word-wrap: break-word;font-size:12px;\">" + branch + "</TD>";
                htmlMiddle = htmlMiddle + "<TD align='center' style =\"word-wrap: break-word;font-size:12px;\">" + batch + "</TD>";
                htmlMiddle = htmlMiddle + "<TD align='center' style =\"word-wrap: break-word;font-size:12px;\">" + lectures + "</TD>";
                htmlMiddle = htmlMiddle + "<TD align='center' style =\"word-wrap: break-word;font-size:12px;\">" + reson + "</TD>";
                htmlMiddle = htmlMiddle + "<TD align='center' style =\"word-wrap: break-word;font-size:12px;\">" + place + "</TD>";
                htmlMiddle = htmlMiddle + "<TD align='center' style =\"word-wrap: break-word;font-size:12px;\">" + remark + "</TD>";
            }

            htmlMiddle = htmlMiddle + "</TABLE>";

            String htmlHead = "<html>\n\n" +
                    "<head>\n\n" +
                    "</head>\n\n" +
                    "<body style=\"font-family:'Open Sans';\">\n\n";
            String htmlLast = "\n</body>\n" +
                    "</html>";

            String html = htmlStart + htmlMiddle;

            String htmlPage = htmlHead + html + htmlLast;

            output = new FileOutputStream(file);

            // A large page with 5-point margins on each side, which gives the twelve columns room.
            Document document = new Document(PageSize.ARCH_D, 5, 5, 5, 5);

            // The writer has to be attached before open(), so content added later streams into
            // output.
            PdfWriter.getInstance(document, output);
            document.open();

            StyleSheet style = new StyleSheet();
            style.loadTagStyle("td", "font-size", "12");

            HTMLWorker htmlWorker = new HTMLWorker(document);
            StyleSheet styles = new StyleSheet();
            styles.loadStyle("body", "font-family", "verdana");
            // These body styles are the stylesheet handed to the worker that renders the page.
            styles.loadStyle("body", "font-size", "3px");

            HTMLWorker.parseToList(new StringReader(htmlPage), styles);

            htmlWorker.setStyleSheet(styles);
            // HTMLWorker parses the page and adds the resulting tables to the open document.
            htmlWorker.parse(new StringReader(htmlPage));

            // Closing the document finishes the PDF structure and flushes it to the stream.
            // Without this the file is incomplete.
            document.close();

            output.close();

            return file;

        } catch (IOException e) {
            Log.d("error", "testPdf: " + e);
        } catch (DocumentException e) {
            Log.d("error", "testPdf: " + e);
        } finally {
            // The file is closed also when the HTML or the document fails.
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    Log.d("error", "testPdf: " + e);
                }
            }
        }
        return null;
    }

    /**
     * Reports whether the active network is connected. The dialog buttons use it to decide whether
     * to act.
     */
    public Boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Binds each row map to a row view. It also puts delete and edit actions on each row, and both
     * act on the map captured when the row was bound.
     */
    private class AbsentReportAdp extends RecyclerView.Adapter<AbsentReportAdp.RecyclerViewHolder> {
        ArrayList<HashMap<String, String>> arraylist;
        Context context;

        /**
         * Keeps a reference to the list rather than a copy, so changes to AbsentReportArray show
         * after a notify.
         */
        public AbsentReportAdp(Context context, ArrayList<HashMap<String, String>> totalListArray) {
            this.arraylist = totalListArray;
            this.context = context;
        }

        @Override
        public AbsentReportAdp.RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_absent_report, parent, false);
            return new AbsentReportAdp.RecyclerViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final AbsentReportAdp.RecyclerViewHolder holder, final int position) {
            // Declared final so the click listeners below can use the row's own map.
            final HashMap<String, String> map = arraylist.get(position);

            // Serial numbers come from the position, so they renumber after a row is removed and
            // notifyDataSetChanged runs.
            holder.tvSerialNo.setText((position + 1) + ".");
            holder.tvTeacher.setText(Const.notNullString(Pref.getStringValue(AbsentReport.this, Const.loginEmpFullName, ""), ""));
            holder.tvDate.setText(Const.notNullString(map.get("act_date"), "-"));
            holder.tvStandard.setText(Const.notNullString(map.get("std_name"), "-"));
            holder.tvMedium.setText(Const.notNullString(map.get("medium"), "-"));
            holder.tvSubject.setText(Const.notNullString(map.get("sub_name"), "-"));
            holder.tvBranchName.setText(Const.notNullString(map.get("branch_name"), "-"));
            holder.tvBatchName.setText(Const.notNullString(map.get("batch_name"), "-"));
            holder.tvLectures.setText(Const.notNullString(map.get("no_of_lecture"), "-"));
            holder.tvReason.setText(Const.notNullString(map.get("description"), "-"));
            holder.tvPlace.setText(Const.notNullString(map.get("in_place_of_name"), "-"));
            holder.tvRemarks.setText(Const.notNullString(map.get("remarks"), "-"));

            // The delete icon is hidden for any stored role ID other than "1".
            if(!Pref.getStringValue(context, Const.loginRoleID,"").equalsIgnoreCase("1")){
                holder.ivDelete.setVisibility(View.GONE);
            }
            holder.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog alert = new AlertDialog.Builder(context, R.style.Theme_Dialog).create();
                    alert.getWindow().setWindowAnimations(R.style.DialogAnimation);
                    alert.getWindow().setBackgroundDrawable(Const.setBackgoundBorder(0, 20, Color.WHITE, Color.WHITE));
                    alert.setTitle(R.string.app_name);
                    alert.setMessage("Are you sure you want to delete?");
                    alert.setButton(AlertDialog.BUTTON_POSITIVE, "YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // On YES, the delete request is sent with the row's mteach_act_code.
                            // The same map object is then removed from the shared list and every
                            // row is rebound. This all happens only while a network is connected.
                            if (isNetworkAvailable()) {
                                DeleteAbsent(map.get("mteach_act_code"));
                                AbsentReportArray.remove(arraylist.get(position));
                                notifyDataSetChanged();
                                dialog.dismiss();
                            }
                        }
                    });
                    alert.setButton(AlertDialog.BUTTON_NEGATIVE, "NO", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (isNetworkAvailable()) {
                                dialog.dismiss();
                            }
                        }
                    });
                    alert.show();
                    TextView textView = alert.findViewById(android.R.id.message);
                    Typeface face = ResourcesCompat.getFont(context, R.font.average_sans);
                    textView.setTypeface(face);
                    alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
                    alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
                }
            });

            holder.ivUpdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog alert = new AlertDialog.Builder(context, R.style.Theme_Dialog).create();
                    alert.getWindow().setWindowAnimations(R.style.DialogAnimation);
                    alert.getWindow().setBackgroundDrawable(Const.setBackgoundBorder(0, 20, Color.WHITE, Color.WHITE));
                    alert.setTitle(R.string.app_name);
                    alert.setMessage("Are you sure you want to update?");
                    alert.setButton(AlertDialog.BUTTON_POSITIVE, "YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (isNetworkAvailable()) {
                                // The row's HashMap goes to AddAbsent as a Serializable extra.
                                // When the user returns, onResume fetches again, so edits made
                                // there show up in the list.
                                startActivity(new Intent(AbsentReport.this, AddAbsent.class).putExtra("map", map));
                                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                notifyDataSetChanged();
                            }
                        }
                    });
                    alert.setButton(AlertDialog.BUTTON_NEGATIVE, "NO", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (isNetworkAvailable()) {
                                dialog.dismiss();
                            }
                        }
                    });
                    alert.show();
                    TextView textView = alert.findViewById(android.R.id.message);
                    Typeface face = ResourcesCompat.getFont(context, R.font.average_sans);
                    textView.setTypeface(face);
                    alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
                    alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
                }
            });

        }

        @Override
        public int getItemCount() {
            // The count follows the shared list, so removals made through AbsentReportArray are
            // reflected here.
            return arraylist.size();
        }

        /**
         * Looks up each row view once per holder, so binding only sets text and listeners.
         */
        public class RecyclerViewHolder extends RecyclerView.ViewHolder {
            TextView tvSerialNo, tvTeacher,tvDate,tvStandard,tvMedium,tvSubject,tvBranchName,tvBatchName,tvLectures,tvReason,tvPlace,tvRemarks;
            ImageView ivUpdate,ivDelete;

            public RecyclerViewHolder(View itemView) {
                super(itemView);
                tvSerialNo = itemView.findViewById(R.id.tvSerialNo);
                tvTeacher = itemView.findViewById(R.id.tvTeacher);
                tvDate = itemView.findViewById(R.id.tvDate);
                tvStandard = itemView.findViewById(R.id.tvStandard);
                tvMedium = itemView.findViewById(R.id.tvMedium);
                tvSubject = itemView.findViewById(R.id.tvSubject);
                tvBranchName = itemView.findViewById(R.id.tvBranchName);
                tvBatchName = itemView.findViewById(R.id.tvBatchName);
                tvLectures = itemView.findViewById(R.id.tvLectures);
                tvReason = itemView.findViewById(R.id.tvReason);
                tvPlace = itemView.findViewById(R.id.tvPlace);
                tvRemarks = itemView.findViewById(R.id.tvRemarks);
                ivUpdate = itemView.findViewById(R.id.ivUpdate);
                ivDelete = itemView.findViewById(R.id.ivDelete);
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        getAbsentReport();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow behaves like the back button, so this screen closes instead of
        // navigating to a declared parent.
        onBackPressed();
        return true;
    }
}
