/*
 * Shows one subject's unit-test marks for the logged-in student as a line chart, in response
 * order. onCreate binds the views, titles the screen from the "testname" extra, then
 * getUnitWiseDetailList posts the student code and the "unitcode" extra to
 * GetStudentResultDetailForUnitTest. Rows with numeric obtmarks feed paired date and mark lists,
 * and the chart's points and x labels are built from those lists. A status other than "1" shows
 * the no-data panel instead. A failed request or a non-JSON body offers a retry that reruns the
 * fetch.
 */
package solnonix.com.friendsclasses.Student;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import solnonix.com.friendsclasses.Class.VolleyCallback;
import solnonix.com.friendsclasses.R;
import solnonix.com.friendsclasses.Utils.Const;
import solnonix.com.friendsclasses.Utils.Pref;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnitTestReportDetail extends BaseDrawerActivity {
    ImageView imgBack,imgToppers;
    TextView tvTitle;
    TextView tvNoData;
    TextView tvTestName;
    TextView tvResult;
    TextView tvHighest;
    TextView tvRank;
    TextView tvGrade;
    LinearLayout llSub;
    LinearLayout llNoData;
    LinearLayout llMain;
    LineChart LineChart;
    String Exams;
    /**
     * Every response row as a lower-cased-key map; kept for the whole response, including rows
     * that are not plotted.
     */
    List<HashMap<String,String>> arrayList=new ArrayList<>();
    /**
     * ExamDate and ObtMarks only grow together, so index i in both describes one plotted test.
     */
    ArrayList<String> ExamDate=new ArrayList<>();
    ArrayList<String> ObtMarks=new ArrayList<>();

    Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated into the drawer's frame before initView looks up the chart and
        // text views.
        getLayoutInflater().inflate(R.layout.activity_unit_test_report_detail, frameLayout);
        initView();
        // An absent "testname" extra concatenates as "null", giving the title "null Exam".
        tvTitle.setText(getIntent().getStringExtra("testname")+" Exam");
        getUnitWiseDetailList();
    }

    private void getUnitWiseDetailList() {
        Const.showProgress(context);
        // Resetting the lists before each request keeps a retry from adding duplicate points.
        arrayList=new ArrayList<>();
        ExamDate=new ArrayList<>();
        ObtMarks=new ArrayList<>();

        Map<String, String> params = new HashMap<String, String>();
        params.put("StudCode",Pref.getStringValue(UnitTestReportDetail.this, Const.loginStudID, ""));
        // The subject code comes from the "unitcode" extra that UnitTestActivity puts on the
        // intent.
        params.put("SubCode",getIntent().getStringExtra("unitcode"));
        Const.callPostApi1(context, "GetStudentResultDetailForUnitTest", params, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String response) {
                Const.dismissProgress();
                try {
                    JSONObject main = new JSONObject(response);
                    if(main.optString("STATUS").equalsIgnoreCase("1")) {

                        JSONArray jsonArray=main.optJSONArray("Data");
                        if(jsonArray.length()!=0){
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.optJSONObject(i);
                                Iterator<String> iter = jsonObject.keys();
                                HashMap<String, String> hashMap = new HashMap<String, String>();
                                while (iter.hasNext()) {
                                    String key = iter.next();
                                    hashMap.put(key.toLowerCase(), jsonObject.optString(key).trim());
                                }
                                arrayList.add(hashMap);
                                // A test's date and marks go in together, only for numeric marks
                                // (not blank or an absent marker), so each point keeps its date.
                                if(hashMap.get("obtmarks").matches("[0-9]+(\\.[0-9]+)?")){
                                    // Example: obtmarks of 18, "AB" and 17.5 add two entries to
                                    // each list, 18 and 17.5, with their own exam_date values.
                                    ExamDate.add(hashMap.get("exam_date"));
                                    ObtMarks.add(hashMap.get("obtmarks"));
                                }
                            }
                        }
                        // The chart is configured even when Data was empty, so an empty status-"1"
                        // response leaves a chart with no points rather than the no-data panel.
                        XAxis xAxis = LineChart.getXAxis();
                        xAxis.setDrawGridLines(false);
                        xAxis.setEnabled(true);
                        xAxis.setDrawLabels(true);
                        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                        xAxis.setAvoidFirstLastClipping(true);
                        YAxis leftAxis = LineChart.getAxisLeft();
                        YAxis rightAxis = LineChart.getAxisRight();
                        // Both axes start at zero, so marks are drawn against zero instead of
                        // being scaled to the lowest mark.
                        leftAxis.setAxisMinValue(0f);
                        rightAxis.setAxisMinValue(0f);
                        // Only the left axis stays visible and carries the scale.
                        rightAxis.setEnabled(false);
                        ArrayList<Entry> yVals = new ArrayList<Entry>();
                        for (int i = 0; i < ObtMarks.size(); i++) {
                            // Each Entry takes the mark as its value and i as its x index; the
                            // digits-only check above means Float.valueOf gets parseable text
                            // here.
                            yVals.add(new Entry(Float.valueOf(ObtMarks.get(i)), i));
                        }
                        LineDataSet dataSet = new LineDataSet(yVals, "");

                        ArrayList<String> labels = new ArrayList<String>();
                        // There is one label per entry at the same index. Dates d1, d2 with marks
                        // 18, 17.5 give points (0, 18) and (1, 17.5) labelled d1 and d2.
                        for(int i=0; i<yVals.size(); i++){
                            labels.add(String.valueOf(ExamDate.get(i)));
                        }

                        // The labels list sets the x positions and dataSet supplies the y values;
                        // the styling below changes that same dataSet object after it has been
                        // attached.
                        LineData data = new LineData(labels, dataSet);
                        LineChart.setData(data);
                        // An empty string removes the chart's description text.
                        LineChart.setDescription("");
                        xAxis.setTextSize(12f);
                        dataSet.setCircleRadius(5f);
                        dataSet.setColors(ColorTemplate.COLORFUL_COLORS);
                        dataSet.setValueTextColor(Color.BLUE);
                        dataSet.setValueTextSize(15f);
                        dataSet.setLineWidth(2.5f);
                        // Lines rise along the y axis over 5000 milliseconds.
                        LineChart.animateY(5000);

                    }else{
                        // llSub is not bound in initView
                        if (llSub != null) {
                            llSub.setVisibility(View.GONE);
                        }
                        // The no-data panel is shown only for a non-"1" status, not for an empty
                        // Data array.
                        llNoData.setVisibility(View.VISIBLE);
                        tvNoData.setText("Student Data Not Available");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that is not JSON, such as an error page, offers the same retry as a
                    // failed request.
                    onFailerResponse(response);
                }
            }

            @Override
            public void onFailerResponse(String error) {
                Const.dismissProgress();
                Runnable retry = new Runnable() {
                    @Override
                    public void run() {
                        getUnitWiseDetailList();
                    }
                };
                Const.showErrorApiDialog(context, retry);
            }
        });
    }

    private void initView() {
        imgBack = findViewById(R.id.imgBack);
        tvTitle = findViewById(R.id.tvTitle);
        LineChart = findViewById(R.id.LineChart);
        tvTestName = findViewById(R.id.tvTestName);
        llMain = findViewById(R.id.llMain);
        llNoData = findViewById(R.id.llNoData);
        tvNoData = findViewById(R.id.tvNoData);

        // Back is the only click handled here.
        imgBack.setOnClickListener(clickListener);
    }
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.imgBack){
                onBackPressed();
            }

        }
    };

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
