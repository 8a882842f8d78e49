/*
 * Shows the signed-in employee's other-activity entries from a server report, filtered by optional
 * from and to dates, and lets each row be deleted, opened for editing, or the whole list exported
 * and shared as a PDF. onResume and the Search button both call getOtherReport, which posts the
 * employee, year and date fields and rebuilds OtherReportArray. On success it either installs a
 * new OtherReportAdp over that list or sets the adapter to null and shows the no-data panel. The
 * adp field is also the "rows loaded" check used by the share button, and CreatePdf turns the same
 * OtherReportArray into an HTML table that iText renders to a file. A row delete calls DeleteOther
 * for the server and removes the row from the shared list locally.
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
 * The row list is shared by the adapter, the delete handler and the PDF export, so all three
 * always read the list built by the most recent successful load.
 */
public class OtherActivityNonReport extends AppCompatActivity {

    Toolbar toolBar;
    RecyclerView rvList;
    /**
     * Each map holds one report row whose keys are the server's JSON keys lowercased and whose
     * values are trimmed strings. getOtherReport replaces this list with a new instance on each
     * load instead of clearing it.
     */
    ArrayList<HashMap<String, String>> OtherReportArray = new ArrayList<>();
    /**
     * Null before the first load and whenever the last load returned no rows or a STATUS other
     * than "1". Non-null after a load with rows. A network failure leaves it unchanged.
     */
    OtherReportAdp adp;
    LinearLayout llNoData;
    LinearLayout llHeader, llFilter;
    TextView tvNoData;

    TextView tvAction;
    /**
     * Set while the activity is constructed, so it refers to this activity. The share handler uses
     * it for the FileProvider URI and error dialogs, and CreatePdf uses it for the files
     * directory.
     */
    Context context = this;
    /**
     * Filled by CreatePdf with a random number from 0 to 999 and used as the suffix of the PDF
     * file name.
     */
    String downloadNumber = "";
    ImageView imgShare;

