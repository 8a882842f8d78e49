/*
 * Shows a paged list of fee-collection rows fetched from the BranchWiseFeesCollectedReport
 * endpoint, filtered by values passed in the launching intent. onCreate reads the filters,
 * installs a scroll listener and requests page 1. getReportDetail posts the filters with the
 * current page number and appends each returned row to ReportArray, as a map with lower-cased
 * keys. The inner adapter binds those maps to row views by key, so the keys it reads must match
 * the lower-cased response field names. Scrolling to the end bumps pageCount and calls
 * getReportDetail again until the loaded count reaches the server's total.
 */
package solnonix.com.friendsclasses;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import solnonix.com.friendsclasses.Class.VolleyCallback;
import solnonix.com.friendsclasses.Utils.Const;
import solnonix.com.friendsclasses.Utils.Pref;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeesCollectedReportDetail extends AppCompatActivity {

    Toolbar toolBar;
    public static AlertDialog ad;
    RecyclerView rvList;
    LinearLayoutManager lm;
    LinearLayout llHeader, llNoData, llFilter;
    HorizontalScrollView nsView;
    TextView tvNoData;
    ReportDetailAdp adp;

    /**
     * Filter values read from the intent extras. Any of them becomes null when its extra is
     * missing, and getReportDetail passes each through Const.notNullString with an empty default
     * before sending.
     */
    String

            FromDate = "", ToDate = "", FromRange = "", ToRange = "",

            StudentCode = "", BranchCode = "";
    /**
     * Rows gathered across every loaded page. The adapter made on page 1 wraps this same list, so
     * later pages appear by appending here and notifying the adapter, not by replacing the list.
     */
    ArrayList<HashMap<String, String>> ReportArray = new ArrayList<HashMap<String, String>>();
    /**
     * pageCount is the 1-based page sent as iPgNo. totalSize is TOT_RECORD from the latest
     * successful response, and paging stops once the loaded row count equals it. loading is true
     * while a page request waits for its answer or error, so that page is asked for once.
     */
    int pageCount = 1, totalSize = 0;
    boolean loading;
    /**
     * Values refreshed on each downward scroll from the layout manager: children laid out, items
     * in the adapter, and the first visible position.
     */
    int visibleItemCount;
    int totalItemCount;
    int pastVisiblesItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fees_collected_report_detail);

        // Keeps the display awake while this screen is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        toolBar = findViewById(R.id.toolBar);
        toolBar.setTitle("");
        setSupportActionBar(toolBar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        nsView = findViewById(R.id.nsView);
        llNoData = findViewById(R.id.llNoData);
        llHeader = findViewById(R.id.llHeader);
        llFilter = findViewById(R.id.llFilter);

        tvNoData = findViewById(R.id.tvNoData);
        rvList = findViewById(R.id.rvList);

        // Kept in a field because the scroll listener reads its counts and positions.
        lm = new LinearLayoutManager(this);
        rvList.setLayoutManager(lm);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {

            FromDate = extras.getString("FromDate");
            ToDate = extras.getString("ToDate");
            StudentCode = extras.getString("StudentCode");
            BranchCode = extras.getString("BranchCode");
            FromRange = extras.getString("FromRange");
            ToRange = extras.getString("ToRange");
        }

        rvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // Upward scrolls and layout passes with dy of zero never trigger paging.
                if (dy > 0) //check for scroll down
                {
                    // Example: with 20 items, 8 children laid out and first visible position 12, 8
                    // + 12 = 20 reaches the item count, so the paging check below runs.
                    visibleItemCount = lm.getChildCount();
                    totalItemCount = lm.getItemCount();
                    pastVisiblesItems = lm.findFirstVisibleItemPosition();

                    // load the next page once the last item is visible and more records remain
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        // Example: with TOT_RECORD 45 and 45 rows loaded, no request is made.
                        // pageCount is raised before the call, and a retry after a failure asks
                        // for that same raised page.
                        if (!loading && totalSize != ReportArray.size()) {
                            pageCount++;
                            getReportDetail();
                        }
                    }
                }
            }
        });

        // The page counter and list are reset before the first request, so the adapter built when
        // page 1 arrives wraps this fresh list.
        pageCount = 1;
        ReportArray = new ArrayList<HashMap<String, String>>();
        getReportDetail();

    }

    /**
     * Shows progress and sets loading before sending, so the scroll listener will not start a
     * second request meanwhile. Both callbacks clear loading and dismiss the progress indicator.
     */
    private void getReportDetail() {
        Const.showProgress(this);
        loading = true;

        Map<String, String> params = new HashMap<>();

        params.put("FromDate", Const.notNullString(FromDate, ""));
        params.put("ToDate", Const.notNullString(ToDate, ""));
        // The server names differ from the fields: EmpCode carries StudentCode, and FromReceipt
        // and ToReceipt carry FromRange and ToRange.
        params.put("EmpCode", Const.notNullString(StudentCode, ""));
        params.put("BranchCode", Const.notNullString(BranchCode, ""));
        params.put("FromReceipt", Const.notNullString(FromRange, ""));
        params.put("ToReceipt", Const.notNullString(ToRange, ""));

        // The page number is sent as a decimal string, for example "3" for the third page.
        params.put("iPgNo", "" + pageCount);

        Const.callPostApi(FeesCollectedReportDetail.this, Const.BaseUrl + "BranchWiseFeesCollectedReport?", params, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String response) {
                loading = false;
                try {
                    JSONObject obj = new JSONObject(response);

                    // STATUS is compared as the text "1", ignoring case. TOT_RECORD is read with
                    // optInt, which gives 0 when the field is absent or not a number.
                    if (obj.optString("STATUS").equalsIgnoreCase("1")) {
                        totalSize = obj.optInt("TOT_RECORD");

                        JSONArray arrayDetails = obj.optJSONArray("Data");

                        // An empty Data array on the first page hides the header, shows the no-data
                        // message and detaches the adapter; a later page keeps the rows already loaded.
                        if (arrayDetails != null && arrayDetails.length() != 0) {
                            for (int i = 0; i < arrayDetails.length(); i++) {
                                JSONObject object = arrayDetails.optJSONObject(i);
                                Log.d("arrayDetails", arrayDetails.toString());
                                // Each field is stored with its key lower-cased and its value
                                // trimmed. For example, a key "Paid_Date" holding " 01 " is stored
                                // as "paid_date" → "01", the form the adapter looks up.
                                Iterator<String> iter = object.keys();
                                HashMap<String, String> hm = new HashMap<String, String>();
                                while (iter.hasNext()) {
                                    String key = iter.next();
                                    String value = object.optString(key).trim();
                                    hm.put(key.toLowerCase(), value);
                                }
                                ReportArray.add(hm);
                            }
                            // Only page 1 creates and attaches the adapter. Later pages reuse it,
                            // so the notify call relies on the adapter made for page 1.
                            if (pageCount == 1) {
                                adp = new ReportDetailAdp(FeesCollectedReportDetail.this, ReportArray);
                                rvList.setAdapter(adp);
                            }
                            adp.notifyDataSetChanged();

                            llHeader.setVisibility(View.VISIBLE);
                            llNoData.setVisibility(View.GONE);
                        } else if (pageCount == 1) {
                            llHeader.setVisibility(View.GONE);
                            llNoData.setVisibility(View.VISIBLE);
                            tvNoData.setText("Data Not Available");
                            rvList.setAdapter(null);
                        }


                    } else if (pageCount == 1) {
                        llHeader.setVisibility(View.GONE);
                        llNoData.setVisibility(View.VISIBLE);
                        tvNoData.setText("Data Not Available");
                        rvList.setAdapter(null);
                    }


                } catch (JSONException e) {
                    Const.showErrorDialog(FeesCollectedReportDetail.this, "Something want wrong");
                }
                Const.dismissProgress();

            }

            @Override
            public void onFailerResponse(String response) {
                // Clears loading and offers a retry dialog. The retry reruns getReportDetail with
                // the current pageCount and the same filters.
                loading = false;
                Const.dismissProgress();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        getReportDetail();
                    }
                };
                Const.showErrorApiDialog(FeesCollectedReportDetail.this, runnable);

            }
        });

    }

    /**
     * Returns true only when an active network exists and it reports being connected.
     */
    public Boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Makes the toolbar's up arrow act like the back button.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Binds the row maps to list items. It keeps the list reference it receives, so rows appended
     * to ReportArray show up after notifyDataSetChanged.
     */
    private class ReportDetailAdp extends RecyclerView.Adapter<ReportDetailAdp.RecyclerViewHolder> {

        ArrayList<HashMap<String, String>> arraylist;
        Context context;

        public ReportDetailAdp(Context context, ArrayList<HashMap<String, String>> arraylist) {
            this.arraylist = arraylist;
            this.context = context;
        }


        @Override
        public ReportDetailAdp.RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_fees_collected_detail, parent, false);

            return new ReportDetailAdp.RecyclerViewHolder(view);
        }


        @Override
        public void onBindViewHolder(ReportDetailAdp.RecyclerViewHolder holder, int position) {

            final HashMap<String, String> map = arraylist.get(position);

            // The serial number is position + 1 and runs on across pages because every page shares
            // one list. For example, position 0 shows "1." and the first row of page 2 continues
            // the count.
            holder.tvSerialNo.setText((position + 1) + ".");
            // Each row shows the logged-in employee's full name from Pref rather than a field of
            // the row.
            holder.tvTeacher.setText(Const.notNullString(Pref.getStringValue(FeesCollectedReportDetail.this, Const.loginEmpFullName, ""), ""));
            // Missing text fields show "-". Amount fields below fall back to "0" with the rupee
            // sign, so a row without "discount" shows "₹ 0".
            holder.tvPaidDate.setText(Const.notNullString(map.get("paid_date"), "-"));
            holder.tvFullName.setText(Const.notNullString(map.get("full_name"), "-"));
            holder.tvBranchName.setText(Const.notNullString(map.get("branchname"), "-"));
            holder.tvFirmName.setText(Const.notNullString(map.get("ac_firm_name"), "-"));
            holder.tvReceiptNo.setText(Const.notNullString(map.get("treceipt_no"), "-"));
            holder.tvCollectedBy.setText(Const.notNullString(map.get("collected_by"), "-"));
            holder.tvCollectedBranch.setText(Const.notNullString(map.get("fees_collected_branch"), "-"));
            holder.tvStandard.setText(Const.notNullString(map.get("std_name"), "-"));
            holder.tvMedium.setText(Const.notNullString(map.get("medium"), "-"));

            holder.tvTotalFees.setText("₹ " + Const.notNullString(map.get("fees"), "0"));
            holder.tvDiscountGt.setText("₹ " + Const.notNullString(map.get("discount"), "0"));
            holder.tvReceivableNet.setText("₹ " + Const.notNullString(map.get("total_payable_amt"), "0"));

            holder.tvReceivedAmt.setText("₹ " + Const.notNullString(map.get("paid_amt"), "0"));
            holder.tvReceivableAmt.setText("₹ " + Const.notNullString(map.get("pending_amt"), "0"));
            holder.tvStatus.setText(Const.notNullString(map.get("status"), "-"));

        }


        @Override
        public int getItemCount() {
            return arraylist.size();
        }


        /**
         * Looks up every view once when a row is inflated, so binding only sets text.
         */
        public class RecyclerViewHolder extends RecyclerView.ViewHolder {
            TextView tvSerialNo, tvTeacher, tvPaidDate, tvFullName, tvBranchName, tvFirmName, tvReceiptNo,
                    tvCollectedBy, tvCollectedBranch, tvStandard, tvMedium, tvTotalFees, tvDiscountGt,
                    tvReceivableNet, tvReceivedAmt, tvReceivableAmt, tvStatus;

            public RecyclerViewHolder(View itemView) {
                super(itemView);
                tvSerialNo = itemView.findViewById(R.id.tvSerialNo);
                tvTeacher = itemView.findViewById(R.id.tvTeacher);
                tvPaidDate = itemView.findViewById(R.id.tvPaidDate);
                tvFullName = itemView.findViewById(R.id.tvFullName);
                tvBranchName = itemView.findViewById(R.id.tvBranchName);
                tvFirmName = itemView.findViewById(R.id.tvFirmName);
                tvReceiptNo = itemView.findViewById(R.id.tvReceiptNo);
                tvCollectedBy = itemView.findViewById(R.id.tvCollectedBy);
                tvCollectedBranch = itemView.findViewById(R.id.tvCollectedBranch);
                tvStandard = itemView.findViewById(R.id.tvStandard);
                tvMedium = itemView.findViewById(R.id.tvMedium);

                tvTotalFees = itemView.findViewById(R.id.tvTotalFees);
                tvDiscountGt = itemView.findViewById(R.id.tvDiscountGt);
                tvReceivableNet = itemView.findViewById(R.id.tvReceivableNet);

                tvReceivedAmt = itemView.findViewById(R.id.tvReceivedAmt);
                tvReceivableAmt = itemView.findViewById(R.id.tvReceivableAmt);
                tvStatus = itemView.findViewById(R.id.tvStatus);
            }
        }

    }
}
