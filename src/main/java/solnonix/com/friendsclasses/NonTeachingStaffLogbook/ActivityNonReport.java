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
 * The logged-in employee's daily activities between two optional dates. A row opens AddActivity with the row as the
 * "map" extra for editing; activities have no delete and no PDF.
 */
public class ActivityNonReport extends AppCompatActivity {
    EditText etFromDate, etToDate;
    Button btnSearch, btnClear;
    LinearLayout llHeader, llNoData;
    TextView tvNoData;
    RecyclerView rvList;
    ArrayList<HashMap<String, String>> ActivityReportArray = new ArrayList<>();
    Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_non_report);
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
                getActivityReport();
            }
        });
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etFromDate.setText("");
                etToDate.setText("");
            }
        });
    }

    private void getActivityReport() {
        Const.showProgress(ActivityNonReport.this);

        ActivityReportArray = new ArrayList<>();
        Map<String, String> map = new HashMap<>();
        map.put("EmpCode", Pref.getStringValue(ActivityNonReport.this, Const.loginEmpID, ""));
        map.put("MonthActivityCode", "");
        map.put("YearCode", Pref.getStringValue(ActivityNonReport.this, Const.YearCode, "3"));
        map.put("FromDate", Const.notNullString(etFromDate.getText().toString().trim(), ""));
        map.put("ToDate", Const.notNullString(etToDate.getText().toString().trim(), ""));

        Const.callPostApi(ActivityNonReport.this, Const.BaseUrl + "GetNonTeacherStaffActivityReport?", map, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String response) {
                Const.dismissProgress();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray arrayDetails = jsonObject.optJSONArray("Data");
                    if (jsonObject.optString("STATUS").equalsIgnoreCase("1") && arrayDetails.length() != 0) {
                        for (int i = 0; i < arrayDetails.length(); i++) {
                            JSONObject obj = arrayDetails.optJSONObject(i);
                            Iterator<String> keys = obj.keys();
                            HashMap<String, String> mapDetails = new HashMap<>();
                            while (keys.hasNext()) {
                                String key = keys.next();
                                // lowercased keys, as AddActivity reads them from "map"
                                mapDetails.put(key.toLowerCase(), obj.optString(key).trim());
                            }
                            ActivityReportArray.add(mapDetails);
                        }
                        rvList.setAdapter(new ActivityReportAdp(ActivityReportArray));
                        llHeader.setVisibility(View.VISIBLE);
                        llNoData.setVisibility(View.GONE);
                    } else {
                        llHeader.setVisibility(View.GONE);
                        llNoData.setVisibility(View.VISIBLE);
                        tvNoData.setText("Data Not Available");
                        rvList.setAdapter(null);
                    }
                } catch (JSONException e) {
                    Const.showErrorDialog(ActivityNonReport.this, "Something want wrong");
                }
            }

            @Override
            public void onFailerResponse(String error) {
                Const.dismissProgress();
                Const.showErrorApiDialog(ActivityNonReport.this, new Runnable() {
                    @Override
                    public void run() {
                        getActivityReport();
                    }
                });
            }
        });
    }

    private void openDatePickerDialog(final EditText etDate) {
        int day, month, year;
        if (Const.isEmpty(etDate)) {
            day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            month = Calendar.getInstance().get(Calendar.MONTH);
            year = Calendar.getInstance().get(Calendar.YEAR);
        } else {
            String[] txtDate = etDate.getText().toString().trim().split("-");
            day = Integer.parseInt(txtDate[0]);
            month = Const.nameTonumMonth(txtDate[1]);
            year = Integer.parseInt(txtDate[2]);
        }
        DatePickerDialog dialog = new DatePickerDialog(this, R.style.DialogTheme,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
                        String date = String.format("%02d-%02d-%d", view.getDayOfMonth(), view.getMonth() + 1, view.getYear());
                        etDate.setText(Const.dateForChange(date));
                    }
                }, year, month, day);
        dialog.show();
    }

    public Boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private class ActivityReportAdp extends RecyclerView.Adapter<ActivityReportAdp.RecyclerViewHolder> {
        ArrayList<HashMap<String, String>> arraylist;

        public ActivityReportAdp(ArrayList<HashMap<String, String>> arraylist) {
            this.arraylist = arraylist;
        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_activity_non_report, parent, false);
            return new RecyclerViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolder holder, int position) {
            final HashMap<String, String> map = arraylist.get(position);

            holder.tvSerialNo.setText((position + 1) + ".");
            holder.tvTeacher.setText(Const.notNullString(Pref.getStringValue(ActivityNonReport.this, Const.loginEmpFullName, ""), ""));
            holder.tvDate.setText(Const.notNullString(map.get("act_date"), "-"));
            holder.tvDay.setText(Const.notNullString(map.get("day"), "-"));
            holder.tvBranchName.setText(Const.notNullString(map.get("branch_name"), "-"));
            holder.tvSession.setText(Const.notNullString(map.get("session"), "-"));
            holder.tvRemarks.setText(Const.notNullString(map.get("remarks"), "-"));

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
                            if (isNetworkAvailable()) {
                                // onResume lists again when AddActivity closes, showing the edit
                                startActivity(new Intent(ActivityNonReport.this, AddActivity.class).putExtra("map", map));
                                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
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

        public class RecyclerViewHolder extends RecyclerView.ViewHolder {
            TextView tvSerialNo, tvTeacher, tvDate, tvDay, tvBranchName, tvSession, tvRemarks;
            ImageView ivUpdate;

            public RecyclerViewHolder(View itemView) {
                super(itemView);
                tvSerialNo = itemView.findViewById(R.id.tvSerialNo);
                tvTeacher = itemView.findViewById(R.id.tvTeacher);
                tvDate = itemView.findViewById(R.id.tvDate);
                tvDay = itemView.findViewById(R.id.tvDay);
                tvBranchName = itemView.findViewById(R.id.tvBranchName);
                tvSession = itemView.findViewById(R.id.tvSession);
                tvRemarks = itemView.findViewById(R.id.tvRemarks);
                ivUpdate = itemView.findViewById(R.id.ivUpdate);
            }
        }
    }

    /** Lists on first display and again on return from AddActivity, so edits show. */
    @Override
    protected void onResume() {
        super.onResume();
        getActivityReport();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
