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

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import solnonix.com.friendsclasses.Class.VolleyCallback;
import solnonix.com.friendsclasses.R;
import solnonix.com.friendsclasses.Utils.Const;
import solnonix.com.friendsclasses.Utils.Pref;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists each exam in which the logged-in student has results. Tapping an exam opens
 * GroupWiseReportDetail with the extra "exams".
 */
public class GroupWiseActivity extends BaseDrawerActivity {
    ImageView imgBack;
    TextView tvNoData;
    LinearLayout llNoData;
    RecyclerView rvList;
    Context context = this;
    GroupWiseAdp adp;
    List<HashMap<String, String>> arrayList = new ArrayList<>();

    ArrayList<String> ExamList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_group_wise, frameLayout);
        initView();
        getGroupWiseList();
    }

    private void getGroupWiseList() {
        Const.showProgress(context);
        arrayList = new ArrayList<>();
        ExamList = new ArrayList<>();
        Map<String, String> map = new HashMap<>();
        map.put("StudCode", Pref.getStringValue(this, Const.loginStudID, ""));
        map.put("Month", "");
        map.put("Exam", "");
        Const.callPostApi1(context, "GetStudentResultDetail", map, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String result) {
                Const.dismissProgress();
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

                                for (int l = 0; l < arrayList.size(); l++) {
                                    if (!ExamList.contains(arrayList.get(l).get("exam"))) {
                                        ExamList.add(arrayList.get(l).get("exam"));

                                    }
                                }

                            }

                            adp = new GroupWiseAdp(context, ExamList);
                            rvList.setAdapter(adp);

                        }
                    }else{
                        adp = null;
                        rvList.setAdapter(adp);
                        llNoData.setVisibility(View.VISIBLE);
                        tvNoData.setText("Data Not Available");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailerResponse(String error) {
                Const.dismissProgress();
                Runnable mRunnable = new Runnable() {
                    @Override
                    public void run() {
                        getGroupWiseList();
                    }
                };
                Const.showErrorApiDialog(context, mRunnable);
            }
        });
    }

    private class GroupWiseAdp extends RecyclerView.Adapter<GroupWiseAdp.MyViewHolder> {
        private ArrayList<String> Exam;
        private Context context;

        public GroupWiseAdp(Context context, ArrayList<String> exam) {
            this.Exam = exam;
            this.context = context;

        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView tvMonthName;
            CardView CardMonth;

            public MyViewHolder(View view) {
                super(view);
                tvMonthName = (TextView) view.findViewById(R.id.tvMonthName);
                CardMonth = (CardView) view.findViewById(R.id.CardMonth);

            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_monthwise_report, null);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {

            holder.tvMonthName.setText(Exam.get(position));
            holder.CardMonth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(context, GroupWiseReportDetail.class)
                            .putExtra("exams", Exam.get(position)));
                    overridePendingTransition(0,0);

                }
            });

        }

        @Override
        public int getItemCount() {
            return Exam.size();
        }

    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.imgBack:
                    onBackPressed();
                    break;
            }
        }
    };

    private void initView() {
        imgBack = findViewById(R.id.imgBack);
        llNoData = findViewById(R.id.llNoData);
        tvNoData = findViewById(R.id.tvNoData);
        rvList = findViewById(R.id.rvList);
        rvList.setLayoutManager(new LinearLayoutManager(context));

        imgBack.setOnClickListener(clickListener);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
