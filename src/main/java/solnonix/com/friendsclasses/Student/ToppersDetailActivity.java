/*
 * Loads the list of top students for a month, which arrives in the launching intent's "months"
 * extra, from the GetTopperStudentList API and shows it in a RecyclerView. onCreate inflates the
 * layout, binds the views and starts the fetch. The success callback turns each JSON row into a
 * map with lower-cased keys and trimmed values and binds that list to a fresh ToppersAdp, which
 * shows the name, marks, percentage and rank. A failed request or a body that is not JSON offers a
 * retry that reruns the whole fetch.
 */
package solnonix.com.friendsclasses.Student;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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

public class ToppersDetailActivity extends BaseDrawerActivity {

    RecyclerView rvList;
    ToppersAdp adp;
    Context context = this;
    /**
     * Rows as maps from lower-cased key to trimmed value; getToppersList replaces the whole list
     * on each call.
     */
    List<HashMap<String,String>> arrayList = new ArrayList<>();
    ImageView imgBack;
    LinearLayout llNoData;
    TextView tvNoData;

    /**
     * Only the back image is handled; other ids fall through.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imgBack:
                    onBackPressed();
                    break;

            }
        }
    };


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Inflated into the drawer's frameLayout before initView, whose lookups need these ids.
        getLayoutInflater().inflate(R.layout.activity_toppers_detail, frameLayout);
        initView();
        getToppersList();

    }


    private void getToppersList() {
        Const.showProgress(context);
        // A fresh list for each call, so a retry never adds rows on top of an earlier load.
        arrayList = new ArrayList<>();
        Map<String, String> params = new HashMap<>();
        params.put("StudCode", Pref.getStringValue(ToppersDetailActivity.this, Const.loginStudID, ""));
        // The month string is taken from the "months" extra and sent unchanged.
        params.put("Month",getIntent().getStringExtra("months"));

        Const.callPostApi1(context, "GetTopperStudentList", params, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String result) {
                Const.dismissProgress();
                try {
                    JSONObject obj = new JSONObject(result);

                    if (obj.optString("STATUS").equalsIgnoreCase("1")) {
                        JSONArray array = obj.optJSONArray("Data");
                        // An empty Data array sets no adapter and leaves the no-data panel alone,
                        // so the list stays blank.
                        if (array.length() != 0) {
                            for (int k = 0; k < array.length(); k++) {
                                JSONObject jsonObject = array.optJSONObject(k);
                                Iterator<String> iter = jsonObject.keys();
                                HashMap<String, String> map = new HashMap<>();
                                while (iter.hasNext()) {
                                    String key = iter.next();
                                    // Lower-casing the keys lets the adapter look up "name",
                                    // "obtmarks", "per" and "rank" whatever casing the server
                                    // uses.
                                    map.put(key.toLowerCase(), jsonObject.optString(key).trim());
                                }
                                arrayList.add(map);
                            }

                            // A new adapter is bound on each successful load, pointing at the list
                            // just filled.
                            adp = new ToppersAdp(context, arrayList);
                            rvList.setAdapter(adp);
                        }
                    } else {
                        // Any STATUS other than "1" shows the no-data panel with fixed text
                        // instead of the server's message.
                        llNoData.setVisibility(View.VISIBLE);
                        tvNoData.setText("Student Data Not Available");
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
                // The retry reruns getToppersList, which shows the progress indicator and resets
                // the list again.
                Runnable alertCallback = new Runnable() {
                    @Override
                    public void run() {
                        getToppersList();
                    }
                };
                Const.showErrorApiDialog(context,alertCallback);
            }

        });
    }

    private void initView() {
        imgBack = findViewById(R.id.imgBack);
        llNoData = findViewById(R.id.llNoData);
        tvNoData = findViewById(R.id.tvNoData);
        rvList = findViewById(R.id.rvList);
        // Without a layout manager the RecyclerView lays out no items; this one stacks them
        // vertically.
        rvList.setLayoutManager(new LinearLayoutManager(context));
        imgBack.setOnClickListener(clickListener);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }


    /**
     * Binds each row map to one layout_toppers_report item, reading the list it was built with.
     */
    private class ToppersAdp extends RecyclerView.Adapter<ToppersAdp.RecyclerViewHolder> {

        Context context;
        List<HashMap<String, String>> arraylist;

        private ToppersAdp(Context context, List<HashMap<String, String>> list) {
            this.arraylist = list;
            this.context = context;
        }

        @NonNull
        @Override
        public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_toppers_report, parent, false);
            return new RecyclerViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {

            // A missing key sets null text, and for the percentage string concatenation turns a
            // missing "per" into "null%".
            HashMap<String, String> item = arraylist.get(position);
            holder.tvStudName.setText(item.get("name"));
            holder.tvMarks.setText(item.get("obtmarks"));
            holder.tvPercentage.setText(item.get("per")+"%");
            holder.tvRank.setText(item.get("rank"));

        }

        @Override
        public int getItemCount() {
            // The count is the size of the list passed at construction.
            return arraylist.size();
        }

        /**
         * Holds the row's view lookups, done once per inflated item rather than on every bind.
         */
        private class RecyclerViewHolder extends RecyclerView.ViewHolder {

            TextView tvStudName,tvMarks,tvPercentage,tvRank;
            ImageView imgProfile;
            CardView card;

            private RecyclerViewHolder(View itemView) {
                super(itemView);
                tvStudName = itemView.findViewById(R.id.tvStudName);
                tvMarks = itemView.findViewById(R.id.tvMarks);
                tvRank = itemView.findViewById(R.id.tvRank);
                tvPercentage = itemView.findViewById(R.id.tvPercentage);
                imgProfile = itemView.findViewById(R.id.imgProfile);
                card = itemView.findViewById(R.id.card);

            }
        }
    }

}
