/*
 * Shows one student's result for the exam named in the "exams" extra, as summary fields, a
 * per-subject list and a bar chart of subject percentages. onCreate binds the views, then posts
 * the logged-in student code and the exam name to GetStudentResultDetail. Each row of the
 * response's Data array becomes a map with lowercased keys. Every row feeds the list adapter, only
 * rows with a subject percentage feed the chart, and the summary fields are rewritten by each row
 * in turn. A failed request or an unparsable response offers a retry dialog that reruns the whole
 * load.
 */
package solnonix.com.friendsclasses.Student;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import solnonix.com.friendsclasses.Class.VolleyCallback;
import solnonix.com.friendsclasses.R;
import solnonix.com.friendsclasses.Utils.Const;
import solnonix.com.friendsclasses.Utils.Pref;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupWiseReportDetail extends BaseDrawerActivity {
    ImageView imgBack, imgToppers;
    TextView tvResult, tvHighest, tvGrade, tvRank, tvTitle, tvTestName;
    BarChart BarChart;
    RecyclerView rvList;
    GroupWiseDetailAdp adp;
    /**
     * Row maps from the last response, shared by reference with the list adapter.
     */
    List<HashMap<String, String>> arrayList;
    /**
     * Parallel chart lists: Per holds subject percentages and ShortCode holds their labels at the
     * same index.
     */
    ArrayList<String> ShortCode,Per;
    LinearLayout llMain, llNoData, llSub;
    TextView tvNoData;
    /**
     * Exam name taken from the response and passed on by the toppers button; it stays null until a
     * response row has been parsed.
     */
    String Exams;
    Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_group_wise_report_detail, frameLayout);
        arrayList = new ArrayList<>();
        Per = new ArrayList<>();
        ShortCode = new ArrayList<>();
        initView();
        // The title uses the intent extra directly; if the extra is missing, string concatenation
        // gives "null Exam Report".
        tvTitle.setText(getIntent().getStringExtra("exams") + " Exam Report");
        getGroupWiseDetailList();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imgBack:
                    GroupWiseReportDetail.this.onBackPressed();
                    break;
                case R.id.imgToppers:
                    startActivity(new Intent(context, ToppersDetailGroup.class).putExtra("exams", Exams));
                    overridePendingTransition(0, 0);
                    break;
            }
        }
    };

    /**
     * Clears the lists on every call, so a retry from the error dialog starts from empty lists
     * instead of appending duplicate rows and bars. Month is always sent blank, so only the exam
     * name narrows the result.
     */
    private void getGroupWiseDetailList() {
        Const.showProgress(context);
        arrayList = new ArrayList<>();
        Per = new ArrayList<>();
        ShortCode = new ArrayList<>();
        Map<String, String> map = new HashMap<>();
        map.put("StudCode", Pref.getStringValue(GroupWiseReportDetail.this, Const.loginStudID, ""));
        map.put("Month", "");
        map.put("Exam", getIntent().getStringExtra("exams"));

        Const.callPostApi1(context, "GetStudentResultDetail", map, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String content) {
                Const.dismissProgress();
                try {
                    JSONObject object = new JSONObject(content);
                    // Only a STATUS of "1" (compared as text, ignoring case) counts as success;
                    // any other value switches the screen to the no-data message.
                    if (object.optString("STATUS").equalsIgnoreCase("1")) {
                        JSONArray mArray = object.optJSONArray("Data");
                        // With an empty Data array no adapter is set, but the chart below is still
                        // configured, with no bars.
                        if (mArray.length() != 0) {
                            for (int i = 0; i < mArray.length(); i++) {
                                HashMap<String, String> map;
                                JSONObject lobj = mArray.optJSONObject(i);
                                Iterator itr = lobj.keys();
                                map = new HashMap<>();
                                while (itr.hasNext()) {
                                    String key = (String) itr.next();
                                    // Keys are lowercased so lookups such as "subper" and
                                    // "highestper" match whatever casing the server uses; values
                                    // are trimmed.
                                    map.put(key.toLowerCase(), lobj.optString(key).trim());
                                }
                                arrayList.add(map);

                                // Only rows with a percentage go into the chart lists, each with
                                // its short code ("-" when blank), so the lists stay in step.
                                if (!map.get("subper").equalsIgnoreCase("")) {
                                    Per.add(map.get("subper"));
                                    ShortCode.add(Const.notNullString(map.get("subshortcode"), "-"));
                                }
                                // These summary fields are overwritten on every row, so the values
                                // of the last row remain; with three rows, tvResult shows the
                                // third row's "per".
                                Exams = Const.notNullString(map.get("exam"), "");
                                tvTestName.setText(Const.notNullString(map.get("exam"), "-"));
                                // A "per" of "72.5" shows as "72.5%"; a blank or missing value
                                // shows "-".
                                tvResult.setText(Const.notNullString(map.get("per"), "").isEmpty() ? "-" : map.get("per") + "%");
                                tvHighest.setText(Const.notNullString(map.get("highestper"), "").isEmpty() ? "-" : map.get("highestper") + "%");
                                tvGrade.setText(Const.notNullString(map.get("grade"), "-"));
                                tvRank.setText(Const.notNullString(map.get("rank"), "-"));
                            }
                            adp = new GroupWiseDetailAdp(context, arrayList);
                            rvList.setAdapter(adp);
                        }
                        // Both Y axes start at zero so bar heights are read from 0 rather than
                        // from the smallest percentage.
                        XAxis xAxis = BarChart.getXAxis();
                        xAxis.setDrawGridLines(false);
                        xAxis.setEnabled(true);
                        xAxis.setDrawLabels(true);
                        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                        xAxis.setSpaceBetweenLabels(1);

                        YAxis leftAxis = BarChart.getAxisLeft();
                        YAxis rightAxis = BarChart.getAxisRight();
                        leftAxis.setAxisMinValue(0f);
                        rightAxis.setAxisMinValue(0f);

                        ArrayList<BarEntry> Bar = new ArrayList<>();
                        // The X index is the position in Per, not in the response, so skipped rows
                        // leave no gaps: rows A(80), B(blank), C(65) give bars (80, 0) and (65,
                        // 1).
                        for (int g = 0; g < Per.size(); g++) {
                            // Each kept percentage must parse as a float.
                            Bar.add(new BarEntry(Float.parseFloat(Per.get(g)), g));
                        }
                        BarDataSet barDataSet1 = new BarDataSet(Bar, "");

                        ArrayList<String> Barshortcode = new ArrayList<>();
                        // One label per bar, read from ShortCode at the same index; both lists
                        // grow together, so their sizes match.
                        for (int h = 0; h < Bar.size(); h++) {
                            Barshortcode.add(String.valueOf(ShortCode.get(h)));
                        }
                        // BarData pairs the label list with the single data set, label i naming
                        // the bar at index i.
                        BarData data = new BarData(Barshortcode, barDataSet1);
                        BarChart.setData(data);
                        BarChart.setDescription("");
                        barDataSet1.setColors(ColorTemplate.COLORFUL_COLORS);
                        // Bars grow upward over 5000 ms.
                        BarChart.animateY(5000);
                    } else {
                        // Any STATUS other than "1" hides the main and sub sections and shows the
                        // no-data panel with a fixed message.
                        adp = null;
                        rvList.setAdapter(null);
                        llMain.setVisibility(View.GONE);
                        llSub.setVisibility(View.GONE);
                        llNoData.setVisibility(View.VISIBLE);
                        tvNoData.setText("Student Data Not Available");
                    }
                } catch (JSONException e) {
                    // Parse errors are logged and offer the same retry as a failed request; the
                    // screen keeps whatever it showed before.
                    e.printStackTrace();
                    onFailerResponse(content);
                }
            }

            @Override
            public void onFailerResponse(String content) {
                Const.dismissProgress();
                // The retry reruns the full load, which shows progress again and resets the lists.
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        getGroupWiseDetailList();
                    }
                };
                Const.showErrorApiDialog(context, runnable);
            }
        });
    }

    /**
     * Must run before getGroupWiseDetailList, because the response callback writes into these
     * views.
     */
    private void initView() {

        tvTitle = findViewById(R.id.tvTitle);
        imgBack = findViewById(R.id.imgBack);
        imgToppers = findViewById(R.id.imgToppers);
        tvResult = findViewById(R.id.tvResult);
        tvHighest = findViewById(R.id.tvHighest);
        tvGrade = findViewById(R.id.tvGrade);
        tvRank = findViewById(R.id.tvRank);
        BarChart = findViewById(R.id.BarChart);
        tvTestName = findViewById(R.id.tvTestName);
        llMain = findViewById(R.id.llMain);
        llSub = findViewById(R.id.llSub);
        llNoData = findViewById(R.id.llNoData);
        tvNoData = findViewById(R.id.tvNoData);

        rvList = findViewById(R.id.rvList);
        rvList.setLayoutManager(new LinearLayoutManager(context));
        rvList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        imgBack.setOnClickListener(clickListener);
        imgToppers.setOnClickListener(clickListener);
    }

    /**
     * Up navigation behaves exactly like the back button.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Renders each response row as one list item; it reads the activity's list by reference, so a
     * later load must set a new adapter to show its rows.
     */
    private class GroupWiseDetailAdp extends RecyclerView.Adapter<GroupWiseDetailAdp.RecyclerViewHolder> {
        List<HashMap<String, String>> arraylist;
        Context context;

        private GroupWiseDetailAdp(Context context1, List<HashMap<String, String>> arraylist) {
            this.arraylist = arraylist;
            this.context = context1;
        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_monthwisedeatil_report, parent, false);
            return new RecyclerViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolder holder, int position) {
            HashMap<String, String> map = arraylist.get(position);
            // Serial numbers are 1-based: position 0 shows "1".
            holder.tvSerialNo.setText("" + (position + 1));
            holder.tvMainSubName.setText(Const.notNullString(map.get("sub_name"), "-") + " (" + Const.notNullString(map.get("subshortcode"), "-") + ")");
            holder.tvDate.setText(Const.notNullString(map.get("exam_date"), "-"));
            holder.tvGrade.setText(Const.notNullString(map.get("grade"), "-"));
            // Shows marks as obtained over total, for example "18 / 25", with "-" for either
            // missing part.
            holder.tvMarks.setText(Const.notNullString(map.get("obtmarks"), "-") + " / " + Const.notNullString(map.get("totalmarks"), "-"));
            // A subject percentage of "72.5" is shown to two decimals as "72.50%"; a blank one
            // shows "-".
            holder.tvPercentage.setText(map.get("subper").isEmpty() ? "-" : String.format("%.2f",Double.parseDouble(map.get("subper")))+"%");
            holder.tvHighestMarks.setText(Const.notNullString(map.get("highestmarks"), "-"));
        }

        @Override
        public int getItemCount() {
            return arraylist.size();
        }

        private class RecyclerViewHolder extends RecyclerView.ViewHolder {
            TextView tvSerialNo, tvMainSubName, tvDate, tvSubName, tvRight, tvWrong, tvEmpty;
            TextView tvGrade, tvMarks, tvPercentage, tvHighestMarks;

            private RecyclerViewHolder(View view) {
                super(view);
                tvSerialNo = view.findViewById(R.id.tvSerialNo);
                tvMainSubName = view.findViewById(R.id.tvMainSubName);
                tvDate = view.findViewById(R.id.tvDate);
                tvGrade = view.findViewById(R.id.tvGrade);
                tvMarks = view.findViewById(R.id.tvMarks);
                tvPercentage = view.findViewById(R.id.tvPercentage);
                tvHighestMarks = view.findViewById(R.id.tvHighestMarks);
            }
        }
    }
}
