/*
 * Shows the logged-in student's overall exam result summary inside the drawer screen. onCreate
 * inflates the layout into the base activity's frameLayout, binds the views and starts one POST
 * request with the student's code. The success callback parses the JSON reply into lowercase-keyed
 * maps and writes exam counts, marks and percentage into the text views. A non-success status
 * fills the views with zeros, and a request failure offers a dialog whose retry runs the same
 * request again.
 */
package solnonix.com.friendsclasses.Student;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import solnonix.com.friendsclasses.Class.VolleyCallback;
import solnonix.com.friendsclasses.R;
import solnonix.com.friendsclasses.Utils.Const;
import solnonix.com.friendsclasses.Utils.Pref;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OverAllReport extends BaseDrawerActivity {
    ImageView imgBack;
    TextView tvTotalExam;
    TextView tvGivenExam;
    TextView tvAbsentExam;
    TextView tvTotalMarks;
    TextView tvObtainMarks;
    TextView tvPercentage;
    LinearLayout llNoData;
    TextView tvNoData;
    /**
     * Holds one map per row of the reply's Data array; it is replaced at the start of every
     * request, so a retry does not append to earlier rows.
     */
    ArrayList<HashMap<String, String>> ReportArray = new ArrayList<>();
    /**
     * Kept as a field so the anonymous callbacks below can pass the activity as a Context to the
     * request and dialog helpers.
     */
    Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout goes into frameLayout inherited from BaseDrawerActivity rather than replacing
        // the whole content, so the screen sits inside the base activity's container.
        getLayoutInflater().inflate(R.layout.activity_over_all_report, frameLayout);
        // initView must run before the listener is attached and before the request starts, because
        // both use the view fields it fills.
        initView();
        imgBack.setOnClickListener(clickListener);

        getOverAllReport();

    }

    private void initView() {
        imgBack = findViewById(R.id.imgBack);
        tvTotalExam = findViewById(R.id.tvTotalExam);
        tvGivenExam = findViewById(R.id.tvGivenExam);
        tvAbsentExam = findViewById(R.id.tvAbsentExam);
        tvTotalMarks = findViewById(R.id.tvTotalMarks);
        tvObtainMarks = findViewById(R.id.tvObtainMarks);
        tvPercentage = findViewById(R.id.tvPercentage);
        llNoData = findViewById(R.id.llNoData);
        tvNoData = findViewById(R.id.tvNoData);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.imgBack) {
                onBackPressed();
            }

        }
    };

    private void getOverAllReport() {
        Const.showProgress(OverAllReport.this);
        ReportArray = new ArrayList<HashMap<String, String>>();
        Map<String, String> params = new HashMap<String, String>();
        // The student code is read from preferences saved at login; an empty string is sent if
        // none is stored.
        params.put("StudCode", Pref.getStringValue(OverAllReport.this, Const.loginStudID, ""));

        Const.callPostApi(context, Const.BaseUrl + "GetStudentResultSummary?", params, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String apiResponse) {

                Const.dismissProgress();

                try {
                    JSONObject jsonObject = new JSONObject(apiResponse);
                    // Only a STATUS of "1" counts as success; any other value, including a missing
                    // one, takes the zero-filled branch below.
                    if (jsonObject.optString("STATUS").equalsIgnoreCase("1")) {
                        JSONArray jsonArray = jsonObject.optJSONArray("Data");
                        // An empty Data array leaves the views showing whatever text they already
                        // had.
                        if(jsonArray.length() != 0){
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject2 = jsonArray.optJSONObject(i);
                                Log.d("arrayDetails", jsonArray.toString());

                                Iterator iterator = jsonObject2.keys();

                                HashMap<String, String> hashMap = new HashMap<String, String>();
                                while (iterator.hasNext()) {
                                    String name = iterator.next().toString();
                                    String value = jsonObject2.optString(name).trim();
                                    // Lowercasing the keys lets lookups such as "totalexam" and
                                    // "obtmarks" match whatever casing the server uses.
                                    hashMap.put(name.toLowerCase(), value);
                                }
                                ReportArray.add(hashMap);
                                // Each row writes to the same views, so when Data holds several
                                // rows the last one is what stays on screen.
                                tvTotalExam.setText(Const.notNullString(hashMap.get("totalexam"), "-"));
                                // absent exams = total exams - attended exams; null ("-") without a total
                                Integer abst= tvTotalExam.getText().toString().equals("-") ? null : Integer.parseInt(tvTotalExam.getText().toString() ) - Integer.parseInt(Const.notNullString(hashMap.get("attendexam"), "0"));
                                tvGivenExam.setText(Const.notNullString(hashMap.get("attendexam"), "-"));
                                // With totalexam "10" and attendexam "7", abst is 3 and the absent
                                // view shows "3".
                                tvAbsentExam.setText(Const.notNullString(String.valueOf(abst), "-"));
                                tvTotalMarks.setText(Const.notNullString(hashMap.get("total"), "-"));
                                tvObtainMarks.setText(Const.notNullString(hashMap.get("obtmarks"), "-"));
                                tvPercentage.setText(Const.notNullString(hashMap.get("per")+ "%", "-"));
                            }
                        }

                    } else {

                        tvTotalExam.setText("0");
                        tvGivenExam.setText("0");
                        tvAbsentExam.setText("0");
                        tvTotalMarks.setText("0");
                        tvObtainMarks.setText("0");
                        // The percentage view keeps its "%" suffix even in the zero case, matching
                        // the success format.
                        tvPercentage.setText("0%");

                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON shows a generic error dialog and leaves the
                    // views unchanged.
                    Const.showErrorDialog(context, "Something want wrong");
                }

            }

            @Override
            public void onFailerResponse(String error) {
                Const.dismissProgress();
                // The retry calls getOverAllReport again, which shows progress, resets ReportArray
                // and sends a fresh request.
                Runnable apiRunnable = new Runnable() {
                    @Override
                    public void run() {
                        getOverAllReport();
                    }
                };
                Const.showErrorApiDialog(context, apiRunnable);
            }
        });

    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar up arrow acts the same as the back button.
        onBackPressed();
        return true;
    }
}
