/*
 * Lists the months in which the logged-in student has results and opens a detail screen for the
 * chosen month. onCreate inflates the layout into the drawer's frame, binds views through initView
 * and calls getMonthWiseList. That method posts to GetStudentResultDetail with the student code
 * and blank Month and Exam. The result rows are reduced to the distinct values of listKey, in
 * first-seen order, and MonthWiseAdp shows one card per value. A card tap starts detailScreen with
 * the value in the extraName extra; a failed request shows a dialog whose retry calls
 * getMonthWiseList again.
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

public class MonthWiseActivity extends BaseDrawerActivity {
    ImageView imgBack;
    TextView tvNoData;
    LinearLayout llNoData;
    RecyclerView rvList;
    Context context = this;
    MonthWiseAdp adp;
    /**
     * Every result row, with keys lowercased; rebuilt on each fetch.
     */
    List<HashMap<String, String>> arrayList = new ArrayList<>();

    /**
     * Distinct values of listKey in the order they first appear; this is the list the adapter
     * shows.
     */
    ArrayList<String> MonthList = new ArrayList<>();
    /**
     * These protected settings are read at run time: layout by onCreate, listKey by the list
     * builder, and extraName and detailScreen by card clicks. A subclass can assign other values
     * to reuse the screen.
     */
    protected int layout = R.layout.activity_month_wise;
    protected String listKey = "month", extraName = "months";
    protected Class<?> detailScreen = MonthWiseReportDetail.class;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(layout, frameLayout);
        initView();
        getMonthWiseList();
    }

    /**
     * Both lists are replaced rather than cleared before the request, so a retry starts from
     * empty. The previous adapter keeps its own list until a new adapter is set.
     */
    private void getMonthWiseList() {
        Const.showProgress(context);
        arrayList = new ArrayList<>();
        MonthList = new ArrayList<>();
        Map<String, String> map = new HashMap<>();
        map.put("StudCode", Pref.getStringValue(this, Const.loginStudID, ""));
        // Month and Exam are sent blank; the grouping by month is done below on the device.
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
                                // Copies every field as trimmed text under its lowercased name, so
                                // a field sent as "Month" is read back as "month".
                                Iterator mIterator = mJson.keys();
                                HashMap<String, String> mHm = new HashMap<String, String>();
                                while (mIterator.hasNext()) {
                                    String current = (String) mIterator.next();
                                    mHm.put(current.toLowerCase(), mJson.optString(current).trim());
                                }

                                arrayList.add(mHm);

                                // After each new row, rescans all rows gathered so far and appends
                                // any value not yet listed. Example: rows with months Jan, Jan and
                                // Feb give MonthList [Jan, Feb].
                                for (int l = 0; l < arrayList.size(); l++) {
                                    if (!MonthList.contains(arrayList.get(l).get(listKey))) {
                                        MonthList.add(arrayList.get(l).get(listKey));

                                    }
                                }

                            }


                            // The adapter is set once, after all rows are read; with an empty Data
                            // array no adapter is set.
                            adp = new MonthWiseAdp(context, MonthList);
                            rvList.setAdapter(adp);

                        }
                    }else{
                        // Setting a null adapter empties the list before the no-data panel is
                        // shown.
                        adp = null;
                        rvList.setAdapter(adp);
                        llNoData.setVisibility(View.VISIBLE);
                        tvNoData.setText("Data Not Available");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that is not JSON, such as an error page, offers the same retry as a
                    // failed request.
                    onFailerResponse(result);
                }


            }

            @Override
            public void onFailerResponse(String error) {
                Const.dismissProgress();
                // The retry reruns the whole fetch, including its progress dialog and the list
                // reset.
                Runnable mRunnable = new Runnable() {
                    @Override
                    public void run() {
                        getMonthWiseList();
                    }
                };
                Const.showErrorApiDialog(context, mRunnable);
            }
        });
    }

    /**
     * Shows one CardView per string in MonthList. The activity's listKey decides what those
     * strings are, and extraName and detailScreen decide where a tap leads.
     */
    private class MonthWiseAdp extends RecyclerView.Adapter<MonthWiseAdp.MyViewHolder> {
        private ArrayList<String> Month;
        private Context context;


        public MonthWiseAdp(Context context, ArrayList<String> month) {
            this.Month = month;
            this.context = context;

        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView tvMonthName;
            CardView CardMonth;


            public MyViewHolder(View view) {
                super(view);
                tvMonthName = view.findViewById(R.id.tvMonthName);
                CardMonth = view.findViewById(R.id.CardMonth);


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

            holder.tvMonthName.setText(Month.get(position));
            holder.CardMonth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The clicked value is read by the bound position, and
                    // overridePendingTransition(0,0) suppresses the window animation for the
                    // switch.
                    startActivity(new Intent(context, detailScreen)
                            .putExtra(extraName, Month.get(position)));
                    overridePendingTransition(0,0);

                }
            });


        }

        @Override
        public int getItemCount() {
            return Month.size();
        }

    }


    /**
     * Shared listener that dispatches on view id; only imgBack is handled here, and it acts as
     * back.
     */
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

    /**
     * Up navigation behaves like the back button and reports the event as handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
