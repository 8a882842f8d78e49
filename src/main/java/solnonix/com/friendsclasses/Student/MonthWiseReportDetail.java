/*
 * Shows one student's results for a single month: summary figures, a per-subject list and a bar
 * chart of subject percentages. getMonthWiseDetailList posts to GetStudentResultDetail with the
 * student code and the month from the "months" extra. It lowercases each row's keys and fills the
 * summary views, the adapter list and the Per list in the same pass. Once that pass ends, the
 * chart is built from Per. imgToppers opens ToppersDetailActivity with the month taken from the
 * last row, and a failed request offers a retry dialog that reruns the fetch.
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

public class MonthWiseReportDetail extends BaseDrawerActivity {
    ImageView imgBack,imgToppers;
    RecyclerView rvList;
    LinearLayout llMain,llSub,llNoData;
    TextView tvMonthName,tvResult,tvHighest,tvGrade,tvRank,tvNoData;
    Context context = this;
    MonthWiseDetailAdp adp;
    /**
     * Every row with keys lowercased, shown one per item by MonthWiseDetailAdp.
     */
    List<HashMap<String, String>> arrayList = new ArrayList<>();
    /**
     * Non-blank subper strings in row order. Each one becomes one bar, so a row without a subper
     * still gets a list item but no bar.
     */
    ArrayList<String> Per = new ArrayList<>();
    BarChart BarChart;
    /**
     * Month of the last row read, passed to the toppers screen; it stays null until a successful
     * response sets it.
     */
    String Months;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_month_wise_report_detail, frameLayout);
        initView();
        getMonthWiseDetailList();
    }

    /**
     * Resets the row and percentage lists, then requests this month's rows. The progress dialog
     * stays up while the response is parsed and is dismissed after the try block.
     */
    private void getMonthWiseDetailList() {
        Const.showProgress(context);
        arrayList = new ArrayList<>();
        Per = new ArrayList<>();
        Map<String, String> map = new HashMap<>();
        map.put("StudCode", Pref.getStringValue(this, Const.loginStudID, ""));
        // Month comes from the "months" extra, the same name MonthWiseActivity uses by default for
        // the selected month.
        map.put("Month", getIntent().getStringExtra("months"));
        map.put("Exam", "");
        Const.callPostApi1(context, "GetStudentResultDetail", map, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String result) {
                try {
                    JSONObject mJsonObject = new JSONObject(result);
                    if (mJsonObject.optString("STATUS").equalsIgnoreCase("1")) {
                        JSONArray mJsonArray = mJsonObject.optJSONArray("Data");
                        if (mJsonArray.length() != 0) {
                            for (int i = 0; i < mJsonArray.length(); i++) {
                                JSONObject mJson = mJsonArray.optJSONObject(i);
                                Iterator mIterator = mJson.keys();
                                HashMap<String, String> mHm = new HashMap<String, String>();
                                while (mIterator.hasNext()) {
                                    String current = (String) mIterator.next();
                                    mHm.put(current.toLowerCase(), mJson.optString(current).trim());
                                }

                                arrayList.add(mHm);

                                // Values were trimmed when stored, so a whitespace-only subper
                                // also counts as blank and is skipped.
                                if (!mHm.get("subper").equalsIgnoreCase("")){
                                    Per.add(mHm.get("subper"));
                                }
                                // Months tracks the last row's month for the toppers button.
                                Months=Const.notNullString(mHm.get("month"),"");

                                // The summary views are overwritten for every row, so after the
                                // loop they show the values from the last row in Data.
                                tvMonthName.setText(Const.notNullString(mHm.get("month"),"-"));
                                // Result shows the student's per and highest shows highestper, with
                                // "%" appended (for example "87" becomes "87%"), or "-" when absent.
                                tvResult.setText(Const.notNullString(mHm.get("per"),"").isEmpty() ? "-" : mHm.get("per")+"%");
                                tvHighest.setText(Const.notNullString(mHm.get("highestper"),"").isEmpty() ? "-" : mHm.get("highestper")+"%");
                                tvGrade.setText(Const.notNullString(mHm.get("grade"),"-"));
                                tvRank.setText(Const.notNullString(mHm.get("rank"),"-"));
                                }
                            // The adapter is set only when Data has rows; its list is the same
                            // arrayList the loop filled.
                            adp = new MonthWiseDetailAdp(context, arrayList);
                            rvList.setAdapter(adp);
                        }
                        // The chart is configured whenever STATUS is "1", including when Data is
                        // empty, in which case it gets no bars. X labels sit below the bars with
                        // no vertical grid lines, and both y axes start at 0.
                        XAxis xLabels = BarChart.getXAxis();
                        xLabels.setDrawGridLines(false);
                        xLabels.setEnabled(true);
                        xLabels.setDrawLabels(true);
                        xLabels.setPosition(XAxis.XAxisPosition.BOTTOM);

                        YAxis leftAxis = BarChart.getAxisLeft();
                        YAxis rightAxis = BarChart.getAxisRight();
                        leftAxis.setAxisMinValue(0);
                        rightAxis.setAxisMinValue(0);

                        ArrayList<BarEntry> barEntries = new ArrayList<>();
                        for (int i = 0; i < Per.size(); i++) {
                            // Each percentage string becomes a bar with the parsed number as its
                            // value and its position in Per as its x index. For Per ["80",
                            // "65.5"], the bars are 80 at index 0 and 65.5 at index 1.
                            barEntries.add(new BarEntry(Float.parseFloat(Per.get(i)), i));
                        }

                        BarDataSet bardataset = new BarDataSet(barEntries, "");

                        // The x labels are the indexes as text ("0", "1", …), one per bar,
                        // matching each entry's x index.
                        ArrayList<String> labels = new ArrayList<>();
                        for (int z = 0; z < barEntries.size(); z++) {
                            labels.add(String.valueOf(z));
                        }

                        BarData mBarData = new BarData(labels, bardataset);
                        BarChart.setData(mBarData);
                        BarChart.setDescription("");
                        // Bars take colours from the COLORFUL_COLORS palette in turn, and animateY
                        // grows them over 5000 ms.
                        bardataset.setColors(ColorTemplate.COLORFUL_COLORS);
                        BarChart.animateY(5000);
                    }else{
                        // A STATUS other than "1" clears the list, hides llMain and llSub, and
                        // shows the no-data message.
                        adp = null;
                        rvList.setAdapter(adp);
                        llMain.setVisibility(View.GONE);
                        llSub.setVisibility(View.GONE);
                        llNoData.setVisibility(View.VISIBLE);
                        tvNoData.setText("Student Data Not Available");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that is not JSON, such as an error page, offers the same retry as a
                    // failed request.
                    onFailerResponse(result);
                }
                // Runs after both the parsed path and the catch path; on the catch path
                // onFailerResponse has already dismissed the dialog.
                Const.dismissProgress();
            }

            @Override
            public void onFailerResponse(String error) {
                Const.dismissProgress();
                Runnable mRunnable = new Runnable() {
                    @Override
                    public void run() {
                        getMonthWiseDetailList();
                    }
                };
                Const.showErrorApiDialog(context, mRunnable);
            }
        });
    }

    /**
     * Binds each result row to a layout_monthwisedeatil_report item: serial number, exam title,
     * date, subject, marks and percentage.
     */
    private class MonthWiseDetailAdp extends RecyclerView.Adapter<MonthWiseDetailAdp.RecyclerViewHolder>{
        List<HashMap<String , String>> arraylist ;
        Context context;

        private MonthWiseDetailAdp(Context context, List<HashMap<String, String>> arraylist){
            this.arraylist =arraylist;
            this.context =context;
        }

        private class RecyclerViewHolder extends RecyclerView.ViewHolder{

            TextView tvSerialNo,tvMainSubName,tvDate,tvSubName,tvMarks,tvPercentage,tvGrade,tvRight,tvWrong,tvEmpty;


            private RecyclerViewHolder(View view) {
                super(view);
                tvSerialNo = view.findViewById(R.id.tvSerialNo);
                tvMainSubName = view.findViewById(R.id.tvMainSubName);
                tvDate = view.findViewById(R.id.tvDate);
                tvSubName = view.findViewById(R.id.tvSubName);
                tvMarks = view.findViewById(R.id.tvMarks);
                tvPercentage = view.findViewById(R.id.tvPercentage);


            }
        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_monthwisedeatil_report, parent, false);
            return new RecyclerViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolder holder, final int position){

            final HashMap<String,String> mHashMap = arraylist.get(position);
            // Serial numbers count from 1, so position 0 shows "1".
            holder.tvSerialNo.setText(""+(position+1));
            // The title appends " Exam" to the subject, so "Maths" shows "Maths Exam".
            holder.tvMainSubName.setText(Const.notNullString(mHashMap.get("sub_name") + " Exam", "-"));
            holder.tvDate.setText(Const.notNullString(mHashMap.get("exam_date"), "-"));
            holder.tvSubName.setText(Const.notNullString(mHashMap.get("sub_name"), "-"));

            // Marks read as obtained over total; for example, obtmarks 42 and totalmarks 50 show
            // "42 / 50".
            holder.tvMarks.setText(Const.notNullString(mHashMap.get("obtmarks"), "-") + " / " + Const.notNullString(mHashMap.get("totalmarks"), "-"));
            // The percentage gets "%" appended, so a subper of 84 shows "84%".
            holder.tvPercentage.setText(Const.notNullString(mHashMap.get("subper")+"%","-"));

        }

        @Override
        public int getItemCount() {
            return arraylist.size();
        }
    }

    /**
     * Dispatches on view id: imgBack goes back, and imgToppers opens the toppers screen for Months
     * with no transition animation.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.imgBack:
                    onBackPressed();
                    break;
                case R.id.imgToppers:
                    startActivity(new Intent(context, ToppersDetailActivity.class)
                    .putExtra("months",Months));
                    overridePendingTransition(0,0);
                    break;
            }
        }
    };

    private void initView() {
        imgBack = findViewById(R.id.imgBack);
        imgToppers = findViewById(R.id.imgToppers);
        tvResult = findViewById(R.id.tvResult);
        tvHighest = findViewById(R.id.tvHighest);
        tvGrade = findViewById(R.id.tvGrade);
        tvRank = findViewById(R.id.tvRank);
        BarChart = findViewById(R.id.BarChart);
        tvMonthName = findViewById(R.id.tvMonthName);
        llMain = findViewById(R.id.llMain);
        llSub = findViewById(R.id.llSub);
        llNoData = findViewById(R.id.llNoData);
        tvNoData = findViewById(R.id.tvNoData);



        // The second setLayoutManager replaces the first, leaving a vertical list that is not
        // reversed.
        rvList = findViewById(R.id.rvList);
        rvList.setLayoutManager(new LinearLayoutManager(context));
        rvList.setLayoutManager(new LinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false));
        imgBack.setOnClickListener(clickListener);
        imgToppers.setOnClickListener(clickListener);


    }

    /**
     * Up navigation acts as back and reports the event as handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

}