    EditText etFromDate, etToDate;
    Button btnSearch, btnClear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_non_report);

        toolBar = findViewById(R.id.toolBar);
        toolBar.setTitle("");
        setSupportActionBar(toolBar);
        // getSupportActionBar can return null, so the up-arrow settings are applied only when an
        // action bar exists.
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
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvList.setLayoutManager(layoutManager);

        etFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFromDatePickerDialog();
            }
        });

        // A focusable EditText can take focus on the first tap without firing its click listener.
        // Routing focus gain through performClick makes that first tap, or focus from other
        // navigation, open the same date picker as a click.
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

        // Searches with whatever the date fields currently hold, including empty text. Empty
        // fields are sent as empty strings.
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getOtherReport();
            }
        });

        // Only empties the two date fields. The list on screen stays until the next search or the
        // next onResume reload.
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearForm();
            }
        });

        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // adp is only set while the last load returned rows, so sharing without rows shows
                // an error instead.
                if (adp != null) {
                    try {
                        // CreatePdf returns null when writing fails with an IOException or
                        // DocumentException. That case reaches the else branch below.
                        File file = CreatePdf();
                        Intent share = new Intent(Intent.ACTION_SEND);
                        if (file != null && file.exists()) {
                            share.setType("application/pdf");
                            // FileProvider.getUriForFile throws IllegalArgumentException when the
                            // authority is not configured or the file is outside its configured
                            // paths. That exception lands in the catch-all below, and no chooser
                            // is shown.
                            share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, "solnonix.com.friendsclasses.provider", file));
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
                    // Rebinds the visible rows after every share attempt, whether the PDF was
                    // created or not. The data itself is not changed here.
                    adp.notifyDataSetChanged();
                } else {
                    Const.showErrorDialog(context, "No Data Available");
                }
            }
        });
    }

    /**
     * Loads the report for the stored employee and year within the date fields' range. It fills a
     * fresh OtherReportArray, then either shows it through a new adapter or shows the no-data
     * panel. On a network failure it offers a retry.
     */
    private void getOtherReport() {

        Const.showProgress(OtherActivityNonReport.this);
        // A new list instance is used rather than clear(), so the adapter still on screen keeps
        // its old list until the response arrives and a new adapter or null replaces it.
        OtherReportArray = new ArrayList<>();

        Map<String, String> map = new HashMap<>();
        map.put("EmpCode", Pref.getStringValue(OtherActivityNonReport.this, Const.loginEmpID, ""));
        map.put("OtherActivityCode", "");
        // When no YearCode is stored, "3" is sent. When no employee ID is stored, an empty EmpCode
        // is sent.
        map.put("YearCode", Pref.getStringValue(OtherActivityNonReport.this, Const.YearCode, "3"));
        // Dates are sent in the text form the pickers wrote through Const.dateForChange. An
        // unpicked field sends "".
        map.put("FromDate", Const.notNullString(etFromDate.getText().toString().trim(), ""));
        map.put("ToDate", Const.notNullString(etToDate.getText().toString().trim(), ""));

        Const.callPostApi(OtherActivityNonReport.this, Const.BaseUrl + "GetNonTeacherStaffOtherActivityReport?", map, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String result) {
                // The progress indicator is dismissed before parsing, so it is hidden on every
                // outcome, including the JSON error path.
                Const.dismissProgress();

                try {
                    JSONObject mainObject = new JSONObject(result);

                    // STATUS is compared as text to "1", ignoring case. A missing STATUS gives ""
                    // from optString and falls to the no-data branch.
                    if (mainObject.optString("STATUS").equalsIgnoreCase("1")) {

                        // A Data array is required whenever STATUS is "1". optJSONArray yields
                        // null when the key is absent.
                        JSONArray DataArray = mainObject.optJSONArray("Data");
                        if (DataArray.length() != 0) {
                            for (int i = 0; i < DataArray.length(); i++) {
                                JSONObject object = DataArray.optJSONObject(i);
                                Log.d("arrayDetails", DataArray.toString());
                                // Keys are lowercased so the adapter and the PDF can look up fixed
                                // names such as "event_name" whatever casing the server uses. For
                                // example, "Event_Name" is stored as "event_name".
                                Iterator keys = object.keys();
                                HashMap<String, String> map = new HashMap<>();
                                while (keys.hasNext()) {
                                    String key = (String) keys.next();
                                    map.put(key.toLowerCase(), object.optString(key).trim());
                                }
                                OtherReportArray.add(map);
                            }

                            // A new adapter is built over the fresh list on every load with rows.
                            // Setting adp also enables sharing.
                            adp = new OtherReportAdp(OtherActivityNonReport.this, OtherReportArray);
                            rvList.setAdapter(adp);
                            adp.notifyDataSetChanged();

                            // The column header row is shown only when there are rows. It is
                            // hidden on both no-data paths.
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
                    Const.showErrorDialog(OtherActivityNonReport.this, "Something want wrong");
                }
            }

            @Override
            public void onFailerResponse(String result) {
                Const.dismissProgress();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        getOtherReport();
                    }
                };

                Const.showErrorApiDialog(OtherActivityNonReport.this, runnable);
            }
        });
    }

    /**
     * Asks the server to delete one activity entry by its code. SPType is "D" and every other
     * parameter is sent as an empty string. On success the list is not reloaded, because the
     * caller has already removed the row locally.
     */
    private void DeleteOther(String OtherCode) {
        Const.showProgress(OtherActivityNonReport.this);

        Map<String, String> map = new HashMap<>();
        map.put("SPType", "D");
        map.put("EmpCode", "");
        map.put("YearCode", "");
        map.put("OtherActivityCode", Const.notNullString(OtherCode, ""));
        map.put("Date", "");
        map.put("EventCode", "");
        map.put("FromTime", "");
        map.put("ToTime", "");
        map.put("Duration", "");
        map.put("Remarks", "");

        Const.callPostApi(OtherActivityNonReport.this, Const.BaseUrl + "NonTeacherStaffOtherActivity_IUD?", map, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String result) {
                Const.dismissProgress();
                try {
                    JSONObject mainObject = new JSONObject(result);
                    // With STATUS "1", the first Data object's p_return_id must be "1" for a
                    // silent success. Any other value shows that object's p_message.
                    if (mainObject.optString("STATUS").equalsIgnoreCase("1")) {

                        JSONArray DataArray = mainObject.optJSONArray("Data");
                        DataArray.optJSONObject(0);
                        if (DataArray.length() != 0) {
                            JSONObject obtObj = DataArray.optJSONObject(0);
                            String getCode = obtObj.optString("p_return_id");

                            if (!getCode.equalsIgnoreCase("1")) {
                                Const.showErrorDialog(OtherActivityNonReport.this, DataArray.optJSONObject(0).optString("p_message"));
                            }

                        } else {
                            // An empty Data array with STATUS "1" shows the top-level Message.
                            Const.showErrorDialog(OtherActivityNonReport.this, mainObject.optString("Message"));
                        }
                    } else {
                        // The message "Unauthorised" (compared ignoring case) removes the stored
                        // login ID and opens LoginActivity. finishAffinity then closes this
                        // activity and the ones below it in the task, so back cannot return here.
                        if (mainObject.optString("Message").equalsIgnoreCase("Unauthorised")) {

                            Pref.removeValue(OtherActivityNonReport.this, Const.loginID);
                            OtherActivityNonReport.this.startActivity(new Intent(OtherActivityNonReport.this, LoginActivity.class));
                            OtherActivityNonReport.this.finishAffinity();
                            OtherActivityNonReport.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        } else {
                            // Any other failure message is shown as is. If Message is missing, the
                            // "Something want wrong !" fallback is passed instead.
                            Const.showErrorDialog(OtherActivityNonReport.this, Const.notNullString(mainObject.optString("Message"), "Something want wrong !"));
                        }
                    }
                } catch (JSONException e) {
                    Const.showErrorDialog(OtherActivityNonReport.this, "Something want wrong");
                }
            }

            @Override
            public void onFailerResponse(String result) {
                Const.dismissProgress();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        // The retry reuses the same captured activity code.
                        DeleteOther(OtherCode);
                    }
                };

                Const.showErrorApiDialog(OtherActivityNonReport.this, runnable);
            }
        });
    }

    /**
     * Binds each row map to a row layout and wires that row's delete and update buttons. It holds
     * the very list object passed in, which for this screen is OtherReportArray.
     */
    private class OtherReportAdp extends RecyclerView.Adapter<OtherReportAdp.RecyclerViewHolder> {
        ArrayList<HashMap<String, String>> arraylist;
        Context context;

        public OtherReportAdp(Context context, ArrayList<HashMap<String, String>> arraylist) {
            this.arraylist = arraylist;
            this.context = context;
        }

        @NonNull
        @Override
        public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_other_report, parent, false);
            return new RecyclerViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {

            final HashMap<String, String> map = arraylist.get(position);
            // Serial numbers come from the adapter position and start at 1: position 0 shows "1."
            // and position 4 shows "5.".
            holder.tvSerialNo.setText((position + 1) + ".");
            // The Teacher column shows the logged-in employee's stored full name on every row, not
            // a value from the row map.
            holder.tvTeacher.setText(Const.notNullString(Pref.getStringValue(OtherActivityNonReport.this, Const.loginEmpFullName, ""), ""));
            // "-" is shown for any column whose lowercase key is absent from the row map.
            holder.tvDate.setText(Const.notNullString(map.get("date"), "-"));
            holder.tvEventName.setText(Const.notNullString(map.get("event_name"), "-"));
            holder.tvFromTime.setText(Const.notNullString(map.get("from_time"), "-"));
            holder.tvToTime.setText(Const.notNullString(map.get("to_time"), "-"));
            holder.tvDuration.setText(Const.notNullString(map.get("duration"), "-"));
            holder.tvRemarks.setText(Const.notNullString(map.get("remarks"), "-"));

            // The delete icon is hidden for any stored role ID other than "1". The update icon
            // stays visible for every role.
            if (!Pref.getStringValue(context, Const.loginRoleID, "").equalsIgnoreCase("1")) {
                holder.ivDelete.setVisibility(View.GONE);
            }

            holder.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog alertDialog = new AlertDialog.Builder(context, R.style.Theme_Dialog).create();
                    alertDialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
                    alertDialog.getWindow().setBackgroundDrawable(Const.setBackgoundBorder(0, 20, Color.WHITE, Color.WHITE));
                    alertDialog.setTitle(R.string.app_name);
                    alertDialog.setMessage("Are you sure you want to delete?");
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Without an active connection, pressing YES sends nothing and removes
                            // nothing.
                            if (isNetworkAvailable()) {
                                // The code comes from the lowercased key other_activity_code that
                                // getOtherReport stored.
                                DeleteOther(map.get("other_activity_code"));
                                // The row's map leaves the shared list as soon as YES is pressed,
                                // before the server replies. DeleteOther's reply never puts it
                                // back, and only the next getOtherReport rebuilds the list from
                                // the server.
                                OtherReportArray.remove(arraylist.get(position));
                                notifyDataSetChanged();
                                dialog.dismiss();
                            }
                        }
                    });
                    alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (isNetworkAvailable()) {
                                dialog.dismiss();
                            }
                        }
                    });

                    alertDialog.show();
                    // AlertDialog builds its content views in show(), so the message view and the
                    // buttons below can only be looked up after that call.
                    TextView msg = alertDialog.findViewById(android.R.id.message);
                    msg.setTypeface(ResourcesCompat.getFont(context, R.font.average_sans));
                    // getButton also returns null until show() has run, so these color changes
                    // must stay after it.
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
                    alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
                }
            });

            holder.ivUpdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog alertDialog = new AlertDialog.Builder(context, R.style.Theme_Dialog).create();
                    alertDialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
                    alertDialog.getWindow().setBackgroundDrawable(Const.setBackgoundBorder(0, 20, Color.WHITE, Color.WHITE));
                    alertDialog.setTitle(R.string.app_name);
                    alertDialog.setMessage("Are you sure you want to update?");
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens AddOtherNonActivity with the whole row map as the "map" extra.
                            // HashMap is Serializable, so it can travel in the Intent. When the
                            // user comes back, onResume reloads the list.
                            if (isNetworkAvailable()) {
                                startActivity(new Intent(OtherActivityNonReport.this, AddOtherNonActivity.class)
                                        .putExtra("map", map));
                                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                notifyDataSetChanged();
                            }
                        }
                    });
                    alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (isNetworkAvailable()) {
                                dialog.dismiss();
                            }
                        }
                    });
                    alertDialog.show();
                    TextView msg = alertDialog.findViewById(android.R.id.message);
                    msg.setTypeface(ResourcesCompat.getFont(context, R.font.average_sans));
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
                    alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
                }
            });
        }

        @Override
        public int getItemCount() {
            return arraylist.size();
        }

        /**
         * Caches the row's views once per inflated layout so binding does not search the view tree
         * again.
         */
        public class RecyclerViewHolder extends RecyclerView.ViewHolder {

            TextView tvSerialNo;
            TextView tvTeacher, tvDate;
            TextView tvEventName, tvFromTime;
            TextView tvToTime, tvDuration;
            TextView tvRemarks;
            ImageView ivUpdate, ivDelete;

            public RecyclerViewHolder(@NonNull View v) {
                super(v);

                tvSerialNo = v.findViewById(R.id.tvSerialNo);
                tvTeacher = v.findViewById(R.id.tvTeacher);
                tvDate = v.findViewById(R.id.tvDate);
                tvEventName = v.findViewById(R.id.tvEventName);
                tvFromTime = v.findViewById(R.id.tvFromTime);
                tvToTime = v.findViewById(R.id.tvToTime);
                tvDuration = v.findViewById(R.id.tvDuration);
                tvRemarks = v.findViewById(R.id.tvRemarks);
                ivUpdate = v.findViewById(R.id.ivUpdate);
                ivDelete = v.findViewById(R.id.ivDelete);
            }
        }
    }

    /*From Date*/
    private void openFromDatePickerDialog() {
        final int year, month, day;
        // A non-empty field is split on "-" into day, month text and year. The month part goes
        // through Const.nameTonumMonth, and the result is given to the dialog as its month, which
        // DatePickerDialog reads as zero-based.
        if (Const.isEmpty(etFromDate)) {
            // An empty field opens the picker on today. Calendar.MONTH is zero-based, matching
            // what DatePickerDialog expects.
            day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            month = Calendar.getInstance().get(Calendar.MONTH);
            year = Calendar.getInstance().get(Calendar.YEAR);
        } else {
            String validDate = etFromDate.getText().toString().trim();
            String calDate[] = validDate.split("-");
            day = Integer.parseInt(calDate[0]);
            month = Const.nameTonumMonth(calDate[1]);
            year = Integer.parseInt(calDate[2]);
        }

        DatePickerDialog datePickerDialog = new DatePickerDialog(OtherActivityNonReport.this, R.style.DialogTheme,
                new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Integer newday = view.getDayOfMonth();
                        String newdayString;
                        // Day and month are padded to two digits. Day 5 becomes "05", and picker
                        // month index 2 becomes 3 and then "03".
                        if (newday.toString().length() == 1) {
                            newdayString = "0" + newday;
                        } else
                            newdayString = newday + "";


                        Integer newMonth = view.getMonth() + 1;
                        String newMonthString;
                        if (newMonth.toString().length() == 1) {
                            newMonthString = "0" + newMonth;
                        } else
                            newMonthString = newMonth + "";

                        Integer newYear = view.getYear();
                        // The numeric day-month-year string is passed to Const.dateForChange, and
                        // its result is what the field shows and what the next picker opening
                        // splits on "-".
                        String date = newdayString + "-" + newMonthString + "-" + newYear;
                        etFromDate.setText(Const.dateForChange(date));
                    }

                }, year, month, day);
        datePickerDialog.show();
    }

    /*To Date*/
    private void openToDatePickerDialog() {
        final int year, month, day;
        if (Const.isEmpty(etToDate)) {
            day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            month = Calendar.getInstance().get(Calendar.MONTH);
            year = Calendar.getInstance().get(Calendar.YEAR);
        } else {
            String validDate = etToDate.getText().toString().trim();
            String calDate[] = validDate.split("-");
            day = Integer.parseInt(calDate[0]);
            month = Const.nameTonumMonth(calDate[1]);
            year = Integer.parseInt(calDate[2]);
        }

        DatePickerDialog datePickerDialog = new DatePickerDialog(OtherActivityNonReport.this, R.style.DialogTheme,
                new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Integer newday = view.getDayOfMonth();
                        String newdayString;
                        if (newday.toString().length() == 1) {
                            newdayString = "0" + newday;
                        } else
                            newdayString = newday + "";

                        Integer newMonth = view.getMonth() + 1;
                        String newMonthString;
                        if (newMonth.toString().length() == 1) {
                            newMonthString = "0" + newMonth;
                        } else
                            newMonthString = newMonth + "";

                        Integer newYear = view.getYear();
                        String date = newdayString + "-" + newMonthString + "-" + newYear;
                        etToDate.setText(Const.dateForChange(date));
                    }

                }, year, month, day);
        datePickerDialog.show();
    }

    private void clearForm() {
        etFromDate.setText("");
        etToDate.setText("");
    }

    /*Create PDF START*/
    private File CreatePdf() throws FileNotFoundException, DocumentException {
        try {
            // getExternalFilesDir returns null when shared storage is unavailable. toString then
            // throws, and the share handler's catch-all receives the exception.
            String baseDirectory = context.getExternalFilesDir(null).toString();

            // The CLASSES_Report subdirectory is created if missing, but the PDF itself is written
            // directly into baseDirectory.
            File fileDir = new File(baseDirectory + "/" + "CLASSES_Report");
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }

            Random rnd = new Random();
            // With range 1 the loop draws exactly one number from 0 to 999.
            int range = 1;
            for (int i = 0; i < range; i++) {
                downloadNumber = String.valueOf(rnd.nextInt(1000));
                System.out.println("Random No : " + downloadNumber);
            }

            String currentDate = new SimpleDateFormat("ddMMyyyy").format(new Date());
            // The name is the day, month and four-digit year as digits, then "-" and the random
            // number, for example the date digits followed by "-417". Two exports on the same day
            // that draw the same number share a name, and FileOutputStream overwrites the earlier
            // file.
            String currentDateName = currentDate + "-" + downloadNumber;

            File file = new File(baseDirectory, currentDateName + ".pdf");
            String mainTable = "";

            mainTable += "";

            // A bordered outer table wraps the title table, so the heading sits in its own
            // bordered box above the data table.
            mainTable += "<TABLE border=\"1\">";
            mainTable += "<TR>";
            mainTable += "<TD>";

            mainTable += "<TABLE border=\"0\">";
            mainTable += "<TR>";
            mainTable += "<TH align='center' style=\"font-size:18pt;font-family:'Open Sans';\"> FRIENDS CLASSES </TH>";
            mainTable += "</TR>";
            mainTable += "<TR>";
            mainTable += "</TR>";
            mainTable += "</TABLE>";

            mainTable += "</TD>";
            mainTable += "</TR>";
            mainTable += "</TABLE>";

            // colcount 8 matches the eight header cells and the eight cells written for each data
            // row.
            int colcount = 8;
            mainTable += "<TABLE border=\"1\">";

            mainTable += "<TR>" +
                    "<td align='center' style=\"font-size:15pt;font-family:'Open Sans';\" colspan=\"0" + colcount + "\"><b>Other Activity Report</b></td>";

            mainTable += "</TR>";

            mainTable += "<TR bgcolor=\"#E4DDC2\">";

            mainTable += "<TH align='center' style=\"white-space: nowrap;\"><b>Sr.No</b></TH>";
            mainTable += "<TH align='center' style=\"white-space: nowrap;\"><b>Teacher</b></TH>";
            mainTable += "<TH align='center' style=\"white-space: nowrap;\"><b>Date</b></TH>";
            mainTable += "<TH align='center' style=\"white-space: nowrap;\"><b>Event Name</b></TH>";
            mainTable += "<TH align='center' style=\"white-space: nowrap;\"><b>From Time</b></TH>";
            mainTable += "<TH align='center' style=\"white-space: nowrap;\"><b>To Time</b></TH>";
            mainTable += "<TH align='center' style=\"white-space: nowrap;\"><b>Duration</b></TH>";
            mainTable += "<TH align='center' style=\"white-space: nowrap;\"><b>Remarks</b></TH>";


            mainTable += "</TR>";

            // Rows are written in list order, with the same columns and "-" fallbacks that the
            // adapter uses for the screen.
            for (int i = 0; i < OtherReportArray.size(); i++) {

                final HashMap<String, String> map = OtherReportArray.get(i);

                String sno = (i + 1) + ".";
                // As on screen, the teacher cell is the stored login name and is the same for
                // every row.
                String getTeacher = Const.notNullString(Pref.getStringValue(OtherActivityNonReport.this, Const.loginEmpFullName, ""), "");

                String getDate = Const.notNullString(map.get("date"), "-");
                String getEventName = Const.notNullString(map.get("event_name"), "-");
                String getFromTime = Const.notNullString(map.get("from_time"), "-");
                String getToTime = Const.notNullString(map.get("to_time"), "-");
                String getDuration = Const.notNullString(map.get("duration"), "-");
                String getRemarks = Const.notNullString(map.get("remarks"), "-");

                mainTable += "<TR>"
                        + "<TD align='center' style =\"white-space: nowrap;font-size:12px;\">" + sno + "</TD>" +
                        "<TD align='center' style =\"white-space: nowrap;font-size:12px;\">" + getTeacher + "</TD>" +
                        "<TD align='center' style =\"white-space: nowrap;font-size:12px;\">" + getDate + "</TD>" +
                        "<TD align='center' style =\"white-space: nowrap;font-size:12px;\">" + getEventName + "</TD>" +
                        "<TD align='center' style =\"white-space: nowrap;font-size:12px;\">" + getFromTime + "</TD>" +
                        "<TD align='center' style =\"white-space: nowrap;font-size:12px;\">" + getToTime + "</TD>" +
                        "<TD align='center' style =\"white-space: nowrap;font-size:12px;\">" + getDuration + "</TD>" +
                        "<TD align='center' style =\"white-space: nowrap;font-size:12px;\">" + getRemarks + "</TD>" +
                        "</TR>";

            }

            mainTable += "</TABLE>";

            // The tables are wrapped in a minimal html and body document for HTMLWorker to parse.
            String html = "<html>\n"+"\n"+
                "<head>\n"+
                "\n"+
                "</head>\n"+
                "\n"+
                "<body style=\"font-family:'Open Sans';\">\n"+"\n"+
                mainTable+"\n"+
                "</body>\n"+
                "</html>";


            // The writer must be attached before document.open(). document.close() flushes the PDF
            // into the stream before the stream is closed.
            FileOutputStream fOut = new FileOutputStream(file);
            Document document = new Document(PageSize.ARCH_D, 5, 5, 5, 5);
            PdfWriter.getInstance(document, fOut);

            document.open();

            StyleSheet style = new StyleSheet();
            style.loadTagStyle("td", "font-size", "12");

            HTMLWorker htmlWorker = new HTMLWorker(document);
            // This stylesheet sets the body font family and size and is attached to the worker
            // before the parse that writes to the document.
            StyleSheet styles = new StyleSheet();
            styles.loadStyle("body", "font-family", "verdana");
            styles.loadStyle("body", "font-size", "3px");

            HTMLWorker.parseToList(new StringReader(html.toString()), styles);
            htmlWorker.setStyleSheet(styles);

            // Parsing converts the HTML into iText elements and adds them to the open document.
            htmlWorker.parse(new StringReader(html.toString()));
            document.close();

            fOut.close();

            return file;
        } catch (IOException ee) {
            // Both failure types are only logged, and the method returns null.
            Log.d("error", "testPdf: " + ee);
        } catch (DocumentException e) {
            Log.d("error", "testPdf: " + e);
        }
        return null;
    }

    /**
     * Reports whether an active network exists and is connected. getActiveNetworkInfo returns null
     * when there is no active network, which yields false.
     */
    public Boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getOtherReport();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
