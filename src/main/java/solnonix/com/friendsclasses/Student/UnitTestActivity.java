/*
 * Lists the logged-in student's unit-test subjects as cards and opens the per-subject report when
 * a card is tapped. onCreate inflates the layout into the drawer frame, binds the views, then
 * calls getUnitWiseList, which posts the student code with a blank subject code to
 * GetStudentResultDetailForUnitTest. The success callback turns each row of Data into a
 * lower-cased-key map and collapses the rows into distinct subject names, codes and total-unit
 * counts. Those lists go to UnitWiseAdp. A failed request, or a body that is not JSON, shows an
 * error dialog whose retry reruns the whole fetch.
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

public class UnitTestActivity extends BaseDrawerActivity {
    ImageView imgBack;
    LinearLayout llNoData;
    TextView tvNoData;
    RecyclerView rvList;
    /**
     * One map per response row, with keys lower-cased and values trimmed; replaced at the start of
     * each fetch.
     */
    List<HashMap<String,String>> arrayList=new ArrayList<>();
    /**
     * Distinct sub_name values in first-seen order; the adapter's row count comes from this list.
     */
    ArrayList<String> UnitList=new ArrayList<>();
    ArrayList<String> SubCodeList=new ArrayList<>();
    /**
     * Holds the totalunit of the first row seen for each new sub_code, so index i here pairs with
     * index i of SubCodeList.
     */
    ArrayList<String> TotalUnitList=new ArrayList<>();
    ArrayList<HashMap<String,String>> UnitArray=new ArrayList<>();
    int TotalSub=0;

    UnitWiseAdp adp;
    Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout goes into the drawer's frameLayout, so initView can only find its views after
        // this inflate.
        getLayoutInflater().inflate(R.layout.activity_unit_test, frameLayout);
        initView();
        getUnitWiseList();
    }
    private void getUnitWiseList() {
        Const.showProgress(context);
        // The lists are replaced before the request so a retry does not append rows to those of an
        // earlier attempt.
        arrayList=new ArrayList<>();
        UnitList=new ArrayList<>();
        TotalUnitList=new ArrayList<>();
        Map<String, String> params = new HashMap<String, String>();
        params.put("StudCode",Pref.getStringValue(UnitTestActivity.this, Const.loginStudID, ""));
        // A blank SubCode is sent here, while the report screen sends a specific code to the same
        // endpoint.
        params.put("SubCode","");
        Const.callPostApi1(context, "GetStudentResultDetailForUnitTest", params, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String response) {
                Const.dismissProgress();
                try {
                    JSONObject main = new JSONObject(response);
                    // STATUS is compared as text; a missing STATUS reads as an empty string and
                    // falls to the no-data branch, like any value other than "1".
                    if(main.optString("STATUS").equalsIgnoreCase("1")) {
                        JSONArray jsonArray=main.optJSONArray("Data");
                        // With status "1" but an empty Data array, nothing is set, so the list and
                        // the no-data panel keep their previous state.
                        if(jsonArray.length()!=0){
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.optJSONObject(i);
                                Iterator<String> iter = jsonObject.keys();
                                HashMap<String, String> hashMap = new HashMap<String, String>();
                                while (iter.hasNext()) {
                                    String key = iter.next();
                                    // Lower-casing the keys lets the lookups below use "sub_name",
                                    // "sub_code" and "totalunit" whatever case the server sends.
                                    hashMap.put(key.toLowerCase(), jsonObject.optString(key).trim());
                                }
                                arrayList.add(hashMap);
                            }
                            // Example: rows (Maths, M1, 5), (Maths, M1, 5) and (Science, S1, 4)
                            // give UnitList [Maths, Science].
                            for (int i1 = 0; i1 < arrayList.size(); i1++){
                                if(!UnitList.contains(arrayList.get(i1).get("sub_name"))){
                                    UnitList.add(arrayList.get(i1).get("sub_name"));
                                }
                            }
                            // Codes are deduplicated in a separate pass from names, and a total is
                            // added only with a new code, so the first row's totalunit wins. The
                            // same rows give SubCodeList [M1, S1] and TotalUnitList [5, 4].
                            for (int i1 = 0; i1 < arrayList.size(); i1++){
                                if(!SubCodeList.contains(arrayList.get(i1).get("sub_code"))){
                                    SubCodeList.add(arrayList.get(i1).get("sub_code"));
                                    TotalUnitList.add(arrayList.get(i1).get("totalunit"));
                                }
                            }
                            // A new adapter is built on each successful fetch and is given the
                            // three list objects, which it reads by position.
                            adp = new UnitWiseAdp(context, UnitList,TotalUnitList,SubCodeList);
                            rvList.setAdapter(adp);
                        }
                    }else{
                        // Clearing the adapter empties the list before the no-data panel is shown.
                        adp = null;
                        rvList.setAdapter(adp);
                        llNoData.setVisibility(View.VISIBLE);
                        tvNoData.setText("Data Not Available");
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
                // The retry reruns getUnitWiseList, which shows progress again and rebuilds the
                // lists from scratch.
                Runnable retry = new Runnable() {
                    @Override
                    public void run() {
                        getUnitWiseList();
                    }
                };
                Const.showErrorApiDialog(context, retry);
            }
        });
    }

    private void initView() {
        imgBack = findViewById(R.id.imgBack);
        llNoData = findViewById(R.id.llNoData);
        tvNoData = findViewById(R.id.tvNoData);
        rvList = findViewById(R.id.rvList);
        rvList.setLayoutManager(new LinearLayoutManager(context));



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
    /**
     * Binds row i to Unit[i], TotalUnit[i] and SubCode[i], so the three lists are expected to line
     * up by index.
     */
    private class UnitWiseAdp extends RecyclerView.Adapter<UnitWiseAdp.MyViewHolder> {
        private ArrayList<String> Unit;
        private ArrayList<String> TotalUnit;
        private ArrayList<String> SubCode;
        private Context context;

        public UnitWiseAdp(Context context, ArrayList<String> Unit,ArrayList<String> TotalUnit,ArrayList<String> SubCode) {
            this.Unit = Unit;
            this.TotalUnit=TotalUnit;
            this.SubCode=SubCode;
            this.context = context;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView tvSubName,tvExamName;
            CardView CardUnit;

            public MyViewHolder(View view) {
                super(view);
                tvSubName = view.findViewById(R.id.tvSubName);
                tvExamName = view.findViewById(R.id.tvExamName);
                CardUnit = view.findViewById(R.id.CardUnit);
            }
        }

        @Override
        public UnitWiseAdp.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_unit_test, null);
            return new UnitWiseAdp.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(UnitWiseAdp.MyViewHolder holder, final int position) {
            holder.tvSubName.setText(Unit.get(position));
            // The count is shown exactly as the server sent it, after trimming.
            holder.tvExamName.setText("Total Unit: "+TotalUnit.get(position));

            // The listener is re-set on each bind and captures the position being bound at that
            // moment.
            holder.CardUnit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The keys "unitcode" and "testname" are the ones UnitTestReportDetail reads
                    // for its request and title.
                    startActivity(new Intent(context,UnitTestReportDetail.class)
                            .putExtra("unitcode",SubCode.get(position))
                            .putExtra("testname",Unit.get(position)));
                    // Zero animation resources switch off the transition between the two screens.
                    overridePendingTransition(0, 0);

                }
            });


        }

        @Override
        public int getItemCount() {
            // The count comes from Unit alone; binding reads TotalUnit and SubCode at the same
            // index, so they need at least as many entries.
            return Unit.size();
        }
    }
}
