/*
 * Shows a student's monthly attendance as a six-week calendar grid, four day counters and a pie
 * chart, inside the drawer frame from BaseDrawerActivity. onCreate and the previous and next
 * buttons move currentDate, request that month's records through Const.callPostApi, and draw the
 * grid at once. The success callback then splits the records by status into four lists, updates
 * the counters and the chart, and redraws the grid with those lists. CalendarAdapter colours each
 * cell by matching its date against the lists, and a tap on a cell looks the date up in
 * AttendanceArray to show its status. The lists are activity fields replaced on every request, so
 * the grid, the adapter and the tap listener all read whichever response came last.
 */
package solnonix.com.friendsclasses.Student;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import solnonix.com.friendsclasses.Class.VolleyCallback;
import solnonix.com.friendsclasses.R;
import solnonix.com.friendsclasses.Utils.Const;
import solnonix.com.friendsclasses.Utils.Pref;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.view.PieChartView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttendanceActivity extends BaseDrawerActivity {

    ImageView imgBack, btnPrev, btnNext;
    TextView txtDate, tvTotalDays, tvMainDays, tvNoData;
    GridView grid;
    Toolbar toolBar;
    /**
     * currentDate is the month on display. Only its month and year matter, since the grid and the
     * title are built from it and the buttons move it by whole months.
     */
    private Calendar currentDate = Calendar.getInstance();
    int current_month, current_year;
    private static final String DATE_FORMAT = "MMM yyyy";
    /**
     * AttendanceArray holds every record of the last response, keyed by lower-cased field name.
     * The other four lists hold the same map objects, split by a status of P, A, H or L. A record
     * with any other status is only in AttendanceArray.
     */
    ArrayList<HashMap<String, String>> AttendanceArray = new ArrayList<>(), PresentArray = new ArrayList<>(),
            AbsentArray = new ArrayList<>(), HolidayArray = new ArrayList<>(), LeaveArray = new ArrayList<>();

    int TotalDays = 0;
    /**
     * Day counts for the last month whose reply carried a Data array. They feed the pie chart and
     * keep their old values when a reply has no Data.
     */
    int Present = 0, Absent = 0, Holiday = 0, Leave = 0;
    PieChartView PieChart;
    TextView tvPresent, tvAbsent, tvholiday, tvLeave;
    /**
     * 42 cells make six rows of seven days, enough for any month whatever weekday it starts on.
     */
    private static final int DAYS_COUNT = 42;
    LinearLayout llNoData, ll;
    Context context = this;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getLayoutInflater().inflate(R.layout.activity_attendance, frameLayout);
        initView();
        imgBack.setOnClickListener(clickListener);
        btnPrev.setOnClickListener(clickListener);
        btnNext.setOnClickListener(clickListener);

        current_year = currentDate.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added. The request text is the unpadded month
        // number, a hyphen and the four-digit year, before Const.monthForChange reshapes it.
        current_month = currentDate.get(Calendar.MONTH) + 1;
        String month = current_month + "-" + current_year;
        getAttendanceDetail(Const.monthForChange(month));
        // This runs before the response arrives, while the lists are the empty ones just created
        // by getAttendanceDetail, so the first drawing has no status marks; the success callback
        // draws again.
        updateCalendar(PresentArray, AbsentArray, HolidayArray, LeaveArray);
    }

    /**
     * Fetches one month's records for the student stored under Const.loginStudID and fills the
     * lists, counters and chart from the reply. The lists are replaced with new empty ones before
     * the call, so an adapter still holding the old lists keeps them while the request is in
     * flight.
     */
    private void getAttendanceDetail(final String month) {
        Const.showProgress(context);
        AttendanceArray = new ArrayList<>();
        PresentArray = new ArrayList<>();
        AbsentArray = new ArrayList<>();
        HolidayArray = new ArrayList<>();
        LeaveArray = new ArrayList<>();

        Map<String, String> param = new HashMap<>();
        // The student code comes from stored preferences; an empty string is sent if none was
        // saved.
        param.put("StudCode", Pref.getStringValue(this, Const.loginStudID, ""));
        param.put("Month", month);
        // The call returns at once; one of the two callbacks below runs later with the reply.
        Const.callPostApi(context, Const.BaseUrl + "GetStudAttendance?", param, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only a STATUS of "1" counts as success; any other value, or none, takes the
                    // else branch below.
                    if (jsonObject.optString("STATUS").equalsIgnoreCase("1")) {
                        JSONArray arrayDetail = jsonObject.optJSONArray("Data");
                        // An empty Data array sets the counters and pie chart to zero, as the
                        // month has no records.
                        if (arrayDetail != null) {
                            for (int i = 0; i < arrayDetail.length(); i++) {
                                JSONObject JSONdetails = arrayDetail.optJSONObject(i);
                                Log.d("arrayDetails", arrayDetail.toString());
                                // Keys are lower-cased so that, for example, "Status" and "STATUS"
                                // from the server both end up under "status" and "date", which the
                                // code below and the adapter look up.
                                Iterator<String> keys = JSONdetails.keys();
                                HashMap<String, String> items = new HashMap<>();
                                while (keys.hasNext()) {
                                    String key = keys.next();
                                    items.put(key.toLowerCase(), JSONdetails.optString(key).trim());
                                }
                                AttendanceArray.add(items);

                                // Statuses are compared ignoring case in the order P, A, H, L, so
                                // a status of "p" also counts as present.
                                if (items.get("status").equalsIgnoreCase("P")) {
                                    PresentArray.add(items);
                                } else if (items.get("status").equalsIgnoreCase("A")) {
                                    AbsentArray.add(items);
                                } else if (items.get("status").equalsIgnoreCase("H")) {
                                    HolidayArray.add(items);
                                } else if (items.get("status").equalsIgnoreCase("L")) {
                                    LeaveArray.add(items);
                                }
                            }


                            // Each count is the size of its list for this response, so 20 records
                            // with status P give "20 Days".
                            if (PresentArray != null) {
                                Present = PresentArray.size();
                                tvPresent.setText(Present + " Days");
                            } else {
                                tvPresent.setText("0 Days");
                            }
                            if (AbsentArray != null) {
                                Absent = AbsentArray.size();
                                tvAbsent.setText(Absent + " Days");
                            } else {
                                tvAbsent.setText("0 Days");
                            }
                            if (HolidayArray != null) {
                                Holiday = HolidayArray.size();
                                tvholiday.setText(Holiday + " Days");
                            } else {
                                tvholiday.setText("0 Days");
                            }
                            if (LeaveArray != null) {
                                Leave = LeaveArray.size();
                                tvLeave.setText(Leave + " Days");
                            } else {
                                tvLeave.setText("0 Days");
                            }
                            // Redraws the grid now that the lists hold this month's records.
                            updateCalendar(PresentArray, AbsentArray, HolidayArray, LeaveArray);

                            // There is one slice per status, in the order present, absent,
                            // holiday, leave, each sized by its count. For example, 20, 2, 4 and 1
                            // days give shares of 20/27, 2/27, 4/27 and 1/27. The labels are
                            // blank.
                            List<SliceValue> values = new ArrayList<SliceValue>();
                            values.add(new SliceValue(Present, Color.parseColor("#5474bc")).setLabel(""));
                            values.add(new SliceValue(Absent, Color.parseColor("#e84226")).setLabel(""));
                            values.add(new SliceValue(Holiday, Color.parseColor("#e8ba5d")).setLabel(""));
                            values.add(new SliceValue(Leave, Color.parseColor("#84c464")).setLabel(""));

                            PieChartData pieData = new PieChartData(values);
                            pieData.setHasLabels(true).setValueLabelTextSize(14);
                            pieData.setHasCenterCircle(true).setCenterText1("").setCenterText1FontSize(20).setCenterText1Color(Color.parseColor("#0097A7"));
                            PieChart.setPieChartData(pieData);
                        }
                    } else {
                        // On a status other than 1, only the four labels go to zero; the pie
                        // chart, the count fields and the grid keep what they showed before.
                        tvPresent.setText("0 Days");
                        tvAbsent.setText("0 Days");
                        tvholiday.setText("0 Days");
                        tvLeave.setText("0 Days");
                    }
                } catch (JSONException e) {
                    // A JSON parse error shows a dialog. The progress indicator is still dismissed
                    // below because that call sits after the catch.
                    Const.showErrorDialog(context, "Something want wrong");
                }
                Const.dismissProgress();
            }

            @Override
            public void onFailerResponse(String response) {
                Const.dismissProgress();
                // The retry asks again for the month captured in month, so it fetches that month
                // even if currentDate has since moved. Const.showErrorApiDialog receives the
                // runnable to run it.
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        getAttendanceDetail(month);
                    }
                };

                Const.showErrorApiDialog(context, runnable);
            }
        });
    }

    private void initView() {
        imgBack = findViewById(R.id.imgBack);
        btnPrev = findViewById(R.id.btnPrev);
        btnNext = findViewById(R.id.btnNext);
        txtDate = findViewById(R.id.txtDate);
        grid = findViewById(R.id.grid);
        PieChart = findViewById(R.id.PieChart);
        tvTotalDays = findViewById(R.id.tvTotalDays);
        tvMainDays = findViewById(R.id.tvMainDays);
        tvPresent = findViewById(R.id.tvPresent);
        tvAbsent = findViewById(R.id.tvAbsent);
        tvholiday = findViewById(R.id.tvholiday);
        tvLeave = findViewById(R.id.tvLeave);
        llNoData = findViewById(R.id.llNoData);
        tvNoData = findViewById(R.id.tvNoData);
        ll = findViewById(R.id.ll);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnNext:
                    // Calendar.add rolls the year over, so moving forward from December gives
                    // January of the next year, and current_year follows.
                    currentDate.add(Calendar.MONTH, 1);
                    current_year = currentDate.get(Calendar.YEAR);
                    current_month = currentDate.get(Calendar.MONTH) + 1;
                    // The request for the new month is built from the updated month and year in
                    // the same way as in onCreate.
                    getAttendanceDetail(Const.monthForChange(current_month + "-" + current_year));

                    // Drawn before the reply with the empty lists from getAttendanceDetail; the
                    // callback fills them in and redraws.
                    updateCalendar(PresentArray, AbsentArray, HolidayArray, LeaveArray);
                    break;
                case R.id.btnPrev:
                    // Moving back from January likewise lands on December of the previous year.
                    currentDate.add(Calendar.MONTH, -1);
                    current_year = currentDate.get(Calendar.YEAR);
                    current_month = currentDate.get(Calendar.MONTH) + 1;
                    getAttendanceDetail(Const.monthForChange(current_month + "-" + current_year));

                    updateCalendar(PresentArray, AbsentArray, HolidayArray, LeaveArray);
                    break;
                case R.id.imgBack:
                    onBackPressed();
                    break;
            }
        }
    };

    /**
     * Builds the 42 dates for the grid of currentDate's month and installs a new CalendarAdapter
     * over the four lists passed in. The header shows the month as a short name and year.
     */
    public void updateCalendar(ArrayList<HashMap<String, String>> PresentDays, ArrayList<HashMap<String, String>> AbsentDays, ArrayList<HashMap<String, String>> HolidayDays, ArrayList<HashMap<String, String>> LeaveDays) {
        ArrayList<Date> cells = new ArrayList<>();
        Calendar calendar = (Calendar) currentDate.clone();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK is 1 for Sunday, so a month whose first day is a Wednesday (4) steps back 3
        // days. Every grid therefore starts on a Sunday, with the leading cells taken from the
        // previous month.
        int prevDays = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        calendar.add(Calendar.DAY_OF_MONTH, -prevDays);
        while (cells.size() < DAYS_COUNT) {
            cells.add(calendar.getTime());
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        grid.setAdapter(new CalendarAdapter(context, cells, PresentDays, AbsentDays, HolidayDays, LeaveDays));
        // SimpleDateFormat here uses the default locale, so the month name in txtDate follows the
        // device language.
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
        txtDate.setText(sdf.format(currentDate.getTime()));
    }

    //region Calendar Adapter
    private class CalendarAdapter extends ArrayAdapter<Date> {
        /**
         * The adapter keeps references to the lists passed in, not copies, so it shows whatever
         * those list objects hold when a cell is drawn.
         */
        private LayoutInflater inflater;
        private ArrayList<HashMap<String, String>> PresentDays;
        private ArrayList<HashMap<String, String>> HolidayDays;
        private ArrayList<HashMap<String, String>> AbsentDays;
        private ArrayList<HashMap<String, String>> LeaveDays;
        /**
         * A single shared reference, reset on every getView call to the day label of the view
         * being bound.
         */
        TextView show_day;


        public CalendarAdapter(Context context, ArrayList<Date> days, ArrayList<HashMap<String, String>> PresentDays, ArrayList<HashMap<String, String>> AbsentDays, ArrayList<HashMap<String, String>> HolidayDays, ArrayList<HashMap<String, String>> LeaveDays) {
            super(context, R.layout.control_calendar_day, days);
            this.PresentDays = PresentDays;
            this.AbsentDays = AbsentDays;
            this.HolidayDays = HolidayDays;
            this.LeaveDays = LeaveDays;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public Date getItem(int position) {
            return super.getItem(position);
        }

        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {
            // Draws one cell. It resets the recycled view, greys or highlights it against the
            // device's current date, then lets the four lists paint status colours in turn.
            final Date date = getItem(position);
            Calendar dateCal = new GregorianCalendar();
            dateCal.setTime(date);
            final int cal_day = dateCal.get(Calendar.DAY_OF_MONTH);
            final int cal_month = dateCal.get(Calendar.MONTH);
            final int cal_year = dateCal.get(Calendar.YEAR);
            // The total is that of the displayed month, whichever cell is drawn.
            int maxDays = currentDate.getActualMaximum(Calendar.DAY_OF_MONTH);
            tvTotalDays.setText(maxDays + " Days");
            Date nowDate = new Date();

            // The inflated view stores its day TextView as its tag, so a recycled view skips
            // findViewById.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.control_calendar_day, parent, false);
                show_day = convertView.findViewById(R.id.day);
                convertView.setTag(show_day);
            } else {
                show_day = (TextView) convertView.getTag();
            }
            // Recycled views still carry the previous cell's colours and background, so these are
            // cleared before the cell is styled.
            convertView.setBackgroundResource(0);
            show_day.setTypeface(null, Typeface.NORMAL);
            show_day.setTextColor(Color.BLACK);

            final Calendar now = new GregorianCalendar();
            now.setTime(nowDate);
            final int today_day = now.get(Calendar.DAY_OF_MONTH);
            final int today_month = now.get(Calendar.MONTH);
            final int today_year = now.get(Calendar.YEAR);
            // The comparison is with today's date, not with currentDate. Cells outside today's
            // month are grey, so while another month is displayed all its days are grey, and only
            // today's cell gets white text on the todaysdate background.
            if (cal_month != today_month || cal_year != today_year) {
                show_day.setTextColor(getResources().getColor(android.R.color.darker_gray));
            } else if (cal_day == today_day) {
                show_day.setTextColor(Color.WHITE);
                show_day.setBackgroundResource(R.drawable.todaysdate);
            }


            // Each status list is scanned for a record whose date has the cell's day, month and
            // year. The first match colours the cell and ends that scan, and a record that fails
            // to parse is skipped.
            if (PresentDays != null) {
                for (HashMap<String, String> item : PresentDays) {
                    Calendar cal2 = new GregorianCalendar();
                    // The MMM pattern reads abbreviated month names in the device's default
                    // locale, so record dates only match when written with that locale's
                    // abbreviations.
                    SimpleDateFormat jsFormat = new SimpleDateFormat("dd-MMM-yyyy");
                    try {
                        cal2.setTime(jsFormat.parse(item.get("date")));

                        int day2 = cal2.get(Calendar.DAY_OF_MONTH);
                        int month2 = cal2.get(Calendar.MONTH);
                        int year2 = cal2.get(Calendar.YEAR);

                        if (cal_day == day2 && cal_month == month2 && cal_year == year2) {
                            show_day.setBackgroundResource(R.drawable.present_color);
                            show_day.setTextColor(Color.WHITE);
                            break;
                        }
                    } catch (ParseException e) {
                    }
                }
                show_day.setText(String.valueOf(cal_day));
            }
            // The day number is set here whether or not the lists exist.
            show_day.setText(String.valueOf(cal_day));

            // Lists run in the order present, absent, holiday, leave, and each match sets the
            // background again. A date found in two lists therefore shows the colour of the later
            // one.
            if (AbsentDays != null) {
                for (HashMap<String, String> item : AbsentDays) {
                    Calendar cal2 = new GregorianCalendar();
                    SimpleDateFormat jsFormat = new SimpleDateFormat("dd-MMM-yyyy");
                    try {
                        cal2.setTime(jsFormat.parse(item.get("date")));

                        int day2 = cal2.get(Calendar.DAY_OF_MONTH);
                        int month2 = cal2.get(Calendar.MONTH);
                        int year2 = cal2.get(Calendar.YEAR);

                        if (cal_day == day2 && cal_month == month2 && cal_year == year2) {
                            show_day.setBackgroundResource(R.drawable.absent);
                            show_day.setTextColor(Color.WHITE);
                            break;
                        }
                    } catch (ParseException e) {
                    }
                }
                show_day.setText(String.valueOf(cal_day));
            }
            if (HolidayDays != null) {
                for (HashMap<String, String> item : HolidayDays) {
                    Calendar cal2 = new GregorianCalendar();
                    SimpleDateFormat jsFormat = new SimpleDateFormat("dd-MMM-yyyy");
                    try {
                        cal2.setTime(jsFormat.parse(item.get("date")));

                        int day2 = cal2.get(Calendar.DAY_OF_MONTH);
                        int month2 = cal2.get(Calendar.MONTH);
                        int year2 = cal2.get(Calendar.YEAR);

                        if (cal_day == day2 && cal_month == month2 && cal_year == year2) {
                            show_day.setBackgroundResource(R.drawable.holiday);
                            show_day.setTextColor(Color.WHITE);
                            break;
                        }
                    } catch (ParseException e) {
                    }
                }
                show_day.setText(String.valueOf(cal_day));
            }
            if (LeaveDays != null) {
                for (HashMap<String, String> item : LeaveDays) {
                    Calendar cal2 = new GregorianCalendar();
                    SimpleDateFormat jsFormat = new SimpleDateFormat("dd-MMM-yyyy");
                    try {
                        cal2.setTime(jsFormat.parse(item.get("date")));

                        int day2 = cal2.get(Calendar.DAY_OF_MONTH);
                        int month2 = cal2.get(Calendar.MONTH);
                        int year2 = cal2.get(Calendar.YEAR);

                        if (cal_day == day2 && cal_month == month2 && cal_year == year2) {
                            show_day.setBackgroundResource(R.drawable.leave);
                            show_day.setTextColor(Color.WHITE);
                            break;
                        }
                    } catch (ParseException e) {
                    }
                }
                show_day.setText(String.valueOf(cal_day));
            }
            // The listener is set on the grid from inside getView, so it is replaced each time a
            // cell is bound. It reads the AttendanceArray field at tap time, so it follows the
            // latest response rather than the lists given to this adapter.
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Date date = (Date) parent.getItemAtPosition(position);
                    Calendar dateCal = new GregorianCalendar();
                    dateCal.setTime(date);
                    int cal_day = dateCal.get(Calendar.DAY_OF_MONTH);
                    int cal_month = dateCal.get(Calendar.MONTH);
                    int cal_year = dateCal.get(Calendar.YEAR);

                    ArrayList<HashMap<String, String>> selectedDate = new ArrayList<>();
                    // If no record matches the tapped date, tvMainDays shows "-".
                    tvMainDays.setText("-");
                    // Every record is scanned without stopping, so if several share the tapped
                    // date, the last one's status is shown. A matching record whose status is not
                    // P, A, H or L shows "-".
                    for (HashMap<String, String> item1 : AttendanceArray) {
                        Calendar cal2 = new GregorianCalendar();
                        SimpleDateFormat jsFormat = new SimpleDateFormat("dd-MMM-yyyy");
                        try {
                            cal2.setTime(jsFormat.parse(item1.get("date")));

                            int day2 = cal2.get(Calendar.DAY_OF_MONTH);
                            int month2 = cal2.get(Calendar.MONTH);
                            int year2 = cal2.get(Calendar.YEAR);
                            if (cal_day == day2 && cal_month == month2 && cal_year == year2) {
                                selectedDate.add(item1);
                                if (item1.get("status").equalsIgnoreCase("P")) {
                                    tvMainDays.setText("Present");
                                } else if (item1.get("status").equalsIgnoreCase("A")) {
                                    tvMainDays.setText("Absent");
                                } else if (item1.get("status").equalsIgnoreCase("H")) {
                                    tvMainDays.setText("Holiday");
                                } else if (item1.get("status").equalsIgnoreCase("L")) {
                                    tvMainDays.setText("Leave");
                                } else {
                                    tvMainDays.setText("-");
                                }
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            return convertView;
        }
    }
    //endregion

    @Override
    public boolean onSupportNavigateUp() {
        // Returning true tells the toolbar that the up action was handled by going back.
        onBackPressed();
        return true;
    }
}
