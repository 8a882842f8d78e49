/*
 * Lists the rows of a logbook between two dates and lets the user edit or delete them. onResume
 * and the search button both run getExtraLactureReport. That method posts the employee code, year
 * code and both date fields to listEndpoint(), turns each Data record into a map with lower-cased
 * keys and shows the maps through a new inner adapter. The adapter fills the shared cells itself,
 * then calls bindRow for the rest. Update always asks through confirm before it acts. Delete and
 * its confirm prompt are wired only by this class's bindRow.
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
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import solnonix.com.friendsclasses.Class.VolleyCallback;
import solnonix.com.friendsclasses.LoginActivity;
import solnonix.com.friendsclasses.R;
import solnonix.com.friendsclasses.Utils.Const;
import solnonix.com.friendsclasses.Utils.Pref;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The logged-in teacher's extra lectures between two dates. A row opens AddExtraLacture with the
 * row as the "map" extra for editing, and role "1" can delete it. The screen, the list's endpoint,
 * the row's own cells and the edit form are methods, so that another logbook's list by date range
 * (NonTeachingStaffLogbook/ActivityNonReport) is this screen with its own.
 */
public class ExtraLactureReport extends AppCompatActivity {
    Toolbar toolBar;
    EditText etFromDate, etToDate;
    Button btnSearch, btnClear;
    LinearLayout llHeader, llNoData;
    TextView tvNoData;
    RecyclerView rvList;
    ExtraLactureReportAdp adp;
    /**
     * Shared by the adapter and by the delete action. Each load replaces it with a new list and
     * pairs it with a new adapter.
     */
    ArrayList<HashMap<String, String>> ExtraLactureReportArray = new ArrayList<>();
    Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // screen() is called before any lookup, so a subclass layout must contain every id found
        // below, or the listener setup that follows would fail on a null view.
        setContentView(screen());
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
        llNoData = findViewById(R.id.llNoData);
        llHeader = findViewById(R.id.llHeader);
        tvNoData = findViewById(R.id.tvNoData);
        rvList = findViewById(R.id.rvList);
        rvList.setLayoutManager(new LinearLayoutManager(this));

        etFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDatePickerDialog(etFromDate);
            }
        });
        etToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDatePickerDialog(etToDate);
            }
        });
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getExtraLactureReport();
            }
        });
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clear only empties the two fields; the list on screen stays until the next
                // search or resume.
                etFromDate.setText("");
                etToDate.setText("");
            }
        });
    }

    private void getExtraLactureReport() {
        Const.showProgress(ExtraLactureReport.this);

        // A new list for every call, so an earlier adapter keeps its own list while this load is
        // filled.
        ExtraLactureReportArray = new ArrayList<>();
        Map<String, String> map = new HashMap<>();
        map.put("EmpCode", Pref.getStringValue(ExtraLactureReport.this, Const.loginEmpID, ""));
        // The record-code key comes from the subclass and is always sent empty on a list request.
        map.put(codeParam(), "");
        // The default "3" matches the one LoginActivity stores when the server sends no year_code.
        map.put("YearCode", Pref.getStringValue(ExtraLactureReport.this, Const.YearCode, "3"));
        // Empty date fields go out as empty strings, so both dates are optional.
        map.put("FromDate", Const.notNullString(etFromDate.getText().toString().trim(), ""));
        map.put("ToDate", Const.notNullString(etToDate.getText().toString().trim(), ""));

        Const.callPostApi(ExtraLactureReport.this, Const.BaseUrl + listEndpoint(), map, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String response) {
                Const.dismissProgress();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray arrayDetails = jsonObject.optJSONArray("Data");
                    // Rows are shown only for STATUS "1" with a non-empty Data array; any other
                    // reply shows the no-data panel instead.
                    if (jsonObject.optString("STATUS").equalsIgnoreCase("1") && arrayDetails.length() != 0) {
                        for (int i = 0; i < arrayDetails.length(); i++) {
                            JSONObject obj = arrayDetails.optJSONObject(i);
                            Iterator<String> keys = obj.keys();
                            HashMap<String, String> mapDetails = new HashMap<>();
                            while (keys.hasNext()) {
                                String key = keys.next();
                                // Lower-casing the keys is what lets bindRow and the adapter read
                                // names such as "std_name" or "act_date" regardless of the
                                // server's casing.
                                mapDetails.put(key.toLowerCase(), obj.optString(key).trim());
                            }
                            ExtraLactureReportArray.add(mapDetails);
                        }
                        adp = new ExtraLactureReportAdp(ExtraLactureReport.this, ExtraLactureReportArray);
                        rvList.setAdapter(adp);
                        llHeader.setVisibility(View.VISIBLE);
                        llNoData.setVisibility(View.GONE);
                    } else {
                        llHeader.setVisibility(View.GONE);
                        llNoData.setVisibility(View.VISIBLE);
                        tvNoData.setText("Data Not Available");
                        rvList.setAdapter(null);
                    }
                } catch (JSONException e) {
                    Const.showErrorDialog(ExtraLactureReport.this, "Something want wrong");
                }
            }

            @Override
            public void onFailerResponse(String error) {
                Const.dismissProgress();
                // The retry calls the whole method again, so it reads the date fields as they
                // stand when the retry runs.
                Runnable retryFunction = new Runnable() {
                    @Override
                    public void run() {
                        getExtraLactureReport();
                    }
                };
                Const.showErrorApiDialog(ExtraLactureReport.this, retryFunction);
            }
        });
    }

    /**
     * Deletes one extra lecture (SPType "D"); only MTeachAbsentCode carries a value.
     */
    private void DeleteExtraLacture(final String ExtraLactureCode) {
        Const.showProgress(ExtraLactureReport.this);

        // The IUD endpoint gets its full set of keys even for a delete; only SPType and
        // MTeachAbsentCode carry values here.
        Map<String, String> map = new HashMap<>();
        map.put("SPType", "D");
        map.put("EmpCode", "");
        map.put("YearCode", "");
        map.put("MTeachAbsentCode", Const.notNullString(ExtraLactureCode, ""));
        map.put("ActDate", "");
        map.put("StdCode", "");
        map.put("Medium", "");
        map.put("SubCode", "");
        map.put("BranchCode", "");
        map.put("BatchName", "");
        map.put("Whatyouhavedone", "");
        map.put("NoOfLecture", "");
        map.put("TakeninPlaceCode", "");
        map.put("Remarks", "");

        Const.callPostApi(ExtraLactureReport.this, Const.BaseUrl + "Extra_lecture_IUD?", map, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String response) {
                Const.dismissProgress();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optString("STATUS").equalsIgnoreCase("1")) {
                        JSONArray jsonArray = jsonObject.optJSONArray("Data");
                        if (jsonArray.length() != 0) {
                            // A p_return_id of "1" means success and shows nothing. Any other
                            // value shows the row's p_message.
                            if (!jsonArray.optJSONObject(0).optString("p_return_id").equalsIgnoreCase("1")) {
                                Const.showErrorDialog(ExtraLactureReport.this, jsonArray.optJSONObject(0).optString("p_message"));
                            }
                        } else {
                            Const.showErrorDialog(ExtraLactureReport.this, jsonObject.optString("Message"));
                        }
                    } else if (jsonObject.optString("Message").equalsIgnoreCase("Unauthorised")) {
                        // Dropping loginID makes LoginActivity show its form instead of
                        // forwarding, and finishAffinity clears the task so back cannot reach this
                        // screen.
                        Pref.removeValue(ExtraLactureReport.this, Const.loginID);
                        startActivity(new Intent(ExtraLactureReport.this, LoginActivity.class));
                        finishAffinity();
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    } else {
                        Const.showErrorDialog(ExtraLactureReport.this, Const.notNullString(jsonObject.optString("Message"), "Something want wrong !"));
                    }
                } catch (JSONException e) {
                    Const.showErrorDialog(ExtraLactureReport.this, "Something want wrong");
                }
            }

            @Override
            public void onFailerResponse(String error) {
                Const.dismissProgress();
                Runnable retryFunction = new Runnable() {
                    @Override
                    public void run() {
                        DeleteExtraLacture(ExtraLactureCode);
                    }
                };
                Const.showErrorApiDialog(ExtraLactureReport.this, retryFunction);
            }
        });
    }

    private void openDatePickerDialog(final EditText etDate) {
        int day, month, year;
        // An empty field opens the picker on today's date.
        if (Const.isEmpty(etDate)) {
            day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            month = Calendar.getInstance().get(Calendar.MONTH);
            year = Calendar.getInstance().get(Calendar.YEAR);
        } else {
            // Otherwise the text is split on "-" into day, month part and year, with the month
            // part turned into a number by Const.nameTonumMonth. The field must therefore hold
            // three parts in the form Const.dateForChange writes.
            String[] txtDate = etDate.getText().toString().trim().split("-");
            day = Integer.parseInt(txtDate[0]);
            month = Const.nameTonumMonth(txtDate[1]);
            year = Integer.parseInt(txtDate[2]);
        }
        DatePickerDialog dialog = new DatePickerDialog(this, R.style.DialogTheme,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
                        // DatePicker months are zero-based, hence the +1. Day 5 with month index 2
                        // gives "05-03-" followed by the year, which dateForChange then converts
                        // for display.
                        String date = String.format("%02d-%02d-%d", view.getDayOfMonth(), view.getMonth() + 1, view.getYear());
                        etDate.setText(Const.dateForChange(date));
                    }
                }, year, month, day);
        dialog.show();
    }

    /**
     * True only when an active network exists and reports itself as connected; confirm uses it to
     * gate its buttons.
     */
    public Boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /** A YES/NO question in the style of the other reports; YES acts only while online. */
    private void confirm(String message, final Runnable onYes) {
        // Built as an AlertDialog with the app's dialog theme, animation and a white rounded
        // background.
        AlertDialog alert = new AlertDialog.Builder(context, R.style.Theme_Dialog).create();
        alert.getWindow().setWindowAnimations(R.style.DialogAnimation);
        alert.getWindow().setBackgroundDrawable(Const.setBackgoundBorder(0, 20, Color.WHITE, Color.WHITE));
        alert.setTitle(R.string.app_name);
        alert.setMessage(message);
        alert.setButton(AlertDialog.BUTTON_POSITIVE, "YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (isNetworkAvailable()) {
                    onYes.run();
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
        // The message view and the buttons exist only after show(), so the font and button colours
        // are set after it.
        TextView textView = alert.findViewById(android.R.id.message);
        Typeface face = ResourcesCompat.getFont(context, R.font.average_sans);
        textView.setTypeface(face);
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
    }

    /**
     * The methods from here to editForm are the subclass hooks: the screen layout, the list
     * endpoint, the record-code key, the row layout and the form opened for editing.
     */
    protected int screen() {
        return R.layout.activity_extra_lacture_report;
    }

    protected String listEndpoint() {
        return "GetExtraLectureReport?";
    }

    protected String codeParam() {
        return "MTeachAbsCode";
    }

    protected int rowLayout() {
        return R.layout.layout_extra_lacture_report;
    }

    protected Class<?> editForm() {
        return AddExtraLacture.class;
    }

    /** The row's own cells, and its delete for role "1". */
    protected void bindRow(View row, final HashMap<String, String> map, final RecyclerView.Adapter<?> adapter) {
        // These cells are specific to extra lectures. A subclass that overrides bindRow replaces
        // them and the delete wiring together.
        cell(row, R.id.tvStandard, map.get("std_name"));
        cell(row, R.id.tvMedium, map.get("medium"));
        cell(row, R.id.tvSubject, map.get("sub_name"));
        cell(row, R.id.tvBatchName, map.get("batch_name"));
        cell(row, R.id.tvLectures, map.get("no_of_lecture"));
        cell(row, R.id.tvDone, map.get("lecturedetail"));
        cell(row, R.id.tvPlace, map.get("in_place_of_name"));

        ImageView ivDelete = row.findViewById(R.id.ivDelete);
        // The delete icon is hidden for every role except "1", and its listener is still attached.
        if (!Pref.getStringValue(context, Const.loginRoleID, "").equalsIgnoreCase("1")) {
            ivDelete.setVisibility(View.GONE);
        }
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm("Are you sure you want to delete?", new Runnable() {
                    @Override
                    public void run() {
                        // The delete request goes out, and then the row is taken off the list at
                        // once, without waiting for the reply. remove(map) drops the first entry
                        // equal to this map.
                        DeleteExtraLacture(map.get("mteach_act_code"));
                        ExtraLactureReportArray.remove(map);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    /**
     * A missing value is shown as "-", so every cell has some text.
     */
    protected static void cell(View row, int id, String value) {
        ((TextView) row.findViewById(id)).setText(Const.notNullString(value, "-"));
    }

    private class ExtraLactureReportAdp extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        ArrayList<HashMap<String, String>> arraylist;
        Context context;

        public ExtraLactureReportAdp(Context context, ArrayList<HashMap<String, String>> totalListArray) {
            this.arraylist = totalListArray;
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The row layout comes from the outer rowLayout(). The ViewHolder is an empty
            // anonymous subclass because RecyclerView.ViewHolder is abstract.
            View view = LayoutInflater.from(parent.getContext()).inflate(rowLayout(), parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            final HashMap<String, String> map = arraylist.get(position);
            View row = holder.itemView;

            ((TextView) row.findViewById(R.id.tvSerialNo)).setText((position + 1) + ".");
            ((TextView) row.findViewById(R.id.tvTeacher)).setText(Const.notNullString(Pref.getStringValue(ExtraLactureReport.this, Const.loginEmpFullName, ""), ""));
            cell(row, R.id.tvDate, map.get("act_date"));
            cell(row, R.id.tvBranchName, map.get("branch_name"));
            cell(row, R.id.tvRemarks, map.get("remarks"));
            // bindRow runs after the shared cells, so a subclass only fills its own columns.
            bindRow(row, map, this);
            row.findViewById(R.id.ivUpdate).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirm("Are you sure you want to update?", new Runnable() {
                        @Override
                        public void run() {
                            // The row's HashMap goes as a Serializable extra under "map", and the
                            // edit form reads it from there.
                            startActivity(new Intent(ExtraLactureReport.this, editForm()).putExtra("map", map));
                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        }
                    });
                }
            });
        }

        @Override
        public int getItemCount() {
            return arraylist.size();
        }
    }

    /** Loads on first display and again on return from the edit form, so edits show. */
    @Override
    protected void onResume() {
        super.onResume();
        // Because the list reloads here, it also refreshes when the user comes back from the edit
        // form.
        getExtraLactureReport();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow behaves exactly like back.
        onBackPressed();
        return true;
    }
}
